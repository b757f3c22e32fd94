/*
 * Stand-in for the Windows certificate store (provider SunMSCAPI, key store WINDOWS-MY), which exists
 * only on Windows: its WINDOWS-MY store serves the entries of a PKCS12 file named by the system
 * properties windows.store.file and windows.store.password. It is installed by starting Java with
 * -Djava.security.properties=stubs/windows-store.security, and main starts the utility as on Windows
 * (see README.md).
 */
package mscapi;

import in.gov.fenletec.pdfgenerator.PDFSigner;

import java.awt.GraphicsEnvironment;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi;

public class WindowsStoreProvider extends Provider 
{
	private static final long serialVersionUID = 1L;

	public WindowsStoreProvider()
	{
		super("SunMSCAPI", "1.0", "Stand-in for the Windows certificate store, on a PKCS12 file");
		put("KeyStore.WINDOWS-MY", Store.class.getName());
	}

	/**
	 * Start the utility with os.name set to a Windows name, as PDFSigner checks it. Set on the command
	 * line, the JDK's own start of AWT would look for Windows libraries: AWT is started first.
	 */
	public static void main(String[] args)
	{
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		System.setProperty("os.name", "Windows 10");
		PDFSigner.main(args);
	}

	/**
	 * The personal store: the entries of the PKCS12 file, read through Bouncy Castle's PKCS12 store.
	 */
	public static class Store extends PKCS12KeyStoreSpi.BCPKCS12KeyStore 
	{
		private char[] password;

		@Override
		public void engineLoad(InputStream stream, char[] ignored) throws IOException, NoSuchAlgorithmException, CertificateException
		{
			password = System.getProperty("windows.store.password", "").toCharArray();
			try (InputStream in = new FileInputStream(System.getProperty("windows.store.file")))
			{
				super.engineLoad(in, password);
			}
		}

		/**
		 * The Windows store asks no password for a key: the file's password is used.
		 */
		@Override
		public Key engineGetKey(String alias, char[] ignored) throws NoSuchAlgorithmException, UnrecoverableKeyException
		{
			return super.engineGetKey(alias, password);
		}
	}
}
