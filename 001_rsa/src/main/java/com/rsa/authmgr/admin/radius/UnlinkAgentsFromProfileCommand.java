package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.internal.admin.radius.RadiusProfileLinkAdministration;
import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Removes the profile link of each listed agent within one security domain. This command returns
 * no result to the caller.
 */
public class UnlinkAgentsFromProfileCommand extends TargetableCommand {

    /**
     * The default version Id.
     */
    private static final long serialVersionUID = 8694261562129378980L;

    private String[] agentGuids = null;

    private String securityDomainGuid = null;

    /**
     * Default constructor.
     */
    public UnlinkAgentsFromProfileCommand() {
    }

    /**
     * Constructor which takes the array of agentGuids and the securityDomainGuid as arguments.
     * @param agentGuids The guids of the agents to unlink from their profile.
     * @param securityDomainGuid The guid of the policy security domain (must not be {@code null}).
     */
    public UnlinkAgentsFromProfileCommand(String[] agentGuids, String securityDomainGuid) {
        this.agentGuids = agentGuids;
        this.securityDomainGuid = securityDomainGuid;
    }

    /**
     * Sets the agentGuids.
     * @param agentGuids The agentGuids to set.
     */
    public void setAgentGuids(String[] agentGuids) {
        this.agentGuids = agentGuids;
    }

    /**
     * Sets the securityDomainGuid.
     * @param securityDomainGuid The securityDomainGuid to set.
     */
    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    /**
     * Method which validates the data in command before executing the command.
     * @return boolean
     */
    protected boolean isReadyToCallExecute() {
        // Only null checks are made here. Checks on the content of the list and of each GUID are
        // left to validateList and guidParse in Executive.
        boolean status = true;

        if ((null == agentGuids) || (null == securityDomainGuid)) {
            status = false;
        }
        return status;
    }

    /**
     * Performs the execution of command.
     * @throws InvalidArgumentException Any invalid argument.
     * @throws DataNotFoundException The profile looked for does not exist.
     * @throws ObjectInUseException
     * @throws InsufficientPrivilegeException The principal executing the operation does not
     * have sufficient rights to do so.
     * @throws ConcurrentUpdateException This profile is already being updated by another application.
     * @throws DuplicateDataException
     */
    protected void performExecute() throws InvalidArgumentException,
            DataNotFoundException, ObjectInUseException,
            InsufficientPrivilegeException, ConcurrentUpdateException,
            DuplicateDataException {
        Executive.execute(this);
    }

    /**
     * This command returns no result.
     */
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * resets command to execute on another target.
     */
    public void reset() {
        this.agentGuids = null;
        this.securityDomainGuid = null;
    }

    /**
     * Returns agentGuids.
     * @return String[]
     */
    public String[] getAgentGuids() {
        return agentGuids;
    }

    /**
     * Returns securityDomainGuid.
     * @return String
     */
    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    /**
     * UnlinkAgentsFromProfileCommand.Executive
     */
    private static final class Executive {

        /**
         * Constructor
         */
        protected Executive() {
        }

        /**
         * Method which encapsulates the execution of this command
         * by updating the links in the Administration Components
         * @param command which contains input / output data.
         * @throws InvalidArgumentException Any invalid argument.
         * @throws DataNotFoundException The profile looked for does not exist.
         * @throws ObjectInUseException
         * @throws InsufficientPrivilegeException The principal executing the operation does not
         * have sufficient rights to do so.
         * @throws ConcurrentUpdateException This profile is already being updated by another application.
         * @throws DuplicateDataException
         */
        public static void execute(UnlinkAgentsFromProfileCommand command)
                throws InvalidArgumentException, DataNotFoundException,
                ObjectInUseException, InsufficientPrivilegeException,
                ConcurrentUpdateException, DuplicateDataException {

            // The security domain is parsed once, before the loop, and the same GUID is reused for
            // every agent.
            GUID secDomain = CmdValidatorUtil.guidParse(command.getSecurityDomainGuid(), "Security Domain");

            // The list is validated before the bean lookup and before any agent is updated.
            CmdValidatorUtil.validateList(command.getAgentGuids(), "Agent");

            RadiusProfileLinkAdministration profLnkadm = (RadiusProfileLinkAdministration) ComponentUtils
                    .getBean("RadiusProfileLinkAdministration");

            try {
                String[] agentGuid = command.getAgentGuids();
                // Each agent is updated in its own call. An exception on one agent stops the loop,
                // so the agents after it are not processed, while the agents before it have
                // already been updated.
                for (String curAgentGuid : agentGuid) {
                    // Each agent GUID is parsed inside the try, just before its own update. The
                    // null profile argument is what removes the agent's link to a profile.
                    profLnkadm.updateAgentProfile(CmdValidatorUtil.guidParse(curAgentGuid, "Agent"), null,
                            secDomain);
                }
            } catch (com.rsa.common.DataNotFoundException dere) {
                // Each com.rsa.common exception is rewrapped as the command exception of the same
                // name, so callers only see the command-layer types.
                throw new DataNotFoundException(dere);
            } catch (com.rsa.common.InvalidArgumentException iae) {
                throw new InvalidArgumentException(iae);
            } catch (com.rsa.common.InsufficientPrivilegeException ipe) {
                throw new InsufficientPrivilegeException(ipe);
            } catch (com.rsa.common.ConcurrentUpdateException cue) {
                throw new ConcurrentUpdateException(cue);
            } catch (com.rsa.common.DuplicateDataException due) {
                throw new DuplicateDataException(due);
            }
        }
    }

}
