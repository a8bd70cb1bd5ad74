/*
 * Fans security-domain policy operations out to an injected, ordered list of
 * PolicySecurityDomainLinker objects. Each public operation walks singlePolicyManagerList in list
 * order and forwards the call to every linker. The read operations collect each linker's answer,
 * either into one array slot per linker or into a single shared map. The two delete operations
 * first ask the injected SecurityDomainAdministration for a domain's related domains and pass that
 * collection along. Both setters must be called before any operation, because every method uses
 * the list directly and the delete operations also use the administration object.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationManager;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationManagerBase;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SecurityDomainPolicyDispatcher extends SecurityDomainPolicyAssociationManagerBase
  implements SecurityDomainPolicyAssociationManager
{
  /**
   * Must stay above traceLog: static fields initialise in textual order, so moving it below would
   * leave the logger name null when traceLog is created.
   */
  static final String loggerName = xorDecode(toXorChars(""));
  private static TraceLog traceLog = TraceLog.getTraceLogger(loggerName);

  /**
   * Supplies the related-domain collection used by both delete operations; assigned only through
   * setSecurityDomainAdministration.
   */
  private SecurityDomainAdministration securityDomainAdministration;

  /**
   * Ordered linkers. Each element is cast to PolicySecurityDomainLinker, so any other element type
   * raises ClassCastException. The field stays null until setSinglePolicyManagerList runs, and
   * every operation would then throw NullPointerException.
   */
  private List singlePolicyManagerList = null;

  public void createDefaultsForRealm(GUID securityDomainGuid)
    throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException
  {
    // The guard means the argument array is only built when verbose tracing is on.
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceEnter(new Object[] { securityDomainGuid });
    }
    // Linkers run one after another. An exception from one linker ends the loop, so defaults
    // already created by earlier linkers remain and later linkers are skipped.
    Iterator iter = this.singlePolicyManagerList.iterator();
    while (iter.hasNext()) {
      PolicySecurityDomainLinker linker = (PolicySecurityDomainLinker)iter.next();
      linker.createRealmDefaultPolicy(securityDomainGuid);
    }

    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceExit();
    }
  }

  public SecurityDomainPoliciesDTO getPoliciesForSecurityDomain(GUID securityDomainGuid)
    throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException
  {
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceEnter(new Object[] { securityDomainGuid });
    }
    SecurityDomainPoliciesDTO returnValue = new SecurityDomainPoliciesDTO();
    returnValue.setSdGuid(securityDomainGuid);
    // One slot per linker, filled in list order. For example, with three linkers pairs[0],
    // pairs[1] and pairs[2] hold the first, second and third linker's pair, and an empty list
    // gives an empty array.
    PolicyTypeGuidPair[] pairs = new PolicyTypeGuidPair[this.singlePolicyManagerList.size()];
    returnValue.setPolicies(pairs);

    int index = 0;
    Iterator iter = this.singlePolicyManagerList.iterator();
    while (iter.hasNext()) {
      PolicySecurityDomainLinker linker = (PolicySecurityDomainLinker)iter.next();
      pairs[index++] = linker.getPolicyTypeGuidPair(securityDomainGuid);
    }

    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceExit(returnValue);
    }
    return returnValue;
  }

  public void setPoliciesForSecurityDomain(GUID securityDomainGuid, SecurityDomainPoliciesDTO securityDomainPolicies)
    throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException
  {
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceEnter(new Object[] { securityDomainGuid, securityDomainPolicies });
    }
    // The linkers receive the GUID carried inside the DTO, not the securityDomainGuid argument,
    // which is only traced. Every linker is given the whole policies array.
    PolicyTypeGuidPair[] policies = securityDomainPolicies.getPolicies();
    GUID securityDomainId = securityDomainPolicies.getSdGuid();
    Iterator iter = this.singlePolicyManagerList.iterator();
    while (iter.hasNext()) {
      PolicySecurityDomainLinker linker = (PolicySecurityDomainLinker)iter.next();
      linker.updateSecurityDomainLinks(securityDomainId, policies);
    }

    if (traceLog.isEnabled(Level.VERBOSE))
      traceLog.traceExit();
  }

  public void deletePoliciesForRealm(GUID securityDomainGuid)
    throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException
  {
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceEnter(new Object[] { securityDomainGuid });
    }
    // Related domains are fetched once, before the loop. The same collection then goes to every
    // linker together with the domain's own GUID.
    Collection securityDomainGuids = this.securityDomainAdministration.getRelations(securityDomainGuid);
    Iterator iter = this.singlePolicyManagerList.iterator();
    while (iter.hasNext()) {
      PolicySecurityDomainLinker linker = (PolicySecurityDomainLinker)iter.next();
      linker.removePolicies(securityDomainGuid, securityDomainGuids);
    }

    if (traceLog.isEnabled(Level.VERBOSE))
      traceLog.traceExit();
  }

  public void deletePoliciesForSecurityDomain(GUID securityDomainGuid)
    throws InsufficientPrivilegeException, InvalidArgumentException
  {
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceEnter(new Object[] { securityDomainGuid });
    }
    // Unlike deletePoliciesForRealm, the linkers here receive only the related-domain collection
    // and not the domain GUID itself.
    Collection securityDomainGuids = this.securityDomainAdministration.getRelations(securityDomainGuid);
    Iterator iter = this.singlePolicyManagerList.iterator();
    while (iter.hasNext()) {
      PolicySecurityDomainLinker linker = (PolicySecurityDomainLinker)iter.next();
      linker.deletePolicies(securityDomainGuids);
    }

    if (traceLog.isEnabled(Level.VERBOSE))
      traceLog.traceExit();
  }

  public Map getPolicyMetadataForRealm(GUID realmGuid)
    throws InvalidArgumentException
  {
    // Every linker adds its entries for the realm into this one map. With an empty linker list the
    // map is returned empty, and unlike the other operations this method does no tracing.
    HashMap policyMetadata = new HashMap();
    Iterator iter = this.singlePolicyManagerList.iterator();
    while (iter.hasNext()) {
      PolicySecurityDomainLinker linker = (PolicySecurityDomainLinker)iter.next();
      linker.addPoliciesToMap(realmGuid, policyMetadata);
    }

    return policyMetadata;
  }

  public final void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration)
  {
    this.securityDomainAdministration = securityDomainAdministration;
  }

  public final void setSinglePolicyManagerList(List singlePolicyManagerList)
  {
    this.singlePolicyManagerList = singlePolicyManagerList;
  }

  /**
   * Turns the constant into a char array. Only for a one-character constant, that character is
   * first XORed with 0x1B before xorDecode applies its own key.
   */
  private static char[] toXorChars(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1)
      chars[0] = (char)(chars[0] ^ 0x1B);
    return chars;
  }

  // Decodes an obfuscated string constant with a repeating five-character XOR key.
  private static String xorDecode(char[] chars) {
    // Each character's key is picked by its index mod 5; for example, index 7 uses the third key
    // character. The array is changed in place and the result is interned.
    int i = 0; for (int len = chars.length; i < len; i++) {
      char c = chars[i];
      switch (i % 5) {
      case 0:
        c = (char)(c ^ ']');
        break;
      case 1:
        c = (char)(c ^ '!');
        break;
      case 2:
        c = (char)(c ^ 'E');
        break;
      case 3:
        c = (char)(c ^ 'k');
        break;
      default:
        c = (char)(c ^ 0x1B);
      }
      chars[i] = c;
    }
    return new String(chars).intern();
  }
}
