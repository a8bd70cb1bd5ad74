/*
 * Converts between command-layer DTOs and business objects for attribute categories, attribute
 * definitions, remote principal attribute values and token attribute values. Methods named
 * convertCmdToBizObject go from DTO to business object, convertBizToCmdObject goes back, and each
 * collection overload loops over the single-item version into a new ArrayList in iteration order.
 * GUIDs travel as typed strings in DTOs; they are parsed with GUID.parse on the way in and written
 * with getTypedGuid on the way out. Turning a definition DTO into a business object needs the
 * static categoryAdmin, which setCategoryAdmin must set before that conversion runs.
 */
package com.rsa.authmgr.admin.attributemgt.converter;

import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.attributemgt.data.AttributeCategoryDTO;
import com.rsa.authmgr.admin.attributemgt.data.RemotePrincipalAttributeValueDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AMAttributeCategoryAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * This is a converter class that converts DTO 
 * and Business data Objects
 * 
 *
 */
public final class AttributeConverter {

	/**
	 * Shared by every static call in the class; it is assigned only through setCategoryAdmin and
	 * read only when a definition DTO is converted, and it stays null until set.
	 */
	private static AMAttributeCategoryAdministration categoryAdmin = null;

	/**
	 * Hollow Constructor
	 *
	 */
	private AttributeConverter () {
	}
	
	/**
	 * Nested definitions are converted first, so a bad GUID or unknown category in any of them
	 * aborts before any category field is filled. The DTO's definition collection must be
	 * non-null, because the collection overload iterates it directly.
	 */
	public static AttributeCategory convertCmdToBizObject(
			AttributeCategoryDTO catDTO) throws UnknownGUIDTypeException,
			com.rsa.common.InsufficientPrivilegeException, com.rsa.common.DataNotFoundException {

		AttributeCategory attrCategory = new AttributeCategory();

		Collection<AttributeDefinition> attrCollection = convertCmdToBizObject(catDTO.getAttrDefinitions());

		attrCategory.setLabelKey(catDTO.getLabelKey());
		attrCategory.setId(GUID.parse(catDTO.getGuid()));
		attrCategory.setAttrDefinitions(attrCollection);
		attrCategory.setDomainObjectType(catDTO.getDomainObjectType());
		attrCategory.setEditable(catDTO.isEditable());

		return attrCategory;
	}
	

	/**
	 * Category id and definition collection are dereferenced without null checks; each nested
	 * definition is converted through the single-definition overload.
	 */
	public static AttributeCategoryDTO convertBizToCmdObject(AttributeCategory attrCategory) {
		AttributeCategoryDTO catDTO = new AttributeCategoryDTO();
		catDTO.setAttrDefinitions(convertBizToCmdObject(attrCategory.getAttrDefinitions()));
		catDTO.setDomainObjectType(attrCategory.getDomainObjectType());
		catDTO.setEditable(attrCategory.isEditable());
		catDTO.setGuid(attrCategory.getId().getTypedGuid());
		catDTO.setLableKey(attrCategory.getLabelKey());
		return catDTO;
	}

	public static AttributeDefinition convertCmdToBizObject(
			AMAttributeDefinitionDTO amAttrDefDTO) throws UnknownGUIDTypeException,
			com.rsa.common.InsufficientPrivilegeException, com.rsa.common.DataNotFoundException {
		
		AttributeDefinition amAttributeDef = new AttributeDefinition();
		amAttributeDef.setId(GUID.parse(amAttrDefDTO.getGuid()));
		AttributeCategory amAttributeCategory = null;
		// The category is not built from the DTO but fetched by its string through categoryAdmin;
		// privilege or not-found failures from that lookup propagate to the caller.
		amAttributeDef.setAttrCategory(categoryAdmin.lookup(amAttrDefDTO.getCategory()));
		amAttributeDef.setAttrName(amAttrDefDTO.getAttrName());
		
		amAttributeDef.setAttrNumber(amAttrDefDTO.getAttrNumber());
		amAttributeDef.setAttrType(amAttrDefDTO.getAttrType());
		amAttributeDef.setDefaultValue(amAttrDefDTO.getDefaultValue());
		// The logical id is optional: a null string leaves the field unset, while the id and
		// security domain GUIDs are always parsed.
		if (amAttrDefDTO.getImsAttrLogicalId() != null) {
			amAttributeDef.setImsAttrLogicalId(GUID.parse(amAttrDefDTO.getImsAttrLogicalId()));
		}
		amAttributeDef.setLastUpdatedBy(amAttrDefDTO.getLastUpdatedBy());
		amAttributeDef.setLastUpdatedOn(amAttrDefDTO.getLastUpdatedOn());
		amAttributeDef.setMultiValued(amAttrDefDTO.isMultiValued());
		amAttributeDef.setNotes(amAttrDefDTO.getNotes());
		amAttributeDef.setRequired(amAttrDefDTO.isRequired());
		amAttributeDef.setRowVersion(amAttrDefDTO.getRowVersion());
		amAttributeDef.setSecurityDomainId(GUID.parse(amAttrDefDTO.getSecurityDomainGuid()));
		amAttributeDef.setDefaultValueEditable(amAttrDefDTO.isDefaultValueEditable());

		return amAttributeDef;
	}
	

	/**
	 * An empty input gives an empty list; the first element that fails conversion aborts the whole
	 * call and the partial list is dropped.
	 */
	public static Collection<AttributeDefinition> convertCmdToBizObject(
			Collection<AMAttributeDefinitionDTO> amAttrDefCol) throws
			UnknownGUIDTypeException, com.rsa.common.InsufficientPrivilegeException, 
			com.rsa.common.DataNotFoundException {
		
		Collection<AttributeDefinition> amAttributeCollection = new ArrayList<AttributeDefinition>();
		AttributeDefinition amAttrDef = null;
		
		Iterator<AMAttributeDefinitionDTO> colIter = amAttrDefCol.iterator();
		
		while (colIter.hasNext()) {
			amAttrDef = convertCmdToBizObject(colIter.next());
			amAttributeCollection.add(amAttrDef);
		}
		return amAttributeCollection;

	}

	public static AMAttributeDefinitionDTO convertBizToCmdObject(
			AttributeDefinition amAttributeDef) {
		
		AMAttributeDefinitionDTO amAttributeDefDTO = new AMAttributeDefinitionDTO();
		amAttributeDefDTO.setGuid(amAttributeDef.getId().getTypedGuid());
		// Only the category's label key is kept, and that same string is what the reverse
		// conversion passes to categoryAdmin.lookup. For example, a category with label key K
		// becomes "K" here and is looked up again by "K".
		amAttributeDefDTO.setCategory(amAttributeDef.getAttrCategory().getLabelKey());
		amAttributeDefDTO.setAttrName(amAttributeDef.getAttrName());
		amAttributeDefDTO.setAttrNumber(amAttributeDef.getAttrNumber());
		amAttributeDefDTO.setAttrType(amAttributeDef.getAttrType());
		amAttributeDefDTO.setDefaultValue(amAttributeDef.getDefaultValue());
		// Mirrors the null guard on the way in; id and security domain id must be non-null here,
		// since getTypedGuid is called on them directly.
		if (amAttributeDef.getImsAttrLogicalId() != null) {
			amAttributeDefDTO.setImsAttrLogicalId(amAttributeDef.getImsAttrLogicalId().getTypedGuid());
		}
		amAttributeDefDTO.setLastUpdatedBy(amAttributeDef.getLastUpdatedBy());
		amAttributeDefDTO.setLastUpdatedOn(amAttributeDef.getLastUpdatedOn());
		amAttributeDefDTO.setMultiValued(amAttributeDef.isMultiValued());
		amAttributeDefDTO.setNotes(amAttributeDef.getNotes());
		amAttributeDefDTO.setRequired(amAttributeDef.isRequired());
		amAttributeDefDTO.setRowVersion(amAttributeDef.getRowVersion());
		amAttributeDefDTO.setSecurityDomainGuid(amAttributeDef.getSecurityDomainId().getTypedGuid());
		amAttributeDefDTO.setDefaultValueEditable(amAttributeDef.isDefaultValueEditable());
		
		return amAttributeDefDTO;
	}
	

	public static Collection<AMAttributeDefinitionDTO> convertBizToCmdObject(
			Collection<AttributeDefinition> amAttributeDef) {
		
		Collection<AMAttributeDefinitionDTO> amAttrDefCol = new ArrayList<AMAttributeDefinitionDTO>();
		Iterator<AttributeDefinition> iter = amAttributeDef.iterator();
		
		while (iter.hasNext()) {
			final AttributeDefinition amAttributeDef1 = iter.next();
			amAttrDefCol.add(convertBizToCmdObject(amAttributeDef1));
		}
		return amAttrDefCol;
	}
	
	/**
	 * Order is preserved and an empty input gives an empty list; each element goes through the
	 * single-value overload.
	 */
	public static Collection<RemotePrincipalAttributeValueDTO> convertRemotePrincipalAttributeValueBizToCmdObject(
			Collection<RemotePrincipalAttributeValue> remoteAttributeValueCol) {
		
		Collection<RemotePrincipalAttributeValueDTO> remoteDtoCol = new ArrayList<RemotePrincipalAttributeValueDTO>();
		Iterator<RemotePrincipalAttributeValue> iter = remoteAttributeValueCol.iterator();

		while (iter.hasNext()) {
			final RemotePrincipalAttributeValue remoteAttributeValue = iter.next();
			remoteDtoCol.add(convertBizToCmdObject(remoteAttributeValue));
		}
		return remoteDtoCol;
	}

	public static RemotePrincipalAttributeValueDTO convertBizToCmdObject(
			RemotePrincipalAttributeValue remoteAttributeValue) {
		
		RemotePrincipalAttributeValueDTO remoteRholderDTO = new RemotePrincipalAttributeValueDTO();

		// Every GUID field is null-guarded here, so a value with, say, no id becomes a DTO with a
		// null guid instead of failing.
		remoteRholderDTO.setGuid(remoteAttributeValue.getId() == null ? null: remoteAttributeValue.getId().getTypedGuid());
		remoteRholderDTO.setNotes(remoteAttributeValue.getNotes());
		remoteRholderDTO.setSecurityDomainGuid(remoteAttributeValue.getSecurityDomainId() == null ? null
				: remoteAttributeValue.getSecurityDomainId().getTypedGuid());
		remoteRholderDTO.setRowVersion(remoteAttributeValue.getRowVersion());
		remoteRholderDTO.setAttrDefId(remoteAttributeValue.getAttrDefinition() == null ? null
				: remoteAttributeValue.getAttrDefinition().getTypedGuid());
		remoteRholderDTO.setRemotePrincipalId(remoteAttributeValue.getRemotePrincipalId() == null ? null
				: remoteAttributeValue.getRemotePrincipalId().getTypedGuid());
		remoteRholderDTO.setValue(remoteAttributeValue.getValue());

		return remoteRholderDTO;
	}

	/**
	 * Any element with an unparseable GUID aborts the whole call with UnknownGUIDTypeException, so
	 * none of the collection is returned.
	 */
	public static Collection<RemotePrincipalAttributeValue> convertRemotePrincipalAttributeValueCmdtoBizObject(
			Collection<RemotePrincipalAttributeValueDTO> remoteAttributeValueCol)
			throws UnknownGUIDTypeException {

		Collection<RemotePrincipalAttributeValue> amBizObjectCol = new ArrayList<RemotePrincipalAttributeValue>();

		Iterator<RemotePrincipalAttributeValueDTO> iter = remoteAttributeValueCol.iterator();

		while (iter.hasNext()) {
			final RemotePrincipalAttributeValueDTO remotePrincipalAttributeDTO = iter.next();
			amBizObjectCol.add(convertCmdToBizObject(remotePrincipalAttributeDTO));
       }
		return amBizObjectCol;
	}

	public static RemotePrincipalAttributeValue convertCmdToBizObject(
			RemotePrincipalAttributeValueDTO remoteAttributeValueDTO)
			throws UnknownGUIDTypeException {
		
		RemotePrincipalAttributeValue remoteAttributeValue = new RemotePrincipalAttributeValue();

		// No null guards in this direction: each of the four GUID strings goes straight to
		// GUID.parse.
		remoteAttributeValue.setId(GUID.parse(remoteAttributeValueDTO.getGuid()));
		remoteAttributeValue.setNotes(remoteAttributeValueDTO.getNotes());
		remoteAttributeValue.setSecurityDomainId(GUID.parse(remoteAttributeValueDTO.getSecurityDomainGuid()));

		remoteAttributeValue.setRowVersion(remoteAttributeValueDTO.getRowVersion());
		remoteAttributeValue.setAttrDefinition(GUID.parse(remoteAttributeValueDTO.getAttrDefId()));
		remoteAttributeValue.setRemotePrincipalId(GUID.parse(remoteAttributeValueDTO
				.getRemotePrincipalId()));
		remoteAttributeValue.setValue(remoteAttributeValueDTO.getValue());

		return remoteAttributeValue;

	}

	/**
	 * Builds a new instance and copies all seven fields from the old one through getters and
	 * setters, so setting a field on the copy does not reassign the old object's field.
	 */
	public static RemotePrincipalAttributeValue cloneForUpdate(final RemotePrincipalAttributeValue oldObject) {

		RemotePrincipalAttributeValue object = new RemotePrincipalAttributeValue();
		object.setId(oldObject.getId());
		object.setNotes(oldObject.getNotes());
		object.setSecurityDomainId(oldObject.getSecurityDomainId());
		object.setRowVersion(oldObject.getRowVersion());
		object.setAttrDefinition(oldObject.getAttrDefinition());
		object.setRemotePrincipalId(oldObject.getRemotePrincipalId());
		object.setValue(oldObject.getValue());
		return object;

	}
	
	/**
	 * Unlike the remote principal conversion, nothing is null-guarded here: the attribute
	 * definition, the token and its id, the security domain id and the id must all be present.
	 */
	public static AMTokenAttributeValueDTO convertBizToCmdObject(final TokenAttributeValue tav) {
		
		final AMTokenAttributeValueDTO tavDTO = new AMTokenAttributeValueDTO();
		
		tavDTO.setAttrDefGUID(tav.getAttrDefinition().getTypedGuid());
		tavDTO.setTokenGUID(tav.getAMToken().getId().getTypedGuid());
		tavDTO.setValue(tav.getValue());
		tavDTO.setLastUpdatedBy(tav.getLastUpdatedBy());
		tavDTO.setLastUpdatedOn(tav.getLastUpdatedOn());
		tavDTO.setNotes(tav.getNotes());
		tavDTO.setSecurityDomain(tav.getSecurityDomainId().getTypedGuid());
		tavDTO.setId(tav.getId().getTypedGuid());
		tavDTO.setRowVersion(tav.getRowVersion());
		
		return tavDTO;
		
		
	}

	/**
	 * Writes into and returns the passed amTav itself rather than a new object, so the caller's
	 * instance is changed. The token is attached as given, and three GUID strings are parsed from
	 * the DTO.
	 */
	public static TokenAttributeValue convertCmdToBizObject(
			final Token token, final TokenAttributeValue amTav, final AMTokenAttributeValueDTO dto) 
					throws UnknownGUIDTypeException {

		final TokenAttributeValue tav = amTav;

		tav.setAttrDefinition(GUID.parse(dto.getAttrDefGUID()));
		tav.setAMToken(token);
		
		tav.setId(GUID.parse(dto.getId()));
	    tav.setLastUpdatedBy(dto.getLastUpdatedBy());
	    tav.setLastUpdatedOn(dto.getLastUpdatedOn());
        tav.setNotes(dto.getNotes());
        tav.setRowVersion(dto.getRowVersion());
        tav.setSecurityDomainId(GUID.parse(dto.getSecurityDomain()));
        tav.setValue(dto.getValue());
        
		return tav;
	}

	/**
	 * An instance method that writes the static field, so a call on any instance changes category
	 * lookup for all later static conversions.
	 */
	public void setCategoryAdmin(
		AMAttributeCategoryAdministration amAttrCategoy) {
		
		categoryAdmin = amAttrCategoy;
	}
}
