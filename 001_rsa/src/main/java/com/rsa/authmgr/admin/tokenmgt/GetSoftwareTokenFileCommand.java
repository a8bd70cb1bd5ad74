package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Command class for export RSA software token data file.
 */
public class GetSoftwareTokenFileCommand extends TargetableCommand {
    private static final long serialVersionUID = 2317556615732430947L;

    private String fileId;
    private byte[] fileContent;

    /**
     * Constructor.
     */
    public GetSoftwareTokenFileCommand(String fileId) {
        // The id is not validated here; isReadyToCallExecute and GUID.parse check it later.
        this.fileId = fileId;
    }

    /**
     * Constructor.
     */
    public GetSoftwareTokenFileCommand() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * {@inheritDoc}
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * Gets the file contents.
     *
     * @return The file contents
     */
    public byte[] getFileContent() {
        return fileContent;
    }

    /**
     * Sets the file contents.
     *
     * @param fileContent The file contents to set.
     */
    public void setFileContent(byte[] fileContent) {
        this.fileContent = fileContent;
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws CommandException, SystemException {

        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    public void reset() {
        // The input fileId is cleared along with the output, so the command is not ready again
        // until a new id is set.
        fileId = null;
        fileContent = null;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute() {
        // A null or "" id means not ready. A whitespace-only id passes this check and fails later
        // in GUID.parse.
        return !StringUtils.isEmpty(fileId);
    }

    /**
     * {@inheritDoc}
     */
    protected void copyResult(TargetableCommand result) {
        // Only the file content is copied back; fileId keeps its local value.
        fileContent = ((GetSoftwareTokenFileCommand) result).getFileContent();
    }

    /**
     * Gets the id of file.
     *
     * @return The id of file
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * Sets the id of file.
     *
     * @param fileId The id of file to set.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Private static class that implements the get software token file
     * command.
     */
    private static final class Executive {
        /**
         * Executes the get software token file command.
         *
         * @param command command
         * @throws CommandException if a client-side exception occurs
         * @throws SystemException if a server-side exception occurs
         */
        public static void execute(final GetSoftwareTokenFileCommand command)
            throws CommandException, SystemException {

            SoftTokenExporter softTokenExporter =
                (SoftTokenExporter) ComponentUtils.getBean("SoftTokenExporter");

            try {

                // The id is parsed, the stored file is fetched, and its raw bytes are kept. The
                // imported exceptions are com.rsa.common types, so the command-layer ones are
                // written fully qualified.
                command.setFileContent(softTokenExporter.getSoftTokenFile(GUID.parse(command.getFileId()))
                    .getFileContent().getContent());

            } catch (DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // A bad GUID becomes an INVALID_GUID argument error with a null argument array.
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(),
                    "INVALID_GUID", //$NON-NLS-1$
                    (Object[]) null);
            } catch (InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
        }
    }
}
