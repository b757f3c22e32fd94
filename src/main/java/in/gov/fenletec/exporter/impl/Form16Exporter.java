/*
 * Builds a PDF from a form request. The body and footer are parsed into beans, and the first
 * bean's deductee PAN and assessment year name the output. The whole array fills one of two
 * compiled JasperReports templates, chosen by the year, into an intermediate print file in the
 * output folder. That file is loaded back and exported as a PDF. The caller's response receives
 * the bare file name, or an empty one when the PAN is blank, and any failure is rethrown as
 * PDFCreationException.
 */
package in.gov.fenletec.exporter.impl;

import in.gov.fenletec.beans.Form16Bean;
import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.constants.Form16Constants;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.parser.Form16Parser;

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

public class Form16Exporter 
{
	/**
	 * 
	 * Export to Pdf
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
		String assessmentYear = null;
		String deducteePAN = null;
		StringBuffer sb = null;
		StringBuffer finalOutputfile = null;
		JRPdfExporter pdfExporter = null;
		OutputStream outputStream = null;
		JasperPrint jasperPrint = null;
		String compiledPath = null;
		InputStream is = null;
		JRBeanArrayDataSource dataSource = null;
		URL compiledPathURL = null;
		Form16Bean []form16Bean = null;
		try 
		{
			footer = formRequest.getFooter();
			body = formRequest.getBody();
			outputFileLocation = formRequest.getOutputFolderPath();
			
			// An empty result makes the index below throw; the generic catch wraps it as
			// PDFCreationException.
			form16Bean = Form16Parser.parse(body, footer, withDigitalSignature);
			
			assessmentYear = form16Bean[0].getAssessmentYear();
			deducteePAN = form16Bean[0].getDeducteePAN();
			sb = new StringBuffer();
			// Gives PAN_year.pdf, e.g. X and 2022-23 give X_2022-23.pdf; it is only reported when
			// the PAN check below passes.
			sb.append(deducteePAN).append("_").append(assessmentYear).append(".pdf");
			generatedFileName = sb.toString();
			if(deducteePAN != null && (!deducteePAN.equalsIgnoreCase("")) && (deducteePAN.length() != 0))
			{
				dataSource = new JRBeanArrayDataSource(form16Bean);
				jasperPrint = null;
				int assessYr=0;
				// Uses the text before the first '-': 2021-22 gives 2021 and picks the first
				// template, while 2022-23 gives 2022 and picks the _2021 one. A start of 0 also
				// falls to the _2021 template. A null or non-numeric year throws and is wrapped by
				// the generic catch.
				String[] year=assessmentYear.split("-");
				assessYr=Integer.parseInt(year[0]);
				if(assessYr != 0 && assessYr <= 2021){
					compiledPathURL = Form16Exporter.class.getResource(Form16Constants.F16_COMPILED_FILE_PATH);
				}else{
					compiledPathURL = Form16Exporter.class.getResource(Form16Constants.F16_COMPILED_FILE_PATH_2021);
				}

				// A '!' past index 0 marks a resource inside a jar, which has no File path, so the
				// template is read as a stream through a JarURLConnection.
				if(compiledPathURL.getPath().lastIndexOf("!") > 0)
				{
					JarURLConnection jarurl = (JarURLConnection) compiledPathURL.openConnection();
					is = jarurl.getInputStream();
					File file = null;
					// The print file follows the same year split as the template, so each template
					// writes its own intermediate file; the folder string and constant are joined
					// with no separator.
					if(assessYr != 0 && assessYr <= 2021){
						file = new File(outputFileLocation+Form16Constants.F16_JRPRINT_FILE_PATH);
					}else{
						file = new File(outputFileLocation+Form16Constants.F16_JRPRINT_FILE_PATH_2021);
					}


					if(!file.exists())
					{
						if(!file.getParentFile().exists())
						{
							file.getParentFile().mkdirs();
						}
						file.createNewFile();
					}
					outputStream = new FileOutputStream(file);
					// Writes the serialized filled report; the streams are closed before JRLoader
					// reads the file back.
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
					File file = null;
					// A template outside a jar is passed by path, and the fill manager writes the
					// print file itself.
					compiledPath = new File(compiledPathURL.toURI()).getPath();
					if(assessYr != 0 && assessYr <= 2021){
						file = new File(outputFileLocation+Form16Constants.F16_JRPRINT_FILE_PATH);

					}else{
						file = new File(outputFileLocation+Form16Constants.F16_JRPRINT_FILE_PATH_2021);
					}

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
				// Same name as generatedFileName, but prefixed with the folder and a separator.
				finalOutputfile.append(outputFileLocation).append(File.separator).append(deducteePAN).append("_").append(assessmentYear).append(".pdf");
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
		} catch (IOException ex)
		{
			throw new PDFCreationException("Error while creating/deleting files");
		}
		catch (Exception ex)
		{
			throw new PDFCreationException("Error occured due to" +ex.getLocalizedMessage());
		}
		finally
		{
			footer = null;
			generatedFileName = null;
			sb = null;
			body = null;
			if(form16Bean != null && form16Bean.length > 0)
			{
				// Runs even when export failed, provided parsing returned at least one bean.
				form16Bean[0].initializeProperties();
			}
		    form16Bean = null;
		    outputFileLocation = null;
		    assessmentYear = null;
		    deducteePAN = null;
		    pdfExporter = null;
		    finalOutputfile = null;
		    jasperPrint = null;
		    // Closes again in case filling threw before the explicit closes; close errors are
		    // swallowed so the original exception still propagates.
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
		    outputStream = null;
		    compiledPath = null;
		    dataSource = null;
		    is = null;
		    compiledPathURL = null;
		}
		return formResponse;
	}
	
}
