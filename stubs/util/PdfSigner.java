/*
 * Stand-in for PdfSigner of the outside signing toolkit (package util), which no registry serves:
 * the member that the utility calls, signing through iText 5 and Bouncy Castle.
 */
package util;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.List;

import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.DigestAlgorithms;
import com.itextpdf.text.pdf.security.MakeSignature;
import com.itextpdf.text.pdf.security.MakeSignature.CryptoStandard;
import com.itextpdf.text.pdf.security.PrivateKeySignature;

public class PdfSigner 
{
	/**
	 * Sign a PDF
	 * 
	 * @param in the PDF to sign
	 * @param out where the signed PDF is written
	 * @param privateKey the signer's key
	 * @param chain the signer's certificate chain
	 * @param ownerPassword the PDF's owner password, "" when it has none
	 * @param append whether the signature is appended as an incremental update
	 * @param showSignature whether the signature is visible
	 * @param rectangle where the visible signature stands
	 * @param pages the pages of the visible signature; it is placed on the first of them
	 * @param reason the reason of signing
	 * @param location the location of signing
	 * @param imagePath an image for the visible signature, or null
	 * @param rectangles further places of the signature (not used by this stand-in)
	 * @param signerType the type of signer (not used by this stand-in)
	 * @return "success", or "failure" when the PDF cannot be signed
	 */
	public String sign(InputStream in, OutputStream out, PrivateKey privateKey, Certificate[] chain,
			String ownerPassword, boolean append, boolean showSignature, Rectangle rectangle, int[] pages,
			String reason, String location, String imagePath, List<Rectangle> rectangles, String signerType)
	{
		try
		{
			PdfReader reader = new PdfReader(in, ownerPassword.getBytes());
			PdfStamper stamper = PdfStamper.createSignature(reader, out, '\0', null, append);
			PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
			appearance.setReason(reason);
			appearance.setLocation(location);
			if (showSignature)
			{
				appearance.setVisibleSignature(rectangle, pages[0], null);
				if (imagePath != null)
				{
					appearance.setImage(Image.getInstance(imagePath));
				}
			}
			MakeSignature.signDetached(appearance, new BouncyCastleDigest(),
					new PrivateKeySignature(privateKey, DigestAlgorithms.SHA256, null), chain, null, null, null, 0,
					CryptoStandard.CMS);
			return "success";
		}
		catch (Exception e)
		{
			return "failure";
		}
	}
}
