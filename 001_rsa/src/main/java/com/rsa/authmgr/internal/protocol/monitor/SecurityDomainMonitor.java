/*
 * Health check that reports whether security domains can be listed. init stores the system subject
 * in a static field and must run before checkOperational, which runs an unfiltered top-level
 * domain search as that subject. At least one domain sets the flag true; no domains or any
 * exception sets it false. isOperational and isAvailable only read the last stored flag.
 */
package com.rsa.authmgr.internal.protocol.monitor;

import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.security.SecurityContext;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.Subject;

public class SecurityDomainMonitor implements HealthMonitor {
  private static final int searchLimit = 10;
  private static Subject systemSubject;
  SecurityDomainAdministration administration;
  /**
   * Starts true, so the monitor reports healthy until the first check says otherwise.
   */
  private AtomicBoolean operational = new AtomicBoolean(true);

  public void init()
  {
    systemSubject = SecurityContext.getSystemSubject();
  }

  public void checkOperational()
  {
    try
    {
      Filter filter = Filter.empty();

      SecurityDomain[] result = (SecurityDomain[])SecurityContext.doAs(systemSubject, new DomainSearchAction(this, filter));

      if (result.length > 0)
      {
        operational.set(true);
      }
      else
      {
        operational.set(false);
      }
    }
    catch (Exception e) {
      operational.set(false);
    }
  }

  public boolean isOperational()
  {
    return operational.get();
  }

  /**
   * The component argument is ignored; every component gets the same answer.
   */
  public boolean isAvailable(COMPONENT component)
  {
    return isOperational();
  }

  public void setSecurityDomainAdministration(SecurityDomainAdministration administration) {
    this.administration = administration;
  }
}
