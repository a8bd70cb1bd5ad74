/*
 * Gives each thread its own medium-style time formatter in the default locale, built on first
 * get(), because DateFormat is not thread-safe.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import java.text.DateFormat;

class MediumTimeFormatHolder extends ThreadLocal<DateFormat> 
{
    @Override
    protected synchronized DateFormat initialValue() 
    {
    	return DateFormat.getTimeInstance(DateFormat.MEDIUM);
    }
}
