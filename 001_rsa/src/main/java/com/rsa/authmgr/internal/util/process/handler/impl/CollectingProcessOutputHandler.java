package com.rsa.authmgr.internal.util.process.handler.impl;

import com.rsa.authmgr.internal.util.process.handler.ProcessOutputHandler;

/**
 * Simple implementation that collects the output into a StringBuffer.
 */
public class CollectingProcessOutputHandler implements ProcessOutputHandler {
	/**
	 * Accumulates the output.
	 */
	StringBuffer buffer = new StringBuffer();

	/**
	 * @see com.rsa.authmgr.internal.util.process.handler.ProcessOutputHandler#handleLine(String)
	 */
	public void handleLine(String line) {
		buffer.append(line).append("\n");
	}

	/**
	 * Retrieves the output collected by this handler.
	 * 
	 * @return Returns the output collected by this handler.
	 */
	public String getOutput() {
		return buffer.toString();
	}
}
