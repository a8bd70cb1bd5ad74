/*
 * Moves every trusted user group listed in guids into one target security domain; the command
 * returns no result. performExecute hands off to Executive.execute, which rejects an empty list,
 * parses the domain GUID and confirms the domain exists by looking it up as the system subject.
 * Only then does it look up each group, set its security domain and call update. Business-layer
 * exceptions are rethrown as the matching command exceptions, and duplicate data is reported as an
 * invalid argument.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

/**
 * @see TrustedUserGroupAdministration#update(TrustedUserGroup)
 */
public final class MoveTrustedUserGroupsToSecurityDomainCommand
extends TargetableCommand {

    //~ fields
    // --------------------------------------------------------------------------

    protected String[] guids;

    /**
     * String form of the target domain GUID, parsed only inside Executive.execute; it must be
     * non-null for isReadyToCallExecute to pass.
     */
    protected String securityDomainId;

    //~ constructors
    // --------------------------------------------------------------------------

    /**
     * Constructor for Command
     */
    public MoveTrustedUserGroupsToSecurityDomainCommand() {
        super();
    }

    /**
     * Goes through the setters, so the caller's array is stored by reference, not copied.
     */
    public MoveTrustedUserGroupsToSecurityDomainCommand(
            String[] trustedUserGroupGuids, String securityDomainId) {
        super();
        this.setGuids(trustedUserGroupGuids);
        this.setSecurityDomainId(securityDomainId);
    }

    //~ methods
    // --------------------------------------------------------------------------

    protected void performExecute() throws InvalidArgumentException,
    InsufficientPrivilegeException, DataNotFoundException,
    ConcurrentUpdateException {
        Executive.execute(this);
    }

    /**
     * There is no return object for the command.
     */
    protected boolean hasReturnResult() {
        // The command only changes stored groups and sets no output field, so there is nothing to
        // hand back to the caller.
        return false;
    }

    protected boolean isReadyToCallExecute() {
        // Example: guids = {} or securityDomainId = null both give false.
        return guids != null && guids.length != 0 && securityDomainId != null;
    }

    /**
     * Reset the command so that it can be re-executed with a new set of
     * parameters.
     */
    public void reset() {
        // Only the two inputs are cleared because the command keeps no result state.
        this.guids = null;
        this.securityDomainId = null;
    }

    public String[] getGuids() {
        return guids;
    }

    public void setGuids(String[] guids) {
        this.guids = guids;
    }

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    //~ private classes
    // --------------------------------------------------------------------------

    /**
     * The Executive will perform the main business logic.
     */
    private final static class Executive {
        public static void execute(
                MoveTrustedUserGroupsToSecurityDomainCommand command)
        throws InvalidArgumentException,
        InsufficientPrivilegeException, DataNotFoundException,
        ConcurrentUpdateException {
            // Repeats the readiness check so that a direct call with an empty array still fails
            // before any bean is touched.
            if (command.guids == null || command.guids.length == 0) {
                throw new InvalidArgumentException(
                        "No trusted user group GUIDs found to delete.",
                        "TRUSTED_USER_GROUP_GUIDS_NOT_FOUND", //$NON-NLS-1$
                        new Object[] {});
            }

            // acquire a reference to TrustedUserGroup admin business bean
            TrustedUserGroupAdministration admin = (TrustedUserGroupAdministration) ComponentUtils
            .getBean("TrustedUserGroupAdministration");

            // check target security domain
            try {
                // A malformed string raises UnknownGUIDTypeException, which is mapped below to
                // TRUSTED_USER_GROUP_BAD_GUID; a null result is rejected on the next check.
                GUID securityDomain = GUID
                .parse(command.securityDomainId);

                if (securityDomain == null) {
                    throw new InvalidArgumentException(
                            "Invalid security domain GUID received.",
                            "INVALID_GUID", new Object[] {});
                }

                // The domain is checked before the loop, so an unknown domain leaves every group
                // unchanged.
                checkDomainValid(securityDomain);

                // Groups are handled one at a time: if the third of five fails, the first two have
                // already been passed to update.
                for (int i = 0; i < command.guids.length; i++) {
                    GUID guid = GUID
                    .parse(command.guids[i]);

                    // lookup TrustedUserGroup
                    TrustedUserGroup trustedUserGroup = admin.lookup(guid);

                    // Only the security domain changes; all other attributes are written back
                    // exactly as lookup returned them.
                    trustedUserGroup.setSecurityDomainId(securityDomain);

                    if (guid == null) {
                        throw new InvalidArgumentException(
                                "Trusted user Group GUID not valid.",
                                "TRUSTED_USER_GROUP_BAD_GUID", new Object[] {});
                    }

                    // invoke update
                    admin.update(trustedUserGroup);
                }
            }catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                // The original duplicate message is dropped and replaced by a fixed text and key.
                throw new InvalidArgumentException("Duplicate Exception thrown.",
                        "TRUSTED_USER_GROUP_INVALID_ARGUMENT", new Object[] {});
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(),
                        "TRUSTED_USER_GROUP_BAD_GUID", (Object[]) null);
            } catch (com.rsa.common.InvalidArgumentException e) {
                // Keeps the business message and key but passes no message arguments.
                throw new InvalidArgumentException( e.getMessage(), e.getMessageKey(), (Object[]) null);
            }
        }

        /**
         * Check the specified security domain is valid SD.
         * @param securityDomainGuid GUID of the SD
         * @throws DataNotFoundException when SD not found
         * @throws UnexpectedDataStoreException
         * @throws InvalidArgumentException when the GUID is not valid
         */
        private static void checkDomainValid(final GUID securityDomainGuid)
        throws DataNotFoundException, InvalidArgumentException,
        InsufficientPrivilegeException {
            final SecurityDomainAdministration sdAdmin = (SecurityDomainAdministration) ComponentUtils
            .getBean("SecurityDomainAdministration");

            // The lookup is wrapped in an action so that doAs can run it under the system subject
            // instead of the calling administrator.
            final PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    sdAdmin.lookup(securityDomainGuid);

                    // The return value is ignored; only whether lookup throws matters.
                    return null;
                }
            };

            try {
                SecurityContext.doAs(SecurityContext.getSystemSubject(), action);
            } catch (DataNotFoundException e) {
                // The four known exception types pass through unchanged. Anything else becomes an
                // InvalidArgumentException with key DATA_NOT_FOUND_1 and the domain id as its
                // single argument.
                throw e;
            } catch (UnexpectedDataStoreException e) {
                throw e;
            } catch (InvalidArgumentException e) {
                throw e;
            } catch (InsufficientPrivilegeException e) {
                throw e;
            } catch (Exception e) {
                throw new InvalidArgumentException(
                        "Did not find security domain:" + securityDomainGuid.getId(),
                        "DATA_NOT_FOUND_1", new Object[] { securityDomainGuid.getId() });
            }
        }
    }

}
