package com.rsa.authmgr.internal.common.util;

import com.rsa.common.GUID;
import com.rsa.ims.admin.Group;

/**
 * 
 * Simple interface to provide lookups of IMS GUIDs onto their 
 * corresponding security domain and groups names.
 * 
 * <br>
 * <br>
 * See {@link GUIDResolverImpl} for a default implementation.
 *
 */
public interface GUIDResolver {

    /** The resolver type name */
    public static final String RESOLVER_TYPE = "Resolver";

	/**
	 * A method to resolve GUIDs onto the corresponding name
	 * for the SecurityDomain.
	 * 
	 * @param domainId Security domain id to resolve
	 * @return The corresponding security domain name.  null if domainid is null.
	 */
	String resolveDomainName(GUID domainId);

    /**
    * A method to resolve GUIDs onto the corresponding names
    * for corresponding SecurityDomains.
    * 
    * @param domainIds Security domain ids to resolve
    * 
    *@return An array of security domain names.  The index corresponds to the id index.
    */
    String[] resolveDomainNames(GUID[] domainIds);

	/**
	 * A method to resolve GUIDs onto the corresponding name
	 * for the Group. Returns null for a null groupId 
	 * parameter.
	 * 
	 * @param groupId Group id to resolve
	 * @return The corresponding group name.  null if groupId is null.
	 */
	String resolveGroupName(GUID groupId);
	
	/**
	 * A method to resolve GUIDs onto the corresponding object
	 * for the Group.
	 * 
	 * @param groupId Group id to resolve
	 * @return The corresponding group object.
	 */	
    com.rsa.ims.admin.Group lookupGroup(GUID groupId);


}
