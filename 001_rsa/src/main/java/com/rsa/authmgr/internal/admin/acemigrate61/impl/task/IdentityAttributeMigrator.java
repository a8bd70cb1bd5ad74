/*
 * Migrates one extension-record attribute of a principal, trying up to three ways in a fixed
 * order. migrate reads the attribute name and value from the record and resolves the principal's
 * identity source. It then tries migrateViaMappings, which uses the context's per-source mappings.
 * If that finds nothing it tries migrateViaSource, which uses the source's own mapping. Only when
 * both fail does it call createAttributeDefinition, which falls back to updateAttributeDefinition
 * when the definition already exists. Outcomes go onto the MigrationResult, writes are skipped in
 * a dry run, and log text comes from the static encodedStrings table built at class load.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AttributeMapping;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.ExtensionKeys;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationResult;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Attribute;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * IdentityAttributeMigrator performs two primary functions:
 * <BR>
 * <BR><ul>
 * <LI>Resolve each ACE attribute to an attribute value on a Principal</LI>
 * <LI>Resolve each ACE attribute to a principal/target mapping as required
 * to build out any new AttributeDefinitions.
 * </LI>
 * </ul>
 */
public final class IdentityAttributeMigrator extends AbstractMigrationTask2
{
    private static final TraceLog logger =
        TraceLog.getTraceLogger(IdentityAttributeMigrator.class);

    /**
     * Built once at class load by passing the encoded literal through xorChars and then
     * xorToString; it must be ready before any instance exists, because illegalCharPattern
     * compiles it per instance.
     */
    private static String namePatternText =
            xorToString(xorChars(""));
    
    /**
     * Serves twice in sanitizeName: as the replaceAll replacement for every match, and as the
     * prefix added to names that start with a digit.
     */
    private static String replacementText = "";

    /**
     * Each match of this pattern in an attribute name is replaced by sanitizeName before the name
     * is used as a system identity source mapping or matched against principal mapping keys.
     */
    private Pattern illegalCharPattern = Pattern.compile(namePatternText);  


    /**
     * Exceptions escape only from createAttributeDefinition, where unexpected failures are wrapped
     * in AceMigrationSystemException; the lookup stages log and report through the result instead
     * of throwing.
     */
    public void migrate(MigrationResult result) throws Exception
    {
        // Retrieve the attribute name
        String attrName = ExtensionKeys.toAttributeName(result.getExtensionRecord().getKey());

        // Derive value of the Extension Record attribute
        String attrNameValuePair = result.getExtensionRecord().getData();

        // Retrieve any identity source attribute mappings
        Map idtySrcGUIDToAttrMappings = result.getMigrationContext().getIdentitySourceGuidToAttributeMappings();

        // Fetch the Identity Source
        IdentitySource src = this.identitySourceLocator.findIdentitySourceByGuid(
                                            result.getPrincipal().getIdentitySource());

        // Decides whether values may be written: for a non-internal source the lookup stages mark
        // the principal as skipped instead of changing it.
        boolean isLocalIS = src.isInternal();


        // TASK: Resolve the attribute name to attribute value in a Principal. 
        boolean success = migrateViaMappings(result,
                                             attrName,
                                             MigrationHelper.extractValue(attrNameValuePair),
                                             idtySrcGUIDToAttrMappings,
                                             isLocalIS);
        
        // TASK: Resolve the attribute name to a principal attribute name.
        if (!success)
        {
            // Runs only when no context mapping matched; a match that was skipped because the
            // source is read-only still counts as success and stops here.
            success = migrateViaSource(result, 
                                       attrName, 
                                       MigrationHelper.extractValue(attrNameValuePair),
                                       src, 
                                       isLocalIS);
        }
            
        // TASK: If the source name was not found for the attribute name, then
        // create the target mapping. In addition, if the attribute definition is
        // found, an update must be performed so that the attribute definition does
        // know how to map for all IS's. 
        if (!success)
        {
            // Receives the whole record data rather than the extracted value, because
            // createAttributeDefinition extracts the value itself just before writing it.
            createAttributeDefinition(result, 
                                      attrName,
                                      attrNameValuePair,
                                      src,
                                      isLocalIS);
        }
    }


    /**
     * Returns true whenever the helper finds a mapping for this principal and name, whether or not
     * a value is then written.
     */
    private boolean migrateViaMappings(MigrationResult result, 
                                       String attrName,
                                       String value,
                                       Map<GUID, Set<AttributeMapping>> idtySrcGUIDToAttrMappings,
                                       boolean isLocalIS)
    {
        logger.log(Level.INFO, encodedStrings[23] + attrName + encodedStrings[26]);

        boolean success = false;
        AttributeMapping attrMapping =
            principalAttributeHelper.findPrincipalAttribute(idtySrcGUIDToAttrMappings,
                                        result.getPrincipal(),
                                        attrName);


        if (attrMapping != null)
        {
            success = true;
            logger.log(Level.INFO, 
                    encodedStrings[18] + 
                attrName + encodedStrings[26]);
            // Only internal sources get their value synchronised; the physical name passed along
            // is used solely in log messages by syncAttributeValue and addAttributeValue.
            if (isLocalIS)
            {
                // Handle case where attribute cannot be found in the Identity Source
                String lName = null;
                // For an attribute the helper reports as supported, the value is stored under a
                // fixed name from the string table instead of the mapping's logical name.
                if (principalAttributeHelper.isSupportedAttribute(attrMapping.getPhysicalName()))
                {
                    lName = encodedStrings[25];
                }
                else
                {
                    lName = attrMapping.getLogicalName();
                }
                syncAttributeValue(result, lName, value, attrMapping.getPhysicalName());

            }
            else
            {
                // The mapping still counts as found, so migrate neither tries the source lookup
                // nor creates a definition for this principal.
                result.setPrincipalReadOnlyISSkipped();
            }

        }
        return success;
    }

    /**
     * The mapping entry's key is the principal attribute name and its value the source-side name,
     * as the call to syncAttributeValue shows; returns false only when the source has no mapping
     * for attrName.
     */
    private boolean migrateViaSource(MigrationResult result, 
                                     String attrName, 
                                     String value,
                                     IdentitySource src, 
                                     boolean isLocalIS)
    {
        boolean success = false;
        boolean isIntrinsic = false;
        Map.Entry entry = null;

        // All look-ups are routed through the attribute migration helper
        logger.log(Level.INFO,
                           encodedStrings[23] +
                           attrName +
                           encodedStrings[22]);

        entry = principalAttributeHelper.getAttributeMapping(src, attrName);
        // Intrinsic status matters only for external sources, so the definition is looked up only
        // for them; a DataNotFoundException is logged and leaves isIntrinsic false.
        if (!isLocalIS)
        {
            try
            {
                AttributeDefinition attrDef = principalAttributeHelper.findAttributeDefinition(src.getSecurityDomainGuid(), attrName);
                if (attrDef != null)
                    isIntrinsic = attrDef.isIntrinsic();
            }
            catch (DataNotFoundException e)
            {
                logger.log(Level.INFO, 
                                  encodedStrings[21] +
                                  attrName +
                                  encodedStrings[24]);
            }
        }

        if (entry != null)
        {
            logger.log(Level.INFO,
                       encodedStrings[18] + attrName + encodedStrings[22]);
            success = true;

            // Outcomes: an internal source syncs the value, an external source with an intrinsic
            // definition also syncs, and an external source with a non-intrinsic or missing
            // definition is marked skipped.
            if (!isLocalIS && !isIntrinsic)
            {
                result.setPrincipalReadOnlyISSkipped();
            }
            else
            {
                syncAttributeValue(result, (String) entry.getKey(), value, (String) entry.getValue());
            }
        }
        return success;
    }

    /**
     * Here value is the raw record data, not the extracted value; MigrationHelper.extractValue is
     * applied only when the value is written.
     */
    private void createAttributeDefinition(MigrationResult result, 
                                                         String attrName,
                                                         String value, 
                                                         IdentitySource src, 
                                                         boolean isLocalIS) 
                                                                  throws AceMigrationException
    {
        boolean isUnsuccessful = false;     
        logger.log(Level.INFO, 
                encodedStrings[19] + attrName);

        // Seeded with the current source's GUID mapped to the raw name, this map is handed to
        // updateAttributeDefinition, which adds or overwrites one entry per identity source found
        // for the name.
        Map isGuidToMappings = new HashMap();
        isGuidToMappings.put(src.getGuid(), attrName);

        // In a dry run nothing is created or written and no outcome is recorded on the result.
        if (!result.getMigrationContext().getMigationParams().isDryRun())
        {
            try {
                Map isGUIDtoAttrName = new HashMap();

                String sanitizedName = sanitizeName(attrName);
                
                // A new definition is added with a single mapping from the system identity source
                // to the sanitized name.
                isGUIDtoAttrName.put(result.getMigrationContext().getPreMigrationContext().getSystemISGUID(),                                     sanitizedName);
                AttributeDefinition attrDef = null;
                // Whether the new definition is multi-valued is taken from how the attribute
                // appears in the principal's own source.
                boolean isMultiValue = principalAttributeHelper.isMultiValued(attrName, src.getGuid());
                attrDef = principalAttributeHelper.createAttributeDefinition(attrName, 
                                                           src.getSecurityDomainGuid(), 
                                                           result.getMigrationContext(),
                                                           true, 
                                                           isMultiValue);
                // A DuplicateDataException from this add means the definition already exists, and
                // control moves to the update path below.
                this.attributeDefinitionAdministration.add(attrDef, isGUIDtoAttrName);
                result.getMigrationContext().appendHtmlOutput(attrName);
                // Set only after the add and the HTML output both complete; the value write
                // further down depends on this flag.
                isUnsuccessful = true;
            }
            catch (DuplicateDataException e)
            {
                logger.log(Level.INFO,
                       encodedStrings[18] + attrName + encodedStrings[16]);

                isUnsuccessful = updateAttributeDefinition(result, src, attrName, isGuidToMappings);
            }
            catch (InvalidArgumentException e)
            {
                // A rejected definition is recorded with attrName as both the logical and the
                // physical name; the flag stays false, so no value is written.
                logger.log(Level.WARN, encodedStrings[15] + attrName, e);
                result.setAttributeDefinitionFailed();
                result.setFailedMappingLogicalName(attrName);
                result.setFailedMappingPhysicalName(attrName);
                result.setFailedMappingISName(src.getName());
            }
            catch (Exception ex)
            {
                logger.log(Level.FATAL, ex);
                // Any other failure is logged and rethrown wrapped, which ends migrate for this
                // record.
                throw new AceMigrationSystemException(encodedStrings[7]+ex.toString(), encodedStrings[14], ex, new Object[0]);
            }

            logger.log(Level.INFO, 
                           encodedStrings[20] + attrName);

            if (isUnsuccessful)
            {
                // Runs after either a successful add or an update that returned true, writing the
                // extracted value through the inherited updateAttribute.
                updateAttribute(result, 
                                    attrName, 
                                    MigrationHelper.extractValue(value));

                logger.log(Level.INFO, 
                                   encodedStrings[17] + 
                                   result.getExtensionRecord().getKey() +
                                   encodedStrings[0] +
                                   result.getExtensionRecord().getData()); 
                result.setMigrationSucceeded();
            }
        }
    }

    /**
     * Returns true when the update succeeds or the existing definition is intrinsic, and false
     * when the definition cannot be found or the update is rejected.
     */
    private boolean updateAttributeDefinition(MigrationResult result, 
                                              IdentitySource src,
                                              String attrName, 
                                              Map<GUID, String> isGuidToMappings) 
                                                             throws AceMigrationException
    {
        boolean isUnsuccessful = false;
        // The sanitized name is what gets matched against each source's principal mapping keys and
        // reported as the failed physical name.
        String pName = sanitizeName(attrName);

        AttributeDefinition attrDef = null;
        try
        {
            //
            // Retrieve the definition object
            //
            attrDef = principalAttributeHelper.findAttributeDefinition(src.getSecurityDomainGuid(), attrName);

        } catch (DataNotFoundException ex) {
            // attrDef is still null at this point, so the failed logical name recorded below is
            // null, and the method then takes the else branch and returns false.
            logger.log(Level.WARN,
                          encodedStrings[13] + attrName +
                          encodedStrings[10]);
            result.setAttributeDefinedButCouldNotBeMapped();
            result.setFailedMappingPhysicalName(pName);
            result.setFailedMappingLogicalName((attrDef != null)?attrDef.getName():null);
            result.setFailedMappingISName(src.getName());
        }
        //
        // Cannot update intrinsic attributes but should be OK
        //
        if ((attrDef != null) && !attrDef.isIntrinsic())
        {
            // Only non-intrinsic definitions reach this branch, because intrinsic ones cannot be
            // updated.
            logger.log(Level.INFO,
                           encodedStrings[11] + attrName +
                           encodedStrings[8] + src.getName() + 
                           encodedStrings[6] + pName);

            //
            // Discover key information for a principal mapping
            //
            Collection isList = principalAttributeHelper.findIdentitySources(attrName);
            // Each source returned for the name gets an entry; when a source's principal mappings
            // have no key equal to pName its entry is null, and an entry for the principal's own
            // source overwrites the seeded raw name.
            Iterator islit = isList.iterator();
            while (islit.hasNext())
            {
                IdentitySource isx = (IdentitySource) islit.next();
                String mappedName = null;
                Iterator pmTagIter = isx.getPrincipalMappings().entrySet().iterator();

                while (pmTagIter.hasNext())
                {
                    Map.Entry entry = (Map.Entry)pmTagIter.next();

                    // The key comparison is exact and case-sensitive, and the first matching entry
                    // wins.
                    if (((String)entry.getKey()).equals(pName))
                    {
                        mappedName = (String)entry.getValue();
                        break;
                    }
                }
                isGuidToMappings.put(isx.getGuid(), mappedName);
            }
            try
            {
                //
                // Build out all the missing mappings for ALL the ISs
                //
                this.attributeDefinitionAdministration.update(attrDef, isGuidToMappings);
                // The caller writes the attribute value only when this is true.
                isUnsuccessful = true;
            }
            catch (InvalidArgumentException e)
            {
                // A rejected update is recorded as defined but unmappable, and the method returns
                // false, so no value is written.
                logger.log(Level.WARN, 
                                       encodedStrings[12] + attrName +
                                       encodedStrings[9] + src.getName() + 
                                       encodedStrings[6] + pName, e);
                result.setAttributeDefinedButCouldNotBeMapped();
                result.setFailedMappingPhysicalName(pName);
                result.setFailedMappingLogicalName(attrDef.getName());
                result.setFailedMappingISName(src.getName());
            }
            catch (Exception ex)
            {
                logger.log(Level.FATAL, ex);
                throw new AceMigrationSystemException(encodedStrings[7]+ex.toString(), encodedStrings[14], ex, new Object[0]);
            }
        }
        else
        {
            // An intrinsic definition counts as success without an update, so the caller still
            // writes the value; a missing definition yields false.
            isUnsuccessful = (attrDef != null) && attrDef.isIntrinsic();
        }

        return isUnsuccessful;
    }

    /**
     * Returns null for a null name. The digit test reads the first character of the unsanitized
     * name, so a name such as "1abc" gets the prefix even if the pattern alters that digit; the
     * length check keeps charAt from failing on an empty name.
     */
    private String sanitizeName(String attrName)
    {
        String sanitizedName = null;

        if (attrName != null)
        {
            sanitizedName = illegalCharPattern.matcher(attrName).replaceAll(replacementText);

            //
            // Names starting with a digit get the replacement text as prefix
            //
            if (attrName.length() > 0) 
            {
                if (Character.isDigit(attrName.charAt(0)))
                {
                    String sub = replacementText;
                    sanitizedName = sub + sanitizedName;
                }
            }
        }

        return sanitizedName;
    }

    /**
     * Only the first principal attribute whose name equals pName is examined. For example, with
     * values ["a","b"], a value "b" marks the principal as found-and-skipped, while "c" is added
     * and marks success; if no attribute has that name, the value is added.
     */
    private void syncAttributeValue(MigrationResult result, 
                                    String pName, 
                                    String value,
                                    String isName)
    {
        boolean attributePhysicallyFound = false;
        Attribute[] attrs = result.getPrincipal().getAttributes();

        //
        // If an attribute cannot be found, its value should always
        // be set
        //
        int i=0;
        for ( ; i < attrs.length; i++)
        {
            if (pName.equals(attrs[i].getName()))
            {
                boolean valueFoundOnSrcName = false;
                attributePhysicallyFound = true;

                //
                // Now search for the attribute value!
                //
                Object[] values = attrs[i].getValues();
                int j = 0;
                for( ; j < values.length; j++)
                {
                    // The match uses equals on each stored value object against the string, so
                    // only an exact, case-sensitive match counts as already present.
                    if (values[j].equals(value))
                    {
                        valueFoundOnSrcName = true;
                        break;
                    }
                }

                if(!valueFoundOnSrcName)
                {
                    logger.log(Level.INFO, 
                            encodedStrings[3] +
                            pName + 
                            encodedStrings[5] +
                            value
                    );    
                    addAttributeValue(result, pName, value, isName);
                    // Success is recorded even in a dry run, where addAttributeValue only logs.
                    result.setMigrationSucceeded();
                }
                else
                {
                    logger.log(Level.INFO, 
                                           encodedStrings[4] +
                                           isName +
                                           encodedStrings[2] +
                                           value);
                    result.setPrincipalAttributeFoundSkipped();
                }
                // Stops at the first attribute with a matching name, so any later attribute with
                // the same name is never checked.
                break;
            }
        }
        // An attribute the principal does not have at all always gets the value, subject to the
        // dry-run check in addAttributeValue.
        if (!attributePhysicallyFound)
        {
            addAttributeValue(result, pName, value, isName);
            result.setMigrationSucceeded();
        }
    }

    /**
     * The write happens only outside a dry run, but the log line is written in both modes.
     */
    private void addAttributeValue(MigrationResult result, 
                                   String pName, 
                                   String value,
                                   String isName)
    {
        if(!result.getMigrationContext().getMigationParams().isDryRun())
        {
            updateAttribute(result, pName, value);
        }

        logger.log(Level.INFO, encodedStrings[1] +
               isName + 
               encodedStrings[0] +
                value
        );    
    }

    /**
     * Stores the resolver that migrate uses to find the principal's identity source, so it must be
     * set before migrate runs.
     */
    @Override
    public void setIdentitySourceLocator(
            IdentitySourceResolver identitySourceLocator)
    {
        this.identitySourceLocator = identitySourceLocator;

    }

    /**
     * Only a one-character string is altered here: its character is XORed with 0xB before
     * xorToString applies the position keys; longer strings pass through unchanged.
     */
    private static char[] xorChars(String string)
    {
        char[] chars = string.toCharArray();
        if ( chars.length == 1 )
            chars[0] ^= 0xB;
        return chars;
    }

    /**
     * Each character is XORed in place with one of five keys picked by its index mod 5, so indexes
     * 0 and 5 use 0x47 and index 4 uses 0xB. Because XOR undoes itself, applying the same keys
     * again restores the input; a one-character string ends up XORed with 0xB and then 0x47, that
     * is with 0x4C in total.
     */
    private static String xorToString(char[] chars)
    {
        for (int i = 0, len = chars.length; i < len; i++)
        {
            switch (i%5)
            {
                case 0:
                    chars[i] ^= 0x47;
                    break;
                case 1:
                    chars[i] ^= 0x73;
                    break;
                case 2:
                    chars[i] ^= 0x1A;
                    break;
                case 3:
                    chars[i] ^= 0x74;
                    break;
                default:
                    chars[i] ^= 0xB;
             }
        }
        // Interning returns the pooled canonical instance, so equal results from separate calls
        // share one String object.
        return new String(chars).intern();
        
    }
    
    //  WARNING: GENERATED CODE
    //  DO NOT PLACE SOURCE CODE BETWEEN THESE COMMENT SIGNATURES!!
    //  WARNING: THIS IS THE XOR'D CODE FOR THE HARD CODED STRINGS
    private static String[] encodedStrings = {
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars(""))
        };
}
