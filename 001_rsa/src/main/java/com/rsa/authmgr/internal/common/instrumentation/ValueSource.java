/*
 * Monitor that can be read for a current value of type T.
 */
package com.rsa.authmgr.internal.common.instrumentation;

public interface ValueSource<T> extends Monitor 
{
    public T get();
}
