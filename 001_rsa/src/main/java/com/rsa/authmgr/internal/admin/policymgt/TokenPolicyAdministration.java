package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicySecurityDomainLink;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

/**
 * Provides administration services related to token policies.  The security domain assignment of 
 * administrative roles must include the desired management scope to implicitly grant access 
 * to administer a token policy.
 *
 * 
 *
 */
public interface TokenPolicyAdministration {
	public static final String TOKEN_ADMIN_NAME = "TokenPolicyAdministration";

	/**
	 * Adds a {@link TokenPolicy} to the system with the specified security domains.
	 * @param tokenPolicy
	 * @return An {@link GUID} of the added {@link TokenPolicy}.
	 * @throws InsufficientPrivilegeException 
	 * @throws DuplicateDataException 
	 * @throws InvalidArgumentException 
	 * @throws DataNotFoundException 
	 * @throws ConcurrentUpdateException 
	 * @throws InvalidRuntimePolicyException
	 */
	public GUID add(TokenPolicy tokenPolicy) throws InsufficientPrivilegeException,
			DuplicateDataException, InvalidArgumentException, DataNotFoundException, 
			ConcurrentUpdateException, InvalidRuntimePolicyException;

	/**
	 * Deletes a {@link TokenPolicy} from the system using its {@link GUID}.
	 * @param tokenPolicyID
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 */
	public void delete(GUID tokenPolicyID) throws InsufficientPrivilegeException,
			DataNotFoundException, ObjectInUseException, InvalidArgumentException;

	/**
	 * Updates an existing {@link TokenPolicy} with the values contained in the policy object passed in.
	 * @param tokenPolicy
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws InvalidRuntimePolicyException
	 */
	public void update(TokenPolicy tokenPolicy) throws InsufficientPrivilegeException,
			ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, 
			InvalidArgumentException, InvalidRuntimePolicyException;

	/**
	 * Retrieves a TokenPolicy using its {@link GUID}.
	 * @param tokenPolicyID
	 * @return The {@link TokenPolicy} identified by the {@link GUID} passed in.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	public TokenPolicy findTokenPolicy(GUID tokenPolicyID) throws InsufficientPrivilegeException, 
		DataNotFoundException, InvalidArgumentException;

	/**
	 * Gets a proxy object for the given token policy GUID. The proxy
	 * lazy-loads the data. This method does not verify the existence
	 * of the policy with the specified GUID.
	 * 
	 * @param guid
	 * 			the GUID of the policy
	 * @return
	 * 			a proxy for the policy with the given GUID
	 * @throws InsufficientPrivilegeException
	 * 			if the administrator is not allowed to perform the requested operation
	 * @throws DataNotFoundException
	 * 			if the access policy is not found
	 * @throws InvalidArgumentException
	 * 			if the guid to process is null
	 */
	public TokenPolicy lookupProxy(GUID guid)
		throws InsufficientPrivilegeException, DataNotFoundException,
		InvalidArgumentException;

	/**
	 * Retrieves {@link TokenPolicy}s based on the search filter.
	 * @param managementScopeGUID - The security domain managed.
	 * @param searchFilter - A {@link Filter} object to use in the search.
	 * @param timeLimit - The maximum number of seconds to allow for the search operation.
	 * @return An array of {@link TokenPolicy}s that meet the search criteria.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws UnexpectedDataStoreException
	 * @throws InvalidArgumentException
	 */
	public TokenPolicy[] search(GUID managementScopeGUID, Filter searchFilter,
			int timeLimit) throws InsufficientPrivilegeException, DataNotFoundException, 
			UnexpectedDataStoreException, InvalidArgumentException;

	/**
	 * Sets the interface to be used to persist and manage links between 
	 * token policies and security domains.
	 * @param policySecDomLinkAccess
	 * 			the link manager for token policy links
	 */
	public void setPolicySecurityDomainLinkAccess(
			PolicyLinkManager<TokenPolicySecurityDomainLink> policySecDomLinkAccess);

}
