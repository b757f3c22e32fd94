/*
 * Tests for two parsers. One checks how Form16AParser turns the quarter code of the FH row into a
 * periodicity. The other checks how Form16Parser groups a deductee's SP rows into sums per
 * quarter. Input strings are built with carets between fields: header gives an FH row followed by
 * the shared FT row, and form16Row gives an SP row that varies only in amount and quarter code.
 */
package in.gov.fenletec.parser;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The rules of the parsers that the PDFs rest on.
 */
public class ParserTest 
{
	static final String FT = "FT^V2.1^Ramesh Kumar^Suresh Kumar^Director^Mumbai";

	/**
	 * The form type and the quarter code sit at fixed caret positions of the FH row. The FT row
	 * follows after a newline, so the parser gets both rows in one footer string.
	 */
	static String header(String form, String quarterCode)
	{
		return "FH^1^" + form + "^ABC Traders^12 MG Road^^^^^19^400001^^^AAACA1234A^MUMA12345A^2020^" + quarterCode
				+ "^^CIT (TDS)^^^^^^^^20200401^20200630^20200715\n" + FT;
	}

	/**
	 * The amount goes into the ninth field (index 8). The quarter code appears twice: after "QR"
	 * in the receipt field and in a later field of its own.
	 */
	static String form16Row(String amount, String quarterCode)
	{
		return "SP^CCCPC3333C^Chitra Iyer^^^^^^" + amount + "^192^2019-05-31^F^100.00^100.00^^QR" + quarterCode
				+ "^^^^^^^100.00^0510308^00031^^F^N^500.00^500.00^CERT101^" + quarterCode + "^REF^2019-04-01^2020-03-31";
	}

	@Test
	public void quarterCodesGiveTheQuarterOfForm16A() throws Exception
	{
		String row = "SP^AAAPA1111A^Anil^^^^^^100.00^194J^2020-06-15^F^10.00^10.00^^QR^^^^^^^10.00^0510308^00012^^F^N^10.00^10.00^CERT001";
		// Codes 3 to 6 map to Q1 to Q4. Any other code, here 7, yields a single space.
		String[][] codes = { { "3", "Q1" }, { "4", "Q2" }, { "5", "Q3" }, { "6", "Q4" }, { "7", " " } };
		for (String[] code : codes)
		{
			assertEquals(code[1], Form16AParser.parse(row, header("16A", code[0]), false)[0].getPeriodicity());
		}
	}

	@Test
	public void form16SumsTheAmountsPaidPerQuarter() throws Exception
	{
		// The Java literal "\\\\" is two backslashes, the separator between SP rows. Q1 sums to
		// 1000.00 + 2500.50 = 3500.50, Q2 is 400.00 and Q4 is 300.00 + 200.00 = 500.00. No row has
		// quarter code 5, so the model has three rows rather than four.
		String body = form16Row("1000.00", "3") + "\\\\" + form16Row("2500.50", "3") + "\\\\" + form16Row("400.00", "4")
				+ "\\\\" + form16Row("300.00", "6") + "\\\\" + form16Row("200.00", "6");
		DefaultTableModel quarters = Form16Parser.parse(body, header("16", ""), false)[0].getTaxDedTableModel();

		assertEquals(3, quarters.getRowCount());
		String[][] expected = { { "Q1", "QR3", "3500.50" }, { "Q2", "QR4", "400.00" }, { "Q4", "QR6", "500.00" } };
		for (int row = 0; row < expected.length; row++)
		{
			assertEquals(expected[row][0], quarters.getValueAt(row, 0));
			assertEquals(expected[row][1], quarters.getValueAt(row, 1));
			// Column 5 holds BigDecimal sums. BigDecimal.equals also compares scale, so the
			// expected values keep two decimals.
			assertEquals(new BigDecimal(expected[row][2]), quarters.getValueAt(row, 5));
		}
	}
}
