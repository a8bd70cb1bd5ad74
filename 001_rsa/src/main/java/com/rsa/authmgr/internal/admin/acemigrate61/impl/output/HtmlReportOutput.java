package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

@SuppressWarnings("restriction")
public class HtmlReportOutput extends FileOutput {

	private static TraceLog logger = TraceLog
			.getTraceLogger(HtmlReportOutput.class);

	/**
	 *@category Constant
	 * @Description : for XSLT resource
	 */
	public static final String reportTemplateResource = decode(toChars(""));
	public static final String reportFileSuffix = decode(toChars(""));
	public static final String outputFileSuffix = decode(toChars(""));
	/**
	 *@category Constant
	 *@Description : for HTML file suffix
	 */
	public static final String htmlFileSuffix = decode(toChars(""));

	private static String[] messages = {
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")) };
	
	private String preferredFileName = null;

	/**
	 * @return the preferredFileName
	 */
	@Override
	protected String getPreferredFileName() {
		return preferredFileName;
	}

	private boolean includeOnlyOnDetailRun = false;

	/**
	 * Finishes the XML output and then writes the migration report in HTML format.
	 * <p>
	 * It reads the XML output using {@code FileInputStream} and transforms it using JAXP.
	 * </p>
	 * @param message A {@link String} message.
	 * @throws MigrationOutputException
	 */
	@Override
	public void finish(String message) throws MigrationOutputException {
		super.finish(message);
		logger.log(Level.INFO,
				messages[17]);
		// now turn it into HTML
		writeHtmlReport();
		logger.log(Level.INFO,
				messages[16]);
	}

	/**
	 * Produces an HTML report of the migration results.
	 */
	protected void writeHtmlReport() {
		/* Transform the XML into an HTML report and write it out to the file */
		String htmlFileName = OutputLocationHelper.resolvePath(
				observer.getMigationParams().getOutputFileDir(),
				getPreferredFileName(),
				htmlFileSuffix, false);

		File htmlFile = new File(htmlFileName);

		if (this.observer.getOutputHTMLFileName() == null) {
			/* Default the HTML output name if none has been set */
			this.observer.setOutputHTMLFileName(htmlFileName);
			this.observer.setOutputHTMLFile(htmlFile);
		}

		try {
			if (!htmlFile.createNewFile())
				throw new IOException(messages[7] + this.outputFilePath);
			observer.addOutputFile(htmlFileName);
			TransformerFactory tf = TransformerFactory.newInstance();
			logger.log(Level.INFO,
					messages[4]);
			InputStream reportIn = getClass().getClassLoader()
					.getResourceAsStream(reportTemplateResource);
			Transformer t = tf.newTransformer(new StreamSource(reportIn));
			t.setOutputProperty(messages[2], htmlFileSuffix);
			t.setOutputProperty(messages[0],
					messages[15]);
			t.setOutputProperty(messages[12],
					messages[9]);
			String xmlFileName = this.outputFilePath;

			InputStream xmlIn = new BufferedInputStream( new FileInputStream(xmlFileName));
			if(observer.getMigationParams().isCompressOutputLogs()) {
				xmlIn = new GZIPInputStream(xmlIn);
			} 
			OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(htmlFileName));
			StreamSource xmlSource = new StreamSource(xmlIn);
			StreamResult result = new StreamResult(fileOut);

			logger.log(Level.INFO,
					messages[10]);
			t.transform(xmlSource, result);
			logger.log(Level.INFO,
					messages[6]);
			xmlIn.close();
			fileOut.flush();
			fileOut.close();

			logger.log(Level.INFO, messages[14]);

			/* Write to ZIP */
			if (isOutputToReportZipFile()) {
				// add the HTML file to the zip
				addFileToZip(getPreferredFileName() + "" + htmlFileSuffix,
						htmlFile);
			}
			/* Close ZIP */
			closeReportZip();

		} catch (TransformerConfigurationException e) {
			throw new SystemException(messages[5] + e.getMessage(), e);
		} catch (IOException e) {
			throw new SystemException(messages[1] + e.getMessage(), e);
		} catch (TransformerException e) {
			throw new SystemException(messages[8]	+ e.getMessage(),
					e);
		} finally {
			// Delete the intermediate XML output file
			logger.log(Level.INFO, messages[3] + outputFilePath);
			File outfile = new File(outputFilePath);
			outfile.delete();
			logger.log(Level.VERBOSE, messages[13] + outputFilePath + messages[11]);
		}
	}

	@Override
	protected boolean shouldRegisterFile() {
		return false;
	}

	/**
	 * {@link}includeOnlyOnDetailRun
	 *
	 * @return the includeOnlyOnDetailRun {@link}boolean
	 */
	public boolean isIncludeOnlyOnDetailRun() {
		return includeOnlyOnDetailRun;
	}

	/**
	 *Sets whether the output is only produced on a detail run.
	 *@param includeOnlyOnDetailRun True if it only on detail run
	 */
	public void setIncludeOnlyOnDetailRun(boolean includeOnlyOnDetailRun) {
		this.includeOnlyOnDetailRun = includeOnlyOnDetailRun;
	}

	/**
	 *Tells whether this output is produced for the current run.
	 *@return A {@link!boolean} value, true if the output is enabled.
	 */
	@Override
	public boolean isOutputEnabled() {
		if (!includeOnlyOnDetailRun
				|| (includeOnlyOnDetailRun && observer.getMigationParams().isDetailedOutputReport()))
			return true;
		else
			return false;
	}

	/**
	 * Sets the name of the HTML report file
	 *@param preferredFileName A {@link!String} 
	 */
	public void setPreferredFileName(String preferredFileName) {
		this.preferredFileName = preferredFileName;
	}

	/* Decoding of the obfuscated string constants */
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3d;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
