package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.command.TargetableCommand;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;

//
// Log Admin Events
//
//

public class LogConsoleActionCommand extends TargetableCommand {

	private static final long serialVersionUID = 7784399524303744743L;

	private String adminActionKey;

	public LogConsoleActionCommand(String key) {
		adminActionKey = key;

	}

	public LogConsoleActionCommand() {
		super();
	}

	protected void performExecute()
		throws com.rsa.command.CommandException, com.rsa.common.SystemException {
		Executive.execute(this);
	}

	public void reset() {
		adminActionKey = null;
	}

	/**
	 * @see com.rsa.command.Command#isReadyToCallExecute()
	 */
	protected boolean isReadyToCallExecute() {
		// Without an action key there is nothing to log, so the command does not run.
		return (adminActionKey != null);
	}

	/**
	 * The command only writes an audit event and produces nothing for copyResult to return.
	 */
	protected boolean hasReturnResult() {
		return false;
	}

	public String getAdminActionKey() {
		return adminActionKey;
	}

	public void setAdminActionKey(String adminActionKey) {
		this.adminActionKey = adminActionKey;
	}

	/**
	 * This inner class hides the business logic implementation from the
	 * client that has access to this command class. It is used to
	 * implement Executable code for the execute() method.
	 */
	private static final class Executive {
		private static AuditLog audit =
			AuditLogFactory.getLog(
				com.rsa.authmgr.admin.tokenmgt.LogConsoleActionCommand.class);

		public static void execute(LogConsoleActionCommand logCommand)
			throws com.rsa.command.CommandException, com.rsa.common.SystemException {
			// map the action key string to its audit key

			AdminActionKey key = null;
			// Only this one key string is recognised. Any other key leaves key null and nothing is
			// logged.
			if ("DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE"
				.equals(logCommand.adminActionKey)) {
				key = AMAdminActionKey.DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE;
			}
			if (key != null) {
				// The event is logged with a null second argument and an empty string array.
				audit.logAdminEvent(
					key,
					null,
					new String[] {

				});
			}
		}
	}
}
