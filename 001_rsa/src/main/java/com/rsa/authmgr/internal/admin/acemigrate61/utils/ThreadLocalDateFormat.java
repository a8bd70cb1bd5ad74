package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import java.text.SimpleDateFormat;

/**
 * Gives each thread its own SimpleDateFormat.
 */
class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {
    
    /**
     * @see java.lang.ThreadLocal#initialValue()
     */
    @Override
    protected synchronized SimpleDateFormat initialValue() {
        return new SimpleDateFormat();
    }
}
