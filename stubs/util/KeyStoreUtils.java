/*
 * Stand-in for KeyStoreUtils of the outside signing toolkit (package util), which no registry serves:
 * only the member that the utility calls, on the JDK's PKCS12 key store.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

public class KeyStoreUtils 
{
	/**
	 * Load a P12/PFX soft token
	 * 
	 * @param file the .p12 or .pfx file
	 * @param password its password
	 * @return the loaded store, or null when the password is wrong or the file cannot be read
	 * @throws KeyStoreException when PKCS12 stores are not supported
	 */
	public static KeyStore getPKCS12Store(File file, char[] password) throws KeyStoreException
	{
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(file))
		{
			keyStore.load(in, password);
			return keyStore;
		}
		catch (IOException | GeneralSecurityException e)
		{
			return null;
		}
	}
}
