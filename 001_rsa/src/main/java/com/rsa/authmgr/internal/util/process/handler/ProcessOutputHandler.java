package com.rsa.authmgr.internal.util.process.handler;

/**
 * Defines an interface for objects that handle the output of a process.
 */
public interface ProcessOutputHandler {
	/**
	 * Handles the output of a line from the processes output.
	 * 
	 * @param line to handle
	 */
	public void handleLine(String line);
}
