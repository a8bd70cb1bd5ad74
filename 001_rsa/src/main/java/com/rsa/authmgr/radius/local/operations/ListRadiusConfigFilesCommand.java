/*
 * Lists files from the remote file administration bean, filtered by an extension list and a base
 * directory set on the command, and returns them as a FileDTO array. performExecute hands the
 * command to the nested Executive, which replaces null inputs with empty strings, requests the
 * list and copies a non-empty result into fileDto. hasReturnResult reports true, copyResult
 * transfers only the array, and reset clears both inputs and output.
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

public class ListRadiusConfigFilesCommand extends TargetableCommand {

	private static final long serialVersionUID = 6013019146091732267L;

	/**
	 * Output array; when the listing comes back empty it keeps its prior value, which is null
	 * after reset, so callers test for null rather than for length zero.
	 */
	private FileDTO[] fileDto;

	/**
	 * Input passed to getRemoteFileList as its first argument; null is sent as an empty string.
	 */
	private String fileExtnLists;

	/**
	 * Input passed as the second argument of getRemoteFileList; null is sent as an empty string.
	 */
	private String baseDirectory;

	public ListRadiusConfigFilesCommand() {
		super();
	}

	/**
	 * @return the baseDirectory
	 */
	public String getBaseDirectory() {
		return baseDirectory;
	}

	/**
	 * @param baseDirectory
	 *            the baseDirectory to set
	 */
	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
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
		this.fileDto = ((ListRadiusConfigFilesCommand) result).getFileDto();
	}

	public FileDTO[] getFileDto() {
		return fileDto;
	}

	public void setFileDto(FileDTO[] fileDto) {
		this.fileDto = fileDto;
	}

	/**
	 * Inputs are cleared as well, so a reused command needs its filter and directory set again
	 * before the next execution.
	 */
	public void reset() {
		fileDto = null;
		fileExtnLists = null;
		baseDirectory = null;
	}

	public String getFileExtnLists() {
		return fileExtnLists;
	}

	public void setFileExtnLists(String fileExtnLists) {
		this.fileExtnLists = fileExtnLists;
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	private final static class Executive {

		private Executive() {
		}

		public static void performExecute(ListRadiusConfigFilesCommand command)
				throws InvalidConfigurationException, CommandException,
				SystemException {
			RemoteFileAdministration remoteFileAdministration = (RemoteFileAdministration) ComponentUtils
					.getBean("RemoteFileAdministration");

			// Wrap the manager's exception into the command exception.
			try {
				// The extension filter is the first argument, as the dictionary listing passes ".dct"
				// as the first argument. A field left unset is passed as an empty string, which lists
				// the configuration files (no filter) or the RADIUS server directory (no base).
				String fileExtnLists = command.getFileExtnLists() == null ? "" : command.getFileExtnLists();
				// Defaulting keeps null out of the administration call; a caller who sets neither
				// field sends ("", "").
				String baseDirectory = command.getBaseDirectory() == null ? "" : command.getBaseDirectory();
				List<FileDTO> lstFiles = remoteFileAdministration
						.getRemoteFileList(fileExtnLists, baseDirectory);
				// An empty list skips the assignment, so fileDto keeps its prior value instead of
				// becoming a zero-length array.
				if (!lstFiles.isEmpty()) {
					command.fileDto = new FileDTO[lstFiles.size()];
					// Because the array is presized to the list size, toArray fills and returns
					// that same array; three files give a length-3 array in list order.
					command.fileDto = lstFiles.toArray(command.fileDto);
				}
			} catch (com.rsa.common.InvalidConfigurationException e) {
				throw new InvalidConfigurationException(e);
			}
		}
	}
}
