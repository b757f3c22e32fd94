/*
 * Holds shared string constants for the Form-16A report: a properties file path, form-type tags,
 * JasperReports file paths for the main form and each sub-table, those tables' column labels, and
 * identifier and version strings. Every field is a static final String literal, so the compiler
 * copies the values into the classes that read them, and changing one needs those classes rebuilt.
 */
package in.gov.fenletec.constants;

public class Constants 
{
	/**
	 * Unlike the report paths, this has no leading slash, so Class.getResource would resolve it
	 * against the caller's package rather than the classpath root.
	 */
	public static final String PROPERTIES_FILE = "resources/tds.properties";
	
	/**
	 * The Form-16 report paths live in Form16Constants, while the unprefixed paths below name the
	 * Form-16A report.
	 */
	public static final String FORM_16_TYPE = "FORM16";
	
	public static final String FORM_16A_TYPE = "FORM16A";
	
	/**
	 * Each report appears as a triple following JasperReports conventions: .jrxml design source,
	 * .jasper compiled design and .jrprint filled output, each an absolute classpath name.
	 */
	public static final String INITIAL_FILE_PATH = "/resources/Form-16A.jrxml";
	public static final String COMPILED_FILE_PATH = "/resources/Form-16A.jasper";
	public static final String JRPRINT_FILE_PATH = "/resources/Form-16A.jrprint";
	
	public static final String PAYMENT_TABLE_FILE_PATH = "/resources/Payment_Summary.jrxml";
	public static final String PAYMENT_TABLE_COMPILED_PATH = "/resources/Payment_Summary.jasper";
	public static final String PAYMENT_TABLE_JRPRINT_PATH = "/resources/Payment_Summary.jrprint";
	
	public static final String TAX_TABLE_FILE_PATH = "/resources/Tax_Deducted.jrxml";
	public static final String TAX_TABLE_COMPILED_PATH = "/resources/Tax_Deducted.jasper";
	public static final String TAX_TABLE_JRPRINT_PATH = "/resources/Tax_Deducted.jrprint";
	
	public static final String CIN_TABLE_FILE_PATH = "/resources/CIN_Tax_Deducted.jrxml";
	public static final String CIN_TABLE_COMPILED_PATH = "/resources/CIN_Tax_Deducted.jasper";
	public static final String CIN_TABLE_JRPRINT_PATH = "/resources/CIN_Tax_Deducted.jrprint";
	
	public static final String BIN_TABLE_FILE_PATH = "/resources/BIN_Tax_Deducted.jrxml";
	public static final String BIN_TABLE_COMPILED_PATH = "/resources/BIN_Tax_Deducted.jasper";
	public static final String BIN_TABLE_JRPRINT_PATH = "/resources/BIN_Tax_Deducted.jrprint";
	
	public static final String VERIFICATION_FILE_PATH = "/resources/Verification.jrxml";
	public static final String VERIFICATION_COMPILED_PATH = "/resources/Verification.jasper";
	public static final String VERIFICATION_JRPRINT_PATH = "/resources/Verification.jrprint";
	
	public static final String PAYMENT_COL_AMOUNT = "Amount paid/credited";
	public static final String PAYMENT_COL_NATURE = "Nature of Payment";
	public static final String PAYMENT_COL_DATE = "Date of payment";
	public static final String PAYMENT_COL_BOOK_STATUS = "Status of Booking";
	public static final String PAYMENT_COL_REFERENCE_NO = "Reference No";
	
	public static final String TAX_DEDUCTED_COL_QUARTER = "Quarter";
	public static final String TAX_DEDUCTED_COL_RECIEPT = "Reciept Numbers";
	public static final String TAX_DEDUCTED_COL_DEDUCTION = "Tax Deducted";
	public static final String TAX_DEDUCTED_COL_DEPOSIT = "Tax Deposited";
	
	
	/**
	 * Labels such as "Tax Deposited" and "Booking Status" repeat across tables, yet each table has
	 * its own constant, so one can change alone.
	 */
	public static final String BIN_COL_TAX_DEPOSITED="Tax Deposited";
	public static final String BIN_COL_RECIEPT="Receipt Numbers";
	public static final String BIN_COL_DDO_SEQUENCE="DDO Sequence Number";
	public static final String BIN_COL_DEPOSIT_DATE="Deposit Date";
	public static final String BIN_COL_BOOK_STATUS="Booking Status";
	
	public static final String CIN_COL_TAX_DEPOSITED="Tax Deposited";
	public static final String CIN_COL_BSR_CODE="BSR Code";
	public static final String CIN_COL_DEPOSIT_DATE="Deposit Date";
	public static final String CIN_COL_CHALLAN_NUM="Challan Serial Number";
	public static final String CIN_COL_BOOK_STATUS="Booking Status";
	

	public static final String BARCODE_SALT = "BARCODE_SALT_PLACEHOLDER";
	
	public static final String CPC_IDENTIFIER= "TDSCPC";
	
	/**
	 * INPUT_FILE_VERSION and LATEST_INPUT_FILE_VERSION hold distinct values.
	 */
	public static final String CONVERTER_VERSION = "V1.1";
	
	public static final String INPUT_FILE_VERSION = "V1.2";
	
	public static final String LATEST_INPUT_FILE_VERSION = "V2.1";
}
