package in.gov.fenletec.beans;

/**
 * The name of the PDF generated for one deductee, "" when none.
 */
public class FormResponse 
{
	private String outputFileName = "";

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}
}
