/*
 * Loads every token type and soft token device type through the TokenTypesAdministration bean and
 * packs them, converted to command-layer DTOs, into one ListTokenTypesDTO. The command takes no
 * input, so it is always ready to run. performExecute hands the command to the private Executive,
 * which writes the result straight into the tokenTypesDTO field. copyResult then moves that field
 * from the executing instance onto this one, and reset clears it. Business-layer privilege and
 * not-found exceptions are rewrapped as the command-layer exceptions of the same name.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenTypesConverter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenTypesDTO;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceTypeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenTypeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Returns a <code>ListTokenTypesDTO</code> holding all token types and
 * soft token device types.
 * 
 */
public final class ListTokenTypesCommand extends TargetableCommand {

	static final long serialVersionUID = 1848165826596891976L;

	// Properties to be returned from the command
	//
	private ListTokenTypesDTO tokenTypesDTO;

	/**
	 * Returns the same category value as the other token lookup commands in this package.
	 */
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
		return true;
	}

	protected void performExecute()
		throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		Executive.execute(this);
	}

	// Copies the output fields from the executing command to the executed command.
	//
	protected void copyResult(TargetableCommand cmd) {
		// The cast requires cmd to be a ListTokenTypesCommand; any other command type fails here
		// with ClassCastException.
		this.tokenTypesDTO = ((ListTokenTypesCommand) cmd).getTokenTypesDTO();
	}

	public void reset() {
		tokenTypesDTO = null;
	}

	public ListTokenTypesDTO getTokenTypesDTO() {
		return tokenTypesDTO;
	}

	public void setTokenTypesDTO(ListTokenTypesDTO tokenTypesDTO) {
		this.tokenTypesDTO = tokenTypesDTO;
	}

	/***************************************************************
	 * The Executive contains the real code. 
	 ***************************************************************/
	private static final class Executive {
		
		public static void execute(ListTokenTypesCommand command)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

			// Load all token types and soft token device types
			//
			try {
				TokenTypesAdministration tokenTypesBean =
					(TokenTypesAdministration) ComponentUtils.getBean("TokenTypesAdministration");
				TokenType[] tokenTypes = tokenTypesBean.getAllTokenTypes();
				SoftTokenDeviceType[] softTokenDeviceTypes = tokenTypesBean.getAllSoftTokenDeviceTypes();
				// Each output array is sized to its input and filled index for index, so DTO order
				// matches the order the bean returned; zero types give empty arrays rather than
				// null.
				TokenTypeDTO[] tokenTypeDTOs = new TokenTypeDTO[tokenTypes.length];
				for (int i = 0; i < tokenTypes.length; i++) {
					tokenTypeDTOs[i] = TokenTypesConverter.convertBizToCmdObject(tokenTypes[i]);
				}
				SoftTokenDeviceTypeDTO[] softTokenDeviceTypeDTOs = new SoftTokenDeviceTypeDTO[softTokenDeviceTypes.length];
				for (int i = 0; i < softTokenDeviceTypes.length; i++) {
					softTokenDeviceTypeDTOs[i] = TokenTypesConverter.convertBizToCmdObject(softTokenDeviceTypes[i]);
				}
				// The result object is created only after both conversion loops finish, so an
				// exception from a converter leaves tokenTypesDTO unset.
				command.tokenTypesDTO = new ListTokenTypesDTO();
				command.tokenTypesDTO.setSoftTokenDeviceTypes(softTokenDeviceTypeDTOs);
				command.tokenTypesDTO.setTokenTypes(tokenTypeDTOs);
			}
			catch (com.rsa.common.InsufficientPrivilegeException ex) {
				throw new InsufficientPrivilegeException(ex);
			}
			catch (com.rsa.common.DataNotFoundException ex) {
				throw new DataNotFoundException(ex);
			}
		}
	}
}
