package com.rsa.authmgr.admin.tokenpolicy;

import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Delete token policies. A DeleteTokenPoliciesCommand instance may be created, filled with the GUIDs to delete and executed using the {@link #execute()} method,
 * e.g.
 * 
 * <pre>
 * DeleteTokenPoliciesCommand command = new DeleteTokenPoliciesCommand();
 * command.setGuids(guids);
 * command.execute();
 * </pre>
 */
public final class DeleteTokenPoliciesCommand extends TargetableCommand {
    /**
     * Changing this value breaks deserialization of previously serialized instances.
     */
    static final long serialVersionUID = -3767317573207476283L;

    private String[] guids = null;

    /**
     * Construct command instance
     */
    public DeleteTokenPoliciesCommand() {
    }

    /**
     * Construct command instance
     * 
     * @param guids
     *            GUIDs of token policies to delete
     */
    public DeleteTokenPoliciesCommand(String[] guids) {
        setGuids(guids);
    }

    //
    // Command implementation
    //

    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {
        // defer actual delete operation to executive class
        Executive.execute(this);
    }

    /**
     * Nothing is copied back after execution; success is shown only by the absence of an
     * exception.
     */
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * An empty array passes this check but is rejected in execute.
     */
    protected boolean isReadyToCallExecute() {
        return (this.guids != null);
    }

    public void reset() {
        this.guids = null;
    }

    //
    // Instance data getters/setters
    //

    /**
     * GUIDs of token policies to delete
     * 
     * @return token policy GUIDs
     */
    public String[] getGuids() {
        return (this.guids);
    }

    /**
     * @see #getGuids()
     */
    public void setGuids(String[] guids) {
        this.guids = guids;
    }

    /**
     * Execute Policy delete
     */
    private static final class Executive {

        /**
         * Delete policies from the system.
         * 
         * @param command
         */
        public static void execute(DeleteTokenPoliciesCommand command) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
                ObjectInUseException {

            // validate that something is going to get delete
            if (command.guids == null || command.guids.length == 0) {
                // Raised for both null and zero-length arrays.
                throw new InvalidArgumentException("No token policy GUIDs found to delete.", "TOKEN_POLICYMGT_GUIDS_NOT_FOUND", new Object[0]);
            }

            try {
                // lookup componentized bean
                TokenPolicyAdministration bean = (TokenPolicyAdministration) ComponentUtils.getBean("TokenPolicyAdministration");

                // delete each policy individually
                for (int iLoop = 0; iLoop < command.guids.length; iLoop++) {
                    // convert to GUID
                    GUID guid = GUID.parse(command.guids[iLoop]);
                    // A null parse result is reported with the same key as an unknown GUID type.
                    if (guid == null) {
                        throw new InvalidArgumentException("Valid GUID not found", "TOKEN_POLICYMGT_BAD_GUID", new Object[0]);
                    }

                    // Deletes run in array order. The first failure stops the loop, and this loop
                    // does not undo policies already deleted.
                    bean.delete(guid);
                }

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // Passes null message arguments, whereas the empty-array case above passes an
                // empty array.
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), "TOKEN_POLICYMGT_BAD_GUID", (Object[]) null);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new com.rsa.command.exception.ObjectInUseException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
            }

        }
    }
}
