package com.rsa.authmgr.internal.oa.download;

/**
 * Thrown when a download protocol message read from the agent is malformed
 * (bad length, checksum, version or operation code).
 */
public class DownloadException extends Exception {
	private static final long serialVersionUID = 1L;

	public DownloadException(String msg) {
		super(msg);
	}
}
