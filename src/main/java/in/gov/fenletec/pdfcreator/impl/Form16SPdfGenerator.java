/*
 * Turns the rows of one deductee into a PDF through the Form 16 or Form 16A exporter. Both methods
 * wrap the strings in a FormRequest, pass it with a fresh FormResponse, and return the file name
 * the exporter leaves in the response.
 */
package in.gov.fenletec.pdfcreator.impl;

import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.exporter.impl.Form16AExporter;
import in.gov.fenletec.exporter.impl.Form16Exporter;
import in.gov.fenletec.pdfcreator.IPDFCreator;

/**
 * Hands the rows of one deductee to the Form 16 or Form 16A exporter.
 */
public class Form16SPdfGenerator implements IPDFCreator 
{
	@Override
	public String createForm16PDF(String body, String headerFooter, String outputFolderPath, boolean withDigitalSignature) throws PDFCreationException 
	{
		FormRequest formRequest = new FormRequest(body, headerFooter, outputFolderPath);
		// The name is read from whatever response the exporter returns; a FormResponse whose name
		// was never set gives "".
		return Form16Exporter.exportForm(formRequest, new FormResponse(), withDigitalSignature).getOutputFileName();
	}

	@Override
	public String createForm16APDF(String body, String headerFooter, String outputFolderPath, boolean withDigitalSignature) throws PDFCreationException 
	{
		FormRequest formRequest = new FormRequest(body, headerFooter, outputFolderPath);
		return Form16AExporter.exportForm(formRequest, new FormResponse(), withDigitalSignature).getOutputFileName();
	}
}
