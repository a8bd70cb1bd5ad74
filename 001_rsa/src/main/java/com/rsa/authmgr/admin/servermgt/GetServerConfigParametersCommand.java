package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.BizToCommandServerConfigParamsConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Gets the server configuration parameters.
 */
public final class GetServerConfigParametersCommand extends TargetableCommand 
{
    /** Serial Version GUID */
	static final long serialVersionUID = 2957716496137306998L;

	private ServerConfigParametersDTO serverConfigParametersDTO = null;

    /**
     * Gets the server configuration parameters.
     * 
     * @throws DataNotFoundException if requested data was not found
     * @throws ServerConfigGenerationException when an error occurs while generating the server configuration
     * @throws CommandException if there is a configuration error with the command itself
     * @throws SystemException if there is an error running the command
     */
    public void execute() throws DataNotFoundException, ServerConfigGenerationException, CommandException, 
    						   SystemException 
    {
        super.execute();
    }

    /**
     * {@inheritDoc}
     */
    protected byte getCmdCategory() 
    {
        // Returns the same category value as the other server management commands in this package.
        return 66;
    }

    /**
     * {@inheritDoc}
     */
    protected byte getTxOption() 
    {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public void execute(CommandTarget target) throws DataNotFoundException, ServerConfigGenerationException, 
    												 CommandException, SystemException 
    {
        super.execute(target);
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws DataNotFoundException, ServerConfigGenerationException 
    {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute() 
    {
        // The command takes no input, so it is always ready to execute.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void reset() 
    {
        this.serverConfigParametersDTO = null;
    }

    /**
     * {@inheritDoc}
     */
    protected void copyResult(TargetableCommand command) 
    {
        // Only the parameters DTO is copied back. The cast throws ClassCastException for any other
        // command type.
        this.serverConfigParametersDTO = ((GetServerConfigParametersCommand) command).getServerConfigParametersDTO();
    }

    /**
     * {@inheritDoc}
     */
    protected boolean hasReturnResult() 
    {
        return true;
    }

    /**
     * Retrieves the server configuration parameters.
     * 
     * @return the serverConfigParametersDTO The server configuration parameters.
     */
    public ServerConfigParametersDTO getServerConfigParametersDTO()
    {
        return serverConfigParametersDTO;
    }

    /**
     * Sets the server configuration parameters.
     * @param serverConfigParametersDTO the serverConfigParametersDTO to set.
     */
    public void setServerConfigParametersDTO(ServerConfigParametersDTO serverConfigParametersDTO)
    {
        this.serverConfigParametersDTO = serverConfigParametersDTO;
    }

    /**
     * Stateless holder for the execution logic. The result is written straight onto the command
     * passed in.
     */
    private static final class Executive 
    {
        /**
         * Performs the actual execution logic for this command.
         * 
         * @param command the command being executed
         * @throws DataNotFoundException if requested data was not found
         * @throws ServerConfigGenerationException when an error occurs while generating the server configuration
         */
        public static void execute(GetServerConfigParametersCommand command) throws DataNotFoundException, 
        																			ServerConfigGenerationException 
        {
        	ServerConfigGenerator sc = (ServerConfigGenerator) ComponentUtils.getBean("ServerConfigGenerator");
            BizToCommandServerConfigParamsConverter w2cmdFrmParamsConverter = (BizToCommandServerConfigParamsConverter) 
			                                                                    ComponentUtils.getBean("BizToCommandServerConfigParamsConverter");
            try 
            {
            	// Reads the current parameters and converts them from the business form to the
            	// command DTO. The field is set only after both calls return, so on an exception
            	// it keeps its previous value.
            	command.serverConfigParametersDTO = w2cmdFrmParamsConverter.convert(sc.getServerConfigParameters());
            }
            catch (com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException e) 
            {
            	// The qualified name separates the command-layer exception from the internal one
            	// caught above.
            	throw new com.rsa.authmgr.admin.servermgt.ServerConfigGenerationException(e);
            }
            catch (com.rsa.common.DataNotFoundException e) 
            {
            	throw new DataNotFoundException(e);
            }
        }
    }
}
