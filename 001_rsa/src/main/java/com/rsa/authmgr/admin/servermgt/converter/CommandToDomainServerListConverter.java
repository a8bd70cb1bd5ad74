package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.beanutils.ConversionException;

/**
 * Converter class which converts AgentProtocolServerListDTO modeled command
 * layer object to AgentProtocolServerList modeled business layer object. It
 * provides the method to perform the conversion of AgentProtocolServerListDTO
 * to an internal representation of AgentProtocolServerList object.
 * 
 * @see com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO
 *      AgentProtocolServerListDTO
 * @see com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList
 *      AgentProtocolServerList
 */
public final class CommandToDomainServerListConverter {
    protected ServerListAdministration serverListAdmin;
    
    private AgentProtocolServerAccess serverAccess;

    /**
     * Converts the command layer object (AgentProtocolServerListDTO) into
     * domain layer object (AgentProtocolServerList).
     * 
     * @param source -
     *            AgentProtocolServerListDTO object
     * @param target -
     *            AgentProtocolServerList object
     * @return AgentProtocolServerList object
     */
    public AgentProtocolServerList convert(AgentProtocolServerList target,
            AgentProtocolServerListDTO source) throws GUID.UnknownGUIDTypeException, DataNotFoundException, InvalidArgumentException {

        // The bean copy runs first, and the explicit id setters below replace what it wrote for
        // the id fields.
        BeanConverter.convert(target, source);

        GUIDConverter gc = new GUIDConverter();
        target.setId((GUID) (gc.convert(GUID.class,
                                                             source.getGuid())));
        target.setInstanceId((GUID) (gc.convert(GUID.class,
                                                                     source.getInstanceGuid())));

        // perform hard check for apsArray
        AgentProtocolServerDTO[] apsArray = source.getAgentProtocolServerDTOs();
        // A null array is always rejected. An empty array is rejected only for automatic lists, so
        // a manual list may end up with no servers.
        if (apsArray == null)
            throw new InvalidArgumentException(
                    "AgentProtocolServers can not be null", "AM_APS_REQUIRED", new Object[0]);
        else if (source.isAutomaticServerList() && (apsArray.length == 0))
            throw new InvalidArgumentException(
                    "Automatic AgentProtocolServers can not be empty",
                    "AM_APS_REQUIRED", new Object[0]);

        // perform soft check for apsArray elements
        AgentProtocolServerDTO dto = null;
        AgentProtocolServer aps = null;
        GUID apsId = null;
        // A HashSet keeps neither the array order nor duplicates. Two DTOs that resolve to equal
        // servers become one entry.
        Set<AgentProtocolServer> apsSet = new HashSet<AgentProtocolServer>();
        // Element checks throw the unchecked beanutils ConversionException, not
        // InvalidArgumentException. The first null entry or null GUID stops the whole conversion,
        // and target is then left with only its bean fields and ids set.
        for (int i = 0; i < apsArray.length; i++) {
            dto = apsArray[i];

            // throw exceptions if the elements contain null values
            if (dto == null)
                throw new ConversionException("AgentProtocolServerList can not have null value in the agentProtocolServerDTO array.");

            if (dto.getGuid() == null)
                throw new ConversionException("AgentProtocolServerList can not have null GUID value in the agentProtocolServerDTO array.");

            // then look up the server object by its GUID
            apsId = GUID.parse(dto.getGuid());
            // serverAccess must be injected through setServerAccess before convert. Each GUID
            // costs one lookup, so a 10-element array means 10 getByGuid calls.
            aps = serverAccess.getByGuid(apsId);
            apsSet.add(aps);
        }

        // assign the apsSet to the target
        target.setAgentProtocolServers(apsSet);

        return target;
    }

    public void setServerListAdmin(ServerListAdministration serverListAdmin) {
        this.serverListAdmin = serverListAdmin;
    }

    public void setServerAccess(AgentProtocolServerAccess serverAccess) {
        this.serverAccess = serverAccess;
    }

}
