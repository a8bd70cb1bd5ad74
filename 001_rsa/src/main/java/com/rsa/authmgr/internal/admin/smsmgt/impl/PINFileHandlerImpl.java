package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.FileNotReadableException;
import com.rsa.authmgr.internal.admin.filemgt.FileTooBigException;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This bean provides services that write PINs to a file and store that file
 * via FileDataAdministration.
 */
public class PINFileHandlerImpl implements PINFileHandler
{
	/**
     * The csv File name.
     */
    protected static final String CSV_FILE_NAME = "sms_initial_pins";

    /**
     * The csv File extension.
     */
    protected static final String CSV_FILE_EXT = ".csv";

    /**
     * Complete file name for Initial PIN file.
     */
    protected static final String FULL_CSV_FILE_NAME = CSV_FILE_NAME + CSV_FILE_EXT;

    /**
	 * FileDataAdministration for storing the file containing the initial PINs.
	 */
	private FileDataAdministration fileDataAdministration;

	/**
	 * The TraceLog.
	 */
	private static TraceLog traceLogger = TraceLog.getTraceLogger(PINFileHandlerImpl.class);

	/**
	 * Used to read the sms initial pin file.
	 * @param principalId The principalId.
     * @return FileData Object.
     * @throws InvalidArgumentException Principal ID must not be null.
     * @throws InsufficientPrivilegeException Insufficient privileges.
     * @throws DataNotFoundException object not found.
	 */
	public FileData getSMSInitialPinFile(final GUID principalId)
	throws InvalidArgumentException, InsufficientPrivilegeException,
    DataNotFoundException
    {
	    // The access check comes first, so lookup runs only once checkAccessForFileOperation
	    // returns normally. The same principalId serves as the permission subject and the file
	    // key. Each catch only traces and rethrows the original exception.
	    FileData fileData = null;
	    try
        {
	        fileDataAdministration.checkAccessForFileOperation(
	                principalId, "DOWNLOAD_FILE");
	        fileData = fileDataAdministration.lookup(principalId);
        }
	    catch (InvalidArgumentException invalArgEx)
	    {
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got exception while attempting to read " + CSV_FILE_NAME + " file", invalArgEx);
            }
            throw invalArgEx;
	    }
	    catch (InsufficientPrivilegeException insPrivEx)
        {
        if (traceLogger.isEnabled(Level.ERROR))
        {
            traceLogger.log(Level.ERROR,
                    "Got exception while attempting to read " + CSV_FILE_NAME + " file", insPrivEx);
        }
        throw insPrivEx;
        }
	    catch (DataNotFoundException dataNotFoundEx)
	    {
	        if (traceLogger.isEnabled(Level.ERROR))
	        {
	            traceLogger.log(Level.ERROR, "Unable to locate " + CSV_FILE_NAME + " file",
	                    dataNotFoundEx);
	        }
	        throw dataNotFoundEx;
	    }
        return fileData;
    }

    /**
	 * Delete SMS Initial Pin CVS Data.
     * @param principalId The principalId.
     * @throws InsufficientPrivilegeException If SMS Initial Pin file could not be deleted.
	 */
	public void deleteSMSInitialPinFile(final GUID principalId)
	throws InsufficientPrivilegeException, DataNotFoundException
    {
	    try
	    {
	        // Access is checked for DELETE_FILE before deleting. A missing file is rethrown
	        // unchanged. An in-use file becomes a SystemException, which is unchecked because this
	        // method does not declare it.
	        fileDataAdministration.checkAccessForFileOperation(
	                principalId, "DELETE_FILE");
            fileDataAdministration.delete(principalId);
        }
	    catch (DataNotFoundException e)
	    {
	        if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got exception while attempting to delete " + CSV_FILE_NAME + " file", e);
            }
	        throw e;
	    }
	    catch (ObjectInUseException e)
        {
	        throw new SystemException("Failed to delete " + CSV_FILE_NAME + " file", e);
        }
    }

	/**
	 * Prepares for the creation of the initial PIN file. A header is written to
	 * the file, which is kept open.
	 *
	 * @return a reference to the file and its FileOutputStream.
	 */
	public PINFileRef prepare() throws SystemException {
        // The order is fixed: the stream needs the file, and the header must precede every entry.
        // Each step releases what it holds on failure, so the caller owns only the returned
        // PINFileRef. Its stream stays open until persist closes it.
        File f = createFile();
        FileOutputStream fos = createFileOutputStream(f);
        writeHeader(f, fos);
	    return new PINFileRef(f, fos);
	}

	/**
	 * Creates the file object.
	 * @return the authenticator file.
	 * @throws SystemException if the file could not be created.
	 */
	private File createFile() throws SystemException
	{
	    File f = null;
        // create the file.
        try
        {
	       // The temp file gets a generated name with this prefix and suffix in the default temp
	       // directory. persist does not delete it, so deleteOnExit removes it when the JVM exits.
	       f = File.createTempFile(CSV_FILE_NAME, CSV_FILE_EXT);
	       f.deleteOnExit();
        }
        catch (IOException e)
        {
            cleanupResources(f, null);
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got IO exception creating SMS initial PIN file", e);
            }
            throw new SystemException("IO problem when creating SMS initial PIN file.", e);
        }
        return f;
	}

    /**
     * Writes the initial PIN file to the repository, using the FileDataAdministration. Before storing, this
     * will flush and close the FileOutputStream.
     * @return the GUID of the uploaded file.
     * @throws InvalidArgumentException if the file is too big, not readable or duplicate data.
     * @throws SystemException if the file could not be closed.
     */
    public GUID persist(final PINFileRef ref) throws InvalidArgumentException, SystemException
    {
        GUID authenticatorFileGuid = null;
        // flush and close the file.
        try
        {
           // Flush and close must happen before persistFile, which is given only the path. Bytes
           // still buffered in the stream would be missing from the stored copy.
           ref.getFileOutputStream().flush();
           ref.getFileOutputStream().close();
        }
        catch (IOException e)
        {
            cleanupResources(ref.getFile(), ref.getFileOutputStream());
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got IO exception closing SMS initial PIN file", e);
            }
            throw new SystemException("IO problem when closing SMS initial PIN file.", e);
        }
        // store the file.
        try
        {
            // The stored name is always sms_initial_pins.csv, whatever name the temp file has. The
            // three checked storage failures map to InvalidArgumentException with distinct reason
            // codes.
            authenticatorFileGuid = fileDataAdministration.persistFile(
                    ref.getFile().getAbsolutePath(), FULL_CSV_FILE_NAME);
        }
        catch (FileTooBigException fileTooBigEx)
        {
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got file too big exception storing SMS initial PIN file",
                        fileTooBigEx);
            }
            throw new InvalidArgumentException(
                    "File size problem when storing SMS initial PIN file.",
                    "SMS_INITIAL_PIN_FILE_TOO_BIG",
                    fileTooBigEx);
        }
        catch (FileNotReadableException notReadEx)
        {
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got file not readable exception storing SMS initial PIN file", notReadEx);
            }
            throw new InvalidArgumentException(
                    "File unreadable when storing SMS initial PIN file.",
                    "SMS_INITIAL_PIN_FILE_NOT_READABLE",
                    notReadEx);
        }
        catch (DuplicateDataException dupDataEx)
        {
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got duplicate data exception storing SMS initial PIN file", dupDataEx);
            }
            throw new InvalidArgumentException(
                    "Duplicate data when storing SMS initial PIN file.",
                    "SMS_INITIAL_PIN_FILE_DUPLICATE_DATA",
                    dupDataEx);
        }
        return authenticatorFileGuid;
    }

    /**
     * Creates the FileOutputStream.
     * @param f the file.
     * @return the FileOutputStream.
     * @throws SystemException if the FileOutputStream could not be created.
     */
    public FileOutputStream createFileOutputStream(File f) throws SystemException
    {
        FileOutputStream fos = null;
        try
        {
            // Opening the stream creates or truncates the file, so any earlier content is lost.
            fos = new FileOutputStream(f);
        }
        catch (IOException e)
        {
            cleanupResources(f, fos);
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got IO exception creating SMS initial PIN file", e);
            }
            throw new SystemException("IO problem when creating SMS initial PIN file.", e);
        }
        return fos;
    }

	/**
	 * Writes an authenticator entry to the file where the file have been
	 * prepared, and is maintained open to this point.
	 */
    public void writeEntry(final PINFileRef ref, final SMSAuthenticator auth,
			final String initialPIN) throws SystemException {

	    // Each line has seven fields in header order: user ID, last name, first name, PIN, e-mail,
	    // mechanism, destination. A null value leaves an empty field. For user u1, last name L, no
	    // first name, PIN 1234 and no e-mail, the line starts u1,L,,1234,,. Values are not quoted,
	    // so a comma or line break inside one shifts the columns. getDeliveryMechanism() and
	    // getDestination() must be non-null.
	    StringBuffer buffer = new StringBuffer();
	    appendIfNotNull(buffer, auth.getPrincipal().getUserID(), false);  // Add the user id.
	    appendIfNotNull(buffer, auth.getPrincipal().getLastName(), false);  // Add the last name
	    appendIfNotNull(buffer, auth.getPrincipal().getFirstName(), false);  // Add the first name
	    appendIfNotNull(buffer, initialPIN, false);   // Add the initial pin.
	    appendIfNotNull(buffer, auth.getPrincipal().getEmail(), false); // Add the email address
	    appendIfNotNull(buffer, auth.getDeliveryMechanism().name(), false);
	    appendIfNotNull(buffer, auth.getDestination().getValue(), true);

        // write the response into the file. */
        try
        {
            // getBytes() uses the platform default charset, as the header does, so the file's
            // encoding follows the server's default.
            ref.getFileOutputStream().write(buffer.toString().getBytes());
        }
        catch (IOException e)
        {
            cleanupResources(ref.getFile(), ref.getFileOutputStream());
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR,
                        "Got IO exception writing to SMS initial PIN file", e);
            }
            throw new SystemException("IO problem when writing to SMS initial PIN file.", e);
        }
	}

    /**
     * Writes the header to a file.
     *
     * @param f the file.
     * @param fos the FileOutputStream.
     * @throws SystemException if the file could not be written to.
     */
    public void writeHeader(File f, FileOutputStream fos) throws SystemException {
        /* write the response into the file. */
        String headerFields = "User ID,Last Name,First Name,PIN,E-mail Address," +
        "On-Demand Tokencode Transmission Mechanism,On-Demand Tokencode Destination\n";
        try
        {
            // The header names the same seven columns, in the same order, as writeEntry, so change
            // both together.
            fos.write(headerFields.getBytes());
        }
        catch (IOException e)
        {
            cleanupResources(f, fos);
            if (traceLogger.isEnabled(Level.ERROR))
            {
                traceLogger.log(Level.ERROR, "Got IO exception writing to SMS initial PIN file", e);
            }
            throw new SystemException("IO problem when writing to SMS initial PIN file.", e);
        }
    }

    /**
     * appends the value to the buffer if the value is not null, otherwise leaves blank.
     * @param buffer the StringBuffer to use.
     * @param value the value.
     * @param last set to true if this is the last value in the line (the EOL character will
     * be added otherwise a comma is added).
     * @return the buffer.
     */
    private StringBuffer appendIfNotNull(StringBuffer buffer, String value, boolean last)
    {
        if (value != null)
        {
           buffer.append(value);
        }
        if (!last)
        {
            buffer.append(",");
        }
        else
        {
            buffer.append("\n");
        }
        return buffer;
    }

    /**
     * Cleans up the resources managed by this class.
     * @param f the file.
     * @param fos the FileOutputStream.
     */
    private void cleanupResources(File f, FileOutputStream fos) {
        try
        {
            // A null stream is accepted, for callers that fail before a stream exists.
            if (fos != null)
            {
                fos.close();
            }
        }
        catch (IOException e)
        {
            if ((f != null) && (f.exists()))
            {
                f.delete();
            }
        }
    }

	/**
	 * Set by Spring.
	 *
	 * @param fileDataAdministration
	 *            the fileDataAdministration to set
	 */
	public void setFileDataAdministration(final FileDataAdministration fileDataAdministration)
    {
		this.fileDataAdministration = fileDataAdministration;
	}
}
