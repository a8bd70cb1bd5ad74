/*
 * Searches offline authentication policies by filter and result limit, optionally scoped to a
 * security domain GUID, and returns them as OfflineAuthnPolicyDTOs. The constructors and setters
 * fill in the criteria, and isReadyToCallExecute needs a non-null filter and a non-negative limit.
 * The nested Executive parses the domain GUID, calls search on the administration component with
 * the filter and limit, and converts each returned business object into a DTO array on the
 * command. copyResult carries that array to another instance. reset restores an empty filter and a
 * limit of 0, and sets the result and domain to null.
 */
package com.rsa.authmgr.admin.offlinepolicy;

import com.rsa.authmgr.admin.offlinepolicy.converter.Converter;
import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

public final class SearchOfflineAuthnPoliciesCommand extends
		TargetableCommand {
	static final long serialVersionUID = -7828086651137809363L;

	protected OfflineAuthnPolicyDTO[] offlineAuthnPolicyDTOs;
	private String securityDomainGuid;
	/**
	 * Starts as Filter.empty(), so a command built with the no-argument constructor is ready to
	 * run without setFilter.
	 */
	private Filter filter = Filter.empty();;
	/**
	 * A limit of 0 passes the readiness check; what 0 means is decided by the administration
	 * component's search.
	 */
	private int limit;

	public SearchOfflineAuthnPoliciesCommand() {
	}

	public SearchOfflineAuthnPoliciesCommand(Filter filter, int limit) {
		setFilter(filter);
		setLimit(limit);
	}

	public SearchOfflineAuthnPoliciesCommand(String securityDomain, Filter filter, int limit) {
		setSecurityDomainGuid(securityDomain);
		setFilter(filter);
		setLimit(limit);
	}
	
	@Override
	protected byte getCmdCategory() {
		return 66;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// A null filter, set through a setter or constructor, or a limit such as -1, makes the
		// command not ready.
		if (filter != null && limit >= 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void performExecute()
			throws InsufficientPrivilegeException,
			DataNotFoundException, InvalidArgumentException {
		Executive.execute(this);
	}

	@Override
	protected void copyResult(TargetableCommand command) {
		offlineAuthnPolicyDTOs = ((SearchOfflineAuthnPoliciesCommand) command).offlineAuthnPolicyDTOs;
	}

	public OfflineAuthnPolicyDTO[] getOfflineAuthnPolicies() {
		return offlineAuthnPolicyDTOs;
	}

	public void reset() {
		filter = Filter.empty();
		limit = 0;
		offlineAuthnPolicyDTOs = null;
		securityDomainGuid = null;
	}

	private static final class Executive {
		public static void execute(SearchOfflineAuthnPoliciesCommand command)
				throws InsufficientPrivilegeException,
				DataNotFoundException, InvalidArgumentException {

			OfflineAuthnPolicyAdministration offlinePolicyAdmin = (OfflineAuthnPolicyAdministration) ComponentUtils
					.getBean("OfflineAuthnPolicyAdministration");
			OfflineAuthnPolicyDTO offlineAuthnPolicyDTO = null;
			OfflineAuthnPolicy[] offlineAuthnPolicyBIZs = null;
			try {
			    // The domain GUID string may be unset; it is passed to GUID.parse as is.
			    offlineAuthnPolicyBIZs = offlinePolicyAdmin.search(GUID.parse(command.getSecurityDomainGuid()), 
				    command.getFilter(), command.getLimit());
			    // A null search result leaves the previous DTO array in place. A non-null result,
			    // even one of length 0, replaces it with an array of the same length.
			    if (offlineAuthnPolicyBIZs != null) {

				command.offlineAuthnPolicyDTOs = new OfflineAuthnPolicyDTO[offlineAuthnPolicyBIZs.length];

				for (int i = 0; i < offlineAuthnPolicyBIZs.length; i++) {
				    command.offlineAuthnPolicyDTOs[i] = Converter
				    	.convertBizToCmdObject(offlineAuthnPolicyBIZs[i]);

				}
			    }
	
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
            } catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(),
						"AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID", (Object[]) null);
			}
		}
	}

	public void setSecurityDomainGuid(String securityDomainGuid) {
	    this.securityDomainGuid = securityDomainGuid;
	}

	public String getSecurityDomainGuid() {
	    return securityDomainGuid;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}
}
