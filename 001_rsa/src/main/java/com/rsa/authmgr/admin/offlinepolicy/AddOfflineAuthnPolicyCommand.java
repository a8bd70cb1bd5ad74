/*
 * Creates an offline authentication policy from the DTO held on the command and records the new
 * policy's GUID. isReadyToCallExecute accepts only a DTO that has a realm GUID and a name.
 * performExecute then passes the command to the nested Executive, which converts the DTO to the
 * business object, calls add on the administration component and stores the returned typed GUID in
 * guid. copyResult carries that GUID to another instance, and reset clears both the DTO and the
 * GUID.
 */
package com.rsa.authmgr.admin.offlinepolicy;

import com.rsa.authmgr.admin.offlinepolicy.converter.Converter;
import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.components.ComponentUtils;

public final class AddOfflineAuthnPolicyCommand extends TargetableCommand {

    private static final long serialVersionUID = 185455677402281065L;

    /**
     * GUID string of the added policy, set by the Executive and read by copyResult through
     * getGuid.
     */
    protected String guid;
    private OfflineAuthnPolicyDTO offlineAuthnPolicyDTO;

    public AddOfflineAuthnPolicyCommand() {

    }

    public AddOfflineAuthnPolicyCommand(OfflineAuthnPolicyDTO offlineAuthnPolicyDTO) {
	setOfflineAuthnPolicyDTO(offlineAuthnPolicyDTO);
    }

    @Override
    protected void performExecute() throws DuplicateDataException,
    InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,ConcurrentUpdateException {
	Executive.execute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
	// Other DTO fields are not checked here; conversion and add decide whether they are valid.
	if (offlineAuthnPolicyDTO == null || offlineAuthnPolicyDTO.getRealmGuid() == null || 
			offlineAuthnPolicyDTO.getName() == null) {
	    return false;
	}
	return true;
    }

    @Override
    protected void copyResult(TargetableCommand command) {
	this.guid = ((AddOfflineAuthnPolicyCommand) command).getGuid();
    }

    public void setOfflineAuthnPolicyDTO(OfflineAuthnPolicyDTO offlineAuthnPolicyDTO) {
	this.offlineAuthnPolicyDTO = offlineAuthnPolicyDTO;
    }

    public OfflineAuthnPolicyDTO getOfflineAuthnPolicyDTO() {
	return this.offlineAuthnPolicyDTO;
    }

    @Override
    public void reset() {
	this.offlineAuthnPolicyDTO = null;
	this.guid = null;
    }

    public String getGuid() {
	return guid;
    }

    public void setGuid(String guid) {
	this.guid = guid;
    }

    private static final class Executive {
	public static void execute(AddOfflineAuthnPolicyCommand command) 
	throws DuplicateDataException,InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,ConcurrentUpdateException {
	    OfflineAuthnPolicyAdministration offlinepolicyAdmin = (OfflineAuthnPolicyAdministration) ComponentUtils.getBean("OfflineAuthnPolicyAdministration");
	    // Declared outside the try so the runtime-policy handler can put the policy name into the
	    // message arguments.
	    OfflineAuthnPolicy offlinepolicyBiz = null;
	    try {
	    	offlinepolicyBiz = Converter.convertCmdToBizObject(command.getOfflineAuthnPolicyDTO());
			// The GUID is assigned only when add returns, so a failing add leaves guid as it was.
			command.guid = offlinepolicyAdmin.add(offlinepolicyBiz).getTypedGuid();
		} catch (com.rsa.common.InvalidArgumentException e) {
			throw new InvalidArgumentException(e);
		} catch (com.rsa.common.DataNotFoundException e) {
			throw new DataNotFoundException(e);
		} catch (com.rsa.common.InsufficientPrivilegeException e) {
			throw new InsufficientPrivilegeException(e);
		} catch (com.rsa.common.DuplicateDataException e) {
			throw new DuplicateDataException(e);
		} catch (com.rsa.common.ConcurrentUpdateException e) {
			throw new ConcurrentUpdateException(e);
		} catch (GUID.UnknownGUIDTypeException ex) {
			// An unknown GUID type is reported as an invalid argument with the bad-GUID message
			// key and no message arguments.
			throw new InvalidArgumentException(ex.getMessage(),"AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID", new Object[0]);
		} catch (InvalidRuntimePolicyException ex) {
		    // Keeps the message key from the policy exception and passes the policy name as its
		    // one message argument.
		    throw new InvalidArgumentException(ex.getMessage(),ex.getMessageKey(),new Object[]{offlinepolicyBiz.getName()});
		}
	}
    }
}
