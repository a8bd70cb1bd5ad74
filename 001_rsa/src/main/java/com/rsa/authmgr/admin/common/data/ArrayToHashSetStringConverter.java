/*
 * A commons-beanutils Converter that turns a String array into a HashSet of its elements, dropping
 * duplicates; a null or empty array yields an empty set.
 */
package com.rsa.authmgr.admin.common.data;

import java.util.HashSet;

import org.apache.commons.beanutils.Converter;

/**
 * To support String matching type.
 */
public final class ArrayToHashSetStringConverter
    implements Converter
{

	/**
	 * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	public Object convert(Class aClass, Object fromParam)
	{
		String[] fromBean = (String[]) fromParam;
		HashSet<String> toBean = null;
		if (fromParam == null || fromBean.length == 0)
		{
			toBean = new HashSet<String>();
			return toBean;
		}
		// The set is sized to the array length, and duplicates such as {"a","a"} collapse to one
		// entry.
		toBean = new HashSet<String>(fromBean.length);
		for (int i = 0; i < fromBean.length; i++)
			toBean.add(fromBean[i]);
		return toBean;
	}
}
