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
 * This command will link a profile to many agents.
 */
public class LinkAgentsToProfileCommand extends TargetableCommand
{
    private static final long serialVersionUID = 4082134944536711942L;

    /**
     * agent guid.
     */
    private String agentGuids[] = null;

    /**
     * profile guid.
     */
    private String profileGuid = null;

    /**
     * security domain guid.
     */
    private String securityDomainGuid = null;

    /**
     * Create a LinkAgentsToProfileCommand.
     */
    public LinkAgentsToProfileCommand()
    {
    }

    /**
     * Create a LinkAgentsToProfileCommand.
     *
     * @param agentGuids        one or more agent guids.
     * @param profileGuid       profile guid.
     * @param securityDomainGuid security domain guid.
     */
    public LinkAgentsToProfileCommand(final String[] agentGuids, final String profileGuid,
            final String securityDomainGuid)
    {
        // Stores the caller's array reference, so later changes to that array are seen when the
        // command runs.
        this.agentGuids = agentGuids;
        this.profileGuid = profileGuid;
        this.securityDomainGuid = securityDomainGuid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        // All three inputs must be set; an empty agent array still passes this check and is left
        // to validateList.
        return (agentGuids != null) && (profileGuid != null) && (securityDomainGuid != null);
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
        // Clears every input, so the command must be filled again before it can run.
        this.profileGuid = null;
        this.agentGuids = null;
        this.securityDomainGuid = null;
    }

    /**
     * Linking returns nothing, so no result is copied back and copyResult is not overridden.
     */
    @Override
    protected boolean hasReturnResult()
    {
        return false;
    }

    final private static class Executive
    {
        protected Executive()
        {
        }

        public static void execute(final LinkAgentsToProfileCommand command) throws InvalidArgumentException,
                DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException, ConcurrentUpdateException,
                DuplicateDataException
        {
            // Profile and domain are parsed and the agent list is validated before the bean lookup
            // and before any agent is updated.
            final GUID proId = CmdValidatorUtil.guidParse(command.getProfileGuid(), "Profile");
            final GUID sdId = CmdValidatorUtil.guidParse(command.getSecurityDomainGuid(), "Security Domain");
            CmdValidatorUtil.validateList(command.getAgentGuids(), "Agent");
            final RadiusProfileLinkAdministration radiusProfileLinkAdministration = (RadiusProfileLinkAdministration)
                ComponentUtils.getBean("RadiusProfileLinkAdministration");

            try
                {
                    // Agents are updated one at a time in array order; the first exception ends
                    // the loop, and later agents are not reached.
                    for (final String agentGuid : command.getAgentGuids())
                        {
                            // Each agent guid is parsed just before its own update, so a malformed
                            // entry is only found when the loop reaches it.
                            radiusProfileLinkAdministration.updateAgentProfile(
                                CmdValidatorUtil.guidParse(agentGuid, "Agent"), proId, sdId);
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
     * Get the one or more agent guids.
     *
     * @return one or more agent guids.
     */
    public String[] getAgentGuids()
    {
        return this.agentGuids;
    }

    /**
     * Set the one or more agent Guids.
     *
     * @param agentGuids the one or more agent guids.
     */
    public void setAgentGuids(final String[] agentGuids)
    {
        this.agentGuids = agentGuids;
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
