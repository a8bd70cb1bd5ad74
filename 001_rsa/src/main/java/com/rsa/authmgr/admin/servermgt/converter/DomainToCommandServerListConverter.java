package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDStringConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;

import java.util.Collection;

import org.apache.commons.beanutils.ConversionException;

/**
 * Converter class which converts AgentProtocolServerList modeled business layer
 * object to AgentProtocolServerListDTO modeled command layer object. It
 * provides the method to perform the conversion of AgentProtocolServerList to
 * an external representation of AgentProtocolServerListDTO object.
 * 
 * @see com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList
 *      AgentProtocolServerList
 * @see com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO
 *      AgentProtocolServerListDTO
 */
public final class DomainToCommandServerListConverter {
    public static final String BEAN_NAME = "DomainToCommandServerListConverter";

    public static final String INSTANCE_NOT_FOUND = "<unknown>";
    
    private DomainToCommandServerConverter serverConverter;

    private RegistrationService registry;

    /**
     * A null source throws a NullPointerException. An empty source returns an empty array without
     * querying the registry.
     */
    public AgentProtocolServerListDTO[] convert(AgentProtocolServerList[] source) {

        AgentProtocolServerListDTO[] target = new AgentProtocolServerListDTO[source.length];
        if (source.length == 0) {
            return target;
        }

        // The registry is searched once for the whole batch and the result is shared by every
        // list. Passing null instead would make locateInstanceName search again for each list that
        // has an instance GUID.
        Instance[] instances = registry.searchInstances(null);
        for (int i = 0; i < source.length; i++) {
            target[i] = new AgentProtocolServerListDTO();
            convertServerList(source[i],
                    target[i]);
            locateInstanceName(target[i],
                    instances);
        }
        return target;
    }

    /**
     * Converts the domain layer object (AgentProtocolServerList) into command
     * layer object (AgentProtocolServerListDTO).
     * 
     * Also fills in the name of the instance the list belongs to.
     * 
     * @param source -
     *            AgentProtocolServerList object
     * @return AgentProtocolServerListDTO object
     */
    public AgentProtocolServerListDTO convert(AgentProtocolServerList source) {

        AgentProtocolServerListDTO target = new AgentProtocolServerListDTO();
        convertServerList(source, target);
        // Passing null instances makes locateInstanceName query the registry itself, but only when
        // this list has an instance GUID.
        locateInstanceName(target, null);
        return target;
    }
    
    /**
     * Converts the domain layer object (AgentProtocolServerList) into command
     * layer object (AgentProtocolServerListDTO).
     * 
     * @param source -
     *            AgentProtocolServerList object
     * @param target -
     *            AgentProtocolServerListDTO object to fill
     */
    private void convertServerList(AgentProtocolServerList source, 
                                    AgentProtocolServerListDTO target) {

        BeanConverter.convert(target, source);

        GUIDStringConverter gc = new GUIDStringConverter();
        target.setGuid((String) gc.convert(String.class,
                source.getId()));

        target.setInstanceGuid((String) gc.convert(String.class,
                source.getInstanceId()));
        // The automatic flag is derived from the instance id: a list is automatic exactly when it
        // has one. This overrides any value the bean copy set.
        target.setAutomaticServerList(source.getInstanceId() != null);
        Collection<AgentProtocolServer> apsCollection = source.getAgentProtocolServers();

		AgentProtocolServerDTO[] apsArray = null;
		
		// If the host server collection is null or empty then create an empty apsArray
		if( (apsCollection != null) && (apsCollection.size() != 0) ) {
			apsArray = new AgentProtocolServerDTO[apsCollection.size()];
			// prepare the apsArray if there elements in the apsCollection
			int index = 0;
	        for (AgentProtocolServer element : apsCollection) {
	        	// throw a Conversion Exception if one of the values in the apsCollection is null
	            if (element == null) {
	               // One null element aborts the whole conversion, and no partial array is set on
	               // the target.
	               throw new ConversionException("AgentProtocolServerList can not have null value");
	            }
	            // serverConverter must be injected through setServerConverter before any convert
	            // call.
	            apsArray[index++] = this.serverConverter.convert(new AgentProtocolServerDTO(), element);
	        }
		} 
		else
		{
			apsArray = new AgentProtocolServerDTO[0];
		}
		target.setAgentProtocolServerDTOs(apsArray);
    }

    private void locateInstanceName(AgentProtocolServerListDTO target,
            Instance[] instances) {

        // Lists without an instance GUID get no instance name and trigger no registry search.
        if (target.getInstanceGuid() != null) {
            if (instances == null) {
                instances = registry.searchInstances(null);
            }
            target.setInstanceName(findInstanceName(target.getInstanceGuid(),
                    instances));
        }

    }

    private String findInstanceName(String targetGuid,
            Instance[] instances) {

        for (int i = 0; i < instances.length; i++) {
            // The DTO's instance GUID string is compared with each instance's typed GUID, and the
            // first match wins.
            if (targetGuid.equals(instances[i].getGuid().getTypedGuid())) {
                return instances[i].getName();
            }
        }
        // An unmatched GUID gives the "<unknown>" marker rather than null, so the instance name is
        // always set once an instance GUID exists.
        return INSTANCE_NOT_FOUND;
    }
    
    public void setServerConverter(DomainToCommandServerConverter serverConverter) {
        this.serverConverter = serverConverter;
    }

    public void setRegistrationService(RegistrationService registrationService) {
        this.registry = registrationService;
    }

}
