package in.gov.fenletec.beans;

/**
 * The rows of one deductee and where its PDF is written.
 */
public class FormRequest 
{
	private String body;
	private String footer;
	private String outputFolderPath;

	/**
	 * @param body the SP rows of one deductee
	 * @param footer the FH and FT rows of the file
	 * @param outputFolderPath the folder the PDF is written to
	 */
	public FormRequest(String body, String footer, String outputFolderPath)
	{
		this.body = body;
		this.footer = footer;
		this.outputFolderPath = outputFolderPath;
	}

	public String getBody() {
		return body;
	}

	public String getFooter() {
		return footer;
	}

	public String getOutputFolderPath() {
		return outputFolderPath;
	}
}
