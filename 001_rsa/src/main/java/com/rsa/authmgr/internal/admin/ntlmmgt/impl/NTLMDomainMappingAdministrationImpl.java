/*
 * Lets a system or super administrator read and replace a table of key/value mappings stored in
 * the configuration service under the deployment resource. Both public operations first call
 * checkAdminPrivilege, which audits and rejects any other caller. Listing fetches the stored
 * collection of joined strings and parses it into a map. Updating joins each map entry into a
 * string and writes all of them back as one value. The configuration service must be set through
 * its setter before either operation runs.
 */
package com.rsa.authmgr.internal.admin.ntlmmgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Implementation of the {@link NTLMDomainMappingAdministration} interface to handle IMS administrative
 * operations related to mapping between dynamic windows domains and the NT domain name.
 *
 */
public class NTLMDomainMappingAdministrationImpl extends AdministrationBase implements NTLMDomainMappingAdministration {

    /**
     * Built once when the class initialises, by passing each literal through toXorChars and then
     * xorDecode. Index 0 is the configuration key, index 1 a message prefix, and indexes 2 and 3
     * the first two exception arguments.
     */
    private static String[] encodedStrings =
    {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    private static final AuditLog auditLog = AuditLogFactory.getLog(NTLMDomainMappingAdministrationImpl.class);
    private ConfigurationService configurationService = null;



	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration#listAllNTLMMappings()
	 */
	public Map<String, String> listAllNTLMMappings() throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException {

			// Runs before any read, so a caller who is refused gets an audit record and an
			// exception without the configuration being touched.
			checkAdminPrivilege();
			
			@SuppressWarnings("unchecked")
			Collection<String> mappings = fetchConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), encodedStrings[0]);
			return parseMappings(mappings);

	}

	/**
	 * A refusal is logged as a failed audit event for the mapping-management action before the
	 * exception is thrown, and the exception carries the current principal's name.
	 */
	private void checkAdminPrivilege()
			throws InsufficientPrivilegeException {
		if(!authorization.isSystemOrSuperAdmin()){

			auditLog.logAdminEvent(AMAdminActionKey.MANAGE_NTLM2UPN_MAPPINGS, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, null, null, new String[0]);
			throw new InsufficientPrivilegeException(encodedStrings[2], encodedStrings[3], new Object[] {SecurityContext.getCurrentPrincipal().getName()});
		}
	}

	/**
	 * The first part of each split string becomes the key and the second the value, and any
	 * further parts are dropped. A duplicate key keeps the value of the later entry, and one
	 * malformed entry aborts the whole parse.
	 */
	private Map<String,String> parseMappings(Collection<String> mappings) throws UnexpectedDataStoreException{
		Map<String,String> resultMap = new HashMap<>(mappings.size());

		for (String map : mappings) {
			String[] items = map.split("");
			if(items.length < 2){
				throw new UnexpectedDataStoreException(encodedStrings[1] + map);
			}
			resultMap.put(items[0], items[1]);
		}

		return resultMap;
	}

	
	

	private Collection<String> toConfigEntries(final Map<String, String> data) {

		final Collection<String> entries = new ArrayList<>();
		for(Map.Entry<String, String> entry : data.entrySet()){
			entries.add(joinKeyValue(entry.getKey(), entry.getValue()));
		}
		
		return entries;
	}

	
	/**
	 * The cast is unchecked, so a stored value of another type fails with a ClassCastException at
	 * the caller rather than here.
	 */
	private <T> T fetchConfiguration(String resourceId,  String key) throws InsufficientPrivilegeException, DataNotFoundException, UnexpectedDataStoreException {

		
		Map<String, Object> config = configurationService.getConfiguration(resourceId,  key);
		
		@SuppressWarnings("unchecked")
		T configItem = (T)config.get(key);
		return configItem;

	}
	
	private String joinKeyValue(String mappingKey, String mappingValue) {
		return mappingKey + "" + mappingValue;
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration#updateNTLMMappings(java.util.Map)
	 */
	public boolean updateNTLMMappings(Map<String, String> mappings)
			throws InvalidConfigurationException,
			UnexpectedDataStoreException, InsufficientPrivilegeException,
			DataNotFoundException {

		checkAdminPrivilege();

		Map<String, Object> argsMap = new HashMap<>(mappings.size());
		// The whole set is written as a single configuration value, so mappings left out of the
		// argument are replaced rather than merged.
		argsMap.put(encodedStrings[0], toConfigEntries(mappings));


		configurationService.setConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), argsMap);

		return true;

	}






	/**
	 * @return the configurationService
	 */
	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	/**
	 * @param configurationService the configurationService to set
	 */
	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	@Override
	protected String getAdminResource() {
		return null;
	}

	@Override
	protected AuditLog getAuditLogger() {
		return auditLog;
	}


    // First step of decoding the obfuscated string table
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this extra XOR with 90, and longer inputs are
            // returned unchanged.
            chars[0] ^= (char) 90;
        }
        return chars;
    }

    // Second step: XOR each character with a repeating five-value key
    private static String xorDecode(char[] data) {
        for (int i = 0, len = data.length; i < len; i ++) {
            // The key repeats every five positions, so position 7 gives 7 % 5 = 2 and is XORed
            // with 60. The array is changed in place before the string is interned.
            data[i] ^= (char)(i % 5 == 0 ? 52 : i % 5 == 1 ? 58 : i % 5 == 2 ? 60 : i % 5 == 3 ? 72 : 90);
        }
        return new String(data).intern();
    }


}
