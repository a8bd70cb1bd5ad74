package com.rsa.authmgr.internal.protocol.ace;

/**
 * The <code>NodeSecretPin</code> class is a container class which holds a Pin
 * and a corresponding Node Secret
 */
public class NodeSecretPin {

	private PinPolicy pin = null;
	private byte[] nodeSecret = new byte[16];
	private static String strings = xorDecode(toXorChars(""));

	public NodeSecretPin(PinPolicy pin, byte[] nodeSecret) {
		this.pin = pin;
		this.nodeSecret = nodeSecret;
	}

	/**
	 * Returns the nodeSecret.
	 * 
	 * @return the nodeSecret
	 */
	public byte[] getNodeSecret() {
		return nodeSecret;
	}

	/**
	 * Sets the nodeSecret with the passed value.
	 * 
	 * @param nodeSecret
	 *            the nodeSecret value to set
	 */
	public void setNodeSecret(byte[] nodeSecret) {
		this.nodeSecret = nodeSecret;
	}

	/**
	 * Sets the pin with the passed value.
	 * 
	 * @param pin
	 *            the pin value to set
	 */
	public void setPin(PinPolicy pin) {
		this.pin = pin;
	}

	/**
	 * Returns the pin
	 * 
	 * @return the pin returns the pin used in the request
	 */
	public PinPolicy getPin() {
		return pin;
	}

	@Override
	public String toString() {
		StringBuffer rVal = new StringBuffer(2048);

		rVal.append(strings);
		rVal.append(pin.toString());

		return rVal.toString();
	}

	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x19;
		}
		return cs;
	}

	private static String xorDecode(char[] s2) {
		char[] s1arr = s2;
		char[] s1 = s1arr;
		for (int nc = s2.length, sc = 0; sc < nc; sc++) {
			switch (sc % 5) {
			case 0:
				s1[sc] = (char) (((int) s1[sc]) ^ 19);
				break;
			case 1:
				s1[sc] = (char) (((int) s1[sc]) ^ 86);
				break;
			case 2:
				s1[sc] = (char) (((int) s1[sc]) ^ 123);
				break;
			case 3:
				s1[sc] = (char) (((int) s1[sc]) ^ 101);
				break;
			default:
				s1[sc] = (char) (((int) s1[sc]) ^ 25);
				break;
			}
		}
		return new String(s1).intern();
	}
}
