/*
 * Collects VALUE lines from dictionary files for attributes that the SBR standard entries name.
 * The first definition of each attribute-value pair is kept as a tab-separated line, and later
 * repeats are commented out with #. SBR entries are loaded into the lookup maps first, so any
 * value SBR already defines comes out commented.
 */
package com.rsa.authmgr.admin.migration.mgmt;

import com.rsa.authmgr.admin.radius.migration.data.DictionaryDTO;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GetAllStandardRadiusValues {
	
	public List<String> getAllStandardRadiusValuesFromAllDictionaryFiles(List<List<DictionaryDTO>> sbrStandardRadiusDictinaryList,
			Map<String, String> dictionaryFilePath, Map<String, List<String>> dictNameVendorNameMap) throws IOException {
		
		List<String> allStandardRadiusValueEntries = new ArrayList<>();
		List<String> sbrStandardRadiusFileEntries = new ArrayList<>();
		Map <String, String> duplicateAttributeValueNameMap = new HashMap<>();
		
		for (List<DictionaryDTO> singleEntry : sbrStandardRadiusDictinaryList) {
				for (DictionaryDTO dto : singleEntry) {
				// Attribute lines are taken only from DTOs whose macro name is NONE, while value
				// lines are taken from every DTO.
				if (dto.getMacroName().equalsIgnoreCase("NONE")) {
					sbrStandardRadiusFileEntries.addAll(dto.getAttributesList());
				}
				sbrStandardRadiusFileEntries.addAll(dto.getValuesList());
			}
		}
		
		// Removes the radius entry from the caller's own map, so that file is not scanned and the
		// caller sees the removal.
		dictionaryFilePath.remove("radius");
		Map <String, String> attributeMap = new HashMap<>();
		
		// Token 1 is the attribute name in both ATTRIBUTE and VALUE lines, so attributeMap holds
		// every attribute name seen on either kind of line.
		for (String entry : sbrStandardRadiusFileEntries) {
			String[] fileEntryAsArray = entry.split("\\s+");
			attributeMap.put(fileEntryAsArray[1], fileEntryAsArray[1]);
			if (entry.startsWith("ATTRIBUTE")) {
           		duplicateAttributeValueNameMap.put(fileEntryAsArray[1], fileEntryAsArray[1]);
           	} else if (entry.startsWith("VALUE")) {
           		duplicateAttributeValueNameMap.put(new StringBuilder(fileEntryAsArray[1]).append("-").append(fileEntryAsArray[2]).toString(), 
           				new StringBuilder(fileEntryAsArray[2]).append(",").append(fileEntryAsArray[3]).toString());
           	}
		}
		
		dictionaryFilePath.forEach((key, filePath) -> {
			
			List<String> fileEntries = new ArrayList<> ();
			// A file that cannot be read is reported and treated as empty, so it adds neither a
			// header nor entries.
			try {
				fileEntries = Files.readAllLines(Paths.get(filePath), StandardCharsets.ISO_8859_1).stream()
						.filter(line -> line.trim().startsWith("VALUE")).map(String::trim).collect(Collectors.toList());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (fileEntries.size() > 0) {
				allStandardRadiusValueEntries.add(new StringBuilder("# Updating standard attribute entries from file").append(Paths.get(filePath).getFileName().toString()).toString());
			}
			// Example: VALUE Error-Cause Invalid-Request 404 becomes its four tokens joined by
			// tabs. A later file with the same Error-Cause-Invalid-Request key gets a #VALUE line
			// instead. Tokens after the fourth are dropped.
			for(String valueEntry : fileEntries) {
				String[] valueEntryAsArray = valueEntry.trim().split("\\s+");
				if (attributeMap.get(valueEntryAsArray[1]) != null) {
					if (duplicateAttributeValueNameMap.get(new StringBuilder(valueEntryAsArray[1]).append("-").append(valueEntryAsArray[2]).toString()) == null) {
						allStandardRadiusValueEntries.add(new StringBuilder(valueEntryAsArray[0]).append("\t").append(valueEntryAsArray[1])
								.append("\t").append(valueEntryAsArray[2]).append("\t").append(valueEntryAsArray[3]).toString());
						duplicateAttributeValueNameMap.put(new StringBuilder(valueEntryAsArray[1]).append("-").append(valueEntryAsArray[2]).toString(), 
								new StringBuilder(valueEntryAsArray[2]).append(",").append(valueEntryAsArray[3]).toString());
					} else {
						allStandardRadiusValueEntries.add(new StringBuilder("#").append(valueEntryAsArray[0]).append("\t").append(valueEntryAsArray[1])
								.append("\t").append(valueEntryAsArray[2]).append("\t").append(valueEntryAsArray[3]).toString());
					}
				}
			}
		});
		
		return allStandardRadiusValueEntries;
	}
	
	
	
}
