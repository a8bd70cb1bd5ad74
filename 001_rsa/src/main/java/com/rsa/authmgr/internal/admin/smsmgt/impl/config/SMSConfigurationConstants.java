package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.internal.admin.smsmgt.SMSConstants;
import com.rsa.ims.common.IMSGUID;

/**
 * The set of constants used to fetch tokencode service configuration information 
 * associating it to known storage locations.
 * 
 */
public class SMSConfigurationConstants {

    /** Instance identifier under which the configuration is stored (the deployment id). */
    static final String INSTANCE_ID = IMSGUID.DEPLOYMENT_ID.toString();

    /** Maximum length for an SMS message */
    private static final int MAX_MSG_LEN_BYTES = 140;
    
    /**
     * Assumed maximum number of characters that the recipient and service identifiers
     * each contribute to the message length.
     */
    private static int MAX_PHONE_NUM_LEN = 14;
    
    /**
     * The maximum length of an OTT message template (inclusive of the reference substituted for the OTT) is 
     * based on an assumption that the recipient and service identifiers may have a maximum number of MAX_PHONE_NUM_LEN
     * characters appended. 
     * 
     * Note: use of the OTT reference or expiration values in the template reduce this value until 
     * the message is transmitted;however this is the upper limit. 
     */
    static int OTT_TEMPLATE_MAX_LEN_BYTES = (MAX_MSG_LEN_BYTES - (2 *MAX_PHONE_NUM_LEN)) + SMSConfigurationConstants.TEMPLATE_OTT_SUBSTITUTION.getBytes().length - SMSConstants.OTT_LEN;           
    
    /** placeholder supported to indicate the start of a substitution value in a template message */
    public static final String TEMPLATE_SUBSTITUTION_MARKER = "$";

    /** placeholder supported to indicate where the On-Demand OTT should be substituted in a template message */
    public static final String TEMPLATE_OTT_SUBSTITUTION = TEMPLATE_SUBSTITUTION_MARKER + "OTT";

    /** placeholder supported to indicate where the After Expiry time should be substituted in a template message */
    public static final String TEMPLATE_EXPIRY_SUBSTITUTION = TEMPLATE_SUBSTITUTION_MARKER + "Lifetime";

    /** Configuration section names */
    static final String SMS_SECTION = "auth_manager.sms";
    /**
     * This is appended after SMS_SECTION, and each Clickatell key adds its own leading dot. For
     * example, the user key is "auth_manager.sms.clickatell.user". These strings are the stored
     * configuration keys. If one is renamed, the builder looks up the new name, gets null for
     * values saved under the old one, and the NullPointerException and ClassCastException rules of
     * its casts then apply.
     */
    private static final String CLICKATELL_SECTION = ".clickatell";
    
    /** The name of the standard Clickatell plug-in */
    public static final String CLICKATELL_PLUGIN_NAME = "Clickatell";
    
    /** Convey the identity of the out of the box SMS plugin */
    public static final String STOCK_SMS_PLUGIN_NAME = "Clickatell";

    /** Convey the identity of the out of the box SMTP plugin */
    public static final String STOCK_SMTP_PLUGIN_NAME = "imsSmtp";

    /** System configuration key attribute for controlling if the feature is enabled  */
    static final String CONFIG_VALUE_IS_SMS_TX_ENABLED = SMS_SECTION + ".is_sms_tx_enabled";

    /** System configuration key attribute for controlling if the feature is enabled  */
    static final String CONFIG_VALUE_IS_SMTP_TX_ENABLED = SMS_SECTION + ".is_smtp_tx_enabled";

    /** System configuration key attribute for mapping of which user attribute to use for SMS transmission */
    static final String CONFIG_VALUE_SMS_TX_ATTR = SMS_SECTION + ".sms_tx_dest_attrs";

    /** System configuration key attribute for mapping of which user attribute to use for SMTP transmission */
    static final String CONFIG_VALUE_SMTP_TX_ATTR = SMS_SECTION + ".smtp_tx_dest_attrs";

    /** System configuration key attribute specifying the <code>ImsPlugin</code> responsible for SMS transmission */
    static final String CONFIG_VALUE_SMS_PLUGIN_NAME = SMS_SECTION + ".sms_plugin_name";

    /** System configuration key attribute specifying the <code>ImsPlugin</code> responsible for SMTP transmission */
    static final String CONFIG_VALUE_SMTP_PLUGIN_NAME = SMS_SECTION + ".smtp_plugin_name";

    /** System configuration key attribute containing the formatting template used to create human-readable OTT messages */
    static final String CONFIG_VALUE_OTT_TEMPLATE = SMS_SECTION + ".ott_msg_template";

    /** System configuration key attribute controlling the lifetime of the OTT value in minutes */
    static final String CONFIG_VALUE_OTT_LIFETIME = SMS_SECTION + ".ott_lifetime_minutes";

    /** System configuration key attribute for controlling how many intervals into the future that a user may peek ahead */
    static final String CONFIG_VALUE_INTERVAL_PEEK_LIMIT = SMS_SECTION + ".interval_peek_limit";

    /** System configuration key attribute for controlling the default country code for normalizing phone numbers */
    static final String CONFIG_VALUE_DEFAULT_COUNTRY_CODE = SMS_SECTION + ".default_country_code";
    
    /** System configuration key attribute storing the Clickatell specific base URL */
    static final String CONFIG_VALUE_CLICKATELL_BASE_URL = SMS_SECTION + CLICKATELL_SECTION + ".base_url";

    /** System configuration key attribute storing the Clickatell specific API ID value */
    static final String CONFIG_VALUE_CLICKATELL_API_ID = SMS_SECTION + CLICKATELL_SECTION + ".api_id";

    /** System configuration key attribute storing the Clickatell specific user value */
    static final String CONFIG_VALUE_CLICKATELL_USER = SMS_SECTION + CLICKATELL_SECTION + ".user";

    /** System configuration key attribute storing the Clickatell specific password value */
    static final String CONFIG_VALUE_CLICKATELL_PASSWORD = SMS_SECTION + CLICKATELL_SECTION + ".password";
    
    /** System configuration key attribute storing the Clickatell host name of an HTTP proxy */
    static final String CONFIG_VALUE_CLICKATELL_PROXY_HOST = SMS_SECTION + CLICKATELL_SECTION + ".proxy_host";

    /** System configuration key attribute storing the Clickatell port of an HTTP proxy */
    static final String CONFIG_VALUE_CLICKATELL_PROXY_PORT = SMS_SECTION + CLICKATELL_SECTION + ".proxy_port";
    
    /** System configuration key attribute storing the Clickatell root certificate alias used for ssl hostname verification */
    static final String CONFIG_VALUE_CLICKATELL_ROOT_CERT_ALIAS = SMS_SECTION + CLICKATELL_SECTION + ".cert_root_signer.alias";
    
    // Prevent instantiation of this class
    private SMSConfigurationConstants() {
    }    
}
