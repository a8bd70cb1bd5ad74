package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import org.apache.log4j.Logger;

class NamedLogger extends Logger {
	final LogEventMigrationTask outer;

	/**
	 * Creates a new logger instance with the specified name.
	 *
	 * @param name
	 *            the logger name.
	 */
	public NamedLogger(LogEventMigrationTask outer, String name) {
		super(name);
		this.outer = outer;
	}

}
