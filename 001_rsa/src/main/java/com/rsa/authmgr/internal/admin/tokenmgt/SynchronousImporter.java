package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.ImportTokenInfoDTO;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Provides a single method to import a single token
 */
public interface SynchronousImporter {
	/**
	 * BeanName to lookup synchronous importer
	 */
	public static final String IMPORTER_NAME = "SynchronousTokenImporter";
	
	/**
	 * Import a single token synchronously
	 * @param serialNumber serialNumber
	 * @param seed token seed
	 * @param overwriteIfExists should existing token be overwritten
	 * @param securityId security domain where import success happens
	 * @return information about the imported token
	 * @throws InvalidArgumentException
	 */
	public ImportTokenInfoDTO importToken(String serialNumber, String seed,
			                              boolean overwriteIfExists, GUID securityId) 
		throws InsufficientPrivilegeException, InvalidArgumentException ;
}
