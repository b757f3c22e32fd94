/*
 * Stand-in for KeyStoreEntry of the outside signing toolkit (package util), which no registry serves:
 * one certificate entry of a loaded key store, with the members that the utility calls.
 */
package util;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class KeyStoreEntry 
{
	private final String alias;
	private final X509Certificate certificate;
	private final KeyStore loadedKeyStore;

	public KeyStoreEntry(String alias, X509Certificate certificate, KeyStore loadedKeyStore)
	{
		this.alias = alias;
		this.certificate = certificate;
		this.loadedKeyStore = loadedKeyStore;
	}

	public String getAlias() {
		return alias;
	}

	/**
	 * @return the common name of the certificate's subject, or the whole subject when it has none
	 */
	public String getSubjectCN() {
		return commonName(certificate.getSubjectX500Principal().getName());
	}

	public KeyStore getLoadedKeyStore() {
		return loadedKeyStore;
	}

	static String commonName(String distinguishedName) {
		try {
			for (Rdn rdn : new LdapName(distinguishedName).getRdns()) {
				if (rdn.getType().equalsIgnoreCase("CN")) {
					return rdn.getValue().toString();
				}
			}
		} catch (InvalidNameException e) {
			// fall back to the whole name
		}
		return distinguishedName;
	}
}
