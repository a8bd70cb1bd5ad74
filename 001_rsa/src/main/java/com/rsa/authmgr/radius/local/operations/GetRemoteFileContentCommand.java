/*
 * Fetches the bytes of a file described by a FileDTO through the remote file administration bean
 * and returns them on the command. The caller sets fileDto before execution. performExecute passes
 * the command to the nested Executive, which looks the bean up by name, calls getRemoteFileContent
 * with that DTO and writes the result straight into fileContent. hasReturnResult reports true, and
 * copyResult transfers only the content from a result command.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.RemoteFileAdministration;
import com.rsa.authmgr.radius.local.operations.dto.FileDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class GetRemoteFileContentCommand extends TargetableCommand {

	private static final long serialVersionUID = -5966576445046008142L;

	/**
	 * Input that names the file to read; it is passed unchanged to the administration bean.
	 */
	private FileDTO fileDto;

	/**
	 * Output bytes, set by performExecute or copyResult and cleared by reset.
	 */
	private byte[] fileContent;

	public GetRemoteFileContentCommand() {
		super();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void execute() throws InvalidConfigurationException,
			CommandException, SystemException {
		super.execute();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void execute(CommandTarget target)
			throws InvalidConfigurationException, CommandException,
			SystemException {
		super.execute(target);
	}

	// -------------------------------------------------------------------------------------------
	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.performExecute(this);
	}

	protected void copyResult(TargetableCommand result) {
		// Only the content is copied; this instance keeps its own fileDto.
		this.fileContent = ((GetRemoteFileContentCommand) result)
				.getFileContent();
	}

	public FileDTO getFileDto() {
		return fileDto;
	}

	public void setFileDto(FileDTO fileDto) {
		this.fileDto = fileDto;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	public void reset() {
		fileDto = null;
		fileContent = null;
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	private final static class Executive {

		private Executive() {
		}

		public static void performExecute(GetRemoteFileContentCommand command)
				throws InvalidConfigurationException, CommandException,
				SystemException {
			RemoteFileAdministration remoteFileAdministration = (RemoteFileAdministration) ComponentUtils
					.getBean("RemoteFileAdministration");

			// Wrap the manager's exception into the command exception.
			try {
				// The field is written directly rather than through the setter; a configuration
				// failure from the bean is rethrown as the command-layer
				// InvalidConfigurationException and leaves fileContent unchanged.
				command.fileContent = remoteFileAdministration
						.getRemoteFileContent(command.fileDto);
			} catch (com.rsa.common.InvalidConfigurationException e) {
				throw new InvalidConfigurationException(e);
			}
		}
	}
}
