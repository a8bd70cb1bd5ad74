/*
 * For events of operation type 11 whose domain object name matches strings[5], consume passes the
 * event's GUID to onObjectDeleted. That method finds the security domain root of the caller
 * principal and calls TokenAccess.reassign with the event's id and that root. If there is no
 * caller principal, or its lookup fails, only a warning is logged and reassign is not called.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.common.rismgmt.RISEventConsumer;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.common.GUID;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

public class SecurityDomainRefreshConsumer extends RISEventConsumer
{
  public static final String domainObjectName = decodeToString(toXorChars(""));

  /**
   * Decoded texts used by index: 0 and 1 are log messages, 2 to 4 are bean names passed to
   * ComponentUtils.getBean, and 5 is the domain object name matched in consume.
   */
  private static String[] strings = new String[] { decodeToString(toXorChars("")), decodeToString(toXorChars("")), decodeToString(toXorChars("")), decodeToString(toXorChars("")), decodeToString(toXorChars("")), decodeToString(toXorChars("")) };

  private static TraceLog traceLog = TraceLog.getTraceLogger(decodeToString(toXorChars("")));

  @Override
  public void consume(Event event)
      throws EventConsumerException, FormatException {
    super.consume(event);
    // Validation runs before the cast below, which assumes the event is a DomainObjectEvent.
    DomainObjectEvent.validateEventAndOperationTypes(event);
    DomainObjectEvent doe = (DomainObjectEvent)event;
    // The name match ignores case. Any other operation type or object name is dropped after the
    // parent has seen the event.
    if ((11 == doe.getOperationType()) && (doe.getDomainObjectName().equalsIgnoreCase(strings[5])))
    {
      onObjectDeleted(doe.getGUID());
    }
  }

  @Override
  protected void onObjectDeleted(String objectGuid)
  {
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.log(Level.VERBOSE, strings[1]);
    }

    // The three collaborators are fetched by bean name on every call rather than held in fields.
    TokenAccess tokenAccess = (TokenAccess)ComponentUtils.getBean(strings[3]);

    SecurityDomainAdministration securityDomainAdministration = (SecurityDomainAdministration)ComponentUtils.getBean(strings[4]);

    PrincipalAdministration principalAdministration = (PrincipalAdministration)ComponentUtils.getBean(strings[2]);

    IMSGUID guid = new IMSGUID(objectGuid);
    GUID defaultSecurityGuid = null;
    // Any exception while resolving the caller's domain is swallowed. The root id stays null, so
    // the warning branch runs.
    try {
      RSAPrincipal callerPrincipal = (RSAPrincipal)SecurityContext.getCallerPrincipal(RSAPrincipal.class);
      if (callerPrincipal != null)
        defaultSecurityGuid = securityDomainAdministration.getSecurityDomainRootId(principalAdministration.lookup(callerPrincipal.getGuid()).getSecurityDomain());
    }
    catch (Exception ex) {
    }
    if (defaultSecurityGuid == null) {
      traceLog.log(Level.WARN, strings[0]);
    }
    else {
      // When the event's id is the caller's root itself, null is passed as the target instead of
      // that id.
      if (defaultSecurityGuid.equals(guid))
      {
        defaultSecurityGuid = null;
      }

      tokenAccess.reassign(guid, defaultSecurityGuid);
    }
  }

  /**
   * Flips a one-character input with a fixed XOR. Empty or longer inputs pass through unchanged.
   */
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x3a;
    return chars;
  }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String decodeToString(char[] chars)
  {
    // The key repeats every five positions, so positions 0 and 5 use the same key. Interning makes
    // equal decoded texts share one instance.
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 62; break;
        case 1: key = 78; break;
        case 2: key = 9; break;
        case 3: key = 13; break;
        default: key = 58; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
