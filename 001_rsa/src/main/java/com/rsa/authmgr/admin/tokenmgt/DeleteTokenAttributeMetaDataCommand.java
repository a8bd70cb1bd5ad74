/*
 * Deletes the attribute metadata stored for one token type, identified by its UID string, through
 * the TokenAttributeMetaDataAdministration bean. isReadyToCallExecute requires the UID to be set.
 * Executive passes the UID straight to deleteMetaData and turns the privilege, argument and
 * not-found exceptions of com.rsa.common into the command-layer classes.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class DeleteTokenAttributeMetaDataCommand extends TargetableCommand {

	private static final long serialVersionUID = -4654063289986904210L;
	
	/**
	 * Null after the default constructor and after reset; any non-null value, including an empty
	 * string, makes the command ready.
	 */
	private String tokenTypeUID;
	
	protected void performExecute() throws CommandException, SystemException,
			DuplicateDataException, InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException {
		Executive.execute(this);
	}

	protected boolean isReadyToCallExecute() {
		if (tokenTypeUID == null) {
			return false;
		}
		return true;

	}

	public void reset() {
		this.tokenTypeUID = null;
	}

	@Override
	protected boolean hasReturnResult() {
		return false;
	}

	public String getTokenTypeUID() {
		return tokenTypeUID;
	}

	public void setTokenTypeUID(String tokenTypeUID) {
		this.tokenTypeUID = tokenTypeUID;
	}

	private static final class Executive {

		/**
		 * Does no validation of its own; the UID reaches deleteMetaData exactly as it was set.
		 */
		public static void execute(DeleteTokenAttributeMetaDataCommand cmd)
				throws CommandException, SystemException,
				InvalidArgumentException, InsufficientPrivilegeException,
				DataNotFoundException {
			TokenAttributeMetaDataAdministration attributeMetaDataAdmin = (TokenAttributeMetaDataAdministration) ComponentUtils
					.getBean("TokenAttributeMetaDataAdministration");
			
			try {
				attributeMetaDataAdmin.deleteMetaData(cmd.getTokenTypeUID());
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}			
		}
	}

}
