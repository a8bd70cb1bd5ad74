package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Adds a new Agent Host
 * 
 */
public final class AddAgentCommand extends TargetableCommand {

    /**
     * Meant for serialization exchanges.
     */
    static final long serialVersionUID = 6538732903076655135L;

    /**
     * agentDTO is the input. guid and restriction are results that copyResult fills in after
     * execution.
     */
    private AgentDTO agentDTO = null;
    private String guid;
    private boolean restriction;

    /**
     * The default constructor of the class
     */
    public AddAgentCommand() {
    }

    /**
     * The constructor with arguments
     * 
     * @param agent
     *            The AgentDTO to set
     */
    public AddAgentCommand(AgentDTO agent) {
        setAgentDTO(agent);
    }
    

    /**
     * This method is overridden from super class.
     * 
     * @throws InsufficientPrivilegeException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * 
     * @see com.rsa.command.TargetableCommand #performExecute()
     */
    @Override
    protected void performExecute() throws DuplicateDataException,
            InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, ConcurrentUpdateException {
        Executive.execute(this);
    }

    /**
     * This method is overridden from super class.
     * 
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Ready only when a DTO is present, it has no GUID yet and it names a host. This command
        // only adds, so a DTO that already carries a GUID is refused here.
        if (this.agentDTO == null || this.agentDTO.getGuid() != null) {
            return false;
        } else if (this.agentDTO.getHost() == null) {
            return false;
        }
        return true;
    }

    /**
     * This method is overridden from super class.
     * 
     * @see com.rsa.command.TargetableCommand#copyResult()
     */
    @Override
    protected void copyResult(TargetableCommand command) {
        // The executed command must be an AddAgentCommand or this cast throws ClassCastException.
        // Only the new GUID and the DTO's restriction flag are copied, never the DTO itself.
        AddAgentCommand addAgentCommand = (AddAgentCommand) command;
        this.guid = addAgentCommand.getAgentGuid();
        this.restriction = addAgentCommand.getAgentDTO().getRestriction();
    }

    /**
     * Sets the agentDTO object
     * 
     * @param agentDTO
     *            The agentDTO to set.
     */
    public void setAgentDTO(AgentDTO agentDTO) {
        this.agentDTO = agentDTO;
    }

    /**
     * Returns the agentDTO object
     * 
     * @return Returns the agentDTO.
     */
    public AgentDTO getAgentDTO() {
        return agentDTO;
    }

    /**
     * This method sets the variables to default values.
     * 
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        // Clears the input and both results so the instance can be reused.
        this.agentDTO = null;
        this.guid = null;
        this.restriction = false;
    }

    /**
     * @return Returns the guid.
     */
    public String getAgentGuid() {
        return guid;
    }

    /**
     * @param guid
     *            The guid to set.
     */
    public void setAgentGuid(String guid) {
        this.guid = guid;
    }

    /**
     * The setRestriction boolean
     * 
     * @param restriction
     */
    public void setRestriction(boolean restriction) {
        this.restriction = restriction;
    }

    /**
     * The getRestriction boolean
     * 
     * @return restriction
     */
    public boolean getRestriction() {
        return this.restriction;
    }

    /**
     * Performs the work of the command.
     * 
     */
    private static final class Executive {

        /**
         * The constructor for the static class
         */
        protected Executive() {
            // Hide default constructor
        }

        /**
         * Try to add an Agent Host to the Persistent store
         * 
         * @param command
         * @throws DuplicateDataException
         * @throws InvalidArgumentException
         * @throws InsufficientPrivilegeException
         * @throws DataNotFoundException
         * @throws ConcurrentUpdateException
         **/
        public static void execute(AddAgentCommand command)
                throws DuplicateDataException, InvalidArgumentException,
                InsufficientPrivilegeException, DataNotFoundException,
                ConcurrentUpdateException {
            // The bean lookup sits outside the try, so failures from it are not translated by the
            // catches below.
            AgentAdministration agentAdminBean = (AgentAdministration) ComponentUtils
                    .getBean("AgentAdministration");
            try {
                Agent agent = Converter.convertToDalObject(command
                        .getAgentDTO(), null);
                // Checks the converted Agent as well, because isReadyToCallExecute only looked at
                // the DTO's GUID.
                if (agent.getId() != null) {
                    throw new InvalidArgumentException(
                            "GUID cannot be set before calling this command.",
                            "INVALID_GUID", new Object[0]);
                }
                GUID agentAdded = agentAdminBean.add(agent);
                // copyResult reads the stored GUID from this command, so it must be set before
                // returning.
                command.guid = agentAdded.getTypedGuid();
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // An unrecognised GUID type is reported as an invalid argument with the
                // INVALID_GUID code.
                throw new InvalidArgumentException(e.getMessage(),
                        "INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            }
        }
    }
}
