/*
 * Mutable holder pairing a raw List of metadata with a raw Map of default values; setters store
 * the given references directly, so later changes the caller makes to those collections show
 * through the getters.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import java.util.List;
import java.util.Map;

public class TokenAttributeMetaData {

	@SuppressWarnings("rawtypes")
	private List metaData;

	@SuppressWarnings("rawtypes")
	private Map defaultValues;

	@SuppressWarnings("rawtypes")
	public List getMetaData() {
		return metaData;
	}

	@SuppressWarnings("rawtypes")
	public void setMetaData(List values) {
		metaData = values;
	}

	@SuppressWarnings("rawtypes")
	public Map getDefaultValues() {
		return defaultValues;
	}

	@SuppressWarnings("rawtypes")
	public void setDefaultValues(Map defaults) {
		defaultValues = defaults;
	}
}
