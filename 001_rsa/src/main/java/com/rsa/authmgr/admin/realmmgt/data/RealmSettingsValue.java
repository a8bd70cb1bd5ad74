/*
 * Lists every value a realm setting may take, across all settings. Each constant stores a string
 * equal to its own name, and toString returns that string, so printing a constant matches name().
 */
package com.rsa.authmgr.admin.realmmgt.data;

public enum RealmSettingsValue
{
	EMPTY("EMPTY"),
	AM_AUTOREG_SUPPORT_FULL("AM_AUTOREG_SUPPORT_FULL"), 
	AM_AUTOREG_SUPPORT_PARTIAL("AM_AUTOREG_SUPPORT_PARTIAL"),
	AM_AUTOREG_SUPPORT_DISABLED("AM_AUTOREG_SUPPORT_DISABLED"),
    AM_SECURID_AUTH_PIN("AM_SECURID_AUTH_PIN"),
    AM_SECURID_AUTH_NOPIN("AM_SECURID_AUTH_NOPIN"),
    TRUE("TRUE"),
    FALSE("FALSE");
    private String value;
    
    private RealmSettingsValue(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }
    
    
    
    
}
