/*
 * Plain holder describing one realm setting: its name, type, default values and a numeric minimum
 * and maximum, exposed through getters and setters that do no validation.
 */
package com.rsa.authmgr.internal.admin.realmmgt.dal;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;

public class RealmSettingsDefinition {
	private String settingName;
	private RealmSettingsListDTO.RealmSettingType type;
	/**
	 * The array is stored and returned as given, so callers share the same instance.
	 */
	private String[] defaultValues;
	/**
	 * Both bounds stay 0 until set.
	 */
	private long minValue;
	private long maxValue;
	
	
	public String[] getDefaultValues() {
		return defaultValues;
	}
	public void setDefaultValues(String[] defaultValues) {
		this.defaultValues = defaultValues;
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
	public String getSettingName() {
		return settingName;
	}
	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}
	public RealmSettingsListDTO.RealmSettingType getType() {
		return type;
	}
	public void setType(RealmSettingsListDTO.RealmSettingType type) {
		this.type = type;
	}
	

}
