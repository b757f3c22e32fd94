package in.gov.fenletec.pdfcreator;

import in.gov.fenletec.exception.PDFCreationException;

/**
 * Creates the PDF of one deductee.
 */
public interface IPDFCreator 
{
	/**
	 * Create the Form 16 PDF
	 * 
	 * @param body the SP rows of one deductee
	 * @param headerFooter the FH and FT rows
	 * @param outputFolderPath the folder the PDF is written to
	 * @param withDigitalSignature whether the PDF will be signed
	 * @return the name of the PDF created
	 * @throws PDFCreationException
	 */
	String createForm16PDF(String body, String headerFooter, String outputFolderPath, boolean withDigitalSignature) throws PDFCreationException;

	/**
	 * Create the Form 16A PDF
	 * 
	 * @param body the SP rows of one deductee
	 * @param headerFooter the FH and FT rows
	 * @param outputFolderPath the folder the PDF is written to
	 * @param withDigitalSignature whether the PDF will be signed
	 * @return the name of the PDF created
	 * @throws PDFCreationException
	 */
	String createForm16APDF(String body, String headerFooter, String outputFolderPath, boolean withDigitalSignature) throws PDFCreationException;
}
