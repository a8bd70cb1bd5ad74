package com.rsa.authmgr.internal.admin.realmmgt.dal.sql;

class SettingConstraints {

	private String[] values;
	private long maxValue;
	private long minValue;

	SettingConstraints() {
		super();
	}

	/**
	 * @return the maxValue
	 */
	public long getMaxValue() {
		return this.maxValue;
	}

	/**
	 * @param maxValue
	 *            the maxValue to set
	 */
	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @return the minValue
	 */
	public long getMinValue() {
		return this.minValue;
	}

	/**
	 * @param minValue
	 *            the minValue to set
	 */
	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	/**
	 * @return the values
	 */
	public String[] getValues() {
		return this.values;
	}

	/**
	 * @param values2
	 *            the values to set
	 */
	public void setValues(String[] values2) {
		this.values = values2;
	}

}
