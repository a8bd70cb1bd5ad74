/*
 * Merges the standard RADIUS attribute and value definitions from SBR dictionaries with a bundled
 * FreeRADIUS internal dictionary, and keeps the SBR definition wherever a name collides. The
 * public entry method flattens the SBR DTO lines and the bundled classpath dictionary, and
 * updateAttributeMap parses both into maps keyed by name and by name-value pair. Every FreeRADIUS
 * entry whose key already exists on the SBR side is then dropped. The surviving FreeRADIUS entries
 * are added to the caller's maps and, when the flag passed in is set, written line by line to a
 * dictionary file under the migration output directory.
 */
package com.rsa.authmgr.admin.migration.mgmt;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryAttributeDTO;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryAttributeNameValueDTO;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

public class FreeRadiusConflictHandler {

	private static final String FREE_RADIUS_INTERNAL_FILE_NAME = "dictionary.freeradius.internal";
	
	/**
	 * Extra FreeRADIUS lines appended to the bundled dictionary entries on every merge. They go
	 * through the same conflict check, so each is dropped when SBR defines the same attribute name
	 * or name-value pair.
	 */
	private static List<String> FR_STD_REQUIRED_ATTR = new ArrayList<String>();
	
	/**
	 * Set by the public entry method just before the merge runs; the merge reads this field to
	 * decide whether to write the output file.
	 */
	private boolean createFRInternalFile = true;
	
	static {
		FR_STD_REQUIRED_ATTR = new ArrayList<>();
		FR_STD_REQUIRED_ATTR.add("ATTRIBUTE	Framed-Filter-Id 11	string");
		FR_STD_REQUIRED_ATTR.add("ATTRIBUTE	Operator-Name 126 string");
		FR_STD_REQUIRED_ATTR.add("ATTRIBUTE Error-Cause 101 integer");
		FR_STD_REQUIRED_ATTR.add("VALUE Error-Cause Residual-Context-Removed 201");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Invalid-EAP-Packet 202");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Unsupported-Attribute 401");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Missing-Attribute 402");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	NAS-Identification-Mismatch 403");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Invalid-Request	404");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Unsupported-Service	405");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Unsupported-Extension 406");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Administratively-Prohibited 501");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Proxy-Request-Not-Routable 502");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Session-Context-Not-Found 503");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Session-Context-Not-Removable 504");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Proxy-Processing-Error	505");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Resources-Unavailable	506");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Request-Initiated	507");
		FR_STD_REQUIRED_ATTR.add("ATTRIBUTE	Chargeable-User-Identity	89	octets");
		FR_STD_REQUIRED_ATTR.add("VALUE	Error-Cause	Session-Context-Not-Found 503");
		FR_STD_REQUIRED_ATTR.add("ATTRIBUTE	Vendor-Specific	26	vsa");
		FR_STD_REQUIRED_ATTR.add("VALUE	Framed-Compression	Van-Jacobson-TCP-IP	111");
		FR_STD_REQUIRED_ATTR.add("VALUE	Service-Type Framed-User 222");
		
	}
	
	/**
	 * Fills both caller maps in place, first with the SBR standard entries and then with the
	 * non-conflicting FreeRADIUS entries. Attribute keys are names; value keys join the attribute
	 * and value names with a hyphen, e.g. Error-Cause-Invalid-Request.
	 */
	public void getStandardRadiusNonConflictingAttributes(List<List<DictionaryDTO>> sbrStandardRadiusDictinaryList,
			Map<String, List<DictionaryAttributeDTO>> dictionaryAttrNameCheckList,
			Map<String, List<DictionaryAttributeNameValueDTO>> dictionaryAttrNameValueCheckList,
			boolean isCreateFRInternalFile) throws IOException {
	
		List<String> sbrStandardRadiusFileEntries = new ArrayList<>();
		for (List<DictionaryDTO> singleEntry : sbrStandardRadiusDictinaryList) {
			for (DictionaryDTO dto : singleEntry) {
				sbrStandardRadiusFileEntries.addAll(dto.getAttributesList());
				sbrStandardRadiusFileEntries.addAll(dto.getValuesList());
			}
		}
		
		// Only lines beginning exactly with ATTRIBUTE or VALUE are kept, so comments, blank lines
		// and indented definitions in the bundled file are skipped.
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream("resources/" + FREE_RADIUS_INTERNAL_FILE_NAME);
		List<String> freeRadiusInternalFileEntries = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("ATTRIBUTE") || line.startsWith("VALUE")) {
					freeRadiusInternalFileEntries.add(line);
				}
			}
		}
			
		// SBR entries must be in the caller's maps before the merge, because the merge treats
		// every key already there as a conflict. The flag is stored first because the merge reads
		// the field, not a parameter.
		updateAttributeMap(sbrStandardRadiusFileEntries, dictionaryAttrNameCheckList, dictionaryAttrNameValueCheckList);
		createFRInternalFile = isCreateFRInternalFile;
		createFreeRadiusFileAndNonConflictingAttributeMap(dictionaryAttrNameCheckList, dictionaryAttrNameValueCheckList, freeRadiusInternalFileEntries);
		
	}

	private void createFreeRadiusFileAndNonConflictingAttributeMap(
			Map<String, List<DictionaryAttributeDTO>> dictionaryAttrNameCheckList,
			Map<String, List<DictionaryAttributeNameValueDTO>> dictionaryAttrNameValueCheckList,
			List<String> freeRadiusInternalFileEntries) throws IOException {
		
		// Case-insensitive maps make the conflict lookups below match names that differ only in
		// letter case, such as Operator-Name and operator-name.
		Map<String, List<DictionaryAttributeDTO>> standardRadiusAttrNameMap = new CaseInsensitiveMap();
		Map<String, List<DictionaryAttributeNameValueDTO>> standardRadiusAttrNameValueMap = new CaseInsensitiveMap();
		List<String> removedAttributeNames = new ArrayList<>();
		freeRadiusInternalFileEntries.addAll(FR_STD_REQUIRED_ATTR);
		updateAttributeMap(freeRadiusInternalFileEntries, standardRadiusAttrNameMap, standardRadiusAttrNameValueMap);
		
		// Each FreeRADIUS attribute whose name SBR already defines is removed, and its name is
		// recorded so its VALUE lines can be left out of the written file.
		dictionaryAttrNameCheckList.forEach((key, value) -> {
			if (standardRadiusAttrNameMap.get(key) != null) {
				List<DictionaryAttributeDTO> attribDTO = standardRadiusAttrNameMap.remove(key);
				removedAttributeNames.add(attribDTO.get(0).getAttrName());
			}
			
		});
		
		// A name-value conflict also records the attribute name. In the written file, every VALUE
		// line of that attribute is then skipped, not just the conflicting one.
		dictionaryAttrNameValueCheckList.forEach((key, value) -> {
			if (standardRadiusAttrNameValueMap.get(key) != null) {
				List<DictionaryAttributeNameValueDTO> attribDTO = standardRadiusAttrNameValueMap.remove(key);
				removedAttributeNames.add(attribDTO.get(0).getAttrName());
			}
		});
		
		// Conflicting keys were removed above, so these puts add FreeRADIUS definitions without
		// replacing any SBR one.
		dictionaryAttrNameCheckList.putAll(standardRadiusAttrNameMap);
		dictionaryAttrNameValueCheckList.putAll(standardRadiusAttrNameValueMap);
	
		if (createFRInternalFile) {
			createInternalFreeRadiusFile(freeRadiusInternalFileEntries, standardRadiusAttrNameMap, standardRadiusAttrNameValueMap, removedAttributeNames);
		}
		
	}

	/**
	 * Filters the original line list instead of rebuilding lines from DTOs, so written entries
	 * keep their source spacing and order.
	 */
	private void createInternalFreeRadiusFile(List<String> freeRadiusInternalFileEntries,
			Map<String, List<DictionaryAttributeDTO>> standardRadiusAttrNameMap,
			Map<String, List<DictionaryAttributeNameValueDTO>> standardRadiusAttrNameValueMap,
			List<String> removedAttributeNames) throws IOException {
		
		List<String> fileContent = new ArrayList<>();
		for (String fileEntry : freeRadiusInternalFileEntries) {
			String[] fileEntryAsArray = fileEntry.split("\\s+");
            // An ATTRIBUTE line is kept only if its name survived the conflict removal.
            if (fileEntry.startsWith("ATTRIBUTE")) {
            	if (standardRadiusAttrNameMap.get(fileEntryAsArray[1]) != null) {
            		fileContent.add(fileEntry);
            	}
            } else if (fileEntry.startsWith("VALUE")) {
            	String attributenameCombined = new StringBuilder(fileEntryAsArray[1]).append("-").append(fileEntryAsArray[2]).toString();
            	// A value key that is missing from the map because it conflicted marks the line as
            	// removed from the start.
            	boolean isRemoved = standardRadiusAttrNameValueMap.get(attributenameCombined) == null;
            	// A known value is skipped when its attribute was removed as conflicting
            	if (standardRadiusAttrNameValueMap.get(attributenameCombined) != null) {
            		for (String removeAttr : removedAttributeNames) {
            			if (fileEntryAsArray[1].equalsIgnoreCase(removeAttr)) {
            				isRemoved = true;
            				break;
            			}
            		}
            	}
            	if (!isRemoved) {
            		fileContent.add(fileEntry);
            	}
            }
		}
		
		writeEntriesToFile(fileContent);
	}

	/**
	 * Each entry is written with CREATE and APPEND, so the first write creates the file and an
	 * existing file is extended rather than replaced.
	 */
	private void writeEntriesToFile(List<String> fileEntries) throws IOException {
		for (String entry : fileEntries) {
			Files.write(Paths.get(getFRDictMigrationDirectory() + FREE_RADIUS_INTERNAL_FILE_NAME),
					(entry + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		}
	}
	
	/**
	 * Parses whitespace-separated dictionary lines; e.g. ATTRIBUTE Error-Cause 101 integer gives
	 * name Error-Cause, ID 101 and type integer. An existing key is never overwritten, so the
	 * first definition of a name wins. A VALUE line takes its attribute ID from the attribute
	 * already in the map, so a value parsed before its attribute, or without one, gets no ID.
	 */
	private void updateAttributeMap(List<String> fileEntries,
			Map<String, List<DictionaryAttributeDTO>> dictionaryAttrNameCheckList,
			Map<String, List<DictionaryAttributeNameValueDTO>> dictionaryAttrNameValueCheckList) {
		for (String fileEntry : fileEntries) {
        	String[] fileEntryAsArray = fileEntry.split("\\s+");
            if (fileEntry.startsWith("ATTRIBUTE")) {
            	DictionaryAttributeDTO attributeDTO = new DictionaryAttributeDTO();
				attributeDTO.setAttrName(fileEntryAsArray[1]);
				attributeDTO.setAttrID(fileEntryAsArray[2]);
				attributeDTO.setAttrDataType(fileEntryAsArray[3]);
				
				if (dictionaryAttrNameCheckList.get(fileEntryAsArray[1]) == null) {
					dictionaryAttrNameCheckList.put(fileEntryAsArray[1], new ArrayList<> (Arrays.asList(attributeDTO)));
				}
            } else if (fileEntry.startsWith("VALUE")) {
            	DictionaryAttributeNameValueDTO dAttrDTO = new DictionaryAttributeNameValueDTO();
				dAttrDTO.setAttrName(fileEntryAsArray[1]);
				dAttrDTO.setAttrValueName(fileEntryAsArray[2]);
				dAttrDTO.setAttrValueID(fileEntryAsArray[3]);
				
				List<DictionaryAttributeDTO> attributeDTOList = dictionaryAttrNameCheckList.get(fileEntryAsArray[1]);
				if (attributeDTOList!= null && attributeDTOList.size() > 0) {
				dAttrDTO.setAttrID(attributeDTOList.get(0).getAttrID());
				}
				String attributeName = new StringBuilder(fileEntryAsArray[1]).append("-").append(fileEntryAsArray[2]).toString();
				if (dictionaryAttrNameValueCheckList.get(attributeName) == null) {
					dictionaryAttrNameValueCheckList.put(attributeName, new ArrayList<> (Arrays.asList(dAttrDTO)));
				}
            }
		}
	}
	
	
	/**
	 * The output directory and the lowercased migration subdirectory are joined by plain
	 * concatenation with no separator added, and the caller appends the file name the same way.
	 */
	private String getFRDictMigrationDirectory() {
		StringBuilder dirPath = new StringBuilder();
		dirPath.append(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()).append(AMRadiusMigrationConstants.FREERADIUS_DICT_MIG_DIR.toLowerCase());
		return dirPath.toString();
	}
	
}
