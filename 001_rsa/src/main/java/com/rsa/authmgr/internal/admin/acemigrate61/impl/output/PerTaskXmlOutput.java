/*
 * Writes each page of a paged task report to its own file in a subdirectory of the configured
 * output directory. PagedXmlOutput calls openPageStream before a page's root element and
 * closePageStream after the page's document ends, and the outputStream field holds the currently
 * open page stream between those calls. Each opened file is added to pageWriter, which startFile
 * creates before the first page is opened.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.XmlTransformWriter;
import com.rsa.common.SystemException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

@SuppressWarnings("restriction")
public class PerTaskXmlOutput extends PagedXmlOutput {

	/**
	 *@category Constant
	 * @Description : for file suffix
	 */
	public static final String taskFileSuffix = decode(toChars(""));

	/**
	 *@category Constant 
	 *@Description : for Sub directory
	 */
	public static final String outputSubdirectory =  decode(toChars(""));

	/**
	 *@category Constant
	 *@Description : for page number separator
	 */
	public static final String pageNumberSeparator = decode(toChars(""));

	/**
	 *@category Constant
	 *@Description : for file name prefix
	 */
	public static final String taskFileNamePrefix = decode(toChars(""));

	protected OutputStream outputStream = null;

	/**
	 * For page 2 this gives prefix, task name key, separator, then "2"; resolvePath adds the
	 * suffix.
	 */
	private String taskFileName(MigrationTask task, int pageIndex) {
		return taskFileNamePrefix + task.getTaskNameKey() + pageNumberSeparator
				+ pageIndex;
	}

	@Override
	protected void openPageStream(MigrationTask task, int pageIndex) {
		String outdir = observer.getMigationParams().getOutputFileDir()
				+ File.separator + outputSubdirectory;
		OutputLocationHelper.createDirectory(outdir);
		// The compress flag goes both to resolvePath and to openTransformedStream, so the file
		// name and the stream format follow the same setting.
		String outfileName = OutputLocationHelper.resolvePath(outdir, taskFileName(task, pageIndex),taskFileSuffix, observer.getMigationParams().isCompressOutputLogs());

		File file = new File(outfileName);

		try {
			this.outputStream = XmlTransformWriter.openTransformedStream(file,
					observer, super.saxSource(), observer.getMigationParams().isCompressOutputLogs());

			// Adds the file to the current task's PagedReport, the object startFile handed to the
			// observer.
			pageWriter.addPagedOutputFile(file);
		} catch (IOException e) {
			throw new SystemException(errorPrefix + e.getMessage(), e);
		}
	}

	private static String errorPrefix = decode(toChars(""));

	@Override
	protected void closePageStream() {
		try {
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
		}
	}

	/* Decoding of the obfuscated string constants */
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7b;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		// Each character is XORed with a key picked by its position mod 5, so the keys repeat
		// every five characters; for example, index 7 uses key 100.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
