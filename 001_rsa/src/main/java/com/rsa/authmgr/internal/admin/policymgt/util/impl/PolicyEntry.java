/*
 * Holds a pin key, a passcode key and an optional message for one policy. The two-argument
 * constructor leaves the message null, and no method changes the fields after construction.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

class PolicyEntry {
	
	private String pinKey;
	private String passcodeKey;
	private String message;
	
	PolicyEntry(String pinKey, String passcodeKey) {
		this.pinKey = pinKey;
		this.passcodeKey = passcodeKey;
	}
	
	PolicyEntry(String pinKey, String passcodeKey, String message) {
		this.pinKey = pinKey;
		this.passcodeKey = passcodeKey;
		this.message = message;
	}
	
	String getPinKey() {
		return this.pinKey;
	}

	String getPasscodeKey() {
		return this.passcodeKey;
	}
	
	String getMessage() {
		return this.message;
	}
}
