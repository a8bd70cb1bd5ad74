// Stands in for the platform's thread-local holder: each thread has its own value, made by
// initialValue on first use.
package com.rsa.ims.common;

public abstract class MapThreadLocal<T> extends ThreadLocal<T> {
}
