/*
 * Turns a form request into a PDF. The request body and footer are parsed into an array of beans,
 * and the first bean supplies the deductee PAN, periodicity and assessment year that name the
 * output. The whole array fills a compiled JasperReports template into an intermediate print file
 * under the request's output folder. That file is loaded back and exported as a PDF into the same
 * folder. The caller's response object gets the bare file name and is returned, and every failure
 * surfaces as PDFCreationException.
 */
package in.gov.fenletec.exporter.impl;

import in.gov.fenletec.beans.Form16ABean;
import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.constants.Constants;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.parser.Form16AParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRLoader;

public class Form16AExporter 
{	/**
	 * Export to PDF
	 * 
	 * @param formRequest
	 * @param formResponse
	 * @param withDigitalSignature
	 * @return
	 * @throws PDFCreationException
	 */
	public static FormResponse exportForm(FormRequest formRequest, FormResponse formResponse, boolean withDigitalSignature) throws PDFCreationException 
	{
		String generatedFileName = "";
		String footer = null;
		String body = null;
		String outputFileLocation = null;
		Form16ABean []form16ABean = null;
		String assessmentYear = null;
		String deducteePAN = null;
		String periodicity=null;
		StringBuffer sb = null;
		JRBeanArrayDataSource dataSource = null;
		JasperPrint jasperPrint = null;
		URL compiledPathURL=null;
		JarURLConnection jarurl = null;
		InputStream is = null;
		OutputStream outputStream = null;
		String compiledPath =null;
		File file = null;
		StringBuffer finalOutputfile = null;
		JRPdfExporter pdfExporter = null;
		try 
		{
			footer = formRequest.getFooter();
			body = formRequest.getBody();
			outputFileLocation = formRequest.getOutputFolderPath();
			// Parsing must return at least one bean; an empty array makes the index below throw,
			// which the generic catch wraps.
			form16ABean = Form16AParser.parse(body, footer, withDigitalSignature);
			
			assessmentYear = form16ABean[0].getAssessmentYear();
			deducteePAN = form16ABean[0].getDeducteePAN();
			periodicity=form16ABean[0].getPeriodicity();
			sb = new StringBuffer();
			// Gives PAN_periodicity_year.pdf, e.g. X, Q1 and 2023-24 give X_Q1_2023-24.pdf; it is
			// built before the PAN check, so a null PAN produces an unused name.
			sb.append(deducteePAN).append("_").append(periodicity).append("_").append(assessmentYear).append(".pdf");
			generatedFileName = sb.toString();
			// A null or empty PAN skips all report work and sets an empty file name instead of
			// throwing.
			if(deducteePAN!=null && (!deducteePAN.equalsIgnoreCase("")) && (deducteePAN.length()!=0))
			{
				dataSource = new JRBeanArrayDataSource(form16ABean);
				jasperPrint = null;
				compiledPathURL = Form16AExporter.class.getResource(Constants.COMPILED_FILE_PATH);
				// Jar resource URLs read jar:file:/app.jar!/entry, so a '!' past index 0 means the
				// template is inside an archive and cannot be opened as a File; it is streamed
				// through a JarURLConnection instead.
				if(compiledPathURL.getPath().lastIndexOf("!") >0)
				{
					jarurl = (JarURLConnection)compiledPathURL.openConnection();
					is = jarurl.getInputStream();
					// Folder and constant are concatenated with no separator between them; missing
					// parent folders and the file itself are created first.
					file = new File(outputFileLocation+Constants.JRPRINT_FILE_PATH);
					if(!file.exists())
					{
						if(!file.getParentFile().exists())
						{
							file.getParentFile().mkdirs();
						}
						file.createNewFile();
					}
					outputStream = new FileOutputStream(file);
					// The serialized filled report goes to the file; both streams are closed
					// before it is read back.
					JasperFillManager.fillReportToStream(is, outputStream, new HashMap(), dataSource );
					if(outputStream!=null)
					{
						outputStream.close();
					}
					if(is!=null)
					{
						is.close();
					}
					jasperPrint = (JasperPrint) JRLoader.loadObject(file);
					
				}
				else
				{
					
					// Outside a jar the URL maps to a real path, so the fill manager reads the
					// template and writes the print file by name.
					compiledPath = new File(compiledPathURL.toURI()).getPath();
					file = new File(outputFileLocation+Constants.JRPRINT_FILE_PATH);
					if(!file.exists())
					{
						if(!file.getParentFile().exists())
						{
							file.getParentFile().mkdirs();
						}
						file.createNewFile();
					}
					JasperFillManager.fillReportToFile(compiledPath, file.getPath(), new HashMap(), dataSource );
					jasperPrint = (JasperPrint) JRLoader.loadObject(file);
				}
				finalOutputfile = new StringBuffer();
				finalOutputfile.append(outputFileLocation).append(File.separator).append(deducteePAN).append("_").append(periodicity).append("_").append(assessmentYear).append(".pdf");
				pdfExporter = new JRPdfExporter();
				pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				pdfExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, finalOutputfile.toString());
				pdfExporter.exportReport();
				formResponse.setOutputFileName(generatedFileName);
			}
			else
			{
				formResponse.setOutputFileName("");
			}
			
		} catch (JRException e) {
			throw new PDFCreationException("JRPrint Creation - Error in creating setting data of PDF");
		}catch(IOException ex){
			throw new PDFCreationException("Error while creating/deleting files");
		}catch(Exception ex){
			throw new PDFCreationException("Error occured due to "+ex.getLocalizedMessage());
		}
		finally
		{
			generatedFileName = "";
			footer = null;
			body = null;
			outputFileLocation = null;
			if(form16ABean!=null && form16ABean.length >0)
			{
				// Runs even after a failed export, whenever parsing returned at least one bean.
				form16ABean[0].initializeProperties();
			}
		    form16ABean = null;
			assessmentYear = null;
			deducteePAN = null;
			periodicity=null;
			sb = null;
			dataSource = null;
			jasperPrint = null;
			compiledPathURL = null;
			jarurl = null;
			// Repeats the closes in case filling threw before the explicit ones; close errors are
			// dropped so they cannot replace the exception already thrown.
			try {
				if(outputStream!=null)
				{
					outputStream.close();
				}
				if(is!=null)
				{
					is.close();
				}
			} catch (IOException e) {
				// Ignore error
			}
			is = null;
			outputStream = null;
			compiledPath = null;
			file = null;
			finalOutputfile = null;
			pdfExporter = null;
		}
		return formResponse;
	}
}
