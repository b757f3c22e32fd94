/*
 * Stand-in for CertViewer of the outside signing toolkit (package emascertviewer), which no registry serves:
 * a dialog showing a certificate's subject, issuer, serial number and validity.
 */
package emascertviewer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.security.cert.X509Certificate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CertViewer extends JDialog 
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param owner the window the dialog belongs to
	 * @param certificate the certificate shown
	 */
	public CertViewer(Frame owner, X509Certificate certificate)
	{
		super(owner, "Certificate", true);
		JPanel details = new JPanel(new GridLayout(0, 2, 10, 5));
		details.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		String[][] rows = {
				{ "Issued To", certificate.getSubjectX500Principal().getName() },
				{ "Issued By", certificate.getIssuerX500Principal().getName() },
				{ "Serial Number", certificate.getSerialNumber().toString(16).toUpperCase() },
				{ "Valid From", certificate.getNotBefore().toString() },
				{ "Valid Till", certificate.getNotAfter().toString() } };
		for (String[] row : rows)
		{
			details.add(new JLabel(row[0]));
			details.add(new JLabel(row[1]));
		}
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispatchEvent(new WindowEvent(CertViewer.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		getContentPane().add(details, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}
}
