/*
 * A commons-beanutils Converter that renders a GUID as its typed GUID string and hands every other
 * value, including null, to the stock StringConverter.
 */
package com.rsa.authmgr.admin.common.data;

import com.rsa.common.GUID;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.StringConverter;

/**
 * To support guid to string matching type.
 */
public class GUIDStringConverter
    implements Converter
{

	/**
	 * One StringConverter per instance handles all non-GUID values.
	 */
	private StringConverter defaultConverter = new StringConverter();

	/*
	 * (non-Javadoc)
	 * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
	 */
	public Object convert(Class targetType, Object value)
	{
		if (value instanceof GUID)
			return (value == null ? (String) null : ((GUID) value).getTypedGuid());
		else
			return defaultConverter.convert(targetType, value);
	}
}
