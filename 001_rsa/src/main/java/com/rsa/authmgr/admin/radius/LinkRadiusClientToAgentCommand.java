package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command links an agent to a RADIUS client through RadiusClientAdministration.
 */
public class LinkRadiusClientToAgentCommand extends TargetableCommand
{
    /**
     * Version and Revision IDs.
     */
    private static final long serialVersionUID = 613015881002789739L;

    /**
     * Radius Client guid.
     */
    private String radiusClientGuid;

    /**
     * the agent to link to the radius client.
     */
    private AgentDTO agentDTO;

    /**
     * status of the link result.
     */
    private boolean status;

    public String getRadiusClientGuid()
    {
        return radiusClientGuid;
    }

    public void setRadiusClientGuid(String radiusClientGuid)
    {
        this.radiusClientGuid = radiusClientGuid;
    }

    public AgentDTO getAgentDTO()
    {
        return agentDTO;
    }

    public void setAgentDTO(AgentDTO agentDTO)
    {
        this.agentDTO = agentDTO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DuplicateDataException,
            DataNotFoundException, ConcurrentUpdateException, ObjectInUseException, CommandException, SystemException
    {
        // Overrides only restate the specific exceptions callers can catch; behaviour is entirely
        // the superclass's.
        super.execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(CommandTarget target)
            throws InvalidArgumentException, InsufficientPrivilegeException,
            DuplicateDataException, DataNotFoundException,
            ConcurrentUpdateException, ObjectInUseException, CommandException, SystemException
    {
        super.execute(target);
    }
    
    /**
     * Run the command.
     *
     * @throws CommandException if invoking the command fails
     * @throws SystemException  on a system error
     */
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }
    
    /**
     * If the remote/local command is successful, get the return result from the remote server to the client side.
     *
     * @param command the send command object from server side
     */
    protected void copyResult(final TargetableCommand command)
    {
        // Only the link status travels back; agentDTO and radiusClientGuid keep whatever the
        // caller set.
        status = ((LinkRadiusClientToAgentCommand)command).getStatus();
    }
    
    /**
     * @return the status
     */
    public boolean getStatus()
    {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(boolean status)
    {
        this.status = status;
    }

    /**
     * Determine if this targetable command will get the return result from server
     * in a synchronized call.
     *
     * @return true if this targetable command has return result, otherwise false
     */
    protected boolean hasReturnResult()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset()
    {
        agentDTO = null;
        radiusClientGuid = null;
        // status goes back to false, the same value a freshly built command starts with.
        status = false;
    }

    /**
     * Determine if the class is ready to call execute.
     *
     * @return true if it is ready for calling execute.
     */
    protected boolean isReadyToCallExecute()
    {
        // params is null, return false.
        if (null == agentDTO)
        {
            // Both the agent and the client guid are required before execution.
            return false;
        }

        if (null == radiusClientGuid)
        {
            return false;
        }

        return true;
    }
    /**
     * Static helper holding the server-side work; performExecute only delegates to it.
     */
    private static final class Executive
    {
        protected Executive()
        {
            // Nothing to initialize if constructed.
        }
        public static void execute(LinkRadiusClientToAgentCommand command) throws InvalidArgumentException,
                InsufficientPrivilegeException, DuplicateDataException, DataNotFoundException,
                ConcurrentUpdateException, ObjectInUseException
        {
            final RadiusClientAdministration radiusClientAdministration = (RadiusClientAdministration) ComponentUtils
                .getBean("RadiusClientAdministration");
            try
            {
                // The guid goes through RadiusValidators before parse2 and before the link is
                // attempted.
                RadiusValidators.validateGUIDs(new String[] { command.radiusClientGuid });
                // The boolean from linkAgentToRadiusClient becomes status, which copyResult hands
                // back to the caller.
                command.status = radiusClientAdministration.linkAgentToRadiusClient(GUID.parse2(command.radiusClientGuid), command.agentDTO);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DuplicateDataException e)
            {
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.ConcurrentUpdateException e)
            {
                throw new ConcurrentUpdateException(e);
            }
            catch (com.rsa.common.ObjectInUseException e)
            {
                throw new ObjectInUseException(e);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // The cast passes null as the whole argument array rather than an array holding
                // one null, so no guid is attached to the message.
                throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS", (Object[]) null);
            }
        }
    }
}
