/*
 * Fills a TimeV5Context with EAP-32 limits and the realm id. applySettings reads the EAP-32
 * configuration on each call by running ConfigFetchAction as the system subject, then copies the
 * iteration and pepper length bounds. The realm id is the registration service's deployment UUID,
 * formatted to text and kept as bytes. It is loaded on the first call and reused afterwards. The
 * registration service, configuration service and builder must be set before applySettings is
 * called.
 */
package com.rsa.authmgr.internal.protocol.ace.v5.util.impl;

import com.rsa.authmgr.internal.common.util.AceDebug;
import com.rsa.authmgr.internal.common.util.ByteArrayFormatter;
import com.rsa.authmgr.internal.eap32.config.EAP32Config;
import com.rsa.authmgr.internal.protocol.ace.v5.TimeV5Context;
import com.rsa.authmgr.internal.protocol.ace.v5.util.TimeV5SettingsProvider;
import com.rsa.common.SystemException;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.UUID;

import javax.security.auth.Subject;

public class TimeV5SettingsProviderImpl implements TimeV5SettingsProvider {
	/**
	 * The logger is keyed on the interface class, not on this implementation.
	 */
	private static TraceLog log = TraceLog.getTraceLogger(TimeV5SettingsProvider.class);
	/**
	 * Package-private so that ConfigFetchAction can read these fields when it runs.
	 */
	ConfigurationBuilder configBuilder;
	ConfigurationService configService;
	/** Required for obtaining realm UID */
	private RegistrationService registration;

	/** Configuration Subject */
	private Subject systemSubject = SecurityContext.getSystemSubject();
	/** Realm UID */
	private byte[] realmId;
	
	/** Reads the EAP-32 configuration */ 
	private PrivilegedExceptionAction<EAP32Config> configAction = new ConfigFetchAction(this);
	
	// Decoded message strings
	static {
		// Filled before the later declaration of strings, which has no initializer and so leaves
		// the array in place.
		strings = new String[] {
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
		};
	}
	
 	private static String[] strings;
	
	public void applySettings(TimeV5Context tCtx) throws Exception {
		EAP32Config config = fetchConfig();
		tCtx.setMinIterCount(config.getIterationCountMin());
		tCtx.setMaxIterCount(config.getIterationCountMax());
		// The byte cast keeps only the low 8 bits, so a configured length of 200 would become -56.
		tCtx.setMinPepperLen((byte)config.getPepperLenMin());
		tCtx.setMaxPepperLen((byte)config.getPepperLenMax());
		// If loading fails, realmId stays null and the next call tries again.
		if (this.realmId == null) {
			loadRealmId();
		}
		tCtx.setRealmUID(this.realmId);
	}
	
	/** Fetches required EAP-32 config upon request */
	protected EAP32Config fetchConfig() {
		EAP32Config config;
		try {
			// Runs the fetch as the system subject rather than as the caller. Any failure is
			// logged and rethrown as a SystemException with the cause attached.
			config = (EAP32Config) SecurityContext.doAs(systemSubject,
					 configAction);
		}
		catch (Exception e) {
			log.log(Level.ERROR, strings[4] + e);
			throw new SystemException(strings[6], e);
		}
		// The guard avoids building the config's string form when verbose logging is off.
		if(log.isEnabled(Level.VERBOSE)){
			log.log(Level.VERBOSE, strings[5] + config);
		}	
		return config;
	}
	
	protected byte[] getRealmID() {
		UUID realmUUID = null;
		try {
			realmUUID = registration.getDeploymentUUID();
		}
		catch (Exception e) {
			log.log(Level.ERROR, strings[3] + e);
			throw new SystemException(strings[2], e);
		}
		log.log(Level.VERBOSE, strings[1] + realmUUID);
		// String.getBytes() uses the platform default charset to turn the formatted UUID into
		// bytes.
		return ByteArrayFormatter.format(realmUUID).getBytes();
	}
	
	/**
	 * Public, so a caller can reload the realm id; the field is assigned only after getRealmID
	 * succeeds.
	 */
	public void loadRealmId() throws Exception {
		byte[] realmIdAsBytes = getRealmID();

		realmId = realmIdAsBytes;
		if (log.isEnabled(Level.VERBOSE)) {
			log.log(Level.VERBOSE, strings[0] + AceDebug.hexCompactString(realmId));
		}
	}

	public RegistrationService getRegistration() {
		return registration;
	}

	public void setRegistration(RegistrationService registration) {
		this.registration = registration;
	}

	public ConfigurationService getConfigService() {
		return configService;
	}

	public void setConfigService(ConfigurationService configService) {
		this.configService = configService;
	}

	public ConfigurationBuilder getConfigBuilder() {
		return configBuilder;
	}

	public void setConfigBuilder(ConfigurationBuilder configBuilder) {
		this.configBuilder = configBuilder;
	}
	
	/**
	 * Only a one-character input is changed, by XOR with 112; inputs of any other length are
	 * returned unchanged.
	 */
	private static char[] toXorChars(String str){
		char[] xorchars = str.toCharArray();
		if(xorchars.length == 1){
			xorchars[0] = (char) (xorchars[0] ^ 112);
		}
		return xorchars;
	}
	
	/**
	 * XORs each char in place with a key picked by index modulo 5. The keys run from 0x2f at index
	 * 0 to 0x70 at index 4 and start again at index 5. The result is interned.
	 */
	private static String decodeStrings(char[] chars){
		int x = 0;
		for(int length =  chars.length; x < length; x++){
			int key = 0;
			switch (x % 5) {
				case 0:
					key = 0x2f;
					break;
				case 1:
					key = 0x19;
					break;
				case 2:
					key = 0x6c;
					break;
				case 3:
					key = 0x1b;
					break;
				default:
					key = 0x70;
					break;
			}
			chars[x] = (char)(chars[x] ^ key);
		}
		return new String(chars).intern();
	}
}
