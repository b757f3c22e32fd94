package in.gov.fenletec.pdfgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window and its checks of an input file.
 */
public class PDFSignerTest 
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static void collectButtons(Container container, List<String> buttons)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof JButton && ((JButton) component).getActionListeners().length > 0)
			{
				buttons.add(((JButton) component).getText());
			}
			if (component instanceof Container)
			{
				collectButtons((Container) component, buttons);
			}
		}
	}

	@Test
	public void windowIsLaidOutWithProceedAndCancel()
	{
		PDFSigner window = new PDFSigner();
		List<String> buttons = new ArrayList<String>();
		collectButtons(window.getContentPane(), buttons);

		assertTrue(buttons.toString(), buttons.contains("Proceed") && buttons.contains("Cancel") && buttons.contains("View Certificate"));
		assertTrue(window.getWidth() > 600 && window.getHeight() > 500);
		window.dispose();
	}

	@Test
	public void onlyFilesOfVersionV21AreAccepted() throws Exception
	{
		PDFSigner window = new PDFSigner();
		assertTrue(window.checkFileVersion(CreatePDFTaskTest.input(folder, "form16a.txt", "", "").getPath()));
		assertFalse(window.checkFileVersion(CreatePDFTaskTest.input(folder, "form16a.txt", "FT^V2.1^", "FT^V1.2^").getPath()));
		window.dispose();
	}
}
