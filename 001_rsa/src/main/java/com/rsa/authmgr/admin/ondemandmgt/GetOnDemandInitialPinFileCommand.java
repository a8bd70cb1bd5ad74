package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.internal.admin.smsmgt.impl.PINFileHandler;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command provides download of text file containing initial PIN codes for user. 
 */
public class GetOnDemandInitialPinFileCommand extends TargetableCommand {
    /**
     * Serialization identity for this command; change it only when the serialized form changes on
     * purpose.
     */
    private static final long serialVersionUID = -7851687544408617031L;

    private String fileID;

    /**
     * Output. Raw bytes of the initial PIN file, set only by execution.
     */
    private byte[] fileContent;

    public GetOnDemandInitialPinFileCommand() {
    }

    /**
     * Constructor for fully initialized {@code GetOnDemandInitialPinFileCommand} instance.
     *
     * @param fileID file identifier
     */
    public GetOnDemandInitialPinFileCommand(String fileID) {
        this.fileID = fileID;
    }

    /**
     * Gets the file identifier.
     *
     * @return file identifier
     */
    public String getFileID() {
        return fileID;
    }

    /**
     * Sets the file identifier.
     *
     * @param fileID file identifier
     */
    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    /**
     * Gets the binary file with initial PIN codes.
     *
     * @return binary file with initial PIN codes
     */
    public byte[] getFileContent() {
        return fileContent;
    }

    /**
     * Sets the binary file with initial PIN codes.
     *
     * @param fileContent binary file with initial PIN codes
     */
    public void setFileContent(byte[] fileContent) {
        this.fileContent = fileContent;
    }

    public void reset() {
        this.fileID = null;
        this.fileContent = null;
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    /**
     * Only fileContent is taken from the executed command. fileID stays as this instance's caller
     * set it.
     */
    protected void copyResult(TargetableCommand cmd) {
        this.fileContent = ((GetOnDemandInitialPinFileCommand)cmd).getFileContent();
    }

    /**
     * Requires a non-empty fileID. Its GUID format is checked only when execution parses it.
     */
    protected boolean isReadyToCallExecute() {
        return !StringUtils.isEmpty(this.fileID);
    }

    protected void performExecute() throws InvalidArgumentException,
          DataNotFoundException,
          InsufficientPrivilegeException,
          CommandException,
          SystemException {
        Executive.execute(this);
    }

    private static final class Executive {
        public static void execute(GetOnDemandInitialPinFileCommand command) throws InvalidArgumentException,
              DataNotFoundException,
              InsufficientPrivilegeException,
              CommandException,
              SystemException {

            PINFileHandler h = (PINFileHandler)ComponentUtils.getBean("PINFileHandler");

            try {
                // Parses the ID, fetches the file record and keeps only its byte content. No other
                // file metadata is stored on the command.
                command.fileContent = h.getSMSInitialPinFile(GUID.parse(command.getFileID())).getFileContent()
                        .getContent();
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // Unlike the other handlers, this one keeps the parser's own message, uses the
                // INVALID_GUID code and passes null message arguments.
                throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[])null);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
        }
    }
}
