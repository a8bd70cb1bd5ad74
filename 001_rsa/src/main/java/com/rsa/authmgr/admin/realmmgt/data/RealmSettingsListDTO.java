/*
 * Adds to the single-setting bean a type tag, a list of allowed values and a numeric minimum and
 * maximum, all as plain bean fields.
 */
package com.rsa.authmgr.admin.realmmgt.data;

public class RealmSettingsListDTO extends RealmSettingsDTO {
	
	public enum RealmSettingType {
		BOOLEAN, STRING, INTEGER, UG_STRING, UG_INTEGER
	}
	
	private static final long serialVersionUID = 1635473637802178108L;
	
	/**
	 * Allowed values of the setting
	 */
	private String[] allPossibleValues;
	
	private RealmSettingType type;
	
	/**
	 * Both bounds default to 0 when never set.
	 */
	private long minValue;
	private long maxValue;
	
	public String[] getAllPossibleValues() {
		return allPossibleValues;
	}

	public void setAllPossibleValues(String[] allPossibleValues) {
		this.allPossibleValues = allPossibleValues;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public long getMinValue() {
		return minValue;
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public RealmSettingType getType() {
		return type;
	}

	public void setType(RealmSettingType type) {
		this.type = type;
	}

	@Override
	public String toString()
	{
	    StringBuilder builder = new StringBuilder();
	    // Replaces the parent format with only the name, the value and the realm GUID, in that
	    // order, for example [AM_AUTOREG_SUPPORT , AM_AUTOREG_SUPPORT_FULL , null].
	    builder.append("[").append(getRealmSettingName()).append(" , ").append(getRealmSettingValue()).append(" , ").append(getRealmGuid()).append("]");
	    return builder.toString();
	}

}
