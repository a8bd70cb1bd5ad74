package com.rsa.authmgr.internal.radius.util;

/**
 * Builds the URLs of the RADIUS server's XML interface, in the forms the other XUI calls use:
 * an object selected by id in its collection (<code>%5B@id='x'%5D</code>), read or removed there,
 * and a write that replaces that object in its collection.
 */
public final class XUIUrlBuilder {

    private static final String RADIUS_CLIENTS = "/radiusClients/";
    private static final String RADIUS_CLIENT = "radiusClient";
    private static final String PROFILES = "/authenticationProfiles/";
    private static final String PROFILE = "authenticationProfile";
    private static final String STATISTICS = "/statistics/";

    private XUIUrlBuilder() {
    }

    public static String buildCreateRadiusClientURL(String id) {
        return replace(RADIUS_CLIENTS, RADIUS_CLIENT, id);
    }

    public static String buildLookupRadiusClientURL(String id) {
        return select(RADIUS_CLIENTS, RADIUS_CLIENT, id);
    }

    public static String buildDeleteRadiusClientURL(String id) {
        return select(RADIUS_CLIENTS, RADIUS_CLIENT, id);
    }

    public static String buildCreateRadiusProfileURL(String id) {
        return replace(PROFILES, PROFILE, id);
    }

    public static String buildLookupRadiusProfileURL(String id) {
        return select(PROFILES, PROFILE, id);
    }

    public static String buildDeleteRadiusProfileURL(String id) {
        return select(PROFILES, PROFILE, id);
    }

    public static String buildGetRadiusSysStats(String serverName) {
        return STATISTICS + serverName + "/system/";
    }

    public static String buildGetRadiusClientsStats(String serverName) {
        return STATISTICS + serverName + "/radiusClients/";
    }

    private static String select(String collection, String element, String id) {
        return collection + element + "%5B@id='" + id + "'%5D";
    }

    private static String replace(String collection, String element, String id) {
        return collection + "?mode=replace'" + element + "%5B@id=" + id + "%5D'";
    }
}
