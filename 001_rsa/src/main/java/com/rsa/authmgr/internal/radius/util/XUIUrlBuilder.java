package com.rsa.authmgr.internal.radius.util;

/**
 * Builds the URLs of the RADIUS server's XML interface, in the forms the other XUI calls use:
 * a collection path, an object selected by id (<code>%5B@id='x'%5D</code>), and a write to the
 * collection in a mode (replace, delete) naming the object it concerns.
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
        return write(RADIUS_CLIENTS, "replace", RADIUS_CLIENT, id);
    }

    public static String buildLookupRadiusClientURL(String id) {
        return select(RADIUS_CLIENTS, RADIUS_CLIENT, id);
    }

    public static String buildDeleteRadiusClientURL(String id) {
        return write(RADIUS_CLIENTS, "delete", RADIUS_CLIENT, id);
    }

    public static String buildCreateRadiusProfileURL(String id) {
        return write(PROFILES, "replace", PROFILE, id);
    }

    public static String buildLookupRadiusProfileURL(String id) {
        return select(PROFILES, PROFILE, id);
    }

    public static String buildDeleteRadiusProfileURL(String id) {
        return write(PROFILES, "delete", PROFILE, id);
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

    private static String write(String collection, String mode, String element, String id) {
        return collection + "?mode=" + mode + "'" + element + "%5B@id=" + id + "%5D'";
    }
}
