/*
 * Lists the three realm settings that can be named; each constant stores a string equal to its own
 * name.
 */
package com.rsa.authmgr.admin.realmmgt.data;

public enum RealmSettingsName {
	AM_SECURID_AUTH("AM_SECURID_AUTH"),
	AM_DELETE_REPLACE_TOKENS("AM_DELETE_REPLACE_TOKENS"),
	AM_AUTOREG_SUPPORT("AM_AUTOREG_SUPPORT");
	 
	  
	private String settingName;
	  
	private RealmSettingsName(String name){ 
		settingName = name; 
	}
	  
	public String getSettingName(){ 
		return settingName; 
	}
}
