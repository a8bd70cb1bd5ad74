/*
 * Lists RADIUS dictionary files by asking the remote file administration bean for files with the
 * ".dct" extension and returns them as a FileDTO array. performExecute passes the command to the
 * nested Executive, which performs the lookup and copies a non-empty result into fileDto. The
 * command carries extension and base-directory fields, but the call itself uses fixed arguments.
 * hasReturnResult reports true and copyResult transfers only the array.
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

import java.util.List;

public class ListRadiusDictionaryFilesCommand extends TargetableCommand {

	private static final long serialVersionUID = -334106789279628063L;

	/**
	 * Output array; it keeps its prior value, null after reset, when no dictionary files are
	 * found.
	 */
	private FileDTO[] fileDto;

	private String fileExtnLists;

	private String baseDirectory;

	public ListRadiusDictionaryFilesCommand() {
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
		this.fileDto = ((ListRadiusDictionaryFilesCommand) result).getFileDto();
	}

	public FileDTO[] getFileDto() {
		return fileDto;
	}

	public void setFileDto(FileDTO[] fileDto) {
		this.fileDto = fileDto;
	}

	public String getFileExtnLists() {
		return fileExtnLists;
	}

	public void setFileExtnLists(String fileExtnLists) {
		this.fileExtnLists = fileExtnLists;
	}

	public String getBaseDirectory() {
		return baseDirectory;
	}

	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public void reset() {
		fileDto = null;
		fileExtnLists = null;
		baseDirectory = null;
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	private final static class Executive {

		private Executive() {
		}

		public static void performExecute(
				ListRadiusDictionaryFilesCommand command)
				throws InvalidConfigurationException, CommandException,
				SystemException {
			RemoteFileAdministration remoteFileAdministration = (RemoteFileAdministration) ComponentUtils
					.getBean("RemoteFileAdministration");

			// Wrap the manager's exception into the command exception.
			try {
				List<FileDTO> lstFiles = remoteFileAdministration
						.getRemoteFileList(".dct", "");
				// No array is built for an empty list, so callers see null rather than a
				// zero-length array.
				if (!lstFiles.isEmpty()) {
					command.fileDto = new FileDTO[lstFiles.size()];
					// toArray fills and returns the presized array; two .dct files yield a
					// length-2 array.
					command.fileDto = lstFiles.toArray(command.fileDto);
				}
			} catch (com.rsa.common.InvalidConfigurationException e) {
				// Configuration failures from the bean are rethrown as the command-layer
				// InvalidConfigurationException.
				throw new InvalidConfigurationException(e);
			}
		}
	}
}
