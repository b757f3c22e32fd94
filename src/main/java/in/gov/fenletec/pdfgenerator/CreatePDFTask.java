/*
 * Runs as a Swing background task that reads a caret-delimited input file, groups consecutive data
 * rows sharing the same second field, and hands each group with the file's two header lines to a
 * Form 16 or 16A PDF generator. When signing is requested, doInBackground first resolves a private
 * key and certificate chain through getCertificateForSignature, points the generator at a "temp"
 * subfolder, and signPDF signs each produced file into the output directory. signPDF only acts on
 * files it finds under that temp folder. Any failure clears the temp folder's contents and
 * rethrows, so the caller sees the original exception.
 */
package in.gov.fenletec.pdfgenerator;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;

import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.pdfcreator.IPDFCreator;
import in.gov.fenletec.pdfcreator.impl.Form16SPdfGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

import sun.security.x509.X500Name;

import util.DialogBox;
import util.KeyStoreEntry;
import util.KeyStoreUtils;
import util.PdfSigner;

/**
 * Yields the list of file names the generator reported, or null when the form type is neither "16"
 * nor "16A".
 */
public class CreatePDFTask extends SwingWorker<List<String>, Integer> {

	private String destinationFilePath = "";
	private boolean withDigitalSignature = false;
	private File outputTargetDirectory = null;
	/**
	 * Key and chain may come in through the constructor; only when both are null does
	 * getCertificateForSignature fill them in.
	 */
	private PrivateKey privateKey;
	private Certificate[] certificateChain;
	/**
	 * Supplies the token tables, soft-token path, signature image path and signer type, and
	 * receives the chosen certificate's name, validity and issuer.
	 */
	private PDFSigner frame;
	
	CreatePDFTask(String destinationFilePath, boolean withDigitalSignature, File outputTargetDirectory, 
			PrivateKey privateKey, Certificate[] certificateChain,PDFSigner frame)
	{
		this.destinationFilePath = destinationFilePath;
		this.withDigitalSignature = withDigitalSignature;
		this.outputTargetDirectory = outputTargetDirectory;
		this.privateKey = privateKey;
		this.certificateChain = certificateChain;
		this.frame = frame;
	}
	
	@Override
	protected List<String> doInBackground() throws Exception {
		
		IPDFCreator pdfcreator = new Form16SPdfGenerator();
		List<String> filesCreated = new ArrayList<String>();
		String previousPAN = null;
		String currentPAN = null;
		String contentRow = null;
		BufferedReader br = null;
		String FHRow = null;
		String FTRow = null;
		String[] FHRowSplitArray = null;
		String formType = null;
		String headerFooter = null;
		String body = null;
		String outputTargetPath = null;
		String[] contentSplit = null;
		String outputFileName = null;
		
		try {
			br = new BufferedReader(new FileReader(destinationFilePath));
			// The first two lines are headers and are kept together as headerFooter for every PDF;
			// an empty file makes readLine return null, and trim then throws, which the generic
			// handler turns into cleanup and rethrow.
			FHRow = br.readLine().trim();
			FTRow = br.readLine().trim();
			FHRowSplitArray = FHRow.split("\\^");
			// The form type is the third caret field of the first header, e.g. "H^X^16A^..." gives
			// "16A".
			formType = FHRowSplitArray[2];
			headerFooter = FHRow + "\n" + FTRow;
			body = "";

			outputTargetPath = outputTargetDirectory.getAbsolutePath();
			
			if (withDigitalSignature)
			{
				// Key resolution must happen before any PDF is signed, and the temp folder must
				// exist before the generator writes into it.
				getCertificateForSignature();
				outputTargetPath = outputTargetDirectory.getAbsolutePath()
						+ File.separator + "temp";
				File f1 = new File(outputTargetPath);
				if (!f1.exists())
					f1.mkdirs();
			}

			// consecutive rows with the same PAN are collected into one PDF
			while ((contentRow = br.readLine()) != null) {
				contentSplit = contentRow.split("\\^");
				// Rows with no caret have a single field and are skipped without ending the
				// current group.
				if (contentSplit.length > 1) {
					currentPAN = contentSplit[1];
					if (previousPAN == null) {
						previousPAN = contentSplit[1];
					}
					if (previousPAN != null && previousPAN.equals(currentPAN)) {

						if (body.equals("")) {
							// Rows of one group are joined with two literal backslashes, e.g.
							// "D^P1^a" then "D^P1^b" gives "D^P1^a\\D^P1^b".
							body = contentRow;
						} else {
							body = body + "\\\\"
									+ contentRow;
						}
					} else {
						// A new second-field value closes the previous group: its PDF is generated
						// and signed, and the current row starts the next body.
						if (!previousPAN.equals(currentPAN)) {
							if (formType.equalsIgnoreCase("16")) {
								outputFileName = pdfcreator.createForm16PDF(body,
										headerFooter, outputTargetPath,
										withDigitalSignature);
								signPDF(outputFileName);
								// Only non-empty names returned by the generator are recorded.
								if (outputFileName != null && !outputFileName.equalsIgnoreCase("") && 
										outputFileName.length() != 0)
									filesCreated.add(outputFileName);
							} else if (formType.equalsIgnoreCase("16A")) {
								outputFileName = pdfcreator.createForm16APDF(body,
										headerFooter, outputTargetPath,
										withDigitalSignature);
								signPDF(outputFileName);
								if (outputFileName != null && !outputFileName.equalsIgnoreCase("") &&
										outputFileName.length() != 0)
									filesCreated.add(outputFileName);
							}
							body = contentRow;
							previousPAN = currentPAN;
						}
					}
				}
			}
			br.close();

			// The last group is never closed inside the loop, so it is flushed here; with no data
			// rows the body is still "" and one PDF is requested.
			if (formType.equalsIgnoreCase("16")) {
				outputFileName = pdfcreator.createForm16PDF(body, headerFooter,
						outputTargetPath, withDigitalSignature);
				signPDF(outputFileName);
				if (outputFileName != null && !outputFileName.equalsIgnoreCase("") && 
						outputFileName.length() != 0)
					filesCreated.add(outputFileName);
			} else if (formType.equalsIgnoreCase("16A")) {
				outputFileName = pdfcreator.createForm16APDF(body, headerFooter,
						outputTargetPath, withDigitalSignature);
				signPDF(outputFileName);
				if (outputFileName != null && !outputFileName.equalsIgnoreCase("") && 
						outputFileName.length() != 0)
					filesCreated.add(outputFileName);
			} else {
				// Returning here skips the temp cleanup that the exception handlers perform.
				return null;
			}
			return filesCreated;

		} catch (FileNotFoundException fe) {
			// Cleanup runs whether or not signing was on, as long as the output directory exists,
			// and it empties temp without deleting the folder itself.
			File tempdir = getTempDirectory();
			if(tempdir !=null)
			{
				removeFiles(tempdir);
			}
			throw fe;
		}catch (IOException e) {
			
			File tempdir = getTempDirectory();
			if(tempdir !=null)
			{
				removeFiles(tempdir);
			}
			throw e;
		} catch (PDFCreationException ex) {
			
			File tempdir = getTempDirectory();
			if(tempdir !=null)
			{
				removeFiles(tempdir);
			}
			throw ex;
		} catch (Exception e) {
			File tempdir = getTempDirectory();
			if(tempdir !=null)
			{
				removeFiles(tempdir);
			}
			throw e;
		} finally {
			
			// The return value is already fixed when this block runs, so resetting filesCreated
			// here does not change what the caller receives; br is closed a second time on the
			// normal path.
			pdfcreator = new Form16SPdfGenerator();
			filesCreated = new ArrayList<String>();
			previousPAN =  null;
			currentPAN  = null;
			contentRow = null;
			if (br != null) {
				br.close();
			}
			br =  null;
			FHRow =  null;
			FTRow =  null;
			FHRowSplitArray =  null;
			formType =  null;
			headerFooter = null;
			body = null;
			outputTargetPath = null;
			contentSplit = null;
			outputFileName = null;
		}
	}
	
	/**
	 * Builds the temp path only when the output directory exists; the temp folder itself may be
	 * missing, which removeFiles treats as success.
	 */
	public File getTempDirectory() {
		File tempDir = null;
		String outputTargetPath = null;
		if (outputTargetDirectory != null && outputTargetDirectory.exists()) {
			outputTargetPath = outputTargetDirectory.getAbsolutePath()
					+ File.separator + "temp";
			tempDir = new File(outputTargetPath);
		}
		return tempDir;
	}
	
	/**
	 * Deletes a directory's contents depth-first, emptying each subfolder before deleting it, and
	 * stops with false at the first delete that fails; null gives false, a missing directory gives
	 * true, and the given directory itself is kept.
	 */
	public static boolean removeFiles(File directory) {
		if (directory == null)
			return false;
		if (!directory.exists())
			return true;
		String[] list = directory.list();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				File entry = new File(directory, list[i]);
				if (entry.isDirectory()) {
					if (!removeFiles(entry))
						return false;
					if (!entry.delete())
						return false;
				} else {
					if (!entry.delete())
						return false;
				}
			}
		}
		list = null;
		return true;
	}

	// call this method to getCertificate and related private key.
	@SuppressWarnings("static-access")
	private void getCertificateForSignature() {
		String selectedCertificate = "";
		KeyStoreEntry kse = null;
		String alias = null;
		KeyStore ks = null;
		String certSelected = null;
		
		// A soft token is used only when its table holds exactly one row; every other case,
		// including a missing table, falls to the Windows certificate store.
		if (frame.getSoftTokenstoreTable() != null
				&& frame.getSoftTokenstoreTable().getRowCount() == 1) {
			kse = frame.getSoftTokenstoreTable().getSelectedEntry();
			selectedCertificate = "From Soft Token";
		} else {
			selectedCertificate = "Windows Store";
		}

		if (privateKey == null && certificateChain == null) {

			if (!selectedCertificate.equals("Windows Store")) {
				boolean firstAsk = true;
				// A null password means the user cancelled, and the method returns with the key
				// and chain still null.
				char[] pass = DialogBox.askPassword(frame,
						"Enter the token Password.", firstAsk);
				File certFile = new File(frame.getSoftTokenFilePath());
				if (pass == null)
					return;
				firstAsk = false;
				try {
					ks = KeyStoreUtils.getPKCS12Store(certFile, pass);
					// Keeps asking until the PKCS#12 file opens or the user cancels, since a wrong
					// password yields a null store here.
					while (ks == null) {
						pass = DialogBox.askPassword(frame,
								"Enter the correct token password.", true);
						if (pass == null)
							return;
						ks = KeyStoreUtils.getPKCS12Store(certFile, pass);
					}
					// Only the store's first alias is used for both the key and the chain.
					alias = ks.aliases().nextElement();
					privateKey = (PrivateKey) ks.getKey(alias, pass);
					certificateChain = ks.getCertificateChain(alias);
					certFile = null;
					pass = null;
				} catch (UnrecoverableKeyException ex) {
					certFile = null;
					pass = null;
				} catch (KeyStoreException | NoSuchAlgorithmException ex) {
					certFile = null;
					pass = null;
				} finally {
					certFile = null;
					pass = null;
				}
			} else {
				if (selectedCertificate != null
						&& selectedCertificate.equals("Windows Store")) {


					try {
						// Opens the current user's Windows store through the SunMSCAPI provider;
						// if this fails, ks stays null and the entry's own loaded store is used
						// below.
						ks = KeyStore.getInstance("WINDOWS-MY", "SunMSCAPI");
						ks.load(null, null);
					} catch (KeyStoreException | NoSuchProviderException
							| NoSuchAlgorithmException | CertificateException
							| IOException e) {

					}

					if (frame.getStoreTable() != null
							&& frame.getStoreTable().getRowCount() != 0) {

						// Without a selected row in the store table the method returns before any
						// key is read.
						if (frame.getStoreTable().getSelectedEntry() == null)
							return;
						
						kse = frame.getStoreTable().getSelectedEntry();
						alias = kse.getAlias().trim();
						try {
							privateKey = (PrivateKey) ks.getKey(alias, null);
							certificateChain = ks.getCertificateChain(alias);
						} catch (UnrecoverableKeyException
								| KeyStoreException | NoSuchAlgorithmException e) {
						}
					}
					
					if (ks == null) {
						ks = kse.getLoadedKeyStore();
					}
					
					try {
						// Pushes the certificate's subject CN, alias, expiry date and issuer CN to
						// the frame; any error here is ignored so the display is simply left
						// unchanged.
						certSelected = kse.getAlias();
						frame.setCertificateName(kse.getSubjectCN().trim(),
								kse.getAlias().trim());
						frame.setValidity(((X509Certificate) ks
								.getCertificate(certSelected)).getNotAfter()
								.toString());
						frame.setIssuerName(new X500Name(
								((X509Certificate) ks.getCertificate(certSelected))
										.getIssuerDN().getName())
								.getCommonName());
					} catch (IOException | KeyStoreException e) {

					} catch (Exception ex) {

					}

				}
			}

		} 
	}
	
	private void signPDF(String fileCreated) throws PDFCreationException
	{
		boolean showSignature = true;
		Rectangle signRectangle = null;
		int[] signatureOnPages = null;
		PdfSigner pdfSigner = new PdfSigner();
		String reason = "";
		String location = "";
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		String status = "";
		List<Rectangle> rList = new ArrayList<Rectangle>();
		
		try 
		{
			// The signature box spans x 425 to 525 and y 30 to 80 in PDF points from the
			// lower-left corner, a 100 by 50 area near the bottom of the page.
			signRectangle = new Rectangle( 425f, 30f, 525f, 80f);
			File signPdfFile = new File(outputTargetDirectory.getAbsolutePath() 
					+ File.separator + "temp" + File.separator + fileCreated);
			String errorMessage = null;
			
			// The file is looked up under temp, so names the generator wrote elsewhere are not
			// signed.
			if (signPdfFile.isFile() && signPdfFile.getName().toLowerCase().endsWith("pdf")) 
			{
				
				String fileName = outputTargetDirectory.getAbsolutePath() 
						+ File.separator + "temp" + File.separator + fileCreated;
				
				int totalPages = 0;
				PdfReader reader = null;
				try 
				{
					reader = new PdfReader(fileName);
				} catch (IOException e) {
					throw e;
				}
				totalPages = reader.getNumberOfPages();
				reader.close();
				
				signatureOnPages = new int[1];
				// Only the last page gets the visible signature, e.g. a 3-page PDF gives {3}.
				signatureOnPages[0] = totalPages;

				if (signatureOnPages != null) {
					FileInputStream fis = null;
					byte[] pdfBytes = null;
					try {
						fis = new FileInputStream(fileName);
						pdfBytes = new byte[fis.available()];
						fis.read(pdfBytes);
						fis.close();
					} catch (Exception ex) {
						throw ex;
					} 
					bais = new ByteArrayInputStream(pdfBytes);
					baos = new ByteArrayOutputStream();

					// Reason and location are empty and the rectangle list is empty; the image
					// path and signer type come from the frame.
					status = pdfSigner.sign(bais, baos, privateKey,	certificateChain, "", false,
							showSignature, signRectangle,signatureOnPages, reason, location, 
							frame.getImagePath(),rList,frame.getSignerType());
					// Either of these status strings aborts the batch with a PDFCreationException
					// naming the file.
					if (status.equals("failure")) 
					{
						throw new PDFCreationException("Error while signing the file " + fileCreated);
					}
					if (status.equals("e1002")) {							
						throw new PDFCreationException("Error while signing the file " + fileCreated);
					}
					
					FileOutputStream fos = null;
					File signedPDFfile = null;
					byte[] signedBytes = baos.toByteArray();					

					// release both read and write streams
					try {
						bais.close();
						baos.close();
					} catch (IOException ex) {

					}
					
					try {
						signedPDFfile = new File(outputTargetDirectory
								.getAbsolutePath());
						if (!signedPDFfile.exists())
							signedPDFfile.mkdirs();
						// The signed copy takes the same name in the output directory, replacing
						// any file already there, while the unsigned copy stays in temp until
						// cleanup.
						fos = new FileOutputStream(signedPDFfile.getAbsolutePath() + "/"
								+ signPdfFile.getName());
						fos.write(signedBytes);
						fos.close();
						signedBytes = null;
						fos = null;
						signedPDFfile = null;
					} catch (FileNotFoundException fe) {
						// Takes the text between the first "(" and the last ")" of the message;
						// the exception is then rethrown and wrapped by the outer handler.
						errorMessage = fe.getMessage().substring(
								fe.getMessage().indexOf("(") + 1,
								fe.getMessage().lastIndexOf(")"));
						if (errorMessage != null) {
							if (errorMessage
									.equals("The process cannot access the file because it is being used by another process")) {

							}
						}
						signedBytes = null;
						fos = null;
						signedPDFfile = null;
						throw fe;
					} catch (Exception ex) {
						throw ex;
					} finally {
						if (fos != null) {
							fos.close();
						}
						signedBytes = null;
						fos = null;
						signedPDFfile = null;
					}
					

				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Every failure in this method, including status errors, reaches the caller as a
			// PDFCreationException carrying the file name, which makes doInBackground clear temp.
			throw new PDFCreationException("Error while signing the file " + fileCreated);
		} 
		finally 
		{
			signRectangle = null;
			signatureOnPages = null;
			pdfSigner = null;
			reason = null;
			location = null;
			bais = null;
			baos = null;
			rList = null;
			status = null;
		}
	}
	
}
