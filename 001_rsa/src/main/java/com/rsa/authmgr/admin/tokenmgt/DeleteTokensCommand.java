/*
 * Deletes tokens named by GUID strings through the TokenAdministration bean. Once
 * isReadyToCallExecute confirms a non-empty array, Executive rejects the whole request if it holds
 * more GUIDs than the administration's maximum batch size. It then takes each GUID in order,
 * parses it, removes any CTKIP activation code of that token and deletes the token. The first
 * failure ends the loop, and exceptions from the administration layer are rewrapped in the
 * command-layer classes of the same name.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class DeleteTokensCommand extends TargetableCommand
{
	static final long serialVersionUID = 780863873734604264L;

	private String[] tokenGuids = null;

	/**
	 * Constructor.  Creates an empty DeleteTokensCommand.
	 */
	public DeleteTokensCommand() {
		super();
	}

	/**
	 * Constructor.  Creates a DeleteTokensCommand that will attempt to
	 * delete the Tokens represented by the supplied GUIDs.
	 * @param tokenGuids GUIDs for tokens to be deleted.
	 */
	public DeleteTokensCommand(String[] tokenGuids) {
		super();
		setTokenGuids(tokenGuids);
	}

	protected void performExecute()
		throws CommandException, SystemException, InvalidArgumentException,
			ObjectInUseException, InsufficientPrivilegeException,
			DataNotFoundException, ConcurrentUpdateException,
			DuplicateDataException
	{
			
		Executive.execute(this);

	}
	
	protected boolean hasReturnResult()
	{
		return false;
	}
	
	protected boolean isReadyToCallExecute()
	{
		// the tokenGuids array must not be null,
		// and it must have at least one element.
		if (   (null == tokenGuids)
		    || (0 == tokenGuids.length)) {
			return false;
		}
		return true;
	}
	
	public void reset()
	{
		this.tokenGuids = null;
	}
 
	public String[] getTokenGuids() {
		return tokenGuids;
	}

	public void setTokenGuids(String[] tokenGuids) {
		this.tokenGuids = tokenGuids;
	}

	private static final class Executive
	{
		public static void execute(DeleteTokensCommand command )
			throws CommandException, SystemException, InvalidArgumentException,
				ObjectInUseException, InsufficientPrivilegeException,
				DataNotFoundException, ConcurrentUpdateException,
				DuplicateDataException
		{
			TokenAdministration admin =
				(TokenAdministration)ComponentUtils.getBean("TokenAdministration");
			
			// The size check runs before any token is touched, so an oversized array deletes
			// nothing; with a limit of 100 and 101 GUIDs the message reads "Too many tokens to
			// delete :101" followed by a tab and "Limit:100".
			if (command.tokenGuids.length > admin.getMaxBatchSize()) {
				throw new InvalidArgumentException(
						"Too many tokens to delete :" + command.tokenGuids.length
							+ "\tLimit:" + admin.getMaxBatchSize(),
						"TOKENMGT_MAX_BATCH_SIZE_EXCEEDED",
						new Object[] { Integer.toString(admin.getMaxBatchSize())});
			}
			// Declared outside the try so the parse catch can report the failing string and its
			// index in the array.
			int i = 0;
			try {
				for (i = 0; i < command.tokenGuids.length; i++) {
					GUID tGuid = GUID.parse(command.tokenGuids[i]);
					// The activation code is removed before the token itself, keyed by the serial
					// number read from the token record.
					checkForAndDeleteCTKIPAuthcodes(tGuid, admin);
					admin.delete(tGuid);
				}
			}
			catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(
					"Invalid Token GUID",
					"TOKENMGT_INVALID_TOKEN_GUID",
					(Object[]) new String[] {command.tokenGuids[i], String.valueOf(i)});
			}
			catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} 
			catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} 
			catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			} 
			catch (com.rsa.common.ObjectInUseException e) {
				throw new ObjectInUseException(e);
			} 
			catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} 
			catch (com.rsa.common.DuplicateDataException e)	{
				throw new DuplicateDataException(e);
			}
		}
		
		private static void checkForAndDeleteCTKIPAuthcodes(GUID tGuid, TokenAdministration admin)
			throws com.rsa.common.InsufficientPrivilegeException, com.rsa.common.DataNotFoundException,
				InsufficientPrivilegeException, InvalidArgumentException, ObjectInUseException
		{
			Token t = admin.lookupToken(tGuid);
			if (t.isCtkipCapable()) {
				// remove the CTKIP activation code of the token
				CTKIPActivationCodeHelper ctkipHelper = CTKIPActivationCodeHelper.getInstance();
				// Only the command-layer DataNotFoundException imported above is absorbed, so a
				// CTKIP-capable token without an activation code still goes on to be deleted;
				// other exceptions propagate.
				try {
					ctkipHelper.deleteActivationCode(t.getSerialNumber());
				}
				catch (DataNotFoundException e) {
					// no CTKIP authcode, okay
				}
			}
		}
	}
}
