package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.XmlTransformWriter;
import com.rsa.common.SystemException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

@SuppressWarnings("restriction")
public class FileOutput extends BaseReportOutput {

	/* Output file */
	protected String outputFilePath = null;
	protected OutputStream outputStream = null;	

	public static final String fileSuffix = decode(toChars(""));

	/**
	 *@category Constant 
	 *@Description  : for default filename
	 */
	public static final String defaultFileName = decode(toChars(""));

	/**
	 *@category Constant
	 * @Description  : for alternate filename
	 */
	public static final String alternateFileName = decode(toChars(""));

	/**
	 * This method returns the name of the file.
	 *@return Preferred name of the file
	 */

	protected String getPreferredFileName() {
		return useAlternateFileName? alternateFileName : defaultFileName;
	}

	/**
	 * This method checks if the file is to be registered.
	 *@return true : Register the file
	 */
	protected boolean shouldRegisterFile() {
		return true;
	}

	/**
	 * Resolves the path from the output dir and preferred name and opens the
	 * output stream for it.
	 */
	@Override
	protected void open() {
		outputFilePath = OutputLocationHelper.resolvePath(
				observer.getMigationParams().getOutputFileDir(), getPreferredFileName(), fileSuffix, observer.getMigationParams().isCompressOutputLogs());
		File file = new File(outputFilePath);

		try {
			outputStream = XmlTransformWriter.openTransformedStream(file,
					observer, super.saxSource(), observer.getMigationParams().isCompressOutputLogs());
			if (shouldRegisterFile()) {
				observer.addOutputFile(outputFilePath);			
			}
		} catch (IOException e) {
			throw new SystemException(errorPrefix + e.getMessage(), e);
		}
	}

	private static String errorPrefix = decode(toChars(""));

	/**
	 *Finishes the process of writing files, closes the data stream
	 *@param message A String message.
	 */
	@Override
	public void finish(String message) throws MigrationOutputException {
		super.finish(message);
		try {
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			// ignore
		}
	}		

	/* Decoding of the obfuscated string constants */
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6d;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 109;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
