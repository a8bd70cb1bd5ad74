package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * The arguments of a migrated log event, at the positions LogEventFactory gives them.
 */
public enum LogEventArg {
	SHORT_MESSAGE(0), SEVERITY(1), USER_NAME(2), LOGIN(3), AFFECTED_USER(4),
	SERIAL_NUMBER(5), AGENT_HOST(6), SERVER_NAME(7), LOG_ID(8), LOG_MESSAGE_ID(9);

	private final int argIndex;

	private LogEventArg(int argIndex) {
		this.argIndex = argIndex;
	}

	public int getArgIndex() {
		return argIndex;
	}
}
