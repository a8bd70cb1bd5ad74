package com.rsa.authagent.authapi.v8.realmstat;

/**
 * One line of a realm status: a server name and its role, optionally
 * followed by its addresses ("name = PRIMARY,10.0.0.1").
 * The role gives the type: a primary or secondary server is kept, a name
 * without a value or with an unknown role is not.
 */
public class RealmConfigEntry {

    public static final int TYPE_NO_VALUE = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_UNKNOWN = 3;
    public static final int TYPE_PRIMARY = 4;

    private final String name;
    private final String value;
    private final int type;

    public RealmConfigEntry(String key, String value) {
        this.name = key.trim();
        this.value = value == null ? "" : value.trim();
        String role = this.value.split(",", 2)[0].trim();
        if (this.value.length() == 0) {
            type = TYPE_NO_VALUE;
        } else if (role.equalsIgnoreCase("PRIMARY")) {
            type = TYPE_PRIMARY;
        } else if (role.equalsIgnoreCase("SECONDARY")) {
            type = TYPE_SECONDARY;
        } else {
            type = TYPE_UNKNOWN;
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return name + '=' + value;
    }
}
