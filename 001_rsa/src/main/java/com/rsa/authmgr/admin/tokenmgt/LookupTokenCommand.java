/*
 * Looks up one token by serial number or by GUID string and returns it as a TokenDTO prepared for
 * display. Either input may be set, and when both are set the serial number is used. Executive
 * fetches the token from the TokenAdministration bean and converts it. It then blanks the PIN and
 * SoftID password and fills in the assigned user's id and name from PrincipalAdministration. For
 * CTKIP-capable tokens it also attaches the activation code and service URLs from
 * CTKIPActivationCodeHelper. copyResult carries the finished DTO to the calling instance.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeGUIHelperDTO;
import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command looks up a Token by serial number or GUID and returns an instance of
 * <code>TokenDTO</code>
 */

public final class LookupTokenCommand extends TargetableCommand {

	static final long serialVersionUID = 2102964704402096273L;

	//Input fields
	private String serialNumber = null;
	private String guid;

	//Output field
	private TokenDTO token = null;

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

	protected void performExecute()
		throws
			com.rsa.command.CommandException,
			com.rsa.common.SystemException,
			InsufficientPrivilegeException,
			DataNotFoundException,
			InvalidArgumentException {
		Executive.execute(this);
	}

	protected boolean isReadyToCallExecute() {
		// Ready when at least one input is non-empty; StringUtils.isEmpty treats null and ""
		// alike, so an empty serial number with a set GUID is still ready.
		return (!StringUtils.isEmpty(serialNumber) || !StringUtils.isEmpty(guid));
	}

	// Copies the output fields from the executing command to the executed command.
	//
	protected void copyResult(TargetableCommand cmd) {
		LookupTokenCommand lookupCmd = (LookupTokenCommand) cmd;
		this.token = lookupCmd.token;
	}

	public void reset() {
		serialNumber = null;
		guid = null;
		token = null;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public TokenDTO getToken() {
		return token;
	}

	public void setToken(TokenDTO token) {
		this.token = token;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getGuid() {
		return this.guid;
	}

	/**
	 * This inner class hides the business logic implementation from the
	 * client that has access to this command class. It is used to
	 * implement Executable code for the execute() method.
	 */
	private static final class Executive {
		/**
		 * Looks up the token by serial number or GUID and stores it in the
		 * command without its PIN and SoftID password.
		 *
		 * @param lookupCommand LookupTokenCommand 
		 */
		public static void execute(LookupTokenCommand lookupCommand)
			throws
				com.rsa.command.CommandException,
				com.rsa.common.SystemException,
				InsufficientPrivilegeException,
				DataNotFoundException,
				InvalidArgumentException {
			// assemble the appropriate objects
			TokenAdministration to =
				(TokenAdministration) ComponentUtils.getBean("TokenAdministration");
			PrincipalAdministration principalAdmin =
				(PrincipalAdministration) ComponentUtils.getBean("PrincipalAdministration");

			//Look up Token.
			Token ssToken = null;
			try {
				// Serial number takes precedence when both are set; the GUID branch is reached
				// only with a null or empty serial number.
				if (!StringUtils.isEmpty(lookupCommand.serialNumber)) {
					ssToken = to.lookupBySerialNumber(lookupCommand.serialNumber);
				} else if (lookupCommand.guid != null) {
					// An UnknownGUIDTypeException from GUID.parse is reported as
					// InvalidArgumentException with key INVALID_GUID, and the parser's message is
					// dropped.
					ssToken = to.lookupToken(GUID.parse(lookupCommand.guid));
				}
				lookupCommand.token = Converter.convertBizDTO2CmdDTO(ssToken);
			}
			catch (com.rsa.common.DataNotFoundException ex) {
				throw new DataNotFoundException(ex);
			}
			catch (com.rsa.common.InsufficientPrivilegeException ex) {
				throw new InsufficientPrivilegeException(ex);
			}
			catch (GUID.UnknownGUIDTypeException ex) {
				throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", (Object[]) null);
			}
			catch (TokenOutofBandReplicationException e) {
				throw new DataNotFoundException(
					new com.rsa.common.DataNotFoundException(
						"Token data has not been replicated to the replica instance, try again later",
						"DATA_NOT_REPLICATED",
						(Object) null));
			}

			//Removing PIN and SoftID password
			lookupCommand.token.setPin(null);
			lookupCommand.token.setSoftidPassword(null);

			// Runs only after a successful lookup and conversion; the principal GUID comes from
			// the business-layer token, and the id and name are written into the DTO.
			setAssignedUserName(principalAdmin, lookupCommand.token, ssToken);

			// Only CTKIP-capable tokens get activation data; when no activation code DTO is found,
			// the service URLs are still generated, with a null code.
			if (lookupCommand.token.getCtkipCapable()) {
				CTKIPActivationCodeHelper helper = CTKIPActivationCodeHelper.getInstance();
				CTKIPActivationCodeDTO activationCodeDTO =
					helper.lookupActivationCode(lookupCommand.token.getSerialNumber());
				lookupCommand.token.setCtkipActivationCodeDTO(activationCodeDTO);
				String activationCode = null;
				if (activationCodeDTO != null)
					activationCode = activationCodeDTO.getActivationCode();
				CTKIPActivationCodeGUIHelperDTO helperDTO = helper.generateCTKIPServiceURLs(activationCode);
				lookupCommand.token.setCtkipActivationCodeGUIHelperDTO(helperDTO);
			}
		}

		// Fills in the assigned user's id and name, or placeholders when unavailable
		private static void setAssignedUserName(
			PrincipalAdministration principalAdmin,
			TokenDTO toTokenDTO,
			Token ssToken) {
			// A token with no assigned principal leaves the DTO's assigned-user fields exactly as
			// the converter set them.
			GUID guid = ssToken.getPrincipalId();
			if (guid != null) {
				try {
					Principal assignee = principalAdmin.lookup(guid);
					if (assignee != null) {
						toTokenDTO.setAssignedUserId(assignee.getUserID());
						// Name assembly: both parts null gives "", one null gives the other alone,
						// and both present gives "Ann Lee" for first "Ann" and last "Lee"; empty
						// strings are not treated as null.
						if (assignee.getFirstName() == null && assignee.getLastName() == null) {
							toTokenDTO.setAssignedUserName("");
						} else if (assignee.getFirstName() == null) {
							toTokenDTO.setAssignedUserName(assignee.getLastName());
						} else if (assignee.getLastName() == null) {
							toTokenDTO.setAssignedUserName(assignee.getFirstName());
						} else {
							toTokenDTO.setAssignedUserName(assignee.getFirstName() + " " + assignee.getLastName());
						}
					} else {
						// A null lookup result and DataNotFoundException both end in "<Unknown>"
						// for the id and the name.
						toTokenDTO.setAssignedUserId("<Unknown>");
						toTokenDTO.setAssignedUserName("<Unknown>");
					}
				}
				catch (com.rsa.common.InsufficientPrivilegeException ex) {
					// Lacking privilege to read the principal does not fail the token lookup; both
					// fields show "<No access>" instead.
					toTokenDTO.setAssignedUserName("<No access>");
					toTokenDTO.setAssignedUserId("<No access>");
				}
				catch (com.rsa.common.DataNotFoundException ex1) {
					toTokenDTO.setAssignedUserName("<Unknown>");
					toTokenDTO.setAssignedUserId("<Unknown>");
				}
			}
		}
	}
}
