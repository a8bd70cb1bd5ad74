package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.SoftTokenExporterFactory;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p>
 * A Command that provides the services of the IssueSoftwareTokensRequest
 * </p>
 * 
 * <p>
 * Requires the following fields: request - An instance of the Value Object of a
 * IssueSoftwareTokensRequest
 * </p>
 */
public class IssueSoftwareTokensCommand extends TargetableCommand {

	// The Constant SerialUID
	private static final long serialVersionUID = 1517732381780538603L;

	// the IssueSoftwareTokensRequest message
	private IssueSoftTokenRequest request;

	/**
	 * Typed GUID of the object returned by issueSoftwareTokens. It is set only after every
	 * validation step passes.
	 */
	private String fileId;

	/**
	 * Default Constructor
	 */
	public IssueSoftwareTokensCommand() {

	}

	/**
	 * Constructor
	 * 
	 * @param request
	 *            the IssueSoftwareTokensRequest
	 */
	public IssueSoftwareTokensCommand(final IssueSoftTokenRequest request) {
		this.request = request;
	}

	/**
	 * Sets the file identifier used to uniquely identify the
	 * IssueSoftwareTokensRequest result.
	 * 
	 * @param fileId
	 *            the file identifier
	 */
	public void setFileId(final String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Returns the file identifier used to uniquely identify the returned
	 * IssueSoftwareTokens object.
	 * 
	 * @return the file identifier
	 */
	public String getFileId() {
		return this.fileId;
	}

	/**
	 * Sets the IssueSoftwareTokensRequest
	 * 
	 * @param request
	 *            the IssueSoftwareTokensRequest
	 */
	public void setRequest(final IssueSoftTokenRequest request) {
		this.request = request;
	}

	/**
	 * Gets the IssueSoftwareTokensRequest
	 * 
	 * @return the IssueSoftwareTokensRequest
	 */
	public IssueSoftTokenRequest getRequest() {
		return this.request;
	}

	@Override
	public void reset() {
		this.request = null;
		this.fileId = null;
	}

	/**
	 * The Command is ready to execute if the request field is set.
	 */
	@Override
	protected boolean isReadyToCallExecute() {
		// Only the request is checked here. Its token GUIDs, device type and attributes are
		// validated during execute.
		return this.request != null;
	}

	@Override
	protected void copyResult(final TargetableCommand commanded) {
		// Only fileId is copied back from the executed instance, because it is this command's only
		// result.
		this.fileId = ((IssueSoftwareTokensCommand) commanded).getFileId();
	}

	/**
	 * Convenience method to process this Command.
	 * 
	 * @throws CommandException
	 *             Command Exception
	 * @throws SystemException
	 *             System Exception
	 */
	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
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
		 * @throws CommandException
		 *             Command Exception
		 * @throws SystemException
		 *             System Exception
		 */
		public static void execute(final IssueSoftwareTokensCommand cmd)
				throws CommandException, SystemException {
			SoftTokenExporterFactory factory = (SoftTokenExporterFactory) ComponentUtils
					.getBean("SoftTokenExporterFactory");
			TokenAdministration tokenAdministration = (TokenAdministration) ComponentUtils
					.getBean("TokenAdministration");
			try {
				// Tokens are looked up in request order, so tokenList[i] matches tokenGuids[i]. An
				// unknown GUID ends the call as DataNotFoundException.
				String[] tokenGuids = cmd.getRequest().getTokenGuids();
				Token[] tokenList = new Token[tokenGuids.length];
				for (int i = 0; i < tokenGuids.length; i++) {
					tokenList[i] = tokenAdministration
							.lookupToken(Converter.convertGuid(tokenGuids[i]));
				}

				// Determine Device Type
				boolean usesReqDeviceType = true;
				// A DistributeSoftTokenRequest names its device type by plugin module name. It
				// ignores both the request's device type and the type saved on the tokens.
				if (cmd.getRequest() instanceof DistributeSoftTokenRequest) {
					usesReqDeviceType = false;
				}
				String deviceType = null;
				if (usesReqDeviceType) {
					String requestDevice = cmd.getRequest().getDeviceType();
					// The saved type is read from the first token only, and it is used only when
					// the request holds exactly one token.
					String savedDevice = tokenList.length > 0 ? tokenList[0]
							.getSoftidDeviceType() : null;

					// Priority 1 for request's device type
					if (requestDevice != null && !"".equals(requestDevice)) {
						deviceType = requestDevice;
					}
					// Priority 2 for those tokens with single saved device type
					else if (tokenList.length == 1 && savedDevice != null
							&& !"".equals(savedDevice)) {
						deviceType = savedDevice;
					}
				} else {
					deviceType = ((DistributeSoftTokenRequest) cmd
							.getRequest()).getDeviceTypePluginModuleName();
				}

				// This check covers both paths, including a distribute request whose plugin module
				// name is null or empty.
				if (deviceType == null || deviceType.length() == 0) {
					throw new InvalidArgumentException(
							"Missing device type",
							"TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_IN_REQUEST");
				}
				SoftTokenExporter exporter = null;
				try {
					// An unknown device type is a caller error, so the factory's SystemException
					// is turned into an InvalidArgumentException that keeps its message.
					exporter = factory.createExporter(deviceType);
				} catch (SystemException e) {
					throw new InvalidArgumentException(
							e.getMessage(),
							"TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_RECOGNIZED");
				}

				// verify the device type is compatible with the tokens
				int seedLength = exporter.getAdapter(deviceType).getDeviceInfo()
						.getSeedLength();
				// Every token must match the device's seed length exactly. For example, a token of
				// length 64 against a device reporting 128 fails. Null entries are skipped.
				for (int i = 0; i < tokenList.length; i++) {
					if (tokenList[i] != null
							&& tokenList[i].getSeedLength() != seedLength) {
						throw new InvalidArgumentException(
								"Incompatible device type",
								"TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_COMPATIBLE_WITH_TOKEN");
					}
				}
				// check token attributes
				TokenAttributeDTO[] tokenAttrs = cmd.getRequest()
						.getTokenAttributeDTOs();
				// Attributes are optional, and a null array skips this check. When attributes are
				// present, every name must be non-null and non-empty.
				if (tokenAttrs != null) {
					for (int i = 0; i < tokenAttrs.length; i++) {
						String name = tokenAttrs[i].getName();
						if (name == null || "".equals(name)) {
							throw new InvalidArgumentException(
									"Invalid token attribute(s) in request",
									"TOKENMGT_SOFTTOKEN_INVALID_TOKEN_ATTRIBUTES");
						}
					}
				}
				// The export runs only after all checks pass, so a rejected request issues
				// nothing.
				cmd.setFileId(exporter
						.issueSoftwareTokens(tokenList, cmd.getRequest(), null)
						.getTypedGuid());
			} catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(
						e);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (InvalidArgumentException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (UnexpectedDataStoreException e) {
				// Rethrown unchanged instead of being wrapped like the other exceptions.
				throw e;
			} catch (ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(e);
			} catch (ObjectInUseException e) {
				throw new com.rsa.command.exception.ObjectInUseException(e);
			} catch (DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			}
		}
	}
}
