package in.gov.fenletec.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;

/**
 * Orders table rows by the dd-MM-yyyy date at index 2, oldest first.
 * Rows with a blank or "-" date come after the dated rows.
 */
public class DateFieldComparator implements Comparator<Object[]> 
{
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	private final int dateIndex;

	public DateFieldComparator()
	{
		this(2);
	}

	/**
	 * @param dateIndex the index of the date in a row
	 */
	protected DateFieldComparator(int dateIndex)
	{
		this.dateIndex = dateIndex;
	}

	@Override
	public int compare(Object[] row1, Object[] row2)
	{
		LocalDate date1 = toDate(row1[dateIndex]);
		LocalDate date2 = toDate(row2[dateIndex]);
		if (date1 == null || date2 == null)
		{
			return (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
		}
		return date1.compareTo(date2);
	}

	private static LocalDate toDate(Object value)
	{
		String date = value == null ? "" : value.toString().trim();
		if (date.isEmpty() || date.equals("-"))
		{
			return null;
		}
		return LocalDate.parse(date, DATE_FORMAT);
	}
}
