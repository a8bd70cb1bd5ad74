/*
 * Finishes the promotion of a replica RADIUS server as a command whose only input is the server id
 * held by the base class. Executive looks up the PostPromotionAdministration bean, parses the id
 * with GUID.parse2 and calls finishPromotion. Six library exceptions are each rethrown as the
 * command exception of the same name, and an unknown GUID type becomes a command
 * InvalidArgumentException. No result is returned, and no readiness check is added beyond the base
 * class's.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.PostPromotionAdministration;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class FinishPromoteLocalReplicaCommand  extends RemoteRadiusCommandBase{
	private static final long serialVersionUID = 4845570293334076322L;

	  
	
	@Override
	public void execute() throws CommandException, SystemException {
		super.execute();
	}

	
	@Override
	public void execute(CommandTarget target) throws CommandException, SystemException {
		super.execute(target);
	}


	protected void performExecute() throws CommandException, SystemException {
		// Declares the broad CommandException and SystemException because Executive can raise
		// several command exception types.
		Executive.performExecute(this);
	}
	
	// **** Results ****

	/*
	 * none
	 */
	
	protected boolean hasReturnResult() {
		// False because this class holds no result fields.
		return false;
	}

	
	// **** Implementation ****

	// The execution logic is kept apart from the command structure.
	private static final class Executive {

		// Perform execution for the command passed in.
		public static void performExecute(FinishPromoteLocalReplicaCommand command) throws CommandException, SystemException {
			// Get the post promotion administration bean.
			PostPromotionAdministration promoteBean = (PostPromotionAdministration) ComponentUtils.getBean("PostPromotionAdministration");

			// Re-throw the common exceptions as command exceptions.

			try {
				// Finish the promotion of the given server.
				promoteBean.finishPromotion(GUID.parse2(command.getServerId()));
			} catch (InvalidArgumentException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			} catch (ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(e);
			} catch (ObjectInUseException e) {
				throw new com.rsa.command.exception.ObjectInUseException(e);
			} catch (DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// An UnknownGUIDTypeException from the try block becomes an
				// InvalidArgumentException. It carries the exception's message, the key
				// RADIUS_INVALID_GUIDS and the raw server id as its only format argument.
				throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS",
						new Object[]{command.getServerId()});
			}
		}

	}
}
