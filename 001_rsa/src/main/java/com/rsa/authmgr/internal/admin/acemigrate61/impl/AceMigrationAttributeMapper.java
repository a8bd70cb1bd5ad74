/*
 * Builds the attribute mappings that a migration needs for each identity source, and creates or
 * updates the attribute definitions behind them. loadAttributeMappings is the entry point. For
 * each sync job named in fieldNameMap it matches an identity source and seeds a mapping set from
 * that source's principal mappings. It then adds channel mappings and runs mapSourceAttribute for
 * the four key/data pairs, and finally stores the GUID-to-mappings map on the MigrationContext.
 * Both administration services must be injected through the setters before any lookup runs, and
 * static helpers test names against the special-name list and prefix such names with a localized
 * label.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.AttributeMigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceSyncJobDetails;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AttributeMapping;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.AttributeDefinitionAdministration;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class AceMigrationAttributeMapper
  implements AttributeMigrationHelper
{
  /**
   * Injected through setImsAttributeDefinitionAdministration and used to add, update and list
   * attribute definitions, so it must be set before loadAttributeMappings or any finder runs.
   */
  private AttributeDefinitionAdministration attributeDefinitionAdmin = null;
  /**
   * Injected through setIdentitySourceAdministration; it supplies the identity source list, the
   * physical attribute check and the LDAP multi-valued query.
   */
  private IdentitySourceAdministration identitySourceAdmin;
  /**
   * Filled by the static block at the end of the class and read afterwards only by
   * isSpecialAttribute.
   */
  private static final Collection<String> specialAttributeNames = new ArrayList<String>();
  /**
   * Message fragments and lookup arguments that the methods below use by index; they are built
   * once at class initialization.
   */
  private static String[] strings = { decode(toXorChars("")), decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")), decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")), decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")) };
  
  /**
   * Must be called before loadAttributeMappings, findIdentitySources or isMultiValued, since each
   * of them dereferences this service.
   */
  public void setIdentitySourceAdministration(IdentitySourceAdministration identitySourceAdministration)
  {
    this.identitySourceAdmin = identitySourceAdministration;
  }
  
  /**
   * Returns the name unchanged unless it is special; a special name gets the text from bundle
   * strings[0], key strings[1], in the default locale, prepended to it. A missing bundle or key
   * raises MissingResourceException.
   */
  public static String localizeName(String name)
  {
    String localizedName = name;
    if (isSpecialAttribute(name)) {
      localizedName = ResourceBundle.getBundle(strings[0], Locale.getDefault()).getString(strings[1]) + localizedName;
    }
    return localizedName;
  }
  
  /**
   * Case-insensitive linear scan that stops at the first hit; a null name throws
   * NullPointerException because equalsIgnoreCase is called on it.
   */
  public static boolean isSpecialAttribute(String name)
  {
    boolean special = false;
    Iterator iterator = specialAttributeNames.iterator();
    while (iterator.hasNext())
    {
      String specialName = (String)iterator.next();
      if (name.equalsIgnoreCase(specialName))
      {
        special = true;
        break;
      }
    }
    return special;
  }
  
  /**
   * Maps one sync-job key/data pair: logicalName is the job's key and physicalName is the source
   * attribute. The steps run in a fixed order. First it reuses a mapping that addPrincipalMappings
   * already placed in mappings, then records a system mapping for supported names, then verifies
   * the attribute exists on an external source, and finally, unless a principal mapping matched or
   * this is a dry run, creates the definition and adds a new mapping. Example: a non-system
   * external source with physicalName dept absent from its principal mappings passes the check,
   * gets a definition registered under its own GUID and the system source GUID, and the new
   * mapping lands in both sets.
   */
  private void mapSourceAttribute(MigrationContext context, String logicalName, String physicalName, Set<AttributeMapping> mappings, Set<AttributeMapping> systemMappings, Map<String, String> principalMappings, IdentitySource identitySource)
  {
    // StringUtils.isEmpty is true for both null and the empty string, so an unset data field in
    // the sync job is skipped entirely.
    if (StringUtils.isEmpty(physicalName)) {
      return;
    }
    GUID attributeId = null;
    int alreadyMapped = 0;
    AttributeMapping mapping = null;
    Iterator entryIterator = principalMappings.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      if ((physicalName != null) && (physicalName.equals(entry.getValue())))
      {
        // only the first principal mapping with this physical name is considered
        Iterator mappingIterator = mappings.iterator();
        while (mappingIterator.hasNext())
        {
          AttributeMapping candidate = (AttributeMapping)mappingIterator.next();
          // On a match, the existing mapping's ace logical name is set to the job key, so
          // findPrincipalAttribute can later find it under that key. If the principal mapping has
          // no counterpart in mappings, alreadyMapped stays 0 and a definition is still created
          // below.
          if (candidate.getPhysicalName().equals((String)entry.getValue()))
          {
            mapping = candidate;
            alreadyMapped = 1;
            if (traceLog.isEnabled(Level.INFO)) {
              traceLog.log(Level.INFO, strings[18] + mapping.getPhysicalName() + strings[15] + mapping.getLogicalName() + strings[22] + identitySource.getName());
            }
            mapping.setAceLogicalName(logicalName);
            mappings.add(mapping);
            break;
          }
        }
        break;
      }
    }
    // Runs whether or not the attribute was already mapped. A supported name yields a system
    // mapping whose physical name is strings[5], even when physicalName matched strings[6].
    if (isSupportedAttribute(physicalName))
    {
      mapping = new AttributeMapping();
      mapping.setAceLogicalName(logicalName);
      mapping.setLogicalName(logicalName);
      mapping.setPhysicalName(strings[5]);
      systemMappings.add(mapping);
    }
    boolean physicalAttributeExists;
    // Internal sources skip this check. For external ones, a failing call or a negative answer
    // aborts with error key strings[21]. The check is not gated by the dry-run flag, so a dry run
    // still reports a missing attribute.
    if ((alreadyMapped == 0) && (!identitySource.isInternal()))
    {
      traceLog.log(Level.INFO, strings[19] + physicalName + strings[16] + identitySource.getName());
      physicalAttributeExists = false;
      String message = strings[13] + physicalName + strings[25] + identitySource.getName() + strings[23];
      try
      {
        physicalAttributeExists = this.identitySourceAdmin.checkPhysicalAttribute(identitySource.getGuid(), strings[7], physicalName);
      }
      catch (Exception e)
      {
        traceLog.log(Level.ERROR, message, e);
        throw new AceMigrationSystemException(message, strings[21], e, new Object[] { identitySource.getName(), physicalName });
      }
      if (!physicalAttributeExists)
      {
        traceLog.log(Level.ERROR, message);
        throw new AceMigrationSystemException(message, strings[21], identitySource.getName(), physicalName);
      }
    }
    // Only this block writes anything. The physical name is registered under the source GUID and,
    // when the source is not the system identity source, under the system source GUID too; in that
    // case the new mapping also goes into systemMappings below.
    if ((alreadyMapped == 0) && (!context.getMigationParams().isDryRun()))
    {
      int alsoForSystem = 0;
      Map physicalNames = new HashMap();
      physicalNames.put(identitySource.getGuid(), physicalName);
      if (!identitySource.getGuid().equals(context.getPreMigrationContext().getSystemISGUID()))
      {
        physicalNames.put(context.getPreMigrationContext().getSystemISGUID(), physicalName);
        alsoForSystem = 1;
      }
      try
      {
        // isMultiValued falls back to true when the LDAP query fails, so a lookup error yields a
        // multi-valued definition rather than an exception.
        boolean multiValued = isMultiValued(physicalName, identitySource.getGuid());
        traceLog.log(Level.INFO, strings[14] + physicalName + strings[12] + multiValued);
        AttributeDefinition attributeDefinition = createAttributeDefinition(logicalName, identitySource.getSecurityDomainGuid(), context, false, multiValued);
        attributeId = this.attributeDefinitionAdmin.add(attributeDefinition, physicalNames);
        context.appendHtmlOutput(attributeDefinition.getName());
      }
      catch (DuplicateDataException e)
      {
        try
        {
          // A definition with this name already exists in the security domain, so its GUID is
          // reused. physicalNames is widened with every identity source that already has a
          // definition of that name, so the update keeps them while adding this source. Exceptions
          // thrown from this handler go straight to the caller; the sibling catch below does not
          // catch them.
          AttributeDefinition existingDefinition = findAttributeDefinition(identitySource.getSecurityDomainGuid(), logicalName);
          attributeId = existingDefinition.getGuid();
          Collection identitySources = findIdentitySources(logicalName);
          Iterator sourceIterator = identitySources.iterator();
          while (sourceIterator.hasNext())
          {
            IdentitySource source = (IdentitySource)sourceIterator.next();
            physicalNames.put(source.getGuid(), physicalName);
          }
          this.attributeDefinitionAdmin.update(existingDefinition, physicalNames);
        }
        catch (InvalidArgumentException ex)
        {
          // InvalidArgumentException is reported with error key strings[24] plus the logical and
          // physical names; any other failure here, including DataNotFoundException from
          // findAttributeDefinition, uses strings[20] with no arguments.
          throw new AceMigrationSystemException(strings[17] + ex.getLocalizedMessage(), strings[24], ex, new Object[] { logicalName, physicalName });
        }
        catch (Exception ex)
        {
          traceLog.log(Level.FATAL, ex);
          throw new AceMigrationSystemException(strings[17] + ex.toString(), strings[20], ex, new Object[0]);
        }
      }
      catch (Exception e)
      {
        // Any other failure of the definition add is logged as fatal and rethrown as
        // AceMigrationSystemException.
        traceLog.log(Level.FATAL, e);
        throw new AceMigrationSystemException(strings[17] + e.toString(), strings[20], e, new Object[0]);
      }
      // Reached only after attributeId was assigned by the add or by the duplicate path, since
      // every other outcome throws. The job key serves as both the logical and the ace logical
      // name.
      AttributeMapping newMapping = new AttributeMapping();
      newMapping.setAceLogicalName(logicalName);
      newMapping.setLogicalName(logicalName);
      newMapping.setPhysicalName(physicalName);
      newMapping.setAttributeId(attributeId);
      mappings.add(newMapping);
      if (alsoForSystem != 0) {
        systemMappings.add(newMapping);
      }
    }
  }
  
  /**
   * Any exception from the LDAP query is logged as a warning and swallowed, so callers get true
   * instead of a failure.
   */
  public boolean isMultiValued(String name, GUID identitySourceGuid)
  {
    boolean multiValued = true;
    try
    {
      multiValued = this.identitySourceAdmin.isLDAPAttributeMultiValued(identitySourceGuid, name);
    }
    catch (Exception e)
    {
      String message = strings[3] + name + strings[2] + identitySourceGuid + strings[4] + e.getMessage();
      traceLog.log(Level.WARN, message, e);
    }
    return multiValued;
  }
  
  public AttributeDefinition findAttributeDefinition(GUID securityDomain, String name)
    throws DataNotFoundException
  {
    // Exact, case-sensitive scan where the first match wins. When nothing matches it logs an error
    // and throws DataNotFoundException.
    AttributeDefinition[] definitions = this.attributeDefinitionAdmin.trustedGetAttributesForSecurityDomain(securityDomain, false);
    for (AttributeDefinition attributeDefinition : definitions)
    {
      if (name.equals(attributeDefinition.getName())) {
        return attributeDefinition;
      }
    }
    traceLog.log(Level.ERROR, strings[9] + name);
    throw new DataNotFoundException(strings[9] + name, strings[8], name);
  }
  
  /**
   * Matches the principal mapping's key against the names of the source's definitions of object
   * type strings[7]. Returns null when the service returns null or nothing matches, so mappings
   * built from it may carry a null attribute id.
   */
  public GUID findAttributeDefinitionGuid(IdentitySource identitySource, Map.Entry<String, String> attributeMapping)
  {
    GUID attributeId = null;
    AttributeDefinition[] definitions = this.attributeDefinitionAdmin.trustedGetAttributesForIdentitySource(identitySource.getGuid(), strings[7], true);
    if (definitions != null) {
      for (int i = 0; i < definitions.length; i++) {
        if (definitions[i].getName().equals(attributeMapping.getKey()))
        {
          attributeId = definitions[i].getGuid();
          break;
        }
      }
    }
    return attributeId;
  }
  
  /**
   * Only builds the definition object: it is not exportable, not delegatable and not required, and
   * its notes hold the current date formatted from the context. The domain object type is
   * strings[7], the same value the finder methods pass when listing a source's definitions, so a
   * definition the caller adds is visible to them.
   */
  public AttributeDefinition createAttributeDefinition(String name, GUID securityDomain, MigrationContext context, boolean intrinsic, boolean multiValued)
  {
    AttributeDefinition attributeDefinition = new AttributeDefinition();
    attributeDefinition.setDataType('\u01f7');
    attributeDefinition.setDomainObjectType(strings[7]);
    attributeDefinition.setName(name);
    attributeDefinition.setSecurityDomain(securityDomain);
    attributeDefinition.setExportable(false);
    attributeDefinition.setDelegatable(false);
    attributeDefinition.setIntrinsic(intrinsic);
    attributeDefinition.setMultiValue(multiValued);
    attributeDefinition.setRequired(false);
    attributeDefinition.setLogicalType((byte)3);
    attributeDefinition.setNotes(MigrationHelper.formatCurrentDate(context));
    attributeDefinition.setCategory(strings[26]);
    return attributeDefinition;
  }
  
  public Collection<IdentitySource> findIdentitySources(String attributeName)
  {
    // Collects every identity source that has a definition named attributeName, compared
    // case-sensitively. A source is added once per matching definition; the duplicates collapse
    // when mapSourceAttribute puts each GUID into its map. An empty result throws
    // AceMigrationSystemException with error key strings[10].
    IdentitySource[] allSources = this.identitySourceAdmin.getIdentitySources();
    AttributeDefinition[] definitions = null;
    Collection identitySources = new ArrayList(0);
    for (IdentitySource identitySource : allSources)
    {
      definitions = this.attributeDefinitionAdmin.trustedGetAttributesForIdentitySource(identitySource.getGuid(), strings[7], true);
      if (definitions != null) {
        for (AttributeDefinition attributeDefinition : definitions) {
          if (attributeDefinition.getName().equals(attributeName)) {
            identitySources.add(identitySource);
          }
        }
      }
    }
    if (identitySources.size() == 0)
    {
      String message = strings[11] + attributeName;
      traceLog.log(Level.FATAL, message);
      throw new AceMigrationSystemException(message, strings[10], attributeName);
    }
    return identitySources;
  }
  
  public void setImsAttributeDefinitionAdministration(AttributeDefinitionAdministration attributeDefinitionAdministration)
  {
    this.attributeDefinitionAdmin = attributeDefinitionAdministration;
  }
  
  /**
   * fieldNameMap maps a sync job key to an identity source name, matched case-insensitively
   * against the source list. Each source is handled at most once. Its name is recorded before the
   * job lookup, so an entry with missing job details still blocks later entries naming the same
   * source. The result map is stored on the context even when empty.
   */
  public void loadAttributeMappings(MigrationContext context, Map<Integer, String> fieldNameMap)
  {
    IdentitySource[] allSources = this.identitySourceAdmin.getIdentitySources();
    ArrayList mappedSourceNames = new ArrayList();
    HashMap mappingsBySource = new HashMap();
    Iterator iterator = fieldNameMap.entrySet().iterator();
    AceSyncJobDetails syncJobDetails;
    Map principalMappings;
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      String sourceName = (String)entry.getValue();
      int jobKey = ((Integer)entry.getKey()).intValue();
      for (int i = 0; i < allSources.length; i++)
      {
        IdentitySource identitySource = allSources[i];
        if ((sourceName.equalsIgnoreCase(identitySource.getName())) && (!mappedSourceNames.contains(identitySource.getName())))
        {
          mappedSourceNames.add(identitySource.getName());
          syncJobDetails = (AceSyncJobDetails)context.getPreMigrationContext().getSyncJobParameters().get(jobKey);
          // An entry without job details leaves its source with no mapping set at all.
          if (syncJobDetails != null)
          {
            principalMappings = identitySource.getPrincipalMappings();
            HashSet sourceMappings = new HashSet();
            // Sets are keyed by source GUID. The system source set is created lazily and shared
            // across sources. When the current source is itself the system source, the get below
            // returns the set just stored, so both arguments refer to one set.
            mappingsBySource.put(identitySource.getGuid(), sourceMappings);
            Set systemMappings = (Set)mappingsBySource.get(context.getPreMigrationContext().getSystemISGUID());
            if (systemMappings == null)
            {
              systemMappings = new HashSet();
              mappingsBySource.put(context.getPreMigrationContext().getSystemISGUID(), systemMappings);
            }
            // Principal mappings go in first, because addChannelMapping and mapSourceAttribute
            // both look for an existing mapping with the same physical name before adding one.
            addPrincipalMappings(sourceMappings, principalMappings, identitySource);
            addChannelMapping(syncJobDetails.getChDefaultLogin(), sourceMappings, principalMappings, identitySource);
            addChannelMapping(syncJobDetails.getChDisabledUser(), sourceMappings, principalMappings, identitySource);
            addChannelMapping(syncJobDetails.getChFirstName(), sourceMappings, principalMappings, identitySource);
            addChannelMapping(syncJobDetails.getChGroupMembers(), sourceMappings, principalMappings, identitySource);
            addChannelMapping(syncJobDetails.getChLastName(), sourceMappings, principalMappings, identitySource);
            mapSourceAttribute(context, syncJobDetails.getChKey1(), syncJobDetails.getChData1(), sourceMappings, systemMappings, principalMappings, identitySource);
            mapSourceAttribute(context, syncJobDetails.getChKey2(), syncJobDetails.getChData2(), sourceMappings, systemMappings, principalMappings, identitySource);
            mapSourceAttribute(context, syncJobDetails.getChKey3(), syncJobDetails.getChData3(), sourceMappings, systemMappings, principalMappings, identitySource);
            mapSourceAttribute(context, syncJobDetails.getChKey4(), syncJobDetails.getChData4(), sourceMappings, systemMappings, principalMappings, identitySource);
          }
        }
      }
    }
    context.setIdentitySourceGuidToAttributeMappings(mappingsBySource);
  }
  
  /**
   * Adds one mapping per principal mapping entry. The entry value serves as both ace logical and
   * physical name, and the key as logical name. The attribute id comes from
   * findAttributeDefinitionGuid and may be null.
   */
  private void addPrincipalMappings(Set<AttributeMapping> mappings, Map<String, String> principalMappings, IdentitySource identitySource)
  {
    Iterator iterator = principalMappings.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      AttributeMapping mapping = new AttributeMapping();
      mapping.setAceLogicalName((String)entry.getValue());
      mapping.setLogicalName((String)entry.getKey());
      mapping.setPhysicalName((String)entry.getValue());
      mapping.setAttributeId(findAttributeDefinitionGuid(identitySource, entry));
      mappings.add(mapping);
    }
  }
  
  /**
   * Handles only the first principal mapping whose value equals aceLogicalName, then returns. It
   * adds a mapping only when no mapping in the set already has that physical name. A null name, or
   * one with no matching entry, leaves the set unchanged.
   */
  private void addChannelMapping(String aceLogicalName, Set<AttributeMapping> mappings, Map<String, String> principalMappings, IdentitySource identitySource)
  {
    boolean alreadyMapped = false;
    Iterator iterator = principalMappings.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (aceLogicalName != null)
      {
        if (!aceLogicalName.equals(entry.getValue())) {
          continue;
        }
        Iterator mappingIterator = mappings.iterator();
        while (mappingIterator.hasNext())
        {
          AttributeMapping existing = (AttributeMapping)mappingIterator.next();
          if (existing.getPhysicalName().equals((String)entry.getValue()))
          {
            alreadyMapped = true;
            break;
          }
        }
        if (!alreadyMapped)
        {
          AttributeMapping mapping = new AttributeMapping();
          mapping.setAceLogicalName(aceLogicalName);
          mapping.setLogicalName((String)entry.getKey());
          mapping.setPhysicalName((String)entry.getValue());
          mapping.setAttributeId(findAttributeDefinitionGuid(identitySource, entry));
          mappings.add(mapping);
        }
        return;
      }
    }
  }
  
  /**
   * Selects the set stored under the principal's identity source GUID and returns the first entry
   * whose ace logical name equals name. Returns null when the map is null, the source has no set,
   * or nothing matches; if several names match, set iteration order decides.
   */
  public AttributeMapping findPrincipalAttribute(Map<GUID, Set<AttributeMapping>> attributeMap, Principal principal, String name)
  {
    AttributeMapping mapping = null;
    if (attributeMap != null)
    {
      Set mappings = (Set)attributeMap.get(principal.getIdentitySource());
      if (mappings != null)
      {
        Iterator iterator = mappings.iterator();
        while (iterator.hasNext())
        {
          AttributeMapping candidate = (AttributeMapping)iterator.next();
          if (name.equals(candidate.getAceLogicalName()))
          {
            mapping = candidate;
            break;
          }
        }
      }
    }
    return mapping;
  }
  
  /**
   * Returns the first principal mapping entry whose value or key equals name, or null. If several
   * entries match, the map's iteration order decides.
   */
  public Map.Entry<String, String> getAttributeMapping(IdentitySource identitySource, String name)
  {
    Map principalMappings = identitySource.getPrincipalMappings();
    Map.Entry mapping = null;
    Iterator iterator = principalMappings.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((name.equals(entry.getValue())) || (name.equals(entry.getKey())))
      {
        mapping = entry;
        break;
      }
    }
    return mapping;
  }
  
  public boolean isSupportedAttribute(String name)
  {
    // Null-tolerant, case-insensitive test against strings[5] and strings[6]. mapSourceAttribute
    // uses it to decide whether to add a system mapping.
    return (name != null) && ((name.equalsIgnoreCase(strings[6])) || (name.equalsIgnoreCase(strings[5])));
  }
  
  /**
   * toCharArray returns a new array, so decode may change it in place. Only a one-character input
   * is XORed with 0x36 first; longer inputs pass through unchanged.
   */
  private static final char[] toXorChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x36));
    }
    return arrayOfChar;
  }
  
  // XORs each character with a repeating five-value key
  private static final String decode(char[] paramArrayOfChar)
  {
    // Changes the passed array in place and interns the resulting String, so equal entries share
    // one instance.
    int k = paramArrayOfChar.length;
    char[] arrayOfChar = paramArrayOfChar;
    for (int i = 0; i < k; i++) {
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ (i % 5 == 0 ? 22 : i % 5 == 1 ? 102 : i % 5 == 2 ? 113 : i % 5 == 3 ? 44 : 54)));
    }
    return new String(arrayOfChar).intern();
  }
  
  /**
   * Initialized after strings, which is fine since decode and toXorChars never log.
   */
  private static final TraceLog traceLog = TraceLog.getTraceLogger(AceMigrationAttributeMapper.class);
  
  /**
   * Runs after all field initializers above it in textual order, which is why strings[5] is
   * already built when it is added here.
   */
  static
  {
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(strings[5]);
    specialAttributeNames.add(decode(toXorChars("")));
    specialAttributeNames.add(decode(toXorChars("")));
  }
}
