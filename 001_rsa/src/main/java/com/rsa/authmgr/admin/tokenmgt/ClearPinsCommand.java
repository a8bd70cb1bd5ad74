/*
 * Clears the PIN of each token named by a GUID string in the tokenGuids array, through the
 * TokenAdministration bean. The command reports itself ready once the array is set. The nested
 * Executive then rejects an empty array and checks each element for null or blank text before
 * parsing it and clearing its PIN, stopping at the first failure. Checked exceptions from the
 * administration layer are rewrapped as their command-layer counterparts.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class ClearPinsCommand extends TargetableCommand
{
	private static final long serialVersionUID = 6011392355259660691L;

	/**
	 * Null until set by the constructor or setter; reset returns it to null, which makes
	 * isReadyToCallExecute report false.
	 */
	private String[] tokenGuids = null;
	
	public ClearPinsCommand() {
		tokenGuids = null;
	}

	public ClearPinsCommand(String[] tokenGuids) {
		this.tokenGuids = tokenGuids;
	}

	/**
	 * @return Returns the tokenGuids.
	 */
	public String[] getTokenGuids() {
		return tokenGuids;
	}

	/**
	 * @param tokenGuids The tokenGuids to set.
	 */
	public void setTokenGuids(String[] tokenGuids) {
		this.tokenGuids = tokenGuids;
	}

	protected void performExecute() throws CommandException, ConcurrentUpdateException, DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, SystemException {
		
		Executive.execute(this);

	}

	public void reset() {
		tokenGuids = null;
	}

	/**
	 * Only null is refused here; an empty array passes and is rejected later by Executive.
	 */
	protected boolean isReadyToCallExecute() {
	
		if (this.tokenGuids == null) {
			return false;
		}
		return true;
	}

	protected boolean hasReturnResult() {
		return false;
	}

	private static final class Executive {

		public static void execute(ClearPinsCommand cmd)
			throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException 
		{
			TokenAdministration admin = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
			
			// Declared outside the try so the catch below can report the element being parsed and
			// its index; for {"g1", "bad"} failing on the second entry, the arguments are "bad"
			// and "1".
			int i = 0;
			if (0 == cmd.tokenGuids.length) {
				throw new InvalidArgumentException(
					"Empty Token GUID array",
					"TOKENMGT_EMPTY_TOKEN_GUID_ARRAY",
					new Object[0]
					);
			}
			try {
				for (i = 0; i < cmd.tokenGuids.length; i++) {
					String tsGuid = cmd.tokenGuids[i];
					if (null == tsGuid) {
						// This is the command-layer InvalidArgumentException, so the
						// com.rsa.common catch below does not catch it and it reaches the caller
						// unchanged.
						throw new InvalidArgumentException(
							"Null Token GUID",
							"TOKENMGT_NULL_TOKEN_GUID",
							new Object[0]
							);
					}
					if (0 == tsGuid.trim().length()) {
						throw new InvalidArgumentException(
							"Empty String Token GUID",
							"TOKENMGT_EMPTY_STRING_TOKEN_GUID",
							new Object[0]
							);
					}
					admin.clearTokenPin(GUID.parse(cmd.tokenGuids[i]));
				}
			}
			catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(
					"Invalid Token GUID",
					"TOKENMGT_INVALID_TOKEN_GUID",
					(Object[]) new String[] {cmd.tokenGuids[i], String.valueOf(i)}
					);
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
			catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} 
		}
	}
}
