package com.rsa.authmgr.admin.attributemgt.data;

/**
 * This class represents attribute definition type of integer, string, date, ims attribute etc.
 */
public enum AMAttributeDefinitionType {
	DATE,
	BOOLEAN,
	INTEGER,
	STRING,
	IMS_ATTR_REFERENCE;

	/**
	 * Returns the type whose name equals the given value.
	 * @param value as string.
	 * @return AMAttributeDefinitionType, or null if no type matches
	 */
	public static AMAttributeDefinitionType decodeType(String value) {
		AMAttributeDefinitionType[] types = values();

		for (AMAttributeDefinitionType type : types) {
			// Matching is exact and case-sensitive on the constant name. A null or unknown value
			// matches nothing, so the method returns null.
			if (type.name().equals(value)) {
				return type;
			}
		}
		return null;
	}
}
