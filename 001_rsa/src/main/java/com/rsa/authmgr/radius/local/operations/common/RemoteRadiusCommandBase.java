package com.rsa.authmgr.radius.local.operations.common;

import com.rsa.command.TargetableCommand;

/**
 * Base of the commands run against one RADIUS server, named by the GUID of its record
 * (serverId).
 */
public abstract class RemoteRadiusCommandBase extends TargetableCommand {
	private static final long serialVersionUID = 1L;

	private String serverId;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		return serverId != null && serverId.length() > 0;
	}

	@Override
	public void reset() {
		serverId = null;
	}
}
