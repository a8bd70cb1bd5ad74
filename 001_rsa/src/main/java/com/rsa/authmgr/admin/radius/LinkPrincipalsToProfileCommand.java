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
 * This command will link a profile to many principals.
 */
public class LinkPrincipalsToProfileCommand extends TargetableCommand
{

    private static final long serialVersionUID = 4082134944536711942L;

    /**
     * principals guid.
     */
    private String principalGuids[] = null;

    /**
     * profile guid.
     */
    private String profileGuid = null;

    /**
     * security domain guid.
     */
    private String securityDomainGuid = null;

    /**
     * identity source guid.
     */
    private String identitySourceGuid = null;

    /**
     * Create a command with params.
     *
     * @param principalGuids     the principal guids
     * @param profileGuid        the profile guid
     * @param securityDomainGuid the security domain guid
     * @param identitySourceGuid the identity source guid
     */
    public LinkPrincipalsToProfileCommand(final String[] principalGuids, final String profileGuid,
            final String securityDomainGuid, final String identitySourceGuid)
    {
        // Stores the caller's array reference rather than a copy, so later changes to that array
        // are seen.
        this.principalGuids = principalGuids;
        this.profileGuid = profileGuid;
        this.securityDomainGuid = securityDomainGuid;
        this.identitySourceGuid = identitySourceGuid;
    }

    /**
     * Create a command.
     */
    public LinkPrincipalsToProfileCommand()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        // identitySourceGuid is not part of this check; its value still goes through guidParse
        // during execution.
        return (principalGuids != null) && (profileGuid != null) && (securityDomainGuid != null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute() throws InvalidArgumentException,
            DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException, ConcurrentUpdateException,
            DuplicateDataException
    {
        // Declared exceptions mirror those the helper maps from the administration layer.
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset()
    {
        // Clears all four inputs, including the identity source.
        this.profileGuid = null;
        this.principalGuids = null;
        this.identitySourceGuid = null;
        this.securityDomainGuid = null;
    }

    @Override
    protected boolean hasReturnResult()
    {
        // Linking returns nothing, so no result is copied back to the caller.
        return false;
    }

    final private static class Executive
    {
        protected Executive()
        {
        }

        public static void execute(final LinkPrincipalsToProfileCommand command) throws InvalidArgumentException,
                DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException, ConcurrentUpdateException,
                DuplicateDataException
        {
            // All three GUIDs are parsed and the principal list is validated before the bean
            // lookup and any update.
            final GUID proId = CmdValidatorUtil.guidParse(command.getProfileGuid(), "Profile");
            final GUID sdId = CmdValidatorUtil.guidParse(command.getSecurityDomainGuid(), "Security Domain");
            final GUID idsId = CmdValidatorUtil.guidParse(command.getIdentitySourceGuid(), "Identity Source");
            CmdValidatorUtil.validateList(command.getPrincipalGuids(), "Principal");

            final RadiusProfileLinkAdministration radiusProfileLinkAdministration = (RadiusProfileLinkAdministration)
                    ComponentUtils.getBean("RadiusProfileLinkAdministration");

            try
                {
                    // Every principal is linked to the same profile, domain and identity source,
                    // in array order; the first failure stops the loop.
                    for (final String principalGuid : command.getPrincipalGuids())
                        {
                            // Each principal guid is parsed inside the loop, so a malformed entry
                            // fails only when reached.
                            radiusProfileLinkAdministration.updatePrincipalProfile(
                                    CmdValidatorUtil.guidParse(principalGuid, "Principal"), proId,
                                    sdId, idsId);
                        }
                }
            catch (com.rsa.common.DataNotFoundException e)
                {
                    // Each common-package exception is rewrapped as its command-package namesake,
                    // keeping the original as the cause.
                    throw new DataNotFoundException(e);
                }
            catch (com.rsa.common.InvalidArgumentException e)
                {
                    throw new InvalidArgumentException(e);
                }
            catch (com.rsa.common.InsufficientPrivilegeException e)
                {
                    throw new InsufficientPrivilegeException(e);
                }
            catch (com.rsa.common.ConcurrentUpdateException e)
                {
                    throw new ConcurrentUpdateException(e);
                }
            catch (com.rsa.common.DuplicateDataException e)
                {
                    throw new DuplicateDataException(e);
                }
        }
    }

    /**
     * Get the identity source guid.
     *
     * @return identity source guid
     */
    public String getIdentitySourceGuid()
    {
        return identitySourceGuid;
    }

    /**
     * Set the identity source guid.
     *
     * @param identitySourceGuid the identity source guid
     */
    public void setIdentitySourceGuid(final String identitySourceGuid)
    {
        this.identitySourceGuid = identitySourceGuid;
    }

    /**
     * Get ones or more principal guids.
     *
     * @return ones or more principal guids.
     */
    public String[] getPrincipalGuids()
    {
        return this.principalGuids;
    }

    /**
     * Set one or more principal guids.
     *
     * @param principalGuids the one or more principal guids
     */
    public void setPrincipalGuids(final String[] principalGuids)
    {
        this.principalGuids = principalGuids;
    }

    /**
     * Get the profile guid.
     *
     * @return profile guid.
     */
    public String getProfileGuid()
    {
        return profileGuid;
    }

    /**
     * Set the profile guid.
     *
     * @param profileGuid the profile guid.
     */
    public void setProfileGuid(final String profileGuid)
    {
        this.profileGuid = profileGuid;
    }

    /**
     * Get the security domain guid.
     *
     * @return security domain guid.
     */
    public String getSecurityDomainGuid()
    {
        return securityDomainGuid;
    }

    /**
     * Set the security domain guid.
     *
     * @param securityDomainGuid the security domain guid.
     */
    public void setSecurityDomainGuid(final String securityDomainGuid)
    {
        this.securityDomainGuid = securityDomainGuid;
    }
}
