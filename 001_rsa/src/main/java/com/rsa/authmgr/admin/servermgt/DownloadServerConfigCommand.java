package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Downloads a previously generated server configuration file. Must be preceded by a GenerateServerConfigCommand.
 * 
 * @see GenerateServerConfigCommand#execute()
 */
public class DownloadServerConfigCommand extends TargetableCommand
{
	/** Serial Version GUID */
	private static final long serialVersionUID = -229780162364879678L;

    /**
     * fileId is the input and must be the typed GUID string returned by
     * GenerateServerConfigCommand. fileContent is the result and is filled only by Executive.
     */
    private String fileId;
    private byte[] fileContent;

    /**
     * Constructs a new instance of {@link DownloadServerConfigCommand}.
     */
    public DownloadServerConfigCommand()
    {
    	super();
    }

    /**
     * Constructs a new instance of {@link DownloadServerConfigCommand}.
     * 
     * @param fId The file ID of a previously generated server configuration file.
     */
    public DownloadServerConfigCommand(String fId)
    {
    	super();
    	// Nothing is checked here. An empty ID makes isReadyToCallExecute report false, and a
    	// malformed ID is rejected as INVALID_GUID when GUID.parse runs.
    	this.fileId = fId;
    }
    
    /**
     * Returns the contents of the server configuration file.
     * 
     * @return The server configuration file contents.
     */
    public byte[] getFileContent() 
    {
        return fileContent;
    }

    /**
     * Sets the file content.
     * 
     * @param fileContent the fileContent to set
     */
    public void setFileContent(byte[] fileContent) 
    {
        this.fileContent = fileContent;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, 
    							ServerConfigGenerationException, DataNotFoundException, 
    							CommandException, SystemException 
    {
        super.execute();
    }

    /**
     * {@inheritDoc}
     */
    public void execute(CommandTarget target) throws InvalidArgumentException, InsufficientPrivilegeException, 
    												ServerConfigGenerationException, DataNotFoundException, 
    												CommandException, SystemException 
    {
        super.execute(target);
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException, 
    										ServerConfigGenerationException, DataNotFoundException 
    {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    public void reset() 
    {
    	// Clears both the input and the result, so a reused instance needs setFileId again before
    	// it is ready.
    	this.fileId = null;
        this.fileContent = null;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute() 
    {
        // False for null and for "" (StringUtils.isEmpty). Any other string, including whitespace,
        // passes here and is left to GUID.parse.
        return !StringUtils.isEmpty(fileId);
    }

    /**
     * Returns the file ID of the server configuration file to download.
     * 
     * @return the fileId The file ID of the server configuration file to download.
     */
    public String getFileId()
    {
        return fileId;
    }

    /**
     * Sets the file ID of the server configuration file to download.
     * 
     * @param fileId The file ID of the server configuration file to download.
     */
    public void setFileId(String fileId)
    {
        this.fileId = fileId;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean hasReturnResult() 
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected void copyResult(TargetableCommand command) 
    {
        // Only the downloaded bytes are copied back. The cast throws ClassCastException if another
        // command type is passed in.
        this.fileContent = ((DownloadServerConfigCommand) command).getFileContent();
    }

    /**
     * Stateless holder for the execution logic. All state lives on the command passed in.
     */
    private static final class Executive 
    {
        /**
         * Performs the actual execution logic for this command.
         * 
         * @param command the command being executed
         * @throws InvalidArgumentException if the input is invalid
         * @throws InsufficientPrivilegeException when the logged in user has insufficient privileges to perform the operation
         * @throws ServerConfigGenerationException when an error occurs while generating the server configuration
         * @throws DataNotFoundException if requested data was not found
         */
        public static void execute(DownloadServerConfigCommand command) throws InvalidArgumentException, 
        													InsufficientPrivilegeException, ServerConfigGenerationException, 
        													DataNotFoundException 
        {
        	ServerConfigGenerator bean = (ServerConfigGenerator) ComponentUtils.getBean("ServerConfigGenerator");
            try 
            {
            	// fileContent is assigned only after the download returns, so on any exception it
            	// keeps its previous value. Each catch wraps the internal or common exception in
            	// the command-layer exception of the same simple name.
            	command.fileContent = bean.downloadServerConfig(GUID.parse(command.getFileId()));
            }
            catch (com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException e) 
            {
            	throw new ServerConfigGenerationException(e);
			}
            catch (com.rsa.common.InsufficientPrivilegeException e) 
            {
            	throw new InsufficientPrivilegeException(e);
			}
            catch (GUID.UnknownGUIDTypeException e) 
            {
            	// An unrecognised GUID type is reported as an invalid argument under the
            	// "INVALID_GUID" key. The cast gives the null a type, so it is taken as the
            	// argument array.
            	throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID",
            			                                                           (Object[]) null);
			}
            catch (com.rsa.common.InvalidArgumentException e) 
            {
            	throw new InvalidArgumentException(e);
			}
            catch (com.rsa.common.DataNotFoundException e) 
            {
            	throw new DataNotFoundException(e);
			}
        }
    }
}
