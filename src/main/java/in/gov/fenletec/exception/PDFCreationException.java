package in.gov.fenletec.exception;

/**
 * Raised when a PDF cannot be created from the input file.
 */
public class PDFCreationException extends Exception 
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 */
	public PDFCreationException(String message)
	{
		super(message);
	}
}
