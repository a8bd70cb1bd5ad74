/*
 * Command-level exception for RADIUS server state errors; its constructors are protected, so it is
 * created within this package, as PromoteLocalReplicaCommand does.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

public class InvalidRadiusServerStateException extends CommandException {

	private static final long serialVersionUID = -6903007126994940856L;

	protected InvalidRadiusServerStateException(String messageCode,
			String resolutionCode, Object[] args) {
		super(messageCode, resolutionCode, args);
	}

	protected InvalidRadiusServerStateException(LocalizableException le) {
		super(le);
	}
}
