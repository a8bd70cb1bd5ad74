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
  private AttributeDefinitionAdministration attributeDefinitionAdmin = null;
  private IdentitySourceAdministration identitySourceAdmin;
  private static final Collection<String> specialAttributeNames = new ArrayList<String>();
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
  
  public void setIdentitySourceAdministration(IdentitySourceAdministration paramIdentitySourceAdministration)
  {
    this.identitySourceAdmin = paramIdentitySourceAdministration;
  }
  
  public static String localizeName(String paramString)
  {
    String str = paramString;
    if (isSpecialAttribute(paramString)) {
      str = ResourceBundle.getBundle(strings[0], Locale.getDefault()).getString(strings[1]) + str;
    }
    return str;
  }
  
  public static boolean isSpecialAttribute(String paramString)
  {
    boolean bool = false;
    Iterator localIterator = specialAttributeNames.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      if (paramString.equalsIgnoreCase(str))
      {
        bool = true;
        break;
      }
    }
    return bool;
  }
  
  private void mapSourceAttribute(MigrationContext paramMigrationContext, String paramString1, String paramString2, Set<AttributeMapping> paramSet1, Set<AttributeMapping> paramSet2, Map<String, String> paramMap, IdentitySource paramIdentitySource)
  {
    if (StringUtils.isEmpty(paramString2)) {
      return;
    }
    GUID localGUID = null;
    int i = 0;
    AttributeMapping localAttributeMapping1 = null;
    Iterator localIterator = paramMap.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      if ((paramString2 != null) && (paramString2.equals(localEntry.getValue())))
      {
        // only the first principal mapping with this physical name is considered
        Iterator localIterator1 = paramSet1.iterator();
        while (localIterator1.hasNext())
        {
          AttributeMapping localAttributeMapping2 = (AttributeMapping)localIterator1.next();
          if (localAttributeMapping2.getPhysicalName().equals((String)localEntry.getValue()))
          {
            localAttributeMapping1 = localAttributeMapping2;
            i = 1;
            if (traceLog.isEnabled(Level.INFO)) {
              traceLog.log(Level.INFO, strings[18] + localAttributeMapping1.getPhysicalName() + strings[15] + localAttributeMapping1.getLogicalName() + strings[22] + paramIdentitySource.getName());
            }
            localAttributeMapping1.setAceLogicalName(paramString1);
            paramSet1.add(localAttributeMapping1);
            break;
          }
        }
        break;
      }
    }
    if (isSupportedAttribute(paramString2))
    {
      localAttributeMapping1 = new AttributeMapping();
      localAttributeMapping1.setAceLogicalName(paramString1);
      localAttributeMapping1.setLogicalName(paramString1);
      localAttributeMapping1.setPhysicalName(strings[5]);
      paramSet2.add(localAttributeMapping1);
    }
    boolean bool;
    if ((i == 0) && (!paramIdentitySource.isInternal()))
    {
      traceLog.log(Level.INFO, strings[19] + paramString2 + strings[16] + paramIdentitySource.getName());
      bool = false;
      String str = strings[13] + paramString2 + strings[25] + paramIdentitySource.getName() + strings[23];
      try
      {
        bool = this.identitySourceAdmin.checkPhysicalAttribute(paramIdentitySource.getGuid(), strings[7], paramString2);
      }
      catch (Exception localException1)
      {
        traceLog.log(Level.ERROR, str, localException1);
        throw new AceMigrationSystemException(str, strings[21], localException1, new Object[] { paramIdentitySource.getName(), paramString2 });
      }
      if (!bool)
      {
        traceLog.log(Level.ERROR, str);
        throw new AceMigrationSystemException(str, strings[21], paramIdentitySource.getName(), paramString2);
      }
    }
    if ((i == 0) && (!paramMigrationContext.getMigationParams().isDryRun()))
    {
      int j = 0;
      Map localMap = null;
      localMap = new HashMap();
      localMap.put(paramIdentitySource.getGuid(), paramString2);
      if (!paramIdentitySource.getGuid().equals(paramMigrationContext.getPreMigrationContext().getSystemISGUID()))
      {
        localMap.put(paramMigrationContext.getPreMigrationContext().getSystemISGUID(), paramString2);
        j = 1;
      }
      try
      {
        boolean bool1 = isMultiValued(paramString2, paramIdentitySource.getGuid());
        traceLog.log(Level.INFO, strings[14] + paramString2 + strings[12] + bool1);
        AttributeDefinition localAttributeDefinition1 = createAttributeDefinition(paramString1, paramIdentitySource.getSecurityDomainGuid(), paramMigrationContext, false, bool1);
        localGUID = this.attributeDefinitionAdmin.add(localAttributeDefinition1, localMap);
        paramMigrationContext.appendHtmlOutput(localAttributeDefinition1.getName());
      }
      catch (DuplicateDataException localDuplicateDataException)
      {
        try
        {
          AttributeDefinition localAttributeDefinition2 = findAttributeDefinition(paramIdentitySource.getSecurityDomainGuid(), paramString1);
          Collection localCollection = findIdentitySources(paramString1);
          Iterator localIterator2 = localCollection.iterator();
          while (localIterator2.hasNext())
          {
            IdentitySource localIdentitySource = (IdentitySource)localIterator2.next();
            localMap.put(localIdentitySource.getGuid(), paramString2);
          }
          this.attributeDefinitionAdmin.update(localAttributeDefinition2, localMap);
        }
        catch (InvalidArgumentException localInvalidArgumentException)
        {
          throw new AceMigrationSystemException(strings[17] + localInvalidArgumentException.getLocalizedMessage(), strings[24], localInvalidArgumentException, new Object[] { paramString1, paramString2 });
        }
        catch (Exception localException2)
        {
          traceLog.log(Level.FATAL, localException2);
          throw new AceMigrationSystemException(strings[17] + localException2.toString(), strings[20], localException2, new Object[0]);
        }
      }
      catch (Exception localException3)
      {
        traceLog.log(Level.FATAL, localException3);
        throw new AceMigrationSystemException(strings[17] + localException3.toString(), strings[20], localException3, new Object[0]);
      }
      AttributeMapping localAttributeMapping3 = new AttributeMapping();
      localAttributeMapping3.setAceLogicalName(paramString1);
      localAttributeMapping3.setLogicalName(paramString1);
      localAttributeMapping3.setPhysicalName(paramString2);
      localAttributeMapping3.setAttributeId(localGUID);
      paramSet1.add(localAttributeMapping3);
      if (j != 0) {
        paramSet2.add(localAttributeMapping3);
      }
    }
  }
  
  public boolean isMultiValued(String paramString, GUID paramGUID)
  {
    boolean bool = true;
    try
    {
      bool = this.identitySourceAdmin.isLDAPAttributeMultiValued(paramGUID, paramString);
    }
    catch (Exception localException)
    {
      String str = strings[3] + paramString + strings[2] + paramGUID + strings[4] + localException.getMessage();
      traceLog.log(Level.WARN, str, localException);
    }
    return bool;
  }
  
  public AttributeDefinition findAttributeDefinition(GUID paramGUID, String paramString)
    throws DataNotFoundException
  {
    AttributeDefinition[] arrayOfAttributeDefinition1 = this.attributeDefinitionAdmin.trustedGetAttributesForSecurityDomain(paramGUID, false);
    int i = arrayOfAttributeDefinition1.length;
    AttributeDefinition[] arrayOfAttributeDefinition2 = arrayOfAttributeDefinition1;
    for (int j = 0; j < i; j++)
    {
      AttributeDefinition localAttributeDefinition = arrayOfAttributeDefinition2[j];
      if (paramString.equals(localAttributeDefinition.getName())) {
        return localAttributeDefinition;
      }
    }
    traceLog.log(Level.ERROR, strings[9] + paramString);
    throw new DataNotFoundException(strings[9] + paramString, strings[8], paramString);
  }
  
  public GUID findAttributeDefinitionGuid(IdentitySource paramIdentitySource, Map.Entry<String, String> paramEntry)
  {
    GUID localGUID = null;
    AttributeDefinition[] arrayOfAttributeDefinition = this.attributeDefinitionAdmin.trustedGetAttributesForIdentitySource(paramIdentitySource.getGuid(), strings[7], true);
    if (arrayOfAttributeDefinition != null) {
      for (int i = 0; i < arrayOfAttributeDefinition.length; i++) {
        if (arrayOfAttributeDefinition[i].getName().equals(paramEntry.getKey()))
        {
          localGUID = arrayOfAttributeDefinition[i].getGuid();
          break;
        }
      }
    }
    return localGUID;
  }
  
  public AttributeDefinition createAttributeDefinition(String paramString, GUID paramGUID, MigrationContext paramMigrationContext, boolean paramBoolean1, boolean paramBoolean2)
  {
    AttributeDefinition localAttributeDefinition = new AttributeDefinition();
    localAttributeDefinition.setDataType('\u01f7');
    localAttributeDefinition.setDomainObjectType(strings[7]);
    localAttributeDefinition.setName(paramString);
    localAttributeDefinition.setSecurityDomain(paramGUID);
    localAttributeDefinition.setExportable(false);
    localAttributeDefinition.setDelegatable(false);
    localAttributeDefinition.setIntrinsic(paramBoolean1);
    localAttributeDefinition.setMultiValue(paramBoolean2);
    localAttributeDefinition.setRequired(false);
    localAttributeDefinition.setLogicalType((byte)3);
    localAttributeDefinition.setNotes(MigrationHelper.formatCurrentDate(paramMigrationContext));
    localAttributeDefinition.setCategory(strings[26]);
    return localAttributeDefinition;
  }
  
  public Collection<IdentitySource> findIdentitySources(String paramString)
  {
    IdentitySource[] arrayOfIdentitySource = this.identitySourceAdmin.getIdentitySources();
    AttributeDefinition[] arrayOfAttributeDefinition = null;
    Collection localCollection = new ArrayList(0);
    for (IdentitySource localIdentitySource : arrayOfIdentitySource)
    {
      arrayOfAttributeDefinition = this.attributeDefinitionAdmin.trustedGetAttributesForIdentitySource(localIdentitySource.getGuid(), strings[7], true);
      if (arrayOfAttributeDefinition != null) {
        for (Object localObject2 : arrayOfAttributeDefinition) {
          if (((AttributeDefinition)localObject2).getName().equals(paramString)) {
            localCollection.add(localIdentitySource);
          }
        }
      }
    }
    if (localCollection.size() == 0)
    {
      String str = strings[11] + paramString;
      traceLog.log(Level.FATAL, str);
      throw new AceMigrationSystemException(str, strings[10], paramString);
    }
    return localCollection;
  }
  
  public void setImsAttributeDefinitionAdministration(AttributeDefinitionAdministration paramAttributeDefinitionAdministration)
  {
    this.attributeDefinitionAdmin = paramAttributeDefinitionAdministration;
  }
  
  public void loadAttributeMappings(MigrationContext paramMigrationContext, Map<Integer, String> paramMap)
  {
    IdentitySource[] arrayOfIdentitySource = this.identitySourceAdmin.getIdentitySources();
    ArrayList localArrayList = new ArrayList();
    HashMap localHashMap = new HashMap();
    Iterator localIterator = paramMap.entrySet().iterator();
    AceSyncJobDetails localAceSyncJobDetails1;
    Map localMap;
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      String str = (String)localEntry.getValue();
      int j = ((Integer)localEntry.getKey()).intValue();
      for (int i = 0; i < arrayOfIdentitySource.length; i++)
      {
        IdentitySource localIdentitySource1 = arrayOfIdentitySource[i];
        if ((str.equalsIgnoreCase(localIdentitySource1.getName())) && (!localArrayList.contains(localIdentitySource1.getName())))
        {
          localArrayList.add(localIdentitySource1.getName());
          localAceSyncJobDetails1 = (AceSyncJobDetails)paramMigrationContext.getPreMigrationContext().getSyncJobParameters().get(j);
          if (localAceSyncJobDetails1 != null)
          {
            localMap = localIdentitySource1.getPrincipalMappings();
            HashSet localHashSet = new HashSet();
            localHashMap.put(localIdentitySource1.getGuid(), localHashSet);
            Set localSet = (Set)localHashMap.get(paramMigrationContext.getPreMigrationContext().getSystemISGUID());
            if (localSet == null)
            {
              localSet = new HashSet();
              localHashMap.put(paramMigrationContext.getPreMigrationContext().getSystemISGUID(), localSet);
            }
            addPrincipalMappings(localHashSet, localMap, localIdentitySource1);
            addChannelMapping(localAceSyncJobDetails1.getChDefaultLogin(), localHashSet, localMap, localIdentitySource1);
            addChannelMapping(localAceSyncJobDetails1.getChDisabledUser(), localHashSet, localMap, localIdentitySource1);
            addChannelMapping(localAceSyncJobDetails1.getChFirstName(), localHashSet, localMap, localIdentitySource1);
            addChannelMapping(localAceSyncJobDetails1.getChGroupMembers(), localHashSet, localMap, localIdentitySource1);
            addChannelMapping(localAceSyncJobDetails1.getChLastName(), localHashSet, localMap, localIdentitySource1);
            mapSourceAttribute(paramMigrationContext, localAceSyncJobDetails1.getChKey1(), localAceSyncJobDetails1.getChData1(), localHashSet, localSet, localMap, localIdentitySource1);
            mapSourceAttribute(paramMigrationContext, localAceSyncJobDetails1.getChKey2(), localAceSyncJobDetails1.getChData2(), localHashSet, localSet, localMap, localIdentitySource1);
            mapSourceAttribute(paramMigrationContext, localAceSyncJobDetails1.getChKey3(), localAceSyncJobDetails1.getChData3(), localHashSet, localSet, localMap, localIdentitySource1);
            mapSourceAttribute(paramMigrationContext, localAceSyncJobDetails1.getChKey4(), localAceSyncJobDetails1.getChData4(), localHashSet, localSet, localMap, localIdentitySource1);
          }
        }
      }
    }
    paramMigrationContext.setIdentitySourceGuidToAttributeMappings(localHashMap);
  }
  
  private void addPrincipalMappings(Set<AttributeMapping> paramSet, Map<String, String> paramMap, IdentitySource paramIdentitySource)
  {
    Iterator localIterator = paramMap.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      AttributeMapping localAttributeMapping = new AttributeMapping();
      localAttributeMapping.setAceLogicalName((String)localEntry.getValue());
      localAttributeMapping.setLogicalName((String)localEntry.getKey());
      localAttributeMapping.setPhysicalName((String)localEntry.getValue());
      localAttributeMapping.setAttributeId(findAttributeDefinitionGuid(paramIdentitySource, localEntry));
      paramSet.add(localAttributeMapping);
    }
  }
  
  private void addChannelMapping(String paramString, Set<AttributeMapping> paramSet, Map<String, String> paramMap, IdentitySource paramIdentitySource)
  {
    boolean bool = false;
    Iterator localIterator = paramMap.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      if (paramString != null)
      {
        if (!paramString.equals(localEntry.getValue())) {
          continue;
        }
        Iterator localIterator2 = paramSet.iterator();
        while (localIterator2.hasNext())
        {
          AttributeMapping localAttributeMapping1 = (AttributeMapping)localIterator2.next();
          if (localAttributeMapping1.getPhysicalName().equals((String)localEntry.getValue()))
          {
            bool = true;
            break;
          }
        }
        if (!bool)
        {
          AttributeMapping localAttributeMapping2 = new AttributeMapping();
          localAttributeMapping2.setAceLogicalName(paramString);
          localAttributeMapping2.setLogicalName((String)localEntry.getKey());
          localAttributeMapping2.setPhysicalName((String)localEntry.getValue());
          localAttributeMapping2.setAttributeId(findAttributeDefinitionGuid(paramIdentitySource, localEntry));
          paramSet.add(localAttributeMapping2);
        }
        return;
      }
    }
  }
  
  public AttributeMapping findPrincipalAttribute(Map<GUID, Set<AttributeMapping>> paramMap, Principal paramPrincipal, String paramString)
  {
    AttributeMapping localAttributeMapping1 = null;
    if (paramMap != null)
    {
      Set localSet = (Set)paramMap.get(paramPrincipal.getIdentitySource());
      if (localSet != null)
      {
        Iterator localIterator = localSet.iterator();
        while (localIterator.hasNext())
        {
          AttributeMapping localAttributeMapping2 = (AttributeMapping)localIterator.next();
          if (paramString.equals(localAttributeMapping2.getAceLogicalName()))
          {
            localAttributeMapping1 = localAttributeMapping2;
            break;
          }
        }
      }
    }
    return localAttributeMapping1;
  }
  
  public Map.Entry<String, String> getAttributeMapping(IdentitySource paramIdentitySource, String paramString)
  {
    Map localMap = paramIdentitySource.getPrincipalMappings();
    Map.Entry localEntry = null;
    Iterator localIterator = localMap.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry1 = (Map.Entry)localIterator.next();
      if ((paramString.equals(localEntry1.getValue())) || (paramString.equals(localEntry1.getKey())))
      {
        localEntry = localEntry1;
        break;
      }
    }
    return localEntry;
  }
  
  public boolean isSupportedAttribute(String paramString)
  {
    return (paramString != null) && ((paramString.equalsIgnoreCase(strings[6])) || (paramString.equalsIgnoreCase(strings[5])));
  }
  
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
    int k = paramArrayOfChar.length;
    char[] arrayOfChar = paramArrayOfChar;
    for (int i = 0; i < k; i++) {
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ (i % 5 == 0 ? 22 : i % 5 == 1 ? 102 : i % 5 == 2 ? 113 : i % 5 == 3 ? 44 : 54)));
    }
    return new String(arrayOfChar).intern();
  }
  
  private static final TraceLog traceLog = TraceLog.getTraceLogger(AceMigrationAttributeMapper.class);
  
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
