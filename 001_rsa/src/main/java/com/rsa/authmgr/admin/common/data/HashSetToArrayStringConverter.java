package com.rsa.authmgr.admin.common.data;

import java.util.Collection;

import org.apache.commons.beanutils.Converter;

/**
 * The reverse of ArrayToHashSetStringConverter: a set of strings to a String[]. It is also
 * registered for String[] with ConvertUtils, so an array already of that type passes unchanged.
 */
public final class HashSetToArrayStringConverter
    implements Converter
{

	/**
	 * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
	 */
	public Object convert(Class aClass, Object fromParam)
	{
		// Null gives an empty array, never null.
		if (fromParam == null)
			return new String[0];
		if (fromParam instanceof String[])
			return fromParam;
		Collection<?> fromBean = (Collection<?>) fromParam;
		return fromBean.toArray(new String[fromBean.size()]);
	}
}
