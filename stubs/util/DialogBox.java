/*
 * Stand-in for DialogBox of the outside signing toolkit (package util), which no registry serves:
 * only the members that the utility calls, on plain Swing dialogs.
 */
package util;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class DialogBox 
{
	/**
	 * Ask for a password
	 * 
	 * @param parent the owner of the dialog
	 * @param message the question
	 * @param firstAsk true for the first question, false to warn after a wrong answer
	 * @return the password, or null when cancelled
	 */
	public static char[] askPassword(Component parent, String message, boolean firstAsk)
	{
		final JPasswordField passwordField = new JPasswordField(20);
		JOptionPane pane = new JOptionPane(new Object[] { message, passwordField },
				firstAsk ? JOptionPane.QUESTION_MESSAGE : JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
			private static final long serialVersionUID = 1L;

			@Override
			public void selectInitialValue() {
				passwordField.requestFocusInWindow();
			}
		};
		JDialog dialog = pane.createDialog(parent, "Password");
		dialog.setVisible(true);
		dialog.dispose();
		if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()))
		{
			return null;
		}
		return passwordField.getPassword();
	}

	/**
	 * Show a warning
	 */
	public static void showWarningBox(Component parent, String message)
	{
		JOptionPane.showMessageDialog(parent, message, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Show a message
	 */
	public static void showMessageBox(Component parent, String message)
	{
		JOptionPane.showMessageDialog(parent, message, "Message", JOptionPane.INFORMATION_MESSAGE);
	}
}
