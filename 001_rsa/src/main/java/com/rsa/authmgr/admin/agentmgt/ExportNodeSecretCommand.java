/*
 * Asks the agent administration service to export a node secret for a given request, and records
 * the identifier of the produced file on the command. A request must be set before execution is
 * allowed. fileId is output only: it is filled from the typed GUID string of the object the
 * service returns, the same string form that DownloadNodeSecretFileCommand passes to GUID.parse.
 * Each service-layer exception maps onto the command-layer exception of the same name, except an
 * unexpected data-store error, which becomes an argument error.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.data.ExportNodeSecretRequest;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

public class ExportNodeSecretCommand extends TargetableCommand {

	/**
	 * 
	 * @uml.property name="serialVersionUID"
	 */
	private static final long serialVersionUID = 474904419733072632L;

	public ExportNodeSecretCommand() {
		super();
		request = null;
		fileId = null;
	}

	/**
	 * Leaves fileId at its default of null; only the request is supplied.
	 */
	public ExportNodeSecretCommand(ExportNodeSecretRequest request) {
		super();
		this.request = request;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileId() {
		return this.fileId;
	}

	public void setRequest(ExportNodeSecretRequest request) {
		this.request = request;
	}

	public ExportNodeSecretRequest getRequest() {
		return request;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.Command#reset()
	 */
	public void reset() {
		this.request = null;
		this.fileId = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 */
	protected boolean isReadyToCallExecute() {
		// fileId is not checked because execution produces it rather than consumes it.
		if (null == request)
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	protected void performExecute() throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			ConcurrentUpdateException, ObjectInUseException,
			DuplicateDataException {

		Executive.execute(this);
	}

	private ExportNodeSecretRequest request;

	private String fileId;

	private static final class Executive {

		protected Executive() {
		}

		static public void execute(ExportNodeSecretCommand com)
				throws InvalidArgumentException,
				InsufficientPrivilegeException, DataNotFoundException,
				ConcurrentUpdateException, ObjectInUseException,
				DuplicateDataException {

			try {
				AgentAdministration adminService = (AgentAdministration) ComponentUtils
						.getBean("AgentAdministration");

				// The request object is passed through unchanged. Only the returned object's typed
				// GUID string is kept, and it overwrites any fileId left from an earlier run.
				com.setFileId(adminService.exportNodeSecret(com.getRequest()).getTypedGuid());

			} catch (UnexpectedDataStoreException e) {
				// An unexpected data-store failure is reported as an argument error under
				// INVALID_GUID, carrying only the original message.
				throw new InvalidArgumentException(e.getMessage(),
						"INVALID_GUID", new Object[0]);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			} catch (com.rsa.common.ObjectInUseException e) {
				throw new ObjectInUseException(e);
			} catch (com.rsa.common.DuplicateDataException e) {
				throw new DuplicateDataException(e);
			}
		}

	}
}
