/*
 * Manages token types and soft token device types. The add, delete and import methods each call
 * requireSystemOrSuperAdmin, then change data through the injected access objects. Only after that
 * succeeds do they write an admin audit event that names the current principal. The lookup methods
 * pass straight to the access objects and make no privilege check of their own. Import parses an
 * XML device definition and rejects it if a matching device type already exists. Otherwise it
 * stamps the attribute definitions with the caller's security domain, then stores the attribute
 * category before the device type.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategoryAccess;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceTypeAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenTypeAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Collection;

import org.xml.sax.InputSource;

public class TokenTypeAdministrationImpl extends AdministrationBase implements TokenTypesAdministration {

  /**
   * Set by setTokenTypeAccess and null until then. Each token type method dereferences it without
   * a null check.
   */
  private TokenTypeAccess tokenTypeAccess = null;

  private SoftTokenDeviceTypeAccess softTokenDeviceTypeAccess = null;

  /**
   * Only the import path uses this, to store the device's attribute category.
   */
  private AttributeCategoryAccess attributeCategoryAccess = null;

  /**
   * Decoded texts used by index: 0 and 1 build the privilege error, and 2 is compared with the
   * action in authorizeWithPrincipal. 3 and 4 are admin resource names, 5 goes to
   * requireSystemOrSuperAdmin on add and import, and 6 on delete. 7 to 9 build null-id errors, 10
   * and 11 the duplicate error, 12 is the import encoding, and 13 and 14 build the security domain
   * error.
   */
  private static String[] strings = new String[]{decodeToString(toXorChars("")),
      decodeToString(toXorChars("")), decodeToString(toXorChars("")),
      decodeToString(toXorChars("")), decodeToString(toXorChars("")), decodeToString(toXorChars("")),
      decodeToString(toXorChars("")), decodeToString(toXorChars("")),
      decodeToString(toXorChars("")), decodeToString(toXorChars("")),
      decodeToString(toXorChars("")),
      decodeToString(toXorChars("")),
      decodeToString(toXorChars("")), decodeToString(toXorChars("")),
      decodeToString(toXorChars(""))};

  /**
   * Static and shared by all instances. getAuditLogger hands it to the base class.
   */
  protected static AuditLog auditLog = AuditLogFactory.getLog(decodeToString(toXorChars("")));

  private static TraceLog traceLog = TraceLog.getTraceLogger(decodeToString(toXorChars("")));

  public GUID addTokenType(TokenType tokenType) throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException
  {
    // The privilege check comes first, so a refused caller causes no stamping, storing or success
    // audit.
    requireSystemOrSuperAdmin(TokenTypeAdministrationImpl.strings[5], null, null, AMDomainObjectType.AM_TOKEN_TYPES,
        AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT);

    AttributeCategory attrCat = tokenType.getAttrCategory();
    // The token type must carry an attribute category. Its definitions get last-updated stamps
    // before the add stores them.
    setAttrDefinitionsLastUpdate(attrCat.getAttrDefinitions());

    GUID theGuid = null;
    theGuid = tokenTypeAccess.add(tokenType);

    // Reached only if the add returns normally. An exception from the add skips the audit.
    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT, tokenType
        .getSimpleDomainObjectDetails(), new String[] { SecurityContext.getCurrentPrincipal().getName() });

    return theGuid;
  }

  public GUID addSoftTokenDeviceType(SoftTokenDeviceType softTokenDeviceType) throws InsufficientPrivilegeException,
      InvalidArgumentException, DuplicateDataException {
    requireSystemOrSuperAdmin(TokenTypeAdministrationImpl.strings[5], null, null, AMDomainObjectType.AM_SW_TOKEN_DEVICE_TYPES,
        AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT);
    
    AttributeCategory attrCat = softTokenDeviceType.getAttrCategory();
    Collection<AttributeDefinition> attrDefinitions = attrCat.getAttrDefinitions();
    setAttrDefinitionsLastUpdate(attrDefinitions);
    GUID theGUID = softTokenDeviceTypeAccess.add(softTokenDeviceType);

    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT, softTokenDeviceType
        .getSimpleDomainObjectDetails(), new String[] { SecurityContext.getCurrentPrincipal().getName() });

    return theGUID;
  }

  public TokenType[] getAllTokenTypes() throws InsufficientPrivilegeException, DataNotFoundException
  {
    // Copies the returned collection into a typed array. An empty collection gives an empty array.
    return (TokenType[])tokenTypeAccess.getAllTokenTypes().toArray(new TokenType[0]);
  }

  public SoftTokenDeviceType[] getAllSoftTokenDeviceTypes() throws InsufficientPrivilegeException, DataNotFoundException {
    return (SoftTokenDeviceType[])softTokenDeviceTypeAccess.getAllSoftTokenDeviceTypes().toArray(new SoftTokenDeviceType[0]);
  }

  public TokenType lookupTokenType(GUID id) throws InsufficientPrivilegeException, DataNotFoundException {
    return tokenTypeAccess.getByGuid(id);
  }

  public SoftTokenDeviceType lookupSoftTokenDeviceType(GUID id) throws InsufficientPrivilegeException, DataNotFoundException {
    return softTokenDeviceTypeAccess.getByGuid(id);
  }

  public TokenType lookupTokenTypeByLabelKey(String labelKey) throws InsufficientPrivilegeException, DataNotFoundException {
    return tokenTypeAccess.lookupByName2(labelKey);
  }

  public TokenType lookupTokenTypeByTypeNumber(int tokenTypeNumber) throws InsufficientPrivilegeException, DataNotFoundException
  {
    return tokenTypeAccess.findByTypeNumber(tokenTypeNumber);
  }

  /**
   * The label key and version go to findByNameAndVendor, which is the first pair the import
   * duplicate check tries.
   */
  public SoftTokenDeviceType lookupDeviceTypeByLabelKeyAndVersion(String labelKey, String version) throws InsufficientPrivilegeException, DataNotFoundException {
    return softTokenDeviceTypeAccess.findByNameAndVendor(labelKey, version);
  }

  /**
   * The family key and version go to findByNameAndVersion, which is the second check the import
   * makes.
   */
  public SoftTokenDeviceType lookupDeviceTypeByFamilyKeyAndVersion(String familyKey, String version) throws InsufficientPrivilegeException, DataNotFoundException {
    return softTokenDeviceTypeAccess.findByNameAndVersion(familyKey, version);
  }

  public void deleteTokenType(GUID id) throws DataNotFoundException, UnexpectedDataStoreException, ObjectInUseException, InsufficientPrivilegeException, ConcurrentUpdateException, InvalidArgumentException, DuplicateDataException
  {
    // A null id is rejected before any data access or privilege check.
    if (id == null)
      throw new InvalidArgumentException(TokenTypeAdministrationImpl.strings[8], TokenTypeAdministrationImpl.strings[7]);
    // The stored object is loaded before the privilege check, so an unknown id raises
    // DataNotFoundException whatever the caller's rights. The loaded object is the one deleted and
    // audited.
    TokenType myType = tokenTypeAccess.getByGuid(id);

    requireSystemOrSuperAdmin(TokenTypeAdministrationImpl.strings[6], null, null, AMDomainObjectType.AM_TOKEN_TYPES, AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT);

    tokenTypeAccess.delete(myType);

    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT, myType
        .getSimpleDomainObjectDetails(), new String[] { SecurityContext.getCurrentPrincipal().getName() });
  }

  public void deleteSoftTokenDeviceType(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, UnexpectedDataStoreException, ObjectInUseException, ConcurrentUpdateException, InvalidArgumentException, DuplicateDataException {
    if (id == null) {
      throw new InvalidArgumentException(TokenTypeAdministrationImpl.strings[9], TokenTypeAdministrationImpl.strings[7]);
    }
    // Same order as deleteTokenType: load, check privilege, delete, audit.
    SoftTokenDeviceType myType = softTokenDeviceTypeAccess.getByGuid(id);

    requireSystemOrSuperAdmin(TokenTypeAdministrationImpl.strings[6], null, null, AMDomainObjectType.AM_SW_TOKEN_DEVICE_TYPES, AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT);

    softTokenDeviceTypeAccess.delete(myType);

    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT, myType
        .getSimpleDomainObjectDetails(), new String[] { SecurityContext.getCurrentPrincipal().getName() });
  }

  public void importSoftTokenDeviceDefinition(String deviceDefinition)
      throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException, ObjectInUseException {
    requireSystemOrSuperAdmin(TokenTypeAdministrationImpl.strings[5], null, null, AMDomainObjectType.AM_SW_TOKEN_DEVICE_TYPES, AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT);
    
    // The definition text is read through a character stream, wrapped in a SAX input source for
    // the parser.
    StringReader reader = new StringReader(deviceDefinition);
    InputSource input = new InputSource(reader);
    input.setEncoding(TokenTypeAdministrationImpl.strings[12]);
    SoftTokenDeviceType importedDeviceType = SoftTokenDeviceTypeParser.parseDeviceType(input);

    // Starts true and becomes false only when both lookups below throw DataNotFoundException;
    // other exceptions propagate. For example, a definition whose label key and version match
    // nothing still counts as existing if its family key and version match a stored type.
    boolean deviceTypeExists = true;
    try {
      softTokenDeviceTypeAccess.findByNameAndVendor(importedDeviceType.getLabelKey(), importedDeviceType.getVersion());
    }
    catch (DataNotFoundException dnfe1)
    {
      try {
        softTokenDeviceTypeAccess.findByNameAndVersion(importedDeviceType.getFamilyKey(), importedDeviceType.getVersion());
      }
      catch (DataNotFoundException dnfe2)
      {
        deviceTypeExists = false;
      }
    }
    if (!deviceTypeExists) {
      // Null when no principal is in the context, in which case each definition gets a null
      // security domain id.
      GUID securityDomainId = getSecurityDomainGuid();
      
      AttributeCategory attrCat = importedDeviceType.getAttrCategory();

      Collection<AttributeDefinition> attrDefinitions = attrCat.getAttrDefinitions();
      for (AttributeDefinition attributeDefinition : attrDefinitions) { attributeDefinition.setSecurityDomainId(securityDomainId); }
     
      // The category is stored first, then reloaded by its new GUID, so the device type is saved
      // with the stored category. If the reload finds nothing, the category that was not reloaded
      // stays attached.
      GUID theSecurityGUID = attributeCategoryAccess.add(attrCat);
      try {
        attrCat = attributeCategoryAccess.getByGuid(theSecurityGUID);
        importedDeviceType.setAttrCategory(attrCat);
      }
      catch (DataNotFoundException e) {}
    

      softTokenDeviceTypeAccess.add(importedDeviceType);

      auditLog.logAdminEvent(AMAdminActionKey.IMPORT_SOFT_TOKEN_DEVICE_TYPE, importedDeviceType
          .getSimpleDomainObjectDetails(), new String[] { SecurityContext.getCurrentPrincipal().getName() });
    }
    else {
      // Reached when either lookup found a stored device type. Nothing has been stored at this
      // point.
      throw new DuplicateDataException(TokenTypeAdministrationImpl.strings[11], TokenTypeAdministrationImpl.strings[10]);
    }
  }

  private void setAttrDefinitionsLastUpdate(Collection<AttributeDefinition> attrDefinitions) {
    // A null or empty collection returns at once, without reading the session principal.
    if ((attrDefinitions == null) || (attrDefinitions.size() <= 0))
    {
      return;
    }
    // Each definition gets the current principal's name and its own time reading, so stamps within
    // one call can differ slightly.
    for (AttributeDefinition attrDef : attrDefinitions) {
      attrDef.setLastUpdatedBy(getPrincipalInSession());
      attrDef.setLastUpdatedOn(Calendar.getInstance().getTime());
    }
  }

  @Override
  public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration)
  {
    // Assigns the field inherited from the base class, which getSecurityDomainGuid uses.
    this.securityDomainAdministration = securityDomainAdministration;
  }

  private void authorize(String action, GUID securityDomain, DomainObjectDetails deviceTypeDetails)
  throws InsufficientPrivilegeException
{
  authorizeWithPrincipal(action, securityDomain, null, deviceTypeDetails);
}

  /**
   * Builds an admin resource for the given security domain. When the action equals strings[2], a
   * second resource is added, scoped to the principal's security domain and identity source. The
   * principal must therefore be non-null for that action. Both resources go to a single access
   * check.
   */
  private void authorizeWithPrincipal(String action, GUID securityDomain, Principal p, DomainObjectDetails deviceTypeDetails) throws InsufficientPrivilegeException
  {
    ResourceData resource = new ResourceData();
    resource.setAdminResource(TokenTypeAdministrationImpl.strings[3]);
    resource.setSecurityDomain(securityDomain);

    ResourceData[] resources = null;
    if (action.compareTo(TokenTypeAdministrationImpl.strings[2]) == 0)
    {
      resources = new ResourceData[2];
      resources[0] = resource;
      ResourceData secondResource = new ResourceData();
      secondResource.setAdminResource(TokenTypeAdministrationImpl.strings[4]);
      secondResource.setSecurityDomain(p.getSecurityDomain());
      secondResource.setIdentitySource(p.getIdentitySource());

      resources[1] = secondResource;
    }
    else
    {
      resources = new ResourceData[1];
      resources[0] = resource;
    }
    checkAccess(action, resources, deviceTypeDetails);
  }

  private void checkAccess(String action, ResourceData[] resources, DomainObjectDetails deviceTypeDetails)
  throws InsufficientPrivilegeException
{
  // On denial, the failure is audited with the insufficient-privilege reason before the exception
  // is thrown, so each refusal is recorded.
  if (!authorization.checkAccess(action, resources))
  {
    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKENTYPES_MANAGEMENT, Result.FAIL, ReasonKey.INSUFFICIENT_PRIVILEGE, deviceTypeDetails, null, new String[] { getPrincipalInSession() });

    throw new InsufficientPrivilegeException(TokenTypeAdministrationImpl.strings[1], TokenTypeAdministrationImpl.strings[0], new Object[] { getPrincipalInSession() });
  }
}

  @Override
  public String getPrincipalInSession()
  {
    return SecurityContext.getCurrentPrincipal().getName();
  }

  /**
   * Returns the current principal's security domain GUID once that domain has been confirmed by
   * lookup. Returns null when no principal is in the context.
   */
  protected GUID getSecurityDomainGuid() throws InvalidArgumentException
  {
    GUID securityDomainGuid = null;

    Principal principal = getPrincipalFromContext();

    if (principal != null)
    {
      boolean isInvalidSecurityDomainId = false;
      try
      {
        // The lookup result is discarded and serves only as an existence check. Any exception it
        // throws becomes an InvalidArgumentException that carries the domain id.
        securityDomainAdministration.trustedLookup(principal
            .getSecurityDomain());
      }
      catch (Exception param) {
        isInvalidSecurityDomainId = true;
      }

      if (isInvalidSecurityDomainId) {
        throw new InvalidArgumentException(TokenTypeAdministrationImpl.strings[14], TokenTypeAdministrationImpl.strings[13], new Object[] { principal.getSecurityDomain() });
      }

      securityDomainGuid = principal.getSecurityDomain();
    }

    return securityDomainGuid;
  }

  @Override
  protected String getAdminResource()
  {
    // Gives the base class no admin resource.
    return null;
  }

  @Override
  protected AuditLog getAuditLogger()
  {
    return auditLog;
  }

  public void setTokenTypeAccess(TokenTypeAccess tokenTypeAccess)
  {
    this.tokenTypeAccess = tokenTypeAccess;
  }

  public void setSoftTokenDeviceTypeAccess(SoftTokenDeviceTypeAccess softTokenDeviceTypeAccess)
  {
    this.softTokenDeviceTypeAccess = softTokenDeviceTypeAccess;
  }

  public void setAttributeCategoryAccess(AttributeCategoryAccess attributeCategoryAccess)
  {
    this.attributeCategoryAccess = attributeCategoryAccess;
  }

  /**
   * Flips a one-character input with a fixed XOR. Empty or longer inputs pass through unchanged.
   */
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x17;
    return chars;
  }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String decodeToString(char[] chars)
  {
    // Each character is XORed in place with a key that repeats every five positions, so positions
    // 0 and 5 share one key. Interning makes equal results share one instance.
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 116; break;
        case 1: key = 55; break;
        case 2: key = 57; break;
        case 3: key = 18; break;
        default: key = 23; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
