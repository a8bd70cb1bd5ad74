/*
 * Fetches the contents of a node secret file by its identifier string and keeps the bytes on the
 * command for the caller to read. The caller sets fileId, and execution is allowed once it is
 * non-null. The static Executive then looks up the agent administration bean, parses the id as a
 * GUID and stores the returned bytes in fileContent. Parse failures and service-layer exceptions
 * are rethrown as the command-layer exception types that performExecute declares.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public class DownloadNodeSecretFileCommand extends TargetableCommand {

	/**
	 * @uml.property name="fileContent"
	 */
	private byte[] fileContent;

	/**
	 * Returns the fileContent.
	 * 
	 * @return byte[]
	 * @uml.property name="fileContent"
	 */
	public byte[] getFileContent() {
		return fileContent;
	}

	/**
	 * Sets the fileContent.
	 * 
	 * @param fileContent The fileContent to set
	 * @uml.property name="fileContent"
	 */
	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	protected void performExecute() throws InvalidArgumentException,
			InsufficientPrivilegeException {
		Executive.execute(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.AbstractCommand#reset()
	 */
	public void reset() {
		// Clears both the input and the result, so the same command object can be reused for
		// another file.
		fileContent = null;
		fileId = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 */
	protected boolean isReadyToCallExecute() {
		// Only presence is checked here; an id that is non-null but cannot be parsed as a GUID is
		// rejected later, during execute.
		return fileId != null;

	}

	/**
	 * Returns the fileId.
	 * 
	 * @return String
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * Sets the fileId.
	 * 
	 * @param fileId The fileId to set
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * @uml.property name="fileId"
	 */
	private String fileId;

	/**
	 * @uml.property name="serialVersionUID"
	 */
	private static final long serialVersionUID = -2265983995478879599L;

	private static final class Executive {

		protected Executive() {
			super();
		}

		public static void execute(DownloadNodeSecretFileCommand com)
				throws InvalidArgumentException,
				InsufficientPrivilegeException {
			AgentAdministration adminService = (AgentAdministration) ComponentUtils
					.getBean("AgentAdministration");

			try {
				// Assigns the field directly rather than through setFileContent; if any exception
				// below is thrown, the field keeps its previous value.
				com.fileContent = adminService.getNodeSecretFile(GUID.parse(com
						.getFileId()));
			} catch (GUID.UnknownGUIDTypeException e) {
				// A string that GUID.parse cannot recognise becomes an argument error with the
				// INVALID_GUID key and an empty message-argument array.
				throw new InvalidArgumentException(e.getMessage(),
						"INVALID_GUID", new Object[0]);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			}

		}

	}
}
