/*
 * Checks convert on amounts that span the Crore, Lakh, Thousand and Hundred groups, on paise
 * alone, and on zero.
 */
package in.gov.fenletec.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumAmtToWordConverterTest 
{
	private final NumAmtToWordConverter converter = new NumAmtToWordConverter();

	@Test
	public void amountsAreWrittenInTheIndianNumberingSystem()
	{
		assertEquals("Three Thousand Only", converter.convert("3000.00"));
		assertEquals("Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven and Fifty Paise Only", converter.convert("1234567.50"));
		// 1234506789 splits into 123 crore, written recursively as "One Hundred Twenty Three",
		// then 45 lakh, 6 thousand and 789.
		assertEquals("One Hundred Twenty Three Crore Forty Five Lakh Six Thousand Seven Hundred Eighty Nine Only", converter.convert("1234506789"));
		assertEquals("Ten Lakh Only", converter.convert("1000000"));
		assertEquals("Nineteen Only", converter.convert("19.00"));
	}

	@Test
	public void paiseAndZeroAreWritten()
	{
		assertEquals("Ninety Nine Paise Only", converter.convert("0.99"));
		// With neither rupees nor paise the word list stays empty and "Zero" is used. For 1.05,
		// the 5 paise are joined to "One" with " and ".
		assertEquals("Zero Only", converter.convert("0.00"));
		assertEquals("One and Five Paise Only", converter.convert("1.05"));
	}
}
