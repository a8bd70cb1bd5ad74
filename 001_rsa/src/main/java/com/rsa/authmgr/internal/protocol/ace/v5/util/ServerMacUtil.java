/*
 * Adds the server MAC A of an EAP-32 session to an outgoing V5 packet. applyServerMac checks the
 * request's credential type and authentication state, looks the session up in the EAP-32 session
 * store by the request's session id, and copies the MAC into the packet only when the session has
 * generated one. Its message texts come from a table filled once at class load.
 */
package com.rsa.authmgr.internal.protocol.ace.v5.util;

import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32SessionData;
import com.rsa.authmgr.internal.protocol.ace.v5.Eap32SessionStore;
import com.rsa.authmgr.internal.protocol.ace.v5.V5Packet;
import com.rsa.common.SystemException;

public class ServerMacUtil {
	
	// Decoded message strings
	static {
		strings = new String[] {
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
		};
	}
	
 	private static String[] strings;

	public static void applyServerMac(AuthState as, V5Packet pktToClient) throws PacketException {
		if (!as.getCredentialType().isEap32()) {
			return;
		}
		// Both checks come before the store lookup, so requests that fail either one never touch
		// the session store.
		if (! isEap32Applicable(as)) {
			return;
		}
		EAP32SessionData sessionData;
		try{
			sessionData = Eap32SessionStore.getEap32SessionData(as.getSessionId());
		}catch(SystemException se){
			throw new PacketException(strings[1], se);
		}
		if (!sessionData.isBMacAGenerated()) {
			// server MAC not generated
			return;
		}
	
		final byte[] serverMac = sessionData.getServerMac();
		// Any length other than 16 fails the packet, with the actual length appended to the
		// message.
		if (serverMac.length != 16) {
			throw new PacketException(strings[0] + serverMac.length);
		}
		pktToClient.setEap32ServerMacA(serverMac);
	}
	
	public static boolean isEap32Applicable(AuthState as) {
		// applies to authenticated users and to auth modes 101 and 103
		return as.isUserAuthenticated() || as.getAuthMode() == 101 || as.getAuthMode() == 103;
	}
		private static char[] toXorChars(String str){
		char[] xorchars = str.toCharArray();
		if(xorchars.length == 1){
			xorchars[0] = (char) (xorchars[0] ^ 44);
		}
		return xorchars;
	}
	
	private static String decodeStrings(char[] chars){
		int x = 0;
		for(int length =  chars.length; x < length; x++){
			int key = 0;
			// The key is chosen by position modulo 5, so characters 0 and 5 get the same key.
			switch (x % 5) {
				case 0:
					key = 0x45;
					break;
				case 1:
					key = 0x13;
					break;
				case 2:
					key = 0x71;
					break;
				case 3:
					key = 0x63;
					break;
				default:
					key = 0x2c;
					break;
			}
			chars[x] = (char)(chars[x] ^ key);
		}
		return new String(chars).intern();
	}
}
