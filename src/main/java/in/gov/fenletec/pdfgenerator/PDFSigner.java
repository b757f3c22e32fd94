/*
 * Turns one or more password-protected ZIP downloads into PDFs through a Swing window. Each ZIP is
 * extracted into a temp folder under the chosen output folder, and its single extracted file must
 * pass a version check and an RSA signature check before it is handed to CreatePDFTask.
 * CreatePDFTask may also get a private key and certificate chain taken from a PKCS#12 file; on
 * Windows, entries of the Windows-MY store are listed in a table. The handlers share state through
 * fields: outputTargetDirectory, keyStore, the two KeyStoreTable fields, privateKey and
 * certificateChain. The Proceed handler runs every step in order, collects one error per failed
 * ZIP, shows a single summary and then resets the form.
 */
package in.gov.fenletec.pdfgenerator;

import emascertviewer.CertViewer;
import in.gov.fenletec.constants.Constants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import util.DialogBox;
import util.GUIUtils;
import util.KeyStoreTable;
import util.KeyStoreUtils;

@SuppressWarnings("restriction")
public class PDFSigner extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Hex text of the X.509-encoded RSA public key that checkSignature turns into bytes with
	 * hexToBytes; it must stay an even-length run of hex digits, or the decoded key spec no longer
	 * parses and every file fails verification.
	 */
	private static final String PUBLIC_KEY_STRING="30819f300d06092a864886f70d010101050003818d00308189028181008cd22a770cc6e36a0da72d49911e83e141231e8fcf8716201809bab555a0aba841aefeb1836437383b669902a65212ce09c666f6aa1de12adef113754c30df70e46818a18931a91197d6bf6d0585f9d170205f79b043c61afbb69a323eb0330c2ca5727d739ca9f8729495aa631adb5e85872d199bad255423393e7a0916dee70203010001";
	
	/**
	 * Holds the trimmed alias passed to setCertificateName.
	 */
	private String certificateName = null;
	/**
	 * Start as null, so the constructor sets the certificate labels to empty text; the setters
	 * later write both the field and its label.
	 */
	private String validity = null;
	private String issuerName = null;
	/**
	 * Written by viewActionPerformed: either the rebuilt P12 path or the text "Windows Store".
	 */
	private String selectedCertificate = null;

	private String subjectName = null;

	/**
	 * Null while the constructor runs, so its image block is skipped; setImagePath fills the
	 * display panel later.
	 */
	private String imagePath = null;
	/**
	 * Comma-joined absolute paths from the last input selection; both file choosers start from it
	 * when it is set.
	 */
	private String inputFileDir = null;
	private File outputTargetDirectory = null;
	/**
	 * The image label currently inside jPanelDisplayImage, kept so that setImagePath can remove it
	 * before adding a new one.
	 */
	JLabel labelImage;
	
	// To identify the signer is EVAL or DSC
	String signerType=null;

	private JButton jButtonCancel;
	private JButton jButtonProceed;

	private JLabel jLabelCertName;
	private JLabel jLabelDefaultOutputFolder;
	private JLabel jLabelIssuerName;
	private JLabel jLabelValidity;
	private JPanel jPanelDisplayImage;
	private JPanel jPanelImage;
	private JTextField jTextFieldInputFile;
	private JTextField jTextFieldOutputFolder;
	private JLabel jLabelProgressBar;
	ImageIcon cancelIcon,saveIcon;
	private JPasswordField jinputFilePasswordField;
	private JTextField targetField;
	private JPanel wizardPanel;
	/**
	 * An empty panel on systems other than Windows; on Windows initComponents replaces it with the
	 * result of displayCertificateStore before the layout uses it.
	 */
	private JComponent certificateStorePanel=new JPanel();
	private JPanel panel= null;
	/**
	 * Shared store reference: the Windows-MY store is loaded here during initComponents, and the
	 * soft-token browse replaces it with the PKCS#12 store that viewActionPerformed reads.
	 */
	private KeyStore keyStore=null;

	/**
	 * Table over the Windows store; stays null when the store panel is not built.
	 */
	private KeyStoreTable storeTable;
	/**
	 * Table over the loaded PKCS#12 store; the Proceed handler sets it back to null after a run.
	 */
	private KeyStoreTable softTokenstoreTable;
	private JPanel softTokenCertificatePanel;
	private CertViewer certViewer = null;
	private String certSelected = null;
	/**
	 * Within this class these are set only when a PKCS#12 file loads, and they are passed to every
	 * CreatePDFTask.
	 */
	PrivateKey privateKey = null;
	Certificate[] certificateChain = null;
	private JLabel jLabelProgressBarStatus;
	/**
	 * Path of the one file extracted from the current ZIP into the temp folder; reset to "" at the
	 * start of each Proceed run.
	 */
	String destinationFilePath = "";
	/**
	 * Set to false when the user agrees to go on without any key source; it is passed to each
	 * CreatePDFTask.
	 */
	boolean withDigitalSignature = true;
	/**
	 * List returned by the last CreatePDFTask; its size adds to the count of generated PDFs.
	 */
	List<String> filesCreated;

	/** 
	 * Constructor to display the TRACES logo and other details
	 * 
	 */
	public PDFSigner(){
		// The look and feel is set before initComponents so that the components are created with
		// the system look; a failure leaves the default look.
		super("TRACES PDF Generation Utility V2.1L");
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception exc) {
			// Ignore error
		}

		// Must run first: it creates every component field used below and calls pack, which gives
		// getWidth and getHeight real values.
		initComponents();
		setIconImage( Toolkit.getDefaultToolkit().
				getImage(GUIUtils.class.getClassLoader().getResource("images/cpctds-logo.jpg")));
		// Centres the window with 75 extra pixels of height and a 50 pixel downward shift; for a
		// 1366 by 768 screen and a 660 by 560 frame, x = (1366-660)/2 = 353 and y = (768+50-635)/2
		// = 91.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getWidth();
		int h = getHeight()+75;
		setLocation((screenSize.width - w) / 2, (screenSize.height+50 - h) / 2);
		// Replaces the GroupLayout from initComponents with a two-cell grid; GridLayout ignores
		// the BorderLayout constraints used below, so the add order puts the logo on the left and
		// the blank image on the right.
		GridLayout imagesLayout=new GridLayout(1,2);
		jPanelImage.setLayout(imagesLayout);
		jPanelImage.setBackground(Color.WHITE);
		Dimension verticalLogoDim=new Dimension(100,75);
		Icon icon1=
				GUIUtils.getImageIcon("images/tds-logo.png","logo");
		JLabel logoLabel=new JLabel();
		logoLabel.setIcon(icon1);
		logoLabel.setPreferredSize(verticalLogoDim);
		Icon icon2=
				GUIUtils.getImageIcon("images/blank.gif","logo");
		JLabel othersLabel=new JLabel();
		othersLabel.setIcon(icon2);
		othersLabel.setPreferredSize(verticalLogoDim);
		jPanelImage.add(logoLabel,BorderLayout.CENTER);
		jPanelImage.add(othersLabel,BorderLayout.WEST);

		// imagePath is still null here, so this block does not run during construction;
		// setImagePath builds the same label later.
		if(imagePath !=null && new File(imagePath).exists())
		{
			ImageIcon icon=new ImageIcon(imagePath);
			labelImage=new JLabel();
			Dimension labelDim=new Dimension(223,100);
			labelImage.setIcon(icon);
			labelImage.setPreferredSize(labelDim);
			jPanelDisplayImage.setLayout(new GridLayout(1,0));
			jPanelDisplayImage.setBackground(Color.WHITE);
			jPanelDisplayImage.add(labelImage,BorderLayout.CENTER);
			icon=null;
			labelDim=null;
		}

		saveIcon = GUIUtils.getImageIcon("images/greentrans2.jpg", "Proceed");
		cancelIcon = GUIUtils.getImageIcon("images/critical.png", "Cancel");
		jButtonCancel.setIcon(cancelIcon);
		jButtonProceed.setIcon(saveIcon);
		// The label fields hold null at this point, so the certificate labels start blank.
		jLabelCertName.setText(subjectName);
		jLabelValidity.setText(validity);
		jLabelIssuerName.setText(issuerName);
		// Set resizable to false to disable the resize option of the utility
		setResizable(false);

		// Clearing these locals only drops local references; the components stay alive through the
		// panels that hold them.
		verticalLogoDim=null;
		logoLabel=null;
		icon2=null;
		othersLabel=null;
		imagesLayout=null;
		screenSize=null;
	}


	/**
	 * Input folder selection method
	 * 
	 * @param evt
	 */
	private void jButtonInputFolderActionPerformed(java.awt.event.ActionEvent evt) {                                                   
		File[] inputTargetDirectories = null;
		File inputTargetDirectory = null;
		File inputDirectoryName = null;
		String inputFileListNames = null;

		try{

			// The chooser returns null on cancel, so the indexing on the next line throws, and the
			// catch below turns a cancelled dialog into a no-op that leaves the field unchanged.
			inputTargetDirectories=inputFileChooser();
			inputTargetDirectory= inputTargetDirectories[0];
			if(inputTargetDirectory == null)
			{
				return;

			}
			inputDirectoryName = new File(
					inputTargetDirectory.getAbsolutePath());
			if (!inputDirectoryName.exists()) {
				JOptionPane.showMessageDialog(this,
						"The input file does not exists");
				return;
			} else {
				// Joins every selected path with commas, for example two files give
				// "C:\in\a.zip,C:\in\b.zip"; the Proceed handler splits the field text on commas
				// to get them back.
				inputFileListNames ="";
				if(inputTargetDirectories !=null && inputTargetDirectories.length>0)
				{
					inputFileListNames = inputTargetDirectories[0].getAbsolutePath();
					for(int i=1;i<inputTargetDirectories.length;i++)
					{
						inputFileListNames = inputFileListNames+","+inputTargetDirectories[i].getAbsolutePath();
					}
				}
				inputFileDir =inputFileListNames;
				jTextFieldInputFile.setText(inputFileListNames);
			}

		}catch(Exception e)
		{
			// Selection cancelled or failed
		}

		finally {

			inputTargetDirectory= null;
			inputDirectoryName = null;
			inputFileListNames = null;
			inputTargetDirectories = null;

		}



	}

	/**
	 * P12 file chooser method
	 * @return
	 */
	public File p12Chooser()
	{
		try
		{
			// A single-file dialog filtered to .p12 and .pfx names; a cancelled dialog or any
			// exception returns null, which the caller treats as an abort.
			JFileChooser jfc = new JFileChooser();
			jfc.setDialogTitle("Select a File ");
			jfc.setDialogType(JFileChooser.OPEN_DIALOG);
			PDFSigner.P12Filter filter = new P12Filter();
			jfc.setFileFilter(filter);
			jfc.setMultiSelectionEnabled(false);
			jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int status = jfc.showDialog(wizardPanel, "OK");
			if (status != JFileChooser.APPROVE_OPTION) {
				return null;
			}

			File target = jfc.getSelectedFile();
			return  target;
		}
		catch(Exception  e)
		{

			return null;
		}
	}

	/**
	 * Softtoken browse button action performed
	 */
	private void softTokenBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The shared store is cleared first, so after this call keyStore refers only to the
		// PKCS#12 file and no longer to the Windows store loaded at startup.
		keyStore = null;
		char[] pass;
		File p12File = p12Chooser();

		try{

			if(p12File == null)
			{
				return;

			}
			if (keyStore == null)
			{

				boolean firstAsk = true;
				// A null password means the user cancelled, so the handler returns before touching
				// any state.
				pass = DialogBox.askPassword(this, "Enter the token Password.", firstAsk);
				if (pass == null)
				{
					return;
				}
				firstAsk = false;
				// A null result is taken as a wrong password; the loop keeps asking until the
				// store opens or the user cancels.
				keyStore = KeyStoreUtils.getPKCS12Store(p12File, pass);
				while (keyStore == null)
				{
					pass = DialogBox.askPassword(this, "Enter the correct token password.", true);
					if (pass == null)
					{
						JOptionPane.showMessageDialog(this, "The operation is cancelled");
						return;
					}
					keyStore = KeyStoreUtils.getPKCS12Store(p12File, pass);
				}

				// Use the last alias of the store
				String alias = null;
				try {
					// The loop leaves alias at the last name enumerated, so for a file with
					// several entries only the last one supplies the key and the chain.
					Enumeration<String> it = keyStore.aliases();
					while (it.hasMoreElements())
					{
						alias = it.nextElement();
					}
					// The key entry is recovered with the same password that opened the store.
					privateKey = (PrivateKey)keyStore.getKey(alias, pass);
					certificateChain=keyStore.getCertificateChain(alias);
				}
				catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
					//Do nothing
				}
				try {
					// Building the table may throw CertificateException; in that case the user is
					// warned and the path field and the table panel are left unchanged.
					softTokenstoreTable = new KeyStoreTable(this.keyStore);
				} catch (CertificateException e) {
					DialogBox.showWarningBox(this,
							"This is not a valid certificate. There is no private key associated with this certificate.");
					return;
				}
				targetField.setText(p12File.getAbsolutePath());
				// The old table is removed before the new one is added; revalidate and repaint are
				// needed because the children change after the frame was laid out.
				softTokenCertificatePanel.removeAll();
				JScrollPane pkcsPane = new JScrollPane(softTokenstoreTable);
				pkcsPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				pkcsPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// A 20-pixel viewport keeps the table short enough to fit inside the 120-pixel
				// soft-token panel.
				pkcsPane.getViewport().setPreferredSize(new Dimension(500, 20));
				pkcsPane.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(0, 10, 0, 10),
						BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
				softTokenCertificatePanel.add(pkcsPane);
				softTokenCertificatePanel.revalidate();
				softTokenCertificatePanel.repaint();
				return;

			}
		}catch(KeyStoreException e)
		{
			return;
		}
		finally {
			p12File = null;
		}
	}

	/**
	 * Output folder browse button action performed
	 */
	private void jButtonOutputFolderActionPerformed(java.awt.event.ActionEvent evt) {                                                    

		// A cancelled chooser returns null, which clears the field and shows the default-folder
		// hint again.
		outputTargetDirectory = targetDirectoryChooser();

		if(outputTargetDirectory == null)
		{
			jLabelDefaultOutputFolder.setVisible(true);
			jTextFieldOutputFolder.setText("");
			return;

		}
		File outputDirectoryName = null;
		outputDirectoryName = new File(outputTargetDirectory.getAbsolutePath());
		// Rejects a missing path or a plain file, leaving the text field as it was.
		if (!outputDirectoryName.exists()||!outputDirectoryName.isDirectory()) {
			JOptionPane
			.showMessageDialog(
					this,
					"The destination folder you are selecting does not exists or the destination selected is not a folder");
			return;
		} else {
			jTextFieldOutputFolder.setText(outputTargetDirectory
					.getAbsolutePath());
			if(!jTextFieldOutputFolder.getText().equals(""))
			{
				jLabelDefaultOutputFolder.setVisible(false);
			}
		}


	}                                                   

	/**
	 * Method to close the utility
	 */
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {                                              
		// Only an explicit Yes ends the JVM; No or closing the dialog keeps the window open.
		int result = JOptionPane.showConfirmDialog(this, "Do you want to exit from TRACES-PDF Generation Utility?", "Cancel",  
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION)
		{	
			System.exit(0);
		}    

	}                                             

	/**
	 * Proceed button action performed
	 * @param evt
	 */
	private void jButtonProceedActionPerformed(java.awt.event.ActionEvent evt) {
		// Per-run state is reset so that a path or a signing choice from an earlier run cannot
		// carry over.
		destinationFilePath = "";
		withDigitalSignature = true;
		List<String> errorList = new ArrayList<String>();

		if(jTextFieldInputFile.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this, "Please select the input file");
			jTextFieldInputFile.requestFocusInWindow();
			return;
		}

		else if(jinputFilePasswordField.getPassword()!=null && jinputFilePasswordField.getPassword().length > 0)
		{
			if(jTextFieldOutputFolder.getText().equals(""))
			{
				JOptionPane.showMessageDialog(this, "Please select the output folder");
				jTextFieldOutputFolder.requestFocusInWindow();
				return;
			}

			// Asks whether to go on unsigned when no soft-token table has been loaded and the
			// store table has no selected entry; No aborts the run, Yes clears
			// withDigitalSignature.
			if((softTokenstoreTable == null || softTokenstoreTable.getRowCount() < 0)&&(
					storeTable == null || storeTable.getSelectedRow() < 0 || storeTable.getSelectedEntry() == null))
			{
				int continueSigning = JOptionPane.showConfirmDialog(this, "Do you want to continue without Digital Signature?", "",
						JOptionPane.YES_NO_OPTION);
				if(continueSigning == JOptionPane.NO_OPTION)
				{
					return;
				}
				withDigitalSignature = false;
			}

			String[] inputFileList = jTextFieldInputFile.getText().split(",");
			int inputFileListCount = inputFileList.length;
			int totalFilesCounter = 0;
			boolean isValidVersion = false;
			boolean verified = false;
			ZipFile zipFile = null;
			// A single password is applied to every selected ZIP.
			String password = new String(jinputFilePasswordField.getPassword());

			// The temp folder is created under outputTargetDirectory, which is set either by the
			// folder chooser or by typing in the output field.
			String destination = outputTargetDirectory.getAbsolutePath()+File.separator + "temp";
			File tempFolder = new File(destination);
			if (!tempFolder.exists()) {
				tempFolder.mkdirs();
			}
			// Each ZIP is processed independently: a failure adds a message to errorList and moves
			// on with continue, while only a missing destination folder stops the loop with break.
			for(int zipcounter=0 ; zipcounter<inputFileListCount;zipcounter++)
			{
				File sourceFilePath = new File(inputFileList[zipcounter]);
				String zipFileName = sourceFilePath.getName();
				if (!sourceFilePath.exists())
				{
					if(tempFolder.exists() && tempFolder.isDirectory())
					{
						// The temp folder is emptied after every failure, so the next ZIP is
						// extracted into an empty folder and the one-entry check stays meaningful.
						CreatePDFTask.removeFiles(tempFolder);
					}
					errorList.add("The input file "+zipFileName+" does not exists");
					continue;  //continue with the next zip file
				}
				else {
					try
					{
						zipFile = new ZipFile(sourceFilePath.getAbsolutePath());
						// zip4j checks the archive structure here; a file that is not a ZIP is
						// reported as not being the expected download.
						if(!zipFile.isValidZipFile())
						{
							if(tempFolder.exists() && tempFolder.isDirectory())
							{
								CreatePDFTask.removeFiles(tempFolder);
							}
							errorList.add("Please select the ZIP file downloaded from TRACES");
							continue;  //continue with the next zip file

						}

						// The password is applied only to encrypted archives; extractAll then
						// throws ZipException on a wrong password, and every ZipException is
						// reported as an incorrect password.
						if (zipFile.isEncrypted()) {
							zipFile.setPassword(password);
						}

						zipFile.extractAll(destination);

					}catch(ZipException e)
					{
						if(tempFolder.exists() && tempFolder.isDirectory())
						{
							CreatePDFTask.removeFiles(tempFolder);
						}
						errorList.add("Incorrect Password of the file "+zipFileName);
						if(tempFolder.exists() && tempFolder.isDirectory())
						{
							CreatePDFTask.removeFiles(tempFolder);
						}
						continue;  //continue with the next zip file
					} finally {
						zipFile = null;
					}
					// The destination is checked again per ZIP, because a typed path sets
					// outputTargetDirectory without checking that it exists.
					if(!jTextFieldOutputFolder.getText().equals(""))
					{
						File destinationDirectoryPath = new File(jTextFieldOutputFolder.getText());
						if (!destinationDirectoryPath.exists())
						{
							if(tempFolder.exists() && tempFolder.isDirectory())
							{
								CreatePDFTask.removeFiles(tempFolder);
							}

							errorList.add("The destination folder you are selecting does not exists");
							jTextFieldOutputFolder.setText("");
							jTextFieldOutputFolder.requestFocusInWindow();
							jLabelDefaultOutputFolder.setVisible(true);
							break;
						}
					}

					if(tempFolder.exists() && tempFolder.isDirectory())
					{
						// Exactly one extracted entry is expected; for example, a ZIP holding two
						// files gives a listing of length 2 and is rejected.
						if(tempFolder.list().length != 1 )
						{
							if(tempFolder.exists() && tempFolder.isDirectory())
							{
								CreatePDFTask.removeFiles(tempFolder);
							}
							errorList.add("Error while uncompressing the ZIP file" +zipFileName);
							continue;  //continue with the next zip file
						}
						destinationFilePath = destination +File.separator +tempFolder.list()[0];
					}

					// Both the version check and the signature check must pass before any PDF task
					// is started for this file.
					isValidVersion = checkFileVersion(destinationFilePath);
					if(!isValidVersion)
					{
						if(tempFolder.exists() && tempFolder.isDirectory())
						{
							CreatePDFTask.removeFiles(tempFolder);
						}
						errorList.add("Please place a download request again for the file "+zipFileName+" as this version is not compatible with the PDF Converter Utility");
						sourceFilePath = null;
						destinationFilePath=null;
						continue;   //continue with the next zip file
					}

					verified=checkSignature(destinationFilePath);
					if(!verified)
					{	
						if(tempFolder.exists() && tempFolder.isDirectory())
						{
							CreatePDFTask.removeFiles(tempFolder);
						}
						errorList.add("The input file "+zipFileName+" is tampered");
						sourceFilePath = null;
						destinationFilePath=null;
						continue;   //continue with the next zip file
					}

					//for the first zip file, ask the user to confirm before starting pdf generation
					if (zipcounter == 0)
					{
						jButtonProceed.setEnabled(false);
						jButtonCancel.setEnabled(false);
						jLabelProgressBar.setText("PDF creation in progress");
						int continueworking = JOptionPane.showConfirmDialog(this,
								"Starting PDF Generation", "", JOptionPane.OK_CANCEL_OPTION);
						if (continueworking == JOptionPane.CANCEL_OPTION)
						{
							jLabelProgressBar.setText("");
							jButtonProceed.setEnabled(true);
							jButtonCancel.setEnabled(true);
							// On cancel, the files directly inside temp are deleted and then the
							// folder itself.
							File f1 = new File(outputTargetDirectory.getAbsolutePath()+File.separator + "temp");
							if (f1.exists() && f1.isDirectory())
							{
								File files[]=f1.listFiles();
								for(File del:files)
								{
									del.delete();
								}
								f1.delete();
							}
							return;
						}

					}

					//Run the PDF creation task and wait for its result
					CreatePDFTask task = new CreatePDFTask(destinationFilePath, withDigitalSignature, outputTargetDirectory,privateKey,certificateChain,this);
					task.execute();

					boolean taskDone = task.isDone();
					filesCreated = null;
					try {
						// get blocks the calling thread until the task finishes and returns the
						// created file list; failures are recorded as messages so the loop can
						// continue.
						filesCreated = task.get();
					} catch (InterruptedException e) {
						errorList.add("The PDF creation of the file "+zipFileName+" is interrupted");
					} catch (ExecutionException e) {
						// The message comes from the exception that the task itself threw, which
						// ExecutionException wraps.
						errorList.add("Error while creating the PDFs of the file "+zipFileName+": "+e.getCause().getMessage());
					} catch (Exception e) {
						errorList.add("Error while creating the PDFs of the file "+zipFileName);
					}

					while (taskDone==false)
					{
						taskDone = task.isDone();

					}

					taskDone = task.isDone();

					// A null list, left by any failure above, adds nothing to the count.
					if (filesCreated!=null)
					{
						int count = filesCreated.size();
						totalFilesCounter+=count;
					}

					zipFileName = null;
					// Temp contents are removed first; deleteTempFiles then removes the temp
					// folder and the resources folder.
					if(tempFolder.exists() && tempFolder.isDirectory())
					{
						CreatePDFTask.removeFiles(tempFolder);
					}
					//Delete the temp folder
					deleteTempFiles();
				}
			}
			// Error lines come first and the count line last; for example, one tampered file and
			// three PDFs give "The input file x.zip is tampered" followed by "3 PDFs are generated
			// sucessfully."
			StringBuilder errorMessages = new StringBuilder();
			for(int i =0 ; i<errorList.size(); i++)
			{
				errorMessages.append(errorList.get(i));
				errorMessages.append("\n");
			}



			// The singular wording is used only for exactly one PDF; zero and counts above one use
			// the plural text.
			if (totalFilesCounter == 1)
			{
				JOptionPane.showMessageDialog(this, errorMessages
						.append(totalFilesCounter+" PDF is generated sucessfully.").toString());	
			}

			else
			{
				JOptionPane.showMessageDialog(this, errorMessages
						.append(totalFilesCounter+" PDFs are generated sucessfully.").toString());

			}	

			
			// Runs again after all ZIPs, so a run that ends by break or continue still removes its
			// temp and resources folders.
			deleteTempFiles();
			//Set default values to null after the operation is complete.

			jButtonProceed.setEnabled(true);
			jButtonCancel.setEnabled(true);
			jLabelProgressBar.setText("");
			jTextFieldInputFile.setText("");
			jinputFilePasswordField.setText("");
			withDigitalSignature = false;
			// Resets the soft-token table, its panel and the path field, so the next run must load
			// the P12 file again.
			if(softTokenstoreTable != null && softTokenstoreTable.getRowCount() > 0)
			{
				softTokenstoreTable.removeAll();
				softTokenstoreTable.clearSelection();
				softTokenstoreTable = null;
			}
			softTokenCertificatePanel.removeAll();
			targetField.setText("");
			password = null;
			// Only the selection of the store table is cleared; the table itself stays for the
			// next run.
			if(storeTable != null && storeTable.getSelectedRow() >= 0)
			{
				storeTable.clearSelection();
			}
			validate();
			repaint();
			return;

		}else
		{
			JOptionPane.showMessageDialog(this, "Please provide the password for the input file");
			jinputFilePasswordField.setText("");
			jinputFilePasswordField.requestFocusInWindow();
			return;
		}

	}
	/**
	 * Depends on outputTargetDirectory being set, as it is whenever Proceed has passed its
	 * output-folder check.
	 */
	private void deleteTempFiles()
	{

		File f1 = new File(outputTargetDirectory.getAbsolutePath()+File.separator + "temp");
		if (f1.exists() && f1.isDirectory())
		{
			File files[]=f1.listFiles();

			// File.delete fails on a non-empty directory, so the files inside each subfolder are
			// deleted first; only one nested level is handled.
			for(File del:files)
			{
				if(del.isDirectory())
				{
					for(File delf:del.listFiles()){
						delf.delete();
					}
				}
				del.delete();
			}
			f1.delete();
		}



		//delete the resources folder and its jrprint files
		File resourcesDir = new File(outputTargetDirectory.getAbsolutePath()+File.separator+"resources");
		if(resourcesDir.exists() && resourcesDir.isDirectory())
		{
			for(File ff:resourcesDir.listFiles()){
				if(ff.isFile() && ff.getAbsolutePath().endsWith(".jrprint"))
				{

					ff.delete();
				}

			}

			resourcesDir.delete();
		}

	}

	/**
	 * Check the signature of the extracted input file
	 * @param inputFilePath
	 * @return
	 */
	private boolean checkSignature(String inputFilePath) {	
		// Expects the extracted file to be text followed by 256 hex characters that encode the
		// signature; any read or crypto exception leaves the result false.
		boolean verified = false;
		StringBuffer fileData = new StringBuffer(1000);
		File file = new File(inputFilePath);
		BufferedReader reader = null;
		String readData = null;
		Signature sign = null;
		PublicKey publicKey = null;
		MessageDigest messageDigest = null;
		String fileContents = null;
		byte[] totalBytes = null;
		byte[] bytesWithoutSignature = null;
		byte[] signatureBytes = null;
		byte[] digestedBytes = null;
		byte[] publicKeyBytes = null;

		try
		{
			// The file is read as characters and turned back into bytes with the platform default
			// charset, so the byte offsets below count encoded bytes.
			reader = new BufferedReader(new FileReader(file));
			char[] buf = new char[1024];
			int numRead = 0;
			while ((numRead = reader.read(buf)) != -1) {
				readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
				buf = new char[1024];
			}
			reader.close();

			totalBytes=fileData.toString().getBytes();
			// Splits off the last 256 bytes as the signature; for example, a 1256-byte file gives
			// body bytes 0 to 999 and signature bytes 1000 to 1255.
			bytesWithoutSignature = Arrays.copyOfRange(totalBytes, 0,totalBytes.length-256);//this gives the file data without signature
			signatureBytes = Arrays.copyOfRange(totalBytes, totalBytes.length-256,totalBytes.length);//this gives the file signature

			fileContents = new String(bytesWithoutSignature);
			// Trimming removes whitespace, such as a line break before the signature, so it is not
			// part of the hashed body.
			fileContents = fileContents.trim();	
			messageDigest = MessageDigest.getInstance("SHA-1");
			// The body is hashed with SHA-1 first, and this 20-byte digest, not the body, is what
			// is fed into the SHA1withRSA verifier below.
			digestedBytes = messageDigest.digest(fileContents.getBytes());

			publicKeyBytes = PDFSigner.hexToBytes(PDFSigner.PUBLIC_KEY_STRING);

			publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(publicKeyBytes));

			sign = Signature.getInstance("SHA1withRSA");
			sign.initVerify(publicKey);
			sign.update(digestedBytes);

			// The 256 signature characters are hex text, so hexToBytes turns them into 128 raw
			// signature bytes before verification.
			verified = sign.verify(PDFSigner.hexToBytes(new String (signatureBytes)));
		} catch (FileNotFoundException e) {
			// not verified
		} catch (IOException | NoSuchAlgorithmException | InvalidKeySpecException
				| InvalidKeyException | SignatureException  e)  {
			// not verified
		}
		finally
		{
			fileData = null;
			reader = null;
			readData = null;
			sign = null;
			publicKey = null;
			fileContents = null;
			messageDigest = null;
			totalBytes = null;
			bytesWithoutSignature = null;
			signatureBytes = null;
			digestedBytes = null;
			publicKeyBytes = null;
		}

		return verified;
	}

	/**
	 * Convert hex to byte
	 * @param hex
	 * @return
	 */
	private static byte[] hexToBytes(String hex)
	{
		// Converts the string to a char array and delegates to the char[] overload.
		return hexToBytes(hex.toCharArray());
	}

	/**
	 * Convert hex to byte
	 * @param hex
	 * @return
	 */
	private static byte[] hexToBytes(char[] hex)
	{
		// Reads two characters per byte, so an odd trailing character is ignored; for example,
		// "a7f" gives a single byte.
		int length = hex.length / 2;
		byte[] raw = new byte[length];
		for (int i = 0; i < length; i++) {
			int high = Character.digit(hex[i * 2], 16);
			int low = Character.digit(hex[i * 2 + 1], 16);
			// Combines two nibbles and maps them into the signed byte range; for "a7", high 10 and
			// low 7 give 167, and 167 - 256 = -89, the byte 0xa7.
			int value = (high << 4) | low;
			if (value > 127)
				value -= 256;
			raw[i] = (byte)value;
		}
		return raw;
	}
	private void jTextFieldOutputFolderKeyReleased(java.awt.event.KeyEvent evt) {                                                   
		// Typing keeps outputTargetDirectory in step with the field without checking existence;
		// Proceed checks it later.
		if(jTextFieldOutputFolder.getText().isEmpty())
		{
			jLabelDefaultOutputFolder.setVisible(true);
			outputTargetDirectory = null;
		}else{
			outputTargetDirectory = new File(jTextFieldOutputFolder.getText());

			jLabelDefaultOutputFolder.setVisible(false);
		}
	}

	/**
	 * File chooser method to choose the ZIP files
	 * @return
	 * 
	 */
	public File[] inputFileChooser()
	{
		// Multi-select dialog for ZIP files; returns null on cancel, which the input handler
		// treats as no selection.
		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle("Select a File");
		jfc.setDialogType(JFileChooser.OPEN_DIALOG);

		jfc.setMultiSelectionEnabled(true);
		PDFSigner.ZipFilter filter = new ZipFilter();
		jfc.setFileFilter(filter);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Starts in the location of the last input selection, if there is one.
		if(inputFileDir !=null){
			File currentFile = new File(inputFileDir);
			jfc.setCurrentDirectory(currentFile);
		}

		int status = jfc.showDialog(this, "OK");
		if (status == JFileChooser.APPROVE_OPTION) {
			return  jfc.getSelectedFiles();
		} else
			return null;

	}

	/**
	 * Folder chooser method to select the output destination
	 * @return
	 * 
	 */
	public File targetDirectoryChooser()
	{
		// Directory-only, single-selection dialog; returns null on cancel, and the caller then
		// clears the output field.
		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle("Select a Folder");
		jfc.setDialogType(JFileChooser.OPEN_DIALOG);

		jfc.setMultiSelectionEnabled(false);
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// Opens near the chosen input files rather than the default directory.
		if(inputFileDir !=null){

			File currentFile = new File(inputFileDir);
			jfc.setCurrentDirectory(currentFile);
		}

		int status = jfc.showDialog(this, "OK");
		if (status == JFileChooser.APPROVE_OPTION) {

			return jfc.getSelectedFile();

		} else
			return null;

	} 

	/** 
	 * Method to set the certificate name
	 */
	public void setCertificateName(String certName, String aliasName)
	{
		// The alias is stored trimmed, while the label shows the separate display name.
		certificateName=aliasName.trim();
		jLabelCertName.setText(certName);
	}

	/**
	 * 
	 * @param validDate
	 */
	public void setValidity(String validDate)
	{
		// Stores the validity text and shows it in its label.
		validity=validDate;
		jLabelValidity.setText(validDate);
	}


	/**
	 * 
	 * @param issuerName
	 */
	public void setIssuerName(String issuerName)
	{
		// Stores the issuer name and shows it in its label.
		this.issuerName=issuerName;
		jLabelIssuerName.setText(issuerName);
	}



	/**
	 * 
	 * @param cert
	 */
	public void setSelectedcertificate(String cert)
	{
		// Stores the certificate source without changing any component.
		selectedCertificate=cert;
	}



	/**
	 * 
	 * @param imagePath
	 */
	public void setImagePath(String imagePath)
	{
		// An empty path hides the image panel; any other path replaces the shown image.
		this.imagePath=imagePath;
		if(imagePath.equals(""))
		{
			jPanelDisplayImage.setVisible(false);
		}else
		{
			jPanelDisplayImage.setVisible(true);
			// The previous image label is removed first, so the panel never shows two images.
			if(labelImage != null)
			{
				jPanelDisplayImage.remove(labelImage);
			}
			jPanelDisplayImage.revalidate();
			jPanelDisplayImage.repaint();
			ImageIcon icon=new ImageIcon(imagePath);
			labelImage=new JLabel();
			// 233 by 100 matches the maximum size given to jPanelDisplayImage in initComponents.
			Dimension labelDim=new Dimension(233,100);
			labelImage.setIcon(icon);
			labelImage.setPreferredSize(labelDim);
			jPanelDisplayImage.setLayout(new GridLayout(1,0));
			jPanelDisplayImage.setBackground(Color.WHITE);
			jPanelDisplayImage.add(labelImage,BorderLayout.CENTER);
			jPanelDisplayImage.revalidate();
			jPanelDisplayImage.repaint();

		}

	}


	public String getImagePath()
	{
		return imagePath;
	}

	public String getSignerType() {
		return signerType;
	}


	public void setSignerType(String signerType) {
		this.signerType = signerType;
	}


	/** 
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// The standalone entry point always marks the signer type as "EVAL" before showing the
		// window.
		PDFSigner pdfSigner = new PDFSigner();
		pdfSigner.setSignerType("EVAL");
		pdfSigner.setVisible(true);
	}

	public KeyStoreTable getStoreTable() {
		return storeTable;
	}

	public KeyStoreTable getSoftTokenstoreTable() {
		return softTokenstoreTable;
	}

	/**
	 * @return the path of the selected P12/PFX soft token, "" when none is selected
	 */
	public String getSoftTokenFilePath() {
		return targetField.getText();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">

	private void initComponents() {
		// Builds every component; those kept as fields are read later by the handlers, while the
		// rest are locals that live on only inside their panels.
		JPanel jPanelPDFSigner = new javax.swing.JPanel();
		jPanelImage = new javax.swing.JPanel();
		JPanel jPanelFolderSelection = new javax.swing.JPanel();
		JLabel folderSelectionHeaderLabel = new javax.swing.JLabel();
		JLabel inputfileLabel = new javax.swing.JLabel();
		JLabel outputFolderLabel = new javax.swing.JLabel();
		jTextFieldInputFile = new javax.swing.JTextField(20);
		JButton jButtonInputFolder = new javax.swing.JButton();
		jTextFieldOutputFolder = new javax.swing.JTextField();
		JButton jButtonOutputFolder = new javax.swing.JButton();
		jLabelDefaultOutputFolder = new javax.swing.JLabel();
		JSeparator jSeparator2 = new javax.swing.JSeparator();
		jLabelCertName = new javax.swing.JLabel();
		jLabelIssuerName = new javax.swing.JLabel();
		jLabelValidity = new javax.swing.JLabel();
		jPanelDisplayImage = new javax.swing.JPanel();
		JSeparator jSeparator5 = new javax.swing.JSeparator();
		JPanel jPanelButton = new javax.swing.JPanel();
		jButtonProceed = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jLabelProgressBar = new javax.swing.JLabel();
		JLabel inputfilePasswordLabel = new javax.swing.JLabel();
		jinputFilePasswordField = new javax.swing.JPasswordField(5);

		JPanel jPanelSoftTokenCertificate = new javax.swing.JPanel();
		JPanel jPanelCertificateStore = new javax.swing.JPanel();
		JLabel jLabelsoftToken = new javax.swing.JLabel();	//header label soft token
		JLabel jLabelcertificateStore = new javax.swing.JLabel();	//header label certificate store
		targetField = new JTextField(20);//target field to contain file path
		JButton softTokenBrowseButton = new javax.swing.JButton();
		JLabel softTokenInputFile = new javax.swing.JLabel();
		CardLayout wizardCardLayout = new CardLayout();
		wizardPanel = new JPanel(wizardCardLayout);//card layout



		JPanel fileBrowsepanel = new javax.swing.JPanel();
		softTokenCertificatePanel = new javax.swing.JPanel();
		JLabel orLabel = new javax.swing.JLabel();
		JButton viewCertButton = new JButton("View Certificate");
		jLabelProgressBarStatus = new javax.swing.JLabel();



		// Closing the window ends the JVM directly, without the confirmation used by the Cancel
		// button.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		GroupLayout jPanelImageLayout = new GroupLayout(jPanelImage);
		jPanelImage.setLayout(jPanelImageLayout);
		jPanelImageLayout.setHorizontalGroup(
				jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 608, Short.MAX_VALUE)
				);
		jPanelImageLayout.setVerticalGroup(
				jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 65, Short.MAX_VALUE)
				);
		jPanelImageLayout = null;
		folderSelectionHeaderLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		folderSelectionHeaderLabel.setText("File / Folder Selection");

		inputfileLabel.setText("Select Form 16 / 16A ZIP file");

		jTextFieldInputFile.setColumns(40);

		outputFolderLabel.setText("Save to folder");

		jTextFieldOutputFolder.setColumns(40);
		inputfilePasswordLabel.setText("Password for input file");
		jinputFilePasswordField.setColumns(10);

		jButtonInputFolder.setText("Browse");
		// Listener wiring and layout share one try block; an exception stops the remaining setup
		// and is swallowed, which leaves a partial form.
		try {
			jButtonInputFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButtonInputFolderActionPerformed(evt);


				}
			});
			jTextFieldOutputFolder.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(java.awt.event.KeyEvent evt) {
					jTextFieldOutputFolderKeyReleased(evt);
				}
			});
			jButtonOutputFolder.setText("Browse");
			jButtonOutputFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButtonOutputFolderActionPerformed(evt);


				}
			});
			GroupLayout jPanelFolderSelectionLayout = new GroupLayout(jPanelFolderSelection);
			jPanelFolderSelection.setLayout(jPanelFolderSelectionLayout);
			jPanelFolderSelectionLayout.setHorizontalGroup(
					jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelFolderSelectionLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanelFolderSelectionLayout.createSequentialGroup()
											.addGap(21, 21, 21)
											.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(inputfileLabel)
													.addComponent(inputfilePasswordLabel)
													.addComponent(outputFolderLabel))
											.addGap(10, 10, 10)
											.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
													.addComponent(jTextFieldInputFile, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
													.addComponent(jinputFilePasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
													.addComponent(jTextFieldOutputFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
											.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(jButtonInputFolder)
													.addComponent(jButtonOutputFolder)))
									.addComponent(folderSelectionHeaderLabel))
							.addContainerGap(46, Short.MAX_VALUE))
					);
			jPanelFolderSelectionLayout.setVerticalGroup(
					jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelFolderSelectionLayout.createSequentialGroup()
							.addComponent(folderSelectionHeaderLabel)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(inputfileLabel)
									.addComponent(jTextFieldInputFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(jButtonInputFolder))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(inputfilePasswordLabel)
									.addComponent(jinputFilePasswordField))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(outputFolderLabel)
									.addComponent(jTextFieldOutputFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(jButtonOutputFolder))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					);
			jPanelFolderSelectionLayout = null;
			jLabelsoftToken.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
			jLabelsoftToken.setText("Soft Token (Digital Signature Details)");

			softTokenInputFile.setText("Select P12 file");

			softTokenBrowseButton.setText("Browse");

			softTokenBrowseButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					softTokenBrowseButtonActionPerformed(evt);


				}
			});
			fileBrowsepanel.add(softTokenInputFile);
			fileBrowsepanel.add(targetField);
			fileBrowsepanel.add(softTokenBrowseButton);
			fileBrowsepanel.add(orLabel);
			orLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
			orLabel.setText("OR Select from Certificate Store below");
			GroupLayout jPanelSoftTokenCertificateLayout = new GroupLayout(jPanelSoftTokenCertificate);
			jPanelSoftTokenCertificate.setLayout(jPanelSoftTokenCertificateLayout);
			jPanelSoftTokenCertificateLayout.setHorizontalGroup(
					jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelSoftTokenCertificateLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanelSoftTokenCertificateLayout.createSequentialGroup()
											.addGap(17, 17, 17)
											.addGroup(jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(fileBrowsepanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addComponent(softTokenCertificatePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
									.addComponent(jLabelsoftToken))
							.addContainerGap(6, Short.MAX_VALUE))
					);
			jPanelSoftTokenCertificateLayout.setVerticalGroup(
					jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelSoftTokenCertificateLayout.createSequentialGroup()
							.addComponent(jLabelsoftToken)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(fileBrowsepanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(softTokenCertificatePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.BASELINE))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					);
			jPanelSoftTokenCertificateLayout = null;
			// The certificate store is built only when the OS name contains "Windows"; elsewhere
			// storeTable stays null and the store panel stays empty.
			String osName = System.getProperty("os.name");
			if(osName.contains("Windows"))
			{
				// CertStore
				certificateStorePanel = displayCertificateStore();
			}


			jLabelcertificateStore.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
			jLabelcertificateStore.setText("Certificate Store");
			viewCertButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					viewActionPerformed(evt);
				}
			});
			GroupLayout jPanelCertificateStoreLayout = new GroupLayout(jPanelCertificateStore);
			jPanelCertificateStore.setLayout(jPanelCertificateStoreLayout);
			jPanelCertificateStoreLayout.setHorizontalGroup(
					jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelCertificateStoreLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanelCertificateStoreLayout.createSequentialGroup()
											.addGap(5, 5, 5)
											.addGroup(jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
													.addComponent(certificateStorePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(5, 5, 5)
													.addComponent(viewCertButton))
											.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
									.addComponent(jLabelcertificateStore))
							.addContainerGap(46, Short.MAX_VALUE))
					);
			jPanelCertificateStoreLayout.setVerticalGroup(
					jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelCertificateStoreLayout.createSequentialGroup()
							.addComponent(jLabelcertificateStore)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(certificateStorePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(viewCertButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					);
			jPanelCertificateStoreLayout = null;
			// Caps the image panel at 233 by 100, the size that setImagePath uses for its label.
			jPanelDisplayImage.setMaximumSize(new java.awt.Dimension(233, 100));
			GroupLayout jPanelDisplayImageLayout = new GroupLayout(jPanelDisplayImage);
			jPanelDisplayImage.setLayout(jPanelDisplayImageLayout);
			jPanelDisplayImageLayout.setHorizontalGroup(
					jPanelDisplayImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGap(0, 233, Short.MAX_VALUE)
					);
			jPanelDisplayImageLayout.setVerticalGroup(
					jPanelDisplayImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGap(0, 100, Short.MAX_VALUE)
					);
			jButtonProceed.setText("Proceed");
			jButtonProceed.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jButtonProceed.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButtonProceedActionPerformed(evt);


				}
			});

			jButtonCancel.setText("Cancel");
			jButtonCancel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButtonCancelActionPerformed(evt);


				}
			});

			jLabelProgressBar.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
			jLabelProgressBarStatus.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
			GroupLayout jPanelButtonLayout = new GroupLayout(jPanelButton);
			jPanelButton.setLayout(jPanelButtonLayout);
			jPanelButtonLayout.setHorizontalGroup(
					jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelButtonLayout.createSequentialGroup()
							.addGap(188, 188, 188)
							.addComponent(jLabelProgressBar, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
							.addGap(5, 5, 5)
							.addComponent(jLabelProgressBarStatus, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
							.addGap(5, 5, 5)
							.addComponent(jButtonProceed)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jButtonCancel)
							.addContainerGap(10, Short.MAX_VALUE))
					);
			jPanelButtonLayout.setVerticalGroup(
					jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelButtonLayout.createSequentialGroup()
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(jButtonProceed)
											.addComponent(jButtonCancel))
									.addComponent(jLabelProgressBar, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabelProgressBarStatus, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
									)
					));
			jPanelButtonLayout = null;
			GroupLayout jPanelPDFSignerLayout = new GroupLayout(jPanelPDFSigner);
			jPanelPDFSigner.setLayout(jPanelPDFSignerLayout);
			jPanelPDFSignerLayout.setHorizontalGroup(
					jPanelPDFSignerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(jSeparator5, GroupLayout.PREFERRED_SIZE, 640, GroupLayout.PREFERRED_SIZE)
							.addContainerGap(10, Short.MAX_VALUE))
					.addComponent(jPanelImage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
							.addGroup(jPanelPDFSignerLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGroup(GroupLayout.Alignment.LEADING, jPanelPDFSignerLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
											.addComponent(jPanelSoftTokenCertificate)
											.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
													.addContainerGap()
													.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 640, GroupLayout.PREFERRED_SIZE))
											.addComponent(jPanelCertificateStore)
											.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
													.addContainerGap())
											.addComponent(jPanelFolderSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
													.addContainerGap())))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					);
			jPanelPDFSignerLayout.setVerticalGroup(
					jPanelPDFSignerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
							.addComponent(jPanelImage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(4, 4, 4)
							.addComponent(jPanelFolderSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jPanelSoftTokenCertificate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jPanelCertificateStore, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addContainerGap())
					);
			jPanelPDFSignerLayout = null;
			GroupLayout layout = new GroupLayout(getContentPane());
			getContentPane().setLayout(layout);
			layout.setHorizontalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanelPDFSigner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					);
			// Fixes the main panel's preferred height at 560 pixels, which pack then uses to size
			// the frame.
			layout.setVerticalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanelPDFSigner, GroupLayout.PREFERRED_SIZE, 560, GroupLayout.PREFERRED_SIZE)
					);
			layout = null;
			// pack must run here so that the constructor's centring math reads the final frame
			// size.
			pack();
		} catch (Exception e1) {
			// Layout errors are ignored
		} finally {
			// Only local references are cleared; the components stay in the frame's hierarchy.
			jPanelPDFSigner = null;
			jPanelFolderSelection = null;
			folderSelectionHeaderLabel = null;
			inputfileLabel = null;
			outputFolderLabel = null;
			jButtonInputFolder = null;
			jButtonOutputFolder = null;
			jSeparator2 = null;
			jSeparator5 = null;
			jPanelButton = null;
			inputfilePasswordLabel = null;
			jPanelSoftTokenCertificate = null;
			jPanelCertificateStore = null;
			jLabelsoftToken = null;
			jLabelcertificateStore = null;
			softTokenBrowseButton = null;
			softTokenInputFile = null;
			wizardCardLayout = null;
			fileBrowsepanel = null;
			orLabel = null;
			viewCertButton = null;
		}

	}// </editor-fold>

	/**
	 * Display certificate store
	 * @return
	 */
	private JComponent displayCertificateStore() {
		// Builds a fresh panel each time and stores the Windows store in the shared keyStore
		// field.
		certificateStorePanel = new JPanel();
		panel=new JPanel();

		try {
			// SunMSCAPI exposes the Windows personal store under "WINDOWS-MY", and loading it
			// takes null for both stream and password; load failures are ignored.
			keyStore = KeyStore.getInstance("WINDOWS-MY","SunMSCAPI");
			keyStore.load(null, null);
		} catch (KeyStoreException | NoSuchAlgorithmException
				| CertificateException | IOException | NoSuchProviderException e2) {
			// Ignore error
		}
		try {
			storeTable = new KeyStoreTable(this.keyStore);
		} catch (KeyStoreException e) {
			// Ignore error
		} catch (CertificateException e) { // if not a valid certificate
			DialogBox.showWarningBox(this,
					"This is not a valid certificate. There is no private key associated with this certificate.");
			// A CertificateException from the table shows a warning and returns null instead of a
			// panel.
			return null;
		}
		// An always-visible vertical scrollbar keeps the width stable as the rows change.
		JScrollPane storePane = new JScrollPane(storeTable);
		storePane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// The panel should span only a part of a JTable
		storePane.getViewport().setPreferredSize(new Dimension(520, 75));
		storePane.setBorder(BorderFactory.createCompoundBorder(
										BorderFactory.createEmptyBorder(0,20,0,20),
										BorderFactory.createBevelBorder(BevelBorder.LOWERED)));

		panel.removeAll();
		panel.add(storePane);
		return panel;

	}
	private static class P12Filter extends FileFilter {
		public boolean accept(File f) {
			// The suffix match is case-sensitive, so "KEY.P12" is not accepted.
			if(f.getName().endsWith(".p12") || f.getName().endsWith(".pfx"))
				return true;
			else
				return false;
		}

		public String getDescription() {
			return "P12 File";
		}
	}
	
	private static class ZipFilter extends FileFilter {
		public boolean accept(File f) {
			// Case-sensitive ".zip" suffix match; the Proceed handler still validates each file as
			// a real ZIP.
			return (f.getName().endsWith(".zip"));
		}

		public String getDescription() {
			return "ZIP File";
		}
	}
	/**
	 * Display certificate method
	 * @param evt
	 */
	private void viewActionPerformed(java.awt.event.ActionEvent evt) {
		// A loaded soft-token table wins over the store table; its certificate is taken from the
		// shared keyStore, which holds the PKCS#12 store after a load.
		if(softTokenstoreTable!=null && softTokenstoreTable.getRowCount()!=0)
		{
			if (targetField.getText().equals("") || targetField.getText() == null)
			{
				DialogBox.showMessageBox(this, "Please select the certificate");
				return;
			}

			String alias = null;
			try {
				// Like the load handler, it keeps the last alias, so the viewer shows the
				// certificate whose key was loaded.
				Enumeration<String> it = keyStore.aliases();
				while (it.hasMoreElements())
					alias = it.nextElement();
			} catch (KeyStoreException e1) {
				// Ignore error
			}
			try {

				X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
				certViewer = new CertViewer(this, certificate);
				// The listener drops the viewer reference when its window closes.
				certViewer.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						certViewer.setVisible(false);
						certViewer = null;
					}
				});
				certViewer.setVisible(true);
			} catch (KeyStoreException e1) {
				// Ignore error
			}finally
			{

				alias=null;
			}
		}
		else if(storeTable!=null && storeTable.getRowCount() != 0)
		{
			if (storeTable.getSelectedEntry() == null)
			{
				DialogBox.showMessageBox(this, "Please select the certificate");
				return;
			}
			// In the store branch the certificate comes from the selected entry's own loaded
			// store, found by its alias.
			certSelected = storeTable.getSelectedEntry().getAlias();
			X509Certificate certificate = null;
			try {

				certificate = (X509Certificate) storeTable.getSelectedEntry().getLoadedKeyStore().getCertificate(certSelected);
				certViewer = new CertViewer(this, certificate);
				certViewer.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						certViewer.setVisible(false);
						certViewer = null;
					}
				});
				certViewer.setVisible(true);
			} catch (KeyStoreException e1) {
				// Ignore error
			}finally
			{
				certificate =null;
			}

		}
		String fileName = "";
		if (targetField.getText().equals("") == false) {
			// Rebuilds the path with doubled backslashes; for example, "C:\certs\a.p12" becomes
			// "C:\\certs\\a.p12", and the substring removes the trailing pair added after the last
			// token.
			StringTokenizer st = new StringTokenizer(targetField.getText(), "\\");
			StringBuilder sbuf = new StringBuilder();
			while (st.hasMoreElements())
				sbuf.append(st.nextElement()).append("\\\\");
			fileName = sbuf.toString().substring(0, sbuf.toString().length() - 2);

		}
		// A non-empty rebuilt path is recorded as the selected certificate; otherwise the source
		// is recorded as "Windows Store".
		if(fileName !="" && fileName.length() > 0)
		{
			setSelectedcertificate(fileName);
		}
		else
		{
			setSelectedcertificate("Windows Store");
		}
		fileName = null;
	}

	public File getTempDirectory()
	{
		// Returns the same temp path that Proceed uses, or null when no output folder is set or
		// the folder is missing.
		File tempDir = null;
		if (outputTargetDirectory != null && outputTargetDirectory.exists())
		{
			String outputTargetPath = outputTargetDirectory.getAbsolutePath() + File.separator + "temp";
			tempDir = new File(outputTargetPath);
		}
		return tempDir;
	}

	public boolean checkFileVersion(String destFilePath)
	{

		// Reads the second line of the extracted file, splits it on '^', and compares field 1 with
		// Constants.LATEST_INPUT_FILE_VERSION ignoring case; for example, "A^B^C" gives "B".
		boolean isCorrectVersion = false;
		BufferedReader reader = null;
		String ftRow=null;
		String[] FTRowSplitArray = null;
		String fileVersion=null;
		String reqFileVersion=null;
		try {
			reader = new BufferedReader(new FileReader(destFilePath));
			// Skip the first line; the version is in the second one
			reader.readLine().trim();

			ftRow = reader.readLine().trim();
			FTRowSplitArray = ftRow.split("\\^");
			reader.close();
			fileVersion= FTRowSplitArray[1];
			reqFileVersion=Constants.LATEST_INPUT_FILE_VERSION;
			if(fileVersion.equalsIgnoreCase(reqFileVersion))
			{
				isCorrectVersion = true;
			}
		} catch (FileNotFoundException e2) {
			isCorrectVersion = false;
		} catch (IOException e) {
			isCorrectVersion = false;
		}
		catch (Exception e) {
			isCorrectVersion = false;
		}
		finally
		{
			// Closes the reader again for the paths where an exception came before the close in
			// the try block.
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				// Ignore error
			}
			reader = null;
			ftRow=null;
			FTRowSplitArray = null;
			fileVersion=null;
			reqFileVersion=null;
		}

		return isCorrectVersion;

	}
}
