package com.rsa.authmgr.admin.agentmgt.converter;

import com.rsa.admin.data.AttributeDTO;
import com.rsa.admin.data.GroupDTO;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.agentmgt.data.ListAgentDTO;
import com.rsa.authmgr.admin.common.data.ArrayToHashSetStringConverter;
import com.rsa.authmgr.admin.common.data.HashSetToArrayStringConverter;
import com.rsa.authmgr.admin.common.data.IpAddressTrimmer;
import com.rsa.authmgr.admin.hostmgt.converter.CommandToDomainHostConverter;
import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Attribute;
import com.rsa.ims.admin.Group;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.HashSet;

/**
 * This is a utility class for conversion of objects
 * between front end(ListAgentDTO, AgentDTO, Attribute[], Attribute) and back( Agents, Group, Attribute, Host)
 *
 * 
 */
public final class Converter
{

    private static TraceLog trace = TraceLog.getTraceLogger(Converter.class);

    private Converter()
    {
    }///////////////////////////////////////// End of Converter().


    /**
     * Method convertToListAgentDTO convert the back end domain object
     * Agent to front end domain object ListAgentDTO
     *
     * @param agent <code>Agent</code> to convert
     * @return <code>ListAgentDTO</code> converted domain object
     */
    public static ListAgentDTO convertToListAgentDTO(Agent agent)
    {
        // The list form leaves out the security domain, server list and RADIUS client GUID. It
        // copies the stored sentNodeSecret flag instead of working it out from the secret.
        ListAgentDTO agentDTO = new ListAgentDTO();
        agentDTO.setNotes(agent.getNotes());
        agentDTO.setGuid(agent.getId().getTypedGuid());
        agentDTO.setAgentType(agent.getClientType());
        agentDTO.setLastModifiedBy(agent.getLastUpdatedBy());
        agentDTO.setLastModifiedOn(agent.getLastUpdatedOn());
        agentDTO.setSentNodeSecret(agent.isSentNodeSecret());
        agentDTO.setRestriction(agent.isRestricted());
        agentDTO.setEnabled(agent.isEnabled());

        agentDTO.setRowVersion(agent.getRowVersion());
        agentDTO.setOfflineAuthDataRefreshRequired(agent.isOfflineAuthDataRefreshRequired());
        agentDTO.setIpProtected(agent.isIpProtected());
        agentDTO.setLastModifiedAutoReg(agent.getLastUpdatedAutoReg());
        // Host is optional; without one the DTO's host is not set.
        if (agent.getHost() != null)
        {
            agentDTO.setHost(convertHostFromDomainToCommand(agent.getHost()));
        }
        agentDTO.setAlternateAddresses((String[]) new HashSetToArrayStringConverter().convert(String[].class,
                agent.getAlternateIpAddresses()));

        convertRadiusProfileDAL2Cmd(agent,agentDTO);
        agentDTO.setTrustedRealmAuthEnabled(agent.isTrustedRealmAuthEnabled());
        agentDTO.setTrustedUserAuth(agent.getTrustedUserAuth());
        return agentDTO;
    }///////////////////////////////////////// End of convertToListAgentDTO(
    //                                       Agent agent).


    /**
     * Method convertToDalObject converts and
     * populates all values in existing Agent object and return it
     *
     * @param agentDTO AgentDTO
     * @param agent    Agent
     * @return Agent
     * @throws GUID.UnknownGUIDTypeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     * @throws com.rsa.command.exception.InvalidArgumentException
     */
    public static Agent convertToDalObject(AgentDTO agentDTO, Agent agent)
            throws GUID.UnknownGUIDTypeException, DataNotFoundException,
            InvalidArgumentException, InsufficientPrivilegeException,
            com.rsa.command.exception.InvalidArgumentException
    {

        Agent agentDomain                   =  null;
        if (agent == null)
        {
            agentDomain = new Agent();
            // A new agent gets an empty set so the alternate-address merge below has a collection
            // to work on.
            agentDomain.setAlternateIpAddresses(new HashSet<String>());
        }
        else
        {
            agentDomain = agent;
        }

        agentDomain.setNotes(agentDTO.getNotes());
        agentDomain.setId(GUID.parse(agentDTO.getGuid()));
        agentDomain.setLastUpdatedBy(agentDTO.getLastModifiedBy());
        agentDomain.setLastUpdatedOn(agentDTO.getLastModifiedOn());

        // setting the whether new node secret was send by UI or not.
        agentDomain.setSentNodeSecret(agentDTO.getSentNodeSecret());
        // Node secret rules: a secret in the DTO replaces the stored one. With no secret and
        // sentNodeSecret false, the secret is cleared. With no secret and sentNodeSecret true, the
        // stored secret is kept, or null for a new agent. convertDalDTO2AgentDTO sets the flag but
        // never the secret, so a DTO sent back unchanged keeps the stored secret.
        if (agentDTO.getNodeSecret() != null)
        {
            agentDomain.setNodeSecret(agentDTO.getNodeSecret());
        }
        else
        {
            if (!agentDTO.getSentNodeSecret())
            {
                agentDomain.setNodeSecret(null);
            }
            else
            {
                if (agent == null)
                {
                    agentDomain.setNodeSecret(null);
                }
                else
                {
                    // Here agent and agentDomain are the same object, so this writes back the
                    // value the agent already holds.
                    agentDomain.setNodeSecret(agent.getNodeSecret());

                }
            }
        }

        agentDomain.setSecurityDomainId(GUID.parse(agentDTO.getSecurityDomainId()));
        agentDomain.setRestricted(agentDTO.getRestriction());
        agentDomain.setEnabled(agentDTO.getEnabled());
        agentDomain.setRowVersion(agentDTO.getRowVersion());
        agentDomain.setClientType(agentDTO.getAgentType());
        agentDomain.setOfflineAuthDataRefreshRequired(agentDTO
                .isOfflineAuthDataRefreshRequired());
        agentDomain.setIpProtected(agentDTO.isIpProtected());
        agentDomain.setLastUpdatedAutoReg(agentDTO.getLastModifiedAutoReg());

        agentDomain.setHost(convertHostFromCommandToDomain(agentDTO.getHost()));
        // The cast assumes the array converter returns a HashSet.
        Collection<String> alternateAddress = (HashSet<String>) new ArrayToHashSetStringConverter()
                .convert(HashSet.class, agentDTO.getAlternateAddresses());
        alternateAddress = IpAddressTrimmer.trimAddress((HashSet<String>) alternateAddress);

        // make the contents of the existing alternate
        // IpAddresses and the dto values the same
        Collection<String> existing = agentDomain.getAlternateIpAddresses();
        // The stored collection is changed in place rather than replaced. For example, stored
        // {a,b} and DTO {b,c}: retainAll leaves {b}, removeAll leaves {c} to add, and addAll gives
        // {b,c}. Removing entries already present keeps duplicates out even if the collection is
        // not a Set.
        existing.retainAll(alternateAddress);
        alternateAddress.removeAll(existing);
        existing.addAll(alternateAddress);

        agentDomain.setManualApsListAssociation(agentDTO.isManualServerListAssociation());
        // The manual association flag is set before the helper receives the agent.
        getAgentServerListHelper().resolveAgentServerList(agentDomain, GUID.parse(agentDTO.getServerListGuid()));

        // A blank profile GUID clears the profile. An unknown one leaves the current profile in
        // place.
        convertRadiusProfileCmd2DAL(agentDTO, agentDomain);
        agentDomain.setTrustedRealmAuthEnabled(agentDTO.isTrustedRealmAuthEnabled());
        agentDomain.setTrustedUserAuth(agentDTO.getTrustedUserAuth());

        return agentDomain;
    }////////////////////////////////////// End of convertToDalObject( AgentDTO,
    //                                      Agent agent).


    /**
     * Method convertDalDTO2AgentDTO conversion from database
     *
     * @param agent Agent
     * @return AgentDTO
     */
    public static AgentDTO convertDalDTO2AgentDTO(Agent agent)
    {
        AgentDTO agentDTO = new AgentDTO();
        agentDTO.setNotes(agent.getNotes());
        agentDTO.setGuid(agent.getId().getTypedGuid());
        agentDTO.setAgentType(agent.getClientType());
        agentDTO.setLastModifiedBy(agent.getLastUpdatedBy());
        agentDTO.setLastModifiedOn(agent.getLastUpdatedOn());

        // setting whether node secret exists or not
        agentDTO.setSentNodeSecret(agent.getNodeSecret()!=null);

        // The security domain is read without a null check, unlike the host and the server list.
        agentDTO.setSecurityDomainId(agent.getSecurityDomainId().getTypedGuid());
        agentDTO.setRestriction(agent.isRestricted());
        agentDTO.setEnabled(agent.isEnabled());

        agentDTO.setRowVersion(agent.getRowVersion());
        agentDTO.setOfflineAuthDataRefreshRequired(agent.isOfflineAuthDataRefreshRequired());
        agentDTO.setIpProtected(agent.isIpProtected());
        agentDTO.setLastModifiedAutoReg(agent.getLastUpdatedAutoReg());
        if (agent.getHost() != null)
        {
            agentDTO.setHost(convertHostFromDomainToCommand(agent.getHost()));
        }
        agentDTO.setAlternateAddresses((String[]) new HashSetToArrayStringConverter().convert(String[].class,
                agent.getAlternateIpAddresses()));

        agentDTO.setManualServerListAssociation(agent.isManualApsListAssociation());
        if(agent.getAgentProtocolServerList() != null)
        {
            agentDTO.setServerListGuid(agent.getAgentProtocolServerList().getId().getTypedGuid());
        }

        convertRadiusProfileDAL2Cmd(agent,agentDTO);

        if (agent.getRadiusClientGuid() != null) {
        	agentDTO.setRadiusClientGuid(CommonUtils.convertGuidToString(agent.getRadiusClientGuid()));
        }

        agentDTO.setTrustedRealmAuthEnabled(agent.isTrustedRealmAuthEnabled());
        agentDTO.setTrustedUserAuth(agent.getTrustedUserAuth());
        
        return agentDTO;
    }///////////////////////////////////////// End of convertDalDTO2AgentDTO(
    //                                       Agent agent).


    /**
     * Method convertToAttributeDTO converts system defined Attribute object
     * to predefined AttributeDTO object
     *
     * @param attribute account Ims Attribute to convert
     * @return AttributeDTO predefined AttributeDTO object
     */
    private static AttributeDTO convertToAttributeDTO(Attribute attribute)
    {
        // A null attribute becomes a null entry, so the output array keeps the input's length and
        // order.
        if (attribute == null) return null;
        AttributeDTO attrDTO = new AttributeDTO();
        attrDTO.setName(attribute.getName());
        attrDTO.setValues(attribute.getValues());
        return attrDTO;
    }///////////////////////////////////////// End of convertToAttributeDTO(
    //                                       Attribute attribute).


    /**
     * Method convertAttributes convert the account system defined attribute
     * to predefined AttributeDTO object
     *
     * @param attributes Attribute[]
     * @return AttributeDTO[]
     */
    private static AttributeDTO[] convertAttributes(Attribute[] attributes)
    {
        // A null array gives an empty array, so callers never get null back.
        if (attributes == null) return new AttributeDTO[0];
        final AttributeDTO[] attrDTOs = new AttributeDTO[attributes.length];
        for (int i = 0; i < attributes.length; i++)
        {
            attrDTOs[i] = convertToAttributeDTO(attributes[i]);
        }
        return attrDTOs;
    }///////////////////////////////////////// End of convertAttributes(
    //                                       Attribute[] attributes).


    /**
     * Method convertGroupToCmdDTO converts account system defined group object
     * to predefined GroupDTO object
     *
     * @param group account <code>Group</code> to convert
     * @return GroupDTO predefined GroupDTO object
     */
    public static GroupDTO convertGroupToCmdDTO(Group group)
    {
        GroupDTO groupDTO = new GroupDTO();
        groupDTO.setGuid(group.getGuid().getTypedGuid());
        groupDTO.setName(group.getName());
        groupDTO.setDescription(group.getDescription());
        groupDTO.setMemberUserFilter(group.getMemberFilter());
        groupDTO.setSecurityDomainGuid(group.getSecurityDomain().getTypedGuid());
        groupDTO.setIdentitySourceGuid(group.getIdentitySourceGuid().getTypedGuid());
        groupDTO.setLastModifiedBy(group.getLastModifiedBy());
        groupDTO.setLastModifiedOn(group.getLastModifiedOn());
        groupDTO.setRowVersion(group.getRowVersion());
        groupDTO.setAttributes(convertAttributes(group.getAttributes()));
        return groupDTO;
    }///////////////////////////////////////// End of convertGroupToCmdDTO(
    //                                       Group group).

    /**
     * Method convertHostFromDomainToCommand converts the domain object
     * to command object
     *
     * @param domainHost Host domain object
     * @return the host command object
     */
    private static HostDTO convertHostFromDomainToCommand(Host domainHost)
    {

        // A fresh HostDTO is passed for the converter to fill. The converter's return value is
        // what is used.
        HostDTO host = new HostDTO();
        DomainToCommandHostConverter converter = (DomainToCommandHostConverter) ComponentUtils.getBean(
                "DomainToCommandHostConverter");
        return converter.convert(host, domainHost);

    }/////////////////////////////////////// End of convertHostFromDomainToCommand(
    //                                   Host domainHost).

    /**
     * Method convertHostFromCommandToDomain converts the HostDTO object
     * to host domain object
     *
     * @param commandHost HostDTO command object
     * @return the host domain object
     * @throws com.rsa.command.exception.InvalidArgumentException
     */
    private static Host convertHostFromCommandToDomain(HostDTO commandHost)
            throws com.rsa.command.exception.InvalidArgumentException
    {

        CommandToDomainHostConverter converter = (CommandToDomainHostConverter) ComponentUtils.getBean(
                "CommandToDomainHostConverter");
        return converter.convertHost(commandHost);

    }/////////////////////////////////////// End of convertHostFromCommandToDomain(
    //                                   HostDTO commandHost).


    /**
     * Method getHostAdministration gets HostAdministration bean from framework.
     *
     * @return HostAdministration bean.
     */
    private static HostAdministration getHostAdministration()
    {
        return (HostAdministration) ComponentUtils
                .getBean("HostAdministration");
    }///////////////////////////////////////// End of getHostAdministration().


    /**
     * Method getAgentServerListHelper gets AgentServerListHelper bean from framework.
     *
     * @return AgentServerListHelper bean.
     */
    private static AgentServerListHelper getAgentServerListHelper()
    {
        return (AgentServerListHelper) ComponentUtils
        .getBean("AgentServerListHelper");
    }///////////////////////////////////////// End of getAgentServerListHelper().

    /**
     * Without a profile the DTO's RADIUS profile GUID is left as it was.
     */
    protected static void convertRadiusProfileDAL2Cmd(Agent agent, ListAgentDTO agentDTO){
        if(agent.getProfile() != null){
            agentDTO.setRadiusProfileGuid(RadiusProfileConverter.convertDAL2ListDTO(agent.getProfile()).getGuidStr());
        }
    }

    protected static void convertRadiusProfileCmd2DAL(ListAgentDTO agentDTO, Agent agentDomain){
        // Null and the empty string both mean "no profile" and clear the agent's profile.
        if(agentDTO.getRadiusProfileGuid() != null && !agentDTO.getRadiusProfileGuid().equals("")){
            AMRadiusProfileAccess radiusAccess = (AMRadiusProfileAccess) ComponentUtils
                        .getBean("AMRadiusProfileAccess");
            RadiusProfilesHBM rp = null;
            try{
                rp = radiusAccess.load(GUID.parse(agentDTO.getRadiusProfileGuid()));
            }
            catch(DataNotFoundException dnfe){
                trace.log(Level.ERROR,"Invalid RADIUS Profile Referenced.");
                return;
            } catch (GUID.UnknownGUIDTypeException e) {
                trace.log(Level.ERROR,"Invalid RADIUS Profile GUID Referenced.");
                return;
            }
            agentDomain.setProfile(rp);
        }
        else{
            agentDomain.setProfile(null);
        }
    }

}
