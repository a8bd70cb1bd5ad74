/*
 * Interface for checking credential bytes against a challenge and reporting the credential type.
 */
package com.rsa.tcgen.matcher;

public interface CredentialMatcher {
	public boolean verify(byte[] oBytes, byte[] oBytes1);

	/**
	 * When md5 is true, the implementations hash both challenges together; otherwise they use them
	 * unhashed.
	 */
	public boolean verifyCombined(byte[] bcrypted, byte[] challenge,
			boolean md5, byte[] responseChallenge);

	public String getType();
}
