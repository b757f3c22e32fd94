/*
 * Turns a caret-delimited text feed into a single Form16ABean for PDF output. The footer text is
 * placed ahead of the body, the combined text is split into lines, and each line is handled
 * according to its first field. FH lines supply the header, the period and two formatted
 * addresses. FT lines supply verification data stamped with today's date. SP lines supply the
 * deductee and a series of payment and deposit records. Each step passes the current bean to a
 * static Form16ABean method and keeps the bean it returns, so all data gathers in element 0 of a
 * one-element array.
 */
package in.gov.fenletec.parser;

import in.gov.fenletec.beans.Form16ABean;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.util.BINDateComparator;
import in.gov.fenletec.util.CINDateComparator;
import in.gov.fenletec.util.DateFieldComparator;
import in.gov.fenletec.util.NumAmtToWordConverter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;

/**
 * @desc Parser class to create Beans for Form16A
 * 
 */
public class Form16AParser {

	/**
	 * parse method to parse input string data to Form16A Beans.
	 * 
	 * @param String
	 *            body
	 * @param String
	 *            footer
	 * @param boolean
	 *            withDigitalSignature
	 * @return Form16A Bean
	 * @throws PDFCreationException
	 *             if a date cannot be parsed
	 */

	public static Form16ABean[] parse(String body, String footer, boolean withDigitalSignature)
			throws PDFCreationException {

		Form16ABean[] form16ABean = null;
		DefaultTableModel paymentSumTableModel = null;
		DefaultTableModel taxDedTableModel = null;
		DefaultTableModel binDedTableModel = null;
		DefaultTableModel cinDedTableModel = null;
		// These lists persist across all input lines, so rows from every SP line accumulate into
		// the same four tables instead of starting over for each line.
		List<Object[]> paymentSumDataList = null;
		List<Object[]> taxDedDataList = null;
		List<Object[]> binDedDataList = null;
		List<Object[]> cinDedDataList = null;
		// Each array fixes the column order for its table, so every Object[] added to a list must
		// match that array's length and order; for example, CIN rows carry six values for six
		// columns.
		String[] paymentSummColumnNames = { "Amount paid/credited", "Nature of Payment", "Date of payment",
				"Status of Booking", "Reference No" };
		String[] taxDedColumnNames = { "Quarter", "Reciept Numbers", "Tax Deducted", "Tax Deposited" };
		String[] binDedColumnNames = { "Tax Deposited", "Receipt Numbers", "DDO Sequence Number", "Deposit Date",
				"Booking Status" };
		String[] cinDedColumnNames = { "Tax Deposited", "BSR Code", "Deposit Date", "Challan Serial Number",
				"Booking Status", "Date of payment" };
		String periodicity = "";
		String deducteePAN = "";
		String assessmentYear = "";
		StringBuffer assYearRange = null;
		MultiMap dataPANMap = null;
		String newLineString = null;
		String[] dataArray = null;
		String inputLineStr = null;
		String[] rowsData = null;
		String periodFrom = null;
		String periodTo = null;
		String fromPeriod = null;
		String toPeriod = null;
		String nextAssYear = null;
		StringBuffer addressPart1 = null;
		StringBuffer addressPart2 = null;
		StringBuffer telNumber = null;
		String[] splitSummary = null;
		String wordsTotalAmtDeposited = null;
		String wordsTotalAmtDeducted = null;
		StringBuffer dedAdd1 = null;
		StringBuffer dedAdd2 = null;
		String paymentDate = null;
		String referenceNo = "";
		try {
			assYearRange = new StringBuffer();
			// Every amount is shown with two decimals. Because setScale is called without a
			// rounding mode, it throws ArithmeticException for a value such as 10.005 that needs
			// more digits.
			int bigDecimalScale = 2;
			// Only one bean is ever produced. Element 0 stays null when no FH, FT or SP line
			// appears in the input.
			form16ABean = new Form16ABean[1];
			dataPANMap = new MultiValueMap();
			newLineString = System.getProperty("line.separator");

			// The footer is placed first, so its lines are processed before the body's. Splitting
			// below uses only \n, so with a \r\n separator the \r stays at the end of the last
			// field of each line.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(footer);
			stringBuilder.append(newLineString);
			stringBuilder.append(body);

			String consoFile = stringBuilder.toString();

			dataArray = consoFile.split("\\n");
			int arraySize = dataArray.length;
			for (int count = 0; count < arraySize; count++) {

				inputLineStr = dataArray[count];

				// The -1 limit keeps trailing empty fields, so field positions stay fixed even
				// when the last columns are blank. Lines with fewer than two fields are skipped.
				rowsData = inputLineStr.split("\\^", -1);

				if (rowsData.length >= 2) {
					if (rowsData[0].equalsIgnoreCase("FH")) {
						// FH lines need at least 29 fields, because index 28 is read further down;
						// the length check above only guarantees two.
						periodFrom = rowsData[26];

						periodTo = rowsData[27];
						// Field 16 codes 3 to 6 map to Q1 to Q4, and any other value gives a
						// single space. The result stays in periodicity and is reused by the tax
						// summary rows of later SP lines.
						if (rowsData[16].equalsIgnoreCase("3")) {
							periodicity = "Q1";
						} else if (rowsData[16].equalsIgnoreCase("4")) {
							periodicity = "Q2";
						} else if (rowsData[16].equalsIgnoreCase("5")) {
							periodicity = "Q3";
						} else if (rowsData[16].equalsIgnoreCase("6")) {
							periodicity = "Q4";
						} else {
							periodicity = " ";
						}
						fromPeriod = "";
						toPeriod = "";
						assessmentYear = rowsData[15];
						// The range is the year followed by the last two digits of the next year,
						// so 2015 becomes 2015-16. An empty or unparseable year throws
						// ParseException, which is reported as PDFCreationException.
						if (assessmentYear != null) {
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
							Date parsedYear = dateFormat.parse(assessmentYear);
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(parsedYear);
							calendar.add(Calendar.YEAR, 1);
							Date nextYear = calendar.getTime();
							nextAssYear = dateFormat.format(nextYear);
							assYearRange.append(assessmentYear);
							assYearRange.append("-");
							assYearRange.append(nextAssYear.charAt(2));
							assYearRange.append(nextAssYear.charAt(3));
						}

						Calendar cal = Calendar.getInstance();
						SimpleDateFormat finalDate = new SimpleDateFormat("dd-MMM-yyyy");
						// Period dates arrive as yyyyMMdd and are shown as dd-MMM-yyyy in the
						// default locale, so 20150401 becomes 01-Apr-2015. A blank date leaves the
						// empty string.
						if (periodFrom != null && !"".equalsIgnoreCase(periodFrom)) {
							cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(periodFrom));
							fromPeriod = finalDate.format(cal.getTime());
						}
						if (periodTo != null && !"".equalsIgnoreCase(periodTo)) {
							cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(periodTo));
							toPeriod = finalDate.format(cal.getTime());
						}
						// Whichever of FH, FT or SP comes first creates the bean, and later lines
						// reuse it.
						if (form16ABean[0] == null) {
							form16ABean[0] = new Form16ABean();
						}

						addressPart1 = new StringBuffer();
						addressPart2 = new StringBuffer();
						telNumber = new StringBuffer();

						boolean iscommaReq = false;
						boolean iscommaReqAdd2 = false;

						// Address fields 4 to 6 go on the first line, joined by commas. When field
						// 7 or 8 begins the second line, the separating comma is added to the end
						// of the first line rather than the start of the second. For example, 4=A,
						// 5=B, 7=C gives "A, B, " and "C".
						if (isValidField(rowsData[4])) {
							rowsData[4] = trimComma(rowsData[4]);
							addressPart1.append(rowsData[4]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[5])) {
							rowsData[5] = trimComma(rowsData[5]);
							if (iscommaReq) {
								addressPart1.append(", ");
							}
							addressPart1.append(rowsData[5]);
							iscommaReq = true;

						}
						if (isValidField(rowsData[6])) {
							rowsData[6] = trimComma(rowsData[6]);
							if (iscommaReq) {
								addressPart1.append(", ");
							}
							addressPart1.append(rowsData[6]);
							iscommaReq = true;
						}

						// Field 10 is added after " - " to the second line when field 7 or 8 has a
						// value, and to the first line otherwise.
						if (isValidField(rowsData[7]) || isValidField(rowsData[8])) {

							if (isValidField(rowsData[7])) {
								rowsData[7] = trimComma(rowsData[7]);
								if (iscommaReq) {
									addressPart1.append(", ");
								}
								addressPart2.append(rowsData[7]);
								iscommaReqAdd2 = true;
							}

							if (isValidField(rowsData[8])) {
								rowsData[8] = trimComma(rowsData[8]);
								if (iscommaReqAdd2) {
									addressPart2.append(", ");
								} else {
									addressPart1.append(", ");
								}
								addressPart2.append(rowsData[8]);
								iscommaReqAdd2 = true;
							}

							if (isValidField(rowsData[10])) {
								addressPart2.append(" - ");
								addressPart2.append(rowsData[10]);
							}

						} else {
							if (isValidField(rowsData[10])) {
								addressPart1.append(" - ");
								addressPart1.append(rowsData[10]);
							}
						}
						// A valid telephone field gets a +(91) prefix; otherwise the buffer stays
						// empty.
						if (isValidField(rowsData[11])) {
							telNumber.append("+(91)");
							telNumber.append(rowsData[11]);
						}

						StringBuffer addressCIT1 = new StringBuffer();
						StringBuffer addressCIT2 = new StringBuffer();

						// The flags are reset so the second address, built from fields 19 to 25,
						// starts its own comma logic. Fields 19 to 21 form its first line and 22
						// to 25 its second. Field 25 follows " - " only when the second line
						// already has text.
						iscommaReq = false;
						iscommaReqAdd2 = false;

						if (isValidField(rowsData[19])) {
							rowsData[19] = trimComma(rowsData[19]);
							addressCIT1.append(rowsData[19]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[20])) {
							rowsData[20] = trimComma(rowsData[20]);
							if (iscommaReq) {
								addressCIT1.append(", ");
							}
							addressCIT1.append(rowsData[20]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[21])) {
							rowsData[21] = trimComma(rowsData[21]);
							if (iscommaReq) {
								addressCIT1.append(", ");
							}
							addressCIT1.append(rowsData[21]);
							iscommaReq = true;
						}

						if (isValidField(rowsData[22])) {
							rowsData[22] = trimComma(rowsData[22]);
							if (iscommaReq) {
								addressCIT1.append(", ");
							}
							addressCIT2.append(rowsData[22]);
							iscommaReqAdd2 = true;
						}

						if (isValidField(rowsData[23])) {
							rowsData[23] = trimComma(rowsData[23]);
							if (iscommaReqAdd2) {
								addressCIT2.append(", ");
							} else {
								addressCIT1.append(", ");
							}
							addressCIT2.append(rowsData[23]);
							iscommaReqAdd2 = true;
						}

						if (isValidField(rowsData[24])) {
							rowsData[24] = trimComma(rowsData[24]);
							if (iscommaReqAdd2) {
								addressCIT2.append(", ");
							}
							addressCIT2.append(rowsData[24]);
							iscommaReqAdd2 = true;
						}

						if (isValidField(rowsData[25])) {
							rowsData[25] = trimComma(rowsData[25]);
							if (iscommaReqAdd2) {
								addressCIT2.append(" - ");
							}
							addressCIT2.append(rowsData[25]);
							iscommaReqAdd2 = true;
						}
						// The bean returned by fileHeader replaces element 0. The assembled
						// strings are passed as separate arguments alongside raw fields 3, 9, 12
						// to 14, 18 and 28.
						form16ABean[0] = Form16ABean.fileHeader(form16ABean[0], rowsData[3], addressPart1.toString(),
								addressPart2.toString(), rowsData[9], telNumber.toString(), rowsData[12], rowsData[13],
								rowsData[14], assYearRange.toString(), periodicity, rowsData[18],
								addressCIT1.toString(), addressCIT2.toString(), fromPeriod, toPeriod, rowsData[28]);
					} else if (rowsData[0].equalsIgnoreCase("FT")) {
						// Both the verification date and the last-update date are today's date at
						// parse time, not a value from the line. Field 2 is passed twice: in its
						// own position and as the full name.
						Date lastUpdateDate = new Date();
						String formattedUpdateDate = "";
						String verificationDate = "";
						String verifFullName = rowsData[2];
						if (lastUpdateDate != null) {
							SimpleDateFormat finalDate = new SimpleDateFormat("dd-MMM-yyyy");
							formattedUpdateDate = finalDate.format(lastUpdateDate);
						}
						if (form16ABean[0] == null) {
							form16ABean[0] = new Form16ABean();
						}
						verificationDate = formattedUpdateDate;
						form16ABean[0] = Form16ABean.verification(form16ABean[0], rowsData[2], rowsData[3], rowsData[4],
								rowsData[5], verificationDate, formattedUpdateDate, verifFullName);
					} else if (rowsData[0].equalsIgnoreCase("SP")) {
						dataPANMap.put(rowsData[1], inputLineStr);
						boolean isDeducteeDetail = false;
						boolean isTaxDedSummary = false;
						// Records within an SP line are separated by a double backslash
						splitSummary = inputLineStr.split("\\\\\\\\");
						// The first record of each SP line sets the deductee details. Every
						// record, the first included, adds a payment row and may add a BIN or CIN
						// row.
						for (int num = 0; num < splitSummary.length; num++) {
							String[] splittedData = splitSummary[num].split("\\^", -1);
							if (!isDeducteeDetail) {
								deducteePAN = splittedData[1];
								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}

								NumAmtToWordConverter numToWords = new NumAmtToWordConverter();
								// Fields 28 and 29 are passed to the bean both as figures and as
								// the words produced here.
								wordsTotalAmtDeposited = numToWords.convert(splittedData[28]);
								wordsTotalAmtDeducted = numToWords.convert(splittedData[29]);

								dedAdd1 = new StringBuffer();
								dedAdd2 = new StringBuffer();

								boolean isDedComma = false;

								// The deductee address uses fields 3 to 5 for the first line and 6
								// to 7 for the second. The trailing-comma placement matches the
								// header address, but trailing commas in the fields are not
								// trimmed here.
								if (isValidField(splittedData[3])) {
									dedAdd1.append(splittedData[3]);
									isDedComma = true;
								}
								if (isValidField(splittedData[4])) {
									if (isDedComma) {
										dedAdd1.append(", ");
									}
									dedAdd1.append(splittedData[4]);
									isDedComma = true;
								}
								if (isValidField(splittedData[5])) {
									if (isDedComma) {
										dedAdd1.append(", ");
									}
									dedAdd1.append(splittedData[5]);
									isDedComma = true;
								}
								boolean isDedComma2 = false;
								if (isValidField(splittedData[6])) {
									if (isDedComma) {
										dedAdd1.append(", ");
									}
									dedAdd2.append(splittedData[6]);
									isDedComma2 = true;
								}
								if (isValidField(splittedData[7])) {
									if (isDedComma2) {
										dedAdd2.append(", ");
									} else {
										if (isDedComma) {
											dedAdd1.append(", ");
										}
									}
									dedAdd2.append(splittedData[7]);
									isDedComma2 = true;
								}

								form16ABean[0] = Form16ABean.deducteeDetails(form16ABean[0], splittedData[1],
										splittedData[2], dedAdd1.toString(), dedAdd2.toString(), splittedData[28],
										splittedData[29], wordsTotalAmtDeposited, wordsTotalAmtDeducted,
										splittedData[30]);
								isDeducteeDetail = true;

							}

							// Payment date field 10 is yyyy-MM-dd and is shown as dd-MM-yyyy, so
							// 2015-04-07 becomes 07-04-2015. This value is also reused in the
							// record's CIN row.
							if (splittedData[10] != null && !"".equalsIgnoreCase(splittedData[10])) {
								paymentDate = getPatternDate(splittedData[10]);
							} else {
								paymentDate = "";
							}
							// A reference number is read only when the record has exactly 32
							// fields; any other length gives an empty one. Records need at least
							// 31 fields because index 30 is read for the first record.
							if (splittedData.length == 32 && splittedData[31] != null) {
								referenceNo = splittedData[31];
							} else {
								referenceNo = "";
							}

							// Amount field 8 must parse as a number. An empty or non-numeric value
							// throws NumberFormatException, which is not caught here and
							// propagates out of parse.
							if (paymentSumDataList != null) {

								paymentSumDataList.add(new Object[] {
										BigDecimal.valueOf(Double.parseDouble(splittedData[8])).setScale(
												bigDecimalScale), splittedData[9], paymentDate, splittedData[11], referenceNo });

							} else {
								paymentSumDataList = new ArrayList<Object[]>();
								paymentSumDataList.add(new Object[] {
										BigDecimal.valueOf(Double.parseDouble(splittedData[8])).setScale(
												bigDecimalScale), splittedData[9], paymentDate, splittedData[11], referenceNo });
							}

							// Only the first record of each SP line adds a tax summary row. It
							// uses the quarter from the latest FH line already read, or an empty
							// string if none came before.
							if (!isTaxDedSummary) {

								if (taxDedDataList != null) {

									taxDedDataList.add(new Object[] {
											periodicity, splittedData[15],
											BigDecimal.valueOf(Double.parseDouble(splittedData[12])).setScale(
													bigDecimalScale),
											BigDecimal.valueOf(Double.parseDouble(splittedData[13])).setScale(
													bigDecimalScale) });

								} else {
									taxDedDataList = new ArrayList<Object[]>();
									taxDedDataList.add(new Object[] {
											periodicity, splittedData[15],
											BigDecimal.valueOf(Double.parseDouble(splittedData[12])).setScale(
													bigDecimalScale),
											BigDecimal.valueOf(Double.parseDouble(splittedData[13])).setScale(
													bigDecimalScale) });
								}

								isTaxDedSummary = true;

							}
							// Field 27 chooses the deposit table: Y adds a BIN row, N adds a CIN
							// row, and any other value adds neither.
							if (splittedData[27].equalsIgnoreCase("Y")) {
								if (binDedDataList != null) {
									String taxDepDate = "";
									if (isValidField(splittedData[20])) {
										taxDepDate = getPatternDate(splittedData[20]);
									}
									// An empty tax-deposited amount is replaced with 0.00 so the
									// BigDecimal conversion below does not throw.
									if (splittedData[17].equalsIgnoreCase("") || splittedData[17] == null) {
										splittedData[17] = "0.00";
									}

									binDedDataList.add(new Object[] {
											BigDecimal.valueOf(Double.parseDouble(splittedData[17])).setScale(
													bigDecimalScale), splittedData[18], splittedData[19], taxDepDate,
											splittedData[21] });
								} else {
									binDedDataList = new ArrayList<Object[]>();
									String taxDepDate = "";
									if (isValidField(splittedData[20])) {
										taxDepDate = getPatternDate(splittedData[20]);
									}
									//Default Tax Deposited check
									if (splittedData[17].equalsIgnoreCase("") || splittedData[17] == null) {
										splittedData[17] = "0.00";
									}
									binDedDataList.add(new Object[] {
											BigDecimal.valueOf(Double.parseDouble(splittedData[17])).setScale(
													bigDecimalScale), splittedData[18], splittedData[19], taxDepDate,
											splittedData[21] });
								}
							} else if (splittedData[27].equalsIgnoreCase("N")) {

								if (cinDedDataList != null) {

									String taxDepDate = "";
									// A missing CIN deposit date is shown as a dash rather than
									// left empty.
									if (isValidField(splittedData[25])) {
										taxDepDate = getPatternDate(splittedData[25]);
									} else {
										taxDepDate = "-";
									}
									// Tax Deposited
									if (splittedData[22].equalsIgnoreCase("") || splittedData[22] == null) {
										splittedData[22] = "0.00";
									}
									// When the deposit is zero, for example 0.00, fields 23 and 24
									// become dashes, so the BSR code and challan serial columns
									// show no value for that row.
									if (Float.parseFloat(splittedData[22]) == 0) {
										splittedData[23] = "-";
										splittedData[24] = "-";
									}

									cinDedDataList.add(new Object[] {
											BigDecimal.valueOf(Double.parseDouble(splittedData[22])).setScale(
													bigDecimalScale), splittedData[23], taxDepDate, splittedData[24],
											splittedData[26], paymentDate });
								} else {

									cinDedDataList = new ArrayList<Object[]>();

									String taxDepDate = "";
									if (isValidField(splittedData[25])) {
										taxDepDate = getPatternDate(splittedData[25]);
									} else {
										taxDepDate = "-";
									}
									// Tax Deposited
									if (splittedData[22].equalsIgnoreCase("") || splittedData[22] == null) {
										splittedData[22] = "0.00";
									}
									if (Float.parseFloat(splittedData[22]) == 0) {
										splittedData[23] = "-";
										splittedData[24] = "-";
									}
									cinDedDataList.add(new Object[] {
											BigDecimal.valueOf(Double.parseDouble(splittedData[22])).setScale(
													bigDecimalScale), splittedData[23], taxDepDate, splittedData[24],
											splittedData[26], paymentDate });

								}
							}

							// Sort the data sets by date
							Collections.sort(paymentSumDataList, new DateFieldComparator());
							
							// Sorting runs after every record, so each list is in comparator order
							// whenever its table model is rebuilt below.
							if (binDedDataList != null) {
								Collections.sort(binDedDataList, new BINDateComparator());
							}
							
							if (cinDedDataList != null) {
								Collections.sort(cinDedDataList, new CINDateComparator());
							}

							// Table models are rebuilt from the whole lists after every record.
							// The bean therefore always holds tables covering all records read so
							// far, and the final bean covers every SP line.
							if (paymentSumDataList != null) {
								Object paymentSumDedData[][] = new Object[paymentSumDataList.size()][];
								for (int p = 0; p < paymentSumDataList.size(); p++) {
									paymentSumDedData[p] = paymentSumDataList.get(p);
								}
								paymentSumTableModel = new DefaultTableModel(paymentSumDedData, paymentSummColumnNames);
								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}
								form16ABean[0] = Form16ABean.paymentSummary(form16ABean[0], paymentSumTableModel);

							}
							if (taxDedDataList != null) {
								Object taxDedData[][] = new Object[taxDedDataList.size()][];
								for (int l = 0; l < taxDedDataList.size(); l++) {
									taxDedData[l] = taxDedDataList.get(l);
								}
								taxDedTableModel = new DefaultTableModel(taxDedData, taxDedColumnNames);
								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}
								form16ABean[0] = Form16ABean.deductedTax(form16ABean[0], taxDedTableModel);
							}

							if (binDedDataList != null) {
								Object binDedData[][] = new Object[binDedDataList.size()][];
								for (int j = 0; j < binDedDataList.size(); j++) {
									binDedData[j] = binDedDataList.get(j);
								}
								binDedTableModel = new DefaultTableModel(binDedData, binDedColumnNames);
								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}
								form16ABean[0] = Form16ABean.deductedTax_BIN(form16ABean[0], binDedTableModel);
							}

							if (cinDedDataList != null) {
								Object cinDedData[][] = new Object[cinDedDataList.size()][];
								for (int k = 0; k < cinDedDataList.size(); k++) {
									cinDedData[k] = cinDedDataList.get(k);
								}
								cinDedTableModel = new DefaultTableModel(cinDedData, cinDedColumnNames);
								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}
								form16ABean[0] = Form16ABean.deductedTax_CIN(form16ABean[0], cinDedTableModel);
							}

						}
					}
				}
			}
			// The array reference is evaluated before finally runs, so nulling the locals there
			// does not change what is returned.
			return form16ABean;
		} catch (ParseException pe) {
			// Only date-parsing failures are converted here, and the original ParseException is
			// not attached. Number-format and index errors from malformed lines propagate
			// unchanged.
			throw new PDFCreationException("Error while converting date into other format");
		} finally {
			paymentSumTableModel = null;
			taxDedTableModel = null;
			binDedTableModel = null;
			cinDedTableModel = null;
			paymentSumDataList = null;
			taxDedDataList = null;
			binDedDataList = null;
			cinDedDataList = null;
			paymentSummColumnNames = null;
			taxDedColumnNames = null;
			binDedColumnNames = null;
			cinDedColumnNames = null;
			periodicity = null;
			deducteePAN = null;
			assessmentYear = null;
			assYearRange = null;
			dataPANMap = null;
			newLineString = null;
			dataArray = null;
			inputLineStr = null;
			rowsData = null;
			periodFrom = null;
			periodTo = null;
			fromPeriod = null;
			toPeriod = null;
			nextAssYear = null;
			addressPart1 = null;
			addressPart2 = null;
			telNumber = null;
			splitSummary = null;
			wordsTotalAmtDeposited = null;
			wordsTotalAmtDeducted = null;
			dedAdd1 = null;
			dedAdd2 = null;
			paymentDate = null;
			referenceNo = null;
		}

	}

	// Converts a yyyy-MM-dd date into dd-MM-yyyy
	private static String getPatternDate(String originalFormatDate) {
		// The text is split on hyphens into year, month and day, and the month is reduced by one
		// because Calendar months start at zero. The calendar is lenient, so 2015-02-30 becomes
		// 02-03-2015. Input with fewer than three parts throws ArrayIndexOutOfBoundsException.
		String convertedDate = "";
		
		String[] splitDate = originalFormatDate.split("-");
		int days = Integer.parseInt(splitDate[2]);
		int month = Integer.parseInt(splitDate[1]) - 1;
		int year = Integer.parseInt(splitDate[0]);

		GregorianCalendar dateConverted = new GregorianCalendar(year, month, days);
		SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
		fmt.setCalendar(dateConverted);
		convertedDate = fmt.format(dateConverted.getTime());

		return convertedDate;
	}
	private static boolean isValidField(String field) {
		boolean isValidField = false;
		// Null, blank text and a lone dash after trimming all count as no value, so " - " is
		// treated the same as null.
		if (field == null || field.trim().isEmpty() || field.trim().equals("-")) {
			isValidField = false;
		} else {
			isValidField = true;
		}
		return isValidField;
	}

	private static String trimComma(String field) {
		String rtnString = null;
		// Only one trailing comma is removed, so "A,," becomes "A,", and a comma followed by
		// spaces is kept. Callers check isValidField first, because a null field would throw here.
		if (field.endsWith(",")) {
			rtnString = field.substring(0, field.length() - 1);
		}
		if (rtnString != null) {
			return rtnString;
		}
		return field;
	}

}
