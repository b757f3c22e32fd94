/*
 * Stand-in for KeyStoreTable of the outside signing toolkit (package util), which no registry serves:
 * a JTable listing the key entries of a loaded store, with the members that the utility calls.
 */
package util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class KeyStoreTable extends JTable 
{
	private static final long serialVersionUID = 1L;

	private final List<KeyStoreEntry> entries = new ArrayList<KeyStoreEntry>();

	/**
	 * @param keyStore the loaded store
	 * @throws KeyStoreException when the store cannot be read
	 * @throws CertificateException when an entry has no private key
	 */
	public KeyStoreTable(KeyStore keyStore) throws KeyStoreException, CertificateException
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Issued To", "Issued By", "Valid Till" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		for (String alias : Collections.list(keyStore.aliases()))
		{
			if (!keyStore.isKeyEntry(alias))
			{
				throw new CertificateException("There is no private key associated with the certificate " + alias);
			}
			X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
			KeyStoreEntry entry = new KeyStoreEntry(alias, certificate, keyStore);
			entries.add(entry);
			model.addRow(new Object[] { entry.getSubjectCN(),
					KeyStoreEntry.commonName(certificate.getIssuerX500Principal().getName()),
					dateFormat.format(certificate.getNotAfter()) });
		}
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * @return the entry of the selected row, or null when no row is selected
	 */
	public KeyStoreEntry getSelectedEntry()
	{
		int row = getSelectedRow();
		return row < 0 ? null : entries.get(convertRowIndexToModel(row));
	}
}
