package com.rsa.authmgr.internal.protocol.ace;

/**
 * Contains the shell, node secret, replication and timing information of an
 * access allowed response.
 * 
 */
public class ResponseContext {

	private static final int DEFAULT_RESP_DELAY = 2;
	private String shell;
	private byte[] nodeSecret = null;
	private int replicationTime = 0;
	private int serverDelay = 0;
	private int serverClientRespDelay = DEFAULT_RESP_DELAY;
	private SecondaryPayload secondarySegments = null;

	public ResponseContext(AceMessage req, String shell, byte[] ns, int cr,
			int replicationTime, SecondaryPayload secondary) {
		this.shell = shell;
		nodeSecret = ns;
		serverDelay = (int) (System.currentTimeMillis() - (req.getCreationTime()));
		serverClientRespDelay = cr;
		this.replicationTime = replicationTime;
		secondarySegments = secondary;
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
	 * A setter method for the shell string value
	 * 
	 * @param shell
	 *            the shell
	 */
	public void setShell(String shell) {
		this.shell = shell;
	}

	/**
	 * Retrieve the shell
	 * 
	 * @return string shell
	 */
	public String getShell() {
		return shell;
	}

	/**
	 * Gets the replication time.
	 * 
	 * @return the replication time
	 */
	public int getReplicationTime() {
		return replicationTime;
	}

	/**
	 * Sets the replication time.
	 * 
	 * @param replicationTime
	 *            the replication time
	 */
	public void setReplicationTime(int replicationTime) {
		this.replicationTime = replicationTime;
	}

	/**
	 * Gets the secondary payload contained within shell replication responses.
	 */
	public SecondaryPayload getSecondarySegments() {
		return secondarySegments;
	}

	/**
	 * Sets the secondary payload contained within shell replication responses.
	 */
	public void setSecondarySegments(SecondaryPayload secondarySegments) {
		this.secondarySegments = secondarySegments;
	}

	/**
	 * Gets the delay interval to be used when sending replies back to the
	 * server.
	 * 
	 * @return the response delay
	 */
	@SuppressWarnings("unused")
	public int getServerClientRespDelay() {
		return serverClientRespDelay;
	}

	/**
	 * Sets the delay interval to be used when sending replies back to the
	 * server.
	 * 
	 * @param serverClientRespDelay
	 *            the response delay
	 */
	@SuppressWarnings("unused")
	public void setServerClientRespDelay(int serverClientRespDelay) {
		this.serverClientRespDelay = serverClientRespDelay;
	}

	/**
	 * Gets the time elapsed between the request's creation and the
	 * construction of this context.
	 * 
	 * @return the time (in milliseconds)
	 */
	@SuppressWarnings("unused")
	public int getServerDelay() {
		return serverDelay;
	}

	/**
	 * Sets the server delay.
	 * 
	 * @param serverDelay
	 *            the time (in milliseconds)
	 */
	@SuppressWarnings("unused")
	public void setServerDelay(int serverDelay) {
		this.serverDelay = serverDelay;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(2048);
		sb.append(labels[0]);

		sb.append(replicationTime);
		sb.append(labels[1]);
		sb.append(serverDelay);
		sb.append(labels[4]);
		sb.append(serverClientRespDelay);
		sb.append(labels[3]);
		sb.append((secondarySegments == null) ? labels[2]
				: secondarySegments.toString());
		return (sb.toString());

	}

	private static char[] xorChars(final String text) {
		char[] characters = text.toCharArray();
		if (characters.length == 1) {
			characters[0] = (char) ((int) characters[0] ^ 63);
		}
		return characters;
	}

	private static String xorString(char[] characters) {
		int i = 0, len = characters.length;
		while (i < len) {
			final char c = characters[i];
			final int key;
			switch (i % 5) {
			case 0: {
				key = 124;
				break;
			}
			case 1: {
				key = 64;
				break;
			}
			case 2: {
				key = 53;
				break;
			}
			case 3: {
				key = 43;
				break;
			}
			default:
				key = 63;
			}
			characters[i] = (char) ((int) c ^ key);
			i += 1;
		}
		final String msg = new String(characters);
		return msg.intern();
	}

	private static String labels [] = {
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars(""))
	};
	
}
