/*
 * Deletes principals given as an array of GUID strings. The executor parses each string and passes
 * it to the administration bean's delete, one at a time in array order. The command returns
 * nothing, so copyResult does nothing. Data-layer exceptions are rethrown as their command-layer
 * types.
 */
package com.rsa.authmgr.admin.principalmgt;

import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class DeleteAMPrincipalsCommand extends TargetableCommand {
	private static final long serialVersionUID = 3520491207253984226L;
	/**
	 * GUID strings to delete. isReadyToCallExecute requires the array to be non-null, and the
	 * executor requires at least one element.
	 */
	private String[] guids;

	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	protected void copyResult(TargetableCommand command) {
		// nothing to do in this case
	}

	/**
	 * Reports no return result, which matches copyResult copying nothing.
	 */
	protected boolean hasReturnResult() {
		return false;
	}

	protected boolean isReadyToCallExecute() {
		return this.guids != null;
	}

	public void reset() {
		this.guids = null;
	}

	public String[] getGuids() {
		
		return guids;
	}

	public void setGuids(String[] guids) {
		this.guids = guids;
	}

	private static final class Executive {
		public static void execute(DeleteAMPrincipalsCommand command)
				throws CommandException, SystemException {
			// An empty array is rejected with key INSUFFICIENT_DATA before the administration bean
			// is fetched.
			if (command.guids.length == 0) {
				throw new InvalidArgumentException("No host GUIDs found to delete.", "INSUFFICIENT_DATA", new Object[] {});
			}
			try{
				AMPrincipalAdministration amPrincipalAdmin = (AMPrincipalAdministration) ComponentUtils
							.getBean("AMPrincipalAdministration");
				// Deletes are issued one by one, not as a batch. With three GUIDs where the third
				// fails to parse, the first two have already been passed to delete before the
				// exception leaves the loop.
				for (int i=0;i<command.guids.length;i++) 
					amPrincipalAdmin.delete(GUID.parse2(command.guids[i]));
			} catch (com.rsa.common.InsufficientPrivilegeException e){
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e){
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(),"INVALID_GUID",(Object[])null);
			} catch (ObjectInUseException e) {
				throw new com.rsa.command.exception.ObjectInUseException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			}
		}
	}
}
