package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileLinkAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This command will list an array of agents for a profile.
 */
public class ListAgentsForProfileCommand extends TargetableCommand
{
    private static final long serialVersionUID = -1192342679796215629L;

    /**
     * GUID identifying a profile.
     */
    private GUID profileGuid = null;

    /**
     * GUID identifying a security domain.
     */
    private GUID securityDomainGuid = null;

    /**
     * Limit of list.
     */
    private int limit = 0;

    /**
     * A list of matching agents.
     */
    AgentDTO agents[] = null;

    /**
     * Create a list of agents for radius profile.
     */
    public ListAgentsForProfileCommand()
    {
    }

    /**
     * Create a list of agent for radius profile.
     *
     * @param profileGuid String guid identifying a profile
     * @param securityDomainGuid String guid identifying a security domain
     */
    public ListAgentsForProfileCommand(final String profileGuid, final String securityDomainGuid)
        throws GUID.UnknownGUIDTypeException
    {
        // Strings are parsed here, so a malformed guid throws from the constructor and leaves the
        // command unbuilt.
        this.setProfileGuid(profileGuid);
        this.setSecurityDomainGuid(securityDomainGuid);
    }

    @Override
    protected byte getCmdCategory()
    {
        return 66;
    }
    
    @Override
    protected byte getTxOption()
    {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        // Only the two GUIDs gate execution; limit keeps its default of 0 unless set.
        return (profileGuid != null) && (securityDomainGuid != null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute() throws InvalidArgumentException,
            DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException, 
            ConcurrentUpdateException
    {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset()
    {
        this.profileGuid = null;
        this.securityDomainGuid = null;
        // Also drops any earlier result, so getAgents returns null until the next run.
        this.agents = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void copyResult(final TargetableCommand command) throws SystemException
    {
        // Takes the executed command's array reference directly, not a copy.
        this.agents = ((ListAgentsForProfileCommand) command).agents;
    }

    /**
     * Get the radius profile guid.
     * @return radius profile guid
     */
    public GUID getProfileGuid()
    {
        return profileGuid;
    }

    /**
     * Set the radius profile guid.
     * @param guidString the guid string
     */
    public void setProfileGuid(final String guidString) throws GUID.UnknownGUIDTypeException
    {
        // Parses the text form; an unknown guid type throws and leaves the previous value in
        // place.
        this.profileGuid = GUID.parse(guidString);
    }

    /**
     * Set the radius profile guid.
     * @param guid     the GUID obj
     */
    public void setProfileGuid(GUID guid)
    {
        // Stores the GUID as given; a null here makes isReadyToCallExecute return false.
        this.profileGuid = guid;
    }

    /**
     * Get the agent DTO.
     * @return the AgentDto list
     */
    public AgentDTO[] getAgents()
    {
        return agents;
    }

    /**
     * Set the agent list .
     * @param agentDTOList the list of agentDTO
     */
    public void setAgents(final AgentDTO[] agentDTOList)
    {
        this.agents = agentDTOList;
    }

    /**
     * Get the security domain GUID.
     * @return security domain guid.
     */
    public GUID getSecurityDomainGuid()
    {
        return securityDomainGuid;
    }

    /**
     * Set the security domain GUID.
     * @param guidString security domain guid.
     */
    public void setSecurityDomainGuid(final String guidString) throws GUID.UnknownGUIDTypeException
    {
        this.securityDomainGuid = GUID.parse(guidString);
    }

    /**
     * Get the limit of matching agent.
     * @return the int of limit
     */
    public int getLimit()
    {
        return limit;
    }

    /**
     * Set the limit of agent list.
     * @param limit int of limit
     */
    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    private static final class Executive
    {
        protected Executive()
        {
        }

        public static void execute(final ListAgentsForProfileCommand command) throws InvalidArgumentException,
                DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException, ConcurrentUpdateException
        {
            final RadiusProfileLinkAdministration radiusProfileLinkAdministration = (RadiusProfileLinkAdministration)
                    ComponentUtils.getBean("RadiusProfileLinkAdministration");
            try
            {
                final Collection<Agent> rest = radiusProfileLinkAdministration
                        .searchAgentsByProfileId(command.getProfileGuid());
                // Sized to the search result; each Agent is converted in the collection's
                // iteration order.
                final Collection<AgentDTO> agentDTOs = new ArrayList<AgentDTO>(rest.size());
                for (final Agent aAgent : rest)
                {
                    final AgentDTO agentDTO = Converter.convertDalDTO2AgentDTO(aAgent);
                    agentDTOs.add(agentDTO);
                }
                // An empty search gives a zero-length array, never null, after a successful run.
                command.setAgents(agentDTOs.toArray(new AgentDTO[0]));
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                // Only InvalidArgumentException is translated here; it is rewrapped with the
                // original as cause.
                throw new InvalidArgumentException(e);
            }
        }
    }
}
