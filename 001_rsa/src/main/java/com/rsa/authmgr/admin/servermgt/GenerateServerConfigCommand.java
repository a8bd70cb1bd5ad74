package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.CommandToBizServerConfigParamsConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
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

/**
 * Command used to initiate server configuration file generation. Once generated, use {@link DownloadServerConfigCommand}
 * to download the file contents.
 */
public final class GenerateServerConfigCommand extends TargetableCommand
{
    /** Serial Version GUID */
	static final long serialVersionUID = -6370427392237839233L;

	/** File ID of the generated server configuration file */
    private String fileId = null;
    /** Parameters to use in generating the server configuration file */
    private ServerConfigParametersDTO serverConfigParametersDTO = null;
    /** Indicates whether values stored in serverConfigParametersDTO should be used in generation of configuration file */
    private boolean executeWithParameters = false;

    /**
     * Initiates generation of the server configuration file. The caller must follow up with a
     * DownloadServerConfigCommand to actually get the file contents.
     * 
     * @throws InsufficientPrivilegeException when the logged in user has insufficient privileges to perform the operation
     * @throws ServerConfigGenerationException when an error occurs while generating the server configuration
     * @throws DataNotFoundException if requested data was not found
     * @throws InvalidArgumentException if the input is invalid
     * @throws CommandException if there is a configuration error with the command itself
     * @throws SystemException if there is an error running the command
     */
    public void execute() throws InsufficientPrivilegeException, ServerConfigGenerationException, DataNotFoundException, 
    							 InvalidArgumentException, CommandException, SystemException 
    {
        super.execute();
    }

    /**
     * {@inheritDoc}
     */
    public void execute(CommandTarget target) throws InsufficientPrivilegeException, ServerConfigGenerationException, 
    												DataNotFoundException, InvalidArgumentException, CommandException, 
    												SystemException
    {
        super.execute(target);
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws InsufficientPrivilegeException, 
    									   ServerConfigGenerationException, DataNotFoundException, InvalidArgumentException 
    {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute() 
    {
    	// Ready by default. Only when executeWithParameters is set must a DTO be present and pass
    	// its own validate(). For example, flag true with a null DTO gives false, while flag false
    	// is always ready.
    	boolean valid = true;
        if (executeWithParameters) 
        {
        	if ((serverConfigParametersDTO != null)) 
        	{
        		valid = serverConfigParametersDTO.validate();
			}
        	else
        	{
        		valid = false;
        	}
        }
    	
    	return valid;
    }

    /**
     * {@inheritDoc}
     */
    public void reset() 
    {
        this.fileId = null;
        this.serverConfigParametersDTO = null;
        // Also clears the flag, so a reused instance goes back to generating without parameters.
        this.executeWithParameters = false;
    }

    /**
     * {@inheritDoc}
     */
    protected void copyResult(TargetableCommand command) 
    {
        // Only the generated file ID is copied back, and the parameters stay as set on this
        // instance. The cast throws ClassCastException for any other command type.
        this.fileId = ((GenerateServerConfigCommand) command).getFileId();
    }

    /**
     * Indicates whether values stored in serverConfigParametersDTO should be used in generation of configuration file.
     * 
     * @return true if values stored in serverConfigParametersDTO should be used in generation of configuration file;
     * otherwise, false
     */
    public boolean isExecuteWithParameters() 
    {
        return executeWithParameters;
    }

    /**
     * Sets whether values stored in serverConfigParametersDTO should be used in generation of configuration file.
     * 
     * @param executeWithParameters true if values stored in serverConfigParametersDTO should be used in generation of configuration file;
     *                              otherwise, false
     */
    public void setExecuteWithParameters(boolean executeWithParameters) 
    {
        this.executeWithParameters = executeWithParameters;
    }

    /**
     * Returns the parameters to use in generating the server configuration file.
     * 
     * @return the parameters to use in generating the server configuration file
     */
    public ServerConfigParametersDTO getServerConfigParametersDTO() 
    {
        return serverConfigParametersDTO;
    }

    /**
     * Sets the parameters to use in generating the server configuration file.
     * 
     * @param serverConfigParametersDTO parameters to use in generating the server configuration file
     */
    public void setServerConfigParametersDTO(ServerConfigParametersDTO serverConfigParametersDTO) 
    {
        this.serverConfigParametersDTO = serverConfigParametersDTO;
    }

    /**
     * Returns the file ID of the generated server configuration file. To retrieve the actual file data,
     * a caller must call the {@link DownloadServerConfigCommand} command.
     * 
     * @return the file ID of the generated server configuration file
     */
    public String getFileId()
    {
        return fileId;
    }

    /**
     * Sets the file ID of the generated server configuration file. To retrieve the actual file data,
     * a caller must call the {@link DownloadServerConfigCommand} command.
     * 
     * @param fId file ID of the generated server configuration file
     */
    public void setFileId(String fId)
    {
        this.fileId = fId;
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
         * @throws InsufficientPrivilegeException when the logged in user has insufficient privileges to perform the operation
         * @throws ServerConfigGenerationException when an error occurs while generating the server configuration
         * @throws DataNotFoundException if requested data was not found
         * @throws InvalidArgumentException if the input is invalid
         */
        public static void execute(GenerateServerConfigCommand command) throws InsufficientPrivilegeException, 
        											ServerConfigGenerationException, DataNotFoundException, InvalidArgumentException 
        {
        	GUID guid;
       		// Both beans are looked up by name on every run. The converter is fetched even when no
       		// DTO is set.
       		ServerConfigGenerator sc = (ServerConfigGenerator) ComponentUtils.getBean("ServerConfigGenerator");
            CommandToBizServerConfigParamsConverter w2domFrmParamsConverter = (CommandToBizServerConfigParamsConverter) ComponentUtils.getBean("CommandToBizServerConfigParamsConverter");
            try {
	            // The branch depends on executeWithParameters and on the DTO being non-null. A
	            // DTO set while the flag is false is ignored, matching isReadyToCallExecute,
	            // which calls validate() on it only when the flag is true.
	            if (command.executeWithParameters && command.serverConfigParametersDTO != null) {
		            guid = sc.generateServerConfig(w2domFrmParamsConverter.convert(command.getServerConfigParametersDTO()));
	            } else {
	            	guid = sc.generateServerConfig();
	            }
	            // Stores the typed string form, which DownloadServerConfigCommand later parses
	            // back with GUID.parse. If generation throws, fileId is left unchanged.
	            command.fileId = guid.getTypedGuid();
            } catch (com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException e) {
            	// The qualified names tell apart the two ServerConfigGenerationException types:
            	// the internal one is caught and the command-layer one is thrown.
            	throw new com.rsa.authmgr.admin.servermgt.ServerConfigGenerationException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
            	throw new InvalidArgumentException(e);
            }
        }
    }
}
