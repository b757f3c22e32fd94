/*
 * Checks that each comparator sorts on its own column. Each row is an array of nulls with only the
 * tested index filled; the rows are sorted and the dates read back in order.
 */
package in.gov.fenletec.util;

import static org.junit.Assert.assertArrayEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class DateComparatorsTest 
{
	static Object[] sortedDates(Comparator<Object[]> comparator, int index, String... dates)
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String date : dates)
		{
			// Six slots cover index 5, which CINDateComparator reads. The null slots are never
			// compared.
			Object[] row = new Object[6];
			row[index] = date;
			rows.add(row);
		}
		Collections.sort(rows, comparator);
		Object[] sorted = new Object[dates.length];
		for (int i = 0; i < sorted.length; i++)
		{
			sorted[i] = rows.get(i)[index];
		}
		return sorted;
	}

	@Test
	public void rowsAreOrderedOldestFirstWithUndatedRowsLast()
	{
		// "-" and "" both count as undated and compare equal. Collections.sort is stable, so they
		// keep their input order after the dated rows.
		assertArrayEquals(new Object[] { "31-12-2019", "05-01-2020", "20-04-2020", "-", "" },
				sortedDates(new DateFieldComparator(), 2, "-", "20-04-2020", "", "05-01-2020", "31-12-2019"));
		assertArrayEquals(new Object[] { "07-05-2020", "07-06-2020", "" },
				sortedDates(new BINDateComparator(), 3, "07-06-2020", "", "07-05-2020"));
		assertArrayEquals(new Object[] { "15-04-2020", "15-06-2020", "-" },
				sortedDates(new CINDateComparator(), 5, "15-06-2020", "-", "15-04-2020"));
		// The strings are parsed as day-first dates, so the January date comes first even though
		// its string sorts after the February one.
		assertArrayEquals(new Object[] { "02-01-2020", "01-02-2020" },
				sortedDates(new DateFieldComparator(), 2, "01-02-2020", "02-01-2020"));
	}
}
