/*
 * Lists the trusted user groups linked to one remote principal. The caller sets principalGuid
 * through the constructor or the setter. performExecute passes the command to Executive, which
 * parses the GUID and asks RemotePrincipalAdministration for the matching TrustedUserGroup
 * records. Executive converts each record to a ListTrustedUserGroupDTO and stores the array in
 * groups for getGroups to return. reset clears both the input and the result.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * list groups.
 * 
 */
public final class ListTrustedUserGroupsForTrustedPrincipalCommand extends TargetableCommand {

    private static final long serialVersionUID = 6855539953898405513L;

    /**
     * PrincipalGuid of the command object.
     */
    protected String principalGuid;

    /**
     * ListTrustedUserGroupDTO of the command object.
     */
    private ListTrustedUserGroupDTO[] groups = null;

    /**
     * constructor.
     */
    public ListTrustedUserGroupsForTrustedPrincipalCommand() {
        super();
    }

    /**
     * constructor.
     * 
     * @param principalGuid1
     *            principal guid of the command object
     */
    public ListTrustedUserGroupsForTrustedPrincipalCommand(final String principalGuid1) {
        super();
        // Goes through the setter so the constructor and later calls store the GUID the same way.
        setPrincipalGuid(principalGuid1);
    }

    @Override
    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException {
        Executive.execute(this);
    }

    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    @Override
    protected byte getTxOption() {
        return 0;
    }

    @Override
    public void reset() {
        // Clearing groups as well keeps a reused command from showing an earlier result.
        this.principalGuid = null;
        this.groups = null;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only null is rejected here; an empty string passes and is rejected later in
        // Executive.execute.
        return this.principalGuid != null;
    }

    /**
     * @return the principalGuid
     */
    public String getPrincipalGuid() {
        return this.principalGuid;
    }

    /**
     * setValues the principal guid.
     *
     * @param principalGuid
     *            the principal guid to set.
     */
    public void setPrincipalGuid(final String principalGuid) {
        this.principalGuid = principalGuid;
    }

    /**
     * @return the groups
     */
    public ListTrustedUserGroupDTO[] getGroups() {
        return this.groups;
    }

    /**
     * setValues the list of trusted user groups.
     *
     * @param groups
     *            the groups to set
     */
    public void setGroups(final ListTrustedUserGroupDTO[] groups) {
        this.groups = groups;
    }

    /**
     * execute function.
     *
     */
    private static final class Executive {
        /**
         * executes the command.
         *
         * @param command
         *            the command to execute
         */
        public static void execute(final ListTrustedUserGroupsForTrustedPrincipalCommand command)
                throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
                ObjectInUseException {
            if (command.principalGuid == null || command.principalGuid.length() == 0) {
                throw new InvalidArgumentException("No agent GUID found.", "AM_PRINCIPALMGT_INVALID_ARGUMENT",
                        new Object[0]);
            }
            try {

                RemotePrincipalAdministration remotePrincipalAdmin = (RemotePrincipalAdministration) ComponentUtils
                        .getBean("RemotePrincipalAdministration");
                // The string is parsed with GUID.parse, and an unknown GUID type is rethrown below
                // with key TRUSTED_USER_GROUP_BAD_GUID.
                TrustedUserGroup[] list = remotePrincipalAdmin
                        .searchTrustedUserGroupsByRemotePrincipalID(GUID.parse(command.getPrincipalGuid()));
                // The result array has one slot per group found, so no matches give an empty array
                // rather than null.
                ListTrustedUserGroupDTO[] object = new ListTrustedUserGroupDTO[list.length];
                for (int i = 0; i < list.length; ++i) {
                    // The conversion keeps the order of the search result.
                    object[i] = Converter.convertBizToCmdListObject(list[i]);
                }
                // groups is set only after every group has been converted, so a failure leaves the
                // previous value in place.
                command.setGroups(object);

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                // Privilege and not-found failures are wrapped in the command-package exceptions
                // of the same name.
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), "TRUSTED_USER_GROUP_BAD_GUID", (Object[]) null);
            } catch (com.rsa.common.InvalidArgumentException e) {
                // The common exception is rebuilt from its message and message key, with null
                // message arguments.
                throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
            }
        }
    }

}
