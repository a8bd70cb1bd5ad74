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

public class PrincipalAdminImpl
  implements AMPrincipalAdministration
{
  ConfigurationService configurationService = null;
  
  ConfigurationBuilder configurationBuilder = null;
  private static final String aliasNameAttribute = decode(toXorChars(""));
  private static final String aliasShellAttribute = decode(toXorChars(""));
  private static AuditLog auditLog = AuditLogFactory.getLog(PrincipalAdminImpl.class);
  static TraceLog traceLog = TraceLog.getTraceLogger(PrincipalAdminImpl.class);
  private static Subject systemSubject = SecurityContext.getSystemSubject();
  private PrivilegedExceptionAction configurationAction = new GetConfigurationAction(this);
  private AMPrincipalAccess principalAccess = null;
  private Authorization adminAuthorization;
  private PolicyCache policyCache;
  private static final boolean $assertionsOff = !PrincipalAdminImpl.class.desiredAssertionStatus();
  private PrincipalSecretPolicyEvaluator policyEvaluator;
  PrincipalAdministration principalAdministration;
  GroupAdministration groupAdministration;
  protected TokenAdministration tokenAdministration;
  private LicenseUserLimitChecker userLimitEnforcer;
  private TokenAccess tokenAccess;
  private PrincipalAuthenticatorHelper principalAuthenticatorHelper;
  private AMPrincipalAliasAccess amPrincipalAliasAccess;
  private TokenPolicyHistory principalHistory = null;
  private PrincipalSyncHelper radiusHelper = null;
  
  public GUID add(AMPrincipal paramAMPrincipal)
    throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException
  {
    try
    {
      Principal localPrincipal = this.principalAdministration.trustedLookup(paramAMPrincipal.getId());
      checkAttributeAccess(paramAMPrincipal, strings[1], localPrincipal);
      
      ensurePrincipalAbsent(paramAMPrincipal);
      if ((paramAMPrincipal.getStaticPassword() != null) && (this.userLimitEnforcer.checkLicense().getResult() == 1))
      {
        auditLog.logSystemEvent(AMSystemActionKey.CREATE_AM_PRINCIPAL, Result.FAIL, AMReasonKey.AM_LICENSE_VIOLATION, new String[0]);
        throw new LicenseException(strings[20], strings[18], new Object[0]);
      }
      if (paramAMPrincipal.getStaticPassword() != null) {
        validateStaticPasscode(paramAMPrincipal, localPrincipal);
      }
      this.radiusHelper.handlePrincipalRemoval(localPrincipal, paramAMPrincipal);
      
      this.radiusHelper.linkPrincipal(paramAMPrincipal, localPrincipal);
      
      validateAliases(paramAMPrincipal.getPrincipalAliases());
      GUID localGUID = this.principalAccess.add(paramAMPrincipal);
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
  
  private void ensurePrincipalAbsent(AMPrincipal paramAMPrincipal)
    throws DuplicateDataException
  {
    try
    {
      this.principalAccess.getByGuid(paramAMPrincipal.getId());
      String str = strings[7] + paramAMPrincipal.getId();
      traceLog.log(Level.VERBOSE, str);
      throw new DuplicateDataException(str, strings[8]);
    }
    catch (DataNotFoundException localDataNotFoundException) {}
  }
  
  public GUID createPrincipal(AMPrincipal paramAMPrincipal)
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, DuplicateDataException
  {
    GUID localGUID = null;
    try
    {
      localGUID = add(paramAMPrincipal);
    }
    catch (DuplicateDataException localDuplicateDataException)
    {
      this.principalAccess.evict(paramAMPrincipal);
      throw localDuplicateDataException;
    }
    return localGUID;
  }
  
  private void setAuthnBitBasedOnTokenCount(GUID paramGUID, boolean paramBoolean)
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException
  {
    if (this.tokenAccess.searchByPrincipalId(paramGUID).size() == 0) {
      try
      {
        if (paramBoolean) {
          this.principalAuthenticatorHelper.enableSIDAuthenticator(paramGUID);
        } else {
          this.principalAuthenticatorHelper.disableSIDAuthenticator(paramGUID);
        }
      }
      catch (com.rsa.common.ConcurrentUpdateException localConcurrentUpdateException)
      {
        traceLog.log(Level.VERBOSE, strings[59], localConcurrentUpdateException);
        throw new com.rsa.common.SystemException(strings[17]);
      }
    }
  }
  
  private void validateStaticPasscode(AMPrincipal paramAMPrincipal, Principal paramPrincipal)
    throws InsufficientPrivilegeException, InvalidArgumentException
  {
    RuntimeTokenPolicy localRuntimeTokenPolicy = null;
    try
    {
      localRuntimeTokenPolicy = this.policyCache.locateTokenPolicyBySecurityDomain(paramPrincipal.getSecurityDomain());
    }
    catch (SystemException localSystemException)
    {
      throw new SystemException(strings[55] + paramPrincipal.getSecurityDomain(), localSystemException);
    }
    PolicyEvaluationResponse localPolicyEvaluationResponse = this.policyEvaluator.isSecretValid(localRuntimeTokenPolicy.getRuntimeFixedPasscodePolicy(), paramAMPrincipal.getStaticPassword(), paramAMPrincipal.getId());
    if (localPolicyEvaluationResponse.isPolicySatisfied())
    {
      paramAMPrincipal.setLastPolicyPasscodeCheckId(localRuntimeTokenPolicy.getId());
      paramAMPrincipal.setLastPolicyPasscodeCheckDate(new Date());
    }
    else
    {
      auditLog.logAdminEvent(AMAdminActionKey.UPDATE_AM_PRINCIPAL, Result.FAIL, AMReasonKey.AM_PRINCIPAL_INVALID_FIXED_PASSCODE, paramPrincipal.getDomainObjectDetails(), null, (String[])null);
      throw new InvalidArgumentException(strings[54], localPolicyEvaluationResponse.getReasonKey(), localPolicyEvaluationResponse.getMessageParameters());
    }
  }
  
  public void delete(GUID paramGUID)
    throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException
  {
    Principal localPrincipal = this.principalAdministration.trustedLookup(paramGUID);
    AMPrincipal localAMPrincipal = null;
    try
    {
      localAMPrincipal = this.principalAccess.getByGuid(paramGUID);
      if (localAMPrincipal != null) {
        checkAttributeAccess(localAMPrincipal, strings[52], localPrincipal);
      }
    }
    catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.VERBOSE, strings[16], localInsufficientPrivilegeException);
      }
      throw new InsufficientPrivilegeException(localInsufficientPrivilegeException.getMessage(), strings[14], new Object[] { getPrincipalInSession() });
    }
    try
    {
      this.principalAccess.delete(localAMPrincipal);
    }
    catch (ObjectInUseException localObjectInUseException)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.VERBOSE, strings[51], localObjectInUseException);
      }
      throw new ObjectInUseException(localObjectInUseException.getMessage(), strings[53], new Object[] { paramGUID.getId().toString() });
    }
    setAuthnBitBasedOnTokenCount(paramGUID, false);
  }
  
  public AMPrincipal lookup(GUID paramGUID)
    throws InsufficientPrivilegeException, DataNotFoundException
  {
    AMPrincipal localAMPrincipal = null;
    try
    {
      localAMPrincipal = this.principalAccess.getByGuid(paramGUID);
      GUID localGUID = this.principalAdministration.lookup(localAMPrincipal.getId()).getSecurityDomain();
      if (!hasAccess(strings[0], strings[25], localGUID)) {
        localAMPrincipal.setDefaultShellVisible(false);
      }
      if (!hasAccess(strings[0], strings[10], localGUID)) {
        localAMPrincipal.setStaticPasswordVisible(false);
      }
      if (!hasAccess(strings[0], strings[2], localGUID)) {
        localAMPrincipal.setPrincipalAliasVisible(false);
      }
      if (!hasAccess(strings[0], strings[47], localGUID)) {
        localAMPrincipal.setRadiusAttributeValuesVisible(false);
      }
    }
    catch (DataNotFoundException localDataNotFoundException)
    {
      throw new DataNotFoundException(localDataNotFoundException.getMessage(), strings[48]);
    }
    catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
    {
      localAMPrincipal = null;
      throw new InsufficientPrivilegeException(localInsufficientPrivilegeException.getMessage(), strings[14], new Object[] { getPrincipalInSession() });
    }
    return localAMPrincipal;
  }
  
  public AMPrincipal lookupProxy(GUID paramGUID)
    throws InsufficientPrivilegeException, DataNotFoundException
  {
    return lookup(paramGUID);
  }
  
  private void requireGuid(GUID paramGUID)
    throws InvalidArgumentException, UnexpectedDataStoreException
  {
    if (paramGUID == null)
    {
      traceLog.log(Level.VERBOSE, strings[41]);
      throw new InvalidArgumentException(strings[41], strings[40], null);
    }
  }
  
  public AMPrincipalAlias[] lookupAliases(String paramString, GUID paramGUID)
    throws UnexpectedDataStoreException, InsufficientPrivilegeException, InvalidArgumentException
  {
    if (!this.adminAuthorization.isSystemOrSuperAdmin()) {
      throw new InsufficientPrivilegeException(strings[35], strings[14], new Object[] { getPrincipalInSession() });
    }
    validateAliasValue(paramString, null, null);
    
    requireGuid(paramGUID);
    return (AMPrincipalAlias[])this.amPrincipalAliasAccess.findAliases(paramString, paramGUID).toArray(new AMPrincipalAlias[0]);
  }
  
  private Principal findTrustedPrincipal(AMPrincipal paramAMPrincipal)
    throws InvalidArgumentException, DataNotFoundException
  {
    if ((paramAMPrincipal != null) && (paramAMPrincipal.getId() != null)) {
      try
      {
        return this.principalAdministration.trustedLookup(paramAMPrincipal.getId());
      }
      catch (DataNotFoundException localDataNotFoundException)
      {
        if (traceLog.isEnabled(Level.INFO)) {
          traceLog.log(Level.INFO, strings[30]);
        }
        throw new DataNotFoundException(strings[30], strings[29], new Object[] { paramAMPrincipal.getId().getId() });
      }
    }
    if (traceLog.isEnabled(Level.INFO)) {
      traceLog.log(Level.INFO, strings[28]);
    }
    throw new InvalidArgumentException(strings[28], strings[31]);
  }
  
  private void validateAlias(AMPrincipalAlias paramAMPrincipalAlias)
    throws InvalidArgumentException, DataNotFoundException
  {
    if (paramAMPrincipalAlias.getGroupGuid() == null)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[23]);
      }
      throw new InvalidArgumentException(strings[23], strings[21]);
    }
    try
    {
      Group localGroup = this.groupAdministration.trustedLookup(paramAMPrincipalAlias.getGroupGuid());
      if ((localGroup.getGuid() instanceof DNGUID)) {
        paramAMPrincipalAlias.setGroupGuid(resolveGroupGuid(localGroup));
      }
    }
    catch (DataNotFoundException localDataNotFoundException)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[24]);
      }
      throw new DataNotFoundException(strings[24], strings[22], new Object[] { paramAMPrincipalAlias.getGroupGuid() });
    }
  }
  
  private GUID resolveGroupGuid(Group paramGroup)
  {
    try
    {
      GUID localGUID = (GUID)SecurityContext.doAsSystem(new RegisterGroupAction(this, paramGroup));
      return localGUID;
    }
    catch (Exception localException)
    {
      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, strings[9] + paramGroup.getGuid(), localException);
      }
      throw new SystemException(localException);
    }
  }
  
  private int getMaxLength(String paramString)
    throws InsufficientPrivilegeException, InvalidConfigurationException
  {
    ServerConfiguration localServerConfiguration = null;
    try
    {
      localServerConfiguration = (ServerConfiguration)SecurityContext.doAs(systemSubject, this.configurationAction);
    }
    catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
    {
      if (traceLog.isEnabled(Level.WARN)) {
        traceLog.log(Level.WARN, strings[16], localInsufficientPrivilegeException);
      }
      throw new InsufficientPrivilegeException(localInsufficientPrivilegeException.getMessage(), strings[14], new Object[] { getPrincipalInSession() });
    }
    catch (Exception localException)
    {
      if (traceLog.isEnabled(Level.WARN)) {
        throw new InsufficientPrivilegeException(strings[72], strings[14], new Object[] { getPrincipalInSession() });
      }
    }
    if (localServerConfiguration == null)
    {
      if (traceLog.isEnabled(Level.WARN)) {
        traceLog.log(Level.WARN, strings[71]);
      }
      throw new InvalidConfigurationException(strings[71], strings[70], new Object[] { paramString });
    }
    int i = 0;
    if (paramString.compareTo(aliasNameAttribute) == 0) {
      i = localServerConfiguration.getPrincipalmgtAliasNameMaxLen();
    } else if (paramString.compareTo(aliasShellAttribute) == 0) {
      i = localServerConfiguration.getPrincipalmgtAliasShellMaxLen();
    }
    return i;
  }
  
  private void validateAliasValue(String paramString, GUID paramGUID1, GUID paramGUID2)
    throws InvalidArgumentException, InsufficientPrivilegeException
  {
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceEnter();
    }
    if ((paramString == null) || (paramString.length() == 0))
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[64]);
      }
      Object[] arrayOfObject = null;
      if ((paramGUID1 != null) && (paramGUID2 != null)) {
        arrayOfObject = new Object[] { paramGUID1, paramGUID2 };
      }
      throw new InvalidArgumentException(strings[61], strings[60], arrayOfObject);
    }
    int i = getMaxLength(aliasNameAttribute);
    if (paramString.length() > i)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[63] + i + strings[56]);
      }
      throw new InvalidArgumentException(strings[65] + i + strings[56], strings[62], new Object[] { paramString, String.valueOf(paramString.length()) });
    }
  }
  
  private void validateShellPath(String paramString)
    throws InvalidArgumentException, InsufficientPrivilegeException
  {
    if (paramString != null)
    {
      int i = getMaxLength(aliasShellAttribute);
      if (paramString.trim().length() > i)
      {
        if (traceLog.isEnabled(Level.INFO)) {
          traceLog.log(Level.INFO, strings[58] + i + strings[56]);
        }
        throw new InvalidArgumentException(strings[58] + i + strings[56], strings[57], new Object[] { paramString });
      }
    }
  }
  
  private GUID[] listPermittedGuids(GUID paramGUID1, GUID paramGUID2)
    throws DataNotFoundException, UnexpectedDataStoreException, InsufficientPrivilegeException
  {
    GUID[] arrayOfGUID = null;
    try
    {
      arrayOfGUID = (GUID[])SecurityContext.doAs(systemSubject, new GroupMembershipLookupAction(this, paramGUID1, paramGUID2));
    }
    catch (Exception localException)
    {
      throw new UnexpectedDataStoreException(strings[17]);
    }
    return arrayOfGUID;
  }
  
  // Throws DataNotFoundException unless the third GUID is among those listed for the first two.
  public void removePrincipalAlias(GUID paramGUID1, GUID paramGUID2, GUID paramGUID3)
    throws DataNotFoundException, InsufficientPrivilegeException
  {
    GUID[] arrayOfGUID = null;
    boolean bool = false;
    arrayOfGUID = listPermittedGuids(paramGUID1, paramGUID2);
    if ((arrayOfGUID != null) && (arrayOfGUID.length > 0)) {
      for (int i = 0; i < arrayOfGUID.length; i++) {
        if (arrayOfGUID[i].equals(paramGUID3))
        {
          bool = true;
          break;
        }
      }
    }
    if (!bool)
    {
      if (traceLog.isEnabled(Level.INFO)) {
        traceLog.log(Level.INFO, strings[50] + paramGUID3.getId());
      }
      throw new DataNotFoundException(strings[50], strings[49], new Object[] { paramGUID2.getId(), paramGUID3.getId(), paramGUID1.getId() });
    }
  }
  
  private void validateAliases(Collection<AMPrincipalAlias> paramCollection)
    throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException
  {
    if ((paramCollection != null) && (!paramCollection.isEmpty())) {
      for (AMPrincipalAlias localAMPrincipalAlias : paramCollection)
      {
        Principal localPrincipal = findTrustedPrincipal(localAMPrincipalAlias.getAmPrincipal());
        validateAlias(localAMPrincipalAlias);
        
        removePrincipalAlias(localPrincipal.getIdentitySource(), localAMPrincipalAlias.getAmPrincipal().getId(), localAMPrincipalAlias.getGroupGuid());
        
        validateAliasValue(localAMPrincipalAlias.getAliasUserID(), localAMPrincipalAlias.getAmPrincipal().getId(), localAMPrincipalAlias.getGroupGuid());
        
        validateShellPath(localAMPrincipalAlias.getShellPath());
      }
    }
  }
  
  private void checkAdminAccess(GUID paramGUID, String paramString)
    throws InsufficientPrivilegeException
  {
    ResourceData localResourceData = new ResourceData();
    localResourceData.setAdminResource(strings[2]);
    localResourceData.setSecurityDomain(paramGUID);
    if (!this.adminAuthorization.checkAccess(paramString, localResourceData)) {
      throw new InsufficientPrivilegeException(strings[43], strings[42], new Object[] { getPrincipalInSession() });
    }
  }
  
  public void update(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2)
    throws InsufficientPrivilegeException, com.rsa.common.ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException
  {
    updateWithOptions(paramAMPrincipal1, paramAMPrincipal2, true);
  }
  
  public void updateWithOptions(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2, boolean paramBoolean)
    throws InsufficientPrivilegeException, com.rsa.common.ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException
  {
    Principal localPrincipal = this.principalAdministration.trustedLookup(paramAMPrincipal1.getId());
    





    GUID localGUID = localPrincipal.getSecurityDomain();
    checkDefaultShellAccess(paramAMPrincipal1, paramAMPrincipal2, localGUID);
    
    checkStaticPasswordAccess(paramAMPrincipal1, paramAMPrincipal2, localGUID);
    
    checkAliasAccess(paramAMPrincipal1, paramAMPrincipal2, localGUID);
    
    this.radiusHelper.updatePrincipal(paramAMPrincipal1, paramAMPrincipal2, localPrincipal);
    
    boolean bool = staticPasswordChanged(paramAMPrincipal1, paramAMPrincipal2);
    if ((bool) && (paramAMPrincipal2.getStaticPassword() == null) && (this.userLimitEnforcer.checkLicense().getResult() == 1))
    {
      auditLog.logSystemEvent(AMSystemActionKey.UPDATE_AM_PRINCIPAL, Result.FAIL, AMReasonKey.AM_LICENSE_VIOLATION, new String[0]);
      throw new LicenseException(strings[20], strings[18], new Object[0]);
    }
    if ((bool) && (paramAMPrincipal1.getStaticPassword() != null) && (paramBoolean)) {
      validateStaticPasscode(paramAMPrincipal1, localPrincipal);
    }
    if (aliasesChanged(paramAMPrincipal1, paramAMPrincipal2)) {
      validateAliases(paramAMPrincipal1.getPrincipalAliases());
    }
    if ((paramAMPrincipal1.getDaDataVersion() != paramAMPrincipal2.getDaDataVersion()) || (paramAMPrincipal1.isDownloadNewEaPasscode() != paramAMPrincipal2.isDownloadNewEaPasscode())) {
      paramAMPrincipal1.setEapModifiedDate(new Date());
    }
    if (!equalsNullSafe(paramAMPrincipal1.getWindowsPassword(), paramAMPrincipal2.getWindowsPassword())) {
      paramAMPrincipal1.setWindowsPasswordModifiedDate(new Date());
    }
    if (!equalsNullSafe(paramAMPrincipal1.getEmergencyAccessPasscode(), paramAMPrincipal2.getEmergencyAccessPasscode())) {
      paramAMPrincipal1.setStaticPasscodeModifiedDate(new Date());
    }
    this.radiusHelper.handlePrincipalRename(localPrincipal, paramAMPrincipal1, paramAMPrincipal2);
    try
    {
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
    auditLog.logAdminEvent(AMAdminActionKey.UPDATE_AM_PRINCIPAL, localPrincipal.getDomainObjectDetails(), new String[0]);
  }
  
  private void checkDefaultShellAccess(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2, GUID paramGUID)
    throws InsufficientPrivilegeException
  {
    if (!hasAccess(strings[0], strings[25], paramGUID)) {
      if (paramAMPrincipal1.getDefaultShell() == null) {
        paramAMPrincipal1.setDefaultShell(paramAMPrincipal2.getDefaultShell());
      } else {
        denyAccess(strings[25]);
      }
    }
    if (defaultShellChanged(paramAMPrincipal1, paramAMPrincipal2)) {
      requireAccess(strings[1], strings[25], paramGUID);
    }
  }
  
  private void checkStaticPasswordAccess(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2, GUID paramGUID)
    throws InsufficientPrivilegeException
  {
    if (!hasAccess(strings[0], strings[10], paramGUID)) {
      if (paramAMPrincipal1.getStaticPassword() == null)
      {
        paramAMPrincipal1.setStaticPassword(paramAMPrincipal2.getStaticPassword());
        if (staticPasswordChanged(paramAMPrincipal1, paramAMPrincipal2)) {
          paramAMPrincipal1.setStaticPasscodeModifiedDate(new Date());
        }
      }
      else
      {
        denyAccess(strings[10]);
      }
    }
    if (staticPasswordChanged(paramAMPrincipal1, paramAMPrincipal2)) {
      requireAccess(strings[1], strings[10], paramGUID);
    }
  }
  
  private void checkAliasAccess(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2, GUID paramGUID)
    throws InsufficientPrivilegeException, DataNotFoundException
  {
    Principal localPrincipal = null;
    if (!hasAccess(strings[0], strings[2], paramGUID)) {
      if (paramAMPrincipal1.getPrincipalAliases() == null) {
        paramAMPrincipal1.setPrincipalAliases(paramAMPrincipal2.getPrincipalAliases());
      } else if (paramAMPrincipal1.getPrincipalAliases().isEmpty()) {
        paramAMPrincipal1.getPrincipalAliases().addAll(paramAMPrincipal2.getPrincipalAliases());
      } else {
        denyAccess(strings[2]);
      }
    }
    if (aliasesChanged(paramAMPrincipal1, paramAMPrincipal2)) {
      try
      {
        checkAdminAccess(paramGUID, strings[1]);
      }
      catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
      {
        try
        {
          localPrincipal = this.principalAdministration.trustedLookup(paramAMPrincipal1.getId());
        }
        catch (DataNotFoundException localDataNotFoundException)
        {
          throw localDataNotFoundException;
        }
        auditLog.logAdminEvent(AMAdminActionKey.UPDATE_AM_PRINCIPAL, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, localPrincipal.getDomainObjectDetails(), null, new String[] { getPrincipalInSession() });
        
        throw localInsufficientPrivilegeException;
      }
    }
  }
  
  private void denyAccess(String paramString)
    throws InsufficientPrivilegeException
  {
    throw new InsufficientPrivilegeException(strings[66] + paramString + strings[67], strings[14], new Object[] { getPrincipalInSession() });
  }
  
  private boolean staticPasswordChanged(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2)
  {
    return !equalsNullSafe(paramAMPrincipal1.getStaticPassword(), paramAMPrincipal2.getStaticPassword());
  }
  
  private boolean defaultShellChanged(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2)
  {
    return !equalsNullSafe(paramAMPrincipal1.getDefaultShell(), paramAMPrincipal2.getDefaultShell());
  }
  
  private boolean aliasesChanged(AMPrincipal paramAMPrincipal1, AMPrincipal paramAMPrincipal2)
  {
    return !equalsNullSafe(paramAMPrincipal1.getPrincipalAliases(), paramAMPrincipal2.getPrincipalAliases());
  }
  
  public void clearBadPasscodes(AMPrincipalDTO paramAMPrincipalDTO)
    throws GUID.UnknownGUIDTypeException, UnexpectedDataStoreException, com.rsa.common.ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, DuplicateDataException, InvalidArgumentException
  {
    checkClearAccess(paramAMPrincipalDTO);
    
    String str = paramAMPrincipalDTO.getGuid();
    
    TokenResetAction localTokenResetAction = new TokenResetAction(this, str);
    try
    {
      SecurityContext.doAs(SecurityContext.getSystemSubject(), localTokenResetAction);
    }
    catch (DataNotFoundException localDataNotFoundException)
    {
      return;
    }
    catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
    {
      throw localInsufficientPrivilegeException;
    }
    catch (GUID.UnknownGUIDTypeException localUnknownGUIDTypeException)
    {
      throw localUnknownGUIDTypeException;
    }
    catch (UnexpectedDataStoreException localUnexpectedDataStoreException)
    {
      throw localUnexpectedDataStoreException;
    }
    catch (ObjectInUseException localObjectInUseException)
    {
      throw localObjectInUseException;
    }
    catch (DuplicateDataException localDuplicateDataException)
    {
      throw localDuplicateDataException;
    }
    catch (InvalidArgumentException localInvalidArgumentException)
    {
      throw localInvalidArgumentException;
    }
    catch (Exception localException)
    {
      throw new InvalidArgumentException(strings[45], strings[44], str);
    }
  }
  
  public int calculateBadPasscodes(GUID paramGUID)
    throws GUID.UnknownGUIDTypeException, InsufficientPrivilegeException, DataNotFoundException
  {
    int i = 0;
    Token[] arrayOfToken = this.tokenAdministration.lookupPrincipal(paramGUID);
    for (int j = 0; j < arrayOfToken.length; j++)
    {
      int k = arrayOfToken[j].getBadTokenCodeCount();
      if (k > i) {
        i = k;
      }
    }
    return i;
  }
  
  public void updateAMPrincipalEmergencyAccessInfo(AMPrincipalEmergencyAccessDTO paramAMPrincipalEmergencyAccessDTO)
    throws UnexpectedDataStoreException, com.rsa.common.ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, DuplicateDataException, InvalidArgumentException, InvalidConfigurationException
  {
    Principal localPrincipal = null;
    GUID localGUID = null;
    AMPrincipal localAMPrincipal1 = null;
    AMPrincipal localAMPrincipal2 = null;
    OfflineAuthnPolicy localOfflineAuthnPolicy = null;
    try
    {
      localPrincipal = this.principalAdministration.lookup(GUID.parse(paramAMPrincipalEmergencyAccessDTO.getId()));
      localGUID = localPrincipal.getSecurityDomain();
      localAMPrincipal1 = lookup(localPrincipal.getGuid());
      localAMPrincipal2 = Converter.cloneForUpdate(localAMPrincipal1);
      localOfflineAuthnPolicy = this.policyCache.lookupOfflineAuthnPolicy(localGUID);
    }
    catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
    {
      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, strings[16]);
      }
      throw new InsufficientPrivilegeException(strings[38], strings[14], new Object[] { getPrincipalInSession() });
    }
    catch (SystemException localSystemException)
    {
      traceLog.log(Level.ERROR, strings[11] + localGUID);
      throw localSystemException;
    }
    catch (GUID.UnknownGUIDTypeException localUnknownGUIDTypeException)
    {
      traceLog.log(Level.ERROR, strings[37] + paramAMPrincipalEmergencyAccessDTO.getId());
      throw new InvalidArgumentException("", strings[12]);
    }
    if ((!localOfflineAuthnPolicy.isOfflineAuthAllowed()) || (!localOfflineAuthnPolicy.isEmergencyAccessPasscodeAllowed())) {
      return;
    }
    try
    {
      checkAttributeAccess(localAMPrincipal1, strings[36], localPrincipal);
    }
    catch (InsufficientPrivilegeException localInsufficientPrivilegeException2)
    {
      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, strings[16]);
      }
      throw new InsufficientPrivilegeException(strings[38], strings[39], new Object[] { getPrincipalInSession() });
    }
    localAMPrincipal1.setEacExpiresOn(paramAMPrincipalEmergencyAccessDTO.getEacExpiresOn());
    localAMPrincipal1.setDownloadNewEaPasscode(paramAMPrincipalEmergencyAccessDTO.isDownloadNewEaPasscode());
    
    update(localAMPrincipal1, localAMPrincipal2);
  }
  
  public AMPrincipalEmergencyAccessDTO lookupAMPrincipalEmergencyAccessInfoProxy(GUID paramGUID)
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException
  {
    Principal localPrincipal = this.principalAdministration.lookup(paramGUID);
    
    OfflineAuthnPolicy localOfflineAuthnPolicy = getOfflineAuthnPolicy(localPrincipal);
    AMPrincipal localAMPrincipal = lookupPrincipalOrFail(paramGUID);
    checkAttributeAccess(localAMPrincipal, strings[0], localPrincipal);
    
    AMPrincipalEmergencyAccessDTO localAMPrincipalEmergencyAccessDTO = new AMPrincipalEmergencyAccessDTO();
    if (localOfflineAuthnPolicy.isOfflineAuthAllowed())
    {
      localAMPrincipalEmergencyAccessDTO.setId(paramGUID.getTypedGuid());
      localAMPrincipalEmergencyAccessDTO.setEapcAllowed(localOfflineAuthnPolicy.isEmergencyAccessPasscodeAllowed());
      if (localAMPrincipal.getEacExpiresOn() == null) {
        localAMPrincipalEmergencyAccessDTO.setValidDownloadedData(false);
      } else if (new Date().compareTo(localAMPrincipal.getEacExpiresOn()) <= 0) {
        localAMPrincipalEmergencyAccessDTO.setValidDownloadedData(true);
      } else if ((localAMPrincipal.getEmergencyAccessPasscode() == "") || (localAMPrincipal.getEmergencyAccessPasscode() == null) || (localAMPrincipal.getEacExpiresOn() == null)) {
        localAMPrincipalEmergencyAccessDTO.setValidDownloadedData(false);
      } else {
        localAMPrincipalEmergencyAccessDTO.setValidDownloadedData(false);
      }
      localAMPrincipalEmergencyAccessDTO.setDownloadNewEaPasscode(localAMPrincipal.isDownloadNewEaPasscode());
      localAMPrincipalEmergencyAccessDTO.setEmergencyAccessPasscode(localAMPrincipal.getEmergencyAccessPasscode());
      localAMPrincipalEmergencyAccessDTO.setEacExpiresOn(localAMPrincipal.getEacExpiresOn());
    }
    else
    {
      localAMPrincipalEmergencyAccessDTO.setId(paramGUID.getTypedGuid());
      localAMPrincipalEmergencyAccessDTO.setEapcAllowed(false);
      
      localAMPrincipalEmergencyAccessDTO.setEmergencyAccessPasscode("");
      
      localAMPrincipalEmergencyAccessDTO.setValidDownloadedData(false);
      
      localAMPrincipalEmergencyAccessDTO.setEacExpiresOn(null);
    }
    auditLog.logAdminEvent(AMAdminActionKey.READ_AM_PRINCIPAL_EMERGENCY_ACCESS_INFO, localPrincipal.getDomainObjectDetails(), new String[0]);
    
    return localAMPrincipalEmergencyAccessDTO;
  }
  
  private AMPrincipal lookupPrincipalOrFail(GUID paramGUID)
    throws InsufficientPrivilegeException, InvalidArgumentException
  {
    AMPrincipal localAMPrincipal = null;
    if ((paramGUID instanceof IMSGUID)) {
      try
      {
        localAMPrincipal = lookup(paramGUID);
      }
      catch (DataNotFoundException localDataNotFoundException) {}
    }
    if (localAMPrincipal == null) {
      throw new InvalidArgumentException(strings[27], strings[26], paramGUID.getId());
    }
    return localAMPrincipal;
  }
  
  private OfflineAuthnPolicy getOfflineAuthnPolicy(Principal paramPrincipal)
  {
    GUID localGUID = paramPrincipal.getSecurityDomain();
    OfflineAuthnPolicy localOfflineAuthnPolicy = null;
    try
    {
      localOfflineAuthnPolicy = this.policyCache.lookupOfflineAuthnPolicy(localGUID);
    }
    catch (SystemException localSystemException)
    {
      traceLog.log(Level.ERROR, strings[11] + localGUID);
      throw localSystemException;
    }
    return localOfflineAuthnPolicy;
  }
  
  protected void recordPasscodeHistory(GUID paramGUID, String paramString)
  {
    if ((!$assertionsOff) && (paramGUID == null)) {
      throw new AssertionError(strings[4]);
    }
    if ((!$assertionsOff) && (paramString == null) && (paramString.equals(""))) {
      throw new AssertionError(strings[5]);
    }
    Principal localPrincipal = null;
    try
    {
      localPrincipal = (Principal)SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrincipalLookupAction(this, paramGUID));
      
      RuntimeProtectedSecretPolicy localRuntimeProtectedSecretPolicy = this.policyCache.locateTokenPolicyBySecurityDomain(localPrincipal.getSecurityDomain()).getRuntimeFixedPasscodePolicy();
      
      this.principalHistory.addPinRecordForToken(paramGUID, paramString, localRuntimeProtectedSecretPolicy.getRequiredHistorySize());
    }
    catch (Exception localException)
    {
      if (traceLog.isEnabled(Level.VERBOSE)) {
        traceLog.log(Level.VERBOSE, strings[6] + localPrincipal.getUserID() + strings[3] + localException.getMessage());
      }
    }
  }
  
  private void checkClearAccess(AMPrincipalDTO paramAMPrincipalDTO)
    throws InsufficientPrivilegeException, DataNotFoundException, GUID.UnknownGUIDTypeException
  {
    String str = strings[69];
    ResourceData localResourceData = new ResourceData();
    localResourceData.setAdminResource(strings[68]);
    
    Principal localPrincipal = this.principalAdministration.lookup(GUID.parse(paramAMPrincipalDTO.getGuid()));
    
    localResourceData.setSecurityDomain(localPrincipal.getSecurityDomain());
    localResourceData.setIdentitySource(localPrincipal.getIdentitySource());
    if (!this.adminAuthorization.checkAccess(str, localResourceData))
    {
      auditLog.logAdminEvent(AMAdminActionKey.CLEARBADPASSCODES, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, localPrincipal.getDomainObjectDetails(), null, new String[0]);
      
      throw new InsufficientPrivilegeException(strings[38], strings[14], new Object[] { getPrincipalInSession() });
    }
  }
  
  private boolean equalsNullSafe(Object paramObject1, Object paramObject2)
  {
    if (paramObject1 == null) {
      return paramObject2 == null;
    }
    return paramObject1.equals(paramObject2);
  }
  
  private boolean hasAccess(String paramString1, String paramString2, GUID paramGUID)
  {
    ResourceData localResourceData = new ResourceData(paramString2, paramGUID);
    
    return this.adminAuthorization.checkAccess(paramString1, localResourceData);
  }
  
  private void checkAttributeAccess(AMPrincipal paramAMPrincipal, String paramString, Principal paramPrincipal)
    throws InsufficientPrivilegeException
  {
    GUID localGUID = paramPrincipal.getSecurityDomain();
    if (paramAMPrincipal.getStaticPassword() != null) {
      requireAccess(paramString, strings[10], localGUID);
    }
    if (paramAMPrincipal.getDefaultShell() != null) {
      requireAccess(paramString, strings[25], localGUID);
    }
    if ((paramAMPrincipal.getPrincipalAliases() != null) && (paramAMPrincipal.getPrincipalAliases().size() > 0)) {
      requireAccess(paramString, strings[2], localGUID);
    }
  }
  
  private void requireAccess(String paramString1, String paramString2, GUID paramGUID)
    throws InsufficientPrivilegeException
  {
    if (!hasAccess(paramString1, paramString2, paramGUID)) {
      throw new InsufficientPrivilegeException(strings[46] + paramString1 + " " + paramString2, strings[14], new Object[] { getPrincipalInSession() });
    }
  }
  
  private String getPrincipalInSession()
  {
    return SecurityContext.getCurrentPrincipal().getName();
  }
  
  public void setAccess(AMPrincipalAccess paramAMPrincipalAccess)
  {
    this.principalAccess = paramAMPrincipalAccess;
  }
  
  public void setConfigurationBuilder(ConfigurationBuilder paramConfigurationBuilder)
  {
    this.configurationBuilder = paramConfigurationBuilder;
  }
  
  public void setConfigurationService(ConfigurationService paramConfigurationService)
  {
    this.configurationService = paramConfigurationService;
  }
  
  public void setAdminAuthorization(Authorization paramAuthorization)
  {
    this.adminAuthorization = paramAuthorization;
  }
  
  public void setPrincipalAuthenticatorHelper(PrincipalAuthenticatorHelper paramPrincipalAuthenticatorHelper)
  {
    this.principalAuthenticatorHelper = paramPrincipalAuthenticatorHelper;
  }
  
  public void setAuthCache(PolicyCache paramPolicyCache)
  {
    this.policyCache = paramPolicyCache;
  }
  
  public void setPolicyEval(PrincipalSecretPolicyEvaluator paramPrincipalSecretPolicyEvaluator)
  {
    this.policyEvaluator = paramPrincipalSecretPolicyEvaluator;
  }
  
  public void setPrincipalAdmin(PrincipalAdministration paramPrincipalAdministration)
  {
    this.principalAdministration = paramPrincipalAdministration;
  }
  
  public void setGroupAdmin(GroupAdministration paramGroupAdministration)
  {
    this.groupAdministration = paramGroupAdministration;
  }
  
  public void setTokenAdmin(TokenAdministration paramTokenAdministration)
  {
    this.tokenAdministration = paramTokenAdministration;
  }
  
  public void setTokenAccess(TokenAccess paramTokenAccess)
  {
    this.tokenAccess = paramTokenAccess;
  }
  
  public void setAmPrincipalAliasAccess(AMPrincipalAliasAccess paramAMPrincipalAliasAccess)
  {
    this.amPrincipalAliasAccess = paramAMPrincipalAliasAccess;
  }
  
  public void setPrincipalHist(TokenPolicyHistory paramTokenPolicyHistory)
  {
    this.principalHistory = paramTokenPolicyHistory;
  }
  
  public void setUserLimitEnforcer(LicenseUserLimitChecker paramLicenseUserLimitChecker)
  {
    this.userLimitEnforcer = paramLicenseUserLimitChecker;
  }
  
  public void setRadiusHelper(PrincipalSyncHelper paramPrincipalSyncHelper)
  {
    this.radiusHelper = paramPrincipalSyncHelper;
  }
  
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
    char[] arrayOfChar1 = paramArrayOfChar;
    char[] arrayOfChar2;
    int j = (arrayOfChar2 = paramArrayOfChar).length;
    for (int i = 0; i < j; i++)
    {
      int k = arrayOfChar2[i];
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
    return new String(arrayOfChar1).intern();
  }
  
  private static String[] strings = new String[73];
  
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
