/*
 * Loads one offline authentication policy by GUID and returns it as an OfflineAuthnPolicyDTO. The
 * GUID comes from the constructor or from setOfflineAuthnPolicyGuid, and isReadyToCallExecute
 * requires it to be non-null. The nested Executive parses the GUID, calls lookupProxy on the
 * administration component and converts the result. copyResult copies the DTO onto another
 * instance, and reset clears both the GUID and the DTO.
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
import com.rsa.ims.components.ComponentUtils;

public final class LookupOfflineAuthnPolicyCommand extends TargetableCommand {

    private static final long serialVersionUID = 4506536505508562431L;
    
    /**
     * Lookup result; it stays null if lookupProxy returns null.
     */
    protected OfflineAuthnPolicyDTO offlineAuthnPolicyDTO;
    protected String guid;
    
    public LookupOfflineAuthnPolicyCommand() {
    	
    }
    
    public LookupOfflineAuthnPolicyCommand(String guid) {
    	this.guid = guid;
    }
    
	/**
	 * Returns the same category value as SearchOfflineAuthnPoliciesCommand.
	 */
	@Override
	protected byte getCmdCategory() {
		return 66;
	}

    @Override
    protected void performExecute() 
    	throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		Executive.execute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
    	if (guid != null)
    		return true;
    	
    	return false;
    }

    @Override
    protected void copyResult(TargetableCommand command) {
       	// Only the DTO is copied; the GUID on this instance is kept.
       	offlineAuthnPolicyDTO = 
    		((LookupOfflineAuthnPolicyCommand) command).getOfflineAuthnPolicyDTO();
    }

	@Override
	public void reset() {
		guid = null;
		offlineAuthnPolicyDTO = null;
	}
	
	public OfflineAuthnPolicyDTO getOfflineAuthnPolicyDTO() {
		return offlineAuthnPolicyDTO;
	}

	public void setOfflineAuthnPolicyDTO(OfflineAuthnPolicyDTO offlineAuthnPolicyDTO) {
		this.offlineAuthnPolicyDTO = offlineAuthnPolicyDTO;
	}

	public void setOfflineAuthnPolicyGuid(String guid) {
		this.guid = guid;
	}
	
	public String getGuid() {
		return this.guid;
	}

    private static final class Executive {
    	public static void execute(LookupOfflineAuthnPolicyCommand command) 
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

		// The administration component is looked up by bean name on every execution.
		OfflineAuthnPolicyAdministration offlinepolicyAdmin = 
			(OfflineAuthnPolicyAdministration) ComponentUtils.getBean(
				"OfflineAuthnPolicyAdministration");

		OfflineAuthnPolicy offlineAuthnPolicy = null;

		try {
		    // The GUID string is parsed inside the try, so an unknown GUID type becomes an
		    // InvalidArgumentException with the bad-GUID message key.
		    offlineAuthnPolicy = offlinepolicyAdmin.lookupProxy(GUID.parse(command.guid));
		    // A null proxy leaves the DTO field unchanged instead of raising an error.
		    if (offlineAuthnPolicy != null) {
		    	command.offlineAuthnPolicyDTO = 
		    		Converter.convertBizToCmdObject(offlineAuthnPolicy);
		    }
		} catch (com.rsa.common.InsufficientPrivilegeException e) {
		    throw new InsufficientPrivilegeException(e);
		} catch (com.rsa.common.DataNotFoundException e) {
		    throw new DataNotFoundException(e);
		} catch (GUID.UnknownGUIDTypeException e) {
		    throw new InvalidArgumentException(e.getMessage(),
			    "AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID", (Object[]) null);
		} catch (com.rsa.common.InvalidArgumentException e) {
		    // Message and key are kept from the common exception, but the message arguments are
		    // dropped.
		    throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
		}
	    }
    }

	
}
