/*
 * Writes the report to a new file whose path is resolved from the configured output directory, a
 * fixed prefix and suffix, and the compression setting. The path is recorded in the context as an
 * output file and as the log file name, then wrapped in a buffered stream, optionally
 * GZIP-compressed, and an auto-flushing writer in the configured charset. Every failure to create
 * or open the file is rethrown as a SystemException with the message matching its cause.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.common.SystemException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class FileReportOutput extends AbstractReportOutput {
	
	/**
	 * Resolved once at class initialization; prefix and suffix go to
	 * OutputLocationHelper.resolvePath, and charset names the encoding of the OutputStreamWriter.
	 */
	public static final String filePrefix = decodeString(toXorChars(""));
	public static final String charset = decodeString(toXorChars(""));
	public static final String fileSuffix = decodeString(toXorChars(""));
	/**
	 * Indexed by getOutputWriter: entry 0 for a file that already exists, 1 for
	 * FileNotFoundException, 2 for an unsupported charset, and 3 for any other IOException.
	 */
	private static String[] errorMessages = new String[]{
							decodeString(toXorChars("")), decodeString(toXorChars("")),
							decodeString(toXorChars("")),decodeString(toXorChars("")),
						
	};


	@Override
	protected PrintWriter getOutputWriter() {
		String filePath = OutputLocationHelper.resolvePath(context.getMigationParams().getOutputFileDir(),
				filePrefix, fileSuffix, context.getMigationParams().isCompressOutputLogs());
		
		File resultsFile = new File(filePath);
		FilterOutputStream out = null;
		try{
			// createNewFile returns false when the file already exists, so an existing report is
			// never overwritten; that case is raised as an IOException and reaches the last catch.
			boolean result = resultsFile.createNewFile();
			if(result){
				// The path is registered before the stream is opened, so the file list printed by
				// writeMessage includes this report.
				context.addOutputFile(filePath);
				context.setOutputLogFileName(filePath);
				out = new BufferedOutputStream(new FileOutputStream(resultsFile));
				if(context.getMigationParams().isCompressOutputLogs()){
					// The GZIP stream wraps the buffered stream, so compressed bytes are buffered
					// on their way to the file.
					out = new GZIPOutputStream(out);
				}
				return new PrintWriter(new OutputStreamWriter(out, charset), true);
			}else{
				throw new IOException(errorMessages[0]+filePath);
			}
		}catch(UnsupportedEncodingException e){
			throw new SystemException(errorMessages[2]+e.getMessage(), e);
		}catch(FileNotFoundException e){
			throw new SystemException(errorMessages[1]+e.getMessage(), e);
		}catch(IOException e){
			throw new SystemException(errorMessages[3]+e.getMessage(), e);
		}
	}	
	// Reverses the XOR obfuscation of the string constants
	private static char[] toXorChars(String encrypted) {
		char[] decrypted = encrypted.toCharArray();
		if(decrypted.length == 1) {
			decrypted[0] = (char) (decrypted[0] ^ 64);
		}
		return decrypted;
	}
	private static String decodeString(char[] chars) {
		// Same in-place scheme as in AbstractReportOutput but with this class's own keys, so
		// strings in this class only decode with these keys.
		char[] decrypted = chars;
		int size = decrypted.length;
		for(int i = 0; i < size; i++) {
			switch(i % 5) {
			case 0:
				decrypted[i] = (char) (decrypted[i] ^ 118);
				break;
			case 1:
				decrypted[i] = (char) (decrypted[i] ^ 21);
				break;
			case 2:
				decrypted[i] = (char) (decrypted[i] ^ 3);
				break;
			case 3:
				decrypted[i] = (char) (decrypted[i] ^ 54);
				break;
			default:
				decrypted[i] = (char) (decrypted[i] ^ 64);
				break;
			}
		}
		return (new String(decrypted)).intern();
	}
}
