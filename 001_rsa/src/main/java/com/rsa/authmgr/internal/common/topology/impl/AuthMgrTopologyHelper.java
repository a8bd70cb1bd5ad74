/*
 * Answers topology queries for this AuthMgr server, passing most of them straight to an injected
 * IMS topology helper. It adds isPrimaryServer, which only system or super administrators may
 * call. The delegate and the authorization come from setters and are used without checks, so both
 * must be set before any query. isPrimaryServer compares the primary instance host name with the
 * canonical names of every address the local server address resolves to, and keeps the answer in
 * instance fields after the first successful check.
 */
package com.rsa.authmgr.internal.common.topology.impl;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;

/**
 * This class provides some helper functions for determining whether this
 * AuthMgr server is the primary server of the primary instance. Most queries
 * are delegated to the IMS topology helper.
 * 
 */
public class AuthMgrTopologyHelper implements TopologyHelper {
  private static TraceLog traceLog = TraceLog.getTraceLogger(xorDecode(toXorChars("")));
  protected static AuditLog auditLog = AuditLogFactory.getLog(xorDecode(toXorChars("")));
  /**
   * Becomes true only after a lookup completes, so an UnknownHostException leaves it false and the
   * next call tries again.
   */
  private boolean primaryChecked = false;
  /**
   * Holds the cached answer; it stays false until a lookup succeeds.
   */
  private boolean primaryServer = false;
  private com.rsa.ims.topology.TopologyHelper imsTopologyHelper;
  private Authorization authorization;

  private static String[] strings = new String[] {
  /* 0 */xorDecode(toXorChars("")),
      /* 1 */xorDecode(toXorChars("")),
      /* 2 */xorDecode(toXorChars("")) };

  @Override
  public GUID getPrimaryInstanceGuid() throws SystemException {
    return imsTopologyHelper.getPrimaryInstanceGuid();
  }

  @Override
  public boolean isPrimaryInstance() {
    return imsTopologyHelper.isPrimaryInstance();
  }

  @Override
  public boolean isPrimaryServer() throws InsufficientPrivilegeException {
    // only allow admins to call this function for security reasons
    if (!authorization.isSystemOrSuperAdmin()) {
      // The privilege check comes before the cache lookup, so even a cached answer is returned
      // only to administrators.
      throw new InsufficientPrivilegeException(strings[1], strings[0]);
    }
    // check to see if primary server only once; the result is cached after a successful check.
    if (primaryChecked == false) {
      try {
        primaryServer = isPrimaryNodeOfPrimaryInstance();
        primaryChecked = true;
      } catch (UnknownHostException e) {
        // When name resolution fails, the method logs, audits and then returns the field's current
        // value, which is still false because it is assigned only on success.
        traceLog.log(Level.ERROR, strings[2]);
        auditLog.logSystemEvent(AMSystemActionKey.REGISTRY_TOPOLOGY_READ, Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION, e, (String[]) null);
      }
    }
    return primaryServer;
  }

  private boolean isPrimaryNodeOfPrimaryInstance() throws InsufficientPrivilegeException, UnknownHostException {
    // The check can never pass a call on to the IMS helper's host-name lookup without this name,
    // which sets the case that follows.
    String primaryHostName = imsTopologyHelper.getPrimaryInstanceHostName();
    // If the primary host name is not set, this server is treated as the
    // primary server.
    if (StringUtils.isEmpty(primaryHostName)) {
      // StringUtils.isEmpty is true for both null and "", so an unset primary host name makes this
      // server count as primary.
      return true;
    }
    // otherwise, check our addresses against the primary host name
    InetAddress[] addresses = InetAddress.getAllByName(getLocalServerAddress());
    for (InetAddress address : addresses) {
      // The match ignores case, so a canonical name "HOST-A" matches a configured "host-a"; the
      // first match returns true at once.
      if (address.getCanonicalHostName().equalsIgnoreCase(primaryHostName)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isReplicationSystem() {
    return imsTopologyHelper.isReplicationSystem();
  }

  @Override
  public String getPrimaryDBHostName() {
    return imsTopologyHelper.getPrimaryDBHostName();
  }

  @Override
  public String getLocalServerName() throws InsufficientPrivilegeException {
    return imsTopologyHelper.getLocalServerName();
  }

  @Override
  public String getLocalServerAddress() throws InsufficientPrivilegeException {
    return imsTopologyHelper.getLocalServerAddress();
  }

  /**
   * Must be called before any delegated query or isPrimaryServer, which dereference this field
   * directly.
   */
  public void setImsTopologyHelper(com.rsa.ims.topology.TopologyHelper imsTopologyHelper) {
    this.imsTopologyHelper = imsTopologyHelper;
  }

  /**
   * Needed before isPrimaryServer, whose first step calls this object.
   */
  public void setAuthorization(Authorization authorization) {
    this.authorization = authorization;
  }

  @Override
  public String getPrimaryInstanceHostName() {
    return imsTopologyHelper.getPrimaryInstanceHostName();
  }

  @Override
  public boolean isRemoteDatabase(String database) {
    return imsTopologyHelper.isRemoteDatabase(database);
  }

  private static String xorDecode(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      // XORs each char with one of five keys picked by position modulo 5, then interns the result;
      // it is also used for the logger names above.
      chars[i] ^= (i % 5 == 1 ? 39 : i % 5 == 2 ? 13 : i % 5 == 3 ? 44 : i % 5 == 4 ? 122 : 103);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7a;
    }
    return chars;
  }
}
