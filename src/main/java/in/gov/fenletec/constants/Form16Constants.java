/*
 * Holds the string constants for the Form-16 report, parallel to the Form-16A ones in Constants:
 * JasperReports design, compiled and filled paths for the main form and its tax, CIN and BIN
 * tables, those tables' column labels, and a second main-form triple whose file names carry
 * FY2021. The F16 prefix keeps these names apart from Constants, whose sub-table paths and labels
 * carry no prefix.
 */
package in.gov.fenletec.constants;

public class Form16Constants 
{
	public static final String F16_INITIAL_FILE_PATH = "/resources/Form-16.jrxml";
	public static final String F16_COMPILED_FILE_PATH = "/resources/Form-16.jasper";
	public static final String F16_JRPRINT_FILE_PATH = "/resources/Form-16.jrprint";
	
	public static final String F16_TAX_TABLE_FILE_PATH = "/resources/F16Tax_Deducted.jrxml";
	public static final String F16_TAX_TABLE_COMPILED_PATH = "/resources/F16Tax_Deducted.jasper";
	public static final String F16_TAX_TABLE_JRPRINT_PATH = "/resources/F16Tax_Deducted.jrprint";
	
	public static final String F16_CIN_TABLE_FILE_PATH = "/resources/F16CIN_Tax_Deducted.jrxml";
	public static final String F16_CIN_TABLE_COMPILED_PATH = "/resources/F16CIN_Tax_Deducted.jasper";
	public static final String F16_CIN_TABLE_JRPRINT_PATH = "/resources/F16CIN_Tax_Deducted.jrprint";
	
	public static final String F16_BIN_TABLE_FILE_PATH = "/resources/F16BIN_Tax_Deducted.jrxml";
	public static final String F16_BIN_TABLE_COMPILED_PATH = "/resources/F16BIN_Tax_Deducted.jasper";
	public static final String F16_BIN_TABLE_JRPRINT_PATH = "/resources/F16BIN_Tax_Deducted.jrprint";
	
	/**
	 * The Form-16 tax table has two columns beyond the four of the Form-16A tax table in
	 * Constants: booking status and amount paid.
	 */
	public static final String F16TAX_DEDUCTED_COL_QUARTER = "Quarter";
	public static final String F16TAX_DEDUCTED_COL_RECIEPT = "Reciept Numbers";
	public static final String F16TAX_DEDUCTED_COL_DEDUCTION = "Tax Deducted";
	public static final String F16TAX_DEDUCTED_COL_DEPOSIT = "Tax Deposited";
	public static final String F16TAX_DEDUCTED_COL_BOOK_STATUS = "Status of Booking";
	public static final String F16TAX_DEDUCTED_COL_AMOUNT_PAID = "Amount Paid";
	
	/**
	 * These BIN and CIN labels repeat the texts of their Constants counterparts, but as separate
	 * constants they can diverge without affecting Form-16A.
	 */
	public static final String F16BIN_COL_TAX_DEPOSITED="Tax Deposited";
	public static final String F16BIN_COL_RECIEPT="Receipt Numbers";
	public static final String F16BIN_COL_DDO_SEQUENCE="DDO Sequence Number";
	public static final String F16BIN_COL_DEPOSIT_DATE="Deposit Date";
	public static final String F16BIN_COL_BOOK_STATUS="Booking Status";
	
	public static final String F16CIN_COL_TAX_DEPOSITED="Tax Deposited";
	public static final String F16CIN_COL_BSR_CODE="BSR Code";
	public static final String F16CIN_COL_DEPOSIT_DATE="Deposit Date";
	public static final String F16CIN_COL_CHALLAN_NUM="Challan Serial Number";
	public static final String F16CIN_COL_BOOK_STATUS="Booking Status";
	
	/**
	 * An alternative main-form triple alongside the one above; the sub-table paths have no FY2021
	 * counterpart here.
	 */
	public static final String F16_INITIAL_FILE_PATH_2021 = "/resources/Form-16_FY2021.jrxml";
	public static final String F16_COMPILED_FILE_PATH_2021 = "/resources/Form-16_FY2021.jasper";
	public static final String F16_JRPRINT_FILE_PATH_2021 = "/resources/Form-16_FY2021.jrprint";
}
