/*
 * Runs the lifecycle of the ServerRunnable beans found in the Spring context, with start gated by
 * a license check. afterPropertiesSet collects the runnables and calls init on each. It then
 * builds a ServerStateListener on the notification service's server, passing it this manager, and
 * starts it. start runs the license check and, if it passes, calls startRunning on each runnable
 * once. stop calls stopRunning on each one. destroy shuts down the listener first and then
 * terminates each runnable.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.jmx.JMXNotificationService;
import com.rsa.ims.common.jmx.JMXNotificationServiceException;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.ListableBeanFactory;

public class ServerManager implements InitializingBean, DisposableBean,
    BeanFactoryAware
{
  private static TraceLog traceLog = TraceLog
      .getTraceLogger(decode(xorChars("")));

  private static AuditLog auditLog = AuditLogFactory.getLog(decode(xorChars("")));

  private String featureId;

  private LicenseService licenseService;

  private ListableBeanFactory beanFactory;

  private Collection<ServerRunnable> runnables;

  private ServerStateListener serverContainer;

  private boolean started = false;

  /**
   * Package-visible. afterPropertiesSet dereferences it whenever runnables were found, so it must
   * be injected before then.
   */
  JMXNotificationService notificationService;

  /**
   * Log message fragments used by index in the methods below. Index 6 is also passed to the
   * license service and placed in the audit parameters.
   */
  private static String[] strings = { decode(xorChars("")),
      decode(xorChars("")),
      decode(xorChars("")),
      decode(xorChars("")),
      decode(xorChars("")),
      decode(xorChars("")),
      decode(xorChars("")),
      decode(xorChars("")),
      decode(xorChars("")),
      decode(xorChars("")) };

  public void setBeanFactory(BeanFactory beanFactory) throws BeansException
  {
    // A bean factory that is not listable fails here with a ClassCastException.
    this.beanFactory = (ListableBeanFactory) beanFactory;
  }

  public void setFeatureId(String featureId)
  {
    this.featureId = featureId;
  }

  public void setLicenseService(LicenseService licenseService)
  {
    this.licenseService = licenseService;
  }

  public void setNotificationService(JMXNotificationService notificationService)
  {
    this.notificationService = notificationService;
  }

  public void afterPropertiesSet() throws Exception
  {
    // Also searches ancestor factories. The map is keyed by bean name, and only its values are
    // kept.
    Map map = BeanFactoryUtils.beansOfTypeIncludingAncestors(this.beanFactory,
        ServerRunnable.class);
    if (map != null)
    {
      runnables = map.values();
    }
    // Every runnable is initialised before the listener is created and started.
    if (runnables != null)
    {
      for (ServerRunnable runnable : runnables)
      {
        runnable.init();
      }
      serverContainer = new ServerStateListener(this,
          notificationService.getServer());
      serverContainer.init();
      serverContainer.startup();
    }
  }

  public void destroy()
  {
    try
    {
      // A failure while destroying the listener is only logged, so termination of the runnables
      // still goes ahead.
      if (serverContainer != null)
      {
        serverContainer.destroy();
        serverContainer = null;
      }
    }
    catch (JMXNotificationServiceException e1)
    {
      traceLog.log(Level.WARN, strings[9], e1);
    }
    if (runnables != null)
    {
      for (ServerRunnable runnable : runnables)
      {
        // Each terminate call is caught on its own, so one failing runnable is logged and the rest
        // are still terminated.
        try
        {
          runnable.terminate();
        }
        catch (ServerRunnableException e)
        {
          traceLog.log(Level.WARN, strings[8], e);
        }
      }
      runnables.clear();
      runnables = null;
    }
  }

  /**
   * If the license check fails, nothing runs and started keeps its value. The started flag blocks
   * a second round of startRunning calls. If any runnable throws, the failure is audited and stop
   * is called on all runnables, including those not yet started.
   */
  protected void start()
  {
    if (checkLicense())
    {
      try
      {
        if ((!started) && (runnables != null))
        {
          for (ServerRunnable runnable : runnables)
          {
            runnable.startRunning();
          }
        }
        started = true;
      }
      catch (ServerRunnableException e)
      {
        auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_SERVER_STARTUP,
            Result.FAIL,
            ReasonKey.UNEXPECTED_EXCEPTION, e, new String[] {});
        stop();
      }
    }
  }

  /**
   * Clears started first, so a later start runs the runnables again. Each stop failure is logged
   * and skipped, so the remaining runnables still stop.
   */
  protected void stop()
  {
    started = false;
    if (runnables != null)
    {
      for (ServerRunnable runnable : runnables)
      {
        try
        {
          runnable.stopRunning();
        }
        catch (ServerRunnableException e)
        {
          traceLog.log(Level.WARN, strings[7], e);
        }
      }
    }
  }

  /**
   * Returns true without checking when there is no license service or no feature id. Otherwise it
   * checks this instance, and any result other than 1 counts as licensed. For example, result 0
   * gives true, while result 1 gives false and writes a license-violation audit entry. An
   * exception during the check is traced and audited, and also gives false.
   */
  private boolean checkLicense()
  {
    if ((licenseService != null) && (featureId != null))
    {
      boolean ret = false;
      GUID instanceId = HomeInstanceID.get();
      try
      {
        if (traceLog.isEnabled(Level.INFO))
        {
          traceLog.log(Level.INFO, strings[2] + featureId);
        }
        LicenseCheckResult result = licenseService.checkLicense(instanceId,
            strings[6], null);
        if (result.getResult() != 1)
        {
          if (traceLog.isEnabled(Level.INFO))
          {
            traceLog.log(Level.INFO, strings[1] + featureId + strings[5]
                + result.getResult());
          }
          ret = true;
        }
        else
        {
          // The details are built only when FATAL tracing is on. Each entry is added as key,
          // separator fragment, then value.
          if (traceLog.isEnabled(Level.FATAL))
          {
            StringBuilder sb = new StringBuilder();
            Map messages = result.getMessages();
            if (messages != null)
            {
              for (String key : (Set<String>) messages.keySet())
              {
                sb.append("" + key + strings[4] + (String) messages.get(key) + "");
              }
            }
            traceLog.log(Level.FATAL, strings[0] + featureId + strings[3]
                + sb.toString());
          }
          auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_SERVER_STARTUP,
              Result.FAIL,
              AMReasonKey.AM_LICENSE_VIOLATION, new String[] {});
        }
      }
      catch (Exception e)
      {
        traceLog.log(Level.ERROR, strings[0] + featureId, e);
        auditLog.logSystemEvent(
            SystemActionKey.FEATURE_LICENSE_CHECK,
            Result.FAIL,
            ReasonKey.LICENSE_UNABLE_TO_LOAD_STRATEGY,
            e,
            new String[] { strings[6], null,
                instanceId.getId(), featureId });
      }
      return ret;
    }
    return true;
  }

  /**
   * XORs a single-character input with 0x02 before decode runs. Longer or empty inputs are left
   * unchanged.
   */
  private static char[] xorChars(String word)
  {
    char[] chars = word.toCharArray();
    if (chars.length == 1)
    {
      chars[0] = (char) (chars[0] ^ 0x02);
    }
    return chars;
  }

  // Decodes an obfuscated string literal with a repeating five-value XOR key.
  private static String decode(char[] chars)
  {
    final int len = chars.length;
    // The key cycles every five positions through 71, 34, 118, 121 and 2, so index 7 uses 118.
    for (int i = 0, imax = len; i < imax; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 71;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 2;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
