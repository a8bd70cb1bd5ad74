package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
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
 * This class implements the ClearNodeSecrets Command
 * 
 */
public class ClearNodeSecretsCommand extends TargetableCommand {

    /**
     * meant for serialization exchanges
     */
    static final long serialVersionUID = -5578308942607563401L;

    /**
     * A null array keeps the command from being ready. An empty array passes that check but
     * execute rejects it.
     */
    private String agentGuids[] = null;

    public ClearNodeSecretsCommand() {
    }

    /**
     * @param guids
     *            The agentGuids to set.
     */
    public ClearNodeSecretsCommand(String[] guids) {
        this.agentGuids = guids;
    }

    /**
     *@return agentGuids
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
     * @throws InvalidArgumentException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws InsufficientPrivilegeException
     * @throws ObjectInUseException
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws InvalidArgumentException,
            ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InsufficientPrivilegeException,
            ObjectInUseException {
        Executive.execute(this);
    }

    /**
     * Clears the values set into the command.
     * 
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        this.agentGuids = null;
    }

    /**
     * Indicates whether the result of the execution needs to be copied into
     * the command after it is successfully executed.
     * 
     * @return always <code>false</code> for this command.
     * @see com.rsa.command.AbstractCommand#hasReturnResult()
     */
    protected boolean hasReturnResult() {
        // Nothing is copied back into the caller's command after execution.
        return false;
    }

    /**
     * Ensures that the execute method is called only when all the required
     * fields for the command are set.
     * 
     * @return boolean indicating whether or not the command is ready to be
     *         immediately executed.
     * @see com.rsa.command.AbstractCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // Only null is refused here. An empty array is rejected later by Executive.execute.
        if (agentGuids == null) {
            return false;
        }
        return true;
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
            // to hide the default constructor
        }

        /**
         * This method is the guts of the ClearNodeSecretsCommand Command
         * 
         * @param command
         * @throws InvalidArgumentException
         * @throws ConcurrentUpdateException
         * @throws DataNotFoundException
         * @throws DuplicateDataException
         * @throws InsufficientPrivilegeException
         * @throws ObjectInUseException
         */
        public static void execute(ClearNodeSecretsCommand command)
                throws InvalidArgumentException, ConcurrentUpdateException,
                DataNotFoundException, DuplicateDataException,
                InsufficientPrivilegeException, ObjectInUseException {
            // An empty array is rejected with INSUFFICIENT_DATA before any bean lookup. A null
            // array would throw NullPointerException here.
            if (command.agentGuids.length == 0) {
                throw new InvalidArgumentException(
                        "Insufficient arguments found.", "INSUFFICIENT_DATA",
                        (Object[]) null);
            }
            AgentAdministration agentAdminBean;
            try {

                // Unlike in AddAgentCommand, the lookup is inside the try.
                agentAdminBean = (AgentAdministration) ComponentUtils
                        .getBean("AgentAdministration");
                // GUIDs are processed in array order. The first exception stops the loop, and
                // secrets already cleared for earlier GUIDs are not restored here.
                for (int i = 0; i < command.agentGuids.length; i++) {
                    // A GUID of unknown type raises UnknownGUIDTypeException, which becomes
                    // INVALID_GUID below.
                    GUID agentGuid = GUID.parse(command.agentGuids[i]);
                    agentAdminBean.clearNodeSecret(agentGuid);

                }
            } catch (GUID.UnknownGUIDTypeException uge) {
                throw new InvalidArgumentException(uge.getMessage(),
                        "INVALID_GUID", new Object[0]);
            } catch (com.rsa.common.ConcurrentUpdateException cue) {
                throw new ConcurrentUpdateException(cue);
            } catch (com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
            } catch (com.rsa.common.DuplicateDataException dde) {
                throw new DuplicateDataException(dde);
            } catch (com.rsa.common.InsufficientPrivilegeException ipe) {
                throw new InsufficientPrivilegeException(ipe);
            } catch (com.rsa.common.ObjectInUseException oue) {
                throw new ObjectInUseException(oue);
            } catch (com.rsa.common.InvalidArgumentException iae) {
                throw new InvalidArgumentException(iae);
            }
        }
    }
}
