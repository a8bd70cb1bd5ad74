package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.ImportTokenInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.SynchronousImporter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * A command used to import software tokens and optional soft token records from
 * an XML document.
 * 
 */
public final class ImportTokensCommand extends TargetableCommand {
	/**
	 * The version id for serialization.
	 */
	static final long serialVersionUID = 8696762806617031272L;

	/**
	 * The XML content of the seed file.
	 */
	private String fileContent;

	/**
	 * A password to protect the content in the file.
	 */
	private String filePasswd;

	/**
	 * A flag to indicate whether already imported token should be overwritten.
	 */
	private boolean overwriteFlag;

	/**
	 * The detail info about the imported tokens.
	 */
	private ImportTokenInfoDTO tokenImportDTO = null;

	/**
	 * GUID string of the owning security domain. It is parsed only at execute time, and a value
	 * GUID.parse2 cannot read is reported as INVALID_GUID.
	 */
	private String securityDomain;

	/**
	 * Default constructor for using as a plugin command.
	 */
	public ImportTokensCommand() {
		// Default constructor
	}

	/**
	 * Convenience constructor for creating a command instance using java.
	 * 
	 * @param fileContent
	 *            the XML content of the seed file
	 * @param filePasswd
	 *            the file password
	 * @param overwriteFlag
	 *            whether already imported tokens should be overwritten or not
	 * @param securityDomain
	 *            the GUID of the security domain
	 */
	public ImportTokensCommand(final String fileContent,
			final String filePasswd, final boolean overwriteFlag,
			final String securityDomain) {
		this.fileContent = fileContent;
		this.filePasswd = filePasswd;
		this.overwriteFlag = overwriteFlag;
		this.securityDomain = securityDomain;
	}

	@Override
	protected void performExecute() throws CommandException, SystemException,
			InvalidArgumentException, InsufficientPrivilegeException,
			DataNotFoundException {
		// All work is done in the nested Executive, so this command only carries input and the
		// result.
		Executive.execute(this);
	}

	@Override
	protected boolean hasReturnResult() {
		// True because execute stores its outcome in tokenImportDTO, which is the value handed
		// back to the caller.
		return true;
	}

	/**
	 * @see com.rsa.command.TargetableCommand#reset()
	 */
	@Override
	public void reset() {
		this.fileContent = null;
		this.filePasswd = null;
		this.overwriteFlag = false;
		// The import result is cleared along with the inputs, so a reused command never carries a
		// previous import's outcome.
		this.tokenImportDTO = null;
		this.securityDomain = null;
	}

	/**
	 * Returns the XML content of the seed file.
	 * 
	 * @return the XML content of the seed file.
	 */
	public String getFileContent() {
		return this.fileContent;
	}

	/**
	 * Sets the XML content of the seed file.
	 * 
	 * @param fileContent
	 *            the XML content of the seed file.
	 */
	public void setFileContent(final String fileContent) {
		this.fileContent = fileContent;
	}

	/**
	 * Returns the seed file password.
	 * 
	 * @return the seed file password.
	 */
	public String getFilePasswd() {
		return this.filePasswd;
	}

	/**
	 * Sets the seed file password.
	 * 
	 * @param filePasswd
	 *            the seed file password.
	 */
	public void setFilePasswd(final String filePasswd) {
		this.filePasswd = filePasswd;
	}

	/**
	 * Gets the flag to indicate whether already imported tokens should be
	 * overwritten. If true, overwrite them; otherwise, do not overwrite them.
	 * 
	 * @return True if already imported tokens should be overwritten; otherwise,
	 *         not overwrite already imported tokens
	 */
	public boolean isOverwriteFlag() {
		return this.overwriteFlag;
	}

	/**
	 * Sets the flag to indicate whether already imported tokens should be
	 * overwritten.
	 * 
	 * @param overwriteFlag
	 *            True if already imported tokens should be overwritten;
	 *            otherwise, not overwrite already imported tokens
	 */
	public void setOverwriteFlag(final boolean overwriteFlag) {
		this.overwriteFlag = overwriteFlag;
	}

	/**
	 * Gets the detail info about the imported tokens
	 * 
	 * @return the detail info about the imported tokens
	 */
	public ImportTokenInfoDTO getTokenImportDTO() {
		return this.tokenImportDTO;
	}

	/**
	 * Sets the detail info about the imported tokens
	 * 
	 * @param tokenImportDTO
	 *            the detail info about the imported tokens
	 */
	public void setTokenImportDTO(final ImportTokenInfoDTO tokenImportDTO) {
		this.tokenImportDTO = tokenImportDTO;
	}

	/**
	 * Returns the security domain.
	 * 
	 * @return the security domain
	 */
	public String getSecurityDomain() {
		return this.securityDomain;
	}

	/**
	 * Sets the security domain.
	 * 
	 * @param securityDomain
	 *            the security domain.
	 */
	public void setSecurityDomain(final String securityDomain) {
		this.securityDomain = securityDomain;
	}

	/**
	 * Holds the import logic apart from the command's data fields.
	 */
	private static final class Executive {
		/**
		 * Imports the tokens from the seed file content.
		 * 
		 * @param command
		 *            information from the user interface
		 * @throws CommandException
		 *             CommandException
		 * @throws SystemException
		 *             SystemException
		 * @throws InvalidArgumentException
		 *             InvalidArgumentException
		 * @throws InsufficientPrivilegeException
		 *             InsufficientPrivilegeException
		 * @throws DataNotFoundException
		 *             DataNotFoundException
		 */
		public static void execute(final ImportTokensCommand command)
				throws CommandException, SystemException,
				InvalidArgumentException, InsufficientPrivilegeException,
				DataNotFoundException {
			// The bean is fetched outside the try block, so a failure here is not translated by
			// the catch clauses below.
			SynchronousImporter bean = (SynchronousImporter) ComponentUtils
					.getBean("SynchronousTokenImporter");
			try {
				// The domain GUID is parsed before the content check, so a bad GUID is reported
				// even when the content is also null.
				GUID guid = GUID.parse2(command.securityDomain);
				// Only null is rejected here; an empty string passes on to the importer.
				if (command.fileContent == null) {
					// This common exception is raised inside the try block, so the matching catch
					// below rethrows it as the command-level InvalidArgumentException.
					throw new com.rsa.common.InvalidArgumentException(
							"XML Seed File Content Null",
							"TOKENMGT_INVALID_FILE_CONTENT");
				}
				SecurityDomainAdministration securityDomainAdmin = (SecurityDomainAdministration) ComponentUtils
						.getBean("SecurityDomainAdministration");

				// lookup the domain
				securityDomainAdmin.trustedLookup(guid);
				// filePasswd and overwriteFlag are passed through unchecked; a null password is
				// left for the importer to handle.
				command.tokenImportDTO = bean.importToken(command.fileContent,
						command.filePasswd, command.overwriteFlag, guid);
			} catch (com.rsa.common.InvalidArgumentException e) {
				// Each com.rsa.common exception is wrapped in the command exception of the same
				// name, which this method's throws clause declares.
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// The cause is dropped, and callers see only the fixed INVALID_GUID message key.
				throw new InvalidArgumentException("Invalid GUID",
						"INVALID_GUID", (Object[]) null);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}
	}
}
