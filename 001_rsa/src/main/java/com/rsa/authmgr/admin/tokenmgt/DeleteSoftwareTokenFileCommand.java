/*
 * Deletes one software token file, identified by a GUID string, through the SoftTokenExporter
 * bean. The command is ready only when fileId is neither null nor empty. Executive parses the id
 * and rewraps the exporter's not-found and privilege exceptions as command-layer exceptions.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

public class DeleteSoftwareTokenFileCommand extends TargetableCommand {

	private static final long serialVersionUID = -1480582425054242396L;
	private String fileId;

	public DeleteSoftwareTokenFileCommand(String fileId) {
		this.fileId = fileId;
	}
	
	public DeleteSoftwareTokenFileCommand() {
		
	}

	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	public void reset() {
		fileId = null;
	}

	protected boolean isReadyToCallExecute() {
		// StringUtils.isEmpty treats null and "" as empty, but a string of spaces counts as set
		// and is left for GUID.parse to reject.
		return !StringUtils.isEmpty(fileId);
	}

	protected boolean hasReturnResult() {
		return false;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	private static final class Executive {
		public static void execute(DeleteSoftwareTokenFileCommand command) throws CommandException, SystemException {
			SoftTokenExporter exporter = (SoftTokenExporter) ComponentUtils.getBean("SoftTokenExporter");
			try {
				exporter.deleteSoftTokenFile(GUID.parse(command.getFileId()));
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// An unparsable id becomes an InvalidArgumentException keyed INVALID_GUID that
				// carries the parser's message and no arguments.
				throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
			}
		}
	}

}
