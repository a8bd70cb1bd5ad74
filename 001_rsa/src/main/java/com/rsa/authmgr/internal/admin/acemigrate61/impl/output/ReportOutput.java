/*
 * Abstract base for migration observers that collect and emit report output. It holds the shared
 * MigrationContext and localised ResourceBundle, looks up and formats messages, and collects
 * severity messages and ordered index entries for subclasses to render. It also manages a report
 * zip kept in the context: the first file added creates the zip and stores its stream there, later
 * files append entries, and only an instance flagged with closeZipFile closes it.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationObserver;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LeveledMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SortableMessage;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Base class for reporting messages related to the migration.
 * 
 * @see MigrationObserver
 * 
 */
public abstract class ReportOutput implements MigrationObserver
{
    /**
    * Prefix to report file name when zipped.
    */
    public static final String reportFilePrefix = decodeString(toXorChars(""));
    /**
    * Suffix to report file name when zipped.
    */
    public static final String reportFileSuffix = decodeString(toXorChars(""));

    /**
     * Shared by all instances for error and warning logging.
     */
    private static TraceLog logger = TraceLog.getTraceLogger(ReportOutput.class);
    
    /**
     * Must be set before addFileToZip or closeReportZip, which read it without a null check.
     */
    protected MigrationContext context = null;
    protected ResourceBundle resourceBundle = null;
    /**
     * Set once any warning or worse is logged; nothing in this class resets it.
     */
    protected boolean errorRaised = false;

    private boolean outputToReportZipFile = false;
    private boolean closeZipFile = false;
    private int order = 0;

    public void setMigrationContext(MigrationContext context)
    {
        this.context = context;
    }

    /**
     * Set the ResourceBundle used for localized messages
     * 
     * @param resourceBundle
     */
    public void setResourceBundle(ResourceBundle resourceBundle)
    {
        this.resourceBundle = resourceBundle;
    }
    
    /**
     * Requires setResourceBundle to have been called; ResourceBundle.getString throws
     * MissingResourceException for an absent key.
     */
    protected String lookupMessage(String key)
    {
        return resourceBundle.getString(key);
    }

    /**
    * Looks up the message for the given key and formats it with the given arguments.
    *
    * @param formatString - key of the message text in the resource bundle.
    * @param formatArgs - the parameters for the message text. 
    */
    public String formatMessage(String formatString, Object... formatArgs)
    {
        // MessageFormat throws IllegalArgumentException for a malformed pattern; the key and
        // arguments are logged first and the same exception is then rethrown.
        try
        {
            return MessageFormat.format(lookupMessage(formatString), formatArgs);
        }
        catch (IllegalArgumentException iae)
        {
            logger.log(Level.ERROR, strings[7] + formatString + strings[8] + Arrays.toString(formatArgs), iae);
            throw iae;
        }
    }
    
    /**
     * Collection of LeveledMessage instances
     */
    protected Set<LeveledMessage> messages = new HashSet<LeveledMessage>();

    /**
     * Sorted collection of SortableMessage instances
     */
    protected SortedSet<SortableMessage> indexEntries = new TreeSet<SortableMessage>();
    
    public void logSeverityMessage(MessageSeverity severity, String messageBody)
    {
        messages.add(new LeveledMessage(severity, messageBody));
        // WARN, ERROR and FATAL all set errorRaised; other severities are only stored.
        if (severity == MessageSeverity.WARN || severity == MessageSeverity.ERROR || severity == MessageSeverity.FATAL)
        {
            errorRaised = true;
        }
    }

    public void writeNumberedMessage(int messageOrderKey, String messageBody)
    {
        // Entries are kept in the TreeSet's sorted order for later rendering.
        indexEntries.add(new SortableMessage(messageOrderKey, messageBody));
    }
    
    /**
     * Do we need to write/flush output?
     * 
     * @return true when output should proceed
     */
    public boolean isOutputEnabled()
    {
        // Subclasses can override this to suppress output.
        return true;
    }
    
    /**
     * Adds the file at the specified path to the report zip file, creating the zip file if needed.
     * @param zipEntryName - Is the name of the entry in the zip file for this file.
     * @param fileToAddToZip - Determines the path of the file.
	 */
	protected void addFileToZip(String zipEntryName, File fileToAddToZip){
		// The zip stream lives in the context, so every ReportOutput sharing that context writes
		// into the same archive.
		ZipEntry ze = new ZipEntry(zipEntryName);
		try {									
			if (context.getZippedReportDetails() != null) {				
				context.getZippedReportDetails().putNextEntry(ze);
			} else {	
                            // The archive is created on first use only, and its name and stream
                            // are stored in the context so later calls reuse them.
                            String zipFileName = OutputLocationHelper.resolvePath(context.getMigationParams().getOutputFileDir(),
                                            reportFilePrefix,
                                            reportFileSuffix,
                                            false);
                            
				FileOutputStream stepOut = new FileOutputStream(zipFileName);

				ZipOutputStream zipOut = new ZipOutputStream(stepOut);
				context.setOutputHTMLZipFileName(zipFileName);	
				context.setZippedReportDetails(zipOut);		
				zipOut.putNextEntry(ze);
				
			}
			logger.log(Level.INFO, strings[3] + fileToAddToZip + strings[6]);
			// The file bytes go into the entry just opened; copyFileToStream closes it.
			copyFileToStream(context.getZippedReportDetails(), fileToAddToZip);
		} catch (IOException ioe) {
			// The failure is logged as a warning and then rethrown as an unchecked
			// SystemException.
			String msg = strings[5] + fileToAddToZip + strings[4] + ioe.getMessage();
			logger.log(Level.WARN, msg, ioe);
			throw new SystemException(msg, ioe);
		}

	}

	/**
	 * Copies the file in 4096-byte chunks until read returns -1 at end of file, then closes the
	 * input and the zip entry.
	 */
	private void copyFileToStream(ZipOutputStream zipOut, File fileToAddToZip) throws IOException {

		try {

			BufferedInputStream is = new BufferedInputStream(new FileInputStream(fileToAddToZip));
			int maxBytes = 4096;
			byte[] buf = new byte[maxBytes];
			int bytesRead = is.read(buf);
			while (bytesRead > 0) {
				zipOut.write(buf, 0, bytesRead);
				bytesRead = is.read(buf);
			}
			is.close();
			zipOut.flush();
			// Closing the entry lets the next putNextEntry start a new one.
			zipOut.closeEntry();

		} catch (FileNotFoundException fnfe) {
			// A missing file is only logged as a warning; nothing is thrown to the caller.
			logger.log(Level.WARN, strings[1] + fileToAddToZip + strings[2]);
		}
		
	}

	protected void closeReportZip() {
		// Only the instance with closeZipFile set closes the shared stream, so other observers can
		// keep adding entries; a close failure is logged, not thrown.
		if (context.getZippedReportDetails() != null && isCloseZipFile()) {		
			try {
				context.getZippedReportDetails().close();
			} catch (IOException ioe) {
				
				String msg = strings[0] + ioe.getMessage();
				logger.log(Level.WARN, msg, ioe);
			}
		}
	}

    public int getOrder() {
    	return order;
    }

    public void setOrder(int order) {
    	this.order = order;
    }

	public boolean isCloseZipFile() {
		return closeZipFile;
	}

	public void setCloseZipFile(boolean closeZipFile) {
		this.closeZipFile = closeZipFile;
	}

	public boolean isOutputToReportZipFile() {
		return outputToReportZipFile;
	}

	public void setOutputToReportZipFile(boolean outputToReportZipFile) {
		this.outputToReportZipFile = outputToReportZipFile;
	}
     /**
      * Only single-character input is altered, by one XOR; other input is returned unchanged.
      */
     private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();

        if (chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 0x7d);
        }

        return (chars);
    }

    /**
     * Same position-keyed XOR as in EntityFileOutput, with this class's own five keys; it changes
     * the array in place and interns the result.
     */
    private static String decodeString(char[] chars)
    {
        for (int i=0, length = chars.length; i < length; i++)
        {
            int j = i % 5;
            switch (j)
            {
                case 0:
                    j = 0x44;
                    break;
                case 1:
                    j = 0x78;
                    break;
                case 2:
                    j = 0x52;
                    break;
                case 3:
                    j = 0x7c;
                    break;
                case 4:
                    j = 0x7d;
                    break;
                default:
                    break;
            }

            chars[i] = (char) (chars[i] ^ j);
        }

	return (new String(chars).intern());
    }

    /**
     * Filled by the static initializer; these are the log and error texts used by formatMessage
     * and the zip methods.
     */
    private static String[] strings = new String[9];

    static
    {
        strings[0] = decodeString(toXorChars(""));
        strings[1] = decodeString(toXorChars(""));
        strings[2] = decodeString(toXorChars(""));
        strings[3] = decodeString(toXorChars(""));
        strings[4] = decodeString(toXorChars(""));
        strings[5] = decodeString(toXorChars(""));
        strings[6] = decodeString(toXorChars(""));
        strings[7] = decodeString(toXorChars(""));
        strings[8] = decodeString(toXorChars(""));
    }
}
