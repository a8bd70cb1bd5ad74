/*
 * A commons-beanutils Converter whose convert returns null for any target type and input value.
 */
package com.rsa.authmgr.admin.acemigrate61.converter;

import org.apache.commons.beanutils.Converter;

public final class ArrayToMapOfIntegerKeyStringValueConverter
    implements Converter
{

    @SuppressWarnings("unchecked")
    public Object convert(Class typeClass, Object objValue)
    {
        return null;
    }
}
