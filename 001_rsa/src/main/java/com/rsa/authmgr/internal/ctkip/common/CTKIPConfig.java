/*
 * Holds the string constants used as configuration keys and key fragments for the CTKIP service.
 * It has no state and no methods. CTKIP_CONFIG_SECTION ends with a dot and most other keys begin
 * with one. DELIMITER, the device-type default and the instance property pair are standalone
 * values.
 */
package com.rsa.authmgr.internal.ctkip.common;

import java.io.Serializable;

public class CTKIPConfig implements Serializable 
{

	private static final long serialVersionUID = 123456789L;
	   
	/**
	 * Prefix shared by the service settings; its trailing dot pairs with the leading dot on the
	 * suffix constants below.
	 */
	public final static String CTKIP_CONFIG_SECTION = "auth_manager.ctkip.service.";
	public final static String KEYSTORE_CERTIFICATE = "keystore.certificate";
	public final static String KEYSTORE_KEY = "keystore.key";
	public final static String SERVICE_ID = ".service_id";
	public final static String SERVICE_LOGO = ".service_logo";
	public final static String LOGO_MIME_TYPE = ".mime_type";
	public final static String SUPPORTED_KEY_TYPES = ".supported_key_types";
	public final static String MAC_ALGORITHMS = ".supported_mac_algorithms";
	public final static String ENCRYPTIION_ALGORITHMS = ".supported_encryption_algorithms";
	public final static String SERVER_URL = ".server_url";
	public final static String SERVER_ADDRESS = ".server_address";
	public final static String SUPPORTED_CTKIP_VERSION = ".supported_ctkip_version";
	public final static String PROTOCOL_VARIANT = ".supported_protocol_variants";
        public final static String BASED64_ENCODED_REQUEST = "base64_enoded_request";
	/**
	 * A single semicolon, used as the separator between entries in a multi-value setting.
	 */
	public final static String DELIMITER = ";";
	public final static String DEFAULT_DEVICE_TYPE_CONFIG = "generic_0";
	public final static String POLICY = ".policy";
	public final static String POLICY_OTP_KEY_CONFIG = ".policy.otp_key_config";
	public final static String OTP_FORMAT= ".otp_format";
	public final static String OTP_LENGTH= ".otp_length";
	public final static String OTP_MODE= ".otp_mode";
	public final static String OTP_MODE_TIME= ".otp_mode_time";
	public final static String SUPPORT_OTP_KEY_CONFIG = ".support_otp_key_config";
	public final static String KEY_EXPIRY_DATE = ".key_expirty_date";
        /**
         * Key for an instance name; DEFAULT_INSTANCE_VALUE beside it is the matching default
         * value.
         */
        public final static String INSTANCE_PROP				= "com.rsa.instanceName";
        public final static String DEFAULT_INSTANCE_VALUE       = "DefaultInstance";    	
	
}
