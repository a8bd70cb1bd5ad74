/*
 * A commons-beanutils Converter that parses the string form of any value into a GUID, returning
 * null for null input.
 */
package com.rsa.authmgr.admin.common.data;

import com.rsa.common.GUID;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * To support guid object matching type.
 */
public class GUIDConverter
    implements Converter
{

	/**
	 * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
	 */
	public Object convert(Class inproperty, Object orig)
	{
		try
		{
			return orig == null ? (GUID) null : GUID.parse(orig.toString());
		}
		catch (GUID.UnknownGUIDTypeException e)
		{
			// Parse failures are rethrown as the beanutils ConversionException, the exception type
			// the Converter contract uses.
			throw new ConversionException(e);
		}
	}
}
