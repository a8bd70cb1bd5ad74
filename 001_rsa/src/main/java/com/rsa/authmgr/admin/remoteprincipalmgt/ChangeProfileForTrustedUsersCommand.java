/*
 * Points a set of remote principals at one radius profile. The caller sets guids, which holds the
 * principal GUID strings, and profileGuid. performExecute passes the command to Executive, which
 * loads each principal, sets its radius profile ID and saves it through
 * RemotePrincipalAdministration. hasReturnResult is false and copyResult does nothing, and reset
 * clears both inputs.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class ChangeProfileForTrustedUsersCommand extends TargetableCommand {

    /**
     * SerialVersionID for the object to support Serializable
     */
    private static final long serialVersionUID = 8072182879250655126L;

    /**
     * array of remote_principal guids
     */
    private String[] guids;

    /**
     * Guid of the radius profile to set on the remote_principals
     */
    private String profileGuid = null;

    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * Left empty because this command produces no result to copy back.
     */
    @Override
    protected void copyResult(final TargetableCommand result) {

    }

    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only guids is checked here: an empty array passes and is rejected later in
        // Executive.execute, and profileGuid is not checked at all.
        boolean isReady = true;
        if (guids == null) {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void reset() {
        guids = null;
        profileGuid = null;
    }

    /**
     * gets guids.
     * 
     * @return the guids value.
     */
    public String[] getGuids() {
        return guids;
    }

    /**
     * sets the guids.
     * 
     * @param guidArr
     *            the guids to set.
     */
    public void setGuids(final String[] guidArr) {
        this.guids = guidArr;
    }

    /**
     * gets profileGuid.
     * 
     * @return the profileGuid
     */
    public String getProfileGuid() {
        return profileGuid;
    }

    /**
     * sets the profileGuid.
     * 
     * @param prfGuid
     *            the profileGuid to set.
     */
    public void setProfileGuid(final String prfGuid) {
        this.profileGuid = prfGuid;
    }

    /**
     * This class contains the component lookup id and the execute method.
     * 
     */
    private static final class Executive {

        /**
         * contains logic to update profileID for multiple remote_principals
         */
        public static void execute(final ChangeProfileForTrustedUsersCommand cmd) throws CommandException,
                SystemException {
            // An empty array is rejected before the component lookup; a null array is not tested
            // here and would fail with a NullPointerException on length.
            if (cmd.guids.length == 0) {
                throw new InvalidArgumentException("No host GUIDs found to delete.", "INSUFFICIENT_DATA",
                        new Object[0]);
            }
            try {
                RemotePrincipalAdministration remotePrincipalAdmin = (RemotePrincipalAdministration) ComponentUtils
                        .getBean("RemotePrincipalAdministration");
                RemotePrincipal rPrincipal;
                // Principals are updated one at a time in array order. If one fails, this method
                // does not undo the updates already made in the loop.
                for (int i = 0; i < cmd.guids.length; i++) {
                    // Each string is parsed with GUID.parse; an unknown GUID type ends the loop
                    // and is rethrown as InvalidArgumentException with key INVALID_GUID.
                    rPrincipal = remotePrincipalAdmin.lookupProxy(GUID.parse(cmd.guids[i]));
                    // The profile GUID is parsed again for every principal, so a bad profile GUID
                    // fails on the first principal before any update.
                    rPrincipal.setRadiusProfileID(GUID.parse(cmd.getProfileGuid()));
                    // The same loaded principal is passed as both arguments of update.
                    remotePrincipalAdmin.update(rPrincipal, rPrincipal);
                }
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                // Each common-package exception, including a ConcurrentUpdateException from
                // update, is wrapped in the command-package exception of the same name.
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
            } catch (DuplicateDataException e) {
                throw new com.rsa.command.exception.DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (ConcurrentUpdateException e) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(e);
            }
        }

    }
}
