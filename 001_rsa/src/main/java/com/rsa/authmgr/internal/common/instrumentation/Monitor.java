package com.rsa.authmgr.internal.common.instrumentation;

/**
 * Base marker interface of all monitors. Its sub-interfaces (TotalMonitor,
 * EventMonitor, MinMaxMonitor, ...) let code constrain an API by capability,
 * for example by checking a Monitor with instanceof.
 */
public interface Monitor
{
}
