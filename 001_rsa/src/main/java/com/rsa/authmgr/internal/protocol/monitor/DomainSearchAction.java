/*
 * Wraps a top-level security domain search, capped at ten results, as a privileged action so the
 * monitor can run it as a chosen subject.
 */
package com.rsa.authmgr.internal.protocol.monitor;

import com.rsa.common.search.Filter;

import java.security.PrivilegedExceptionAction;

class DomainSearchAction
  implements PrivilegedExceptionAction
{
  final Filter filter;
  final SecurityDomainMonitor monitor;

  DomainSearchAction(SecurityDomainMonitor monitor, Filter filter)
  {
    this.monitor = monitor;
    this.filter = filter;
  }

  public Object run()
    throws Exception
  {
    return this.monitor.administration.searchTopLevel(this.filter, 10);
  }
}
