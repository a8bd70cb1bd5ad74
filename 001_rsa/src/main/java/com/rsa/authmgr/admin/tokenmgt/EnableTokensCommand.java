/*
 * Enables or disables each token named by a GUID string through the TokenAdministration bean,
 * using one shared flag for all of them. The flag defaults to true in the no-argument constructor
 * and after reset. The command is ready once the GUID array is non-null, and Executive applies the
 * flag to each token in order, rewrapping administration-layer exceptions as command-layer ones.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class EnableTokensCommand extends TargetableCommand
{
	private static final long serialVersionUID = -4851562381514661587L;

	private String[] tokenGuids;
	/**
	 * True enables and false disables, and the same value is applied to every token in the array.
	 */
	private boolean enable;
	
	public EnableTokensCommand() {
		super();
		this.tokenGuids = null;
		this.enable = true;
	}
	
	public EnableTokensCommand(String[] tokenGuids, boolean enable) {
		super();
		this.tokenGuids = tokenGuids;
		this.enable = enable;
	}

	/**
	 * @return Returns the enable.
	 */
	public boolean isEnable() {
		return enable;
	}
	/**
	 * @param enable The enable to set.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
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
	
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	public void reset() {
		tokenGuids = null;
		enable = true;
	}

	protected boolean isReadyToCallExecute() {
		// An empty array passes this check, and then no token is changed because the loop runs
		// zero times.
		if (this.tokenGuids == null) {
			return false;
		}
		return true;
	}
	
	protected boolean hasReturnResult() {
		return false;
	}

	
	private static final class Executive {

		public static void execute(EnableTokensCommand command)
			throws CommandException, SystemException 
		{
			// Declared before the try so the catch can use it; for {"g1", "bad"} failing on the
			// second entry, the arguments are "bad" and "1".
			int i = 0;
			try {
				TokenAdministration admin = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
				String[] guids = command.getTokenGuids();
				// Enable or disable each listed token; an unparsable GUID is
				// reported together with its index.
				for (;i < guids.length;i++)
					admin.enableToken(GUID.parse(guids[i]), command.isEnable());
			}
			catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(
					"Invalid Token GUID",
					"TOKENMGT_INVALID_TOKEN_GUID",
					(Object[]) new String[] {command.getTokenGuids()[i], String.valueOf(i)});
			}
			catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			} 
			catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} 
			catch (ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(e);
			} 
			catch (com.rsa.common.InvalidArgumentException e) {
				// The catch above names the com.rsa.common class in full because the simple name
				// InvalidArgumentException is imported from the command layer.
				throw new InvalidArgumentException(e);
			} 
		}
	}
}
