/*
 * Manages the authentication-manager record kept beside each identity principal: static passcode,
 * default shell, aliases, emergency access settings and bad passcode counts. add and
 * updateWithOptions share one pipeline. They authorize each attribute against the principal's
 * security domain, check license and passcode policy, validate aliases and call the sync helper.
 * Then they persist through principalAccess and adjust the SID authenticator, passcode history and
 * audit log. lookup hides attributes the session administrator may not read, and updates copy such
 * hidden attributes back from the old values before comparing. Collaborators arrive through
 * setters, and message and permission keys come from the static strings table.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.license.LicenseUserLimitChecker;
import com.rsa.authmgr.internal.admin.policymgt.PrincipalSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.PolicyCache;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalAuthenticatorHelper;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalSyncHelper;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.common.DNGUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.license.LicenseException;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;

import javax.security.auth.Subject;

/**
 * Collaborator fields start null and are dereferenced without null checks, so the matching setters
 * must be called before any operation that uses them.
 */
public class PrincipalAdminImpl
  implements AMPrincipalAdministration
{
  ConfigurationService configurationService = null;
  
  ConfigurationBuilder configurationBuilder = null;
  /**
   * Compared in getMaxLength to pick the configured maximum length for alias names;
   * aliasShellAttribute selects the shell path maximum the same way.
   */
  private static final String aliasNameAttribute = decode(toXorChars(""));
  private static final String aliasShellAttribute = decode(toXorChars(""));
  /**
   * Receives admin and system events, including failure events with a reason key, for principal
   * changes, passcode assignment and reads of emergency access info.
   */
  private static AuditLog auditLog = AuditLogFactory.getLog(PrincipalAdminImpl.class);
  static TraceLog traceLog = TraceLog.getTraceLogger(PrincipalAdminImpl.class);
  /**
   * Captured once at class load and used by getMaxLength and listPermittedGuids for doAs. Other
   * methods fetch the system subject again at each call.
   */
  private static Subject systemSubject = SecurityContext.getSystemSubject();
  /**
   * One reusable privileged action per instance; getMaxLength runs it as the system subject to
   * obtain the ServerConfiguration.
   */
  private PrivilegedExceptionAction configurationAction = new GetConfigurationAction(this);
  /**
   * Store for AMPrincipal records: add, getByGuid, update, delete and evict all go through it.
   */
  private AMPrincipalAccess principalAccess = null;
  /**
   * Answers whether the session administrator may perform an action on a resource in a security
   * domain; every permission check in this class ends here.
   */
  private Authorization adminAuthorization;
  private PolicyCache policyCache;
  /**
   * True when assertions are disabled for this class, so recordPasscodeHistory skips its argument
   * checks in that case.
   */
  private static final boolean $assertionsOff = !PrincipalAdminImpl.class.desiredAssertionStatus();
  private PrincipalSecretPolicyEvaluator policyEvaluator;
  PrincipalAdministration principalAdministration;
  GroupAdministration groupAdministration;
  protected TokenAdministration tokenAdministration;
  private LicenseUserLimitChecker userLimitEnforcer;
  private TokenAccess tokenAccess;
  private PrincipalAuthenticatorHelper principalAuthenticatorHelper;
  private AMPrincipalAliasAccess amPrincipalAliasAccess;
  /**
   * Passcode history: a record is added when a static passcode is assigned or changed, and the
   * history is cleared when the passcode is removed.
   */
  private TokenPolicyHistory principalHistory = null;
  /**
   * Sync hooks called by add (removal handling, then linking) and by updateWithOptions (update,
   * then rename), each before the record is written.
   */
  private PrincipalSyncHelper radiusHelper = null;
  
  /**
   * Runs every check before principalAccess.add, so a failed check leaves no new record. First the
   * core principal is looked up, create rights are checked for each attribute present, and
   * duplicates are rejected. A static password then triggers the license check and policy
   * validation. After the sync hooks and alias validation the record is stored, and the passcode
   * bookkeeping follows. The catch clauses rethrow with a resource key. LicenseException and
   * DataNotFoundException pass through unwrapped.
   */
  public GUID add(AMPrincipal paramAMPrincipal)
    throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException
  {
    try
    {
      Principal localPrincipal = this.principalAdministration.trustedLookup(paramAMPrincipal.getId());
      // Checks the table's write action only for attributes that are set, so a record with no
      // passcode, shell or aliases needs no attribute rights here.
      checkAttributeAccess(paramAMPrincipal, strings[1], localPrincipal);
      
      ensurePrincipalAbsent(paramAMPrincipal);
      // The license is consulted only when the new record carries a static password. A result of 1
      // logs a failed system event and throws LicenseException, which none of the catch clauses
      // below intercept.
      if ((paramAMPrincipal.getStaticPassword() != null) && (this.userLimitEnforcer.checkLicense().getResult() == 1))
      {
        auditLog.logSystemEvent(AMSystemActionKey.CREATE_AM_PRINCIPAL, Result.FAIL, AMReasonKey.AM_LICENSE_VIOLATION, new String[0]);
        throw new LicenseException(strings[20], strings[18], new Object[0]);
      }
      if (paramAMPrincipal.getStaticPassword() != null) {
        // On success validateStaticPasscode stamps the policy id and check date onto
        // paramAMPrincipal, and the principalAccess.add call below stores those stamps with the
        // record.
        validateStaticPasscode(paramAMPrincipal, localPrincipal);
      }
      // Both sync helper calls come before principalAccess.add, so an exception from either stops
      // add before the record is stored.
      this.radiusHelper.handlePrincipalRemoval(localPrincipal, paramAMPrincipal);
      
      this.radiusHelper.linkPrincipal(paramAMPrincipal, localPrincipal);
      
      validateAliases(paramAMPrincipal.getPrincipalAliases());
      GUID localGUID = this.principalAccess.add(paramAMPrincipal);
      // The passcode bookkeeping runs only after the store succeeded. The SID authenticator is
      // enabled only if the principal has no tokens. History recording swallows its own errors, so
      // it cannot undo the add.
      if (paramAMPrincipal.getStaticPassword() != null)
      {
        setAuthnBitBasedOnTokenCount(localGUID, true);
        
        recordPasscodeHistory(paramAMPrincipal.getId(), paramAMPrincipal.getStaticPassword());
        auditLog.logAdminEvent(AMAdminActionKey.AM_ASSIGN_FIXED_PASSCODE, localPrincipal.getDomainObjectDetails(), new String[0]);
      }
      return localGUID;
    }
    catch (DuplicateDataException localDuplicateDataException)
    {
      traceLog.log(Level.VERBOSE, strings[15], localDuplicateDataException);
      throw new DuplicateDataException(localDuplicateDataException.getMessage(), strings[8]);
    }
    catch (UnexpectedDataStoreException localUnexpectedDataStoreException)
    {
      traceLog.log(Level.VERBOSE, strings[19], localUnexpectedDataStoreException);
      throw new UnexpectedDataStoreException(strings[17]);
    }
    catch (InvalidArgumentException localInvalidArgumentException)
    {
      traceLog.log(Level.VERBOSE, strings[13], localInvalidArgumentException);
      throw new InvalidArgumentException(localInvalidArgumentException.getMessage(), strings[12]);
    }
    catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
    {
      traceLog.log(Level.VERBOSE, strings[16], localInsufficientPrivilegeException);
      throw new InsufficientPrivilegeException(localInsufficientPrivilegeException.getMessage(), strings[14], new Object[] { getPrincipalInSession() });
    }
  }
  
  /**
   * Inverts the lookup result. Finding a record throws DuplicateDataException, and the
   * DataNotFoundException from a missing record is swallowed, meaning the id is free. The throw
   * sits inside the try but is not caught, because the catch clause handles only
   * DataNotFoundException.
   */
  private void ensurePrincipalAbsent(AMPrincipal amPrincipal)
    throws DuplicateDataException
  {
    try
    {
      this.principalAccess.getByGuid(amPrincipal.getId());
      String message = strings[7] + amPrincipal.getId();
      traceLog.log(Level.VERBOSE, message);
      throw new DuplicateDataException(message, strings[8]);
    }
    catch (DataNotFoundException e) {}
  }
  
  /**
   * Only a duplicate triggers principalAccess.evict on the argument before rethrowing. Every other
   * exception from add propagates without eviction.
   */
  public GUID createPrincipal(AMPrincipal principalToAdd)
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, DuplicateDataException
  {
    GUID guid = null;
    try
    {
      guid = add(principalToAdd);
    }
    catch (DuplicateDataException e)
    {
      this.principalAccess.evict(principalToAdd);
      throw e;
    }
    return guid;
  }
  
  /**
   * Does nothing when the principal owns at least one token. With zero tokens, enable=true turns
   * the SID authenticator on (add or new passcode) and enable=false turns it off (delete or
   * passcode cleared). A ConcurrentUpdateException becomes SystemException, which needs no throws
   * clause because it is unchecked.
   */
  private void setAuthnBitBasedOnTokenCount(GUID principalId, boolean enable)
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException
  {
    if (this.tokenAccess.searchByPrincipalId(principalId).size() == 0) {
      try
      {
        if (enable) {
          this.principalAuthenticatorHelper.enableSIDAuthenticator(principalId);
        } else {
          this.principalAuthenticatorHelper.disableSIDAuthenticator(principalId);
        }
      }
      catch (com.rsa.common.ConcurrentUpdateException e)
      {
        traceLog.log(Level.VERBOSE, strings[59], e);
        throw new com.rsa.common.SystemException(strings[17]);
      }
    }
  }
  
  /**
   * Picks the token policy of the principal's security domain and evaluates the static password
   * against its fixed passcode policy. A pass records the policy id and the current time on
   * amPrincipal. A failure is audited and thrown with the evaluator's reason key and parameters. A
   * SystemException from the policy lookup is rethrown with the domain appended.
   */
  private void validateStaticPasscode(AMPrincipal amPrincipal, Principal principal)
    throws InsufficientPrivilegeException, InvalidArgumentException
  {
    RuntimeTokenPolicy tokenPolicy = null;
    try
    {
      tokenPolicy = this.policyCache.locateTokenPolicyBySecurityDomain(principal.getSecurityDomain());
    }
    catch (SystemException e)
    {
      throw new SystemException(strings[55] + principal.getSecurityDomain(), e);
    }
    PolicyEvaluationResponse evaluation = this.policyEvaluator.isSecretValid(tokenPolicy.getRuntimeFixedPasscodePolicy(), amPrincipal.getStaticPassword(), amPrincipal.getId());
    if (evaluation.isPolicySatisfied())
    {
      amPrincipal.setLastPolicyPasscodeCheckId(tokenPolicy.getId());
      amPrincipal.setLastPolicyPasscodeCheckDate(new Date());
    }
    else
    {
      auditLog.logAdminEvent(AMAdminActionKey.UPDATE_AM_PRINCIPAL, Result.FAIL, AMReasonKey.AM_PRINCIPAL_INVALID_FIXED_PASSCODE, principal.getDomainObjectDetails(), null, (String[])null);
      throw new InvalidArgumentException(strings[54], evaluation.getReasonKey(), evaluation.getMessageParameters());
    }
  }
  
  /**
   * The core principal is looked up first. Delete rights are checked only for the attributes the
   * stored record holds, and the record is then deleted. The SID authenticator is disabled after
   * the deletion and only if no tokens remain, so a failed delete leaves it untouched.
   */
  public void delete(GUID principalId)
    throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException
  {
    Principal principal = this.principalAdministration.trustedLookup(principalId);
    AMPrincipal amPrincipal = null;
    try
    {
      amPrincipal = this.principalAccess.getByGuid(principalId);
      if (amPrincipal != null) {
        checkAttributeAccess(amPrincipal, strings[52], principal);
      }
    }
    catch (InsufficientPrivilegeException e)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.VERBOSE, strings[16], e);
      }
      throw new InsufficientPrivilegeException(e.getMessage(), strings[14], new Object[] { getPrincipalInSession() });
    }
    try
    {
      this.principalAccess.delete(amPrincipal);
    }
    catch (ObjectInUseException e)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.VERBOSE, strings[51], e);
      }
      throw new ObjectInUseException(e.getMessage(), strings[53], new Object[] { principalId.getId().toString() });
    }
    setAuthnBitBasedOnTokenCount(principalId, false);
  }
  
  /**
   * Read rights do not fail the lookup. Each attribute the caller may not read is only flagged
   * invisible on the returned record. The security domain for these checks comes from
   * principalAdministration.lookup, not the trusted lookup. An InsufficientPrivilegeException
   * raised anywhere in the try is rethrown with the session principal's name.
   */
  public AMPrincipal lookup(GUID principalId)
    throws InsufficientPrivilegeException, DataNotFoundException
  {
    AMPrincipal amPrincipal = null;
    try
    {
      amPrincipal = this.principalAccess.getByGuid(principalId);
      GUID securityDomain = this.principalAdministration.lookup(amPrincipal.getId()).getSecurityDomain();
      // The same read action is checked against four resources (default shell, static password,
      // aliases, radius attribute values); each check affects only its own visibility flag.
      if (!hasAccess(strings[0], strings[25], securityDomain)) {
        amPrincipal.setDefaultShellVisible(false);
      }
      if (!hasAccess(strings[0], strings[10], securityDomain)) {
        amPrincipal.setStaticPasswordVisible(false);
      }
      if (!hasAccess(strings[0], strings[2], securityDomain)) {
        amPrincipal.setPrincipalAliasVisible(false);
      }
      if (!hasAccess(strings[0], strings[47], securityDomain)) {
        amPrincipal.setRadiusAttributeValuesVisible(false);
      }
    }
    catch (DataNotFoundException e)
    {
      throw new DataNotFoundException(e.getMessage(), strings[48]);
    }
    catch (InsufficientPrivilegeException e)
    {
      amPrincipal = null;
      throw new InsufficientPrivilegeException(e.getMessage(), strings[14], new Object[] { getPrincipalInSession() });
    }
    return amPrincipal;
  }
  
  public AMPrincipal lookupProxy(GUID principalId)
    throws InsufficientPrivilegeException, DataNotFoundException
  {
    return lookup(principalId);
  }
  
  /**
   * Rejects a null GUID with InvalidArgumentException; the GUID's contents are not checked.
   */
  private void requireGuid(GUID guid)
    throws InvalidArgumentException, UnexpectedDataStoreException
  {
    if (guid == null)
    {
      traceLog.log(Level.VERBOSE, strings[41]);
      throw new InvalidArgumentException(strings[41], strings[40], null);
    }
  }
  
  /**
   * Restricted to system or super administrators. The filter goes through validateAliasValue, so
   * it must be non-empty and no longer than the configured alias-name maximum. No principal or
   * group ids are passed, so the error carries no message parameters. The store's collection is
   * copied into an array; an empty result gives an empty array.
   */
  public AMPrincipalAlias[] lookupAliases(String filterOn, GUID id)
    throws UnexpectedDataStoreException, InsufficientPrivilegeException, InvalidArgumentException
  {
    if (!this.adminAuthorization.isSystemOrSuperAdmin()) {
      throw new InsufficientPrivilegeException(strings[35], strings[14], new Object[] { getPrincipalInSession() });
    }
    validateAliasValue(filterOn, null, null);
    
    requireGuid(id);
    return (AMPrincipalAlias[])this.amPrincipalAliasAccess.findAliases(filterOn, id).toArray(new AMPrincipalAlias[0]);
  }
  
  /**
   * Resolves the identity principal that owns an alias. A null alias principal or a null id gives
   * InvalidArgumentException, and an unknown id gives DataNotFoundException carrying that id.
   */
  private Principal findTrustedPrincipal(AMPrincipal amPrincipal)
    throws InvalidArgumentException, DataNotFoundException
  {
    if ((amPrincipal != null) && (amPrincipal.getId() != null)) {
      try
      {
        return this.principalAdministration.trustedLookup(amPrincipal.getId());
      }
      catch (DataNotFoundException e)
      {
        if (traceLog.isEnabled(Level.INFO)) {
          traceLog.log(Level.INFO, strings[30]);
        }
        throw new DataNotFoundException(strings[30], strings[29], new Object[] { amPrincipal.getId().getId() });
      }
    }
    if (traceLog.isEnabled(Level.INFO)) {
      traceLog.log(Level.INFO, strings[28]);
    }
    throw new InvalidArgumentException(strings[28], strings[31]);
  }
  
  /**
   * A group GUID is required and must name an existing group. When the group's GUID is a DNGUID,
   * the alias's group GUID is replaced with the one from resolveGroupGuid. Because validateAliases
   * calls this before removePrincipalAlias, the membership check compares the replaced GUID.
   */
  private void validateAlias(AMPrincipalAlias alias)
    throws InvalidArgumentException, DataNotFoundException
  {
    if (alias.getGroupGuid() == null)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[23]);
      }
      throw new InvalidArgumentException(strings[23], strings[21]);
    }
    try
    {
      Group group = this.groupAdministration.trustedLookup(alias.getGroupGuid());
      if ((group.getGuid() instanceof DNGUID)) {
        alias.setGroupGuid(resolveGroupGuid(group));
      }
    }
    catch (DataNotFoundException e)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[24]);
      }
      throw new DataNotFoundException(strings[24], strings[22], new Object[] { alias.getGroupGuid() });
    }
  }
  
  /**
   * Runs RegisterGroupAction as the system subject. Any exception is traced at ERROR with the
   * group's GUID and rethrown as an unchecked SystemException.
   */
  private GUID resolveGroupGuid(Group group)
  {
    try
    {
      GUID groupGuid = (GUID)SecurityContext.doAsSystem(new RegisterGroupAction(this, group));
      return groupGuid;
    }
    catch (Exception e)
    {
      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, strings[9] + group.getGuid(), e);
      }
      throw new SystemException(e);
    }
  }
  
  /**
   * Reads ServerConfiguration by running configurationAction as the captured system subject. A
   * null configuration gives InvalidConfigurationException naming the attribute. The alias-name
   * key selects the name maximum, the alias-shell key selects the shell maximum, and any other
   * name returns 0.
   */
  private int getMaxLength(String attributeName)
    throws InsufficientPrivilegeException, InvalidConfigurationException
  {
    ServerConfiguration serverConfiguration = null;
    try
    {
      serverConfiguration = (ServerConfiguration)SecurityContext.doAs(systemSubject, this.configurationAction);
    }
    catch (InsufficientPrivilegeException e)
    {
      if (traceLog.isEnabled(Level.WARN)) {
        traceLog.log(Level.WARN, strings[16], e);
      }
      throw new InsufficientPrivilegeException(e.getMessage(), strings[14], new Object[] { getPrincipalInSession() });
    }
    catch (Exception e)
    {
      if (traceLog.isEnabled(Level.WARN)) {
        throw new InsufficientPrivilegeException(strings[72], strings[14], new Object[] { getPrincipalInSession() });
      }
    }
    if (serverConfiguration == null)
    {
      if (traceLog.isEnabled(Level.WARN)) {
        traceLog.log(Level.WARN, strings[71]);
      }
      throw new InvalidConfigurationException(strings[71], strings[70], new Object[] { attributeName });
    }
    int maxLength = 0;
    // compareTo returning 0 means the strings are equal. Both callers pass one of the two static
    // keys, so attributeName is never null here.
    if (attributeName.compareTo(aliasNameAttribute) == 0) {
      maxLength = serverConfiguration.getPrincipalmgtAliasNameMaxLen();
    } else if (attributeName.compareTo(aliasShellAttribute) == 0) {
      maxLength = serverConfiguration.getPrincipalmgtAliasShellMaxLen();
    }
    return maxLength;
  }
  
  /**
   * Null and empty values are rejected. Message parameters are attached only when both ids are
   * supplied; lookupAliases passes nulls and gets none. The length limit comes from getMaxLength.
   * With a maximum of 8, a 10-character value fails and carries the value and "10" as parameters,
   * while an 8-character value passes.
   */
  private void validateAliasValue(String aliasValue, GUID principalId, GUID groupGuid)
    throws InvalidArgumentException, InsufficientPrivilegeException
  {
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceEnter();
    }
    if ((aliasValue == null) || (aliasValue.length() == 0))
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[64]);
      }
      Object[] messageArgs = null;
      if ((principalId != null) && (groupGuid != null)) {
        messageArgs = new Object[] { principalId, groupGuid };
      }
      throw new InvalidArgumentException(strings[61], strings[60], messageArgs);
    }
    int maxLength = getMaxLength(aliasNameAttribute);
    if (aliasValue.length() > maxLength)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[63] + maxLength + strings[56]);
      }
      throw new InvalidArgumentException(strings[65] + maxLength + strings[56], strings[62], new Object[] { aliasValue, String.valueOf(aliasValue.length()) });
    }
  }
  
  /**
   * A null shell path is accepted. Length is measured after trim, so "  /bin/sh  " counts 7
   * characters against the configured shell maximum.
   */
  private void validateShellPath(String shellPath)
    throws InvalidArgumentException, InsufficientPrivilegeException
  {
    if (shellPath != null)
    {
      int maxLength = getMaxLength(aliasShellAttribute);
      if (shellPath.trim().length() > maxLength)
      {
        if (traceLog.isEnabled(Level.INFO)) {
          traceLog.log(Level.INFO, strings[58] + maxLength + strings[56]);
        }
        throw new InvalidArgumentException(strings[58] + maxLength + strings[56], strings[57], new Object[] { shellPath });
      }
    }
  }
  
  /**
   * Runs GroupMembershipLookupAction as the system subject for the given identity source and
   * principal. Any exception becomes UnexpectedDataStoreException with a generic message, and the
   * cause is not kept.
   */
  private GUID[] listPermittedGuids(GUID identitySourceId, GUID principalId)
    throws DataNotFoundException, UnexpectedDataStoreException, InsufficientPrivilegeException
  {
    GUID[] permittedGuids = null;
    try
    {
      permittedGuids = (GUID[])SecurityContext.doAs(systemSubject, new GroupMembershipLookupAction(this, identitySourceId, principalId));
    }
    catch (Exception e)
    {
      throw new UnexpectedDataStoreException(strings[17]);
    }
    return permittedGuids;
  }
  
  // Throws DataNotFoundException unless the third GUID is among those listed for the first two.
  public void removePrincipalAlias(GUID identitySourceId, GUID principalId, GUID groupGuid)
    throws DataNotFoundException, InsufficientPrivilegeException
  {
    GUID[] permittedGuids = null;
    boolean found = false;
    permittedGuids = listPermittedGuids(identitySourceId, principalId);
    // A null or empty array leaves found false, so the method throws as if the GUID were absent.
    if ((permittedGuids != null) && (permittedGuids.length > 0)) {
      for (int i = 0; i < permittedGuids.length; i++) {
        if (permittedGuids[i].equals(groupGuid))
        {
          found = true;
          break;
        }
      }
    }
    if (!found)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[50] + groupGuid.getId());
      }
      throw new DataNotFoundException(strings[50], strings[49], new Object[] { principalId.getId(), groupGuid.getId(), identitySourceId.getId() });
    }
  }
  
  /**
   * Checks each alias in turn: owning principal, group, group membership, alias value, then shell
   * path. The first failure stops the loop. A null or empty collection passes without any checks.
   */
  private void validateAliases(Collection<AMPrincipalAlias> aliases)
    throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException
  {
    if ((aliases != null) && (!aliases.isEmpty())) {
      for (AMPrincipalAlias alias : aliases)
      {
        Principal principal = findTrustedPrincipal(alias.getAmPrincipal());
        validateAlias(alias);
        
        removePrincipalAlias(principal.getIdentitySource(), alias.getAmPrincipal().getId(), alias.getGroupGuid());
        
        validateAliasValue(alias.getAliasUserID(), alias.getAmPrincipal().getId(), alias.getGroupGuid());
        
        validateShellPath(alias.getShellPath());
      }
    }
  }
  
  /**
   * Unlike requireAccess, this builds the ResourceData with setters for the alias resource, and it
   * has its own message keys for the failure.
   */
  private void checkAdminAccess(GUID securityDomain, String action)
    throws InsufficientPrivilegeException
  {
    ResourceData resourceData = new ResourceData();
    resourceData.setAdminResource(strings[2]);
    resourceData.setSecurityDomain(securityDomain);
    if (!this.adminAuthorization.checkAccess(action, resourceData)) {
      throw new InsufficientPrivilegeException(strings[43], strings[42], new Object[] { getPrincipalInSession() });
    }
  }
  
  /**
   * Same as updateWithOptions with passcode policy validation switched on.
   */
  public void update(AMPrincipal newVals, AMPrincipal oldVals)
    throws InsufficientPrivilegeException, com.rsa.common.ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException
  {
    updateWithOptions(newVals, oldVals, true);
  }
  
  /**
   * paramAMPrincipal1 holds the new values and paramAMPrincipal2 the old ones, as update's
   * parameter names show; paramBoolean controls validation of a changed static password against
   * policy. The three access checks run first and may copy hidden old values into the new record.
   * Then come the sync update, the license check, passcode and alias validation, and the
   * timestamps. The rename hook and the store write follow, then the passcode bookkeeping, and the
   * success audit comes last.
   */
  public void updateWithOptions(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2, boolean paramBoolean)
    throws InsufficientPrivilegeException, com.rsa.common.ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException
  {
    Principal localPrincipal = this.principalAdministration.trustedLookup(paramAMPrincipal1.getId());
    





    // The trusted principal's security domain is used for every access check in this update.
    GUID localGUID = localPrincipal.getSecurityDomain();
    // These checks can alter paramAMPrincipal1, so they must run before staticPasswordChanged and
    // aliasesChanged compare the two records. Otherwise a hidden attribute left null would look
    // like a deliberate removal.
    checkDefaultShellAccess(paramAMPrincipal1, paramAMPrincipal2, localGUID);
    
    checkStaticPasswordAccess(paramAMPrincipal1, paramAMPrincipal2, localGUID);
    
    checkAliasAccess(paramAMPrincipal1, paramAMPrincipal2, localGUID);
    
    this.radiusHelper.updatePrincipal(paramAMPrincipal1, paramAMPrincipal2, localPrincipal);
    
    // Computed once after the access checks and reused below. It covers assignment (old null),
    // change, and removal (new null).
    boolean bool = staticPasswordChanged(paramAMPrincipal1, paramAMPrincipal2);
    // The license is checked only when a passcode is newly assigned. With old null and new "x" it
    // runs; with old "a" and new "b" it does not, and removing the passcode never reaches it.
    if ((bool) && (paramAMPrincipal2.getStaticPassword() == null) && (this.userLimitEnforcer.checkLicense().getResult() == 1))
    {
      auditLog.logSystemEvent(AMSystemActionKey.UPDATE_AM_PRINCIPAL, Result.FAIL, AMReasonKey.AM_LICENSE_VIOLATION, new String[0]);
      throw new LicenseException(strings[20], strings[18], new Object[0]);
    }
    // Clearing the passcode skips policy validation because the new value is null, and
    // paramBoolean=false skips it for any change.
    if ((bool) && (paramAMPrincipal1.getStaticPassword() != null) && (paramBoolean)) {
      validateStaticPasscode(paramAMPrincipal1, localPrincipal);
    }
    if (aliasesChanged(paramAMPrincipal1, paramAMPrincipal2)) {
      validateAliases(paramAMPrincipal1.getPrincipalAliases());
    }
    // The EAP modified date is refreshed when either the data version or the download-new-passcode
    // flag differs between the two records.
    if ((paramAMPrincipal1.getDaDataVersion() != paramAMPrincipal2.getDaDataVersion()) || (paramAMPrincipal1.isDownloadNewEaPasscode() != paramAMPrincipal2.isDownloadNewEaPasscode())) {
      paramAMPrincipal1.setEapModifiedDate(new Date());
    }
    // equalsNullSafe treats null and null as equal, so the date changes only when a value is set,
    // changed or cleared.
    if (!equalsNullSafe(paramAMPrincipal1.getWindowsPassword(), paramAMPrincipal2.getWindowsPassword())) {
      paramAMPrincipal1.setWindowsPasswordModifiedDate(new Date());
    }
    if (!equalsNullSafe(paramAMPrincipal1.getEmergencyAccessPasscode(), paramAMPrincipal2.getEmergencyAccessPasscode())) {
      paramAMPrincipal1.setStaticPasscodeModifiedDate(new Date());
    }
    this.radiusHelper.handlePrincipalRename(localPrincipal, paramAMPrincipal1, paramAMPrincipal2);
    try
    {
      // Concurrent update and duplicate errors are rethrown with the principal id as parameter.
      // Because this write comes after the sync helper calls, those calls have already run when
      // the write fails.
      this.principalAccess.update(paramAMPrincipal1);
    }
    catch (com.rsa.common.ConcurrentUpdateException localConcurrentUpdateException)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.VERBOSE, strings[34], localConcurrentUpdateException);
      }
      throw new com.rsa.common.ConcurrentUpdateException(localConcurrentUpdateException.getMessage(), strings[32], new Object[] { paramAMPrincipal1.getId().toString() });
    }
    catch (DuplicateDataException localDuplicateDataException)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.VERBOSE, strings[15], localDuplicateDataException);
      }
      throw new DuplicateDataException(localDuplicateDataException.getMessage(), strings[33], new Object[] { paramAMPrincipal1.getId().toString() });
    }
    catch (InvalidArgumentException localInvalidArgumentException)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.VERBOSE, strings[13], localInvalidArgumentException);
      }
      throw new InvalidArgumentException(localInvalidArgumentException.getMessage(), strings[12]);
    }
    // Three cases after a successful write. If the passcode was cleared, the SID authenticator is
    // disabled when there are no tokens, the history is cleared and the unassignment is audited.
    // If it was newly assigned, the authenticator is enabled when there are no tokens, history is
    // recorded and the assignment is audited. If it was replaced, only history is recorded.
    if (bool) {
      if (paramAMPrincipal1.getStaticPassword() == null)
      {
        setAuthnBitBasedOnTokenCount(paramAMPrincipal1.getId(), false);
        
        this.principalHistory.clearPinHistory(paramAMPrincipal1.getId());
        auditLog.logAdminEvent(AMAdminActionKey.AM_UNASSIGN_FIXED_PASSCODE, localPrincipal.getDomainObjectDetails(), new String[0]);
      }
      else
      {
        if (paramAMPrincipal2.getStaticPassword() == null)
        {
          setAuthnBitBasedOnTokenCount(paramAMPrincipal1.getId(), true);
          
          recordPasscodeHistory(paramAMPrincipal1.getId(), paramAMPrincipal1.getStaticPassword());
          
          auditLog.logAdminEvent(AMAdminActionKey.AM_ASSIGN_FIXED_PASSCODE, localPrincipal.getDomainObjectDetails(), new String[0]);
        }
        else
        {
          recordPasscodeHistory(paramAMPrincipal1.getId(), paramAMPrincipal1.getStaticPassword());
        }
      }
    }
    // Logged only when every step above succeeded; any earlier exception skips this success event.
    auditLog.logAdminEvent(AMAdminActionKey.UPDATE_AM_PRINCIPAL, localPrincipal.getDomainObjectDetails(), new String[0]);
  }
  
  /**
   * Without read rights on the default shell, a null new value takes the old one, since the caller
   * could not see it, and a non-null value is refused. Any real change then also needs the write
   * action on the shell resource.
   */
  private void checkDefaultShellAccess(AMPrincipal newVals, AMPrincipal oldVals, GUID securityDomain)
    throws InsufficientPrivilegeException
  {
    if (!hasAccess(strings[0], strings[25], securityDomain)) {
      if (newVals.getDefaultShell() == null) {
        newVals.setDefaultShell(oldVals.getDefaultShell());
      } else {
        denyAccess(strings[25]);
      }
    }
    if (defaultShellChanged(newVals, oldVals)) {
      requireAccess(strings[1], strings[25], securityDomain);
    }
  }
  
  /**
   * Follows the same rule as checkDefaultShellAccess for the static password: no read rights means
   * a null new value takes the old one and a supplied value is refused, and a real change needs
   * the write action.
   */
  private void checkStaticPasswordAccess(AMPrincipal newVals, AMPrincipal oldVals, GUID securityDomain)
    throws InsufficientPrivilegeException
  {
    if (!hasAccess(strings[0], strings[10], securityDomain)) {
      if (newVals.getStaticPassword() == null)
      {
        newVals.setStaticPassword(oldVals.getStaticPassword());
        if (staticPasswordChanged(newVals, oldVals)) {
          newVals.setStaticPasscodeModifiedDate(new Date());
        }
      }
      else
      {
        denyAccess(strings[10]);
      }
    }
    if (staticPasswordChanged(newVals, oldVals)) {
      requireAccess(strings[1], strings[10], securityDomain);
    }
  }
  
  /**
   * Without read rights on aliases, a null collection takes the old collection and an empty one
   * has the old aliases added into it; a non-empty collection is refused. A real change needs
   * admin write access. Its failure is audited against the trusted principal, and then the
   * original exception is rethrown.
   */
  private void checkAliasAccess(AMPrincipal newVals, AMPrincipal oldVals, GUID securityDomain)
    throws InsufficientPrivilegeException, DataNotFoundException
  {
    Principal principal = null;
    if (!hasAccess(strings[0], strings[2], securityDomain)) {
      if (newVals.getPrincipalAliases() == null) {
        newVals.setPrincipalAliases(oldVals.getPrincipalAliases());
      } else if (newVals.getPrincipalAliases().isEmpty()) {
        newVals.getPrincipalAliases().addAll(oldVals.getPrincipalAliases());
      } else {
        denyAccess(strings[2]);
      }
    }
    if (aliasesChanged(newVals, oldVals)) {
      try
      {
        checkAdminAccess(securityDomain, strings[1]);
      }
      catch (InsufficientPrivilegeException e)
      {
        try
        {
          principal = this.principalAdministration.trustedLookup(newVals.getId());
        }
        catch (DataNotFoundException ex)
        {
          throw ex;
        }
        auditLog.logAdminEvent(AMAdminActionKey.UPDATE_AM_PRINCIPAL, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, principal.getDomainObjectDetails(), null, new String[] { getPrincipalInSession() });
        
        throw e;
      }
    }
  }
  
  /**
   * Always throws; the message embeds the resource key, and the parameter is the session
   * principal's name.
   */
  private void denyAccess(String resource)
    throws InsufficientPrivilegeException
  {
    throw new InsufficientPrivilegeException(strings[66] + resource + strings[67], strings[14], new Object[] { getPrincipalInSession() });
  }
  
  private boolean staticPasswordChanged(AMPrincipal newVals, AMPrincipal oldVals)
  {
    return !equalsNullSafe(newVals.getStaticPassword(), oldVals.getStaticPassword());
  }
  
  private boolean defaultShellChanged(AMPrincipal newVals, AMPrincipal oldVals)
  {
    return !equalsNullSafe(newVals.getDefaultShell(), oldVals.getDefaultShell());
  }
  
  /**
   * Uses the collection's own equals, so whether order matters depends on the collection class
   * passed in.
   */
  private boolean aliasesChanged(AMPrincipal newVals, AMPrincipal oldVals)
  {
    return !equalsNullSafe(newVals.getPrincipalAliases(), oldVals.getPrincipalAliases());
  }
  
  /**
   * checkClearAccess runs first, then TokenResetAction runs as the system subject for the
   * principal's GUID string. A DataNotFoundException ends the call quietly. The listed checked
   * exceptions are rethrown unchanged. Anything else, including a ConcurrentUpdateException, is
   * turned into InvalidArgumentException carrying the GUID.
   */
  public void clearBadPasscodes(AMPrincipalDTO amPrincipalDto)
    throws GUID.UnknownGUIDTypeException, UnexpectedDataStoreException, com.rsa.common.ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, DuplicateDataException, InvalidArgumentException
  {
    checkClearAccess(amPrincipalDto);
    
    String guid = amPrincipalDto.getGuid();
    
    TokenResetAction tokenResetAction = new TokenResetAction(this, guid);
    try
    {
      SecurityContext.doAs(SecurityContext.getSystemSubject(), tokenResetAction);
    }
    catch (DataNotFoundException e)
    {
      return;
    }
    catch (InsufficientPrivilegeException e)
    {
      throw e;
    }
    catch (GUID.UnknownGUIDTypeException e)
    {
      throw e;
    }
    catch (UnexpectedDataStoreException e)
    {
      throw e;
    }
    catch (ObjectInUseException e)
    {
      throw e;
    }
    catch (DuplicateDataException e)
    {
      throw e;
    }
    catch (InvalidArgumentException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new InvalidArgumentException(strings[45], strings[44], guid);
    }
  }
  
  /**
   * Returns the largest bad token code count among the principal's tokens. Counts 2, 5 and 1 give
   * 5, and a principal with no tokens gives 0.
   */
  public int calculateBadPasscodes(GUID principalId)
    throws GUID.UnknownGUIDTypeException, InsufficientPrivilegeException, DataNotFoundException
  {
    int maxCount = 0;
    Token[] tokens = this.tokenAdministration.lookupPrincipal(principalId);
    for (int j = 0; j < tokens.length; j++)
    {
      int count = tokens[j].getBadTokenCodeCount();
      if (count > maxCount) {
        maxCount = count;
      }
    }
    return maxCount;
  }
  
  /**
   * The record is read through lookup and cloned before any change, so update can compare old and
   * new values. If offline authentication or the emergency access passcode is disallowed for the
   * domain, it returns without changing anything. Otherwise the caller needs the table's action on
   * the attributes the record holds. The expiry and download flag are then copied in, and the full
   * update path runs, with its access checks and EAP timestamp.
   */
  public void updateAMPrincipalEmergencyAccessInfo(AMPrincipalEmergencyAccessDTO emergencyAccessDto)
    throws UnexpectedDataStoreException, com.rsa.common.ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, DuplicateDataException, InvalidArgumentException, InvalidConfigurationException
  {
    Principal principal = null;
    GUID securityDomain = null;
    AMPrincipal amPrincipal = null;
    AMPrincipal original = null;
    OfflineAuthnPolicy offlineAuthnPolicy = null;
    try
    {
      principal = this.principalAdministration.lookup(GUID.parse(emergencyAccessDto.getId()));
      securityDomain = principal.getSecurityDomain();
      amPrincipal = lookup(principal.getGuid());
      original = Converter.cloneForUpdate(amPrincipal);
      offlineAuthnPolicy = this.policyCache.lookupOfflineAuthnPolicy(securityDomain);
    }
    catch (InsufficientPrivilegeException e)
    {
      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, strings[16]);
      }
      throw new InsufficientPrivilegeException(strings[38], strings[14], new Object[] { getPrincipalInSession() });
    }
    catch (SystemException e)
    {
      traceLog.log(Level.ERROR, strings[11] + securityDomain);
      throw e;
    }
    catch (GUID.UnknownGUIDTypeException e)
    {
      traceLog.log(Level.ERROR, strings[37] + emergencyAccessDto.getId());
      throw new InvalidArgumentException("", strings[12]);
    }
    if ((!offlineAuthnPolicy.isOfflineAuthAllowed()) || (!offlineAuthnPolicy.isEmergencyAccessPasscodeAllowed())) {
      return;
    }
    try
    {
      checkAttributeAccess(amPrincipal, strings[36], principal);
    }
    catch (InsufficientPrivilegeException e)
    {
      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, strings[16]);
      }
      throw new InsufficientPrivilegeException(strings[38], strings[39], new Object[] { getPrincipalInSession() });
    }
    amPrincipal.setEacExpiresOn(emergencyAccessDto.getEacExpiresOn());
    amPrincipal.setDownloadNewEaPasscode(emergencyAccessDto.isDownloadNewEaPasscode());
    
    update(amPrincipal, original);
  }
  
  /**
   * Requires read access on the attributes the record holds and audits the read. When offline
   * authentication is allowed, the DTO gets the policy's EAPC flag and the stored passcode, expiry
   * and download flag. When it is not, EAPC is off, the passcode is blank and the expiry is null,
   * and the download flag is left unset.
   */
  public AMPrincipalEmergencyAccessDTO lookupAMPrincipalEmergencyAccessInfoProxy(GUID principalId)
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException
  {
    Principal principal = this.principalAdministration.lookup(principalId);
    
    OfflineAuthnPolicy offlineAuthnPolicy = getOfflineAuthnPolicy(principal);
    AMPrincipal amPrincipal = lookupPrincipalOrFail(principalId);
    checkAttributeAccess(amPrincipal, strings[0], principal);
    
    AMPrincipalEmergencyAccessDTO emergencyAccessDto = new AMPrincipalEmergencyAccessDTO();
    if (offlineAuthnPolicy.isOfflineAuthAllowed())
    {
      emergencyAccessDto.setId(principalId.getTypedGuid());
      emergencyAccessDto.setEapcAllowed(offlineAuthnPolicy.isEmergencyAccessPasscodeAllowed());
      // Only an expiry that is now or later marks the downloaded data valid. An expiry of tomorrow
      // gives true, and yesterday or a missing expiry gives false; both later branches set false.
      if (amPrincipal.getEacExpiresOn() == null) {
        emergencyAccessDto.setValidDownloadedData(false);
      } else if (new Date().compareTo(amPrincipal.getEacExpiresOn()) <= 0) {
        emergencyAccessDto.setValidDownloadedData(true);
      } else if ((amPrincipal.getEmergencyAccessPasscode() == "") || (amPrincipal.getEmergencyAccessPasscode() == null) || (amPrincipal.getEacExpiresOn() == null)) {
        emergencyAccessDto.setValidDownloadedData(false);
      } else {
        emergencyAccessDto.setValidDownloadedData(false);
      }
      emergencyAccessDto.setDownloadNewEaPasscode(amPrincipal.isDownloadNewEaPasscode());
      emergencyAccessDto.setEmergencyAccessPasscode(amPrincipal.getEmergencyAccessPasscode());
      emergencyAccessDto.setEacExpiresOn(amPrincipal.getEacExpiresOn());
    }
    else
    {
      emergencyAccessDto.setId(principalId.getTypedGuid());
      emergencyAccessDto.setEapcAllowed(false);
      
      emergencyAccessDto.setEmergencyAccessPasscode("");
      
      emergencyAccessDto.setValidDownloadedData(false);
      
      emergencyAccessDto.setEacExpiresOn(null);
    }
    auditLog.logAdminEvent(AMAdminActionKey.READ_AM_PRINCIPAL_EMERGENCY_ACCESS_INFO, principal.getDomainObjectDetails(), new String[0]);
    
    return emergencyAccessDto;
  }
  
  /**
   * Only IMSGUID ids are looked up. Any other GUID type, or a record that is not found, gives
   * InvalidArgumentException with the id. An InsufficientPrivilegeException from lookup
   * propagates.
   */
  private AMPrincipal lookupPrincipalOrFail(GUID principalId)
    throws InsufficientPrivilegeException, InvalidArgumentException
  {
    AMPrincipal amPrincipal = null;
    if ((principalId instanceof IMSGUID)) {
      try
      {
        amPrincipal = lookup(principalId);
      }
      catch (DataNotFoundException e) {}
    }
    if (amPrincipal == null) {
      throw new InvalidArgumentException(strings[27], strings[26], principalId.getId());
    }
    return amPrincipal;
  }
  
  /**
   * A SystemException from the policy cache is traced with the security domain and rethrown
   * unchanged.
   */
  private OfflineAuthnPolicy getOfflineAuthnPolicy(Principal principal)
  {
    GUID securityDomain = principal.getSecurityDomain();
    OfflineAuthnPolicy offlineAuthnPolicy = null;
    try
    {
      offlineAuthnPolicy = this.policyCache.lookupOfflineAuthnPolicy(securityDomain);
    }
    catch (SystemException e)
    {
      traceLog.log(Level.ERROR, strings[11] + securityDomain);
      throw e;
    }
    return offlineAuthnPolicy;
  }
  
  /**
   * Looks up the principal as the system subject, takes the history size from its domain's fixed
   * passcode policy, and adds the passcode with that size. Every exception is swallowed and traced
   * only at VERBOSE, so a history failure never fails the add or update that called it.
   */
  protected void recordPasscodeHistory(GUID principalId, String passcode)
  {
    if ((!$assertionsOff) && (principalId == null)) {
      throw new AssertionError(strings[4]);
    }
    if ((!$assertionsOff) && (passcode == null) && (passcode.equals(""))) {
      throw new AssertionError(strings[5]);
    }
    Principal principal = null;
    try
    {
      principal = (Principal)SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrincipalLookupAction(this, principalId));
      
      RuntimeProtectedSecretPolicy passcodePolicy = this.policyCache.locateTokenPolicyBySecurityDomain(principal.getSecurityDomain()).getRuntimeFixedPasscodePolicy();
      
      this.principalHistory.addPinRecordForToken(principalId, passcode, passcodePolicy.getRequiredHistorySize());
    }
    catch (Exception e)
    {
      if (traceLog.isEnabled(Level.VERBOSE)) {
        traceLog.log(Level.VERBOSE, strings[6] + principal.getUserID() + strings[3] + e.getMessage());
      }
    }
  }
  
  /**
   * Checks the table's clear action against its resource, scoped to the principal's security
   * domain and identity source. A refusal is audited as a failed clear before
   * InsufficientPrivilegeException is thrown. Parsing the DTO's GUID string may throw
   * UnknownGUIDTypeException.
   */
  private void checkClearAccess(AMPrincipalDTO amPrincipalDto)
    throws InsufficientPrivilegeException, DataNotFoundException, GUID.UnknownGUIDTypeException
  {
    String action = strings[69];
    ResourceData resourceData = new ResourceData();
    resourceData.setAdminResource(strings[68]);
    
    Principal principal = this.principalAdministration.lookup(GUID.parse(amPrincipalDto.getGuid()));
    
    resourceData.setSecurityDomain(principal.getSecurityDomain());
    resourceData.setIdentitySource(principal.getIdentitySource());
    if (!this.adminAuthorization.checkAccess(action, resourceData))
    {
      auditLog.logAdminEvent(AMAdminActionKey.CLEARBADPASSCODES, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, principal.getDomainObjectDetails(), null, new String[0]);
      
      throw new InsufficientPrivilegeException(strings[38], strings[14], new Object[] { getPrincipalInSession() });
    }
  }
  
  /**
   * Two nulls are equal and null against non-null is not; otherwise the first value's equals
   * decides. For example, null and "a" give false, and "a" and "a" give true.
   */
  private boolean equalsNullSafe(Object first, Object second)
  {
    if (first == null) {
      return second == null;
    }
    return first.equals(second);
  }
  
  /**
   * Returns the decision instead of throwing; requireAccess and the visibility and restore checks
   * build on it.
   */
  private boolean hasAccess(String action, String resource, GUID securityDomain)
  {
    ResourceData resourceData = new ResourceData(resource, securityDomain);
    
    return this.adminAuthorization.checkAccess(action, resourceData);
  }
  
  /**
   * A resource is checked only when its attribute is present. Aliases count only when the
   * collection is non-empty, so a record holding only a default shell needs one check.
   */
  private void checkAttributeAccess(AMPrincipal amPrincipal, String action, Principal principal)
    throws InsufficientPrivilegeException
  {
    GUID securityDomain = principal.getSecurityDomain();
    if (amPrincipal.getStaticPassword() != null) {
      requireAccess(action, strings[10], securityDomain);
    }
    if (amPrincipal.getDefaultShell() != null) {
      requireAccess(action, strings[25], securityDomain);
    }
    if ((amPrincipal.getPrincipalAliases() != null) && (amPrincipal.getPrincipalAliases().size() > 0)) {
      requireAccess(action, strings[2], securityDomain);
    }
  }
  
  /**
   * The failure message names the action and the resource.
   */
  private void requireAccess(String action, String resource, GUID securityDomain)
    throws InsufficientPrivilegeException
  {
    if (!hasAccess(action, resource, securityDomain)) {
      throw new InsufficientPrivilegeException(strings[46] + action + " " + resource, strings[14], new Object[] { getPrincipalInSession() });
    }
  }
  
  /**
   * Supplies the current principal's name as the message parameter of the access-denied
   * exceptions.
   */
  private String getPrincipalInSession()
  {
    return SecurityContext.getCurrentPrincipal().getName();
  }
  
  /**
   * Each setter below only stores its collaborator; none of them is validated or used at the time
   * it is set.
   */
  public void setAccess(AMPrincipalAccess principalAccess)
  {
    this.principalAccess = principalAccess;
  }
  
  public void setConfigurationBuilder(ConfigurationBuilder configurationBuilder)
  {
    this.configurationBuilder = configurationBuilder;
  }
  
  public void setConfigurationService(ConfigurationService configurationService)
  {
    this.configurationService = configurationService;
  }
  
  public void setAdminAuthorization(Authorization adminAuthorization)
  {
    this.adminAuthorization = adminAuthorization;
  }
  
  public void setPrincipalAuthenticatorHelper(PrincipalAuthenticatorHelper principalAuthenticatorHelper)
  {
    this.principalAuthenticatorHelper = principalAuthenticatorHelper;
  }
  
  public void setAuthCache(PolicyCache policyCache)
  {
    this.policyCache = policyCache;
  }
  
  public void setPolicyEval(PrincipalSecretPolicyEvaluator policyEvaluator)
  {
    this.policyEvaluator = policyEvaluator;
  }
  
  public void setPrincipalAdmin(PrincipalAdministration principalAdministration)
  {
    this.principalAdministration = principalAdministration;
  }
  
  public void setGroupAdmin(GroupAdministration groupAdministration)
  {
    this.groupAdministration = groupAdministration;
  }
  
  public void setTokenAdmin(TokenAdministration tokenAdministration)
  {
    this.tokenAdministration = tokenAdministration;
  }
  
  public void setTokenAccess(TokenAccess tokenAccess)
  {
    this.tokenAccess = tokenAccess;
  }
  
  public void setAmPrincipalAliasAccess(AMPrincipalAliasAccess amPrincipalAliasAccess)
  {
    this.amPrincipalAliasAccess = amPrincipalAliasAccess;
  }
  
  public void setPrincipalHist(TokenPolicyHistory principalHistory)
  {
    this.principalHistory = principalHistory;
  }
  
  public void setUserLimitEnforcer(LicenseUserLimitChecker paramLicenseUserLimitChecker)
  {
    this.userLimitEnforcer = paramLicenseUserLimitChecker;
  }
  
  public void setRadiusHelper(PrincipalSyncHelper radiusHelper)
  {
    this.radiusHelper = radiusHelper;
  }
  
  /**
   * Only a one-character input has that character XORed with a fixed value. Longer or empty inputs
   * come back as the plain char array from toCharArray.
   */
  private static char[] toXorChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 'q'));
    }
    return arrayOfChar;
  }
  
  // Decodes an obfuscated string by XOR with a repeating five-value key.
  private static String decode(char[] paramArrayOfChar)
  {
    // Both local arrays refer to the argument, so the input array is overwritten in place and then
    // turned into the returned string.
    char[] arrayOfChar1 = paramArrayOfChar;
    char[] arrayOfChar2;
    int j = (arrayOfChar2 = paramArrayOfChar).length;
    for (int i = 0; i < j; i++)
    {
      int k = arrayOfChar2[i];
      // The position modulo 5 picks the XOR value; index 7, for example, uses the case for 2.
      switch (i % 5)
      {
      case 0: 
        k ^= 0x66;
        break;
      case 1: 
        k ^= 0x12;
        break;
      case 2: 
        k ^= 0x27;
        break;
      case 3: 
        k ^= 0x2C;
        break;
      default: 
        k ^= 0x71;
      }
      arrayOfChar1[i] = ((char)k);
    }
    // intern() makes equal results share one String instance.
    return new String(arrayOfChar1).intern();
  }
  
  /**
   * Declared after the fields at the top, so it is created during class initialization before the
   * static block fills it; decode does not read it, so the earlier field initializers that call
   * decode are unaffected.
   */
  private static String[] strings = new String[73];
  
  /**
   * Fills all 73 slots once at class initialization; the methods read them by index as message
   * texts, reason keys, resource names and action names.
   */
  static
  {
    strings[0] = decode(toXorChars(""));strings[1] = 
      decode(toXorChars(""));strings[2] = 
      decode(toXorChars(""));strings[3] = 
      decode(toXorChars(""));strings[4] = 
      decode(toXorChars(""));strings[5] = 
      decode(toXorChars(""));strings[6] = 
      decode(toXorChars(""));strings[7] = 
      decode(toXorChars(""));strings[8] = 
      decode(toXorChars(""));strings[9] = 
      decode(toXorChars(""));strings[10] = 
      decode(toXorChars(""));strings[11] = 
      decode(toXorChars(""));strings[12] = 
      decode(toXorChars(""));strings[13] = 
      decode(toXorChars(""));strings[14] = 
      decode(toXorChars(""));strings[15] = 
      decode(toXorChars(""));strings[16] = 
      decode(toXorChars(""));strings[17] = 
      decode(toXorChars(""));strings[18] = 
      decode(toXorChars(""));strings[19] = 
      decode(toXorChars(""));strings[20] = 
      decode(toXorChars(""));strings[21] = 
      decode(toXorChars(""));strings[22] = 
      decode(toXorChars(""));strings[23] = 
      decode(toXorChars(""));strings[24] = 
      decode(toXorChars(""));strings[25] = 
      decode(toXorChars(""));strings[26] = 
      decode(toXorChars(""));strings[27] = 
      decode(toXorChars(""));strings[28] = 
      decode(toXorChars(""));strings[29] = 
      decode(toXorChars(""));strings[30] = 
      decode(toXorChars(""));strings[31] = 
      decode(toXorChars(""));strings[32] = 
      decode(toXorChars(""));strings[33] = 
      decode(toXorChars(""));strings[34] = 
      decode(toXorChars(""));strings[35] = 
      decode(toXorChars(""));strings[36] = 
      decode(toXorChars(""));strings[37] = 
      decode(toXorChars(""));strings[38] = 
      decode(toXorChars(""));strings[39] = 
      decode(toXorChars(""));strings[40] = 
      decode(toXorChars(""));strings[41] = 
      decode(toXorChars(""));strings[42] = 
      decode(toXorChars(""));strings[43] = 
      decode(toXorChars(""));strings[44] = 
      decode(toXorChars(""));strings[45] = 
      decode(toXorChars(""));strings[46] = 
      decode(toXorChars(""));strings[47] = 
      decode(toXorChars(""));strings[48] = 
      decode(toXorChars(""));strings[49] = 
      decode(toXorChars(""));strings[50] = 
      decode(toXorChars(""));strings[51] = 
      decode(toXorChars(""));strings[52] = 
      decode(toXorChars(""));strings[53] = 
      decode(toXorChars(""));strings[54] = 
      decode(toXorChars(""));strings[55] = 
      decode(toXorChars(""));strings[56] = 
      decode(toXorChars(""));strings[57] = 
      decode(toXorChars(""));strings[58] = 
      decode(toXorChars(""));strings[59] = 
      decode(toXorChars(""));strings[60] = 
      decode(toXorChars(""));strings[61] = 
      decode(toXorChars(""));strings[62] = 
      decode(toXorChars(""));strings[63] = 
      decode(toXorChars(""));strings[64] = 
      decode(toXorChars(""));strings[65] = 
      decode(toXorChars(""));strings[66] = 
      decode(toXorChars(""));strings[67] = 
      decode(toXorChars(""));strings[68] = 
      decode(toXorChars(""));strings[69] = 
      decode(toXorChars(""));strings[70] = 
      decode(toXorChars(""));strings[71] = 
      decode(toXorChars(""));strings[72] = 
      decode(toXorChars(""));
  }
}
