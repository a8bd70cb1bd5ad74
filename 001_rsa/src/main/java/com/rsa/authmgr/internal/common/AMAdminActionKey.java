/*
 * Defines a fixed catalog of AdminActionKey constants for administrative actions on principals,
 * tokens, agents, hosts, policies, RADIUS settings and similar objects, each built once while the
 * class initializes. Every constant gets a number equal to ACTION_KEY_BASE plus its own offset,
 * and the offsets run from 1 to 224 in declaration order, so the ids span 20001 to 20224. Each
 * constant's description string comes from passing a literal first through toScrambledChars and
 * then through unscramble, which XOR its characters with index-dependent masks and intern the
 * result. The @Description annotation on each field holds a title and message separately from that
 * string. The two private helpers keep no state and are called only from these field initializers.
 */
package com.rsa.authmgr.internal.common;

import com.rsa.common.Description;
import com.rsa.ims.logging.auditsys.AdminActionKey;

/**
 * Subclasses AdminActionKey but declares every constant with the base type, so callers handle
 * these keys through AdminActionKey and never need this class's own type.
 */
public class AMAdminActionKey extends AdminActionKey {

    /**
     * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape, so
     * adding constants does not by itself change it; changing this value makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7657235496216168029L;

    /**
     * Number preceding all of the action keys.
     */
    private static final int ACTION_KEY_BASE = 20000;

    /**
     * Id 20001 (20000 + 1), the lowest here; offsets start at 1, so the bare base value 20000 is
     * never used as an id.
     */
    @Description(title = "Create Principal", message = "")
    public static final AdminActionKey CREATE_AM_PRINCIPAL
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 1);

    /**
     * Id 20002; the offset goes up by exactly one per constant, so declaration order fixes each
     * number.
     */
    @Description(title = "Update Principal", message = "")
    public static final AdminActionKey UPDATE_AM_PRINCIPAL
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 2);

    /**
     * Id 20003, which closes the create, update and delete trio for principals at 20001 to 20003.
     */
    @Description(title = "Delete Principal", message = "")
    public static final AdminActionKey DELETE_AM_PRINCIPAL
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 3);

    /**
     * Id 20004.
     */
    @Description(title = "Read Principal Emergency Access Info", message = "")
    public static final AdminActionKey READ_AM_PRINCIPAL_EMERGENCY_ACCESS_INFO
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 4);

    /**
     * Id 20005; the field name runs its words together but still maps to offset 5.
     */
    @Description(title = "Clear Bad Passcodes", message = "")
    public static final AdminActionKey CLEARBADPASSCODES
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 5);

    /**
     * Id 20006, the offline half of the 20006 and 20007 pair for token emergency access reads.
     */
    @Description(title = "Read Token Offline Emergency Access Info", message = "")
    public static final AdminActionKey READ_AM_TOKEN_OFFLINE_EMERGENCY_ACCESS_INFO
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 6);

    /**
     * Id 20007, the online counterpart of 20006.
     */
    @Description(title = "Read Token Online Emergency Access Info", message = "")
    public static final AdminActionKey READ_AM_TOKEN_ONLINE_EMERGENCY_ACCESS_INFO
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 7);

    /**
     * Id 20008; its offline update counterpart sits much later, at 20044.
     */
    @Description(title = "Update Token Online Emergency Access Info", message = "")
    public static final AdminActionKey UPDATE_AM_TOKEN_ONLINE_EMERGENCY_ACCESS_INFO
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 8);

    /**
     * Id 20009, paired with the disable key at 20010.
     */
    @Description(title = "Enable Token", message = "")
    public static final AdminActionKey AM_TOKEN_ENABLED
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 9);

    /**
     * Id 20010, the disable half of the 20009 and 20010 pair.
     */
    @Description(title = "Disable Token", message = "")
    public static final AdminActionKey AM_TOKEN_DISABLED
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 10);

    /**
     * Id 20011.
     */
    @Description(title = "Clear Token Pin", message = "")
    public static final AdminActionKey AM_CLEAR_TOKEN_PIN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 11);

    /**
     * Id 20012.
     */
    @Description(title = "Set New Pin Mode", message = "")
    public static final AdminActionKey AM_SET_NEW_PIN_MODE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 12);

    /**
     * Id 20013.
     */
    @Description(title = "Reset Token Pin", message = "")
    public static final AdminActionKey AM_RESET_PIN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 13);

    /**
     * Id 20014, the first agent key; other agent keys are spread across 20017 to 20021 and 20057
     * to 20063.
     */
    @Description(title = "Create Agent", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_CREATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 14);

    /**
     * Id 20015, paired with the unassign key at 20016.
     */
    @Description(title = "Assign Fixed Passcode", message = "")
    public static final AdminActionKey AM_ASSIGN_FIXED_PASSCODE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 15);

    /**
     * Id 20016.
     */
    @Description(title = "Unassign Fixed Passcode", message = "")
    public static final AdminActionKey AM_UNASSIGN_FIXED_PASSCODE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 16);

    /**
     * Id 20017.
     */
    @Description(title = "Delete Agent", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_DELETE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 17);

    /**
     * Id 20018; the matching disable key is far away, at 20060.
     */
    @Description(title = "Enable Agent", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_ENABLE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 18);

    /**
     * Id 20019.
     */
    @Description(title = "Read Agent", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_READ
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 19);

    /**
     * Id 20020.
     */
    @Description(title = "Update Agent", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_UPDATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 20);

    /**
     * Id 20021.
     */
    @Description(title = "Link Agent and Agent Protocol Server List", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_LINK_APSLIST
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 21);

    @Description(title = "Add Server Node", message = "Administrator \u201C{0}\u201D attempted to add a server node with hostname \u201C{4}\u201D to the cluster")
    public static final AdminActionKey ADD_SERVER_NODE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 22);

    /**
     * Id 20023, the removal counterpart of 20022, with the same argument indices 0 and 4 in its
     * message.
     */
    @Description(title = "Remove Server Node", message = "Administrator \u201C{0}\u201D attempted to remove a server node with hostname \u201C{4}\u201D from the cluster")
    public static final AdminActionKey REMOVE_SERVER_NODE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 23);

    /**
     * Id 20024; this principal read key comes after the principal write keys at 20001 to 20003.
     */
    @Description(title = "Read Principal", message = "")
    public static final AdminActionKey READ_AM_PRINCIPAL
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 24);

    /**
     * Id 20025.
     */
    @Description(title = "Import Token", message = "")
    public static final AdminActionKey IMPORT_TOKEN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 25);

    /**
     * Id 20026, the first of the token create, update and delete run at 20026 to 20028.
     */
    @Description(title = "Create Token", message = "")
    public static final AdminActionKey CREATE_AM_TOKEN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 26);

    /**
     * Id 20027.
     */
    @Description(title = "Update Token", message = "")
    public static final AdminActionKey UPDATE_AM_TOKEN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 27);

    /**
     * Id 20028.
     */
    @Description(title = "Delete Token", message = "")
    public static final AdminActionKey DELETE_AM_TOKEN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 28);

    /**
     * Id 20029; the message uses argument indices 0 and 5, with 5 where the text names the
     * security domain.
     */
    @Description(title = "Search Token", message = "Administrator \u201C{0}\u201D attempted to search for tokens managed in security domain \u201C{5}\u201D")
    public static final AdminActionKey SEARCH_AM_TOKEN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 29);

    /**
     * Id 20030; the message is two literals joined with +, which still counts as a compile-time
     * constant, as annotation values must be.
     */
    @Description(title = "Get Next Available Token", message = "Administrator \u201C{0}\u201D attempted to get the " +
            "next available token managed in security domain \u201C{5}\u201D")
    public static final AdminActionKey NEXT_AVAILABLE_AM_TOKEN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 30);

    /**
     * Id 20031, followed by create at 20032 and update at 20033 for token attributes.
     */
    @Description(title = "Delete Token Attribute", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_ATTRIBUTE_DELETE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 31);

    /**
     * Id 20032.
     */
    @Description(title = "Create Token Attribute", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_ATTRIBUTE_CREATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 32);

    /**
     * Id 20033.
     */
    @Description(title = "Update Token Attribute", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_ATTRIBUTE_UPDATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 33);

    /**
     * Id 20034.
     */
    @Description(title = "Create Trusted Realm", message = "")
    public static final AdminActionKey AUTHMGR_CR_TRUSTED_REALM_CREATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 34);

    /**
     * Id 20035, the first of four CTKIP keys at 20035 to 20038.
     */
    @Description(title = "Create CTKIP Authcode", message = "")
    public static final AdminActionKey AUTHMGR_CTKIP_AUTHCODE_CREATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 35);

    /**
     * Id 20036.
     */
    @Description(title = "Delete CTKIP Authcode", message = "")
    public static final AdminActionKey AUTHMGR_CTKIP_AUTHCODE_DELETE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 36);

    /**
     * Id 20037.
     */
    @Description(title = "Read CTKIP Authcode", message = "")
    public static final AdminActionKey AUTHMGR_CTKIP_AUTHCODE_READ
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 37);

    /**
     * Id 20038.
     */
    @Description(title = "Manage CTKIP", message = "")
    public static final AdminActionKey AUTHMGR_CTKIP_MANAGEMENT
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 38);

    /**
     * Id 20039, paired with the passcode PIN-type key at 20040.
     */
    @Description(title = "Set Tokencode only", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_SET_TOKENCODE_ONLY_PINTYPE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 39);

    /**
     * Id 20040.
     */
    @Description(title = "Set Token Passcode Pin type", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_SET_PASSCODE_PINTYPE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 40);

    /**
     * Id 20041; a separate resynchronize token key exists at 20191.
     */
    @Description(title = "Sync Token", message = "")
    public static final AdminActionKey SYNC_TOKENS
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 41);

    /**
     * Id 20042, alongside the offline and online variants at 20006 and 20007.
     */
    @Description(title = "Read Token Emergency Access Info", message = "")
    public static final AdminActionKey READ_AM_TOKEN_EMERGENCY_ACCESS_INFO
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 42);

    /**
     * Id 20043.
     */
    @Description(title = "Read Token", message = "")
    public static final AdminActionKey READ_TOKEN
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 43);

    /**
     * Id 20044, the offline counterpart of the online update at 20008.
     */
    @Description(title = "Update Token Offline Emergency Access Info", message = "")
    public static final AdminActionKey UPDATE_AM_TOKEN_OFFLINE_EMERGENCY_ACCESS_INFO
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 44);

    /**
     * Id 20045, paired with the unlink key at 20046; a combined link-or-unlink key has its own id,
     * 20105.
     */
    @Description(title = "Link Token with Principal", message = "")
    public static final AdminActionKey AM_LINK_TOKEN_PRINCIPAL
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 45);

    /**
     * Id 20046.
     */
    @Description(title = "Unlink Token with Principal", message = "")
    public static final AdminActionKey AM_UNLINK_TOKEN_PRINCIPAL
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 46);

    /**
     * Id 20047.
     */
    @Description(title = "Search Token Statistics", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_STAT_SEARCH
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 47);

    /**
     * Id 20048, the first of offline authentication policy create, delete, read and update at
     * 20048 to 20051.
     */
    @Description(title = "Create Offline Authentication Policy", message = "")
    public static final AdminActionKey AUTHMGR_OFFLINE_AUTHN_POLICY_CREATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 48);

    /**
     * Id 20049.
     */
    @Description(title = "Delete Offline Authentication Policy", message = "")
    public static final AdminActionKey AUTHMGR_OFFLINE_AUTHN_POLICY_DELETE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 49);

    /**
     * Id 20050.
     */
    @Description(title = "Read Offline Authentication Policy", message = "")
    public static final AdminActionKey AUTHMGR_OFFLINE_AUTHN_POLICY_READ
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 50);

    /**
     * Id 20051.
     */
    @Description(title = "Update Offline Authentication Policy", message = "")
    public static final AdminActionKey AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 51);

    /**
     * Id 20052, the first of token policy create, update, delete and read at 20052 to 20055.
     */
    @Description(title = "Create Token Policy", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_POLICY_CREATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 52);

    /**
     * Id 20053.
     */
    @Description(title = "Update Token Policy", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_POLICY_UPDATE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 53);

    /**
     * Id 20054.
     */
    @Description(title = "Delete Token Policy", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_POLICY_DELETE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 54);

    /**
     * Id 20055.
     */
    @Description(title = "Read Token Policy", message = "")
    public static final AdminActionKey AUTHMGR_TOKEN_POLICY_READ
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 55);

    /**
     * Id 20056; the message is joined from two literals and uses argument index 0 only; a
     * migration-specific variant is at 20106.
     */
    @Description(title = "Insufficient Privilege", message = "Administrator \u201C{0}\u201D attempted  " +
            "an action having insufficient privileges")
    public static final AdminActionKey INSUFFICIENT_PRIVILEGE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 56);

    /**
     * Id 20057, a combined key that sits next to the separate link (20058) and unlink (20059)
     * keys, so all three numbers stay distinct.
     */
    @Description(title = "Link or Unlink Agent with Group", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_GROUP_LINK_UNLINK
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 57);

    /**
     * Id 20058.
     */
    @Description(title = "Link Agent with Group", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_GROUP_LINK
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 58);

    /**
     * Id 20059.
     */
    @Description(title = "UnLink Agent with Group", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_GROUP_UNLINK
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 59);

    /**
     * Id 20060, the disable counterpart of the enable key at 20018.
     */
    @Description(title = "Disable Agent", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_DISABLE
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 60);

    /**
     * Id 20061; a separate node secret file download key is at 20087.
     */
    @Description(title = "Agent Node Secret Export", message = "")
    public static final AdminActionKey AUTHMGR_NODE_SECRET_EXPORTED
        = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 61);

    /**
     * Id 20062.
     */
    @Description(title = "Move Agent", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_MOVED
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 62);

    /**
     * Id 20063.
     */
    @Description(title = "Clear Agent Node Secret", message = "")
    public static final AdminActionKey AUTHMGR_AGENT_CLEAR_NODESECRET
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 63);

    /**
     * Id 20064, the first agent protocol server key; the server keys continue at 20065 to 20069
     * and the list keys at 20070 to 20073.
     */
    @Description(title = "Lookup Agent Protocol Server", message = "")
    public static final AdminActionKey AUTHMGR_APS_LOOKUP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 64);

    /**
     * Id 20065; a separate config download key is at 20088.
     */
    @Description(title = "Generate Agent Protocol Server Config", message = "")
    public static final AdminActionKey AUTHMGR_APS_GENERATE_CONFIG
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 65);

    /**
     * Id 20066.
     */
    @Description(title = "Create Agent Protocol Server", message = "")
    public static final AdminActionKey AUTHMGR_APS_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 66);

    /**
     * Id 20067.
     */
    @Description(title = "Delete Agent Protocol Server", message = "")
    public static final AdminActionKey AUTHMGR_APS_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 67);

    /**
     * Id 20068.
     */
    @Description(title = "Update Agent Protocol Server", message = "")
    public static final AdminActionKey AUTHMGR_APS_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 68);

    /**
     * Id 20069.
     */
    @Description(title = "Lookup Agent Protocol Server by IP", message = "")
    public static final AdminActionKey AUTHMGR_APS_LOOKUP_BY_IP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 69);

    /**
     * Id 20070, the first of four list keys at 20070 to 20073.
     */
    @Description(title = "Create Agent Protocol Server List", message = "")
    public static final AdminActionKey AUTHMGR_APS_LIST_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 70);

    /**
     * Id 20071.
     */
    @Description(title = "Delete Agent Protocol Server List", message = "")
    public static final AdminActionKey AUTHMGR_APS_LIST_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 71);

    /**
     * Id 20072.
     */
    @Description(title = "Update Agent Protocol Server List", message = "")
    public static final AdminActionKey AUTHMGR_APS_LIST_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 72);

    /**
     * Id 20073.
     */
    @Description(title = "Lookup Agent Protocol Server List", message = "")
    public static final AdminActionKey AUTHMGR_APS_LIST_LOOKUP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 73);

    /**
     * Id 20074, the first host key; host keys run through 20080.
     */
    @Description(title = "Create Host", message = "")
    public static final AdminActionKey AUTHMGR_HOST_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 74);

    /**
     * Id 20075.
     */
    @Description(title = "Delete Host", message = "")
    public static final AdminActionKey AUTHMGR_HOST_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 75);

    /**
     * Id 20076; the next constant, 20077, carries the same title, so only the id tells the two
     * apart.
     */
    @Description(title = "Update Host", message = "")
    public static final AdminActionKey AUTHMGR_HOST_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 76);

    /**
     * Id 20077; a lookup key whose title matches AUTHMGR_HOST_UPDATE at 20076.
     */
    @Description(title = "Update Host", message = "")
    public static final AdminActionKey AUTHMGR_HOST_LOOKUP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 77);

    /**
     * Id 20078.
     */
    @Description(title = "Update Host By IP", message = "")
    public static final AdminActionKey AUTHMGR_HOST_LOOKUP_BY_IP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 78);

    /**
     * Id 20079.
     */
    @Description(title = "Update Host By IP Proxy", message = "")
    public static final AdminActionKey AUTHMGR_HOST_LOOKUP_BY_IPPROXY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 79);

    /**
     * Id 20080.
     */
    @Description(title = "Find Host Case Insensitive", message = "")
    public static final AdminActionKey AUTHMGR_HOST_FIND_INSENSITIVE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 80);

    /**
     * Id 20081, the first of four file keys at 20081 to 20084.
     */
    @Description(title = "Create File Data Administration", message = "")
    public static final AdminActionKey AUTHMGR_FILE_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 81);

    /**
     * Id 20082.
     */
    @Description(title = "Read File Data Administration", message = "")
    public static final AdminActionKey AUTHMGR_FILE_READ
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 82);

    /**
     * Id 20083.
     */
    @Description(title = "Delete File Data Administration", message = "")
    public static final AdminActionKey AUTHMGR_FILE_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 83);

    /**
     * Id 20084.
     */
    @Description(title = "Update File Data Administration", message = "")
    public static final AdminActionKey AUTHMGR_FILE_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 84);

     /**
      * Id 20085.
      */
     @Description(title = "Create Realm", message = "")
    public static final AdminActionKey AUTHMGR_REALM_ADD
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 85);

    /**
     * Id 20086.
     */
    @Description(title = "Offline Admin Policy Action", message = "")
    public static final AdminActionKey AUTHMGR_OFFLINE_ADMIN_POLICY_ACTION
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 86);

    /**
     * Id 20087, separate from the node secret export key at 20061.
     */
    @Description(title = "Download Agent Node Secret File", message = "")
    public static final AdminActionKey AUTH_NODE_SECRET_FILE_DOWNLOADED
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 87);

    /**
     * Id 20088, separate from the config generation key at 20065.
     */
    @Description(title = "Download Agent Protocol Server Config", message = "")
    public static final AdminActionKey AUTHMGR_SERVER_CONFIG_DOWNLOAD
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 88);

    /**
     * Id 20089.
     */
    @Description(title = "Export Soft Token", message = "")
    public static final AdminActionKey EXPORT_SOFT_TOKEN
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 89);

    /**
     * Id 20090; the message uses argument index 0 only and opens the security-domain predelete
     * group at 20090 to 20094.
     */
    @Description(title = "Validate Predelete", message = "Administrator \u201C{0}\u201D attempted to validate predeleted security domain properties")
    public static final AdminActionKey AUTHMGR_SD_PREDELETE_VALIDATION
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 90);

    /**
     * Id 20091.
     */
    @Description(title = "Delete Token attributes from Security Domain", message = "")
    public static final AdminActionKey AUTHMGR_REALM_PREDELETE_TOKEN_ATTR_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 91);

    /**
     * Id 20092.
     */
    @Description(title = "Delete Token from Security Domain", message = "")
    public static final AdminActionKey AUTHMGR_REALM_PREDELETE_TOKEN_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 92);

    /**
     * Id 20093.
     */
    @Description(title = "Delete Host from Security Domain", message = "")
    public static final AdminActionKey AUTHMGR_REALM_PREDELETE_HOST_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 93);

    /**
     * Id 20094, the last of the predelete group.
     */
    @Description(title = "Delete Agent from Security Domain", message = "")
    public static final AdminActionKey AUTHMGR_REALM_PREDELETE_AGENT_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 94);

    /**
     * Id 20095.
     */
    @Description(title = "Generate CTKIP Key", message = "")
    public static final AdminActionKey CTKIP_GENERATE_KEY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 95);

    /**
     * Id 20096; the message is joined from two literals and has no argument placeholders.
     */
    @Description(title = "Principal Never Logged In Report", message = "Attempting to generate a report for principals "
            + "who have never logged in using their tokens")
    public static final AdminActionKey AM_REPORT_GENERATE_PRINCIPAL_NEVER_LOGGED_IN
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 96);

    /**
     * Id 20097; the message has no argument placeholders.
     */
    @Description(title = "Lookup Security Domain for Reporting", message = "Looking up a security domain for reporting")
    public static final AdminActionKey AM_REPORT_SECDOMAIN_LOOKUP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 97);

    /**
     * Id 20098.
     */
    @Description(title = "Lookup Identity Source for Reporting", message = "Looking up an identity source for reporting")
    public static final AdminActionKey AM_REPORT_IDENTITY_LOOKUP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 98);

    /**
     * Id 20099, the association half of the pair with 20100 for offline authentication policies.
     */
    @Description(title = "Apply Offline Authentication Policy to Security Domain",
            message = "Applying an offline authentication policy to a security domain")
    public static final AdminActionKey SD_OAPOL_ASSOC
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 99);

    /**
     * Id 20100; despite the DISASSOC field name, the title and message describe applying the realm
     * default policy.
     */
    @Description(title = "Apply Realm Default Offline Authentication Policy to Security Domain",
            message = "Applying the realm default offline authentication policy to a security domain")
    public static final AdminActionKey SD_OAPOL_DISASSOC
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 100);

    /**
     * Id 20101, paired with 20102 for token policies in the same way as 20099 and 20100.
     */
    @Description(title = "Apply Token Policy to Security Domain",
            message = "Applying a token policy to a security domain")
    public static final AdminActionKey SD_TKNPOL_ASSOC
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 101);

    /**
     * Id 20102.
     */
    @Description(title = "Apply Realm Default Token Policy to Security Domain",
            message = "Applying the realm default token policy to a security domain")
    public static final AdminActionKey SD_TKNPOL_DISASSOC
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 102);

    /**
     * Id 20103.
     */
    @Description(title = "Generate Emergency Access Code", message = "")
    public static final AdminActionKey AM_TOKEN_GENERATE_ONLINE_EA
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 103);

    /**
     * Id 20104; the message uses argument index 0 only.
     */
    @Description(title = "Agent Protocol Server Synchronization", message = "Administrator \u201C{0}\u201D attempted to synchronize agent protocol servers")
    public static final AdminActionKey AUTHMGR_APS_SYNCHRONIZATION
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 104);

    /**
     * Id 20105, a combined key beside the separate link (20045) and unlink (20046) keys.
     */
    @Description(title = "Link or Unlink Token and Principal", message = "")
    public static final AdminActionKey LINK_UNLINK_TOKEN_PRINCIPAL
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 105);

    /**
     * Id 20106, a migration-specific variant of the insufficient privilege key at 20056, with a
     * message that uses argument index 0.
     */
    @Description(title = "Migration Inusfficient Privilege", message = "Administrator \u201C{0}\u201D does not have sufficient privileges to perform migration")
    public static final AdminActionKey MIGRATION_INSUFFICIENT_PRIVILEGE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 106);

    /**
     * Id 20107, the first of three group restricted access hours keys at 20107 to 20109.
     */
    @Description(title = "Create Time Restricted Access Hours", message = "")
    public static final AdminActionKey AUTHMGR_CREATE_GROUP_RESTRICTED_ACCESS_HOURS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 107);

    /**
     * Id 20108.
     */
    @Description(title = "Update Time Restricted Access Hours", message = "")
    public static final AdminActionKey AUTHMGR_UPDATE_GROUP_RESTRICTED_ACCESS_HOURS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 108);

    /**
     * Id 20109.
     */
    @Description(title = "Read Time Restricted Access Hours", message = "")
    public static final AdminActionKey AUTHMGR_READ_GROUP_RESTRICTED_ACCESS_HOURS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 109);

    /**
     * Id 20110, the first of the trusted user group keys at 20110 to 20116.
     */
    @Description(title = "Create Trusted User Group", message = "")
    public static final AdminActionKey TRUSTED_USER_GROUP_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 110);

    /**
     * Id 20111.
     */
    @Description(title = "Update Trusted User Group", message = "")
    public static final AdminActionKey TRUSTED_USER_GROUP_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 111);

    /**
     * Id 20112.
     */
    @Description(title = "Delete Trusted User Group", message = "")
    public static final AdminActionKey TRUSTED_USER_GROUP_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 112);

    /**
     * Id 20113.
     */
    @Description(title = "Lookup a Trusted User Group", message = "Administrator looked up a trusted user group")
    public static final AdminActionKey TRUSTED_USER_GROUP_READ
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 113);

    /**
     * Id 20114; the matching unlink key was added later at 20220, so the pair is not adjacent.
     */
    @Description(title = "Link a Trusted User Group to a Trusted User", message = "")
    public static final AdminActionKey TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 114);

    /**
     * Id 20115; its link counterpart sits at 20221.
     */
    @Description(title = "Unlink a Trusted User Group to an Agent", message = "")
    public static final AdminActionKey TRUSTED_USER_GROUP_AGENT_UNLINK
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 115);

    /**
     * Id 20116; the field name says link or unlink while the title names only linking, and the
     * message is joined from two literals.
     */
    @Description(title = "Link a Trusted User Group to a Profile", message = "Administrator linked a trusted user "
            + "group to a profile")
    public static final AdminActionKey TRUSTED_USER_GROUP_PROFILE_LINK_UNLINK
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 116);

    /**
     * Id 20117, the first of the trusted user create, update, delete and read keys at 20117 to
     * 20120.
     */
    @Description(title = "Create Trusted User", message = "")
    public static final AdminActionKey REMOTE_PRINCIPAL_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 117);

    /**
     * Id 20118.
     */
    @Description(title = "Update Trusted User", message = "")
    public static final AdminActionKey REMOTE_PRINCIPAL_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 118);

    /**
     * Id 20119.
     */
    @Description(title = "Delete Trusted User", message = "")
    public static final AdminActionKey REMOTE_PRINCIPAL_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 119);

    /**
     * Id 20120.
     */
    @Description(title = "Look up Trusted User", message = "")
    public static final AdminActionKey REMOTE_PRINCIPAL_READ
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 120);

    /**
     * Id 20121, the first of three time restricted access keys for groups at 20121 to 20123.
     */
    @Description(title = "Add Time Restricted Access to a Group", message = "")
    public static final AdminActionKey AM_TIME_RESTRICTED_ACCESS_ADD
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 121);

    /**
     * Id 20122.
     */
    @Description(title = "Update Time Restricted Access to a Group", message = "")
    public static final AdminActionKey AM_TIME_RESTRICTED_ACCESS_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 122);

    /**
     * Id 20123.
     */
    @Description(title = "Delete Time Restricted Access to a Group", message = "")
    public static final AdminActionKey AM_TIME_RESTRICTED_ACCESS_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 123);

    /**
     * Id 20124.
     */
    @Description(title = "Manage TokenType and SoftTokenDeviceType", message = "")
    public static final AdminActionKey AUTHMGR_TOKENTYPES_MANAGEMENT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 124);

    /**
     * Id 20125; the message uses argument index 0 only.
     */
    @Description(title = "Manage SelfServiceToken", message = "Administrator \u201C{0}\u201D attempted to manage SelfServiceToken")
    public static final AdminActionKey AUTHMGR_SELFSERVICETOKEN_MANAGEMENT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 125);

    /**
     * Id 20126, the first of four trusted user attribute keys at 20126 to 20129, each with a
     * message that has no placeholders.
     */
    @Description(title = "Create a Trusted User Attribute", message = "Administrator created a trusted user Attribute")
    public static final AdminActionKey REMOTE_PRINCIPAL_ATTR_VALUE_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 126);

    /**
     * Id 20127.
     */
    @Description(title = "Update a Trusted User Attribute", message = "Administrator updated a trusted User Attribute")
    public static final AdminActionKey REMOTE_PRINCIPAL_ATTR_VALUE_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 127);

    /**
     * Id 20128.
     */
    @Description(title = "Delete a Trusted User Attribute", message = "Administrator deleted a trusted user Attribute")
    public static final AdminActionKey REMOTE_PRINCIPAL_ATTR_VALUE_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 128);

    /**
     * Id 20129.
     */
    @Description(title = "Look up a Trusted User Attribute", message = "Administrator looked up a trusted user Attribute")
    public static final AdminActionKey REMOTE_PRINCIPAL_ATTR_VALUE_READ
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 129);

    /**
     * Id 20130, which opens the emergency access token code group running through 20136.
     */
    @Description(title = "Disabled emergency access", message = "")
    public static final AdminActionKey DISABLE_EMERGENCY_ACCESS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 130);

    /**
     * Id 20131, the fixed-code case; the one-time case is at 20132.
     */
    @Description(title = "Token marked as lost. Enabled emergency access fixed token code.", message = "")
    public static final AdminActionKey ENABLED_EA_FIXED_TOKENCODE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 131);

    /**
     * Id 20132.
     */
    @Description(title = "Token marked as lost. Enabled emergency access one time token code.", message = "")
    public static final AdminActionKey ENABLED_EA_ONE_TIME_TOKENCODE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 132);

    /**
     * Id 20133, an update, paired with 20134 for one-time codes.
     */
    @Description(title = "Updated emergency access fixed token code.", message = "")
    public static final AdminActionKey UPDATE_EA_FIXED_TOKENCODE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 133);

    /**
     * Id 20134.
     */
    @Description(title = "Updated emergency access one time token code.", message = "")
    public static final AdminActionKey UPDATE_EA_ONE_TIME_TOKENCODE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 134);

    /**
     * Id 20135, a generation key, paired with 20136 for one-time codes.
     */
    @Description(title = "Generated emergency access fixed token code.", message = "")
    public static final AdminActionKey GENERATED_EA_FIXED_TOKENCODE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 135);

    /**
     * Id 20136; downloading the generated one-time code to a file has its own key at 20219.
     */
    @Description(title = "Generated emergency access one time token code.", message = "")
    public static final AdminActionKey GENERATED_EA_ONE_TIME_TOKENCODE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 136);

    /**
     * Id 20137; the message is joined from two literals and has no placeholders.
     */
    @Description(title = "Link a Trusted User Group to a Time Restricted Access Hours", message = "Administrator linked a trusted user group "
            + "to a time restricted access hours")
    public static final AdminActionKey TRUSTED_USER_GROUP_TIME_RESTRICTED_ACCESS_HOURS_LINK_UNLINK
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 137);

    /**
     * Id 20138, paired with the unlink key at 20139.
     */
    @Description(title = "Link Software Token with Software Token Device Type Definition", message = "")
    public static final AdminActionKey AM_LINK_SOFT_TOKEN_DEVICE_TYPE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 138);

    /**
     * Id 20139.
     */
    @Description(title = "Unlink Software Token from Software Token Device Type Definition", message = "")
    public static final AdminActionKey AM_UNLINK_SOFT_TOKEN_DEVICE_TYPE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 139);

    /**
     * Id 20140, paired with the turn-off key at 20141; the message uses argument index 0.
     */
    @Description(title = "Turn on the database recovery mode for event-based tokens", message = "Administrator \u201C{0}\u201D attempted to turn on event token database recovery mode ")
    public static final AdminActionKey AM_TURN_ON_EVENTTOKEN_DB_RECOVERY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 140);

    /**
     * Id 20141.
     */
    @Description(title = "Turn off the database recovery mode for event-based tokens", message = "Administrator \u201C{0}\u201D attempted to turn off event token database recovery mode ")
    public static final AdminActionKey AM_TURN_OFF_EVENTTOKEN_DB_RECOVERY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 141);

    /**
     * Id 20142, the first of four RADIUS attribute definition keys at 20142 to 20145, each with a
     * message that uses argument index 0.
     */
    @Description(title = "Create new RADIUS Attribute Definition", message = "Administrator \u201C{0}\u201D attempted to create a new RADIUS Attribute Definition ")
    public static final AdminActionKey AM_RADIUS_ATTRDEF_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 142);

    /**
     * Id 20143.
     */
    @Description(title = "Update a RADIUS Attribute Definition", message = "Administrator \u201C{0}\u201D attempted to update a RADIUS Attribute Definition ")
    public static final AdminActionKey AM_RADIUS_ATTRDEF_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 143);

    /**
     * Id 20144.
     */
    @Description(title = "Delete a RADIUS Attribute Definition", message = "Administrator \u201C{0}\u201D attempted to delete a RADIUS Attribute Definition ")
    public static final AdminActionKey AM_RADIUS_ATTRDEF_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 144);

    /**
     * Id 20145.
     */
    @Description(title = "View RADIUS Attribute Definition", message = "Administrator \u201C{0}\u201D attempted to view a RADIUS Attribute Definition ")
    public static final AdminActionKey AM_RADIUS_ATTRDEF_READ
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 145);

    /**
     * Id 20146.
     */
    @Description(title = "Distribute Soft Token through CT-KIP", message = "")
    public static final AdminActionKey DISTRIBUTE_SOFT_TOKEN_CTKIP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 146);

    /**
     * Id 20147, paired with the disable key at 20148.
     */
    @Description(title = "Enabled Principal for On-Demand Authentication", message = "")
    public static final AdminActionKey AM_ENABLE_PRINCIPAL_FOR_SMS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 147);

    /**
     * Id 20148.
     */
    @Description(title = "Disabled Principal for On-Demand Authentication", message = "")
    public static final AdminActionKey AM_DISABLE_PRINCIPAL_FOR_SMS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 148);

    /**
     * Id 20149.
     */
    @Description(title = "Manage RADIUS Attribute Values", message = "")
    public static final AdminActionKey AM_RADIUS_ATTRVAL_MANAGE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 149);

    /**
     * Id 20150.
     */
    @Description(title = "Updated On-Demand Authentication Attributes for Principal", message = "")
    public static final AdminActionKey AM_UPDATE_SMS_FOR_PRINCIPAL
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 150);

    /**
     * Id 20151.
     */
    @Description(title = "Manage On-Demand Authenticator", message = "")
    public static final AdminActionKey MANAGE_SMS_AUTHENTICATOR
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 151);

    /**
     * Id 20152.
     */
    @Description(title = "Update On-Demand PIN", message = "")
    public static final AdminActionKey MANAGE_SMS_PIN
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 152);

    /**
     * Id 20153; the message uses argument index 0 only.
     */
    @Description(title = "Import Software Token Device Definition", message = "Administrator \u201C{0}\u201D attempted to import new software token device definition package file")
    public static final AdminActionKey IMPORT_SOFT_TOKEN_DEVICE_TYPE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 153);

    /**
     * Id 20154; the title and message hold identical text.
     */
    @Description(title = "AM61 Migrated log message", message = "AM61 Migrated log message")
    public static final AdminActionKey AM61_MIGRATED_LOG_MESSAGE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 154);
    
    /**
     * Id 20155; the PUK keys at 20222, 20223 and 20224 share this title, so only the id tells the
     * four apart.
     */
    @Description(title = "Manage Pin Unlock Key (PUK)", message = "")
    public static final AdminActionKey MANAGE_PUK_LOOKUP
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 155);

    /**
     * Id 20156, the first of four token attribute definition keys at 20156 to 20159, each with a
     * message that uses argument index 0.
     */
    @Description(title = "Create new Token Attribute Definition", message = "Administrator \u201C{0}\u201D attempted to create a new Token Attribute Definition ")
    public static final AdminActionKey AM_TOKEN_ATTRDEF_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 156);

    /**
     * Id 20157.
     */
    @Description(title = "Update a Token Attribute Definition", message = "Administrator \u201C{0}\u201D attempted to update a Token Attribute Definition ")
    public static final AdminActionKey AM_TOKEN_ATTRDEF_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 157);

    /**
     * Id 20158.
     */
    @Description(title = "Delete a Token Attribute Definition", message = "Administrator \u201C{0}\u201D attempted to delete a Token Attribute Definition ")
    public static final AdminActionKey AM_TOKEN_ATTRDEF_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 158);

    /**
     * Id 20159.
     */
    @Description(title = "View Token Attribute Definition", message = "Administrator \u201C{0}\u201D attempted to view a Token Attribute Definition ")
    public static final AdminActionKey AM_TOKEN_ATTRDEF_READ
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 159);

    /**
     * Id 20160; the message uses argument indices 0 and 5, with 5 placed where the text names the
     * security domain.
     */
    @Description(title = "Create Realm Settings", message = "Administrator \u201C{0}\u201D attempted to create Realm Settings for security domain \u201C{5}\u201D")
    public static final AdminActionKey REALM_SETTINGS_CREATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 160);

    /**
     * Id 20161, with the same argument indices 0 and 5 as 20160.
     */
    @Description(title = "Delete Realm Settings", message = "Administrator \u201C{0}\u201D attempted to delete Realm Settings for security domain \u201C{5}\u201D")
    public static final AdminActionKey REALM_SETTINGS_DELETE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 161);

    /**
     * Id 20162.
     */
    @Description(title = "Update Realm Settings", message = "")
    public static final AdminActionKey REALM_SETTINGS_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 162);

    /**
     * Id 20163, with argument indices 0 and 5.
     */
    @Description(title = "Lookup Realm Settings", message = "Administrator \u201C{0}\u201D attempted to look up Realm Settings for security domain \u201C{5}\u201D")
    public static final AdminActionKey REALM_SETTINGS_READ
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 163);

    /**
     * Id 20164, the first of four RADIUS client keys at 20164 to 20167.
     */
    @Description(title = "Create RADIUS Client", message = "")
    public static final AdminActionKey AM_RADIUS_CREATE_CLIENT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 164);

    /**
     * Id 20165.
     */
    @Description(title = "View RADIUS Client", message = "")
    public static final AdminActionKey AM_RADIUS_VIEW_CLIENT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 165);

    /**
     * Id 20166.
     */
    @Description(title = "Update RADIUS Client", message = "")
    public static final AdminActionKey AM_RADIUS_UPDATE_CLIENT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 166);

    /**
     * Id 20167.
     */
    @Description(title = "Delete RADIUS Client", message = "")
    public static final AdminActionKey AM_RADIUS_DELETE_CLIENT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 167);

    /**
     * Id 20168, the first of four RADIUS profile keys at 20168 to 20171.
     */
    @Description(title = "Create RADIUS Profile", message = "")
    public static final AdminActionKey AM_RADIUS_CREATE_PROFILE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 168);

    /**
     * Id 20169.
     */
    @Description(title = "View RADIUS Profile", message = "")
    public static final AdminActionKey AM_RADIUS_VIEW_PROFILE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 169);

    /**
     * Id 20170.
     */
    @Description(title = "Update RADIUS Profile", message = "")
    public static final AdminActionKey AM_RADIUS_UPDATE_PROFILE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 170);

    /**
     * Id 20171.
     */
    @Description(title = "Delete RADIUS Profile", message = "")
    public static final AdminActionKey AM_RADIUS_DELETE_PROFILE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 171);

    /**
     * Id 20172, the first of four RADIUS server keys at 20172 to 20175.
     */
    @Description(title = "Create RADIUS Server", message = "")
    public static final AdminActionKey AM_RADIUS_CREATE_SERVER
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 172);

    /**
     * Id 20173.
     */
    @Description(title = "View RADIUS Server", message = "")
    public static final AdminActionKey AM_RADIUS_VIEW_SERVER
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 173);

    /**
     * Id 20174.
     */
    @Description(title = "Update RADIUS Server", message = "")
    public static final AdminActionKey AM_RADIUS_UPDATE_SERVER
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 174);

    /**
     * Id 20175.
     */
    @Description(title = "Delete RADIUS Server", message = "")
    public static final AdminActionKey AM_RADIUS_DELETE_SERVER
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 175);

    /**
     * Id 20176; the field name says policy while the title says realm settings, and keys 20176 to
     * 20179 follow the same pattern.
     */
    @Description(title = "Create RADIUS Realm Settings", message = "")
    public static final AdminActionKey AM_RADIUS_CREATE_POLICY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 176);

    /**
     * Id 20177.
     */
    @Description(title = "View RADIUS Realm Settings", message = "")
    public static final AdminActionKey AM_RADIUS_VIEW_POLICY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 177);

    /**
     * Id 20178.
     */
    @Description(title = "Update RADIUS Realm Settings", message = "")
    public static final AdminActionKey AM_RADIUS_UPDATE_POLICY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 178);

    /**
     * Id 20179.
     */
    @Description(title = "Delete RADIUS Realm settings", message = "")
    public static final AdminActionKey AM_RADIUS_DELETE_POLICY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 179);

    /**
     * Id 20180; the assign keys are at 20180 and 20181, and the matching unassign keys are at
     * 20182 and 20183.
     */
    @Description(title = "Assign RADIUS Profile to Agent", message = "")
    public static final AdminActionKey AM_RADIUS_LINK_PROFILE_AGENT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 180);

    /**
     * Id 20181.
     */
    @Description(title = "Assign RADIUS Profile to Principal", message = "")
    public static final AdminActionKey AM_RADIUS_LINK_PROFILE_PRINCIPAL
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 181);

    /**
     * Id 20182.
     */
    @Description(title = "Unassign RADIUS Profile from Agent", message = "")
    public static final AdminActionKey AM_RADIUS_UNLINK_PROFILE_AGENT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 182);

    /**
     * Id 20183.
     */
    @Description(title = "Unassign RADIUS Profile from Principal", message = "")
    public static final AdminActionKey AM_RADIUS_UNLINK_PROFILE_PRINCIPAL
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 183);

    /**
     * Id 20184; the message uses argument indices 0 and 5.
     */
    @Description(title = "Publish Replication", message = "Administrator \u201C{0}\u201D attempted to publish RADIUS replication data in security domain \u201C{5}\u201D")
    public static final AdminActionKey AM_RADIUS_REPLICATION_PUBLISH
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 184);

    /**
     * Id 20185, with argument indices 0 and 5.
     */
    @Description(title = "Notify Server for Replication", message = "Administrator \u201C{0}\u201D attempted to force RADIUS replication in security domain \u201C{5}\u201D")
    public static final AdminActionKey AM_RADIUS_REPLICATION_NOTIFY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 185);

    /**
     * Id 20186, paired with the unassign key for principal aliases at 20187.
     */
    @Description(title = "Assign RADIUS Profile to Principal Alias", message = "")
    public static final AdminActionKey AM_RADIUS_LINK_PROFILE_PRINCIPAL_ALIAS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 186);

    /**
     * Id 20187.
     */
    @Description(title = "Unassign RADIUS Profile from Principal Alias", message = "")
    public static final AdminActionKey AM_RADIUS_UNLINK_PROFILE_PRINCIPAL_ALIAS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 187);

    /**
     * Id 20188; the message uses argument indices 0 and 5, with 5 where the text names the realm.
     */
    @Description(title = "Update On-Demand Configuration", message = "Administrator \u201C{0}\u201D attempted to update On-Demand configuration in realm \u201C{5}\u201D")
    public static final AdminActionKey AM_ON_DEMAND_CONFIGURATION_UPDATE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 188);

    /**
     * Id 20189; the message uses argument index 0 only.
     */
    @Description(title = "Read Activity Monitor", message = "Administrator \u201C{0}\u201D attempted to read activity monitor")
    public static final AdminActionKey AM_ACTIVITY_MONITOR_READ
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 189);

    /**
     * Id 20190; unlike most messages, this one has no index 0 and uses only indices 4 and 11.
     */
    @Description(title = "Test SMS Provider Integration", message = "Attempted to transmit text message to \u201C{4}\u201D to test integration with provider \u201C{11}\u201D")
    public static final AdminActionKey TRANSMIT_TEST_TXT_MSG_SMS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 190);

    /**
     * Id 20191, separate from the token sync key at 20041.
     */
    @Description(title = "Resynchronize Token", message = "")
    public static final AdminActionKey RESYNC_AM_TOKEN
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 191);

    /**
     * Id 20192, which opens the auto-registration settings at 20192 to 20196; the disable key was
     * added later at 20215.
     */
    @Description(title = "Enable Agent Auto-registration", message = "Administrator \u201C{0}\u201D enabled Agent Auto-registration")
    public static final AdminActionKey AM_APS_AUTO_REG_ENABLED
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 192);

    /**
     * Id 20193.
     */
    @Description(title = "Agent Auto-registratrion Default Realm", message = "Administrator \u201C{0}\u201D updated Agent Auto-registration's Default Realm")
    public static final AdminActionKey AM_APS_AUTO_REG_DEFAULT_REALM
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 193);

    /**
     * Id 20194.
     */
    @Description(title = "Agent Auto-registratrion Protocol", message = "Administrator \u201C{0}\u201D updated Agent Auto-registratrion Protocol")
    public static final AdminActionKey AM_APS_AUTO_REG_PROTOCOL
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 194);

    /**
     * Id 20195.
     */
    @Description(title = "Agent Auto-registratrion Service name", message = "Administrator \u201C{0}\u201D updated Agent Auto-registratrion Service name")
    public static final AdminActionKey AM_APS_AUTO_REG_SVC_NAME
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 195);

    /**
     * Id 20196.
     */
    @Description(title = "Agent Auto-registratrion port number", message = "Administrator \u201C{0}\u201D updated Agent Auto-registration port number")
    public static final AdminActionKey AM_APS_AUTO_REG_PORT_NUMBER
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 196);

    /**
     * Id 20197, the first of the EAP32 settings keys at 20197 to 20202, each with a message that
     * uses argument index 0.
     */
    @Description(title = "EAP32 minimun pepper length", message = "Administrator \u201C{0}\u201D updated EAP32 minimum pepper length")
    public static final AdminActionKey AM_EAP32_PEPPER_MIN
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 197);

    /**
     * Id 20198.
     */
    @Description(title = "EAP32 maximum pepper length", message = "Administrator \u201C{0}\u201D updated EAP32 maximum pepper length")
    public static final AdminActionKey AM_EAP32_PEPPER_MAX
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 198);

    /**
     * Id 20199.
     */
    @Description(title = "EAP32 pepper lifetime", message = "Administrator \u201C{0}\u201D updated EAP32 pepper lifetime")
    public static final AdminActionKey AM_EAP32_PEPPER_LIFETIME
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 199);

    /**
     * Id 20200, reached because offsets continue past 100 with no gap or reset.
     */
    @Description(title = "EAP32 pepper refresh interval", message = "Administrator \u201C{0}\u201D updated EAP32 pepper refresh interval")
    public static final AdminActionKey AM_EAP32_PEPPER_REFRESH
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 200);

    /**
     * Id 20201.
     */
    @Description(title = "EAP32 minimum iteration count ", message = "Administrator \u201C{0}\u201D updated EAP32 minimum iteration count")
    public static final AdminActionKey AM_EAP32_ITERATION_COUNT_MIN
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 201);

    /**
     * Id 20202.
     */
    @Description(title = "EAP32 maximum iteration count", message = "Administrator \u201C{0}\u201D updated EAP32 maximum iteration count")
    public static final AdminActionKey AM_EAP32_ITERATION_COUNT_MAX
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 202);

    /**
     * Id 20203; the message is two constant literals joined with +, which an annotation value
     * allows.
     */
    @Description(title = "Event Token db recovery start on", message = "Administrator \u201C{0}\u201D updated Event Token db recovery start"
            + "on date")
    public static final AdminActionKey AM_EVENT_TOKEN_DB_RECOVERY_START_ON
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 203);

    /**
     * Id 20204; its disable counterpart is at 20216.
     */
    @Description(title = "Enable Event Token db recovery", message = "Administrator \u201C{0}\u201D enabled Event Token db recovery")
    public static final AdminActionKey AM_EVENT_TOKEN_DB_RECOVERY_ENABLED
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 204);

    /**
     * Id 20205, joined from two literals in the same way as 20203.
     */
    @Description(title = "Event Token db recovery end on", message = "Administrator \u201C{0}\u201D updated Event Token db recovery end"
            + "on date")
    public static final AdminActionKey AM_EVENT_TOKEN_DB_RECOVERY_END_ON
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 205);

    /**
     * Id 20206, paired with the address key at 20207.
     */
    @Description(title = "CTKIP Service Server URL", message = "Administrator \u201C{0}\u201D updated CTKIP Service Server URL")
    public static final AdminActionKey AM_CTKIP_SERVICE_SERVER_URL
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 206);

    /**
     * Id 20207.
     */
    @Description(title = "CTKIP Service Server address", message = "Administrator \u201C{0}\u201D updated CTKIP Service Server address")
    public static final AdminActionKey AM_CTKIP_SERVICE_SERVER_ADDRESS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 207);

    /**
     * Id 20208, the first of three offline auth service settings at 20208 to 20210.
     */
    @Description(title = "Offline Auth Service protocol", message = "Administrator \u201C{0}\u201D updated Offline Auth Service protocol")
    public static final AdminActionKey AM_OFFLINE_AUTH_SVC_PROTOCOL
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 208);

    /**
     * Id 20209.
     */
    @Description(title = "Offline Auth Port number", message = "Administrator \u201C{0}\u201D updated Offline Auth Port number")
    public static final AdminActionKey AM_OFFLINE_AUTH_PORT_NUMBER
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 209);

    /**
     * Id 20210.
     */
    @Description(title = "Offline Auth Service name", message = "Administrator \u201C{0}\u201D updated Offline Auth Service name")
    public static final AdminActionKey AM_OFFLINE_AUTH_SVC_NAME
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 210);

    /**
     * Id 20211, the first of three APS authentication settings at 20211 to 20213.
     */
    @Description(title = "APS Authentication service protocol", message = "Administrator \u201C{0}\u201D updated Authentication service protocol")
    public static final AdminActionKey AM_APS_AUTH_SVC_PROTOCOL
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 211);

    /**
     * Id 20212.
     */
    @Description(title = "APS Authentication port number", message = "Administrator \u201C{0}\u201D updated Authentication port number")
    public static final AdminActionKey AM_APS_PORT_NUMBER
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 212);

    /**
     * Id 20213.
     */
    @Description(title = "APS Authentication client response delay", message = "Administrator \u201C{0}\u201D updated  Authentication client response delay")
    public static final AdminActionKey AM_APS_CLIENT_RESPONSE_DELAY
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 213);

    /**
     * Id 20214; unlike the other settings keys it records a failed update, and its message uses
     * argument index 0.
     */
    @Description(title = "Failed to update AM configuration", message = "Administrator \u201C{0}\u201D failed to update AM configuration ")
    public static final AdminActionKey AM_CONFIGURATION_UPDATE_FAILED
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 214);

    /**
     * Id 20215, the counterpart of the enable key at 20192.
     */
    @Description(title = "Disable Agent Auto-registration", message = "Administrator \u201C{0}\u201D disabled Agent Auto-registration")
    public static final AdminActionKey AM_APS_AUTO_REG_DISABLED
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 215);

    /**
     * Id 20216, the counterpart of the enable key at 20204.
     */
    @Description(title = "Disable Event Token db recovery", message = "Administrator \u201C{0}\u201D disabled Event Token db recovery")
    public static final AdminActionKey AM_EVENT_TOKEN_DB_RECOVERY_DISABLED
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 216);

    /**
     * Id 20217.
     */
    @Description(title = "Activate Business Continuity", message = "")
    public static final AdminActionKey ACTIVATE_BCO
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 217);

    /**
     * Id 20218; the message uses argument index 0 only.
     */
    @Description(title = "Manage NTLM2UPN mappings", message = "Administrator \u201C{0}\u201D attempted to manage(add/delete/update) NTLM2UPN mappings")
    public static final AdminActionKey MANAGE_NTLM2UPN_MAPPINGS
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 218);

    /**
     * Id 20219; the message has no placeholders.
     */
    @Description(title = "File Download", message = "Downloaded Generated emergency access one time token code to file.")
    public static final AdminActionKey DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 219);

    /**
     * Id 20220, the unlink counterpart of 20114.
     */
    @Description(title = "Unlink a Trusted User Group to a Trusted User", message = "")
    public static final AdminActionKey TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 220);

    /**
     * Id 20221, the link counterpart of 20115.
     */
    @Description(title = "Link a Trusted User Group to an Agent", message = "")
    public static final AdminActionKey TRUSTED_USER_GROUP_AGENT_LINK
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 221);

    /**
     * Id 20222; it shares its title with 20155, 20223 and 20224.
     */
    @Description(title = "Manage Pin Unlock Key (PUK)", message = "")
    public static final AdminActionKey MANAGE_PUK_IGNORE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 222);

    /**
     * Id 20223.
     */
    @Description(title = "Manage Pin Unlock Key (PUK)", message = "")
    public static final AdminActionKey MANAGE_PUK_REPLACE
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 223);

    /**
     * Id 20224, the highest offset, so the next key appended would take ACTION_KEY_BASE + 225;
     * reusing an offset would give two keys the same number.
     */
    @Description(title = "Manage Pin Unlock Key (PUK)", message = "")
    public static final AdminActionKey MANAGE_PUK_IMPORT
            = new AMAdminActionKey(unscramble(toScrambledChars("")), ACTION_KEY_BASE + 224);

    /**
     * Protected, so only subclasses and classes in this package can mint further keys; each static
     * field above calls it exactly once during class initialization, in declaration order.
     */
    protected AMAdminActionKey(String description, int id) {
        // Hands the description and number to AdminActionKey unchanged; this class adds no
        // instance state of its own.
        super(description, id);

    }

    /**
     * Turns a scrambled string into its characters; a one-character string is pre-masked here.
     */
    private static char[] toScrambledChars(String s) {
        // toCharArray returns a new array, so the in-place changes here and in unscramble never
        // touch the string passed in.
        char[] chars = s.toCharArray();
        // Only an input of exactly one character gets this extra step; longer inputs and
        // zero-length ones pass through untouched.
        if (chars.length == 1) {
            // 0x73 equals 115, the same value as the index-4 mask in unscramble; because index 0
            // then gets mask 92, a lone character c ends up as c ^ 0x73 ^ 92.
            chars[0] ^= 0x73;
        }
        // The caller passes this same array straight to unscramble, which rewrites it in place.
        return chars;
    }

    /**
     * XORs each character with a five-value repeating mask and interns the result.
     */
    private static String unscramble(char[] chars) {
        // Works in place on the array it is given; each element depends only on its own value and
        // index, so the order of the loop does not matter.
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int mask;
            // The mask repeats every five positions: index 7 gives 7 % 5 = 2, so mask 17, and
            // index 5 wraps back to 92.
            switch (i % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 31;
                    break;
                // Only remainder 4 reaches here, since i is never negative and i % 5 therefore
                // lies between 0 and 4.
                default:
                    mask = 115;
                    break;
            }
            // Every mask is below 128, so XOR alters at most the low seven bits and the cast to
            // char loses nothing; for example 'A' (65) at index 0 gives 65 ^ 92 = 29, and XOR with
            // the same mask again restores 65.
            chars[i] = (char) (c ^ mask);
        }
        // new String copies the array, and intern returns the pooled instance, so keys whose
        // descriptions come out equal share one String object.
        return new String(chars).intern();
    }

}
