package com.rsa.authmgr.admin.migration.validator;

import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryAttributeDTO;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryAttributeNameValueDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The maps passed in are shared state and are updated in place, so one map must be reused for all
 * entries of a dictionary for duplicate detection to work.
 */
public class AMRadiusDictionaryValidator {
	
    static final String HYPEN  = "-";
    
	/**
	 * Returns null for null input, otherwise the same object, whose name may have been changed in
	 * place.
	 */
	public DictionaryAttributeDTO validate(DictionaryAttributeDTO attrDTO, Map<String, List<DictionaryAttributeDTO>> duplicateAttrNameCheckList) {

		DictionaryAttributeDTO returnDTO = null;
		if (attrDTO == null) {
			return returnDTO;
		}

		// check for attribute id support in SBR
		if (!checkAttributeIDSupportedFormat(attrDTO.getAttrID())) {
			attrDTO.setAttributeIDFormatSupported(false);
		} else {
			attrDTO.setAttributeIDFormatSupported(true);

		}
		// check for duplicate attrName
		checkForDuplicateAttrNameWithDifferentID(duplicateAttrNameCheckList, attrDTO);
		returnDTO = attrDTO;
		return returnDTO;
	}

	/**
	 * Both checks write into the same map with different key forms; the second runs on the value
	 * name as the first may have renamed it.
	 */
	public DictionaryAttributeNameValueDTO validate(DictionaryAttributeNameValueDTO attrNameValueDTO,
			Map<String, List<DictionaryAttributeNameValueDTO>> duplicateAttrNameValueCheckList) {
		DictionaryAttributeNameValueDTO returnDTO = null;
		if (attrNameValueDTO == null) {
			return returnDTO;
		}

		// check for duplicate values
		checkForDuplicateAttributeValueName(duplicateAttrNameValueCheckList, attrNameValueDTO);
		checkForDuplicateAttributeNameValueID(duplicateAttrNameValueCheckList, attrNameValueDTO);


		returnDTO = attrNameValueDTO;
		return returnDTO;
	}

	/**
	 * Method to check if the attribute identifier is following the format we support 
	 * in the SBR dictionary. An identifier in hex format (0x prefix) may have at most 
	 * four hex digits after the prefix. 
	 * 
	 * @param attributeID
	 * @return
	 */
	private boolean checkAttributeIDSupportedFormat(String attributeID) {
		boolean isAttributeIDSupportedFormat = true;
		if (attributeID != null) {
			// id's in hex format have 0x prefix in the dictionary xml
			if (attributeID.startsWith("0x")) {
				// "0x1A2B" passes and "0x1A2B3" fails; only a lower-case "0x" prefix is checked,
				// and a null or non-hex id counts as supported.
				if (attributeID.substring(2).length() > 4) {
					isAttributeIDSupportedFormat = false;
				}
			}
		}
		return isAttributeIDSupportedFormat;
	}


	/*
	 * Method to validate the Atribute name. It may contain chars out of the supported range
	 * So to do the replacement of these chars (':' is replaced with '-').
	 * 
	 */
	public String replaceUnsupportedCharactersInName(String attrName){
		// "a:b:c" becomes "a-b-c"; a null name throws NullPointerException.
		String changeAttrName =attrName.replaceAll(":", "-");
		return changeAttrName;
	}

	/**
	 * This method is to check for duplicates in the list of attribute names 
	 * with a different attribute Id. 
	 * 
	 * @param duplicateAttrNameCheckList
	 * @param attributeDTO
	 * @return
	 */
	private DictionaryAttributeDTO checkForDuplicateAttrNameWithDifferentID(Map<String, List<DictionaryAttributeDTO>> duplicateAttrNameCheckList, DictionaryAttributeDTO attributeDTO){
		// A name already present with a different attribute id gets the first free "-n" suffix;
		// if an entry with the same attribute id is found, its name is reused.
		String orgAttrName = attributeDTO.getAttrName();
		String supportedCharAttrNameChange = replaceUnsupportedCharactersInName(attributeDTO.getAttrName());
		// to track which chars are getting replaces: Scenario its return with change names
		if(!orgAttrName.equalsIgnoreCase(supportedCharAttrNameChange)){
			attributeDTO.setAttrName(supportedCharAttrNameChange);
			logWarn("Changed the attribute name, to remove unsupported characters in attribute name: "  + orgAttrName + " to attribute name: " + supportedCharAttrNameChange);
		}
		if (duplicateAttrNameCheckList.get(attributeDTO.getAttrName()) != null) {
			logInfo("Duplicate attribute name found for attribute name: "  +  orgAttrName );
			List<DictionaryAttributeDTO> duplicateAttriDTOList = duplicateAttrNameCheckList.get(attributeDTO.getAttrName());
			DictionaryAttributeDTO duplicateAttributeDTO = null;
			if (duplicateAttriDTOList != null && duplicateAttriDTOList.size() > 0) {
				duplicateAttributeDTO = checkIfAttributeIDIsSame(duplicateAttriDTOList, attributeDTO.getAttrID());
				if (duplicateAttributeDTO == null) {
					// Example: "Foo" held by another id and "Foo-1" also held by another id gives
					// "Foo-2"; if "Foo-1" holds the same id the loop stops and that name is
					// reused.
					int attributeNameCounter = 1;
					String newAttributeName = attributeDTO.getAttrName() + HYPEN + attributeNameCounter;
					while (duplicateAttrNameCheckList.get(newAttributeName) != null) {
						List<DictionaryAttributeDTO> suffixAttriDTOList = duplicateAttrNameCheckList.get(newAttributeName);
						duplicateAttributeDTO = checkIfAttributeIDIsSame(suffixAttriDTOList, attributeDTO.getAttrID());
						if (duplicateAttributeDTO == null) {
							attributeNameCounter++;
							newAttributeName = attributeDTO.getAttrName() + HYPEN +  attributeNameCounter;
						} else {
							break;
						}
					}
					// update the counter map 
					if (duplicateAttributeDTO == null) {
						attributeDTO.setAttrName(newAttributeName);
						// Wrapped in an ArrayList because Arrays.asList is fixed size and later
						// calls add to these lists.
						List<DictionaryAttributeDTO> list = new ArrayList<DictionaryAttributeDTO>(Arrays.asList(attributeDTO));
						// updating the duplicate map with attribute name and new object so that if no old matching ID are found in future we have the entry in map for failed check of attribute ID
						updateDuplicateMap(list ,duplicateAttrNameCheckList, newAttributeName);
						// Also recorded under the original name so a later attribute with this id
						// is found there and takes the same suffixed name.
						duplicateAttriDTOList.add(attributeDTO);
						// update the entry under the original name too
						updateDuplicateMap(duplicateAttriDTOList ,duplicateAttrNameCheckList, orgAttrName);
					} else {
						// reset the name to the one in the list
						attributeDTO.setAttrName(duplicateAttributeDTO.getAttrName());
					}
					logWarn("Duplicate attribute name value with a different attribute identifier. Updating the attribute original name: "  + orgAttrName + " with new attribute name: " + newAttributeName);

				} else {
					logInfo("Duplicate attribute name has the same identifier, no name change required: "  + attributeDTO.getAttrName());
					// reset the name to the one in the list
					attributeDTO.setAttrName(duplicateAttributeDTO.getAttrName());
				}
			} else {
				// duplicateAttriDTOList list null or length equals zero case
				List<DictionaryAttributeDTO> listDto = new ArrayList<DictionaryAttributeDTO>();
				listDto.add(attributeDTO);
				duplicateAttrNameCheckList.put(orgAttrName, listDto);
				logInfo("Duplicate attribute name value but no attribute entries present, will update the list with the current attribute dto: "  + orgAttrName );
			}
		} else {
			List<DictionaryAttributeDTO> listDto = new ArrayList<DictionaryAttributeDTO>();
			listDto.add(attributeDTO);
			duplicateAttrNameCheckList.put(attributeDTO.getAttrName(), listDto);
		}
		return attributeDTO;
	}

	private DictionaryAttributeNameValueDTO checkForDuplicateAttributeValueName(Map<String, List<DictionaryAttributeNameValueDTO>> duplicateAttrNameValueCheckList, DictionaryAttributeNameValueDTO attribValueNameDTO) {
		// Entries are keyed by attrName-attrValueName. A value name already present with a different
		// value id gets the first free "-n" suffix; a match on value id reuses the existing name.
		String orgAttrValueName = attribValueNameDTO.getAttrValueName();
		String supportedCharAttrValueNameChange = replaceUnsupportedCharactersInName(attribValueNameDTO.getAttrValueName());
		if(!orgAttrValueName.equalsIgnoreCase(supportedCharAttrValueNameChange)){
			attribValueNameDTO.setAttrValueName(supportedCharAttrValueNameChange);
			logWarn("Changed the attribute value name, to remove unsupported characters in attribute value name: "  + orgAttrValueName + " to attribute value name: " + supportedCharAttrValueNameChange);
		}
		// Example: attribute "Service-Type" and value "Login" give the key "Service-Type-Login",
		// so equal value names under different attributes do not clash.
		String mergeAttributeValueName = attribValueNameDTO.getAttrName() + HYPEN + attribValueNameDTO.getAttrValueName();
		int attributeCounterValue = 1;
		DictionaryAttributeNameValueDTO duplicateAttributeNameValueDTO = null;
		if (duplicateAttrNameValueCheckList.get(mergeAttributeValueName) != null) {
			logInfo("Duplicate attribute value name found for attribute value name: " + attribValueNameDTO.getAttrValueName());
			List<DictionaryAttributeNameValueDTO> duplicateNameValueDTOList = duplicateAttrNameValueCheckList.get(mergeAttributeValueName);
			if (duplicateNameValueDTOList != null && duplicateNameValueDTOList.size() > 0) {
				duplicateAttributeNameValueDTO = checkIfAttributeValueNameIDIsSame(duplicateNameValueDTOList, attribValueNameDTO.getAttrValueID());
				if(duplicateAttributeNameValueDTO == null){
					// Same suffix search as for attribute names: "Login-1", "Login-2", … until a
					// free key or one holding the same value id is found.
					String newAttributeValueName= attribValueNameDTO.getAttrValueName() + HYPEN + attributeCounterValue;
					String newMergeAttributeValueName = attribValueNameDTO.getAttrName() + HYPEN + newAttributeValueName;
					while (duplicateAttrNameValueCheckList.get(newMergeAttributeValueName) != null) {
						List<DictionaryAttributeNameValueDTO> suffixNameValueDTOList = duplicateAttrNameValueCheckList.get(newMergeAttributeValueName);
						duplicateAttributeNameValueDTO = checkIfAttributeValueNameIDIsSame(suffixNameValueDTOList, attribValueNameDTO.getAttrValueID());
						if (duplicateAttributeNameValueDTO == null) {
							attributeCounterValue++;
							newAttributeValueName=attribValueNameDTO.getAttrValueName() + HYPEN + attributeCounterValue;
							newMergeAttributeValueName = attribValueNameDTO.getAttrName() + HYPEN + newAttributeValueName;
						} else{
							logWarn("Duplicate attribute name value with a different identifier using an already generated name suffix as it exists: " + newAttributeValueName );
							break;
						}
					}

					if (duplicateAttributeNameValueDTO == null) {
						attribValueNameDTO.setAttrValueName(newAttributeValueName);
						// Mutable copy, since this list may be added to later.
						List<DictionaryAttributeNameValueDTO> updateList = new ArrayList<DictionaryAttributeNameValueDTO>(Arrays.asList(attribValueNameDTO));
						updateDuplicateAttribNameValueMap(updateList, duplicateAttrNameValueCheckList, newMergeAttributeValueName);
						duplicateNameValueDTOList.add(attribValueNameDTO);
						// update the original list and duplicate map with entry of attrValueName
						updateDuplicateAttribNameValueMap(duplicateNameValueDTOList, duplicateAttrNameValueCheckList, mergeAttributeValueName);
					}else {
						// reset the attribValueName
						attribValueNameDTO.setAttrValueName(duplicateAttributeNameValueDTO.getAttrValueName());
					}
					logWarn("Duplicate attribute name value with a different attribute identifier. Updating the attribute original name: "  + orgAttrValueName + " with new attribute name: " + newAttributeValueName);
					return attribValueNameDTO;
				} else {
					logInfo("Duplicate attribute name value has the same ID, no name change required: "  + duplicateAttributeNameValueDTO.getAttrName());
					attribValueNameDTO.setAttrValueName(duplicateAttributeNameValueDTO.getAttrValueName());
				}
			} else {
				// entry present but its list is empty: start a new list with the current dto
				List<DictionaryAttributeNameValueDTO> listDto = new ArrayList<DictionaryAttributeNameValueDTO>();
				listDto.add(attribValueNameDTO);
				duplicateAttrNameValueCheckList.put(orgAttrValueName, listDto);
				logInfo("Duplicate attribute name value but no attribute entries present, will update the list with the current attribute dto: " + orgAttrValueName);
			}

		} else {
			// add the entry for the map
			List<DictionaryAttributeNameValueDTO> dto = new ArrayList<DictionaryAttributeNameValueDTO>();
			dto.add(attribValueNameDTO);
			duplicateAttrNameValueCheckList.put(mergeAttributeValueName, dto);
		}

		return attribValueNameDTO;
	}

	private DictionaryAttributeNameValueDTO checkForDuplicateAttributeNameValueID(Map<String, List<DictionaryAttributeNameValueDTO>> duplicateAttrNameValueCheckList, DictionaryAttributeNameValueDTO attribValueNameDTO){
		// Entries are keyed by vendor id, attribute id and value name. A value name already present
		// with a different value id gets the first free "-n" suffix and is stored under the new key.
		int attributeCounterValue = 1;
		// Example: vendor "9", attribute "1", value "Login" give "9,1,Login".
		String key = attribValueNameDTO.getVendorID() + "," +  attribValueNameDTO.getAttrID() + "," + attribValueNameDTO.getAttrValueName();
		String newValueName = null;
		List<DictionaryAttributeNameValueDTO> dupAttributeNameValueDTO = null;
		if (duplicateAttrNameValueCheckList.get(key) != null) {
			dupAttributeNameValueDTO = duplicateAttrNameValueCheckList.get(key);
			// Compared only with the first DTO stored under the key; a matching value id leaves
			// the name and the map unchanged.
			if(!attribValueNameDTO.getAttrValueID().equalsIgnoreCase(dupAttributeNameValueDTO.get(0).getAttrValueID())) {
				logWarn("Duplicate Value Name with different identifier found. The name will be appended with integer: "+ key);
				newValueName = attribValueNameDTO.getAttrValueName() + HYPEN + attributeCounterValue;
				String newKey = attribValueNameDTO.getVendorID() + "," +  attribValueNameDTO.getAttrID() + "," + newValueName;
				// Unlike the other searches, this one takes the first free key without comparing
				// ids, e.g. "Login-1" taken gives "Login-2".
				while (duplicateAttrNameValueCheckList.get(newKey) != null) {
					attributeCounterValue++;
					newValueName = attribValueNameDTO.getAttrValueName() + HYPEN + attributeCounterValue;
					newKey = attribValueNameDTO.getVendorID() + "," +  attribValueNameDTO.getAttrID() + "," + newValueName;
				} 
				logWarn("Updated name of the identifier: "+ newKey);
				attribValueNameDTO.setAttrValueName(newValueName);
				duplicateAttrNameValueCheckList.put(newKey, new ArrayList<DictionaryAttributeNameValueDTO>(Arrays.asList(attribValueNameDTO)));
				return attribValueNameDTO;
			}
		} else{
			duplicateAttrNameValueCheckList.put(key, new ArrayList<DictionaryAttributeNameValueDTO>(Arrays.asList(attribValueNameDTO)));
		}
		return attribValueNameDTO;
	}

	private void updateDuplicateAttribNameValueMap(List<DictionaryAttributeNameValueDTO> duplicateAttribNameValueDTOList,  Map<String, List<DictionaryAttributeNameValueDTO>> duplicateAttrNameValueCheckList, String attributeNameValue) {
		duplicateAttrNameValueCheckList.put(attributeNameValue, duplicateAttribNameValueDTOList);
	}


	private void updateDuplicateMap(List<DictionaryAttributeDTO> duplicateAttriDTOList,  Map<String, List<DictionaryAttributeDTO>> duplicateAttrNameCheckList, String attributeName) {
		duplicateAttrNameCheckList.put(attributeName, duplicateAttriDTOList);
	}


	private DictionaryAttributeDTO checkIfAttributeIDIsSame(List<DictionaryAttributeDTO> duplicateAttriDTOList, String attributeID) {
		if (duplicateAttriDTOList != null && duplicateAttriDTOList.size() > 0) {
			for (DictionaryAttributeDTO attribDTO : duplicateAttriDTOList) {
				// Ids compare case-insensitively, so "0x1A" and "0x1a" are the same attribute.
				if (attributeID.equalsIgnoreCase(attribDTO.getAttrID())) {
					System.out.println("Equals listttttttttttttt to be returned " + attribDTO.getAttrName());
					return attribDTO;
				}
			}
		}
		return null;
	}
	
	private DictionaryAttributeNameValueDTO checkIfAttributeValueNameIDIsSame(List<DictionaryAttributeNameValueDTO> duplicateAttribNameValueDTOList, String attributeID) {
		if (duplicateAttribNameValueDTOList != null && duplicateAttribNameValueDTOList.size() > 0) {
			for (DictionaryAttributeNameValueDTO attribDTO : duplicateAttribNameValueDTOList) {
				if (attributeID.equalsIgnoreCase(attribDTO.getAttrValueID())) {
					return attribDTO;
				}
			}
		}
		return null;
	}

	/**
	 * This method logs the INFO 
	 * @param msg
	 */
	private void logInfo(String msg){
		MigrationLoggingHelper.getmigrationLogger().log(Level.INFO, msg);  	
	}

	/**
	 * This method logs the WARNINGS
	 * @param msg
	 */
	private void logWarn(String msg){
		MigrationLoggingHelper.getmigrationLogger().log(Level.WARNING, msg);  	
	}

	/**
	 * This method logs the ERROR
	 */
	private void logError(String msg, Throwable thrown){
		MigrationLoggingHelper.getmigrationLogger().log(Level.SEVERE,msg, thrown);  	
	}

}
