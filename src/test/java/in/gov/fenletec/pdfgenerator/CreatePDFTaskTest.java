/*
 * Tests that call CreatePDFTask.doInBackground directly on the test thread, feed it text files
 * from the test resources, and read the PDFs back with iText to check their text and signatures.
 * The helpers copy a resource into a temporary file with one substring replaced, build a
 * self-signed key and certificate with Bouncy Castle, save them in a PKCS12 file, and open a
 * PDFSigner whose WINDOWS-MY store serves that file. The signing key reaches the task in one of
 * three ways: passed in directly, through a row selected in the window's store table, or through a
 * key file chosen with the window's Browse button.
 */
package in.gov.fenletec.pdfgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.security.PdfPKCS7;

import in.gov.fenletec.exception.PDFCreationException;
import mscapi.WindowsStoreProvider;

/**
 * Conversion of TRACES text files to PDF, and signing of the PDFs, as PDFSigner starts them
 * once a file has passed its version and signature checks.
 */
public class CreatePDFTaskTest 
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * iText numbers pages from 1. A newline follows each page's text, so an expected string that
	 * contains "\n" matches lines within one page.
	 */
	static String text(File pdf) throws Exception
	{
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
		{
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		}
		reader.close();
		return text.toString();
	}

	/**
	 * With an empty from and an empty to, the content is copied unchanged, because replacing the
	 * empty string with the empty string inserts nothing. The copy gets a generated name in the
	 * temporary folder.
	 */
	static File input(TemporaryFolder folder, String resource, String from, String to) throws Exception
	{
		String content = new String(Files.readAllBytes(Paths.get(CreatePDFTaskTest.class.getResource("/" + resource).toURI())), StandardCharsets.UTF_8);
		File file = folder.newFile();
		Files.write(file.toPath(), content.replace(from, to).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * The certificate is self-signed, with the same name as subject and issuer. It is valid from
	 * one day (86400000 ms) before now until 365 days after, and it is the only certificate in the
	 * returned chain. The key and signature algorithms must belong together, as with RSA and
	 * SHA256withRSA.
	 */
	static KeyStore.PrivateKeyEntry signer(String keyAlgorithm, String signatureAlgorithm) throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance(keyAlgorithm);
		KeyPair keyPair = generator.generateKeyPair();
		X500Name name = new X500Name("CN=Test Signer, O=Example, C=IN");
		Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
				BigInteger.TEN, new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L * 365),
				name, keyPair.getPublic()).build(new JcaContentSignerBuilder(signatureAlgorithm).build(keyPair.getPrivate())));
		return new KeyStore.PrivateKeyEntry(keyPair.getPrivate(), new Certificate[] { certificate });
	}

	/**
	 * The key goes in under the alias "signer", with one password for both the entry and the file.
	 * newFile with a fixed name throws if the file already exists, so this can run only once per
	 * test folder.
	 */
	static File p12(TemporaryFolder folder, KeyStore.PrivateKeyEntry signer) throws Exception
	{
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		p12.load(null, null);
		p12.setKeyEntry("signer", signer.getPrivateKey(), "secret".toCharArray(), signer.getCertificateChain());
		File p12File = folder.newFile("signer.p12");
		try (FileOutputStream out = new FileOutputStream(p12File))
		{
			p12.store(out, "secret".toCharArray());
		}
		return p12File;
	}

	/**
	 * @return the window as it opens on Windows, its certificate store holding the signer
	 */
	static PDFSigner windowsStoreWindow(TemporaryFolder folder, KeyStore.PrivateKeyEntry signer) throws Exception
	{
		// The store reads both properties each time it is loaded. Security.addProvider returns -1
		// without replacing anything when a provider of that name is already installed, so a later
		// call in the same JVM keeps the first instance, which still reads the new file.
		System.setProperty("windows.store.file", p12(folder, signer).getPath());
		System.setProperty("windows.store.password", "secret");
		Security.addProvider(new WindowsStoreProvider());
		// AWT is initialised while os.name still holds its real value, before the property is
		// changed. WindowsStoreProvider.main uses the same order.
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		String osName = System.getProperty("os.name");
		// The window is built while os.name names Windows. The finally block restores the real
		// value even when the constructor throws.
		System.setProperty("os.name", "Windows 10");
		try
		{
			return new PDFSigner();
		}
		finally
		{
			System.setProperty("os.name", osName);
		}
	}

	/**
	 * The PDF must carry exactly one signature, the signature must verify, its signing certificate
	 * must be the given one, and its field must lie on the last page.
	 */
	static void assertSignedBy(File pdf, Certificate certificate) throws Exception
	{
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		AcroFields fields = reader.getAcroFields();
		List<String> names = fields.getSignatureNames();
		assertEquals(1, names.size());
		PdfPKCS7 pkcs7 = fields.verifySignature(names.get(0));
		assertTrue(pkcs7.verify());
		assertEquals(certificate, pkcs7.getSigningCertificate());
		assertEquals(reader.getNumberOfPages(), fields.getFieldPositions(names.get(0)).get(0).page);
		reader.close();
	}

	@Test
	public void form16AFileGivesOnePdfPerDeductee() throws Exception
	{
		File output = folder.newFolder();
		// The arguments are the input path, the signing flag (false here) and the output folder.
		// Key, chain and window may all be null when the task does not sign. The result lists the
		// names of the created files.
		List<String> files = new CreatePDFTask(input(folder, "form16a.txt", "", "").getPath(), false, output, null, null, null).doInBackground();

		// The task writes one PDF per deductee, named from the PAN, the quarter and the assessment
		// year, in the order the deductees appear in the input.
		assertEquals(Arrays.asList("AAAPA1111A_Q1_2020-21.pdf", "BBBPB2222B_Q1_2020-21.pdf"), files);
		String pdf = text(new File(output, files.get(0)));
		// The payment lines are expected oldest first, so REF2 comes before REF1, with the challan
		// lines in the same order. The total 3000.00 + 5000.00 = 8000.00 is also written in words.
		for (String expected : new String[] { "FORM NO. 16A", "ABC Traders Pvt Ltd", "AAACA1234A MUMA12345A AAAPA1111A",
				"Anil Sharma", "CIT (TDS) Mumbai 2020-21 (Q1) 01-Apr-2020 30-Jun-2020",
				"30000.00 194J 20-04-2020 F REF2\n50000.00 194J 15-06-2020 F REF1", "Q1 QRCPT001 5000.00 5000.00",
				"3000.00 0510308 06-05-2020 00007 F 20-04-2020\n5000.00 0510308 05-07-2020 00012 F 15-06-2020",
				"8000.00 (Eight Thousand Only)", "CERT001", "I, Ramesh Kumar, son/daughter of Suresh Kumar", "Place Mumbai" })
		{
			assertTrue(expected, pdf.contains(expected));
		}
		// Each PDF carries only its own deductee: the first file must not contain the second
		// deductee's PAN.
		assertFalse(pdf.contains("BBBPB2222B"));
		// The second deductee paid by book entry, and those lines are expected ordered by deposit
		// date.
		assertTrue(text(new File(output, files.get(1))).contains(
				"1500.00 BIN0002 00012 07-05-2020 F\n2000.00 BIN0001 00045 07-06-2020 F"));
	}

	@Test
	public void form16FileIsFilledFromTheTemplateOfItsAssessmentYear() throws Exception
	{
		File output = folder.newFolder();
		List<String> files = new CreatePDFTask(input(folder, "form16.txt", "", "").getPath(), false, output, null, null, null).doInBackground();

		// Form 16 file names carry no quarter, only the PAN and the assessment year.
		assertEquals(Arrays.asList("CCCPC3333C_2020-21.pdf", "DDDPD4444D_2020-21.pdf"), files);
		String pdf = text(new File(output, files.get(0)));
		for (String expected : new String[] { "FORM NO. 16", "AAACA1234A MUMA12345A CCCPC3333C", "Chitra Iyer",
				"CIT (TDS) Mumbai 2020-21 01-Apr-2019 31-Mar-2020", "Q1 QRCPT101 9000.00 9000.00 F 85000.00",
				"Q2 QRCPT102 12000.00 12000.00 F 50000.00", "9000.00 0510308 07-06-2019 00031 F",
				"21000.00 (Twenty One Thousand Only)", "CERT101" })
		{
			assertTrue(expected, pdf.contains(expected));
		}
		// Changing the year field of the FH row by three moves the files to a later assessment
		// year. Its template mentions section 194P, and the earlier template does not. The second
		// run writes into the same folder without name clashes because its file names differ.
		assertFalse(pdf.contains("194P"));

		files = new CreatePDFTask(input(folder, "form16.txt", "^2020^", "^2023^").getPath(), false, output, null, null, null).doInBackground();
		assertEquals(Arrays.asList("CCCPC3333C_2023-24.pdf", "DDDPD4444D_2023-24.pdf"), files);
		assertTrue(text(new File(output, files.get(1))).contains("section 194P"));
	}

	@Test
	public void pdfsAreSignedWithTheSoftTokenKey() throws Exception
	{
		KeyStore.PrivateKeyEntry signer = signer("RSA", "SHA256withRSA");
		File output = folder.newFolder();
		// The key and chain passed in are used for signing, and the window is passed as well.
		List<String> files = new CreatePDFTask(input(folder, "form16a.txt", "", "").getPath(), true, output,
				signer.getPrivateKey(), signer.getCertificateChain(), new PDFSigner()).doInBackground();

		assertEquals(2, files.size());
		for (String file : files)
		{
			assertSignedBy(new File(output, file), signer.getCertificate());
		}
	}

	@Test
	public void pdfsAreSignedWithTheEntrySelectedInTheWindowsStore() throws Exception
	{
		KeyStore.PrivateKeyEntry signer = signer("RSA", "SHA256withRSA");
		PDFSigner frame = windowsStoreWindow(folder, signer);
		// Row 0 is the only entry in the store. Key and chain are null, so the task has to take
		// the selected entry from the window.
		frame.getStoreTable().setRowSelectionInterval(0, 0);

		File output = folder.newFolder();
		List<String> files = new CreatePDFTask(input(folder, "form16.txt", "", "").getPath(), true, output, null, null, frame).doInBackground();

		assertEquals(2, files.size());
		assertSignedBy(new File(output, files.get(0)), signer.getCertificate());
	}

	/**
	 * The timeout covers the answer threads, each of which waits up to 30 s per dialog. The first
	 * thread picks the key file in the chooser that Browse opens and types the password into the
	 * dialog that follows. The second thread answers the password prompt that appears once the
	 * task starts signing.
	 */
	@Test(timeout = 120000)
	public void softTokenKeyIsReadFromTheChosenFileWhenTheWindowHasNone() throws Exception
	{
		KeyStore.PrivateKeyEntry signer = signer("RSA", "SHA256withRSA");
		PDFSigner frame = new PDFSigner();
		PDFSignerTest.answer(p12(folder, signer).getPath(), "secret");
		PDFSignerTest.button(frame.getContentPane(), "Browse", 0).doClick();

		File output = folder.newFolder();
		List<String> shown = PDFSignerTest.answer("secret");
		List<String> files = new CreatePDFTask(input(folder, "form16a.txt", "", "").getPath(), true, output, null, null, frame).doInBackground();

		assertTrue(shown.get(0), shown.get(0).contains("Enter the token Password."));
		assertEquals(2, files.size());
		assertSignedBy(new File(output, files.get(0)), signer.getCertificate());
		frame.dispose();
	}

	@Test
	public void pdfsThatCannotBeSignedAreNotReportedAsCreated() throws Exception
	{
		// With an Ed25519 key the test expects signing of the first PDF to fail with a
		// PDFCreationException naming that file.
		KeyStore.PrivateKeyEntry signer = signer("Ed25519", "Ed25519");
		File output = folder.newFolder();
		try
		{
			new CreatePDFTask(input(folder, "form16a.txt", "", "").getPath(), true, output,
					signer.getPrivateKey(), signer.getCertificateChain(), new PDFSigner()).doInBackground();
			fail("the task reported unsigned PDFs as created");
		}
		catch (PDFCreationException e)
		{
			assertEquals("Error while signing the file AAAPA1111A_Q1_2020-21.pdf", e.getMessage());
		}
		// After the failure the output folder holds only an empty temp folder, so no PDF is left
		// in place or listed as created.
		assertEquals(Arrays.asList("temp"), Arrays.asList(output.list()));
		assertEquals(0, new File(output, "temp").list().length);
	}
}
