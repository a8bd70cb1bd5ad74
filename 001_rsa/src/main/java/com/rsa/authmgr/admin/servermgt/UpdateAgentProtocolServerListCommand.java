package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.CommandToDomainServerListConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <code>UpdateAgentProtocolServerListCommand</code> update an AgentProtocolServerList. It will delegate to
 * <code>ServerListAdministration.update()</code>
 *
 */
public final class UpdateAgentProtocolServerListCommand extends TargetableCommand {

    /**
     * Serial Version UID.
     */
    static final long serialVersionUID = 9219784232751159769L;

    /**
     * The AgentProtocolServerList to get updated.
     */
    private AgentProtocolServerListDTO agentProtocolServerListDTO = null;

    /**
     * Checks if execution can proceed.
     *
     * @return <code>true</code> execution can proceed else returns
     *         <code>false</code>
     */
    protected boolean isReadyToCallExecute() {
        // Only a null DTO blocks execution. Its contents are not checked here and are left to the
        // converter and update.
        if (this.agentProtocolServerListDTO == null) {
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
        // The update has no result, so nothing is copied back after execution.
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
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        // This clears the only input, so a reused command is not ready to execute until a new DTO
        // is set.
        this.agentProtocolServerListDTO = null;
    }

    /**
     * Returns the Agent Protocol ServerList object to be used by this command.
     *
     * @return the Agent Protocol ServerList to be updated.
     */
    public AgentProtocolServerListDTO getAgentProtocolServerListDTO() {
        return this.agentProtocolServerListDTO;
    }

    /**
     * Sets the Agent Protocol ServerList object to be used by this command.
     *
     * @param agentProtocolServerListDTO
     *            Input Parameter.
     */
    public void setAgentProtocolServerListDTO(
            AgentProtocolServerListDTO agentProtocolServerListDTO) {
        this.agentProtocolServerListDTO = agentProtocolServerListDTO;
    }

    /**
     * Encapsulates actual execution
     *
     */
    private static final class Executive {
        /**
         * Updates the Agent Protocol ServerList specified in the
         * <code>command</code>.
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
                UpdateAgentProtocolServerListCommand command)
                throws InsufficientPrivilegeException,
                ConcurrentUpdateException, DataNotFoundException,
                InvalidArgumentException, DuplicateDataException {

            // Both beans are looked up on every execution and outside the try, so lookup failures
            // are not translated into command exceptions.
            ServerListAdministration agentProtocolServerListAdministration = (ServerListAdministration) ComponentUtils
                    .getBean("ServerListAdministration");

            CommandToDomainServerListConverter commandToDomainServerListConverter = (CommandToDomainServerListConverter) ComponentUtils
                    .getBean("CommandToDomainServerListConverter");
            try {

                // The converter fills a new, empty domain object from the DTO, and update receives
                // what convert returns. No earlier domain state is reused.
                agentProtocolServerListAdministration
                        .update(commandToDomainServerListConverter.convert(
                                new AgentProtocolServerList(),
                                command.getAgentProtocolServerListDTO()));

            } catch (GUID.UnknownGUIDTypeException uue) {
                // The (Object[]) cast passes null as the whole varargs array rather than as an
                // array holding one null element. The GUID exception's message is kept, with the
                // code INVALID_GUID.
                throw new InvalidArgumentException(uue.getMessage(),
                        "INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.DuplicateDataException e) {
                // Each common-layer exception below is rethrown as the command-layer exception of
                // the same name with the original as its cause. Exceptions not listed pass through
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
