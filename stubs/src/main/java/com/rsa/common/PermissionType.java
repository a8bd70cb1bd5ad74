// Stands in for the platform's kind of administrative permission: an action on kinds of objects.
package com.rsa.common;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionType implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final Map<String, PermissionType> BY_NAME = new ConcurrentHashMap<String, PermissionType>();

    private final String name;
    private boolean realmScopeOnly;

    /** The identity store's own permissions (action, then the kind of object). */
    public static final PermissionType ASSIGN_ADMIN_ROLE = new PermissionType("ASSIGN_ADMIN_ROLE", "ASSIGN", new String[] {"ADMIN_ROLE"});
    public static final PermissionType ASSIGN_GROUP_MEMBERS = new PermissionType("ASSIGN_GROUP_MEMBERS", "ASSIGN", new String[] {"GROUP_MEMBERS"});
    public static final PermissionType CREATE_ADMIN_ROLE = new PermissionType("CREATE_ADMIN_ROLE", "CREATE", new String[] {"ADMIN_ROLE"});
    public static final PermissionType CREATE_ATTRIBUTE = new PermissionType("CREATE_ATTRIBUTE", "CREATE", new String[] {"ATTRIBUTE"});
    public static final PermissionType CREATE_AUTH_GRADE = new PermissionType("CREATE_AUTH_GRADE", "CREATE", new String[] {"AUTH_GRADE"});
    public static final PermissionType CREATE_GROUP = new PermissionType("CREATE_GROUP", "CREATE", new String[] {"GROUP"});
    public static final PermissionType CREATE_LOCKOUT_POLICY = new PermissionType("CREATE_LOCKOUT_POLICY", "CREATE", new String[] {"LOCKOUT_POLICY"});
    public static final PermissionType CREATE_PASSWORD_POLICY = new PermissionType("CREATE_PASSWORD_POLICY", "CREATE", new String[] {"PASSWORD_POLICY"});
    public static final PermissionType CREATE_PRINCIPAL = new PermissionType("CREATE_PRINCIPAL", "CREATE", new String[] {"PRINCIPAL"});
    public static final PermissionType CREATE_REPORT_QUERY = new PermissionType("CREATE_REPORT_QUERY", "CREATE", new String[] {"REPORT_QUERY"});
    public static final PermissionType CREATE_SECURITY_DOMAIN = new PermissionType("CREATE_SECURITY_DOMAIN", "CREATE", new String[] {"SECURITY_DOMAIN"});
    public static final PermissionType CREATE_SELFSERVICE_POLICY = new PermissionType("CREATE_SELFSERVICE_POLICY", "CREATE", new String[] {"SELFSERVICE_POLICY"});
    public static final PermissionType DELETE_ADMIN_ROLE = new PermissionType("DELETE_ADMIN_ROLE", "DELETE", new String[] {"ADMIN_ROLE"});
    public static final PermissionType DELETE_ATTRIBUTE = new PermissionType("DELETE_ATTRIBUTE", "DELETE", new String[] {"ATTRIBUTE"});
    public static final PermissionType DELETE_AUTH_GRADE = new PermissionType("DELETE_AUTH_GRADE", "DELETE", new String[] {"AUTH_GRADE"});
    public static final PermissionType DELETE_GROUP = new PermissionType("DELETE_GROUP", "DELETE", new String[] {"GROUP"});
    public static final PermissionType DELETE_LOCKOUT_POLICY = new PermissionType("DELETE_LOCKOUT_POLICY", "DELETE", new String[] {"LOCKOUT_POLICY"});
    public static final PermissionType DELETE_PASSWORD_POLICY = new PermissionType("DELETE_PASSWORD_POLICY", "DELETE", new String[] {"PASSWORD_POLICY"});
    public static final PermissionType DELETE_PRINCIPAL = new PermissionType("DELETE_PRINCIPAL", "DELETE", new String[] {"PRINCIPAL"});
    public static final PermissionType DELETE_REPORT_QUERY = new PermissionType("DELETE_REPORT_QUERY", "DELETE", new String[] {"REPORT_QUERY"});
    public static final PermissionType DELETE_SECURITY_DOMAIN = new PermissionType("DELETE_SECURITY_DOMAIN", "DELETE", new String[] {"SECURITY_DOMAIN"});
    public static final PermissionType DELETE_SELFSERVICE_POLICY = new PermissionType("DELETE_SELFSERVICE_POLICY", "DELETE", new String[] {"SELFSERVICE_POLICY"});
    public static final PermissionType EXECUTE_AUDIT_QUERY = new PermissionType("EXECUTE_AUDIT_QUERY", "EXECUTE", new String[] {"AUDIT_QUERY"});
    public static final PermissionType EXECUTE_REPORT_QUERY = new PermissionType("EXECUTE_REPORT_QUERY", "EXECUTE", new String[] {"REPORT_QUERY"});
    public static final PermissionType MANAGE_ATTR_CATEGORY = new PermissionType("MANAGE_ATTR_CATEGORY", "MANAGE", new String[] {"ATTR_CATEGORY"});
    public static final PermissionType MANAGE_REPORT_JOB = new PermissionType("MANAGE_REPORT_JOB", "MANAGE", new String[] {"REPORT_JOB"});
    public static final PermissionType RESET_LOCKOUT = new PermissionType("RESET_LOCKOUT", "RESET", new String[] {"LOCKOUT"});
    public static final PermissionType RESET_PASSWORD = new PermissionType("RESET_PASSWORD", "RESET", new String[] {"PASSWORD"});
    public static final PermissionType TERMINATE_SESSION = new PermissionType("TERMINATE_SESSION", "TERMINATE", new String[] {"SESSION"});
    public static final PermissionType UPDATE_ADMIN_ROLE = new PermissionType("UPDATE_ADMIN_ROLE", "UPDATE", new String[] {"ADMIN_ROLE"});
    public static final PermissionType UPDATE_ATTRIBUTE = new PermissionType("UPDATE_ATTRIBUTE", "UPDATE", new String[] {"ATTRIBUTE"});
    public static final PermissionType UPDATE_AUTH_GRADE = new PermissionType("UPDATE_AUTH_GRADE", "UPDATE", new String[] {"AUTH_GRADE"});
    public static final PermissionType UPDATE_CONSOLE_PREFERENCE = new PermissionType("UPDATE_CONSOLE_PREFERENCE", "UPDATE", new String[] {"CONSOLE_PREFERENCE"});
    public static final PermissionType UPDATE_GROUP = new PermissionType("UPDATE_GROUP", "UPDATE", new String[] {"GROUP"});
    public static final PermissionType UPDATE_LOCKOUT_POLICY = new PermissionType("UPDATE_LOCKOUT_POLICY", "UPDATE", new String[] {"LOCKOUT_POLICY"});
    public static final PermissionType UPDATE_PASSWORD_POLICY = new PermissionType("UPDATE_PASSWORD_POLICY", "UPDATE", new String[] {"PASSWORD_POLICY"});
    public static final PermissionType UPDATE_PRINCIPAL = new PermissionType("UPDATE_PRINCIPAL", "UPDATE", new String[] {"PRINCIPAL"});
    public static final PermissionType UPDATE_QUES_POLICY = new PermissionType("UPDATE_QUES_POLICY", "UPDATE", new String[] {"QUES_POLICY"});
    public static final PermissionType UPDATE_REPORT_QUERY = new PermissionType("UPDATE_REPORT_QUERY", "UPDATE", new String[] {"REPORT_QUERY"});
    public static final PermissionType UPDATE_SECURITY_DOMAIN = new PermissionType("UPDATE_SECURITY_DOMAIN", "UPDATE", new String[] {"SECURITY_DOMAIN"});
    public static final PermissionType UPDATE_SELFSERVICE_POLICY = new PermissionType("UPDATE_SELFSERVICE_POLICY", "UPDATE", new String[] {"SELFSERVICE_POLICY"});
    public static final PermissionType VIEW_ADMIN_ROLE = new PermissionType("VIEW_ADMIN_ROLE", "VIEW", new String[] {"ADMIN_ROLE"});
    public static final PermissionType VIEW_ATTRIBUTE = new PermissionType("VIEW_ATTRIBUTE", "VIEW", new String[] {"ATTRIBUTE"});
    public static final PermissionType VIEW_AUTH_GRADE = new PermissionType("VIEW_AUTH_GRADE", "VIEW", new String[] {"AUTH_GRADE"});
    public static final PermissionType VIEW_GROUP = new PermissionType("VIEW_GROUP", "VIEW", new String[] {"GROUP"});
    public static final PermissionType VIEW_LOCKOUT_POLICY = new PermissionType("VIEW_LOCKOUT_POLICY", "VIEW", new String[] {"LOCKOUT_POLICY"});
    public static final PermissionType VIEW_PASSWORD_POLICY = new PermissionType("VIEW_PASSWORD_POLICY", "VIEW", new String[] {"PASSWORD_POLICY"});
    public static final PermissionType VIEW_PRINCIPAL = new PermissionType("VIEW_PRINCIPAL", "VIEW", new String[] {"PRINCIPAL"});
    public static final PermissionType VIEW_REPORT_QUERY = new PermissionType("VIEW_REPORT_QUERY", "VIEW", new String[] {"REPORT_QUERY"});
    public static final PermissionType VIEW_SECURITY_DOMAIN = new PermissionType("VIEW_SECURITY_DOMAIN", "VIEW", new String[] {"SECURITY_DOMAIN"});
    public static final PermissionType VIEW_SELFSERVICE_POLICY = new PermissionType("VIEW_SELFSERVICE_POLICY", "VIEW", new String[] {"SELFSERVICE_POLICY"});

    /** The name identifies the permission; the action and object types describe it. */
    protected PermissionType(String name, String action, String[] objectTypes) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    /** The flags (description changed, identity attribute, grant option, ...) are not kept by this stand-in. */
    protected PermissionType(String name, String action, String[] objectTypes, boolean descriptionChanged) {
        this(name, action, objectTypes);
    }

    protected PermissionType(String name, String action, String[] objectTypes, boolean descriptionChanged, boolean identityAttribute) {
        this(name, action, objectTypes);
    }

    protected PermissionType(String name, String action, String[] objectTypes, boolean descriptionChanged, boolean identityAttribute,
            boolean grantOption, boolean last) {
        this(name, action, objectTypes);
        this.realmScopeOnly = last;
    }

    /** The permission type made under this name (the product's own ones once their class is loaded), or null. */
    public static PermissionType getPermissionType(String name) {
        return BY_NAME.get(name);
    }

    /** Whether the permission applies at the top-level realm only (the last flag of the long constructor). */
    public boolean isRealmScopeOnly() {
        return realmScopeOnly;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
