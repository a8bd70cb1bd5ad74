/*
 * Registers RADIUS object kinds as DomainObjectType constants, each pairing a type string with a
 * numeric id built from BASE_ID.
 */
package com.rsa.authmgr.radius.common;

import com.rsa.ims.logging.auditsys.DomainObjectType;

public class RadiusDomainObjectType extends DomainObjectType {

	private static final long serialVersionUID = 5106228563175435524L;
	/*
     * Base of the RADIUS object type ids.
     */
    public static final int BASE_ID = 900;

    /**
     * Each id is BASE_ID plus an offset, so these four types get 901 to 904; RADIUS_PROFILE's type
     * string is the plural RADIUS_PROFILES.
     */
    public static final DomainObjectType RADIUS_CLIENTS = new RadiusDomainObjectType(
            "RADIUS_CLIENTS", BASE_ID + 1);
    public static final DomainObjectType RADIUS_PROFILE = new RadiusDomainObjectType(
            "RADIUS_PROFILES", BASE_ID + 2);
    public static final DomainObjectType RADIUS_SERVERS = new RadiusDomainObjectType(
            "RADIUS_SERVERS", BASE_ID + 3);
    public static final DomainObjectType RADIUS_POLICY = new RadiusDomainObjectType(
            "RADIUS_POLICY", BASE_ID + 4);
    
    public RadiusDomainObjectType(String typeStr, int typeID) {
        super(typeStr, typeID);
    }
}
