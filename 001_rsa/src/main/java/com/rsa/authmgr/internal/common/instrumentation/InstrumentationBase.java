package com.rsa.authmgr.internal.common.instrumentation;

/**
 * InstrumentationBase is the base marker interface for instrumentation
 * declarations; it declares no methods of its own.
 */
public interface InstrumentationBase
{
}
