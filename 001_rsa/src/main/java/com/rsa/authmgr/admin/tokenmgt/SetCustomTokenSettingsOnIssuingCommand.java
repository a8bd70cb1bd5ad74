package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command allows to set custom token settings when they are getting issued to the user
 * 
 */
public class SetCustomTokenSettingsOnIssuingCommand extends TargetableCommand
{
    /**
     * The Constant serialVersionUID.
     */
    private static final long              serialVersionUID        = 1213942443431072780L;

    /**
     * Carries the token GUIDs and the settings to apply. It is null after reset.
     */
    private DistributeSoftTokenRequest distributeSoftTokenRequest;

    /**
     * Constructor showing assignment of request
     * 
     * @param distributeSoftTokenRequest
     */
    public SetCustomTokenSettingsOnIssuingCommand(DistributeSoftTokenRequest distributeSoftTokenRequest)
    {
        this.distributeSoftTokenRequest = distributeSoftTokenRequest;
    }

    /**
     * Default constructor
     */
    public SetCustomTokenSettingsOnIssuingCommand()
    {
    }

    /**
     * gets distributeSoftTokenRequest
     * 
     * @return distributeSoftTokenRequest
     */
    public DistributeSoftTokenRequest getDistributeSoftTokenRequest()
    {
        return distributeSoftTokenRequest;
    }

    /**
     * sets distributeSoftTokenRequest
     * 
     * @param distributeSoftTokenRequest
     */
    public void setTokenGuids(DistributeSoftTokenRequest distributeSoftTokenRequest)
    {
        // Replaces the whole request, GUIDs and settings together.
        this.distributeSoftTokenRequest = distributeSoftTokenRequest;
    }

    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);

    }

    public void reset()
    {
        distributeSoftTokenRequest = null;
    }

    /**
     * This member function tells the dispatcher as whether the Dispatcher should return to the client a command or not
     * 
     * @return true- The dispatcher will return command to the client. false- The dispatcher will not return command to
     *         the client.
     */
    @Override
    protected boolean hasReturnResult()
    {
        // No result is sent back. The client learns the outcome only from whether an exception is
        // thrown.
        return false;
    }

    /**
     * Not ready without a request or with an empty GUID list. This lets the executive assume at
     * least one GUID, which its error path reads.
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        if ((distributeSoftTokenRequest == null) || (distributeSoftTokenRequest.getTokenGuids().length == 0))
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    /**
     * Executive
     */

    private static final class Executive
    {
        public static void execute(SetCustomTokenSettingsOnIssuingCommand cmd) throws CommandException, SystemException
        {
            TokenAdministration tokenAdmin = (TokenAdministration) ComponentUtils.getBean("TokenAdministration");

            try
            {
                // All GUIDs go to the administration component in one call. Any failure ends the
                // command with the mapped exception below.
                tokenAdmin.setCustomizedTokenSettingsOnIssuing(cmd.distributeSoftTokenRequest);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // The message argument is always the first GUID of the request, whichever GUID
                // could not be parsed.
                throw new InvalidArgumentException("Invalid Token GUID", "TOKENMGT_INVALID_TOKEN_GUID", new Object[]
                {
                    cmd.distributeSoftTokenRequest.getTokenGuids()[0]
                });
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                // Each business-layer exception is rewrapped as the command-layer exception of the
                // same name that performExecute declares.
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            }
            catch (com.rsa.common.ConcurrentUpdateException e)
            {
                throw new com.rsa.command.exception.ConcurrentUpdateException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
        }
    }

}
