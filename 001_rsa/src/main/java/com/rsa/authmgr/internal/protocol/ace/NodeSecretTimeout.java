package com.rsa.authmgr.internal.protocol.ace;

/**
 * Container for a node secret returned by the server as part of a response.
 * 
 */
public class NodeSecretTimeout {

	private int timeout = 0;
	private byte[] nodeSecret = new byte[16];

	/**
	 * @param ns
	 *            the node secret
	 */
	public NodeSecretTimeout(byte[] ns) {
		nodeSecret = ns;
	}

	public NodeSecretTimeout(int timeout, byte[] ns) {
		this.timeout = timeout;
		nodeSecret = ns;
	}

	/**
	 * Retrieve the node secret
	 * 
	 * @return NodeSecret
	 */
	public byte[] getNodeSecret() {
		return nodeSecret;
	}

	/**
	 * A setter method for the node secret
	 * 
	 * @param secret
	 *            the node secret
	 */
	public void setNodeSecret(byte[] secret) {
		nodeSecret = secret;
	}

	/**
	 * A setter method for the client timeout value
	 * 
	 * @param timeout
	 *            the timeout value
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * A getter method for the client timeout value
	 * 
	 * @return the timeout value
	 */
	public int getTimeout() {
		return timeout;
	}

}
