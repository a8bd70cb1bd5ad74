/*
 * Checks the pepper id inside an EAP-32 credential against a pepper runtime. Only EAP32
 * credentials are examined. The code to match is parsed into an EAP32Credential, an empty pepper
 * id is accepted, and any other pepper id is left to the runtime to accept or reject.
 */
package com.rsa.authmgr.internal.protocol.ace.v5.util.impl;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.eap32.authn.EAP32PepperRuntime;
import com.rsa.authmgr.internal.eap32.authn.InvalidPepperException;
import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.v5.util.PepperValidator;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tcgen.eap32.cred.EAP32Credential;

public class PepperValidatorImpl implements PepperValidator {
	protected static final TraceLog log = TraceLog
			.getTraceLogger(PepperValidatorImpl.class);
	/**
	 * Must be injected through setPepperRuntime before validate reaches an EAP32 credential with a
	 * non-empty pepper id.
	 */
	protected EAP32PepperRuntime pepperRuntime;
	
	// Decoded message strings
	static {
		// The array is assigned before its declaration in text order; that declaration has no
		// initializer, so it does not reset the array.
		strings = new String[] {
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
			decodeStrings(toXorChars("")),
		};
	}
	
 	private static String[] strings;

	public EAP32PepperRuntime getPepperRuntime() {
		return pepperRuntime;
	}

	public void setPepperRuntime(EAP32PepperRuntime pepperRuntime) {
		this.pepperRuntime = pepperRuntime;
	}
	
	public void validate(AuthState as) throws InvalidPepperException {
		log.log(Level.VERBOSE, strings[1]);

		CredentialType credType = as.getCredentialType();
		// Any other type, EAP32_RESUME included, returns without a check.
		if (credType != CredentialType.EAP32) {
			if (log.isEnabled(Level.VERBOSE)) {
				log.log(Level.VERBOSE, strings[0] + credType);
			}
			return;
		}
		byte[] codeToMatch = as.getCodeToMatch();
		EAP32Credential cred = new EAP32Credential(codeToMatch);
		if (cred.isPepperIdEmpty()) {
			return;
		}
		// An exception from the runtime propagates to the caller and skips the closing log line.
		pepperRuntime.validate(cred.getPepperid());
		log.log(Level.VERBOSE, strings[2]);
	}
		/**
		 * Only a one-character input is changed, by XOR with 24; inputs of any other length come
		 * back as they are.
		 */
		private static char[] toXorChars(String str){
		char[] xorchars = str.toCharArray();
		if(xorchars.length == 1){
			xorchars[0] = (char) (xorchars[0] ^ 24);
		}
		return xorchars;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, so index 7 gives 7 % 5 = 2
	 * and key 0x11. The result is interned.
	 */
	private static String decodeStrings(char[] chars){
		int x = 0;
		for(int length =  chars.length; x < length; x++){
			int key = 0;
			switch (x % 5) {
				case 0:
					key = 0x19;
					break;
				case 1:
					key = 0x5d;
					break;
				case 2:
					key = 0x11;
					break;
				case 3:
					key = 0x16;
					break;
				default:
					key = 0x18;
					break;
			}
			chars[x] = (char)(chars[x] ^ key);
		}
		return new String(chars).intern();
	}
}
