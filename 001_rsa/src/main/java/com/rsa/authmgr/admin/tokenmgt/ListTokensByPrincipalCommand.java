/*
 * Finds the tokens assigned to one principal, given as a GUID string, and returns them as
 * ListTokenDTO summaries. The caller sets principalId through the constructor or the setter, and
 * the command will not report itself ready while it is null. Executive converts the string with
 * Converter.convertGuid, asks the TokenAdministration bean for that principal's tokens and
 * converts each one, in order, into tokenDTOs. copyResult carries that array onto the calling
 * instance. Business-layer exceptions are rewrapped, and a token replication lag is reported as a
 * not-found error.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * Returns an array of ListTokenDTOs given an identity.
 * 
 */
public final class ListTokensByPrincipalCommand extends TargetableCommand {

	static final long serialVersionUID = -762583472907221312L;

	// Properties to be set by the caller
	//
	private String principalId;

	// Properties to be returned from the command
	//
	private ListTokenDTO[] tokenDTOs;

	public ListTokensByPrincipalCommand() {
	}

	public ListTokensByPrincipalCommand(String principalId) {
		setPrincipalId(principalId);
	}

	protected byte getCmdCategory() {
		return 66;
	}

	/* getTxOption
	* 
	* This method returns the transaction option. 
	*/
	protected byte getTxOption() {
		return 0;
	}

	protected boolean isReadyToCallExecute() {
		// Only null is rejected here; an empty or malformed id still counts as ready and is passed
		// on to Converter.convertGuid.
		if (principalId == null)
			return false;
		return true;
	}

	protected void performExecute()
		throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		Executive.execute(this);
	}

	// Copies the output fields from the executing command to the executed command.
	//
	protected void copyResult(TargetableCommand cmd) {
		ListTokensByPrincipalCommand lookupCmd = (ListTokensByPrincipalCommand) cmd;
		this.tokenDTOs = lookupCmd.getTokenDTOs();
	}

	/**
	 * Clears the input as well as the output, so a reused instance is not ready again until
	 * setPrincipalId is called.
	 */
	public void reset() {
		tokenDTOs = null;
		principalId = null;
	}

	public String getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(String principalId) {
		this.principalId = principalId;
	}

	public ListTokenDTO[] getTokenDTOs() {
		return tokenDTOs;
	}

	public void setTokenDTOs(ListTokenDTO[] tokenDTOs) {
		this.tokenDTOs = tokenDTOs;
	}

	/***************************************************************
	 * The Executive contains the real code. 
	 ***************************************************************/
	private static final class Executive {
		public static void execute(ListTokensByPrincipalCommand command)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

			// Look up the tokens assigned to the principal
			//
			try {
				TokenAdministration tokenAdmin =
					(TokenAdministration) ComponentUtils.getBean("TokenAdministration");
				PrincipalAdministration principalAdmin =
					(PrincipalAdministration) ComponentUtils.getBean("PrincipalAdministration");
				SecurityDomainAdministration sdAdmin =
					(SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
				Token[] tokens = null;

				tokens = tokenAdmin.lookupPrincipal(Converter.convertGuid(command.principalId));

				// The array length follows the returned token count, so a principal with no tokens
				// yields an empty array; slot i always holds the conversion of tokens[i].
				command.tokenDTOs = new ListTokenDTO[tokens.length];
				for (int i = 0; i < command.tokenDTOs.length; i++) {
					command.tokenDTOs[i] = Converter.convertToListTokenDTO(tokens[i]);
				}

			}
			catch (com.rsa.common.InsufficientPrivilegeException ex) {
				throw new InsufficientPrivilegeException(ex);
			}
			catch (com.rsa.common.DataNotFoundException ex) {
				throw new DataNotFoundException(ex);
			}
			catch (com.rsa.common.InvalidArgumentException ex) {
				throw new InvalidArgumentException(ex);
			}
			catch (TokenOutofBandReplicationException e) {
				// Replication lag has no command-layer exception of its own, so it is reported as
				// DataNotFoundException with the DATA_NOT_REPLICATED key and a retry message; the
				// caught exception is not chained into it.
				throw new DataNotFoundException(
					new com.rsa.common.DataNotFoundException(
						"Token data has not been replicated to the replica instance, try again later",
						"DATA_NOT_REPLICATED",
						(Object) null));
			}
		}
	}
}
