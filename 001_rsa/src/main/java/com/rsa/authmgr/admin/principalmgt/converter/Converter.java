/*
 * Converts RADIUS-related principal data in both directions between the persistence objects
 * (AMPrincipal, AMPrincipalAlias, PrincipalAttributeValue) and the command DTOs, and makes
 * detached copies of a principal for updates. The public entry points hand RADIUS profile
 * references to shared helpers that resolve profile GUIDs through the AMRadiusProfileAccess bean,
 * and hand attribute-value lists to private helpers that rebuild them element by element. Alias
 * sets are either replaced outright or merged by id into the principal's existing collection. All
 * methods are static and keep no state apart from the trace logger.
 */
package com.rsa.authmgr.admin.principalmgt.converter;

import com.rsa.authmgr.admin.attributemgt.data.AMAttributeValueDTO;
import com.rsa.authmgr.admin.attributemgt.data.AMPrincipalAttributeValueDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalAliasDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.internal.admin.attributemgt.dal.PrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Converter Class for Principal Cmd.
 */
public final class Converter {

	/**
	 * Used only by the RADIUS profile helpers, to record a profile GUID that cannot be parsed or
	 * found.
	 */
	private static TraceLog trace = TraceLog.getTraceLogger(Converter.class);
	
	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private Converter(){};

    /**
     * Clones an AMPrincipal object and initializes the new Object with the
     * original one's data.
     * 
     * @param principal
     *            The AMPrincipal object to be cloned.
     * @return a new AMPrincipal object
     */
    public static AMPrincipal cloneForUpdate(AMPrincipal principal) {
        // Builds a fresh object field by field, so later edits to the copy do not touch the loaded
        // principal's own field values.
        AMPrincipal principalCopy = new AMPrincipal();
        principalCopy.setId(principal.getId());
        principalCopy.setDefaultShell(principal.getDefaultShell());
        principalCopy.setUserHome(principal.getUserHome());
        principalCopy.setStaticPassword(principal.getStaticPassword());
        principalCopy.setStaticPasswordVisible(principal.isStaticPasswordVisible());
        principalCopy.setDaDataVersion(principal.getDaDataVersion());
        principalCopy.setDownloadNewEaPasscode(principal.isDownloadNewEaPasscode());
        principalCopy.setWindowsPassword(principal.getWindowsPassword());
        principalCopy.setEmergencyAccessPasscode(principal.getEmergencyAccessPasscode());
        principalCopy.setProfile(principal.getProfile());

        // Aliases and attribute values are copied into new collections, so adding or removing
        // entries on the copy leaves the original's collections unchanged.
        cloneAliasesForUpdate(principalCopy, principal);
        // A null attribute list stays null on the copy rather than becoming an empty list.
        if (principal.getRadiusAttributeValues() != null) {
        	Vector<PrincipalAttributeValue> tempRadiusAttrValues =
        		new Vector<PrincipalAttributeValue>();
        	for (PrincipalAttributeValue attrValue : principal.getRadiusAttributeValues()) {
        		// Each copied value is pointed at principalCopy, not the original, so the copy's
        		// attribute values refer back to the copy.
        		tempRadiusAttrValues.add(cloneForUpdate(attrValue, principalCopy));
        	}
        	principalCopy.setRadiusAttributeValues(tempRadiusAttrValues);
        }
        return principalCopy;
    }

    protected static void cloneAliasesForUpdate(AMPrincipal principalCopy, AMPrincipal principal) {
        // With no aliases the copy keeps whatever alias set the new AMPrincipal starts with.
        if (principal.getPrincipalAliases() == null) {
            return;
        }
        Set<AMPrincipalAlias> tempSet = new HashSet<AMPrincipalAlias>();
        for (AMPrincipalAlias alias : principal.getPrincipalAliases()) {
            tempSet.add((cloneForUpdate(alias)));
        }
        principalCopy.setPrincipalAliases(tempSet);
    }

	private static PrincipalAttributeValue cloneForUpdate(
			PrincipalAttributeValue attrValue, AMPrincipal principalCopy) {
		PrincipalAttributeValue attrValCopy = new PrincipalAttributeValue();
		// Setting the owner to the copy, rather than attrValue's own principal, is what ties the
		// cloned list to the cloned principal.
		attrValCopy.setAMPrincipal(principalCopy);
		attrValCopy.setAttrDefinition(attrValue.getAttrDefinition());
		attrValCopy.setId(attrValue.getId());
		attrValCopy.setLastUpdatedBy(attrValue.getLastUpdatedBy());
		attrValCopy.setLastUpdatedOn(attrValue.getLastUpdatedOn());
		attrValCopy.setNotes(attrValue.getNotes());
		attrValCopy.setRowVersion(attrValue.getRowVersion());
		attrValCopy.setSecurityDomainId(attrValue.getSecurityDomainId());
		attrValCopy.setValue(attrValue.getValue());
		return attrValCopy;
	}

    private static AMPrincipalAlias cloneForUpdate(AMPrincipalAlias alias) {
        AMPrincipalAlias aliasCopy = new AMPrincipalAlias();
        aliasCopy.setId(alias.getId());
        // Unlike attribute values, a cloned alias keeps its original owning principal reference,
        // not the principal copy.
        aliasCopy.setAmPrincipal(alias.getAmPrincipal());
        aliasCopy.setAliasUserID(alias.getAliasUserID());
        aliasCopy.setGroupGuid(alias.getGroupGuid());
        aliasCopy.setShellPath(alias.getShellPath());
        aliasCopy.setRowVersion(alias.getRowVersion());
        aliasCopy.setProfile(alias.getProfile());
        return aliasCopy;
    }

    /**
     * Converts an object of type AMPrincipal to an object of type
     * AMPrincipalDTO.
     * 
     * @param principal
     *            The AMPrincipal object to be converted.
     * @return a new AMPrincipalDTO object
     */
    public static AMPrincipalDTO convertDalDTO2CmdDTO(AMPrincipal principal) {
        AMPrincipalDTO dto = new AMPrincipalDTO();
        // Assumes the principal already has an id; getId() is dereferenced without a check.
        dto.setGuid(principal.getId().getTypedGuid());

        // Default Shell is only set when it is visible
        if (principal.isDefaultShellVisible()) {
            dto.setDefaultShell(principal.getDefaultShell());
        }

        // The shell-allowed flag is copied regardless of shell visibility.
        dto.setDefaultUserIdShellAllowed(principal.isDefaultUserIdShellAllowed());
        dto.setPwModifiedDate(principal.getStaticPasscodeModifiedDate());
        dto.setRowVersion(principal.getRowVersion());
        // The DTO only reports whether a password exists, never the password itself; e.g. a stored
        // password with visibility false still yields staticPasswordSet false.
        if (principal.getStaticPassword() == null || !principal.isStaticPasswordVisible()) {
            dto.setStaticPasswordSet(false);
        } else {
            dto.setStaticPasswordSet(true);
        }

        if (principal.getProfile() != null) {
        	// Only the profile's GUID string travels in the DTO, obtained through the RADIUS
        	// list-DTO converter.
        	dto.setRadiusProfileGuid(RadiusProfileConverter
					.convertDAL2ListDTO(
							principal.getProfile()).getGuidStr());
        }
        dto.setRadiusAttributeValuesVisible(principal.isRadiusAttributeValuesVisible());
        // When values are hidden the DTO's attribute list is left untouched, so callers must check
        // the visibility flag rather than the list.
        if (principal.isRadiusAttributeValuesVisible()) {
        	convertRadiusAttrValDAL2Cmd(dto, principal);
        }
        return dto;
    }

    /**
     * Convert a AMPrincipalDTO object to an AMPrincipal object
     * 
     * @param dto
     *            The AMPrincipalDTO object to be converted
     * @param prinWithAlias
     *            The existing principal to update, or null for a new one
     * @return the updated or new AMPrincipal object
     * @throws GUID.UnknownGUIDTypeException
     *             This exception is thrown when the GUID string is not a valid
     *             one
     */
    public static AMPrincipal convertCmdDTO2DalDTO(AMPrincipalDTO dto, AMPrincipal prinWithAlias)
            throws GUID.UnknownGUIDTypeException {
        // Reuses the caller's principal when given, so this updates the passed object in place and
        // returns the same instance.
        AMPrincipal prin = prinWithAlias;
        if (prin == null) {
            prin = new AMPrincipal();
        }
        // The id always comes from the DTO, overwriting any id on the existing principal; an
        // unparsable GUID throws before any other field changes.
        prin.setId(GUID.parse(dto.getGuid()));
        // Map the password for a new principal, or for an existing one when it was changed or cleared
        if (prinWithAlias == null) {
            // For a new principal a null password is stored as null and no date or change-required
            // flag is set.
            prin.setStaticPassword(dto.getStaticPassword());
            // Set the passcode modified date when a password is given.
            if (dto.getStaticPassword() != null) {
                // setPassword(null) is not set for new principal.
            	prin.setStaticPasscodeModifiedDate(new Date());
                prin.setPasswordChangeRequired(true);
            }
        } else {
            // For an existing principal three cases arise: a new password replaces the old one and
            // forces a change; a null password with staticPasswordSet false clears it; a null
            // password with staticPasswordSet true leaves the stored password as is.
            if (dto.getStaticPassword() != null) {
                prin.setStaticPassword(dto.getStaticPassword());
                prin.setStaticPasscodeModifiedDate(new Date());
                prin.setPasswordChangeRequired(true);
            } else if (!dto.isStaticPasswordSet()) {
                // If no static password is set, then set the password to null.
            	prin.setStaticPassword(null);
            	// Clearing counts as a password change, so the modified date is still stamped.
            	prin.setStaticPasscodeModifiedDate(new Date());
                // Reset policy check values.
            	prin.setLastPolicyPasscodeCheckDate(null);
            	prin.setLastPolicyPasscodeCheckId(null);
            }
        }
        // Copied unconditionally, so a DTO built while the shell was hidden carries a null shell
        // here.
        prin.setDefaultShell(dto.getDefaultShell());
        prin.setDefaultUserIdShellAllowed(dto.isDefaultUserIdShellAllowed());
        prin.setRowVersion(dto.getRowVersion());

        // The Windows password is written only when the clear flag is set; otherwise the stored
        // value and its date are kept.
        if (dto.isClearWindowsLoginPassword()) {
            prin.setWindowsPassword(dto.getWindowsPassword());
            prin.setWindowsPasswordModifiedDate(new Date());
        }

        // Profile resolution may log and leave the current profile unchanged if the GUID is bad;
        // see the helper below.
        convertRadiusProfileCmd2DAL(dto, prin);

        prin.setRadiusAttributeValuesVisible(dto.isRadiusAttributeValuesVisible());
        // Attribute values are rebuilt from the DTO whether or not the visibility flag is true.
        convertRadiusAttrValCmd2DAL(prin, dto);

        return prin;
    }

    /**
     * method creates new aliases from command objects and adds them to principal
     * 
     * @throws GUID.UnknownGUIDTypeException
     */
    public static AMPrincipal convertCmdAliasesToNewDalPrincipalDTO(AMPrincipalAliasDTO[] aliasAr,
            AMPrincipal prin) throws GUID.UnknownGUIDTypeException {

        // A null principal is returned as null with nothing done.
        if (prin != null) {
            Set<AMPrincipalAlias> prinAliases = null;
            // A null or empty array sets the alias set to null, not an empty set, replacing any
            // existing aliases.
            if (aliasAr != null && aliasAr.length > 0) {
                prinAliases = new HashSet<AMPrincipalAlias>();
                for (int i = 0; i < aliasAr.length; i++) {
                    // Each alias is created with a null id, marking it as new.
                    AMPrincipalAlias ali = convertAliasCmdDTO2DalDTO(aliasAr[i]);
                    ali.setAmPrincipal(prin);
                    prinAliases.add(ali);
                }
            }
            prin.setPrincipalAliases(prinAliases);
        }
        return prin;
    }
    
    public static AMPrincipal convertCommandAliasesDTOToPrincipalDomainDTO(
            AMPrincipalAliasDTO[] aliasDTOArray, AMPrincipal principalDO) throws GUID.UnknownGUIDTypeException {

            // The principal's own collection is edited in place, so the caller's alias set
            // reflects the merge directly.
            Collection aliases = principalDO.getPrincipalAliases();   
            // Snapshot of the existing aliases, taken before the collection is modified below.
            AMPrincipalAlias[] existingAliases = (AMPrincipalAlias[]) aliases.toArray(new AMPrincipalAlias[aliases.size()]);
            Collection tempAliases = new ArrayList();
            
            if(aliasDTOArray != null && aliasDTOArray.length > 0) {
                AMPrincipalAliasDTO aliasDTO = null;
                AMPrincipalAlias aliasDO = null;
                for(int i = 0; i < aliasDTOArray.length; i++) {
                    aliasDTO = aliasDTOArray[i];
                    aliasDO = new AMPrincipalAlias();
                    // A DTO without a GUID yields a null id and is always treated as a new alias.
                    aliasDO.setId(aliasDTO.getGuid() == null ? null : GUID.parse(aliasDTO.getGuid()));
                    for(int j = 0; j < existingAliases.length; j++){
                        // On an id match the existing object is reused and updated instead of the
                        // new one, which is what lets retainAll below keep it.
                        if(aliasDO.getId() != null && aliasDO.getId().equals((existingAliases[j]).getId())) {
                            aliasDO = existingAliases[j];
                            break;
                        }
                    }
                    aliasDO.setAmPrincipal(principalDO);
                    aliasDO.setAliasUserID(aliasDTO.getAliasUserID());
                    // The group GUID is parsed without a null check, and a bad value throws after
                    // earlier aliases in the array may already have been updated.
                    aliasDO.setGroupGuid(GUID.parse(aliasDTO.getGroupGuid()));
                    aliasDO.setShellPath(aliasDTO.getShellPath());
                    
                    convertRadiusProfileCmd2DAL(aliasDTO, aliasDO);
                    
                    tempAliases.add(aliasDO);                                    
                }
            }
            
            // Worked example: existing {A, B}, DTOs for A (with A's GUID) and C (no GUID) give
            // tempAliases [A, C]; retainAll leaves {A}, dropping B.
            aliases.retainAll(tempAliases); // retain aliases that were in the old list and in the new list.
            // Continuing the example, A is removed from tempAliases because it is already present,
            // leaving [C].
            tempAliases.removeAll(aliases); // remove aliases that already exist to prevent duplicates.
            // Finally C is added, giving {A, C}; an empty DTO array therefore removes every alias.
            aliases.addAll(tempAliases); // add aliases that were newly added.
            return principalDO;
}    

    /**
     * Converts an object of type Collection 'aliases' to an Array of type
     * AMPrincipalAliasDTO
     */
    public static AMPrincipalAliasDTO[] convertPrincipalDomainDTOToCommandAliasesDTO(
            AMPrincipal prinDom) {

        AMPrincipalAliasDTO[] aliases = null;
        // Returns null, not an empty array, when there are no aliases or they are hidden.
        if (prinDom.getPrincipalAliases() != null && !prinDom.getPrincipalAliases().isEmpty()
                && prinDom.isPrincipalAliasVisible()) {
            Collection aliasDoList = prinDom.getPrincipalAliases();
            aliases = new AMPrincipalAliasDTO[aliasDoList.size()];
            Iterator iter = aliasDoList.iterator();
            // A single iterator is advanced once per slot, so the array order follows the
            // collection's iteration order.
            for (int i = 0; i < aliasDoList.size(); i++) {
                aliases[i] = convertAliasDalDTO2CmdDTO((AMPrincipalAlias) iter.next());
            }
        }
        return aliases;

    }

    /*
     * Helper methods for Alias Converter start here
     */

    /*
     * Converts an alias data object to a command DTO
     */
    public static AMPrincipalAliasDTO convertAliasDalDTO2CmdDTO(AMPrincipalAlias alias) {
        AMPrincipalAliasDTO dto = new AMPrincipalAliasDTO();
        dto.setRowVersion(alias.getRowVersion());
        // Both the alias id and group GUID are dereferenced, so a persisted alias is expected to
        // have both.
        dto.setGuid(alias.getId().getTypedGuid());
        dto.setAliasUserID(alias.getAliasUserID());
        dto.setGroupGuid(alias.getGroupGuid().getTypedGuid());
        dto.setShellPath(alias.getShellPath());
        
        convertRadiusProfileDAL2Cmd(alias, dto);
        return dto;
    }

    /*
     * Converts an alias command DTO to a new alias data object
     */
    public static AMPrincipalAlias convertAliasCmdDTO2DalDTO(AMPrincipalAliasDTO dto)
            throws GUID.UnknownGUIDTypeException {
        // The owning principal is not set here; callers attach it afterwards.
        AMPrincipalAlias alias = new AMPrincipalAlias();
        // we don't set ID in alias, so it stays null for the new object

        alias.setAliasUserID(dto.getAliasUserID());
        alias.setGroupGuid(GUID.parse(dto.getGroupGuid()));
        alias.setShellPath(dto.getShellPath());
        alias.setRowVersion(dto.getRowVersion());
        
        convertRadiusProfileCmd2DAL(dto, alias);
        return alias;
    }

    protected static void convertRadiusProfileDAL2Cmd(AMPrincipalAlias alias, AMPrincipalAliasDTO dto) {
		// A null profile leaves the DTO's profile GUID at whatever it already held.
		if (alias.getProfile() != null) {
	        dto.setRadiusProfileGuid(RadiusProfileConverter.convertDAL2ListDTO(alias.getProfile()).getGuidStr());
		}
    }

	protected static void convertRadiusProfileCmd2DAL(AMPrincipalAliasDTO dto,
			AMPrincipalAlias alias) {
	    // A null or empty GUID removes the profile; a non-empty one must parse and exist before it
	    // is applied.
	    if (dto.getRadiusProfileGuid() != null && !dto.getRadiusProfileGuid().equals("")) {
	    	RadiusProfilesHBM profile = null;
	    	try {
	    		profile = lookupRadiusProfile(GUID.parse(dto.getRadiusProfileGuid()));
	    	} catch (DataNotFoundException e) {
	    		// Don't add the bad profile
	    		trace.log(Level.ERROR, "Invalid RADIUS Profile!");
	    		// On failure the method returns before touching the alias, so any profile it
	    		// already had is kept.
	    		return;
			} catch (GUID.UnknownGUIDTypeException e) {
				// Don't add the bad profile
				trace.log(Level.ERROR, "Invalid RADIUS Profile!");
				return;
			}
	        alias.setProfile(profile);
	    } else {
	        alias.setProfile(null);
	    }
	}

	protected static void convertRadiusProfileCmd2DAL(AMPrincipalDTO dto,
			AMPrincipal principal) {
	    // Same rules as the alias overload: empty clears, bad or unknown keeps the current profile
	    // and logs.
	    if (dto.getRadiusProfileGuid() != null && !dto.getRadiusProfileGuid().equals("")) {
	    	RadiusProfilesHBM profile = null;
	    	try {
	    		profile = lookupRadiusProfile(GUID.parse(dto.getRadiusProfileGuid()));
	    	} catch (DataNotFoundException e) {
	    		// Don't add the bad profile
	    		trace.log(Level.ERROR, "Invalid RADIUS Profile!");
	    		return;
			} catch (GUID.UnknownGUIDTypeException e) {
				// Don't add the bad profile
				trace.log(Level.ERROR, "Invalid RADIUS Profile!");
				return;
			}
	        principal.setProfile(profile);
	    } else {
	        principal.setProfile(null);
	    }
	}

	protected static RadiusProfilesHBM lookupRadiusProfile(GUID guid) throws DataNotFoundException {
		// The access bean is looked up by name on every call rather than cached.
		AMRadiusProfileAccess profileAccess = (AMRadiusProfileAccess) ComponentUtils.getBean("AMRadiusProfileAccess");
		// A GUID with no stored profile surfaces as DataNotFoundException, which the callers above
		// catch.
		return profileAccess.load(guid);
	}

    
	private static void convertRadiusAttrValDAL2Cmd(AMPrincipalDTO dto,
			AMPrincipal principal) {
        if (principal.getRadiusAttributeValues() == null) {
        	// An empty list is set instead of null, so a visible DTO always carries a list.
        	dto.setRadiusAttrValues(new Vector<AMPrincipalAttributeValueDTO>());
        	return;
        }
		Collection<AMPrincipalAttributeValueDTO> cTempList =
			new Vector<AMPrincipalAttributeValueDTO>();
		for (PrincipalAttributeValue prinAttrVal : principal.getRadiusAttributeValues()) {
			AMPrincipalAttributeValueDTO prinAttrValDTO =
				new AMPrincipalAttributeValueDTO();
			prinAttrValDTO.setAttrDefGUID(prinAttrVal.getAttrDefinition().getTypedGuid());
			// The principal GUID is read from each value's own owner, not from the principal being
			// converted.
			prinAttrValDTO.setPrincipalGUID(prinAttrVal.getAMPrincipal().getId().getTypedGuid());
			prinAttrValDTO.setValue(prinAttrVal.getValue());
			prinAttrValDTO.setLastUpdatedBy(prinAttrVal.getLastUpdatedBy());
			prinAttrValDTO.setLastUpdatedOn(prinAttrVal.getLastUpdatedOn());
			prinAttrValDTO.setNotes(prinAttrVal.getNotes());
			prinAttrValDTO.setSecurityDomain(prinAttrVal.getSecurityDomainId().getTypedGuid());
			prinAttrValDTO.setId(prinAttrVal.getId().getTypedGuid());
			prinAttrValDTO.setRowVersion(prinAttrVal.getRowVersion());
			cTempList.add(prinAttrValDTO);
		}
		dto.setRadiusAttrValues(cTempList);
	}


	/**
	 * method traverses the collection of principal attribute value command DTOs
	 * and sets them to the principal object
	 * 
	 * @throws GUID.UnknownGUIDTypeException
	 */
	private static void convertRadiusAttrValCmd2DAL(AMPrincipal prinDO,
			AMPrincipalDTO dto) throws GUID.UnknownGUIDTypeException {
		if (dto.getRadiusAttrValues() == null) {
			// A null DTO list becomes an empty list, which wipes every attribute value on the
			// principal.
			prinDO.setRadiusAttributeValues(new Vector<PrincipalAttributeValue>());
			return;
		}
		Collection<? extends AMAttributeValueDTO> cTempList = dto.getRadiusAttrValues();
		Collection<PrincipalAttributeValue> cDOList =
			new Vector<PrincipalAttributeValue>();
		AMPrincipalAttributeValueDTO dtoValue = null;
		PrincipalAttributeValue aValueDO = null;
		Iterator<? extends AMAttributeValueDTO> i = cTempList.iterator();
		while (i.hasNext()) {
			// Each element is cast to AMPrincipalAttributeValueDTO, so the list must hold only
			// that type.
			dtoValue = (AMPrincipalAttributeValueDTO) i.next();
			aValueDO = new PrincipalAttributeValue();
			aValueDO.setAttrDefinition(GUID.parse(dtoValue.getAttrDefGUID()));
			aValueDO.setAMPrincipal(prinDO);
			// Id, definition and security domain GUIDs are all parsed, so any unparsable one
			// throws and leaves the principal's old list in place.
			aValueDO.setId(GUID.parse(dtoValue.getId()));
			aValueDO.setLastUpdatedBy(dtoValue.getLastUpdatedBy());
			aValueDO.setLastUpdatedOn(dtoValue.getLastUpdatedOn());
			aValueDO.setNotes(dtoValue.getNotes());
			aValueDO.setRowVersion(dtoValue.getRowVersion());
			aValueDO.setSecurityDomainId(GUID.parse(dtoValue.getSecurityDomain()));
			aValueDO.setValue(dtoValue.getValue());
			cDOList.add(aValueDO);
		}
		// The whole list is replaced at once, only after every element converted.
		prinDO.setRadiusAttributeValues(cDOList);
	}


}
