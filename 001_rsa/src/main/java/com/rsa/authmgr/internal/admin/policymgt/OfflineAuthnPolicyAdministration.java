package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicySecurityDomainLink;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

/**
 * Provides administration services related to offline authentication policies.
 * The security domain assignment of administrative roles must include the desired 
 * management scope to implicitly grant access to administer an offline authentication policy.
 * 
 *
 */
public interface OfflineAuthnPolicyAdministration {
	public static final String OFFLINE_ADMIN_NAME = "OfflineAuthnPolicyAdministration";
	

    /**
     * @param secDomainAdmin the secDomainAdmin to set
     */
    public void setSecurityDomainAdministration(SecurityDomainAdministration secDomainAdmin);

    
	/**
	 * Adds an {@link OfflineAuthnPolicy} to the system with the specified security domains.
	 * @param offlineAuthnPolicy
	 * @return An {@link GUID} of the added {@link OfflineAuthnPolicy}.
	 * @throws InsufficientPrivilegeException 
	 * @throws DuplicateDataException 
	 * @throws InvalidArgumentException 
	 * @throws DataNotFoundException 
	 * @throws InvalidRuntimePolicyException 
	 * @throws ConcurrentUpdateException 
	 */
	public GUID add(OfflineAuthnPolicy offlineAuthnPolicy)
			throws InsufficientPrivilegeException, DuplicateDataException,
			InvalidArgumentException, DataNotFoundException, 
			ConcurrentUpdateException, InvalidRuntimePolicyException;

	/**
	 * Deletes an {@link OfflineAuthnPolicy} from the system using its {@link GUID}.
	 * @param offlineAuthnPolicyID
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 */
	public void delete(GUID offlineAuthnPolicyID)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, InvalidArgumentException;

	/**
	 * Updates an existing {@link OfflineAuthnPolicy} with the values contained in the policy object passed in.
	 * @param offlineAuthnPolicy
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws InvalidRuntimePolicyException
	 */
	public void update(OfflineAuthnPolicy offlineAuthnPolicy)
			throws InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, DuplicateDataException,
			InvalidArgumentException, InvalidRuntimePolicyException;

	/**
	 * Retrieves an OfflineAuthnPolicy using its {@link GUID}.
	 * @param offlineAuthnPolicyID
	 * @return The {@link OfflineAuthnPolicy} identified by the {@link GUID} passed in.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	public OfflineAuthnPolicy findOfflineAuthnPolicy(GUID offlineAuthnPolicyID)
			throws InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException;

	/**
	 * Gets a proxy object for the given offline authentication policy GUID. 
	 * The proxy lazy-loads the realm data. This method does not verify the
	 * existence of the policy with the specified GUID.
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
	public OfflineAuthnPolicy lookupProxy(GUID guid)
		throws InsufficientPrivilegeException, DataNotFoundException,
		InvalidArgumentException;

	/**
	 * Retrieves {@link OfflineAuthnPolicy}s based on the search filter.
	 * @param managementScopeGUID - The security domain managed.
	 * @param searchFilter - A {@link Filter} object to use in the search.
	 * @param timeLimit - The maximum number of seconds to allow for the search operation.
	 * @return An array of {@link OfflineAuthnPolicy}s that meet the search criteria.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws UnexpectedDataStoreException
	 * @throws InvalidArgumentException
	 */
	public OfflineAuthnPolicy[] search(GUID managementScopeGUID,
			Filter searchFilter, int timeLimit)
			throws UnexpectedDataStoreException, InsufficientPrivilegeException,
			DataNotFoundException, InvalidArgumentException;


	/**
	 * Sets the interface to be used to persist and manage links between 
	 * offline authentication policies and security domains.
	 * @param policySecurityDomainLinkAccess
	 * 			the link manager for offline authentication policy links
	 */
	public void setPolicySecurityDomainLinkAccess(
			PolicyLinkManager<OfflineAuthnPolicySecurityDomainLink> policySecurityDomainLinkAccess);
}
