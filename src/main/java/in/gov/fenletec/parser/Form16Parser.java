/*
 * Turns caret-delimited Form 16 text into one populated Form16Bean. The footer and body strings
 * are joined and split into lines, and each line is dispatched on its first field: FH lines fill
 * the deductor and CIT header, FT lines the verification block, and SP lines the deductee details
 * plus three tables of quarterly tax, BIN-based deposits and challan-based deposits. Every branch
 * writes into the same single bean, creating it on first use, and the period dates set by an SP
 * line are reused by any later FH line. Date parse failures surface as PDFCreationException, and
 * two private helpers reformat dates and test fields for content.
 */
package in.gov.fenletec.parser;

import in.gov.fenletec.beans.Form16Bean;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.util.BINDateComparator;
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

/**
 * Class for Parsing data for Form16 Report.
 */
public class Form16Parser {

	/**
	 * This method used to parse Form16 data. The footer data is placed
	 * before the body data.
	 * 
	 * @param body
	 *            Body Data
	 * @param footer
	 *            Footer Data
	 * @param withDigitalSignature
	 *            Digital SignFlag.
	 * @return Form16 Model
	 * @throws PDFCreationException
	 *             PDFCreationException
	 */
	public static Form16Bean[] parse(String body, String footer,
			boolean withDigitalSignature) throws PDFCreationException {

		// One-element array so the single bean can be created lazily by whichever record type
		// arrives first and then returned. Its element stays null if no line starts with FH, FT or
		// SP.
		Form16Bean[] form16Bean = null;
		DefaultTableModel taxDedTableModel = null;
		DefaultTableModel binDedTableModel = null;
		DefaultTableModel cinDedTableModel = null;

		// Rows accumulated across all SP segments. Each list stays null until its first row, and
		// that null check later decides whether its table is built at all.
		List<Object[]> taxDedDataList = null;
		List<Object[]> binDedDataList = null;
		List<Object[]> cinDedDataList = null;

		// Column headers for the three DefaultTableModel tables, in the order the row arrays below
		// are filled.
		String[] taxDedColumnNames = { "Quarter", "Reciept Numbers",
				"Tax Deducted", "Tax Deposited", "Status of Booking",
				"Amount Paid" };

		String[] binDedColumnNames = { "Tax Deposited", "Receipt Numbers",
				"DDO Sequence Number", "Deposit Date",
				"Booking Status" };

		String[] cinDedColumnNames = { "Tax Deposited", "BSR Code",
				"Deposit Date", "Challan Serial Number", "Booking Status" };

		String[] dataArray = null;
		String inputLineStr = null;
		String[] rowsData = null;
		List<String> quarterList = null;
		StringBuffer addressPart1 = null;
		StringBuffer addressPart2 = null;
		StringBuffer addressCIT1 = null;
		StringBuffer assYearRange = null;
		// Hold the formatted period dates from the latest SP line. An FH line read before any SP
		// line passes them on as null.
		String fromPeriod = null;
		String toPeriod = null;

		String newLineString = null;
		String consoFile = null;

		try {
			form16Bean = new Form16Bean[1];
			assYearRange = new StringBuffer();

			// The footer is placed ahead of the body, so its records are handled first. The
			// platform line separator joins the two parts.
			newLineString = System.getProperty("line.separator");
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(footer);
			stringBuilder.append(newLineString);
			stringBuilder.append(body);

			consoFile = stringBuilder.toString();

			final int bigDecimalScale = 2;
			final String wordPlus = "+(91)";
			final String compareStringFH = "FH";
			final String compareStringFT = "FT";
			final String compareStringSP = "SP";
			// Regex for a literal caret, the field separator inside every record.
			final String parseCharUp = "\\^";
			// Regex matching two consecutive backslash characters, which divides one SP line into
			// several segments.
			final String parseCharDown = "\\\\\\\\";
			final String charHyphen = "-";
			final String charSpace = " ";
			final String spaceComma = ", ";
			final String strQ1 = "Q1";
			final String strQ2 = "Q2";
			final String strQ3 = "Q3";
			final String strQ4 = "Q4";
			// Quarter codes as they appear in SP field 31: 3 maps to Q1, 4 to Q2, 5 to Q3 and 6 to
			// Q4.
			final String compQ1 = "3";
			final String compQ2 = "4";
			final String compQ3 = "5";
			final String compQ4 = "6";
			final String charBlank = "";
			final String zero = "0";

			dataArray = consoFile.split("\\n");

			for (String dat : dataArray) {

				inputLineStr = dat;
				// A limit of -1 keeps trailing empty fields, so the fixed positions used below
				// stay aligned even when the last fields are blank.
				rowsData = inputLineStr.split(parseCharUp, -1);
				// Recreated for each line, so a quarter is listed at most once within the SP line
				// being read, not across lines.
				quarterList = new ArrayList<String>();

				// Lines with no caret, such as blank lines, are skipped.
				if (rowsData.length >= 2) {
					if (rowsData[0].equalsIgnoreCase(compareStringFH)) {

						// Fixed FH field positions; field 0 holds the record type.
						final int strAssessmentYear = 15;
						final int strAddress1 = 4;
						final int strAddress2 = 5;
						final int strAddress3 = 6;
						final int strAddress4 = 7;
						final int strAddress5 = 8;
						final int strResidentialPin = 10;
						final int strTelephone = 11;
						final int strEmail = 12;
						final int strDeductorPAN = 13;
						final int strStateCode = 9;
						final int strDeductorName = 3;
						final int strDeductorTAN = 14;
						final int strCITName = 18;
						final int strPeriodicity = 16;
						final int strProcessingDate = 28;
						final int strCitAdd1 = 19;
						final int strCitAdd2 = 20;
						final int strCitAdd3 = 21;
						final int strCitAdd4 = 22;
						final int strCitAdd5 = 23;
						final int strCitPin = 24;
						final int strCitCity = 25;
						String assessmentYear = "";
						// The assessment year becomes a range. For 2015, the next year formats as
						// 2016, its third and fourth characters give 16, and 2015-16 is appended.
						// A ParseException from a non-year value is rethrown as
						// PDFCreationException.
						assessmentYear = rowsData[strAssessmentYear];
						if (assessmentYear != null) {
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yyyy");
							Date parsedYear = dateFormat.parse(assessmentYear);
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(parsedYear);
							calendar.add(Calendar.YEAR, 1);
							Date nextYear = calendar.getTime();
							String nextAssYear = dateFormat.format(nextYear);
							assYearRange.append(assessmentYear);
							assYearRange.append(charHyphen);
							assYearRange.append(nextAssYear.charAt(2));
							assYearRange.append(nextAssYear.charAt(3));
						}
						if (form16Bean[0] == null) {
							form16Bean[0] = new Form16Bean();
						}

						// Fields 4 to 6 are joined with ", " into the first address line, and
						// fields 7 and 8 go into the second. When the second line gets text, a
						// trailing ", " is added to the first so the two read as one address. With
						// fields A, -, C, D, blank and PIN P, part1 is "A, C, " and part2 is "D -
						// P". Without fields 7 and 8, the PIN ends the first line instead.
						addressPart1 = new StringBuffer();
						addressPart2 = new StringBuffer();
						StringBuffer telNumber = new StringBuffer();
						boolean iscommaReq = false;
						boolean iscommaReqAdd2 = false;
						if (isValidField(rowsData[strAddress1])) {
							addressPart1.append(rowsData[strAddress1]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[strAddress2])) {
							if (iscommaReq) {
								addressPart1.append(spaceComma);
							}
							addressPart1.append(rowsData[strAddress2]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[strAddress3])) {
							if (iscommaReq) {
								addressPart1.append(spaceComma);
							}
							addressPart1.append(rowsData[strAddress3]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[strAddress4])
								|| isValidField(rowsData[strAddress5])) {
							if (isValidField(rowsData[strAddress4])) {
								if (iscommaReq) {
									addressPart1.append(spaceComma);
								}
								addressPart2.append(rowsData[strAddress4]);
								iscommaReqAdd2 = true;
							}
							if (isValidField(rowsData[strAddress5])) {
								if (iscommaReqAdd2) {
									addressPart2.append(spaceComma);
								} else {
									addressPart1.append(spaceComma);
								}
								addressPart2.append(rowsData[strAddress5]);
								iscommaReqAdd2 = true;
							}
							if (isValidField(rowsData[strResidentialPin])) {
								addressPart2.append(charSpace);
								addressPart2.append(charHyphen);
								addressPart2.append(charSpace);
								addressPart2.append(rowsData[strResidentialPin]);
							}
						} else {
							if (isValidField(rowsData[strResidentialPin])) {
								addressPart1.append(charSpace);
								addressPart1.append(charHyphen);
								addressPart1.append(charSpace);
								addressPart1.append(rowsData[strResidentialPin]);
							}
						}

						// The number is stored with the +(91) prefix; an invalid field leaves it
						// empty.
						if (isValidField(rowsData[strTelephone])) {
							telNumber.append(wordPlus);
							telNumber.append(rowsData[strTelephone]);
						}

						// The CIT address follows the same scheme. Fields 19 to 21 go on the first
						// line. Fields 22, 23 and the PIN (24) go on the second, joined by ", ".
						// The city (25) follows after " - ", which is omitted when the city is the
						// only part of the second line.
						addressCIT1 = new StringBuffer();
						StringBuffer addressCIT2 = new StringBuffer();
						iscommaReq = false;
						iscommaReqAdd2 = false;
						if (isValidField(rowsData[strCitAdd1])) {
							addressCIT1.append(rowsData[strCitAdd1]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[strCitAdd2])) {
							if (iscommaReq) {
								addressCIT1.append(spaceComma);
							}
							addressCIT1.append(rowsData[strCitAdd2]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[strCitAdd3])) {
							if (iscommaReq) {
								addressCIT1.append(spaceComma);
							}
							addressCIT1.append(rowsData[strCitAdd3]);
							iscommaReq = true;
						}
						if (isValidField(rowsData[strCitAdd4])) {
							if (iscommaReq) {
								addressCIT1.append(spaceComma);
							}
							addressCIT2.append(rowsData[strCitAdd4]);
							iscommaReqAdd2 = true;
						}
						if (isValidField(rowsData[strCitAdd5])) {
							if (iscommaReqAdd2) {
								addressCIT2.append(spaceComma);
							} else {
								addressCIT1.append(spaceComma);
							}
							addressCIT2.append(rowsData[strCitAdd5]);
							iscommaReqAdd2 = true;
						}
						if (isValidField(rowsData[strCitPin])) {
							if (iscommaReqAdd2) {
								addressCIT2.append(spaceComma);
							}
							addressCIT2.append(rowsData[strCitPin]);
							iscommaReqAdd2 = true;
						}
						if (isValidField(rowsData[strCitCity])) {
							if (iscommaReqAdd2) {
								addressCIT2.append(charSpace);
								addressCIT2.append(charHyphen);
								addressCIT2.append(charSpace);
							}
							addressCIT2.append(rowsData[strCitCity]);
							iscommaReqAdd2 = true;
						}

						// fromPeriod and toPeriod are whatever the most recent SP line set, or
						// null before any SP line. The returned bean replaces the array element.
						form16Bean[0] = Form16Bean.fileHeader(form16Bean[0],
								rowsData[strDeductorName],
								addressPart1.toString(), addressPart2.toString(),
								rowsData[strStateCode], telNumber.toString(),
								rowsData[strEmail], rowsData[strDeductorPAN],
								rowsData[strDeductorTAN], assYearRange.toString(),
								rowsData[strPeriodicity],
								rowsData[strCITName],
								addressCIT1.toString(), addressCIT2.toString(),
								fromPeriod, toPeriod, rowsData[strProcessingDate]);

					} else if (rowsData[0].equalsIgnoreCase(compareStringFT)) {

						final int strVerificationName = 2;
						final int strFatherName = 3;
						final int strDesignation = 4;
						final int strVerificationPlace = 5;

						// The verification date is the current date at parse time, in dd-MMM-yyyy
						// form, not a value from the record. The same text is passed as both date
						// arguments, and field 2 is sent again as the full name.
						Date lastUpdateDate = new Date();
						String formattedUpdateDate = charBlank;
						String verificationDate = charBlank;
						String verifFullName = rowsData[strVerificationName];
						if (lastUpdateDate != null) {
							SimpleDateFormat finalDate = new SimpleDateFormat(
									"dd-MMM-yyyy");
							formattedUpdateDate = finalDate
									.format(lastUpdateDate);
						}
						if (form16Bean[0] == null) {
							form16Bean[0] = new Form16Bean();
						}
						verificationDate = formattedUpdateDate;

						form16Bean[0] = Form16Bean.verification(form16Bean[0],
								rowsData[strVerificationName],
								rowsData[strFatherName],
								rowsData[strDesignation],
								rowsData[strVerificationPlace], verificationDate,
								formattedUpdateDate, verifFullName);

					} else if (rowsData[0].equalsIgnoreCase(compareStringSP)) {

						final int dedPAN = 1;
						final int totalPaid = 8;

						String periodicity = charBlank;
						String deducteePAN = charBlank;
						boolean isDeducteeDetail = false;
						BigDecimal totalAmt = new BigDecimal("0.00");
						// An SP line holds several records separated by a double backslash. Each
						// segment is split on carets, and the same field positions are read from
						// every segment. totalAmt carries the running Amount Paid for the current
						// quarter between segments.
						String splitSummary[] = inputLineStr.split(parseCharDown);
						for (int num = 0; num < splitSummary.length; num++) {

							final int periodicityStr = 31;
							final int dedName = 2;
							final int dedAdd_1 = 3;
							final int dedAdd_2 = 4;
							final int dedAdd_3 = 5;
							final int dedAdd_4 = 6;
							final int dedAdd_5 = 7;
							final int totalDeposited = 28;
							final int totalDeducted = 29;
							final int certificateNumber = 30;
							final int referenceNo = 32;
							final int from_monthly = 33;
							final int to_monthly = 34;

							String[] splittedData = splitSummary[num]
									.split(parseCharUp, -1);
							StringBuffer dedAdd1 = null;
							StringBuffer dedAdd2 = null;
							String wordsTotalAmtDeposited = null;
							String wordsTotalAmtDeducted = null;
							String refNo = null;

							// Maps field 31 to the quarter label. Unknown codes give a single
							// space, which still becomes a table row label.
							if (splittedData[periodicityStr]
									.equalsIgnoreCase(compQ1)) {
								periodicity = strQ1;
							} else if (splittedData[periodicityStr]
									.equalsIgnoreCase(compQ2)) {
								periodicity = strQ2;
							} else if (splittedData[periodicityStr]
									.equalsIgnoreCase(compQ3)) {
								periodicity = strQ3;
							} else if (splittedData[periodicityStr]
									.equalsIgnoreCase(compQ4)) {
								periodicity = strQ4;
							} else {
								periodicity = charSpace;
							}

							// Deductee identity, amounts in words, address and period come from
							// the first segment only; later segments only add table rows.
							if (isDeducteeDetail == false) {
								deducteePAN = splittedData[dedPAN];
								if (form16Bean[0] == null) {
									form16Bean[0] = new Form16Bean();
								}
								final NumAmtToWordConverter numToWords = new NumAmtToWordConverter();
								wordsTotalAmtDeposited = numToWords
										.convert(splittedData[totalDeposited]);
								wordsTotalAmtDeducted = numToWords
										.convert(splittedData[totalDeducted]);
								// The deductee address uses a similar two-line scheme: fields 3 to
								// 5 on line one, fields 6 and 7 on line two. Line one gets a
								// trailing ", " only when line two gets text and line one is not
								// empty.
								dedAdd1 = new StringBuffer();
								dedAdd2 = new StringBuffer();
								boolean isDedComma = false;
								if (isValidField(splittedData[dedAdd_1])) {
									dedAdd1.append(splittedData[dedAdd_1]);
									isDedComma = true;
								}
								if (isValidField(splittedData[dedAdd_2])) {
									if (isDedComma) {
										dedAdd1.append(spaceComma);
									}
									dedAdd1.append(splittedData[dedAdd_2]);
									isDedComma = true;
								}
								if (isValidField(splittedData[dedAdd_3])) {
									if (isDedComma) {
										dedAdd1.append(spaceComma);
									}
									dedAdd1.append(splittedData[dedAdd_3]);
									isDedComma = true;
								}
								boolean isDedComma2 = false;
								if (isValidField(splittedData[dedAdd_4])) {
									if (isDedComma) {
										dedAdd1.append(spaceComma);
									}
									dedAdd2.append(splittedData[dedAdd_4]);
									isDedComma2 = true;
								}
								if (isValidField(splittedData[dedAdd_5])) {
									if (isDedComma2) {
										dedAdd2.append(spaceComma);
									} else if (isDedComma) {
										dedAdd1.append(spaceComma);
									}
									dedAdd2.append(splittedData[dedAdd_5]);
									isDedComma2 = true;
								}

								if (splittedData[referenceNo] != null) {
									refNo = splittedData[referenceNo];
								} else {
									refNo = charBlank;
								}

								// Period dates arrive as yyyy-MM-dd and are reformatted to
								// dd-MMM-yyyy, so 2016-04-01 becomes 01-Apr-2016 in an English
								// locale. A blank field leaves the text empty, and the bean gets
								// "-" instead. A malformed date raises ParseException.
								String periodFrom = splittedData[from_monthly];
								String periodTo = splittedData[to_monthly];
								fromPeriod = charBlank;
								toPeriod = charBlank;
								Date d = null;
								Calendar cal = Calendar.getInstance();
								SimpleDateFormat finalDate = new SimpleDateFormat(
										"dd-MMM-yyyy");
								if (periodFrom != null
										&& !charBlank.equalsIgnoreCase(periodFrom)) {
									d = new SimpleDateFormat("yyyy-MM-dd")
											.parse(periodFrom);
									cal.setTime(d);
									fromPeriod = finalDate.format(cal.getTime());
								}

								if (periodTo != null
										&& !charBlank.equalsIgnoreCase(periodTo)) {
									d = new SimpleDateFormat("yyyy-MM-dd")
											.parse(periodTo);
									cal.setTime(d);
									toPeriod = finalDate.format(cal.getTime());
								}
								if (fromPeriod != null && !fromPeriod.isEmpty()) {
									form16Bean[0].setPeriodFrom(fromPeriod);
								} else {
									form16Bean[0].setPeriodFrom(charHyphen);
								}
								if (toPeriod != null && !toPeriod.isEmpty()) {
									form16Bean[0].setPeriodTo(toPeriod);
								} else {
									form16Bean[0].setPeriodTo(charHyphen);
								}

								form16Bean[0] = Form16Bean.deducteeDetails(
										form16Bean[0], splittedData[dedPAN],
										splittedData[dedName],
										dedAdd1.toString(), dedAdd2.toString(),
										splittedData[totalDeposited],
										splittedData[totalDeducted],
										wordsTotalAmtDeposited,
										wordsTotalAmtDeducted,
										splittedData[certificateNumber], refNo,
										fromPeriod, toPeriod);

								isDeducteeDetail = true;
							}

							// A quarter's Amount Paid (field 8) is summed over consecutive
							// segments that share the same code in field 31. When the next segment
							// shares the code, this amount is added now; when the next differs or
							// this is the last segment, the row is closed. For codes 3, 3, 4 with
							// amounts 10, 20, 5: segment 0 adds 10, segment 1 closes Q1 with 30,
							// and segment 2 closes Q2 with 5.
							boolean summationDone = false;
							if ((num + 1) < splitSummary.length) {
								String[] splittedDataNext = splitSummary[num + 1]
										.split(parseCharUp, -1);
								if (!splittedDataNext[periodicityStr]
										.equals(splittedData[periodicityStr])) {
									summationDone = true;
								} else {
									totalAmt = totalAmt.add(new BigDecimal(
											splittedData[totalPaid]));
								}
							}
							if (num == (splitSummary.length - 1)) {
								summationDone = true;
							}

							// The quarter row takes its receipt number, deducted, deposited and
							// status fields from the closing segment. The current segment's amount
							// is added here to complete the sum.
							if (!quarterList.contains(periodicity)
									&& summationDone) {

								final int sequenceNumber = 11;
								final int provisionalReceiptNo = 15;
								final int totalTaxDeductedQ = 12;
								final int totalTaxDepositedQ = 13;
								final int statusOfBooking = 11;

								String strSequenceNumber = splittedData[sequenceNumber];
								totalAmt = totalAmt.add(new BigDecimal(
										splittedData[totalPaid]));
								// Double parsing followed by setScale(2) without a rounding mode
								// throws ArithmeticException when a value needs more than two
								// decimals, such as 10.005. Values with fewer decimals are padded,
								// so 100 becomes 100.00.
								if (taxDedDataList != null) {
									taxDedDataList
											.add(new Object[] {
													periodicity,
													splittedData[provisionalReceiptNo],
													BigDecimal
															.valueOf(
																	Double.parseDouble(splittedData[totalTaxDeductedQ]))
															.setScale(
																	bigDecimalScale),
													BigDecimal
															.valueOf(
																	Double.parseDouble(splittedData[totalTaxDepositedQ]))
															.setScale(
																	bigDecimalScale),
													splittedData[statusOfBooking],
													totalAmt.setScale(
															bigDecimalScale),
													strSequenceNumber });
								} else {
									taxDedDataList = new ArrayList<Object[]>();
									taxDedDataList
											.add(new Object[] {
													periodicity,
													splittedData[provisionalReceiptNo],
													BigDecimal
															.valueOf(
																	Double.parseDouble(splittedData[totalTaxDeductedQ]))
															.setScale(
																	bigDecimalScale),
													BigDecimal
															.valueOf(
																	Double.parseDouble(splittedData[totalTaxDepositedQ]))
															.setScale(
																	bigDecimalScale),
													splittedData[statusOfBooking],
													totalAmt.setScale(
															bigDecimalScale) });
								}
								// Multiplying by zero resets the running sum before the next
								// quarter.
								totalAmt = totalAmt.multiply(new BigDecimal(
										"0.00"));
								quarterList.add(periodicity);

							}

							// Field 27 chooses the deposit table. Y adds a BIN row from fields 17
							// to 21, N adds a challan row from fields 22 to 26, and any other
							// value adds none. Every segment can add a row, independent of the
							// quarter grouping.
							if (splittedData[27].equalsIgnoreCase("Y")) {

								final int tax_Deposited = 17;
								final int bankIdenNo = 18;
								final int ddo_sequenceNumber = 19;
								final int dateOffundDeposit = 20;
								final int book_status = 21;

								if (binDedDataList != null) {
									// A blank deposit date stays empty in the BIN row, and a blank
									// amount is read as 0.
									String taxDepDate = charBlank;
									if (isValidField(splittedData[dateOffundDeposit])) {
										taxDepDate = getPatternDate(splittedData[dateOffundDeposit]);
									}
									if (splittedData[tax_Deposited]
											.equalsIgnoreCase(charBlank)
											|| splittedData[tax_Deposited] == null) {
										splittedData[tax_Deposited] = zero;
									}
									binDedDataList
											.add(new Object[] {
													BigDecimal
															.valueOf(
																	Double.parseDouble(splittedData[tax_Deposited]))
															.setScale(
																	bigDecimalScale),
													splittedData[bankIdenNo],
													splittedData[ddo_sequenceNumber],
													taxDepDate,
													splittedData[book_status] });
								} else {
									binDedDataList = new ArrayList<Object[]>();
									String taxDepDate = charBlank;
									if (isValidField(splittedData[dateOffundDeposit])) {
										taxDepDate = getPatternDate(splittedData[dateOffundDeposit]);
									}
									if (splittedData[tax_Deposited]
											.equalsIgnoreCase(charBlank)
											|| splittedData[tax_Deposited] == null) {
										splittedData[tax_Deposited] = zero;
									}
									binDedDataList
											.add(new Object[] {
													BigDecimal
															.valueOf(
																	Double.parseDouble(splittedData[tax_Deposited]))
															.setScale(
																	bigDecimalScale),
													splittedData[bankIdenNo],
													splittedData[ddo_sequenceNumber],
													taxDepDate,
													splittedData[book_status] });
								}

							} else if (splittedData[27].equalsIgnoreCase("N")) {

								final int tax_deposit_cin = 22;
								final int bsrCode = 23;
								final int dateOfDepositCin = 25;
								final int cin_Serial_Number = 24;
								final int statusOfCin = 26;

								if (cinDedDataList != null) {
									// A missing challan date shows "-", and a blank amount becomes
									// 0.00. A zero amount replaces the BSR code and serial number
									// with "-".
									String taxDepDate = charBlank;
									if (isValidField(splittedData[dateOfDepositCin])) {
										taxDepDate = getPatternDate(splittedData[dateOfDepositCin]);
									} else {
										taxDepDate = charHyphen;
									}
									if (splittedData[tax_deposit_cin].equalsIgnoreCase(charBlank)
											|| splittedData[tax_deposit_cin] == null) {
										splittedData[tax_deposit_cin] = "0.00";
									}
									if (Float.parseFloat(splittedData[tax_deposit_cin]) == 0) {
										splittedData[bsrCode] = charHyphen;
										splittedData[cin_Serial_Number] = charHyphen;
									}

									cinDedDataList
											.add(new Object[] {
													BigDecimal
															.valueOf(Double.
																	parseDouble(splittedData[tax_deposit_cin]))
															.setScale(
																	bigDecimalScale),
													splittedData[bsrCode],
													taxDepDate,
													splittedData[cin_Serial_Number],
													splittedData[statusOfCin] });
								} else {
									cinDedDataList = new ArrayList<Object[]>();
									String taxDepDate = charBlank;
									if (isValidField(splittedData[dateOfDepositCin])) {
										taxDepDate = getPatternDate(splittedData[dateOfDepositCin]);
									} else {
										taxDepDate = charHyphen;
									}
									if (splittedData[tax_deposit_cin].equalsIgnoreCase(charBlank)
											|| splittedData[tax_deposit_cin] == null) {
										splittedData[tax_deposit_cin] = "0.00";
									}
									if (Float.parseFloat(splittedData[tax_deposit_cin]) == 0) {
										splittedData[bsrCode] = charHyphen;
										splittedData[cin_Serial_Number] = charHyphen;
									}
									cinDedDataList
											.add(new Object[] {
													BigDecimal
															.valueOf(Double.parseDouble(splittedData[tax_deposit_cin]))
															.setScale(
																	bigDecimalScale),
													splittedData[bsrCode],
													taxDepDate,
													splittedData[cin_Serial_Number],
													splittedData[statusOfCin] });
								}

							}

							// Both deposit lists are re-sorted by their comparators after every
							// segment, so rows keep the comparators' order as they arrive.
							if (binDedDataList != null) {
								Collections.sort(binDedDataList,
										new BINDateComparator());
							}

							if (cinDedDataList != null) {
								Collections.sort(cinDedDataList,
										new DateFieldComparator());
							}

							// The three table models are rebuilt from the full lists after each
							// segment and replace the bean's previous tables. The final segment
							// therefore leaves the complete tables in place.
							if (taxDedDataList != null) {
								Object[][] taxDedData = new Object[taxDedDataList
										.size()][];
								for (int l = 0; l < taxDedDataList.size(); l++) {
									taxDedData[l] = taxDedDataList
											.get(l);
								}
								taxDedTableModel = new DefaultTableModel(
										taxDedData, taxDedColumnNames);
								if (form16Bean[0] == null) {
									form16Bean[0] = new Form16Bean();
								}
								form16Bean[0] = Form16Bean.deductedTax(
										form16Bean[0], taxDedTableModel);
							}

							if (binDedDataList != null) {

								Object[][] binDedData = new Object[binDedDataList
										.size()][];
								for (int j = 0; j < binDedDataList.size(); j++) {
									binDedData[j] = binDedDataList
											.get(j);
								}
								binDedTableModel = new DefaultTableModel(
										binDedData, binDedColumnNames);
								if (form16Bean[0] == null) {
									form16Bean[0] = new Form16Bean();
								}
								form16Bean[0] = Form16Bean.deductedTax_BIN(
										form16Bean[0], binDedTableModel);
							}

							if (cinDedDataList != null) {

								Object[][] cinDedData = new Object[cinDedDataList
										.size()][];

								for (int k = 0; k < cinDedDataList.size(); k++) {
									cinDedData[k] = cinDedDataList
											.get(k);
								}
								cinDedTableModel = new DefaultTableModel(
										cinDedData, cinDedColumnNames);

								if (form16Bean[0] == null) {
									form16Bean[0] = new Form16Bean();
								}
								form16Bean[0] = Form16Bean.deductedTax_CIN(
										form16Bean[0], cinDedTableModel);
							}

						}
					}
				}
			}
		} catch (ParseException parseEx) {
			// Only date parsing errors are converted here. Number format, index and scale errors
			// from malformed fields propagate unchanged.
			throw new PDFCreationException(
					"Error while converting date into other format");

		} finally {
			// Only local references are cleared; the bean array returned below keeps everything
			// already written to it.
			body = null;
			footer = null;
			taxDedTableModel = null;
			binDedTableModel = null;
			cinDedTableModel = null;
			taxDedDataList = null;
			binDedDataList = null;
			cinDedDataList = null;
			taxDedColumnNames = null;
			binDedColumnNames = null;
			cinDedColumnNames = null;
			dataArray = null;
			inputLineStr = null;
			rowsData = null;
			quarterList = null;
			addressPart1 = null;
			addressPart2 = null;
			newLineString = null;
			consoFile = null;
		}
		// A one-element array whose element is null when no FH, FT or SP line was found.
		return form16Bean;
	}

	/**
	 * Reorders a yyyy-MM-dd date into dd-MM-yyyy, so 2016-04-07 becomes 07-04-2016. The string is
	 * split on hyphens, and the month is lowered by one because Calendar months count from zero.
	 * Fewer than three parts, or non-numeric parts, throw unchecked exceptions. GregorianCalendar
	 * is lenient by default, so an out-of-range day such as 2016-02-30 rolls over to 01-03-2016.
	 */
	private static String getPatternDate(String originalFormatDate) {

		String convertedDate = "";
		String[] splitDate = originalFormatDate.split("-");

		final int c_day = Integer.parseInt(splitDate[2]);
		final int c_month = Integer.parseInt(splitDate[1]) - 1;
		final int c_year = Integer.parseInt(splitDate[0]);

		GregorianCalendar dateConverted = new GregorianCalendar(c_year,
				c_month, c_day);

		SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
		fmt.setCalendar(dateConverted);
		convertedDate = fmt.format(dateConverted.getTime());
		return convertedDate;
	}

	/**
	 * True only for a non-null value that, once trimmed, is neither empty nor a single hyphen. The
	 * hyphen is the same placeholder this parser writes for absent values, so " - " also counts as
	 * empty.
	 */
	private static boolean isValidField(final String field) {
		boolean isValidField = false;
		if (field != null && !field.trim().isEmpty()
				&& !field.trim().equals("-")) {
			isValidField = true;
		}
		return isValidField;
	}
}
