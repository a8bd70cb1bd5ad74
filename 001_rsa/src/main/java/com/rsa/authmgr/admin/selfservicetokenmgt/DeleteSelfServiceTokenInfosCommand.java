/*
 * Command that deletes self service token info records, given an array of their GUID strings. The
 * readiness check only requires the array to be non-null. performExecute passes the command to the
 * nested Executive, which rejects an empty array, then parses each string and deletes the records
 * one by one through the administration bean. The command returns no result.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class DeleteSelfServiceTokenInfosCommand extends TargetableCommand {

    /**
     * Serial version id
     */
    static final long serialVersionUID = 8152164837193898064L;

    /**
     * The array reference is stored as given and not copied, so later changes to the caller's
     * array are seen at execution.
     */
    private String[] guids = null;

    public DeleteSelfServiceTokenInfosCommand() {
    }

    /**
     * @param guids  String[]
     */
    public DeleteSelfServiceTokenInfosCommand(String[] guids) {
        setGuids(guids);
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#performExecute()
     */
    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException {
        Executive.execute(this);
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#hasReturnResult()
     */
    protected boolean hasReturnResult() {
        // The command has no output field, so nothing is copied back after execution.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.AbstractCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // An empty array passes this check; Executive then rejects it with
        // InvalidArgumentException.
        return guids != null;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#reset()
     */
    public void reset() {
        guids = null;
    }

    /**
     * @return String[] guids
     */
    public String[] getGuids() {
        return guids;
    }

    /**
     * @param guids
     *            String[] guids to set.
     */
    public void setGuids(String[] guids) {
        this.guids = guids;
    }

    private static final class Executive {

        // Managed component name
        private static final String MANAGED_COMPONENT = "SelfServiceTokenInfoAdministration";

        /**
         * @param cmd
         *            DeleteSelfServiceTokenInfos Command
         */
        public static void execute(DeleteSelfServiceTokenInfosCommand cmd) throws InvalidArgumentException,
                InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {

            if ((cmd.guids == null) || (cmd.guids.length == 0)) {
                throw new InvalidArgumentException("No self service token info GUIDs found to delete.", "TOKENTYPEMGT_INVALID_GUID",
                        new Object[]{});
            }

            SelfServiceTokenInfoAdministration bean = (SelfServiceTokenInfoAdministration) ComponentUtils
                    .getBean(MANAGED_COMPONENT);

            // Common-layer exceptions from parsing or deleting are rewrapped as their
            // command-layer counterparts. The common InvalidArgumentException keeps its message
            // and message key.
            try {
                // Deletes in array order and stops at the first failure. For {a, bad, c}, a is
                // passed to bean.delete, bad throws, and c is never attempted.
                for (int i = 0; i < cmd.guids.length; i++) {
                    GUID guid = GUID.parse(cmd.guids[i]);
                    // A GUID string that parses to null is rejected instead of being passed to
                    // delete.
                    if (guid == null) {
                        throw new InvalidArgumentException("Valid GUID not found", "TOKENTYPEMGT_INVALID_GUID", new Object[]{});
                    }
                    bean.delete(guid);
                }
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), "TOKENTYPEMGT_INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
            }
        }
    }
}
