/*
 * Carries one realm setting between the layers: the stored ids, name, value and row version next
 * to its definition, which is the allowed values, a numeric range and a setting type. Plain
 * getters and setters expose each field. The copy constructor copies every field, cloning only the
 * array of possible values, so two copies share no array.
 */
package com.rsa.authmgr.internal.admin.realmmgt;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * Business form of one realm setting: the stored row (ids, name, value, row version) joined with
 * its definition (possible values, bounds, type). The copy constructor lets the cache hand out
 * copies.
 */
public class RealmSettingsBizDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private GUID realmSettingGUID;
	private GUID realmGUID;
	private String realmSettingName;
	private String realmSettingValue;
	private long rowVersion;
	private String[] allPossibleValues;
	/**
	 * minValue and maxValue default to 0 when never set, giving a range of 0 to 0.
	 */
	private long minValue;
	private long maxValue;
	private RealmSettingsListDTO.RealmSettingType type;

	public RealmSettingsBizDTO() {
	}

	/**
	 * Values and references are copied as they stand; the GUIDs and type are shared with the
	 * source.
	 */
	public RealmSettingsBizDTO(RealmSettingsBizDTO other) {
		this.realmSettingGUID = other.realmSettingGUID;
		this.realmGUID = other.realmGUID;
		this.realmSettingName = other.realmSettingName;
		this.realmSettingValue = other.realmSettingValue;
		this.rowVersion = other.rowVersion;
		// Cloned so that replacing an element in one copy's array does not reach the other; a null
		// array stays null.
		this.allPossibleValues = other.allPossibleValues == null ? null
				: (String[]) other.allPossibleValues.clone();
		this.minValue = other.minValue;
		this.maxValue = other.maxValue;
		this.type = other.type;
	}

	public GUID getRealmSettingGUID() {
		return realmSettingGUID;
	}

	public void setRealmSettingGUID(GUID realmSettingGUID) {
		this.realmSettingGUID = realmSettingGUID;
	}

	public GUID getRealmGUID() {
		return realmGUID;
	}

	public void setRealmGUID(GUID realmGUID) {
		this.realmGUID = realmGUID;
	}

	public String getRealmSettingName() {
		return realmSettingName;
	}

	public void setRealmSettingName(String realmSettingName) {
		this.realmSettingName = realmSettingName;
	}

	public String getRealmSettingValue() {
		return realmSettingValue;
	}

	public void setRealmSettingValue(String realmSettingValue) {
		this.realmSettingValue = realmSettingValue;
	}

	public long getRowVersion() {
		return rowVersion;
	}

	public void setRowVersion(long rowVersion) {
		this.rowVersion = rowVersion;
	}

	public String[] getAllPossibleValues() {
		// Returns the held array itself, so a caller's changes show in this object.
		return allPossibleValues;
	}

	public void setAllPossibleValues(String[] allPossibleValues) {
		// Keeps the caller's array, not a copy; only the copy constructor clones.
		this.allPossibleValues = allPossibleValues;
	}

	public long getMinValue() {
		return minValue;
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public RealmSettingsListDTO.RealmSettingType getType() {
		return type;
	}

	public void setType(RealmSettingsListDTO.RealmSettingType type) {
		this.type = type;
	}
}
