package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 *
 * Finds a next available Token.
 */
public final class GetNextAvailableTokenCommand extends TargetableCommand
{
    static final long serialVersionUID = -6746380865953381997L;

    private TokenDTO token = null;

    /**
     * {@inheritDoc}
     */
    protected byte getTxOption()
    {
        return 0;
    }

    /**
     * Executes use case to find the next available token.
     * @throws CommandException
     *             Command ID is not set, not ready for execution.
     * @throws DataNotFoundException
     *             if any of the following occur:
     *             Any of the token information is missing.
     * @throws SystemException
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     *
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws
        CommandException, SystemException,
        InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
    {
        Executive.execute(this);
    }

    /**
     * Checks if command is ready for executing.
     * @return <code>true</code> if command is ready
     */
    protected boolean isReadyToCallExecute()
    {
        // The command has no inputs, so it is always ready.
        return true;
    }

    /**
     * Copies returned attributes to the result command.
     * @param result Command object.
     */
    protected void copyResult(TargetableCommand result)
    {
        // Only the token output is copied back. result must be a GetNextAvailableTokenCommand, or
        // the cast throws ClassCastException.
        token = ((GetNextAvailableTokenCommand) result).token;
    }

    /**
     * Resets the state of all output parameters.
     */
    public void reset()
    {
        // The command has no input state, so clearing the token resets it completely.
        token = null;
    }

    /**
     * Gets a token.
     * @return a token.
     */
    public TokenDTO getToken()
    {
        return this.token;
    }

    /**
     * Sets a token.
     * @param token a token.
     */
    public void setToken(TokenDTO token)
    {
        this.token = token;
    }

    /**
     * Returns the category of this command.
     *
     * @return the token data command category.
     */
    protected byte getCmdCategory()
    {
        return 66;
    }

    /**
     * Holds the execution logic as a static method, so it keeps no per-command state.
     */
    private static final class Executive
    {
        public static void execute(GetNextAvailableTokenCommand command) throws CommandException,
            SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
        {
            TokenAdministration tokenAdministration = (TokenAdministration) ComponentUtils
                .getBean("TokenAdministration");
            Object sessionKey = null;

            try
            {
                // The business-layer token is converted to the command DTO before it is stored;
                // only the converted copy is exposed through getToken.
                command.token = Converter.convertBizDTO2CmdDTO(tokenAdministration.getNextAvailableToken());

            }
            catch (com.rsa.common.DataNotFoundException ex)
            {
                throw new DataNotFoundException(ex);
            }
            catch (com.rsa.common.InsufficientPrivilegeException ex)
            {
                throw new InsufficientPrivilegeException(ex);
            }
            catch (com.rsa.common.InvalidArgumentException exception)
            {
                throw new InvalidArgumentException(exception);
            } catch (TokenOutofBandReplicationException e) {
            	// Replication lag is reported as a not-found error with the DATA_NOT_REPLICATED
            	// key. The message tells the caller to retry later instead of treating the token
            	// as absent.
            	com.rsa.common.DataNotFoundException dataNotFoundException =
                    new com.rsa.common.DataNotFoundException("Token data has not been replicated to the replica instance, try again later", "DATA_NOT_REPLICATED", (Object) null);

            	DataNotFoundException cmdDataNotFoundException =
                    new DataNotFoundException(dataNotFoundException);
            	throw cmdDataNotFoundException;
            } catch (GUID.UnknownGUIDTypeException e) {
            	// The message arguments are a one-element array holding null.
            	throw new InvalidArgumentException(e.getMessage(),
                        "INVALID_GUID", //$NON-NLS-1$
                        new Object[] { null });
            }
            // Let any unhandled exceptions will be caught by the Command
            // exception handler on the server
        }
    }
}
