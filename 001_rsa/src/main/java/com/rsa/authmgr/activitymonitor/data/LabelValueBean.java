package com.rsa.authmgr.activitymonitor.data;

import java.io.Serializable;

/**
 * Provides a label and value pair.
 */
public class LabelValueBean implements Serializable {
	
	private static final long serialVersionUID = 3827173325575818032L;

	private String label;
		
	private String value;

	/**
	 * Shared by every instance. Changing it through setDefaultLabel affects only beans constructed
	 * afterwards, never labels already set.
	 */
	private static String defaultLabel = "";
	private static String defaultValue = "";
	
	/**
	 * Constructs a default LabelValueBean with default label and value
	 */
	public LabelValueBean()  {
		super();
		setLabel(defaultLabel);
		setValue(defaultValue);
	}
	
	/**
	 * Constructs a LabelValueBean with the given label and value
	 * @param label A string representing label
	 * @param value A string representing value
	 */
	public LabelValueBean(String label, String value) {
		super();
		// A null or empty argument is replaced by the default current at construction time. The
		// setters below do no such substitution and store whatever they are given.
		if (label != null && label.length() != 0) {
			setLabel(label);
		} else {
			setLabel(defaultLabel);
		}
		if (value != null && value.length() != 0) {
			setValue(value);
		} else {
			setValue(defaultValue);
		}
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel (String label) {
		this.label = label;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue (String value) {
		this.value = value;
	}
	
	public static String getDefaultLabel() {
		return defaultLabel;
	}
	
	public static void setDefaultLabel(String defaultLabel) {
		LabelValueBean.defaultLabel = defaultLabel;
	}

	public static String getDefaultValue() {
		return defaultValue;
	}
	
	public static void setDefaultValue(String defaultValue) {
		LabelValueBean.defaultValue = defaultValue;
	}
}
