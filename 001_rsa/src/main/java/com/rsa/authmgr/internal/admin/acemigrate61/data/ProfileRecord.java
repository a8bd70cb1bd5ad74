/*
 * Pairs a profile number with its name. The number starts at 0 and the name starts null, and the
 * accessors pass values through unchanged.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public final class ProfileRecord extends TypedRecord
{
	
    private int          profileNumber           	= 0;
    private String		 profileName 			= null;
	public int getProfileNumber() {
		return profileNumber;
	}
	public void setProfileNumber(int profileNumber) {
		this.profileNumber = profileNumber;
	}
	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	
}
