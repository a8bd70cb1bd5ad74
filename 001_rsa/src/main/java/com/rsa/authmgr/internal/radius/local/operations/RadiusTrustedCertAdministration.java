package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.authmgr.radius.local.operations.dto.AddTrustedRootCertDTO;
import com.rsa.authmgr.radius.local.operations.dto.TrustedRootCertDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.Collection;

/**
 * Performs RADIUS Server certificate administration activities locally.
 * 
 * 
 */
public interface RadiusTrustedCertAdministration {

	/**
	 * Lookup name for this service. delete and lookup reject a blank name with
	 * InvalidArgumentException. add rejects a blank certificate or description the same way.
	 * lookup returns null when no trusted certificate matches, so callers must check for null
	 * before use. An unknown server GUID gives DataNotFoundException in every method.
	 */
	public static final String	BEAN_NAME	= "RadiusTrustedCertAdministration";

	/**
	 * Adds trusted certificate locally to SBR Server's trusted certs keystore.
	 * 
	 * @param guid
	 *            GUID of the RADIUS server
	 * @param addTrustedRootCertDTO
	 *            AddTrustedRootCertDTO object containing cert and description
	 * @throws InvalidArgumentException
	 *             when certificate and/or description are/is blank or empty strings
	 * @throws DataNotFoundException
	 *             if no RSA Authentication Manager Replica Instance exists for given GUID inside AMS
	 */
	public void add(GUID guid, AddTrustedRootCertDTO addTrustedRootCertDTO) throws InvalidArgumentException, DataNotFoundException;

	/**
	 * Deletes local trusted certificate from SBR Server's trusted cert store.
	 * 
	 * @param guid
	 *            GUID of the RADIUS server
	 * @param name
	 *            Name of the trusted cert
	 * @throws InvalidArgumentException
	 *             if name is blank string
	 * @throws DataNotFoundException
	 *             if no RSA Authentication Manager Replica Instance exists for given GUID inside AMS or if some certificate exists with name in parameter.
	 */
	public void delete(GUID guid, String name) throws InvalidArgumentException, DataNotFoundException;

	/**
	 * Returns collection of all trusted certificates in SBR Server's trusted certs store.
	 * 
	 * @param guid
	 *            GUID of the RADIUS server
	 * @return trusted certs in standard X.509 v3 format
	 * @throws DataNotFoundException
	 *             if no RSA Authentication Manager Replica Instance exists for given GUID inside AMS
	 */
	public Collection<TrustedRootCertDTO> list(GUID guid) throws InvalidArgumentException, DataNotFoundException;

	/**
	 * Returns a trusted certificate from SBR Server's trusted certs store located at given path.
	 * 
	 * @param guid
	 *            GUID of the RADIUS server
	 * @param name
	 *            Name of the trusted certs
	 * @return trusted cert in standard X.509 v3 format, or null if there is no trusted cert for the input IP address
	 * @throws DataNotFoundException
	 *             if no RSA Authentication Manager Replica Instance exists for given GUID inside AMS
	 * @throws InvalidArgumentException
	 *             if name is blank string
	 */
	public TrustedRootCertDTO lookup(GUID guid, String name) throws InvalidArgumentException, DataNotFoundException;

}
