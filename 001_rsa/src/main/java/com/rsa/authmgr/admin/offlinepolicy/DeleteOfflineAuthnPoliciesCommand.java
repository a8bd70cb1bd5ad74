/*
 * Deletes offline authentication policies named by an array of GUID strings. isReadyToCallExecute
 * rejects a null array, and the nested Executive also rejects an empty one. The Executive then
 * parses and deletes each GUID in array order through the administration component.
 * hasReturnResult is false and the class defines no copyResult; reset clears the array.
 */
package com.rsa.authmgr.admin.offlinepolicy;

import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class DeleteOfflineAuthnPoliciesCommand extends TargetableCommand {

    private static final long serialVersionUID = -6558617466877895145L;

    /**
     * GUID strings to delete; each one must parse to a GUID.
     */
    protected String[] guids;
    
    public DeleteOfflineAuthnPoliciesCommand() {

    }

    public DeleteOfflineAuthnPoliciesCommand(String[] guids) {
	setGuids(guids);
    }

    @Override
    protected void performExecute() throws InvalidArgumentException,
	InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {
	Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult() {
	return false;
    }

    @Override
    protected boolean isReadyToCallExecute() {

	if (guids == null) {
	    return false;
	}
	return true;
    }

    public void reset() {
	this.guids = null;
    }

    private static final class Executive {
	public static void execute(DeleteOfflineAuthnPoliciesCommand command)
	throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {

	    // A zero-length array passes isReadyToCallExecute, so it is caught here as an invalid
	    // argument.
	    if (command.guids == null || command.guids.length == 0) {
		throw new InvalidArgumentException(
			"No offline authn policy GUIDs found to delete.",
			"AM_OFFLINE_AUTHN_POLICYMGT_GUIDS_NOT_FOUND", new Object[0]);
	    }

	    OfflineAuthnPolicyAdministration offlinepolicyAdmin = (OfflineAuthnPolicyAdministration) ComponentUtils.getBean("OfflineAuthnPolicyAdministration");

	    try {
		    GUID guidObj;
		    // Deletes happen one at a time. If the third of five GUIDs fails to parse or delete,
		    // the first two have already been passed to delete before the exception leaves the
		    // loop.
		    for (int i = 0; i < command.guids.length; i++) {
		    	guidObj = GUID.parse(command.guids[i]);
		    	
		    	if (guidObj == null)
		    		throw new InvalidArgumentException("Valid GUID not found", "AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID", new Object[0]);
		    	
		    	offlinepolicyAdmin.delete(guidObj);
	    	}
		} catch (com.rsa.common.InsufficientPrivilegeException e) {
			throw new InsufficientPrivilegeException(e);
		} catch (com.rsa.common.DataNotFoundException e) {
			throw new DataNotFoundException(e);
		} catch (GUID.UnknownGUIDTypeException e) {
			// An unknown GUID type maps to the bad-GUID message key.
			throw new InvalidArgumentException(e.getMessage(),
					"AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID", (Object[]) null);
		} catch (com.rsa.common.ObjectInUseException e) {
			throw new ObjectInUseException(e);
		} catch (com.rsa.common.InvalidArgumentException e) {
			// Rebuilds the invalid-argument error with the original message and key but without
			// message arguments.
			throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
		}
	}
    }

    public String[] getGuids() {
	return guids;
    }

    public void setGuids(String[] guids) {
	this.guids = guids;
    }
}
