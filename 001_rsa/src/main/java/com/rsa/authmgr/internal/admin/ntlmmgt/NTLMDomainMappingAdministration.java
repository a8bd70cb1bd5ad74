package com.rsa.authmgr.internal.admin.ntlmmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.UnexpectedDataStoreException;

import java.util.Map;

/**
 * Provides administration services related to NTLM domain to UPN mapping.
 * Administration interface to store mapping between dyanmic windows DNS domain and the NT domain name
 * 
 *
 */
public interface NTLMDomainMappingAdministration {
	/**
	 * Separator between the key and the value of a mapping entry.
	 */
	public static final String KEY_VALUE_SEPARATOR = "=";

	/**
	 * The admin name.
	 */
	public static final String NTLM_ADMIN_NAME = "NTLMDomainMappingAdministration";

	/**
	 * The key to the NT domain to UPN domain mappings in the configuration system.
	 */
	public static final String NTLM_MAPPINGS_PATH = "auth_manager.agent_protocol.ntlm2upn.mappings";

	

	/**
	 * Lists all NTLM key/value mappings from the configuration service.
	 * @return
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */
	public Map<String, String> listAllNTLMMappings()
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException;

	/**
	 * Replaces the NTLM mapping configuration value with what is contained in mappings.
	 * @param mappings
	 * @return
	 * @throws InvalidConfigurationException
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */
	public boolean updateNTLMMappings(Map<String, String> mappings)
			throws InvalidConfigurationException,
			UnexpectedDataStoreException, InsufficientPrivilegeException,
			DataNotFoundException;


}
