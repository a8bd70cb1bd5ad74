package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Deletes every agent whose GUID string is set on the command and returns no result.
 */
public final class DeleteAgentsCommand extends TargetableCommand {

    /**
     * Meant for serialization exchanges.
     */
    static final long serialVersionUID = -4832546714720543955L;

    /**
     * A null array keeps the command from being ready. An empty array is rejected at execution.
     */
    private String[] agentGuids = null;

    /**
     * The default constructor of the class
     */
    public DeleteAgentsCommand() {
    }

    /**
     * The constructor with arguments
     * 
     * @param guids
     *            The agentGuids to set
     */
    public DeleteAgentsCommand(String[] guids) {
        setAgentGuids(guids);
    }

    /**
     * This method is overiidden from super class.
     * 
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws ObjectInUseException
     * @throws DataNotFoundException
     * 
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    @Override
    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException {
        // Runs the nested Executive.execute. The public static execute below repeats the same
        // checks and can be called directly.
        Executive.execute(this);
    }

    /**
     * Deletes the agents whose GUIDs are set on the given command.
     * 
     * @param command
     * @throws ObjectInUseException
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     */
    public static void execute(DeleteAgentsCommand command)
            throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException {
        // An empty array is rejected before the bean lookup. A null array would throw
        // NullPointerException here.
        if (command.agentGuids.length == 0) {
            throw new InvalidArgumentException(
                    "No agent GUIDs found to delete.", "INSUFFICIENT_DATA",
                    new Object[0]);
        }

        AgentAdministration agentAdminBean = null;
        try {
            agentAdminBean = (AgentAdministration) ComponentUtils
                    .getBean("AgentAdministration");
            // Agents are deleted in array order. The first failure stops the loop, and agents
            // deleted before it are not restored here.
            for (int i = 0; i < command.agentGuids.length; i++) {
                GUID agentGuid = GUID.parse(command.agentGuids[i]);
                // A null parse result is reported as INSUFFICIENT_DATA. An unknown GUID type is
                // reported separately as INVALID_GUID.
                if (null == agentGuid) {
                    throw new InvalidArgumentException(
                            "Valid GUID not found.", "INSUFFICIENT_DATA",
                            new Object[0]);
                }
                agentAdminBean.delete(agentGuid);
            }
        } catch (com.rsa.common.InsufficientPrivilegeException ipe) {
            throw new InsufficientPrivilegeException(ipe);
        } catch (com.rsa.common.DataNotFoundException dnfe) {
            throw new DataNotFoundException(dnfe);
        } catch (GUID.UnknownGUIDTypeException uge) {
            // This path passes an empty parameter array. The nested Executive passes null instead.
            throw new InvalidArgumentException(uge.getMessage(), "INVALID_GUID",
                    new Object[0]);
        } catch (com.rsa.common.ObjectInUseException oiue) {
            throw new ObjectInUseException(oiue);
        } catch (com.rsa.common.InvalidArgumentException iae) {
            throw new InvalidArgumentException(iae);
        }
    }

    /**
     * This method is overiidden from super class.
     * 
     * @see com.rsa.command.TargetableCommand#hasReturnResult()
     */
    @Override
    protected boolean hasReturnResult() {
        // Nothing is copied back after deletion.
        return false;
    }

    /**
     * This method is overiidden from super class.
     * 
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Only null is refused. Empty arrays and the contents of each entry are checked during
        // execution.
        return this.agentGuids == null ? false : true;
    }

    /**
     * This method sets the variables to default values.
     * 
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        this.agentGuids = null;
    }

    /**
     * @return Returns the agentGuids.
     */
    public String[] getAgentGuids() {
        return agentGuids;
    }

    /**
     * @param guids
     *            The agentGuids to set.
     */
    public void setAgentGuids(String[] guids) {
        this.agentGuids = guids;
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
            // Hide the default constructor
        }

        /**
         * Try to delete an AgentHost to the Persistent store
         * 
         * @param command
         * @throws ObjectInUseException
         * @throws DataNotFoundException
         * @throws InsufficientPrivilegeException
         * @throws InvalidArgumentException
         **/
        public static void execute(DeleteAgentsCommand command)
                throws InvalidArgumentException, InsufficientPrivilegeException,
                DataNotFoundException, ObjectInUseException {
            // Same rules as the public static execute: an empty array is rejected before the
            // lookup, and null would throw NullPointerException.
            if (command.agentGuids.length == 0) {
                throw new InvalidArgumentException(
                        "No agent GUIDs found to delete.", "INSUFFICIENT_DATA",
                        new Object[0]);
            }

            AgentAdministration agentAdminBean = null;
            try {
                agentAdminBean = (AgentAdministration) ComponentUtils
                        .getBean("AgentAdministration");
                // Stops at the first failing GUID, and earlier deletions stay in effect.
                for (int i = 0; i < command.agentGuids.length; i++) {
                    GUID agentGuid = GUID.parse(command.agentGuids[i]);
                    // Separates a null parse result (INSUFFICIENT_DATA) from an unknown GUID type
                    // (INVALID_GUID, below).
                    if (null == agentGuid) {
                        throw new InvalidArgumentException(
                                "Valid GUID not found.", "INSUFFICIENT_DATA",
                                new Object[0]);
                    }
                    agentAdminBean.delete(agentGuid);
                }
            } catch (com.rsa.common.InsufficientPrivilegeException ipe) {
                throw new InsufficientPrivilegeException(ipe);
            } catch (com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
            } catch (GUID.UnknownGUIDTypeException uge) {
                throw new InvalidArgumentException(uge.getMessage(),
                        "INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.ObjectInUseException oiue) {
                throw new ObjectInUseException(oiue);
            } catch (com.rsa.common.InvalidArgumentException iae) {
                throw new InvalidArgumentException(iae);
            }
        }
    }

}
