/*
 * Gives each thread its own medium-style date formatter in the default locale, built on first
 * get(), because DateFormat is not thread-safe.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import java.text.DateFormat;

class MediumDateFormatHolder extends ThreadLocal<DateFormat> 
{
    @Override
    protected synchronized DateFormat initialValue() 
    {
    	return DateFormat.getDateInstance(DateFormat.MEDIUM);
    }
}
