/*
 * Builds the CT-KIP configuration object that Spring hands out, from key/value entries read
 * through the injected ConfigurationService and key material fetched through the injected
 * KeyManager. getObject runs getConfiguration under the system security context. getConfiguration
 * reads every entry under the "auth_manager.ctkip.service." prefix for the home instance, derives
 * the set of device types from the key names, and builds one TokenTypeBasedConfiguration per type
 * with createCTKIPConfig. The service URL and address come from a second read at deployment scope
 * in createServiceConfig. Any failure on these paths stops the whole build and surfaces as a
 * CTKIPServiceConfigurationException carrying a message key and, where known, the entry being
 * read.
 */
package com.rsa.authmgr.internal.ctkip.config.impl;

import com.altova.xml.AnyTypeNode;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServiceConfigurationException;
import com.rsa.authmgr.internal.ctkip.config.CTKIPConfigurationFactory;
import com.rsa.authmgr.internal.ctkip.config.CTKIPServiceConfiguration;
import com.rsa.authmgr.internal.ctkip.config.TokenTypeBasedConfiguration;
import com.rsa.authmgr.internal.ctkip.impl.toolkit.CTKIPServerConfigurationImpl;
import com.rsa.authmgr.internal.ctkip.impl.toolkit.CTKIPServerPolicyImpl;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ctkip.toolkit.common.CtKipConstants;
import com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration;
import com.rsa.ctkip.toolkit.configuration.CTKIPServicePolicy;
import com.rsa.ctkip.toolkit.types.OTPFormatType;
import com.rsa.ctkip.toolkit.types.OTPModeType;
import com.rsa.ctkip.toolkit.types.TimeType;
import com.rsa.ctkip.toolkit.types.ct_kip_v1_0Doc;
import com.rsa.ims.common.Base64;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoKey;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.KeyNotFoundException;
import com.rsa.ims.security.keymanager.KeyPasswordCheckException;
import com.rsa.ims.security.keymanager.utils.KeyManagerUtils;
import com.rsa.ims.security.keymanager.utils.ManagedKeyGenerator;
import com.rsa.ims.security.utils.KeyUtils;
import com.rsa.security.SecurityContext;

import java.io.IOException;
import java.security.PrivilegedExceptionAction;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.springframework.beans.factory.FactoryBean;

/**
 * Spring uses getObjectType to learn the product type and calls getObject to obtain it; since
 * isSingleton returns false, a new CTKIPConfigurationFactoryImpl is built for every lookup.
 */
public class CTKIPConfigurationFactoryBean implements FactoryBean {
    private static TraceLog trace = TraceLog
            .getTraceLogger("authmgr.internal.ctkip.config.impl.CTKIPConfigurationFactoryBean");

    /**
     * Source of all configuration maps; when it is left null, getConfiguration reads nothing and
     * returns a factory with no token types and a null service configuration.
     */
    private ConfigurationService configurationService;

    /**
     * Supplies the SECURITY_BLOCK_KEY set on each token configuration and the key that
     * getPrivateKey decrypts with; it is used without a null check, so it must be injected before
     * any device type is present in the configuration.
     */
    private KeyManager keyMgr;

    public void setConfigurationService(
            ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public void setKeyManager(KeyManager manager) {
        this.keyMgr = manager;
    }

    /**
     * Wraps getConfiguration in a PrivilegedExceptionAction so the configuration reads and key
     * fetches run through SecurityContext.doAsSystem with system rights rather than the caller's;
     * any exception is traced and then rethrown unchanged.
     */
    private Object getObjectAsSystem() throws Exception {
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            public Object run() throws Exception {
                return getConfiguration();
            }
        };

        try {
            // The action only ever returns the result of getConfiguration, so the cast holds on
            // the normal path.
            return (CTKIPConfigurationFactory) SecurityContext.doAsSystem(action);
        }
        catch (Exception e) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        "Falied to create CTKIPConfigurationFactory."
                                + " Unexpectedly exception" + e);
            }
            throw e;
        }
    }

    /**
     * Spring entry point; each call rebuilds everything from the configuration service, so entries
     * changed there are seen by the next lookup of this bean.
     */
    public Object getObject() throws Exception {
        return getObjectAsSystem();
    }
    
    /**
     * determine device types
     * 
     * @param configurationMap configuration map
     * @return device type set
     */
    private HashSet<String> determineConfigDeviceTypes(Map configurationMap) {
        // Each key is expected to be the prefix followed by a device type and a dot, for example
        // "auth_manager.ctkip.service.generic_0.service_id" yields "generic_0". The HashSet
        // collapses the many keys of one device type into a single entry.
        Iterator configIterator = configurationMap.keySet().iterator();
        HashSet<String> configuredDevices = new HashSet();
        
        String AMConfigDataKeystoreCert = "auth_manager.ctkip.service.keystore.certificate";
        String AMConfigDataKeystoreKey =  "auth_manager.ctkip.service.keystore.key";
        
        while (configIterator.hasNext()) {    
            String configKey = (String) configIterator.next();
            // The two keystore keys are shared by all device types; without this skip,
            // "keystore.key" would produce a device type named "keystore".
            if (configKey.equals(AMConfigDataKeystoreCert) || configKey.equals(AMConfigDataKeystoreKey))
                continue;
            String subKey = configKey.substring(configKey.indexOf("auth_manager.ctkip.service.") + "auth_manager.ctkip.service.".length());            
            // Only the text up to the first dot after the prefix is kept, so nested keys such as
            // "<type>.policy.otp_key_config.otp_mode" still map to their own device type.
            String configDeviceType = subKey.substring(0,subKey.indexOf("."));
            if (!configuredDevices.contains(configDeviceType)) {
                configuredDevices.add(configDeviceType);
            }           
        }
        return configuredDevices;

    }
    private CTKIPConfigurationFactory getConfiguration()
            throws CTKIPServiceConfigurationException {
        // A fresh factory per call, so no state is shared between lookups of this bean.
        CTKIPConfigurationFactory configurationFactory = new CTKIPConfigurationFactoryImpl();
        Map configurationMap = null;
        if (configurationService != null) {
            try {
                // Reads every entry for the current home instance whose name starts with the
                // prefix; the resulting map holds both the per-device keys and the shared keystore
                // keys that createCTKIPConfig reads for each device type.
                configurationMap = configurationService.getConfiguration(
                        HomeInstanceID.get().getId(),
                        "auth_manager.ctkip.service.");
         
                //for each device type entry, create a tokentypebasedconfiguration
                // go through cnofigurationMap and determine how many device types configured
                // call private method to return hashset of configued device types
                HashSet deviceTypes  = determineConfigDeviceTypes(configurationMap);  
                
                // Device types are built one at a time; an exception from createCTKIPConfig for
                // any one type leaves this method, so no partially filled factory is returned.
                Iterator deviceTypeIterator = deviceTypes.iterator();
                while (deviceTypeIterator.hasNext()) {
                    String deviceType = (String)deviceTypeIterator.next();
                    TokenTypeBasedConfiguration tokenTypeBasedConfig = createCTKIPConfig(deviceType, configurationMap);
                    // Set elements are distinct, so this add never meets an existing key here and
                    // its false return does not arise.
                    configurationFactory.addTokenTypeBasedConfiguration(deviceType, tokenTypeBasedConfig);                    
                }

                /*
                 * Obtain service configuration data
                 */
                CTKIPServiceConfiguration serviceConfig = createServiceConfig(configurationMap);

                // The service URL and address come from a separate deployment-level read in
                // createServiceConfig, not from the home-instance map gathered above.
                configurationFactory.setServiceConfiguration(serviceConfig);
            }
            catch (InsufficientPrivilegeException e) {
                // Both checked exceptions from the read are converted into
                // CTKIPServiceConfigurationException with a message key and no parameters; the
                // original exception survives only as text in the message.
                String message = "Unexpectedly insufficient privilege exception"
                        + " thrown. " + e;
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, message);
                }
                throw new CTKIPServiceConfigurationException(message,
                        "INSUFFICIENT_PRIVILEGE",
                        null);

            }
            catch (DataNotFoundException e) {
                String message = "Unexpectedly data not found exception"
                        + " thrown. " + e;
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, message);
                }
                throw new CTKIPServiceConfigurationException(message,
                        "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                        null);
            }// end try/catch
        }

        return configurationFactory;
    }    
    
    
    
    private CTKIPServiceConfiguration createServiceConfig(Map configurationMap)
            throws CTKIPServiceConfigurationException {
        // Reads the prefix's entries at deployment scope (IMSGUID.DEPLOYMENT_ID) and copies the
        // server URL and address values; a key that is absent from the map leaves the matching
        // field null instead of failing. The configurationMap argument is not read.
        CTKIPServiceConfiguration serviceConfiguration = new CTKIPServiceConfigurationImpl();
        Map globalIMSMap = null;
        try {
            globalIMSMap = configurationService.getConfiguration(
            		IMSGUID.DEPLOYMENT_ID.getId(),
                    "auth_manager.ctkip.service.");

            serviceConfiguration
                    .setServiceURL((String) globalIMSMap
                            .get("auth_manager.ctkip.service..server_url"));
            serviceConfiguration
                    .setServiceAddress((String) globalIMSMap
                            .get("auth_manager.ctkip.service..server_address"));
        }
        catch (InsufficientPrivilegeException e) {
            // Error handling mirrors getConfiguration: the same two message keys, no parameters,
            // and the original exception kept only in the message text.
            String message = "Unexpectedly insufficient privilege exception"
                    + " thrown while getting global CTKIPConfig.CTKIP_SECTION"
                    + e;
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, message);
            }
            throw new CTKIPServiceConfigurationException(message,
                    "INSUFFICIENT_PRIVILEGE",
                    null);
        }
        catch (DataNotFoundException e) {
            String message = "Unexpectedly data not found exception"
                    + " thrown while getting global"
                    + " CTKIPConfig.CTKIP_SECTION" + e;
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, message);
            }
            throw new CTKIPServiceConfigurationException(message,
                    "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                    null);
        }

        return serviceConfiguration;
    }

    private TokenTypeBasedConfiguration createCTKIPConfig(
    		String deviceType, Map configurationMap) throws CTKIPServiceConfigurationException {
        // Declared outside the try so the catch at the end can report which entry was being read;
        // each step assigns entryName before its lookup, so the reported name is always the last
        // key touched.
        String entryName = "";
        String entryValue= "";
        try {
            TokenTypeBasedConfiguration tokenTypeBasedConfig = new TokenTypeBasedConfigurationImpl();
            CTKIPServerConfiguration config = new CTKIPServerConfigurationImpl();
            
            
            /*
             * Setbackward compatablity  CTKIPServiceConfig properties
             */
            // Set AM configuration data keystore key
            entryName = "auth_manager.ctkip.service.keystore.key";
            // A missing keystore key leaves entryValue null, getBytes then throws
            // NullPointerException, and the outer catch turns that into an invalid-configuration
            // exception naming this key.
            entryValue = (String) configurationMap.get(entryName);
            config.setBEREncodedRSAPrivateKey(entryValue.getBytes());
            
        
            // Set AM configuration data keystore cert
            entryName = "auth_manager.ctkip.service.keystore.certificate";
            entryValue = (String) configurationMap.get(entryName);
            config.setBEREncodedRSAPubCert(entryValue.getBytes());
            // Stores the raw text bytes of the certificate at index 1; the certificate step
            // further down calls setPublicKey(1, ...) again with the base64-decoded bytes.
            config.setPublicKey(1,entryValue.getBytes());

            // set supported key types
            entryName = "auth_manager.ctkip.service." + deviceType + ".supported_key_types";
            entryValue = (String) configurationMap.get(entryName);            
            config.setKeyType(entryValue);

            // Set service id
            entryName = "auth_manager.ctkip.service." + deviceType + ".service_id";
            entryValue = (String) configurationMap.get(entryName);
            config.setServiceID(entryValue);
            
            // Set encrypted algorithms
            entryName = "auth_manager.ctkip.service." + deviceType + ".supported_encryption_algorithms";
            entryValue = (String) configurationMap.get(entryName);
            // Semicolon-separated list; StringTokenizer drops empty fields, so "A;;B" gives two
            // entries, and an empty value gives a zero-length array, since this list is not
            // checked for emptiness.
            StringTokenizer algTokens = new StringTokenizer(entryValue,";");
            String[] algList = new String[algTokens.countTokens()];
            int i = 0;
            while (algTokens.hasMoreTokens()) {
                algList[i++] = algTokens.nextToken();
            }
            config.setEncryptedAlgorithms(algList);

            // Set MAC algorithms
            entryName = "auth_manager.ctkip.service." + deviceType + ".supported_mac_algorithms";
            entryValue = (String) configurationMap.get(entryName);
            algTokens = new StringTokenizer(entryValue,";");
            algList = new String[algTokens.countTokens()];
            i = 0;
            while (algTokens.hasMoreTokens()) {
                algList[i++] = algTokens.nextToken();
            }
            config.setMacAlgorithms(algList);

            // Set Keystore key
            entryName = "auth_manager.ctkip.service.keystore.key";
            entryValue = (String) configurationMap.get(entryName);
            // An empty key value is rejected with the entry name and value as parameters; because
            // the outer catch takes every Exception, this exception is itself rewrapped and
            // callers see the generic "Failed to obtain" message.
            if (entryValue == null || entryValue.equals("")) {
                String message = "Private key deosn't exist in CT-KIP Service"
                        + " configuraiton.";
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, message + "Entry name = "
                            + entryName);
                }
                throw new CTKIPServiceConfigurationException(
                        message,
                        "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                        new Object[] { entryName, entryValue });
            }

            // Create the security block key
            tokenTypeBasedConfig.setCryptoKey((DataEnciphermentKey) KeyUtils.cast2CryptoKey(KeyManagerUtils.getKey(
                    "SECURITY_BLOCK_KEY", null, keyMgr,
                    new ManagedKeyGenerator(DataEnciphermentKey.class))));

            // The security block key set just above is fetched through KeyManagerUtils under the
            // name SECURITY_BLOCK_KEY with a generator for DataEnciphermentKey passed along; the
            // stored private key text is then decrypted by getPrivateKey and set at index 1.
            byte[] privateKeyBytes = getPrivateKey(entryValue);        
            config.setPrivateKey(1,privateKeyBytes);
            
                      

            // Set KeyStore certificate
            entryName = "auth_manager.ctkip.service.keystore.certificate";
            entryValue = (String) configurationMap.get(entryName);
            // The certificate must be non-null and non-empty; like the key check, the exception
            // thrown here is rewrapped by the outer catch.
            if (entryValue == null || entryValue.equals("")) {
                // no valid cert.
                String message = "Certificate deosn't exist in CT-KIP Service"
                        + " configuraiton data. ";
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, message + "Entry name = "
                            + entryName);
                }
                throw new CTKIPServiceConfigurationException(
                        message,
                        "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                        new Object[] { entryName, entryValue });
            }
            try {
                // The certificate text is base64-decoded before being set; a decoding IOException
                // becomes an invalid-configuration exception, which the outer catch again rewraps.
                byte[] publicKeyBytes = Base64.decode(entryValue);
                config.setPublicKey(1,publicKeyBytes);
            }
            catch (IOException e) {
                String message = "Failed to base64 decode the public key. ";
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, message + "Entry name = "
                            + entryName);
                }
                throw new CTKIPServiceConfigurationException(
                        message,
                        "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                        new Object[] { entryName, entryValue });
            }

            // One policy per device type; it is attached to the toolkit configuration further down
            // and is not stored in the factory's own policy map.
            CTKIPServicePolicy otpKeyConfigurationPolicy = new CTKIPServerPolicyImpl();

            // Policy --determines whether OtpKey Configuration is required or not.
            entryName = "auth_manager.ctkip.service." + deviceType + ".policy"
                    + ".support_otp_key_config";
            entryValue = (String) configurationMap.get(entryName);
            // parseBoolean yields true only for "true" in any case; a missing or other value
            // yields false, and then the OTP format, length and mode keys are never read.
            boolean b = Boolean.parseBoolean(entryValue);
            otpKeyConfigurationPolicy.setSupportOTPKeyConfigurationData(b);

            if (b) { // if otp key config is required.

                // Policy -- otp format
                entryName = "auth_manager.ctkip.service." + deviceType + ".policy"
                        + ".otp_key_config" + ".otp_format";
                entryValue = (String) configurationMap.get(entryName);
                otpKeyConfigurationPolicy.setOtpFormat(new OTPFormatType(
                        entryValue));

                // Policy -- otp length
                entryName = "auth_manager.ctkip.service." + deviceType + ".policy"
                        + ".otp_key_config" + ".otp_length";
                entryValue = (String) configurationMap.get(entryName);
                // A missing or non-numeric length makes parseInt throw NumberFormatException,
                // reported by the outer catch against this otp_length entry.
                otpKeyConfigurationPolicy.setOtpLength(Integer
                        .parseInt(entryValue));

                // Policy -- otp mode
                entryName = "auth_manager.ctkip.service." + deviceType + ".policy"
                        + ".otp_key_config" + ".otp_mode";
                entryValue = (String) configurationMap.get(entryName);

                OTPModeType otpMode = null;
                ct_kip_v1_0Doc doc = new ct_kip_v1_0Doc();
                // The mode text picks the child node without regard to case: "time" adds a Time
                // node, "COUNTER" an empty Counter node, and any other text a Challenge node. Each
                // node is created against its own new ct_kip_v1_0Doc using the CT-KIP schema URL,
                // and a missing mode throws on the comparison and is reported against this entry.
                otpMode = new OTPModeType(doc,
                        CtKipConstants.CT_KIP_SCHEMA_URL, "",
                        "OTPMode");

                //                  If the  OTP Mode is not  Time/Counter then
                // it must be challenge hence these comparisions.
                if (entryValue.equalsIgnoreCase("Time")) {
                    ct_kip_v1_0Doc doc2 = new ct_kip_v1_0Doc();

                    entryName = "auth_manager.ctkip.service." + deviceType + ".policy"
                            + ".otp_key_config" + ".otp_mode_time";
                    // Time mode reads one more entry, otp_mode_time, and passes its text to
                    // addTimeInterval as is, with no numeric parsing done here.
                    entryValue = (String) configurationMap.get(entryName);
                    TimeType timeType = new TimeType(doc2,
                            CtKipConstants.CT_KIP_SCHEMA_URL,
                            "", "Time");
                    timeType.addTimeInterval(entryValue);
                    otpMode.addTime(timeType);
                }
                else if (entryValue.equalsIgnoreCase("Counter")) {
                    // create and add a AnyTypeNode
                    ct_kip_v1_0Doc doc3 = new ct_kip_v1_0Doc();
                    AnyTypeNode counterType = new AnyTypeNode(doc3,
                            CtKipConstants.CT_KIP_SCHEMA_URL,
                            "", "Counter");
                    otpMode.addCounter(counterType);
                }
                else {
                    // otp mode is challenge
                    ct_kip_v1_0Doc doc4 = new ct_kip_v1_0Doc();
                    AnyTypeNode challengeType = new AnyTypeNode(doc4,
                            CtKipConstants.CT_KIP_SCHEMA_URL,
                            "", "Challenge");
                    otpMode.addChallenge(challengeType);
                }
                // The mode is set only on this branch; when OTP key configuration is off, the
                // policy carries no format, length or mode.
                otpKeyConfigurationPolicy.setOtpMode(otpMode);
            }

            // parse the key expiry data into calender structure.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

            entryName = "auth_manager.ctkip.service." + deviceType + ".policy"
                    + ".key_expirty_date";
            entryValue = (String) configurationMap.get(entryName);
            // The expiry key is read under the name key_expirty_date exactly as written. The value
            // must use the MM/dd/yyyy pattern; SimpleDateFormat is lenient by default, so
            // out-of-range fields roll over into later values instead of failing, while a missing
            // or unparseable value throws and is reported against this entry.
            Date expiryDate = formatter.parse(entryValue);

            // The calendar starts at the current time, but setTime replaces that with the parsed
            // expiry date, which falls at midnight in the default time zone.
            Calendar now = Calendar.getInstance();
            now.setTime(expiryDate);
            otpKeyConfigurationPolicy.setKeyExpiryDate(now);
            // The policy is attached to the toolkit configuration only after all of its fields are
            // set, and that configuration is then stored on the token configuration.
            config.setPolicy(otpKeyConfigurationPolicy);

            tokenTypeBasedConfig.setToolkitConfiguration(config);

            // set protocol variants
            entryName = "auth_manager.ctkip.service." + deviceType + ".supported_protocol_variants";
            entryValue = (String) configurationMap.get(entryName);
            // Unlike the algorithm lists, protocol variants must be present and non-empty; a value
            // made only of semicolons still passes and yields an empty array.
            if (entryValue == null || entryValue.equals("")) {
                // no protocol variant is configured for the token type.
                String message = "Supported CT-KIP protocol variants are not"
                        + " defined for token type UID: " + deviceType;
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, message + "Entry name = "
                            + entryName);
                }
                throw new CTKIPServiceConfigurationException(
                        message,
                        "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                        new Object[] { entryName, entryValue });
            }
            StringTokenizer t = new StringTokenizer(entryValue, ";");
            String[] var = new String[t.countTokens()];
            int ind = 0;
            while (t.hasMoreTokens()) {
                var[ind++] = t.nextToken();
            }
            tokenTypeBasedConfig.setProtocolVariant(var);

            // set if base64 encoded request
            entryName = "auth_manager.ctkip.service." + deviceType + ".base64_enoded_request";
            entryValue = (String) configurationMap.get(entryName);
            // The Boolean(String) constructor gives true only for "true" in any case; a missing
            // entry gives false.
            tokenTypeBasedConfig.setBase64EnocedRequest(new Boolean(entryValue));

            return tokenTypeBasedConfig;
        }        
        catch (Exception e) {
            // Catches every exception from the steps above, including the
            // CTKIPServiceConfigurationExceptions thrown inside the try, and throws a new one with
            // the last entry name, its value and the cause as parameters; the value is also
            // written to the trace message.
            String message = "Failed to obtain CT-KIP Service configuration"
                    + " data while getting " + entryName;
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, message + "Entry name = "
                        + entryName + " Entry value = "
                        + entryValue + " " + e);
            }
            throw new CTKIPServiceConfigurationException(
                    message,
                    "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                    new Object[] { entryName, entryValue, e });
        }
    }

    @Override
    public Class getObjectType() {
        // Lets Spring type-match this bean as a CTKIPConfigurationFactory before any instance has
        // been built.
        return CTKIPConfigurationFactory.class;
    }

    public boolean isSingleton() {
       // Returning false stops Spring from caching the product, which is why each lookup triggers
       // a full rebuild.
       return false; 
    }
    
    
    private byte[] getPrivateKey( String entryValue) throws CTKIPServiceConfigurationException {
        
        try {
        
            // The stored private key is base64 text of encrypted bytes. It is decoded, the key
            // that the KeyManager holds as "KeyManager.KMCK" decrypts it, and the plain key bytes
            // are returned. Each failure type becomes an invalid-configuration exception whose
            // only parameter is the cause.
            byte[] encryptedKeyBytes = Base64.decode(entryValue);
            
            CryptoKey secBlockKey = (CryptoKey) KeyUtils.cast2CryptoKey(keyMgr.fetch(
                    null, "KeyManager.KMCK"));
            
            return secBlockKey.decrypt(encryptedKeyBytes);
            
            
        } catch (IOException e) {
            String message = "Failed to get private key. IOException"
                + " encountered.";
        if (trace.isEnabled(Level.ERROR))
        {
            trace.log(Level.ERROR, message + e);
        }
        throw new CTKIPServiceConfigurationException(
                message,
                "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                new Object[]
                { e });
        } catch (KeyNotFoundException e) {
            String message = "Failed to get private key. Key not found.";
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, message + e);
            }
            throw new CTKIPServiceConfigurationException(message,
                    "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                    new Object[] { e });
        }
        catch (KeyPasswordCheckException e) {
            String message = "Failed to get private key. Key password check"
                    + " failed.";
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, message + e);
            }
            throw new CTKIPServiceConfigurationException(message,
                    "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                    new Object[] { e });
        }
        catch (InsufficientPrivilegeException e) {
            String message = "Failed to get private key. Insufficient"
                    + " privilege.";
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, message + e);
            }
            throw new CTKIPServiceConfigurationException(message,
                    "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                    new Object[] { e });
        }
        catch (CryptoException e) {
            String message = "Failed to get private key. CryptoException"
                    + " encountered.";
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, message + e);
            }
            throw new CTKIPServiceConfigurationException(message,
                    "AM_CTKIP_SERVICE_INVALID_CONFIGURATION",
                    new Object[] { e });
        }
    }
}
