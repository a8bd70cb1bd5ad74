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
 * Removes the profile link of each listed principal within one security domain. This command
 * returns no result to the caller.
 */
public class UnlinkPrincipalsFromProfileCommand extends TargetableCommand {

    /**
     * The default version Id.
     */
    private static final long serialVersionUID = 8694261562129378980L;

    private String[] principalGuids = null;

    private String securityDomainGuid = null;

    /**
     * Default constructor.
     */
    public UnlinkPrincipalsFromProfileCommand() {
    }

    /**
     * Constructor which takes the array of principalGuids and the securityDomainGuid as arguments.
     * @param principalGuids The guids of the principals to unlink from their profile.
     * @param securityDomainGuid The guid of the policy secuirty domain
     */
    public UnlinkPrincipalsFromProfileCommand(String[] principalGuids, String securityDomainGuid) {
        this.principalGuids = principalGuids;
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

        if ((null == principalGuids) || (null == securityDomainGuid)) {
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
        this.principalGuids = null;
        this.securityDomainGuid = null;
    }

    /**
     * @return the principalGuids
     */
    public String[] getPrincipalGuids() {
        return principalGuids;
    }

    /**
     * @return the securityDomainGuid
     */
    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setPrincipalGuids(String[] principalGuids) {
        this.principalGuids = principalGuids;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    /**
     * UnlinkPrincipalsFromProfileCommand.Executive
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
        public static void execute(UnlinkPrincipalsFromProfileCommand command)
                throws InvalidArgumentException, DataNotFoundException,
                ObjectInUseException, InsufficientPrivilegeException,
                ConcurrentUpdateException, DuplicateDataException {

            // The security domain is parsed once, before the loop, and the same GUID is reused for
            // every principal.
            GUID secDomain = CmdValidatorUtil.guidParse(command.getSecurityDomainGuid(), "Security Domain");

            // The list is validated before the bean lookup and before any principal is unlinked.
            CmdValidatorUtil.validateList(command.getPrincipalGuids(), "Principal");

            RadiusProfileLinkAdministration profLnkadm = (RadiusProfileLinkAdministration) ComponentUtils
                    .getBean("RadiusProfileLinkAdministration");

            try {
                String[] princGuid = command.getPrincipalGuids();
                // Each principal is unlinked in its own call. An exception on one principal stops
                // the loop, so the principals after it are not processed, while the principals
                // before it have already been unlinked.
                for (String curPrincGuid : princGuid) {
                    // Each principal GUID is parsed inside the try, just before its own unlink
                    // call.
                    profLnkadm.unlinkPrincipalFromProfile(CmdValidatorUtil.guidParse(curPrincGuid,
                            "Principal"), secDomain);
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
