/*
 * Holds one realm setting as a serializable bean: the realm's GUID, the setting's name and value
 * as enums, a user-given string, the setting's own GUID and a row version. Every field has a plain
 * getter and setter with no checks. toString prints all the fields except the user-given value.
 */
package com.rsa.authmgr.admin.realmmgt.data;

import java.io.Serializable;

/**
 * Data transfer object for a single realm setting.
 */
public class RealmSettingsDTO implements Serializable
{
    private static final long serialVersionUID = 4289182605415400777L;

    /**
     * reference value to realm guid
     */
    private String realmGuid;

    /**
     * Name of the Realm Setting to be read/updated
     */
    private RealmSettingsName realmSettingName;

    /**
     * value of the realm setting
     */
    private RealmSettingsValue realmSettingValue;

    /**
     * Free-form string kept alongside the enum value; it is left out of toString.
     */
    private String userGivenValue;
    
    /**
     * Guid of the realm setting
     */
    private String realmSettingGuid;

    /**
     * Version for the rows
     */
    private long rowVersion;

    public String getRealmGuid()
    {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid)
    {
        this.realmGuid = realmGuid;
    }

    public RealmSettingsName getRealmSettingName()
    {
        return realmSettingName;
    }

    public void setRealmSettingName(RealmSettingsName realmSettingName)
    {
        this.realmSettingName = realmSettingName;
    }

    public RealmSettingsValue getRealmSettingValue()
    {
        return realmSettingValue;
    }

    public void setRealmSettingValue(RealmSettingsValue realmSettingValue)
    {
        this.realmSettingValue = realmSettingValue;
    }

    public String getRealmSettingGuid()
    {
        return realmSettingGuid;
    }

    public void setRealmSettingGuid(String realmSettingGuid)
    {
        this.realmSettingGuid = realmSettingGuid;
    }

    public long getRowVersion()
    {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Prints in the order realm GUID, setting GUID, name, value, row version, and a null
        // prints as "null". A bean with only a name and a value set gives [null , null ,
        // AM_SECURID_AUTH , TRUE , 0].
        builder.append("[").append(realmGuid).append(" , ").append(realmSettingGuid).append(" , ").append(realmSettingName).append(" , ").append(realmSettingValue).append(" , ").append(rowVersion).append("]");
        return builder.toString();
    }

	public String getUserGivenValue() {
		return userGivenValue;
	}

	public void setUserGivenValue(String userGivenValue) {
		this.userGivenValue = userGivenValue;
	}
}
