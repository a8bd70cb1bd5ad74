package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.CommandToDomainServerConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <code>UpdateAgentProtocolServersCommand</code> is used to update Agent Protocol Servers.
 * It will delegate to
 * <code>ServerAdministration.update()</code> to update the Agent Protocol Servers.
 *
 */
public final class UpdateAgentProtocolServersCommand extends TargetableCommand {

    /**
     * Serial Version UID.
     */
    static final long serialVersionUID = -5501882033180206153L;

    /**
     * The list of Agent Protocol Servers to be updated.
     */
    private AgentProtocolServerDTO[] agentProtocolServerDTOs = null;

    /**
     * Checks if execution can proceed.
     *
     * @return <code>true</code> if execution can proceed. Otherwise returns
     *         <code>false</code>.
     */
    protected boolean isReadyToCallExecute() {
        // Only a null array blocks execution. An empty array passes this check, and execution then
        // updates nothing.
        if (this.agentProtocolServerDTOs == null) {
            return false;
        }
        return true;
    }

    /**
     * Check whether this command has any return result.
     *
     * @return <code>false</code> This command does not have any return result.
     */
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * @see com.rsa.command.TargetableCommand#execute()
     *
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     * @throws DuplicateDataException
     * @throws CommandException
     * @throws SystemException
     */
    @Override
    public void execute()
            throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException,
            DuplicateDataException, CommandException, SystemException {
        super.execute();
    }

    /**
     * @see com.rsa.command.TargetableCommand#execute(CommandTarget)
     *
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     * @throws DuplicateDataException
     * @throws CommandException
     * @throws SystemException
     */
    @Override
    public void execute(CommandTarget target)
            throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException,
            DuplicateDataException, CommandException, SystemException {
        super.execute(target);
    }

    /**
     * Performs actual update.
     */
    protected void performExecute() throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException,
            InvalidArgumentException, DuplicateDataException {
        Executive.execute(this);
    }

    /**
     * This command has no result to copy.
     *
     * @param command
     */
    protected void copyResult(TargetableCommand command) {
    }

    /**
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        // This clears the only input, so a reused command is not ready to execute until a new
        // array is set.
        this.agentProtocolServerDTOs = null;
    }

    /**
     * Gets the collection of Agent Protocol Server objects to be used by this
     * command.
     *
     * @return agentProtocolServerDTOs Input Parameter.
     */
    public AgentProtocolServerDTO[] getAgentProtocolServerDTOs() {
        return this.agentProtocolServerDTOs;
    }

    /**
     * Sets the collection of Agent Protocol Server objects to be used by this
     * command.
     *
     * @param agentProtocolServerDTOs
     *            Input Parameter.
     */
    public void setAgentProtocolServerDTOs(
            AgentProtocolServerDTO[] agentProtocolServerDTOs) {
        this.agentProtocolServerDTOs = agentProtocolServerDTOs;
    }

    /**
     * Encapsulates actual execution of this command
     *
     */
    private static final class Executive {
        /**
         * Updates the Agent Protocol Servers specified in the <code>command</code>.
         *
         * @param command
         *            The execute parameters to use.
         * @throws InsufficientPrivilegeException
         * @throws ConcurrentUpdateException
         * @throws DataNotFoundException
         * @throws InvalidArgumentException
         * @throws DuplicateDataException
         */
        public static void execute(
                UpdateAgentProtocolServersCommand command)
                throws InsufficientPrivilegeException,
                ConcurrentUpdateException, DataNotFoundException,
                InvalidArgumentException, DuplicateDataException {

            // Both beans are looked up on every execution and outside the try, so lookup failures
            // are not translated into command exceptions.
            ServerAdministration serverAdministration = (ServerAdministration) ComponentUtils
                    .getBean("ServerAdministration");

            CommandToDomainServerConverter commandToDomainServerConverter = (CommandToDomainServerConverter) ComponentUtils
                    .getBean("CommandToDomainServerConverter");

            try {
                // Servers are updated one at a time in array order. The first exception ends the
                // loop, so later entries are never attempted.
                for (AgentProtocolServerDTO agentProtocolServerDTO : command
                        .getAgentProtocolServerDTOs()) {
                    // Each entry is converted into its own new domain object, so no state carries
                    // over from one server to the next.
                    serverAdministration.update(commandToDomainServerConverter.convert(
                        new AgentProtocolServer(), agentProtocolServerDTO));

                }
            } catch (com.rsa.common.DuplicateDataException e) {
                // Each common-layer exception is rethrown as the command-layer exception of the
                // same name with the original as its cause. Exceptions not listed pass through
                // untranslated.
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            }
        }
    }
}
