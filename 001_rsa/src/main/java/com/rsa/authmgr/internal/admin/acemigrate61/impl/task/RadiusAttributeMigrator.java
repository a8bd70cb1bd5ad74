/*
 * Migrates one extension record, a RADIUS attribute, onto its AM principal. The record key yields
 * an attribute number. Numbers 0–63 must match an existing definition in the principal category.
 * Numbers 64–255 are matched in the RADIUS category, and a new definition is created there when
 * none matches. Each definition is linked to an IMS attribute when the context or identity source
 * supplies a mapping. A new value is added only when the principal lacks it, and the principal is
 * then saved against a snapshot taken before the change; otherwise the record is marked as
 * skipped.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationResult;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AttributeMapping;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MalformedRadiusAttributeException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.attributemgt.AMAttributeCategoryAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.PrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.common.GUID;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * <P>
 * Task impl that is used to migrate radius attribute. If attributes were originally mapped from IMS, then the same mapping is applied. Otherwise a new Attribute
 * Definition is created.
 * </P>
 * 
 */
public class RadiusAttributeMigrator 
extends AbstractMigrationTask2 
{
	/**
	 * Category used for attribute numbers 64–255. It is also the only category in which this task
	 * creates new definitions.
	 */
	private static final String RADIUS_CATEGORY_NAME;
	
	/**
	 * Type set on definitions linked to an IMS attribute; it is compared case-insensitively.
	 * Values of such definitions are written through the IMS attribute name rather than stored
	 * directly.
	 */
	private static final String MAPPED_ATTR_TYPE;
	
	private static final String EMPTY_VALUE = "";
	
	/**
	 * Type given to newly created definitions; updateDefinitionMapping may replace it with the
	 * mapped type.
	 */
	private static final String DEFAULT_ATTR_TYPE;
	
	/**
	 * The principal range is 0 to 63 inclusive (START inclusive, END exclusive), and the RADIUS
	 * range is 64 to 255 (above MAX, below RADIUS_RANGE_END), so the two ranges meet without gap
	 * or overlap.
	 */
	private static final int PRINCIPAL_RANGE_START = 0;
	
	private static final int PRINCIPAL_RANGE_MAX = 63;
	
	private static final int RADIUS_RANGE_END = 256;
	
	private static final int PRINCIPAL_RANGE_END = 64;

	

	/**
	 * Category for numbers 0–63; definitions here must already exist, and a number with no
	 * matching definition is rejected as malformed.
	 */
	private static final String PRINCIPAL_CATEGORY_NAME;

	/**
	 * Default value stored on definitions this task creates.
	 */
	private static final String BLANK_DEFAULT = EMPTY_VALUE;

	private static final TraceLog logger;


	/**
	 * Table of log-message fragments and exception arguments, filled once at class load; entry 0
	 * also serves as the separator that extractNumber splits on.
	 */
	private static String[] strings;

	static {
		// Every constant and table entry is built through prepare then decode before the logger is
		// obtained, so all are ready before any instance method runs.
		String[] ss = new String[25];
		RADIUS_CATEGORY_NAME = decode(prepare(""));
		MAPPED_ATTR_TYPE = decode(prepare(""));
		PRINCIPAL_CATEGORY_NAME = decode(prepare(""));
		DEFAULT_ATTR_TYPE = decode(prepare(""));
		ss[0] = decode(prepare(""));
		ss[1] = decode(prepare(""));
		ss[2] = decode(prepare(""));
		ss[3] = decode(prepare(""));
		ss[4] = decode(prepare(""));
		ss[5] = decode(prepare(""));
		ss[6] = decode(prepare(""));
		ss[7] = decode(prepare(""));
		ss[8] = decode(prepare(""));
		ss[9] = decode(prepare(""));
		ss[10] = decode(prepare(""));
		ss[11] = decode(prepare(""));
		ss[12] = decode(prepare(""));
		ss[13] = decode(prepare(""));
		ss[14] = decode(prepare(""));
		ss[15] = decode(prepare(""));
		ss[16] = decode(prepare(""));
		ss[17] = decode(prepare(""));
		ss[18] = decode(prepare(""));
		ss[19] = decode(prepare(""));
		ss[20] = decode(prepare(""));
		ss[21] = decode(prepare(""));
		ss[22] = decode(prepare(""));
		ss[23] = decode(prepare(""));
		ss[24] = decode(prepare(""));
		strings = ss;
		logger = TraceLog.getTraceLogger(RadiusAttributeMigrator.class);
	}

	/**
	 * Admin class to lookup all Attribute Definitions.
	 */
	private AttributeDefinitionAdministration definitionAdministration = null;
		/**
	 * Admin class to do attribute category lookup.
	 */
	private AMAttributeCategoryAdministration attributeCategoryAdministration = null;

	/**
	 * Admin class to update the principal.
	 */
	private AMPrincipalAdministration principalAdministration = null;

	/**
	 * Default constructor.
	 */
	public RadiusAttributeMigrator() 
		{ }


	/**
	 * Sets the sttributeCategoryAdministration bean.
	 * 
	 * @param attributeCategoryAdministration
	 */
	public void setAttributeCategoryAdministration(AMAttributeCategoryAdministration attributeCategoryAdministration) {
		this.attributeCategoryAdministration = attributeCategoryAdministration;
	}

	/**
	 * Sets the AttributeDefinitionAdministration bean.
	 * 
	 * @param definitionAdministration
	 */
	public void setAttributeDefinitionAdministration(AttributeDefinitionAdministration definitionAdministration) {
		this.definitionAdministration = definitionAdministration;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void migrate(MigrationResult result) throws Exception {
		// Each call handles exactly one extension record carried by the result.
		migrateRecord(result);
	}

	/**
	 * Extract the record, resolve attribute definition and apply.
	 * 
	 * @param result
	 * @throws MalformedRadiusAttributeException 
	 */
	private void migrateRecord(MigrationResult result) throws MalformedRadiusAttributeException {
		AMPrincipal amPrincipal = result.getAmPrincipal();
		String fullKeyname = result.getExtensionRecord().getKey();
		// This is the principal's live collection of RADIUS values; ensurePrincipalValue appends
		// any new value directly to it.
		Collection<PrincipalAttributeValue> existingPrincipalValues = amPrincipal.getRadiusAttributeValues();

		applyToPrincipal(result, amPrincipal, fullKeyname, existingPrincipalValues);
	}

	/**
	 * Apply the attribute to the pricnipal
	 * 
	 * @param result
	 * @param principal
	 * @param keyname
	 * @param existingValues 
	 * @throws MalformedRadiusAttributeException 
	 */
	private void applyToPrincipal(MigrationResult result, 
								  AMPrincipal principal, 
								  String keyname,
								  Collection<PrincipalAttributeValue> existingValues) throws MalformedRadiusAttributeException {
		// The snapshot is taken before any value is added, so the principal update receives both
		// the changed principal and its prior state.
		AMPrincipal originalPrincipal = copyPrincipal(principal);
		logger.log(Level.INFO, strings[24]+keyname+
				strings[20]+result.getExtensionRecord().getData()
				);
		// extractNumber returns null for a key it cannot split, and resolveDefinition then rejects
		// it as malformed.
		String attrNumber = extractNumber(keyname);
		AttributeDefinition attrDefinition = resolveDefinition(result, attrNumber);
		// A false result means an equal value already exists, so nothing is saved and the record
		// counts as skipped rather than failed.
		if(ensurePrincipalValue(result,existingValues,principal,attrDefinition)){
			//	Lookup the logical name for the attribute
			if(attrDefinition.getAttrType().equalsIgnoreCase(MAPPED_ATTR_TYPE)){
				try{
					// For mapped definitions the real value is written under the name of the
					// linked IMS attribute definition, since the principal value itself holds only
					// a placeholder.
					updateAttribute(result,
							this.attributeDefinitionAdministration.trustedLookup(attrDefinition.getImsAttrLogicalId()).getName(),
							result.getExtensionRecord().getData());
				} catch (Exception e){
					result.getMigrationOutputAdmin().logException(e);
					logger.log(Level.FATAL, e);
					logger.traceExit(e);
					throw new AceMigrationSystemException(strings[9]+e.toString(),
							strings[6], e, new Object[0]);				
				}
			}
			try{
				// Any failure here, or in the mapped write above, is logged to the migration
				// output and the trace log, then rethrown as AceMigrationSystemException, which
				// aborts this record.
				principalAdministration.update(principal, originalPrincipal);
				logger.log(Level.INFO, strings[22]+result.getExtensionRecord().getKey()
						+strings[19]+result.getExtensionRecord().getData()
						);
				result.setMigrationSucceeded();
			} catch (Exception e){
				result.getMigrationOutputAdmin().logException(e);
				logger.log(Level.FATAL, e);
				logger.traceExit(e);
				throw new AceMigrationSystemException(strings[9]+e.toString(),
						strings[6], e, new Object[0]);
			}
		}else{
			logger.log(Level.INFO, strings[23]+result.getExtensionRecord().getKey()
					+strings[21]+result.getExtensionRecord().getData()
					);
			result.setPrincipalAttributeFoundSkipped();
		}
	}
	/**
	 * Makesure the principal has the value we have specified from ACE. If it does then skip for now.
	 * 
	 * @param result
	 * @param existingValues
	 * @param principal
	 * @param attrDefinition
	 * @return true if a new value was added
	 */
	private boolean ensurePrincipalValue(MigrationResult result, 
			Collection<PrincipalAttributeValue> existingValues, 
			AMPrincipal principal, 
			AttributeDefinition attrDefinition) {
		// Returns true when a new value was appended. For example, an existing value "Foo" for the
		// same definition and record data "foo" compare equal ignoring case, so nothing is added
		// and the result is false.
		Collection<PrincipalAttributeValue> matchDef = null;
		boolean addMe = true;
		PrincipalAttributeValue myExistVal = null;

		// Only the first value whose definition id matches is collected, so later values for the
		// same multi-valued definition are never compared.
		for(PrincipalAttributeValue exist : existingValues ){
			if(exist.getAttrDefinition().equals(attrDefinition.getId())){
				matchDef = new ArrayList<PrincipalAttributeValue>();
				matchDef.add(exist);
				break;
			}
		}
		if(matchDef != null){		
			for(PrincipalAttributeValue existArr : matchDef){
				if(existArr.getValue().equalsIgnoreCase(MigrationHelper.extractValue(result.getExtensionRecord().getData()))){
					addMe = false;
					break;
				}
			}
		}
		if(addMe){
			myExistVal = new PrincipalAttributeValue();
			myExistVal.setAMPrincipal(principal);
			myExistVal.setAttrDefinition(attrDefinition.getId());
			myExistVal.setNotes(MigrationHelper.formatCurrentDate(result.getMigrationContext()));
			myExistVal.setSecurityDomainId(result.getPrincipal().getSecurityDomain());
			// The value is appended before its text is set; mapped definitions get a single-space
			// placeholder, while the data itself goes through the IMS attribute.
			existingValues.add(myExistVal);
			if(!attrDefinition.getAttrType().equalsIgnoreCase(MAPPED_ATTR_TYPE)){
				myExistVal.setValue(MigrationHelper.extractValue(result.getExtensionRecord().getData()));
			}else{
				myExistVal.setValue(" ");
			}
		}
		return addMe;
	}

	/**
	 * Get the correct attribute definition for the radius attribute.
	 * 
	 * @param result
	 * @param keyname
	 * @return the attribute definition
	 * @throws MalformedRadiusAttributeException 
	 */
	private AttributeDefinition resolveDefinition(MigrationResult result, String keyname) throws MalformedRadiusAttributeException {
		Collection<AttributeDefinition> attrDefCollection = null;
		AttributeDefinition attrDef = null;
		// keyname here is the number text, not the full key. Text that is not a valid long makes
		// Long.valueOf throw NumberFormatException, which is not caught in this method.
		String attrCategoryName = PRINCIPAL_CATEGORY_NAME;
		long attrNumber = -1;
		logger.traceEnter();
		if(!StringUtils.isEmpty(keyname)){
			attrNumber = Long.valueOf(keyname).longValue();
			// For example, 63 selects the principal category, 64 the RADIUS category, and 256 or
			// any negative number neither, which raises MalformedRadiusAttributeException.
			if(isPrincipalRange(attrNumber)){
				attrCategoryName = PRINCIPAL_CATEGORY_NAME;
				try{
					logger.log(Level.INFO, strings[17]);
					attrDefCollection = this.definitionAdministration.listAllByCategory(PRINCIPAL_CATEGORY_NAME);
				}catch(com.rsa.common.DataNotFoundException dnf){
					logger.log(Level.INFO, strings[14]);
					throw new MalformedRadiusAttributeException();
				} catch (Exception e) {
					result.getMigrationOutputAdmin().logException(e);
					logger.log(Level.FATAL, e);
					logger.traceExit(e);
					throw new AceMigrationSystemException(strings[9]+e.toString(),
							strings[6], e, e.toString());
				}
			} else if(isRadiusRange(attrNumber)){
				attrCategoryName = RADIUS_CATEGORY_NAME;
				try{
					logger.log(Level.INFO, strings[13]);
					attrDefCollection = this.definitionAdministration.listAllByCategory(RADIUS_CATEGORY_NAME);
				}catch(com.rsa.common.DataNotFoundException dnf){
					logger.log(Level.INFO, strings[12]+result.getExtensionRecord().getKey());
				}
				catch (Exception e) {
					result.getMigrationOutputAdmin().logException(e);
					logger.log(Level.FATAL, e);
					logger.traceExit(e);
					throw new AceMigrationSystemException(strings[9]+e.toString(),
							strings[6], e, e.toString());
				}			
			} else {
				//	Number is outside both the principal and the radius range
				logger.log(Level.INFO, strings[18]);
				throw new MalformedRadiusAttributeException();
			}
		}else{
			logger.log(Level.INFO, strings[16]+result.getExtensionRecord().getKey()
					+strings[15]);
			throw new MalformedRadiusAttributeException();
		}
		attrDef = matchDefinition(result, attrNumber, attrDefCollection, attrCategoryName);
		return attrDef;
	}

	/**
	 * Match the attribute number against the existing definitions, or create a new definition.
	 * 
	 * @param result
	 * @param attrNumber
	 * @param attrDefCollection
	 * @param attrCategoryName
	 * @return the matched or created definition
	 * @throws MalformedRadiusAttributeException 
	 */
	private AttributeDefinition matchDefinition(MigrationResult result, long attrNumber, Collection<AttributeDefinition> attrDefCollection,
			String attrCategoryName) throws MalformedRadiusAttributeException {
		boolean foundAttr = false;
		AttributeDefinition foundDefinition = null;
		// The logical name is the key text after its prefix; a created definition takes it as its
		// name, and mappings match against it.
		String logicalName = stripPrefix(result.getExtensionRecord().getKey());
		if(attrDefCollection != null){
			for(AttributeDefinition attr : attrDefCollection){
				// Definitions match by number alone, and the first match wins.
				if(attr.getAttrNumber() == attrNumber){
					foundAttr = true;
					foundDefinition = attr;
					break;
				}
			}
			if(foundAttr){
				logger.log(Level.INFO, strings[1]+logicalName
						+strings[5]
								);
				// An existing definition is written back only when a mapping actually changed it.
				if(updateDefinitionMapping(result, foundDefinition)){
					try{
						logger.log(Level.INFO, strings[11]);
						this.definitionAdministration.update(foundDefinition);
						logger.log(Level.INFO, strings[10]);
					} catch (Exception e) {
						result.getMigrationOutputAdmin().logException(e);
						logger.log(Level.FATAL, e);
						logger.traceExit(e);
						throw new AceMigrationSystemException(strings[9]+e.toString(),
								strings[6], e, e.toString());
					}				
				}
			}
		}
		if(!foundAttr){
			// Unknown principal-range numbers are not created; the exception causes this record to
			// be skipped.
			if(attrCategoryName.equalsIgnoreCase(PRINCIPAL_CATEGORY_NAME)){
				logger.log(Level.WARN, strings[8]
						+result.getExtensionRecord().getKey()
								);
				//	We skip at this point.
				throw new MalformedRadiusAttributeException();
			} else { 	// create a new attribute definition
				try{				
					logger.log(Level.INFO, strings[7]
							+result.getExtensionRecord().getKey()
									);
					// The category must resolve by name, or the exception is wrapped as a system
					// failure.
					AttributeCategory myCategory = this.attributeCategoryAdministration.lookup(attrCategoryName);
					foundDefinition = new AttributeDefinition();
					foundDefinition.setAttrCategory(myCategory);
					foundDefinition.setAttrName(logicalName);
					foundDefinition.setAttrNumber(attrNumber);
					foundDefinition.setAttrType(DEFAULT_ATTR_TYPE);
					foundDefinition.setDefaultValue(BLANK_DEFAULT);
					foundDefinition.setDefaultValueEditable(true);
					// Mapping runs after the default type is set, so a successful match can
					// replace that type with the mapped type before the definition is saved.
					updateDefinitionMapping(result, foundDefinition);
					foundDefinition.setMultiValued(true);
					foundDefinition.setRequired(false);
					foundDefinition.setSecurityDomainId(result.getPrincipal().getSecurityDomain());
					// The id returned by add is stored on the definition because
					// ensurePrincipalValue compares existing values against getId.
					GUID newDefId = this.definitionAdministration.add(foundDefinition);
					foundDefinition.setId(newDefId);
					logger.log(Level.INFO, strings[4]
							+result.getExtensionRecord().getKey()
									);
				} catch (Exception e) {
					result.getMigrationOutputAdmin().logException(e);
					logger.log(Level.FATAL, e);
					logger.traceExit(e);
					throw new AceMigrationSystemException(strings[9]+e.toString(),
							strings[6], e, e.toString());
				}				
			}
		}
		return foundDefinition;
	}

	/**
	 * Update the AttributeDefinition with any mapping that is present
	 * @param result
	 * @param foundDefinition
	 */
	private boolean updateDefinitionMapping(MigrationResult result, AttributeDefinition foundDefinition) {
		boolean mappedMe = false;
		Set<AttributeMapping> maps = null;
		// Mappings collected earlier in the migration, keyed by identity source GUID.
		Map<GUID,Set<AttributeMapping>> mapGuidTo = result.getMigrationContext().getIdentitySourceGuidToAttributeMappings();
		logger.log(Level.INFO, strings[3]);
		// check existing mappings for ace logical names that match
		// the attribute definitions logical name.
		// then check for mappings with matching logical names
		if(mapGuidTo != null){
			maps = mapGuidTo.get(
					result.getPrincipal().getIdentitySource());
		}
		// maps is null both when the context holds no mappings and when none exist for this
		// principal's identity source; either case falls through to the identity source's own
		// principal mappings.
		if (maps != null) {
			for (AttributeMapping mapRecord : maps) {
				// When a mapping carries an ACE logical name, a full name-and-number match is
				// tried first, then a plain logical-name match; the first mapping that matches
				// ends the loop.
				if( ! StringUtils.isEmpty(mapRecord.getAceLogicalName())) {
					if (matchAceName(foundDefinition, mapRecord)) {
						mappedMe = true;
						break;
					} else if (matchLogicalName(foundDefinition, mapRecord)){
						mappedMe = true;
						break;
					}
				} else if (matchLogicalName(foundDefinition, mapRecord)){
					mappedMe = true;
					break;
				}
			}
			if (mappedMe) {
				logger.log(Level.INFO, strings[1]+foundDefinition.getAttrName()
				+strings[2]
				);
			}
		} else {
			//	There was not a previous mapping. We must map to an ims attr.
			GUID identitySourceId = result.getPrincipal().getIdentitySource();
			// The identity source is looked up by the principal's identity source GUID; its
			// principal mappings are keyed by attribute name.
			IdentitySource idSrc =	this.identitySourceLocator.findIdentitySourceByGuid(identitySourceId);
			Set<Map.Entry<String, String>> entrySet = idSrc.getPrincipalMappings().entrySet();
			for (Map.Entry<String, String> mapvals: entrySet) {
				// The comparison is exact and case-sensitive; the first key equal to the
				// definition name links the definition to the IMS attribute that the helper
				// resolves.
				if (foundDefinition.getAttrName().equals(mapvals.getKey())) {
					logger.log(Level.INFO, strings[1]+foundDefinition.getAttrName()
							+strings[2]
									);
					foundDefinition.setImsAttrLogicalId(
							principalAttributeHelper.findAttributeDefinitionGuid(idSrc, mapvals));
					foundDefinition.setAttrType(MAPPED_ATTR_TYPE);
					mappedMe = true;
					break;
				}
			}
		}
		return mappedMe;
	}
	/**
	 * Try to match against the logical name of the map record.
	 * 
	 * @param foundDefinition
	 * @param mapRecord
	 * @return true if the definition was mapped
	 */
	private boolean matchLogicalName(AttributeDefinition foundDefinition, AttributeMapping mapRecord) {
		boolean mappedMe = false;
		// The match is exact and case-sensitive. On success the definition takes the mapping's
		// attribute id and the mapped type; otherwise it is left unchanged.
		if(mapRecord.getLogicalName().equals(foundDefinition.getAttrName())){
			foundDefinition.setImsAttrLogicalId(
					mapRecord.getAttributeId());
			foundDefinition.setAttrType(MAPPED_ATTR_TYPE);
			mappedMe = true;
		}
		return mappedMe;
	}
	/**
	 * Try to match against the ace name of the map record.
	 * 
	 * @param foundDefinition
	 * @param mapRecord
	 * @return true if the definition was mapped
	 */
	private boolean matchAceName(AttributeDefinition foundDefinition, AttributeMapping mapRecord) {
		// If the ACE name has no number, theNumber stays -1, so only a definition numbered -1
		// could match.
		long theNumber = -1;
		boolean mappedMe = false;
		String strp = stripPrefix(mapRecord.getAceLogicalName());
		if(!StringUtils.isEmpty(strp)){
			String nburStr = extractNumber(mapRecord.getAceLogicalName());
			if(!StringUtils.isEmpty(nburStr)){
				// A number part that is not a valid long throws NumberFormatException here.
				theNumber = Long.valueOf(nburStr);
			}
			// Both the stripped name and the number must agree before the definition is changed.
			if(strp.equals(foundDefinition.getAttrName())){
				if (theNumber == foundDefinition.getAttrNumber()) {
					foundDefinition.setImsAttrLogicalId(
							mapRecord.getAttributeId());
					foundDefinition.setAttrType(MAPPED_ATTR_TYPE);
					mappedMe = true;
				}
			}
		}		
		return mappedMe;
	}

	/**
	 * Checks whether the number is in the principal attribute range.
	 * 
	 * @param number
	 * @return true if in range
	 */
	private boolean isPrincipalRange(long number) {
		boolean thisRange = false;
		// For example, 0 and 63 pass and 64 fails.
		if (number >= PRINCIPAL_RANGE_START && number < PRINCIPAL_RANGE_END){
			thisRange = true;
		}
		return thisRange;
	}

	/**
	 * Checks whether the number is in the radius attribute range.
	 * 
	 * @param number
	 * @return true if in range
	 */
	private boolean isRadiusRange(long number) {
		boolean thisRange = false;
		// For example, 64 and 255 pass, while 63 and 256 fail.
		if (number > PRINCIPAL_RANGE_MAX && number < RADIUS_RANGE_END){
			thisRange = true;
		}
		return thisRange;
	}


	/**
	 * Strip the prefix off the external attribute name.
	 * 
	 * @param fullKey
	 * @return the name without the prefix
	 */
	String stripPrefix(String fullKey) {
		// Returns null for a null or empty key, or when the split yields fewer than two parts.
		String result = null;
		if (StringUtils.isNotEmpty(fullKey)) {
			final int MAX_PARTS = 2;
			final int COLON = 1;
			// The limit of two means only the first split point counts, so any later separators
			// stay inside the returned second part.
			String[] parts = fullKey.split("", MAX_PARTS);
			if (parts.length == MAX_PARTS) {
				result = parts[COLON];
			}
		}
		return result;	
	}

	/**
	 * Extract the attribute number from the external attribute name.
	 * 
	 * @param fullKey
	 * @return the attribute number text
	 */
	String extractNumber(String fullKey) {
		// Returns null unless both splits produce two parts each.
		String result = null;
		if (StringUtils.isNotEmpty(fullKey)) {
			final int MAX_PARTS = 2;
			// The first part of the key is then split on the table's separator entry, and the text
			// after that separator is the number.
			String[] parts = fullKey.split("", MAX_PARTS);
			if (parts.length == MAX_PARTS) {
				String[] parts2 = parts[0].split(
						strings[0] ,MAX_PARTS);
				if (parts2.length == MAX_PARTS) {
					result = parts2[1];
				}
			}
		}
		return result;	
	}


	/**
	 * @param principalAdministration the AMPrincipalAdministration to set
	 */
	public void setAmPrincipalAdministration(AMPrincipalAdministration principalAdministration) {
		this.principalAdministration = principalAdministration;
	}


	/**
	 * Builds a separate principal object holding the current field values and new alias objects,
	 * used as the before state in principalAdministration.update.
	 */
	public static AMPrincipal copyPrincipal(AMPrincipal principal){
		AMPrincipal retn = new AMPrincipal();
		retn.setId(principal.getId());
		retn.setDefaultShell(principal.getDefaultShell());
		retn.setUserHome(principal.getUserHome());
		retn.setStaticPassword(principal.getStaticPassword());
		retn.setStaticPasswordVisible(principal.isStaticPasswordVisible());
		retn.setDaDataVersion(principal.getDaDataVersion());
		retn.setDownloadNewEaPasscode(principal.isDownloadNewEaPasscode());
		retn.setWindowsPassword(principal.getWindowsPassword());
		retn.setEmergencyAccessPasscode(principal.getEmergencyAccessPasscode());
		retn.setRadiusAttributeValues(principal.getRadiusAttributeValues());
		// The alias set is copied only when present; otherwise the copy's aliases are never set.
		if(principal.getPrincipalAliases() != null){
			Set<AMPrincipalAlias>  newAliases = new HashSet<AMPrincipalAlias>();		
			for(AMPrincipalAlias alias: principal.getPrincipalAliases() ){
				newAliases.add(copyAlias(alias)); 
			}
			retn.setPrincipalAliases(newAliases);
		}
		return retn;
	}

	/**
	 * Copies alias fields one by one, including the row version, so the copy reflects the alias
	 * state at snapshot time.
	 */
	private static AMPrincipalAlias copyAlias(AMPrincipalAlias alias) {
		AMPrincipalAlias retn = new AMPrincipalAlias();
		retn.setId(alias.getId());
		retn.setAmPrincipal(alias.getAmPrincipal());
		retn.setAliasUserID(alias.getAliasUserID());
		retn.setGroupGuid(alias.getGroupGuid());
		retn.setShellPath(alias.getShellPath());
		retn.setRowVersion(alias.getRowVersion());
		return retn;

	}

	// First step of decoding the encoded string table
	private static char[] prepare(String s) {
		// Only single-character input gets this extra XOR step; longer input passes through
		// unchanged.
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x14;
		}
		return cs;
	}

	// Second step of decoding the encoded string table
	private static String decode(char[] cs) {
		int length = cs.length;
		char[] chars = cs;
		// Each character is XORed with one of five keys, picked by its position modulo 5, so the
		// key cycle restarts every five characters.
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 20;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
