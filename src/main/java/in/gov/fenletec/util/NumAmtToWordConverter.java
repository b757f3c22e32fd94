package in.gov.fenletec.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts an amount into words in the Indian numbering system
 * (Thousand, Lakh, Crore), e.g. "3000.00" into "Three Thousand Only".
 */
public class NumAmtToWordConverter 
{
	private static final String[] UNITS = { "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
			"Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen",
			"Eighteen", "Nineteen" };

	private static final String[] TENS = { "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy",
			"Eighty", "Ninety" };

	/**
	 * Convert an amount into words
	 * 
	 * @param amount the amount, e.g. "1234567.50"
	 * @return the amount in words, e.g. "Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven and Fifty Paise Only"
	 */
	public String convert(String amount)
	{
		BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
		long rupees = value.longValue();
		int paise = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();
		StringBuilder words = new StringBuilder(inWords(rupees));
		if (paise > 0)
		{
			if (words.length() > 0)
			{
				words.append(" and ");
			}
			words.append(inWords(paise)).append(" Paise");
		}
		if (words.length() == 0)
		{
			words.append("Zero");
		}
		return words.append(" Only").toString();
	}

	private static String inWords(long number)
	{
		StringBuilder words = new StringBuilder();
		if (number >= 10000000)
		{
			append(words, inWords(number / 10000000) + " Crore");
			number %= 10000000;
		}
		if (number >= 100000)
		{
			append(words, belowHundred(number / 100000) + " Lakh");
			number %= 100000;
		}
		if (number >= 1000)
		{
			append(words, belowHundred(number / 1000) + " Thousand");
			number %= 1000;
		}
		if (number >= 100)
		{
			append(words, UNITS[(int) (number / 100)] + " Hundred");
			number %= 100;
		}
		if (number > 0)
		{
			append(words, belowHundred(number));
		}
		return words.toString();
	}

	private static String belowHundred(long number)
	{
		if (number < 20)
		{
			return UNITS[(int) number];
		}
		return (TENS[(int) (number / 10)] + " " + UNITS[(int) (number % 10)]).trim();
	}

	private static void append(StringBuilder words, String part)
	{
		if (words.length() > 0)
		{
			words.append(" ");
		}
		words.append(part);
	}
}
