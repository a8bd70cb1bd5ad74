/*
 * Two-level cache of token and offline authentication policies on top of an IMSCacheManager. A
 * domain lookup first reads the entry keyed by the domain GUID plus a type suffix, which holds a
 * policy GUID. It then reads the entry keyed by that policy GUID alone, which holds the policy
 * object. When the cache reports an entry as needing refresh, the matching DAL helper reloads it
 * and the result is put back. If that reload fails, the pending update is cancelled, the entry is
 * flushed and a SystemException is thrown. The eviction methods flush these keys so that the next
 * lookup reloads them.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
import com.rsa.authmgr.internal.admin.policymgt.util.OfflinePolicyDalHelper;
import com.rsa.authmgr.internal.admin.policymgt.util.PolicyCache;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyDalHelper;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.Iterator;

public final class PolicyCacheImpl
  implements PolicyCache, RuntimePolicyLocator
{
  private static final TraceLog traceLog = TraceLog.getTraceLogger(xorDecode(toXorChars("")));

  /**
   * A domain GUID string plus one of these suffixes forms the two per-domain keys. Policy objects
   * are keyed by the bare policy GUID string for both token and offline policies, so both kinds
   * share one key form.
   */
  static final String tokenPolicyKeySuffix = xorDecode(toXorChars(""));
  static final String offlinePolicyKeySuffix = xorDecode(toXorChars(""));

  private IMSCacheManager cacheManager;
  private PolicyDataObjectLookup tokenPolicyAccess;
  private TokenPolicyDalHelper tokenPolicyDalHelper;
  private PolicyDataObjectLookup offlineAuthnPolicyAccess;
  private OfflinePolicyDalHelper offlineAuthnPolicyDalHelper;
  /**
   * Indexes are shared across methods. For example, index 2 is the text of every SystemException
   * thrown here, and indexes 3 and 1 serve both domain lookups.
   */
  private static String[] logMessages = { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

  /**
   * Returns whatever the cache holds for the policy GUID string. Only
   * IMSCacheEntryNeedsRefreshException leads to a load through tokenPolicyDalHelper.
   */
  public RuntimeTokenPolicy locateRuntimeTokenPolicy(GUID policyGuid)
    throws SystemException
  {
    String cacheKey = policyGuid.toString();
    RuntimeTokenPolicy policy = null;
    try {
      policy = (RuntimeTokenPolicy)this.cacheManager.get(cacheKey);
    }
    catch (IMSCacheEntryNeedsRefreshException needsRefreshException) {
      if (traceLog.isEnabled(Level.VERBOSE)) {
        traceLog.log(Level.VERBOSE, logMessages[5]);
      }
      // updateFailed stays true unless both the load and the put complete. A failure in either
      // step therefore reaches the cleanup in finally, where the caught exception is logged but
      // not attached to the SystemException.
      boolean updateFailed = true;
      try {
        policy = this.tokenPolicyDalHelper.loadTokenPolicy(policyGuid);
        this.cacheManager.put(cacheKey, policy);
        updateFailed = false;
      }
      catch (Exception e) {
        if (traceLog.isEnabled(Level.INFO)) {
          traceLog.log(Level.INFO, logMessages[4], e);
        }
      }
      finally {
        if (updateFailed) {
          if (traceLog.isEnabled(Level.INFO)) {
            traceLog.log(Level.INFO, logMessages[6]);
          }
          // The pending update for this key is cancelled and the entry flushed before throwing, so
          // a later lookup tries the load again.
          this.cacheManager.cancelUpdate(cacheKey);
          this.cacheManager.flushEntry(cacheKey);
          throw new SystemException(logMessages[2]);
        }
      }
    }
    return policy;
  }

  public RuntimeTokenPolicy locateTokenPolicyBySecurityDomain(GUID securityDomainId)
    throws SystemException
  {
    String cacheKey = null;
    GUID policyId = null;

    // Example: a domain GUID string S gives the key S + tokenPolicyKeySuffix. The value cached
    // under it is a policy GUID, not a policy.
    cacheKey = securityDomainId.toString() + tokenPolicyKeySuffix;
    try {
      policyId = (GUID)this.cacheManager.get(cacheKey);
    }
    catch (IMSCacheEntryNeedsRefreshException needsRefreshException) {
      if (traceLog.isEnabled(Level.VERBOSE)) {
        traceLog.log(Level.VERBOSE, logMessages[3]);
      }
      boolean updateFailed = true;
      try {
        // Only the domain-to-GUID entry is refreshed here. The policy object itself is refreshed
        // separately, in the second stage.
        policyId = this.tokenPolicyDalHelper.loadTokenPolicyGuid(securityDomainId);
        this.cacheManager.put(cacheKey, policyId);
        updateFailed = false;
      }
      catch (Exception e)
      {
        if (traceLog.isEnabled(Level.INFO)) {
          traceLog.log(Level.INFO, logMessages[0], e);
        }
      }
      finally {
        if (updateFailed) {
          if (traceLog.isEnabled(Level.INFO)) {
            traceLog.log(Level.INFO, logMessages[1]);
          }
          this.cacheManager.cancelUpdate(cacheKey);
          this.cacheManager.flushEntry(cacheKey);
          throw new SystemException(logMessages[2]);
        }
      }
    }

    // Second stage: the resolved GUID goes through its own cache entry, so a fresh domain entry
    // can still trigger a policy reload. A refresh failure at either stage surfaces as
    // SystemException.
    return locateRuntimeTokenPolicy(policyId);
  }

  /**
   * Flushes only the policy-object entry. Domain entries that point to this GUID remain, and the
   * next domain lookup reaches the reloaded policy through them.
   */
  public void evictRuntimeTokenPolicy(GUID policyGuid)
  {
    this.cacheManager.flushEntry(policyGuid.toString());
  }

  /**
   * For each domain, both the token entry and the offline domain entry are flushed; policy-object
   * entries stay cached. Keys come from toString, so a null element throws NullPointerException.
   */
  public void evictPoliciesForSecurityDomains(Collection securityDomainGuids) {
    Iterator iter = securityDomainGuids.iterator();
    while (iter.hasNext()) {
      String securityDomainGuid = iter.next().toString();

      String cacheKey = securityDomainGuid + tokenPolicyKeySuffix;
      this.cacheManager.flushEntry(cacheKey);

      cacheKey = securityDomainGuid + offlinePolicyKeySuffix;
      this.cacheManager.flushEntry(cacheKey);
    }
  }

  public void evictPoliciesForSecurityDomain(GUID securityDomainGuid)
  {
    String cacheKey = securityDomainGuid.toString() + tokenPolicyKeySuffix;
    this.cacheManager.flushEntry(cacheKey);

    cacheKey = securityDomainGuid.toString() + offlinePolicyKeySuffix;
    this.cacheManager.flushEntry(cacheKey);
  }

  public void evictOfflineAuthnPolicies(Collection securityDomainGuids) {
    Iterator iter = securityDomainGuids.iterator();
    while (iter.hasNext()) {
      // String.valueOf turns a null element into the text "null" instead of throwing, unlike the
      // toString call in evictPoliciesForSecurityDomains.
      String securityDomainGuid = String.valueOf(iter.next());
      String cacheKey = securityDomainGuid + offlinePolicyKeySuffix;
      this.cacheManager.flushEntry(cacheKey);
    }
  }

  /**
   * Follows the same two-stage path as locateTokenPolicyBySecurityDomain, but keys with
   * offlinePolicyKeySuffix and loads through offlineAuthnPolicyDalHelper. It reuses log messages 3
   * and 1 from the token path and uses 8 for the load failure.
   */
  public OfflineAuthnPolicy lookupOfflineAuthnPolicy(GUID securityDomainId)
    throws SystemException
  {
    GUID policyId = null;
    String cacheKey = securityDomainId.toString() + offlinePolicyKeySuffix;

    try {
      policyId = (GUID)this.cacheManager.get(cacheKey);
    }
    catch (IMSCacheEntryNeedsRefreshException needsRefreshException) {
      if (traceLog.isEnabled(Level.VERBOSE)) {
        traceLog.log(Level.VERBOSE, logMessages[3]);
      }
      boolean updateFailed = true;
      try {
        policyId = this.offlineAuthnPolicyDalHelper.loadOfflineAuthnPolicyGuid(securityDomainId);
        this.cacheManager.put(cacheKey, policyId);
        updateFailed = false;
      }
      catch (Exception e)
      {
        if (traceLog.isEnabled(Level.INFO)) {
          traceLog.log(Level.INFO, logMessages[8], e);
        }
      }
      finally {
        if (updateFailed) {
          if (traceLog.isEnabled(Level.INFO)) {
            traceLog.log(Level.INFO, logMessages[1]);
          }
          this.cacheManager.cancelUpdate(cacheKey);
          this.cacheManager.flushEntry(cacheKey);
          throw new SystemException(logMessages[2]);
        }
      }
    }
    return locateOfflineAuthnPolicy(policyId);
  }

  /**
   * Mirrors locateRuntimeTokenPolicy for offline policies. Because both methods key by the bare
   * policy GUID string, the cast below expects the entry for this GUID to hold an offline policy.
   */
  public OfflineAuthnPolicy locateOfflineAuthnPolicy(GUID policyGuid)
    throws SystemException
  {
    String cacheKey = policyGuid.toString();
    OfflineAuthnPolicy policy = null;
    try {
      policy = (OfflineAuthnPolicy)this.cacheManager.get(cacheKey);
    }
    catch (IMSCacheEntryNeedsRefreshException needsRefreshException) {
      if (traceLog.isEnabled(Level.VERBOSE)) {
        traceLog.log(Level.VERBOSE, logMessages[5]);
      }
      boolean updateFailed = true;
      try {
        policy = this.offlineAuthnPolicyDalHelper.loadOfflineAuthnPolicy(policyGuid);
        this.cacheManager.put(cacheKey, policy);
        updateFailed = false;
      }
      catch (Exception e) {
        if (traceLog.isEnabled(Level.INFO)) {
          traceLog.log(Level.INFO, logMessages[7], e);
        }
      }
      finally {
        if (updateFailed) {
          if (traceLog.isEnabled(Level.INFO)) {
            traceLog.log(Level.INFO, logMessages[6]);
          }
          this.cacheManager.cancelUpdate(cacheKey);
          this.cacheManager.flushEntry(cacheKey);
          throw new SystemException(logMessages[2]);
        }
      }
    }
    return policy;
  }

  public PolicyDataObjectLookup getOfflineAuthnPolicyAccess() {
    return this.offlineAuthnPolicyAccess;
  }

  public OfflinePolicyDalHelper getOfflineAuthnPolicyDalHelper() {
    return this.offlineAuthnPolicyDalHelper;
  }

  public TokenPolicyDalHelper getTokenPolicyDalHelper() {
    return this.tokenPolicyDalHelper;
  }

  /**
   * The cache manager is injected under the name setConfigCache. It must be set before any lookup
   * or eviction, since every method calls it directly.
   */
  public void setConfigCache(IMSCacheManager cacheManager) {
    this.cacheManager = cacheManager;
  }

  public void setOfflineAuthnPolicyAccess(PolicyDataObjectLookup offlineAuthnPolicyAccess) {
    this.offlineAuthnPolicyAccess = offlineAuthnPolicyAccess;
  }

  public void setOfflineAuthnPolicyDalHelper(OfflinePolicyDalHelper offlineAuthnPolicyDalHelper) {
    this.offlineAuthnPolicyDalHelper = offlineAuthnPolicyDalHelper;
  }

  public void setTokenPolicyAccess(PolicyDataObjectLookup tokenPolicyAccess) {
    this.tokenPolicyAccess = tokenPolicyAccess;
  }

  public void setTokenPolicyDalHelper(TokenPolicyDalHelper tokenPolicyDalHelper) {
    this.tokenPolicyDalHelper = tokenPolicyDalHelper;
  }

  /**
   * Turns the constant into a char array. Only for a one-character constant, that character is
   * first XORed with 0x13 before xorDecode applies its own key.
   */
  private static char[] toXorChars(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1)
      chars[0] = (char)(chars[0] ^ 0x13);
    return chars;
  }

  // Decodes an obfuscated string constant with a repeating five-character XOR key.
  private static String xorDecode(char[] chars) {
    // Each character's key is picked by its index mod 5; for example, index 6 uses the second key
    // character. The array is changed in place and the result is interned.
    int i = 0; for (int len = chars.length; i < len; i++) {
      char c = chars[i];
      switch (i % 5) {
      case 0:
        c = (char)(c ^ 'm');
        break;
      case 1:
        c = (char)(c ^ '1');
        break;
      case 2:
        c = (char)(c ^ ' ');
        break;
      case 3:
        c = (char)(c ^ '_');
        break;
      default:
        c = (char)(c ^ 0x13);
      }
      chars[i] = c;
    }
    return new String(chars).intern();
  }
}
