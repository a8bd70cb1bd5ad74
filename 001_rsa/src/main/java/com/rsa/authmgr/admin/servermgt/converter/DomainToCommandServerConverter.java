package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDStringConverter;
import com.rsa.authmgr.admin.common.data.HashSetToArrayStringConverter;
import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtils;

/**
 * Converter class which converts AgentProtocolServer modeled business layer
 * object to AgentProtocolServerDTO modeled command layer object. It provides
 * the method to perform the conversion of AgentProtocolServer to an external
 * representation of AgentProtocolServerDTO object.
 * 
 * @see com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer
 *      AgentProtocolServer
 * @see com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO
 *      AgentProtocolServerDTO
 */
public final class DomainToCommandServerConverter {
    static {
        // Set JavaBean Converters
        ConvertUtils.register(new HashSetToArrayStringConverter(),
                String[].class);
    }

    /**
     * The bean copy runs first. The GUIDs, the host and the alias addresses are then set
     * explicitly over whatever it copied.
     */
    public AgentProtocolServerDTO convert(AgentProtocolServerDTO target,
            AgentProtocolServer source) {

        BeanConverter.convert(target, source);

        GUIDStringConverter gc = new GUIDStringConverter();
        target.setGuid((String) gc.convert(String.class,
                source.getId()));
        target.setInstanceGuid((String) gc.convert(String.class,
                source.getInstanceId()));
        target.setHostDTO(convertHostFromDomainToCommand(source.getHost()));
        // HashSetToArrayStringConverter turns the alias address set into a String[]. The static
        // block registers the same class globally for String[], which ConvertUtils then uses for
        // every String[] conversion in the JVM once this class is loaded.
        target.setAliasAddresses((String[]) (new HashSetToArrayStringConverter().convert(
                String[].class, source.getAliasIpAddresses())));

        return target;
    }

    /**
     * This has the shape of a beanutils Converter. A null value gives null, and any value that is
     * not an AgentProtocolServer throws ConversionException. The type argument is ignored.
     */
    public Object convert(Class type, Object value) {

        AgentProtocolServerDTO target = null;

        if (value != null) {
            if (!(value instanceof AgentProtocolServer)) {
                throw new ConversionException(
                        "Type mismatch. Unable to convert AgentProtocolServer domain object to command layer object");
            }
            target = convertToCommandObject((AgentProtocolServer) value);
        }
        return target;
    }

    /**
     * Converts the domain layer object (AgentProtocolServer) into command layer
     * object (AgentProtocolServerDTO).
     * 
     * @param source -
     *            AgentProtocolServer object
     * @return AgentProtocolServerDTO object
     */
    private AgentProtocolServerDTO convertToCommandObject(
            AgentProtocolServer source) {
        return convert(new AgentProtocolServerDTO(), source);
    }

    /**
     * Converts the domain layer object (Host) into command layer object
     * (HostDTO).
     * 
     * @param source -
     *            Host object
     * @return HostDTO object
     */
    private HostDTO convertHostFromDomainToCommand(Host source) {
        HostDTO target = new HostDTO();
        // The host converter is looked up by bean name on every call. A bean named
        // "DomainToCommandHostConverter" must therefore be registered, and it must be castable to
        // this type.
        DomainToCommandHostConverter converter = (DomainToCommandHostConverter) ComponentUtils.getBean("DomainToCommandHostConverter");
        target = converter.convert(target, source);
        return target;
    }

}
