/*
 * Declares a fixed set of PermissionType constants, each built once during class initialization
 * from a name string, an action verb and an array of one or more resource type strings. Four
 * protected constructors forward these values to the superclass, adding optional flags one at a
 * time: descriptionChanged, then identityAttribute, then grantOption. The six-argument form also
 * passes false for a seventh superclass argument. Actions such as READ, UPDATE and LINK_UNLINK
 * recur across many constants, so the resource type array and the name string are what tell two
 * constants with the same verb apart.
 */
package com.rsa.authmgr.common;

import java.io.Serializable;

/**
 * Permission Types are used when checking access on Resources. Permission Type is used take action on the
 * controlled resource.
 */
public class PermissionType extends com.rsa.common.PermissionType implements Serializable {
    //Token Permissions
    public static final PermissionType CREATE_TOKEN =
            new PermissionType("CREATE_TOKEN", "CREATE", new String[]{"TOKEN"});

    /**
     * The action is READ, not VIEW. The field name and the action word need not match, and READ is
     * the verb shared by every view constant in this class.
     */
    public static final PermissionType VIEW_TOKEN =
            new PermissionType("VIEW_TOKEN", "READ", new String[]{"TOKEN"});

    public static final PermissionType UPDATE_TOKEN =
            new PermissionType("UPDATE_TOKEN", "UPDATE", new String[]{"TOKEN"});

    public static final PermissionType DELETE_TOKEN =
            new PermissionType("DELETE_TOKEN", "DELETE", new String[]{"TOKEN"});

    /**
     * RESETPIN, ENABLE, RESYNC, REPLACE and ISSUE are token-only verbs here; no other resource
     * type in this class is given them.
     */
    public static final PermissionType RESETPIN_TOKEN =
            new PermissionType("RESETPIN_TOKEN", "RESETPIN", new String[]{"TOKEN"});

    public static final PermissionType ENABLE_TOKEN =
            new PermissionType("ENABLE_TOKEN", "ENABLE", new String[]{"TOKEN"});

    /**
     * The action string is written without separators, so any code comparing actions must match
     * "UPDATETEMPTOKENCODE" exactly rather than the underscored name.
     */
    public static final PermissionType UPDATETEMPTOKENCODE_TOKEN =
            new PermissionType("UPDATETEMPTOKENCODE_TOKEN", "UPDATETEMPTOKENCODE", new String[]{"TOKEN"});

    public static final PermissionType RESYNC_TOKEN =
            new PermissionType("RESYNC_TOKEN", "RESYNC", new String[]{"TOKEN"});

    public static final PermissionType REPLACE_TOKEN =
            new PermissionType("REPLACE_TOKEN", "REPLACE", new String[]{"TOKEN"});

    /**
     * ASSIGN_TOKEN covers two resource types, TOKEN and PRINCIPAL, but uses the three-argument
     * constructor. It therefore passes no grantOption, unlike the other LINK_UNLINK constants such
     * as GRANTACCESS_AGENT, which pass grantOption as true.
     */
    public static final PermissionType ASSIGN_TOKEN =
            new PermissionType("ASSIGN_TOKEN", "LINK_UNLINK", new String[]{"TOKEN", "PRINCIPAL"});

    public static final PermissionType ISSUE_TOKEN =
            new PermissionType("ISSUE_TOKEN", "ISSUE", new String[]{"TOKEN"});

    public static final PermissionType EXPORT_TOKEN =
            new PermissionType("EXPORT_TOKEN", "EXPORT", new String[]{"TOKEN"});

    //Emergency Access Passcodes Permissions
    public static final PermissionType MANAGE_ONLINE_TOKEN_EA =
            new PermissionType("TOKEN_ONLINE_EMERGENCY_ACCESS", "MANAGE_ONLINE_TOKEN_EA", new String[]{"TOKEN"});

    /**
     * The name string, TOKEN_OFFLINE_EMERGENCY_ACCESS, differs from the field identifier. The
     * MANAGE_ wording sits in the action instead, mirroring the online constant just above.
     */
    public static final PermissionType MANAGE_OFFLINE_TOKEN_EA =
            new PermissionType("TOKEN_OFFLINE_EMERGENCY_ACCESS", "MANAGE_OFFLINE_TOKEN_EA", new String[]{"TOKEN"});

    /**
     * Unlike the two emergency access constants before it, this one targets PRINCIPAL rather than
     * TOKEN, and its name string adds a _PRINCIPAL suffix that the field name lacks.
     */
    public static final PermissionType MANAGE_OFFLINE_EA_PASSCODE =
            new PermissionType("MANAGE_OFFLINE_EA_PASSCODE_PRINCIPAL", "MANAGE_OFFLINE_EA_PASSCODE", new String[]{"PRINCIPAL"});

    //Fixed Passcode Permissions
    public static final PermissionType VIEW_FIXEDPASSCODE =
            new PermissionType("VIEW_FIXEDPASSCODE", "READ", new String[]{"FIXEDPASSCODE"});
    /**
     * The fixed passcode resource gets only a READ and UPDATE pair; there is no create or delete
     * constant for it.
     */
    public static final PermissionType UPDATE_FIXEDPASSCODE =
            new PermissionType("UPDATE_FIXEDPASSCODE", "UPDATE", new String[]{"FIXEDPASSCODE"});
    
    /**
     * This constant acts on PRINCIPAL with its own verb, CLEARBADPASSCODES, so it is not covered
     * by the generic UPDATE actions on other resources.
     */
    public static final PermissionType CLEAR_BAD_PASSCODES =
            new PermissionType("CLEAR_BAD_PASSCODES", "CLEARBADPASSCODES", new String[]{"PRINCIPAL"});

    /**
     * Like CLEAR_BAD_PASSCODES, this targets PRINCIPAL with a dedicated verb. Its name string
     * keeps the _PRINCIPAL suffix that the action omits.
     */
    public static final PermissionType CLEAR_CACHED_CREDENTIAL_PRINCIPAL =
        new PermissionType("CLEAR_CACHED_CREDENTIAL_PRINCIPAL", "CLEARCACHEDCREDENTIAL", new String[]{"PRINCIPAL"});

    
    /**
     * DEFAULTSHELL and LOGONALIAS each get the same READ and UPDATE pair used for FIXEDPASSCODE,
     * keyed by separate resource type strings.
     */
    public static final PermissionType VIEW_DEFAULTSHELL =
            new PermissionType("VIEW_DEFAULTSHELL", "READ", new String[]{"DEFAULTSHELL"});
    public static final PermissionType UPDATE_DEFAULTSHELL =
            new PermissionType("UPDATE_DEFAULTSHELL", "UPDATE", new String[]{"DEFAULTSHELL"});
    public static final PermissionType VIEW_LOGONALIAS =
            new PermissionType("VIEW_LOGONALIAS", "READ", new String[]{"LOGONALIAS"});
    public static final PermissionType UPDATE_LOGONALIAS =
            new PermissionType("UPDATE_LOGONALIAS", "UPDATE", new String[]{"LOGONALIAS"});
    
    //Authentication Agent Permissions
    public static final PermissionType CREATE_AGENT =
            new PermissionType("CREATE_AGENT", "CREATE", new String[]{"AGENT"});

    /**
     * The agent CRUD constants use the three-argument constructor, so they pass none of the
     * optional flags.
     */
    public static final PermissionType VIEW_AGENT =
        new PermissionType("VIEW_AGENT", "READ", new String[]{"AGENT"});

    public static final PermissionType UPDATE_AGENT =
        new PermissionType("UPDATE_AGENT", "UPDATE", new String[]{"AGENT"});

    public static final PermissionType DELETE_AGENT =
        new PermissionType("DELETE_AGENT", "DELETE", new String[]{"AGENT"});
    /**
     * This uses the six-argument form with descriptionChanged and identityAttribute false and
     * grantOption true. The two resource types are AGENT and GROUP, in that order.
     */
    public static final PermissionType GRANTACCESS_AGENT =
        new PermissionType("GRANTACCESS_AGENT", "LINK_UNLINK", new String[]{"AGENT", "GROUP"}, false, false, true);

    
    //Authentication OfflineAuthnPolicy Permissions
    public static final PermissionType CREATE_OFFLINEAUTHNPOLICY =
            new PermissionType("CREATE_OFFLINEAUTHPOLICY", "CREATE", new String[]{"OFFLINEAUTHPOLICY"});

    /**
     * The name strings and the resource type in this group are spelled OFFLINEAUTHPOLICY, without
     * the N that appears in the field identifiers, so the strings, not the field names, are what
     * reach the superclass.
     */
    public static final PermissionType VIEW_OFFLINEAUTHNPOLICY =
        new PermissionType("VIEW_OFFLINEAUTHPOLICY", "READ", new String[]{"OFFLINEAUTHPOLICY"});

    public static final PermissionType UPDATE_OFFLINEAUTHNPOLICY =
        new PermissionType("UPDATE_OFFLINEAUTHPOLICY", "UPDATE", new String[]{"OFFLINEAUTHPOLICY"});

    public static final PermissionType DELETE_OFFLINEAUTHNPOLICY =
        new PermissionType("DELETE_OFFLINEAUTHPOLICY", "DELETE", new String[]{"OFFLINEAUTHPOLICY"});

    //TOKEN POLICY Permissions
    public static final PermissionType CREATE_TOKENPOLICY =
            new PermissionType("CREATE_TOKENPOLICY", "CREATE", new String[]{"TOKENPOLICY"});

    public static final PermissionType VIEW_TOKENPOLICY =
        new PermissionType("VIEW_TOKENPOLICY", "READ", new String[]{"TOKENPOLICY"});

    /**
     * Token policy permissions follow the plain CRUD pattern, with CREATE, READ, UPDATE and DELETE
     * over the single TOKENPOLICY resource type.
     */
    public static final PermissionType UPDATE_TOKENPOLICY =
        new PermissionType("UPDATE_TOKENPOLICY", "UPDATE", new String[]{"TOKENPOLICY"});

    public static final PermissionType DELETE_TOKENPOLICY =
        new PermissionType("DELETE_TOKENPOLICY", "DELETE", new String[]{"TOKENPOLICY"});

    /**
     * MANAGE_NODE_SECRET reuses the EXPORT action on AGENT. It is the only AGENT constant with
     * that verb. EXPORT_TOKEN shares the verb but targets TOKEN.
     */
    public static final PermissionType MANAGE_NODE_SECRET =
            new PermissionType("MANAGE_NODE_SECRET", "EXPORT", new String[]{"AGENT"});

    
    
    //RADIUS PERMISSIONS
    public static final PermissionType CREATE_RADIUS_CLIENT =
        new PermissionType("CREATE_RADIUS_CLIENT", "CREATE", new String[]{"RADIUS_CLIENT"}, false, true);

    /**
     * The RADIUS CRUD constants use the five-argument constructor with descriptionChanged false
     * and identityAttribute true.
     */
    public static final PermissionType VIEW_RADIUS_CLIENT =
    		new PermissionType("VIEW_RADIUS_CLIENT", "READ", new String[]{"RADIUS_CLIENT"}, false, true);

    public static final PermissionType UPDATE_RADIUS_CLIENT =
            new PermissionType("UPDATE_RADIUS_CLIENT", "UPDATE", new String[]{"RADIUS_CLIENT"}, false, true);

    public static final PermissionType DELETE_RADIUS_CLIENT =
            new PermissionType("DELETE_RADIUS_CLIENT", "DELETE", new String[]{"RADIUS_CLIENT"}, false, true);

    
    public static final PermissionType CREATE_RADIUS_PROFILE =
        new PermissionType("CREATE_RADIUS_PROFILE", "CREATE", new String[]{"RADIUS_PROFILE"}, false, true);

    public static final PermissionType VIEW_RADIUS_PROFILE =
        new PermissionType("VIEW_RADIUS_PROFILE", "READ", new String[]{"RADIUS_PROFILE"}, false, true);

    public static final PermissionType UPDATE_RADIUS_PROFILE =
            new PermissionType("UPDATE_RADIUS_PROFILE", "UPDATE", new String[]{"RADIUS_PROFILE"}, false, true);

    public static final PermissionType DELETE_RADIUS_PROFILE =
        new PermissionType("DELETE_RADIUS_PROFILE", "DELETE", new String[]{"RADIUS_PROFILE"}, false, true);

    /**
     * Unlike the RADIUS CRUD constants around it, both profile link constants pass
     * identityAttribute false and grantOption true. Each pairs RADIUS_PROFILE with PRINCIPAL or
     * AGENT.
     */
    public static final PermissionType LINK_PROFILE_PRINCIPAL =
            new PermissionType("LINK_PROFILE_PRINCIPAL", "LINK_UNLINK", new String[]{"RADIUS_PROFILE", "PRINCIPAL"}, false, false, true);

    public static final PermissionType LINK_PROFILE_AGENT =
            new PermissionType("LINK_PROFILE_AGENT", "LINK_UNLINK", new String[]{"RADIUS_PROFILE", "AGENT"}, false, false, true);

    
    public static final PermissionType CREATE_RADIUS_POLICY =
        new PermissionType("CREATE_RADIUS_POLICY", "CREATE", new String[]{"RADIUS_POLICY"}, false, true);

    public static final PermissionType VIEW_RADIUS_POLICY =
    		new PermissionType("VIEW_RADIUS_POLICY", "READ", new String[]{"RADIUS_POLICY"}, false, true);

    public static final PermissionType UPDATE_RADIUS_POLICY =
            new PermissionType("UPDATE_RADIUS_POLICY", "UPDATE", new String[]{"RADIUS_POLICY"}, false, true);

    public static final PermissionType DELETE_RADIUS_POLICY =
            new PermissionType("DELETE_RADIUS_POLICY", "DELETE", new String[]{"RADIUS_POLICY"}, false, true);
    
    public static final PermissionType CREATE_RADIUS_SERVER =
            new PermissionType("CREATE_RADIUS_SERVER", "CREATE", new String[]{"RADIUS_SERVER"}, false, true);

        /**
         * The RADIUS_SERVER constants keep the same five-argument pattern as the other RADIUS CRUD
         * groups.
         */
        public static final PermissionType VIEW_RADIUS_SERVER =
        		new PermissionType("VIEW_RADIUS_SERVER", "READ", new String[]{"RADIUS_SERVER"}, false, true);

        public static final PermissionType UPDATE_RADIUS_SERVER =
                new PermissionType("UPDATE_RADIUS_SERVER", "UPDATE", new String[]{"RADIUS_SERVER"}, false, true);

        public static final PermissionType DELETE_RADIUS_SERVER =
                new PermissionType("DELETE_RADIUS_SERVER", "DELETE", new String[]{"RADIUS_SERVER"}, false, true);

        
    /**
     * RADIUS attribute definitions keep identityAttribute true, whereas the token attribute
     * definitions further down use the three-argument constructor and pass no flags.
     */
    public static final PermissionType CREATE_RADIUS_ATTRIBUTE_DEFINITION =
            new PermissionType("CREATE_RADIUS_ATTRIBUTE_DEFINITION", "CREATE", new String[]{"RADIUS_ATTRIBUTE_DEFINITION"}, false, true);

    public static final PermissionType VIEW_RADIUS_ATTRIBUTE_DEFINITION =
    		new PermissionType("VIEW_RADIUS_ATTRIBUTE_DEFINITION", "READ", new String[]{"RADIUS_ATTRIBUTE_DEFINITION"}, false, true);

    public static final PermissionType UPDATE_RADIUS_ATTRIBUTE_DEFINITION =
            new PermissionType("UPDATE_RADIUS_ATTRIBUTE_DEFINITION", "UPDATE", new String[]{"RADIUS_ATTRIBUTE_DEFINITION"}, false, true);

    public static final PermissionType DELETE_RADIUS_ATTRIBUTE_DEFINITION =
            new PermissionType("DELETE_RADIUS_ATTRIBUTE_DEFINITION", "DELETE", new String[]{"RADIUS_ATTRIBUTE_DEFINITION"}, false, true);


    /**
     * The two attribute value constants differ in flags. VIEW uses the five-argument form with
     * identityAttribute true. MANAGE uses the six-argument form with identityAttribute false and
     * grantOption true.
     */
    public static final PermissionType VIEW_RADIUS_ATTRIBUTE_VALUE =
    		new PermissionType("VIEW_RADIUS_ATTRIBUTE_VALUE", "READ", new String[]{"RADIUS_ATTRIBUTE_VALUE"}, false, true);
    
    public static final PermissionType MANAGE_RADIUS_ATTRIBUTE_VALUE =
    		new PermissionType("MANAGE_RADIUS_ATTRIBUTE_VALUE", "MANAGE", new String[]{"RADIUS_ATTRIBUTE_VALUE"}, false, false, true);
    
    /**
     * Token attribute definition CRUD uses the three-argument constructor, so none of the optional
     * flags are supplied.
     */
    public static final PermissionType CREATE_TOKEN_ATTRIBUTE_DEFINITION =
        new PermissionType("CREATE_TOKEN_ATTRIBUTE_DEFINITION", "CREATE", new String[]{"TOKEN_ATTRIBUTE_DEFINITION"});

    public static final PermissionType VIEW_TOKEN_ATTRIBUTE_DEFINITION =
    		new PermissionType("VIEW_TOKEN_ATTRIBUTE_DEFINITION", "READ", new String[]{"TOKEN_ATTRIBUTE_DEFINITION"});

    public static final PermissionType UPDATE_TOKEN_ATTRIBUTE_DEFINITION =
            new PermissionType("UPDATE_TOKEN_ATTRIBUTE_DEFINITION", "UPDATE", new String[]{"TOKEN_ATTRIBUTE_DEFINITION"});

    public static final PermissionType DELETE_TOKEN_ATTRIBUTE_DEFINITION =
            new PermissionType("DELETE_TOKEN_ATTRIBUTE_DEFINITION", "DELETE", new String[]{"TOKEN_ATTRIBUTE_DEFINITION"});

    
    public static final PermissionType MANAGE_PUK =
            new PermissionType("MANAGE_PUK", "MANAGE", new String[]{"PUK"});
    /**
     * The field is MANAGE_SMS, but the name string is MANAGE_SMS_AUTHENTICATOR and the resource
     * type is SMS_AUTHENTICATOR.
     */
    public static final PermissionType MANAGE_SMS =
            new PermissionType("MANAGE_SMS_AUTHENTICATOR", "MANAGE", new String[]{"SMS_AUTHENTICATOR"});
    public static final PermissionType MANAGE_SMS_PIN =
            new PermissionType("MANAGE_SMS_PIN", "MANAGE", new String[]{"SMS_PIN"});
    
    // TRA specific privileges
    public static final PermissionType UPDATE_GROUP_TRA =
            new PermissionType("UPDATE_GROUP_TRA", "UPDATE", new String[]{"GROUP_TRA"});
    /**
     * TRA permissions come only as READ and UPDATE pairs, with separate resource types for
     * GROUP_TRA and REMOTE_GROUP_TRA.
     */
    public static final PermissionType VIEW_GROUP_TRA =
            new PermissionType("VIEW_GROUP_TRA", "READ", new String[]{"GROUP_TRA"});
    public static final PermissionType UPDATE_REMOTE_GROUP_TRA =
            new PermissionType("UPDATE_REMOTE_GROUP_TRA", "UPDATE", new String[]{"REMOTE_GROUP_TRA"});
    public static final PermissionType VIEW_REMOTE_GROUP_TRA =
            new PermissionType("VIEW_REMOTE_GROUP_TRA", "READ", new String[]{"REMOTE_GROUP_TRA"});
    
    /**
     * Remote principals get full CRUD through the three-argument constructor, unlike the RADIUS
     * resources, which add identityAttribute.
     */
    public static final PermissionType CREATE_REMOTE_PRINCIPAL =
    		new PermissionType("CREATE_REMOTE_PRINCIPAL", "CREATE", new String[]{"REMOTE_PRINCIPAL"});

    public static final PermissionType VIEW_REMOTE_PRINCIPAL =
    		new PermissionType("VIEW_REMOTE_PRINCIPAL", "READ", new String[]{"REMOTE_PRINCIPAL"});

    public static final PermissionType UPDATE_REMOTE_PRINCIPAL =
    		new PermissionType("UPDATE_REMOTE_PRINCIPAL", "UPDATE", new String[]{"REMOTE_PRINCIPAL"});

    public static final PermissionType DELETE_REMOTE_PRINCIPAL =
    		new PermissionType("DELETE_REMOTE_PRINCIPAL", "DELETE", new String[]{"REMOTE_PRINCIPAL"});

    // trusted user group permissions
    public static final PermissionType CREATE_TRUSTED_USER_GROUP = new PermissionType("CREATE_TRUSTED_USER_GROUP", "CREATE", new String[]{"TRUSTED_USER_GROUP"});
    /**
     * Trusted user group CRUD constants are declared one per line but follow the same
     * three-argument pattern as the groups above.
     */
    public static final PermissionType VIEW_TRUSTED_USER_GROUP = new PermissionType("VIEW_TRUSTED_USER_GROUP", "READ", new String[]{"TRUSTED_USER_GROUP"});
    public static final PermissionType UPDATE_TRUSTED_USER_GROUP = new PermissionType("UPDATE_TRUSTED_USER_GROUP", "UPDATE", new String[]{"TRUSTED_USER_GROUP"});
    public static final PermissionType DELETE_TRUSTED_USER_GROUP = new PermissionType("DELETE_TRUSTED_USER_GROUP", "DELETE", new String[]{"TRUSTED_USER_GROUP"});
    /**
     * AGENT is listed first and TRUSTED_USER_GROUP second; the array is handed to the superclass
     * in the order given. The flags match the other link constants: grantOption true, the rest
     * false.
     */
    public static final PermissionType LINK_TRUSTED_USER_GROUP_AGENT = new PermissionType("LINK_TRUSTED_USER_GROUP_AGENT", "LINK_UNLINK", new String[]{"AGENT", "TRUSTED_USER_GROUP"}, false, false, true);
    /**
     * Same flag set as the agent link above, pairing REMOTE_PRINCIPAL with TRUSTED_USER_GROUP.
     */
    public static final PermissionType LINK_TRUSTED_USER_GROUP_REMOTE_PRINCIPAL = new PermissionType("LINK_TRUSTED_USER_GROUP_REMOTE_PRINCIPAL", "LINK_UNLINK", new String[]{"REMOTE_PRINCIPAL", "TRUSTED_USER_GROUP"}, false, false, true);

    /**
     * A fixed serialVersionUID lets Java serialization read streams written under the same value.
     * Changing it makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8338526666761740237L;

    /**
     * Being protected, the constructors can be called only from this class, its subclasses and
     * classes in the same package. This form passes name, action and resource types straight
     * through.
     */
    protected PermissionType(String name, String action, String[] resourcesTypes) {
        super(name, action, resourcesTypes);
    }

    /**
     * Adds descriptionChanged to the three-argument form and forwards it unchanged to the matching
     * superclass constructor.
     */
    protected PermissionType(String name, String action, String[] resourcesTypes, boolean descriptionChanged) {
        super(name, action, resourcesTypes, descriptionChanged);
    }

    /**
     * Adds identityAttribute. The RADIUS CRUD constants and VIEW_RADIUS_ATTRIBUTE_VALUE are built
     * through this form with descriptionChanged false.
     */
    protected PermissionType(String name, String action, String[] resourcesTypes, boolean descriptionChanged,
            boolean identityAttribute) {
        super(name, action, resourcesTypes, descriptionChanged, identityAttribute);
    }

    /**
     * Adds grantOption. All six constants built here, the five link constants and
     * MANAGE_RADIUS_ATTRIBUTE_VALUE, pass descriptionChanged and identityAttribute as false and
     * grantOption as true.
     */
    protected PermissionType(String name, String action, String[] resourcesTypes, boolean descriptionChanged,
            boolean identityAttribute, boolean grantOption) {
        // The seventh superclass argument is always false. None of the constructors in this class
        // let a caller set it.
        super(name, action, resourcesTypes, descriptionChanged, identityAttribute, grantOption, false);
    }

}
