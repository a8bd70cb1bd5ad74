package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.ArrayToHashSetStringConverter;
import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDConverter;
import com.rsa.authmgr.admin.hostmgt.converter.CommandToDomainHostConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

import java.util.HashSet;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * Converter class which converts AgentProtocolServerDTO modeled command layer
 * object to AgentProtocolServer modeled business layer object. It provides the
 * method to perform the conversion of AgentProtocolServerDTO to an internal
 * representation of AgentProtocolServer object.
 * 
 * @see com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO
 *      AgentProtocolServerDTO
 * @see com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer
 *      AgentProtocolServer
 */
public final class CommandToDomainServerConverter {
    static {
        // Set JavaBean Converter for HashSet
        ConvertUtils.register(new ArrayToHashSetStringConverter(),
                HashSet.class);
    }

    private HostAdministration hostAdmin;

    private CommandToDomainHostConverter hostConverter;

    /**
     * Converts the command layer object (AgentProtocolServerDTO) into domain
     * layer object (AgentProtocolServer).
     * 
     * @param target -
     *            AgentProtocolServer object
     * @param source -
     *            AgentProtocolServerDTO object
     * @return AgentProtocolServer object
     */
    public AgentProtocolServer convert(AgentProtocolServer target,
            AgentProtocolServerDTO source) throws InvalidArgumentException {

        // The bean copy runs first. The setters below then replace whatever it copied for the
        // host, the ids and the alias addresses, so keep them after it.
        BeanConverter.convert(target, source);

        // hostConverter must be injected through setHostConverter before convert is called, or
        // this line throws a NullPointerException.
        target.setHost(hostConverter.convertHost(source.getHostDTO()));

        GUIDConverter gc = new GUIDConverter();
        target.setId((GUID) (gc.convert(GUID.class,
                                                             source.getGuid())));
        target.setInstanceId((GUID) (gc.convert(GUID.class,
                                                                     source.getInstanceGuid())));
        // This uses the same converter class that the static block registers with ConvertUtils for
        // HashSet. It turns the DTO's alias address array into the domain set.
        target.setAliasIpAddresses((HashSet) (new ArrayToHashSetStringConverter().convert(
                HashSet.class, source.getAliasAddresses())));

        return target;
    }

    /**
     * This is setter injection. convert relies on it having been called.
     */
    public void setHostConverter(CommandToDomainHostConverter hostConverter) {
        this.hostConverter = hostConverter;
    }

    public void setHostAdministration(HostAdministration hostAdmin) {
        this.hostAdmin = hostAdmin;
    }

}
