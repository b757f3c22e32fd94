/*
 * Tests that drive a PDFSigner window as a user would. They find its buttons and text fields by
 * walking the component tree, and a background thread answers each modal dialog while the test
 * thread clicks. Because a modal dialog blocks the click that opened it until the dialog closes,
 * the list of dialog texts is complete once the click returns. The tests cover the layout, the
 * version check of an input file, Proceed on a password-protected zip, and View Certificate after
 * Browse is cancelled.
 */
package in.gov.fenletec.pdfgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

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

	/**
	 * The search is depth-first in the order components were added, so indexes into found follow
	 * that order. The container passed in is not itself tested. A component that is also a
	 * Container is both collected and searched.
	 */
	static <T extends Component> void collect(Container container, Class<T> type, List<T> found)
	{
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
			{
				found.add(type.cast(component));
			}
			if (component instanceof Container)
			{
				collect((Container) component, type, found);
			}
		}
	}

	/**
	 * @return the index-th of the window's buttons that carry the text and an action
	 */
	static JButton button(Container window, String text, int index)
	{
		List<JButton> buttons = new ArrayList<JButton>();
		collect(window, JButton.class, buttons);
		List<JButton> matching = new ArrayList<JButton>();
		for (JButton button : buttons)
		{
			// Only buttons with an action listener count, so a label shared with an inert button
			// does not shift the index. get throws IndexOutOfBoundsException when fewer buttons
			// match.
			if (button.getText().equals(text) && button.getActionListeners().length > 0)
			{
				matching.add(button);
			}
		}
		return matching.get(index);
	}

	/**
	 * Answers the modal dialogs that open next, one answer each, from another thread, as a user would:
	 * a file chooser gets the path of the file to choose ("" cancels it), a password prompt gets the password,
	 * any other dialog the text of the button to press.
	 * 
	 * @return the texts of the dialogs answered, filled in while they open
	 */
	static List<String> answer(final String... answers)
	{
		// The list is synchronized because the event dispatch thread adds entries while the test
		// thread reads them.
		final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
		Thread thread = new Thread() {
			public void run() {
				// answered.add returns false for a window seen before, so a dialog that stays
				// showing is not answered twice. Every new showing dialog found in one scan is
				// marked, but only the last of them is answered.
				Set<Window> answered = new HashSet<Window>();
				try {
					for (final String answer : answers) {
						JDialog dialog = null;
						// The thread polls every 100 ms for up to 30 s per answer. If no new
						// dialog shows up, dialog stays null, getContentPane throws inside
						// invokeAndWait, and the catch below ends the thread, dropping the
						// remaining answers.
						for (long end = System.currentTimeMillis() + 30000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
							for (Window window : Window.getWindows()) {
								if (window instanceof JDialog && window.isShowing() && answered.add(window)) {
									dialog = (JDialog) window;
								}
							}
						}
						final JDialog current = dialog;
						// Labels, the chooser and the buttons are read and clicked on the event
						// dispatch thread. The next answer does not start its search until this
						// click has returned.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								List<JLabel> labels = new ArrayList<JLabel>();
								collect(current.getContentPane(), JLabel.class, labels);
								StringBuilder text = new StringBuilder();
								for (JLabel label : labels) {
									text.append(label.getText()).append('\n');
								}
								// Each label becomes one line, so a message split over several
								// labels is matched with "\n" between its lines.
								shown.add(text.toString());
								List<JFileChooser> choosers = new ArrayList<JFileChooser>();
								collect(current.getContentPane(), JFileChooser.class, choosers);
								List<JPasswordField> passwords = new ArrayList<JPasswordField>();
								collect(current.getContentPane(), JPasswordField.class, passwords);
								// The checks run in order: a file chooser first, then a password
								// field, and otherwise the buttons.
								if (!choosers.isEmpty()) {
									if (answer.isEmpty()) {
										choosers.get(0).cancelSelection();
									} else {
										choosers.get(0).setSelectedFile(new File(answer));
										choosers.get(0).approveSelection();
									}
								} else if (!passwords.isEmpty()) {
									passwords.get(0).setText(answer);
									button(current, "OK", 0).doClick();
								} else {
									List<AbstractButton> buttons = new ArrayList<AbstractButton>();
									collect(current.getContentPane(), AbstractButton.class, buttons);
									for (AbstractButton button : buttons) {
										// Every button whose text equals the answer is clicked.
										// Buttons without text are skipped.
										if (button.getText() != null && button.getText().equals(answer)) {
											button.doClick();
										}
									}
								}
							}
						});
					}
				} catch (Exception e) {
					// the dialog did not open: the test's own checks fail
				}
			}
		};
		// As a daemon, a thread still waiting for a dialog does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return shown;
	}

	@Test
	public void windowIsLaidOutWithProceedAndCancel()
	{
		PDFSigner window = new PDFSigner();
		assertEquals("View Certificate", button(window.getContentPane(), "View Certificate", 0).getText());
		assertEquals("Proceed", button(window.getContentPane(), "Proceed", 0).getText());
		assertEquals("Cancel", button(window.getContentPane(), "Cancel", 0).getText());
		// The window is expected to open wider than 600 and taller than 500.
		assertTrue(window.getWidth() > 600 && window.getHeight() > 500);
		window.dispose();
	}

	@Test
	public void onlyFilesOfVersionV21AreAccepted() throws Exception
	{
		PDFSigner window = new PDFSigner();
		assertTrue(window.checkFileVersion(CreatePDFTaskTest.input(folder, "form16a.txt", "", "").getPath()));
		// Changing only the version field of the FT row makes the check return false.
		assertFalse(window.checkFileVersion(CreatePDFTaskTest.input(folder, "form16a.txt", "FT^V2.1^", "FT^V1.2^").getPath()));
		window.dispose();
	}

	@Test
	public void proceedChecksTheSignatureOfAFileInAFolderTypedIn() throws Exception
	{
		File text = CreatePDFTaskTest.input(folder, "form16a.txt", "", "");
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		parameters.setPassword("secret");
		File zip = new File(folder.getRoot(), "form16a.zip");
		new ZipFile(zip).addFile(text, parameters);

		PDFSigner window = new PDFSigner();
		List<JTextField> fields = new ArrayList<JTextField>();
		collect(window.getContentPane(), JTextField.class, fields);
		// the P12 path first, then the input file, its password and the output folder
		String[] typed = { "", zip.getPath(), "secret", folder.newFolder().getPath() };
		// The loop starts at 1, so the P12 field stays empty. Each field gets an Enter key
		// release, so its key listeners act on the text just set.
		for (int field = 1; field < typed.length; field++)
		{
			fields.get(field).setText(typed[field]);
			for (KeyListener listener : fields.get(field).getKeyListeners())
			{
				listener.keyReleased(new KeyEvent(fields.get(field), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		}
		// With no key file, the window asks whether to continue without a digital signature, and
		// "Yes" answers that. "OK" closes the result message, which is expected to call the test's
		// zip tampered and report zero PDFs.
		List<String> shown = answer("Yes", "OK");
		button(window.getContentPane(), "Proceed", 0).doClick();

		assertEquals(2, shown.size());
		assertTrue(shown.get(0), shown.get(0).contains("continue without Digital Signature"));
		assertTrue(shown.get(1), shown.get(1).contains("The input file form16a.zip is tampered\n0 PDFs are generated sucessfully."));
		window.dispose();
	}

	@Test
	public void viewCertificateShowsTheStoreEntryAfterTheSoftTokenBrowseIsCancelled() throws Exception
	{
		KeyStore.PrivateKeyEntry signer = CreatePDFTaskTest.signer("RSA", "SHA256withRSA");
		PDFSigner window = CreatePDFTaskTest.windowsStoreWindow(folder, signer);
		window.getStoreTable().setRowSelectionInterval(0, 0);
		// "" cancels the chooser that Browse opens, and "Close" dismisses the certificate dialog.
		// That second dialog is expected to show the subject of the selected store entry.
		List<String> shown = answer("", "Close");
		button(window.getContentPane(), "Browse", 0).doClick();
		button(window.getContentPane(), "View Certificate", 0).doClick();

		assertEquals(2, shown.size());
		assertTrue(shown.get(1), shown.get(1).contains("CN=Test Signer"));
		window.dispose();
	}
}
