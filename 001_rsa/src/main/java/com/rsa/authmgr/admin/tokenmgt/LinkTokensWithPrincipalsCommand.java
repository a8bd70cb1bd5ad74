package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Vector;

/**
 * Links tokens to principals in pairs by index: tokenGuids[i] is linked to principalGuids[i].
 */
public final class LinkTokensWithPrincipalsCommand extends TargetableCommand {
	static final long serialVersionUID = 5869990973283882165L;
	private String[] tokenGuids;
	private String[] principalGuids;
	private boolean returnTokens = false;
	private Collection<ListTokenDTO> linkedTokens = null;

	/**
	 * Process this Command
	 * 
	 * @throws CommandException
	 * @throws SystemException
	 * @throws InsufficientPrivilegeException
	 * @throws DuplicateDataException DuplicateDataException
	 * @throws DataNotFoundException DataNotFoundException
	 * @throws InvalidArgumentException InvalidArgumentException
	 */
	protected void performExecute() throws CommandException, SystemException,
			DataNotFoundException, DuplicateDataException,
			InsufficientPrivilegeException, InvalidArgumentException,
			ConcurrentUpdateException {
		Executive.execute(this);
	}

	@Override
	protected boolean hasReturnResult() {
		return this.returnTokens;
	}

	@Override
	protected void copyResult(final TargetableCommand command) {
		this.linkedTokens = ((LinkTokensWithPrincipalsCommand) command)
				.getLinkedTokens();
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Null arrays are refused here. Empty arrays pass, and execute then links nothing.
		return (this.tokenGuids != null && this.principalGuids != null);
	}

	/**
	 * @see com.rsa.command.TargetableCommand#reset()
	 */
	@Override
	public void reset() {
		// returnTokens and linkedTokens survive reset, so a reused command keeps both.
		this.tokenGuids = null;
		this.principalGuids = null;
	}

	/**
	 * @return the token guids
	 */
	public String[] getTokenGuids() {
		return this.tokenGuids;
	}

	/**
	 * @param tokenGuids
	 *            the token guids to set
	 */
	public void setTokenGuids(final String[] tokenGuids) {
		this.tokenGuids = tokenGuids;
	}

	/**
	 * @return the principalGuids
	 */
	public String[] getPrincipalGuids() {
		return this.principalGuids;
	}

	/**
	 * @param principalGuids
	 *            the principalGuids to set
	 */
	public void setPrincipalGuids(final String[] principalGuids) {
		this.principalGuids = principalGuids;
	}

	/**
	 * @return true if user requested a list of linked tokens back
	 * 
	 */
	public boolean isReturnTokens() {
		return this.returnTokens;
	}

	/**
	 * @param returnTokens
	 *            true if the command should return the linked tokens;
	 *            otherwise the returned list stays empty.
	 * 
	 */
	public void setReturnTokens(final boolean returnTokens) {
		this.returnTokens = returnTokens;
	}

	/**
	 * Method for the client to get the linked tokens returned if return tokens is set.
	 * 
	 * @return     list of tokens if they are linked
	 */
	public Collection<ListTokenDTO> getLinkedTokens() {
		return this.linkedTokens;
	}

	/**
	 * Set the linked token list.
	 */
	public void setLinkedTokens(final Collection<ListTokenDTO> linkedTokens) {
		this.linkedTokens = linkedTokens;
	}

	/**
	 * Processes the Command object
	 */
	private static final class Executive {

		/**
		 * Processes the Command object<br>
		 * 
		 * @param cmd
		 *            The Command being processed
		 * @throws DataNotFoundException DataNotFoundException
		 * @throws DuplicateDataException DuplicateDataException
		 * @throws InsufficientPrivilegeException InsufficientPrivilegeException
		 * @throws InvalidArgumentException InvalidArgumentException
		 */
		public static void execute(final LinkTokensWithPrincipalsCommand cmd)
				throws DataNotFoundException, DuplicateDataException,
				InsufficientPrivilegeException, InvalidArgumentException,
				ConcurrentUpdateException {
			TokenAdministration tokenAdmin = (TokenAdministration) ComponentUtils
					.getBean("TokenAdministration");
			// The pairing needs equal lengths. Tokens [A, B] with principals [P, Q] link A to P
			// and B to Q. Two tokens against three principals are rejected before any link is
			// made.
			if (cmd.getTokenGuids().length != cmd.getPrincipalGuids().length) {
				throw new InvalidArgumentException(
						"List size mismatched, need to select same number of assigners and assignees",
						"ADMIN_LINK_LISTS_SIZE_MISMATCH", new Object[0]);
			}
			Vector<ListTokenDTO> linkedTokens = new Vector<ListTokenDTO>();
			for (int i = 0; i < cmd.getTokenGuids().length; i++) {
				try {
					// Both GUIDs are converted inside the loop. A malformed pair at index i stops
					// the call after pairs 0 to i-1 are already linked.
					GUID tokenGuid = Converter
							.convertGuid(cmd.getTokenGuids()[i]);
					tokenAdmin.linkPrincipal(tokenGuid, Converter
							.convertGuid(cmd.getPrincipalGuids()[i]));
					// Each token is read back only after it is linked, and only when the caller
					// asked for the list.
					if (cmd.isReturnTokens()) {
						linkedTokens.add(Converter
								.convertToListTokenDTO(tokenAdmin
										.lookupToken(tokenGuid)));
					}
				} catch (com.rsa.common.DataNotFoundException e) {
					// The short names here refer to the command exceptions, so the com.rsa.common
					// exceptions are written out in full and wrapped.
					throw new DataNotFoundException(e);
				} catch (com.rsa.common.DuplicateDataException e) {
					throw new DuplicateDataException(e);
				} catch (com.rsa.common.InsufficientPrivilegeException e) {
					throw new InsufficientPrivilegeException(e);
				} catch (com.rsa.common.InvalidArgumentException e) {
					throw new InvalidArgumentException(e);
				} catch (com.rsa.common.ConcurrentUpdateException e) {
					throw new com.rsa.command.exception.ConcurrentUpdateException(
							e);
				}
			}
			// Replaced only after every pair succeeds. A failure leaves any earlier value in
			// place.
			cmd.setLinkedTokens(linkedTokens);
		}
	}
}
