/*
 * Defines, in one place, the string keys used for report text. Each public constant holds a key
 * whose value is exactly its own field name, and its Description annotation carries the matching
 * human-readable title or sentence. The keys fall into groups: token types, token algorithms, PIN
 * modes, replacement status, boolean labels, a resource bundle name, report titles and
 * descriptions, On-Demand and RADIUS reports, and report parameter labels. The constants are plain
 * String values rather than instances of this class, so they can be read without creating any enum
 * instance. The class itself only extends the commons-lang Enum base and passes a name up through
 * its one constructor.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.common.Description;
import org.apache.commons.lang.enums.Enum;

public final class AMReportKey extends Enum {
    /**
     * Fixes the serialization identity that comes from the Serializable commons-lang Enum base, so
     * serialized instances stay readable after recompiling; changing this value makes forms
     * serialized earlier incompatible.
     */
    private static final long serialVersionUID = 8981943082516828333L;

    /**
     * Token type keys use the TOKEN_TYPE_ prefix, and each value repeats its field name with the
     * same spelling. Any lookup must therefore use "TOKEN_TYPE_CRYTPO" exactly as written, while
     * only the title reads "Crypto".
     */
    @Description(title = "Crypto")
    public static final String TOKEN_TYPE_CRYTPO = "TOKEN_TYPE_CRYTPO";

    @Description(title = "Key Fob")
    public static final String TOKEN_TYPE_KEYFOB = "TOKEN_TYPE_KEYFOB";

    @Description(title = "Modem")
    public static final String TOKEN_TYPE_MODEM = "TOKEN_TYPE_MODEM";

    @Description(title = "PINPad")
    public static final String TOKEN_TYPE_PINPAD = "TOKEN_TYPE_PINPAD";

    @Description(title = "Proteus")
    public static final String TOKEN_TYPE_PROTEUS = "TOKEN_TYPE_PROTEUS";

    @Description(title = "Smart Card")
    public static final String TOKEN_TYPE_SMARTCARD = "TOKEN_TYPE_SMARTCARD";

    @Description(title = "Software")
    public static final String TOKEN_TYPE_SOFTWARE = "TOKEN_TYPE_SOFTWARE";

    @Description(title = "Standard Card")
    public static final String TOKEN_TYPE_STANDARD = "TOKEN_TYPE_STANDARD";

    /**
     * The key suffix and the title differ here: the key ends in USBCOSMO but the title is SID800,
     * so a search by the displayed label will not find this key.
     */
    @Description(title = "SID800")
    public static final String TOKEN_TYPE_USBCOSMO = "TOKEN_TYPE_USBCOSMO";

    /**
     * FLEXCARD is shown as "Display Card", another case where the key suffix does not match the
     * title text.
     */
    @Description(title = "Display Card")
    public static final String TOKEN_TYPE_FLEXCARD = "TOKEN_TYPE_FLEXCARD";

    /**
     * Algorithm keys carry no TOKEN_TYPE_ prefix, and their values still equal their field names.
     * AES_TIME uses an underscore, while its title AES-TIME uses a hyphen.
     */
    @Description(title = "AES-TIME")
    public static final String AES_TIME = "AES_TIME";

    @Description(title = "PRNG")
    public static final String PRNG = "PRNG";

    @Description(title = "AES-EVENT")
    public static final String AES_EVENT = "AES_EVENT";

    /**
     * PIN mode keys give three choices. The key and title need not match: PIN_TYPE_PINCODE is
     * titled "PIN Only", not "PIN Code".
     */
    @Description(title = "Tokencode Only")
    public static final String PIN_TYPE_TOKENCODE_ONLY = "PIN_TYPE_TOKENCODE_ONLY";

    @Description(title = "PIN Only")
    public static final String PIN_TYPE_PINCODE = "PIN_TYPE_PINCODE";

    @Description(title = "Passcode")
    public static final String PIN_TYPE_PASSCODE = "PIN_TYPE_PASSCODE";

    /**
     * The three replacement-status keys label a token as having no replacement, having one, or
     * being one itself.
     */
    @Description(title = "No Replacement")
    public static final String HAS_NO_REPLACEMENT = "HAS_NO_REPLACEMENT";

    @Description(title = "Has Replacement")
    public static final String HAS_REPLACEMENT = "HAS_REPLACEMENT";

    @Description(title = "Is A Replacement")
    public static final String IS_REPLACEMENT = "IS_REPLACEMENT";

    /**
     * TRUE and FALSE are String keys whose values are the upper-case words, with upper-case
     * titles; they are not Boolean values.
     */
    @Description(title = "TRUE")
    public static final String TRUE = "TRUE";

    @Description(title = "FALSE")
    public static final String FALSE = "FALSE";

    /**
     * Unlike the label keys around it, this title describes a resource bundle name. The constant's
     * value is still only its own field name, not the bundle name.
     */
    @Description(title = "Authentication Manager default report resouce bundle name")
    public static final String AM_REPORT_RESOURCE_BUNDLE = "AM_REPORT_RESOURCE_BUNDLE";
    
    /***************************************
     * Keys for the report title/descriptions
     ***************************************/
    @Description(title = "Users with tokens set to online emergency access tokencode")
    public static final String LOST_TOKEN_REPORT_SUB_TITLE = "LOST_TOKEN_REPORT_SUB_TITLE";

    /**
     * Report keys mostly come in pairs: a title or subtitle key, then a _DESC key whose annotation
     * holds a full sentence describing the report. The title half is named in several ways
     * (_SUB_TITLE, _TITLE, _SUBTITLE, _TEMPLATE), so pairs cannot be matched by suffix alone; they
     * share everything before the suffix only loosely, as LOST_TOKEN_REPORT_SUB_TITLE and
     * LOST_TOKEN_REPORT_DESC show.
     */
    @Description(title = "This report shows all users who have tokens with online emergency access tokencodes.")
    public static final String LOST_TOKEN_REPORT_DESC = "LOST_TOKEN_REPORT_DESC";

    @Description(title = "Users Never Logged in with Tokens")
    public static final String PRINCIPAL_NEVER_LOGGED_IN_TITLE = "PRINCIPAL_NEVER_LOGGED_IN_TITLE";

    @Description(title = "This report lists users who have never logged in with their tokens.")
    public static final String PRINCIPAL_NEVER_LOGGED_IN_DESC = "PRINCIPAL_NEVER_LOGGED_IN_DESC";

    @Description(title = "List of Tokens with Expiration Dates")
    public static final String TOKEN_EXPIRATION_SUBTITLE = "TOKEN_EXPIRATION_SUBTITLE";

    @Description(title = "This report lists all users with tokens  which will expire within a defined time period.")
    public static final String TOKEN_EXPIRATION_REPORT_DESC = "TOKEN_EXPIRATION_REPORT_DESC";

    @Description(title = "Event Synchronous Token - Expiration by Event Count")
    public static final String EVENT_TOKEN_EXPIRATION_SUBTITLE = "EVENT_TOKEN_EXPIRATION_SUBTITLE";

    @Description(title = "This report lists all users with event tokens which will expire within a specified number of events.")
    public static final String EVENT_TOKEN_EXPIRATION_REPORT_DESC = "EVENT_TOKEN_EXPIRATION_REPORT_DESC";

    @Description(title = "Users with Tokens")
    public static final String PRINCIPALS_WITH_TOKENS_USING_WILDCARDS_TITLE = "PRINCIPALS_WITH_TOKENS_USING_WILDCARDS_TITLE";

    @Description(title = "This report lists users who have tokens.")
    public static final String PRINCIPALS_WITH_TOKENS_USING_WILDCARDS_DESC = "PRINCIPALS_WITH_TOKENS_USING_WILDCARDS_DESC";

    /**
     * Here the title half of the pair ends in _TEMPLATE rather than _TITLE.
     */
    @Description(title = "Agents with Un-assigned IP Address")
    public static final String AGENT_UNASSIGNED_IP_REPORT_TEMPLATE = "AGENT_UNASSIGNED_IP_REPORT_TEMPLATE";

    @Description(title = "This report lists all agents with primary IP address unassigned.")
    public static final String AGENT_UNASSIGNED_IP_REPORT_DESC = "AGENT_UNASSIGNED_IP_REPORT_DESC";
    
    @Description(title = "Agents not updated by auto-registration more than a given number of days")
    public static final String AGENT_NOT_UPDATED_BY_AR_REPORT_TEMPLATE = "AGENT_NOT_UPDATED_BY_AR_REPORT_TEMPLATE";

    @Description(title = "This report lists all agents that were not updated by the auto-registration service for more than a given number of days")
    public static final String AGENT_NOT_UPDATED_BY_AR_REPORT_DESC = "AGENT_NOT_UPDATED_BY_AR_REPORT_DESC";

    /**
     * This description key has no title key beside it in this class.
     */
    @Description(title = "This report lists all software tokens that are deployed on a specified software token device")
    public static final String SOFTTOKEN_DEPLOYED_ON_DEVICE_REPORT_DESC = "SOFTTOKEN_DEPLOYED_ON_DEVICE_REPORT_DESC";

    /***************************************
     * Keys for the OnDemand related reports
     ***************************************/

    @Description(title = "On-demand tokencode service report")
    public static final String GENERAL_SMS_REPORT = "GENERAL_SMS_REPORT";

    /**
     * In the On-Demand pair, the title key GENERAL_SMS_REPORT has no suffix at all, and this _DESC
     * key follows it.
     */
    @Description(title = "This report lists users enabled for the On-Demand Tokencode Service according to the specified user/authenticator criteria")
    public static final String GENERAL_SMS_REPORT_DESC = "GENERAL_SMS_REPORT_DESC";

    @Description(title = "Users enabled for On-Demand Tokencode Service who have never logged in")
    public static final String SMS_NEVER_AUTHN_REPORT = "SMS_NEVER_AUTHN_REPORT";

    @Description(title = "This report lists users who are enabled for the On-Demand Tokencode Service but have never logged in using an On-Demand Tokencode")
    public static final String SMS_NEVER_AUTHN_REPORT_DESC = "SMS_NEVER_AUTHN_REPORT_DESC";

    /***************************************
     * Keys for parameter labels/descriptions
     ***************************************/

    @Description(title = "Delivery mechanism")
    public static final String TRANSMISSION_MECH = "TRANSMISSION_MECH";

    /**
     * Parameter keys pair a short label key with a _DESC key holding longer help text. The
     * annotation says SMS or SMTP are the valid options, but nothing in this class checks a value
     * against that list.
     */
    @Description(title = "Valid options are SMS or SMTP")
    public static final String TRANSMISSION_MECH_DESC = "TRANSMISSION_MECH_DESC";

    @Description(title = "Phone/email to send tokencode to")
    public static final String TRANSMISSION_ATTR = "TRANSMISSION_ATTR";

    @Description(title = "The email address (for SMTP transmission) or phone number (for SMS transmission) to which tokencodes are sent")
    public static final String TRANSMISSION_ATTR_DESC = "TRANSMISSION_ATTR_DESC";

    /**
     * Some parameter keys, such as this one and IS_LOCKED_DESC, exist in this class only as _DESC
     * keys, with no separate label key.
     */
    @Description(title = "Limits search to those users who have been assigned one or more administrative roles")
    public static final String IS_ADMINISTRATOR_DESC = "IS_ADMINISTRATOR_DESC";

    @Description(title = "Limits search to those users whose accounts have been locked out due to lockout policy enforcement")
    public static final String IS_LOCKED_DESC = "IS_LOCKED_DESC";

    @Description(title = "Security domain in which the user's account is managed")
    public static final String USER_SECURITY_DOMAIN_DESC = "USER_SECURITY_DOMAIN_DESC";

    @Description(title = "Date On-Demand Service was enabled")
    public static final String ONDEMAND_ENABLE_ON = "ONDEMAND_ENABLE_ON";

    /**
     * Each date parameter description embeds the same example range, 1/1/2000 to 1/1/2050,
     * directly in its annotation text. To change that advice, every such title must be edited,
     * because the text is repeated and not shared.
     */
    @Description(title = "Date user was enabled for the On-Demand Service.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String ONDEMAND_ENABLE_ON_DESC = "ONDEMAND_ENABLE_ON_DESC";

    @Description(title = "Expiration of On-Demand Service")
    public static final String ONDEMAND_EXPIRE_ON = "ONDEMAND_EXPIRE_ON";

    @Description(title = "Date on which user's ability to use the On-Demand Service will expire.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String ONDEMAND_EXPIRE_ON_DESC = "ONDEMAND_EXPIRE_ON_DESC";

    @Description(title = "Date On-Demand PIN was last modified")
    public static final String ONDEMAND_PIN_LAST_MODIFIED_ON = "ONDEMAND_PIN_LAST_MODIFIED_ON";

    @Description(title = "Date user's On-Demand PIN was last modified.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String ONDEMAND_PIN_LAST_MODIFIED_ON_DESC = "ONDEMAND_PIN_LAST_MODIFIED_ON_DESC";

    @Description(title = "Last On-Demand Authentication Date")
    public static final String LAST_ONDEMAND_AUTHN_DATE = "LAST_ONDEMAND_AUTHN_DATE";

    @Description(title = "Date user last authenticated with an On-Demand Tokencode.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String LAST_ONDEMAND_AUTHN_DATE_DESC = "LAST_ONDEMAND_AUTHN_DATE_DESC";

    // RADIUS Reports
    @Description(title = "List all Users with assigned RADIUS profile")
    public static final String PRINCIPAL_WITH_RADIUS_PROFILE_REPORT_TEMPLATE = "PRINCIPAL_WITH_RADIUS_PROFILE_REPORT_TEMPLATE";
    
    /**
     * The RADIUS report pairs follow the agent reports above, using _TEMPLATE for the title key
     * and _DESC for the description.
     */
    @Description(title = "This report lists all users with assigned RADIUS profile for the current realm.")
    public static final String PRINCIPAL_WITH_RADIUS_PROFILE_REPORT_DESC = "PRINCIPAL_WITH_RADIUS_PROFILE_REPORT_DESC";
    
    @Description(title="List all RSA Agents with assigned RADIUS profile")
    public static final String AGENT_WITH_RADIUS_PROFILE_REPORT_TEMPLATE = "AGENT_WITH_RADIUS_PROFILE_REPORT_TEMPLATE";
    
    @Description(title = "This report lists all RSA Agents with assigned RADIUS profile for the current realm")
    public static final String AGENT_WITH_RADIUS_PROFILE_REPORT_DESC = "AGENT_WITH_RADIUS_PROFILE_REPORT_DESC";
    
    @Description(title="List all RSA Agent with assigned RADIUS client/RADIUS server")
    public static final String RADIUS_ENABLED_AGENTS_TEMPLATE = "RADIUS_ENABLED_AGENTS_TEMPLATE";
    
    @Description(title = "This report lists all RSA Agents with assigned RADIUS clients/RADIUS server for the current realm")
    public static final String RADIUS_ENABLED_AGENTS_DESC = "RADIUS_ENABLED_AGENTS_DESC";
    
    
    /***************************************
     * Keys for parameter descriptions
     ***************************************/
    @Description(title = "Date user last authenticated.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String LAST_AUTHENTICATION_DATE_DESC = "LAST_AUTHENTICATION_DATE_DESC";

    /**
     * These general date parameter descriptions repeat the same broad-range advice as the
     * On-Demand date descriptions, so any edit to that wording must cover both groups.
     */
    @Description(title = "Date user's account was created.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String ACCOUNT_STARTS_DATE_DESC = "ACCOUNT_STARTS_DATE_DESC";

    @Description(title = "Date user's account will expire.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String ACCOUNT_EXPIRES_DATE_DESC = "ACCOUNT_EXPIRES_DATE_DESC";

    @Description(title = "Date user's account was last modified.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String LAST_MODIFIED_DATE_DESC = "LAST_MODIFIED_DATE_DESC";

    @Description(title = "Date user last authenticated with a token.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String TOKEN_LOGIN_DATE_DESC = "TOKEN_LOGIN_DATE_DESC";

    @Description(title = "Date user's token will expire.  If you do not wish to limit results by this parameter, specify a broad date range (e.g., between 1/1/2000 and 1/1/2050).")
    public static final String EXPIRATION_DATE_DESC = "EXPIRATION_DATE_DESC";

    /**
     * The only constructor passes the name to the commons-lang Enum base, which rejects a null or
     * empty name. None of the constants here uses it, since every key is a String field and not an
     * instance.
     */
    protected AMReportKey(String name) {
        super(name);
    }
}
