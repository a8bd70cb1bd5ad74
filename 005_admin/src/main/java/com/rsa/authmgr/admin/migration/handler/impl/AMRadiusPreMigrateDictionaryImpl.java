/*
 * Prepares SBR RADIUS dictionaries for migration to FreeRADIUS. It reads the make and model of
 * each RADIUS client from the database and backs up the SBR .dct files and vendor.ini. It resolves
 * each model through vendor.ini to dictionary file paths, including files named on their "@"
 * include lines. It rewrites the ATTRIBUTE and VALUE entries as FreeRADIUS lines, then writes one
 * file per dictionary, a master "dictionary" file of $INCLUDE lines and a new vendor.ini. The
 * expected call order is getAllVendorsForMigration and createVendorIniMap, whose maps feed
 * convertSbrRadiusDictionaryToFreeRadiusFormat; the standard RADIUS pseudo-model is converted
 * first so its attributes seed the duplicate checks for vendor files. Instance lists collect
 * migrated, failed and renamed items across these calls, and setPreMigrationDictResults copies
 * them into the shared pre-migration result object.
 */
package com.rsa.authmgr.admin.migration.handler.impl;

import com.rsa.authmgr.admin.migration.handler.AMRadiusPreMigrateDictionary;
import com.rsa.authmgr.admin.migration.mgmt.DictionaryConfigManager;
import com.rsa.authmgr.admin.migration.mgmt.DictionaryObjectConverter;
import com.rsa.authmgr.admin.migration.mgmt.FreeRadiusConflictHandler;
import com.rsa.authmgr.admin.migration.mgmt.GetAllStandardRadiusValues;
import com.rsa.authmgr.admin.migration.utility.AttributeParser;
import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.migration.validator.AMRadiusDictionaryValidator;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryAttributeDTO;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryAttributeNameValueDTO;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.tools.common.ConnectionManager4CLI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.sql.DataSource;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * The result lists below are instance state that only grows: nothing in this class clears them, so
 * one instance accumulates results over every call made on it.
 */
public class AMRadiusPreMigrateDictionaryImpl implements AMRadiusPreMigrateDictionary {
	
	/**
	 * DISTINCT applies to the pair, so a client listed with two models yields two rows, and the
	 * later row overwrites the earlier one in the client-keyed map built below.
	 */
	private static final String SQL_CLIENT_MODEL_QUERY_SELECT = "SELECT DISTINCT client_name, make_and_model FROM rsa_rep.am_radius_clients";
	
	/**
	 * Column labels read by name from the result set; the same label is read twice per row, once
	 * for the map and once for vendorsToBeMigrated.
	 */
	private static final String MAKE_AND_MODEL = "MAKE_AND_MODEL";
	private static final String CLIENT_NAME = "CLIENT_NAME";
	private static final String DCT_TOKEN = ".dct";
	private static final String DCI_TOKEN = ".dci";
	/**
	 * Placeholder written in the ID column of attributes that had no identifier;
	 * addMissingAttributeID later swaps it for a number or comments the line out.
	 */
	private static final String EMPTY_NONE = "NONE";
	/**
	 * Each run of non-alphanumeric characters collapses to a single hyphen, e.g. vendor "Foo Bar
	 * 2.0" becomes "Foo-Bar-2-0" in a VENDOR header name.
	 */
	private static final String REPLACE_SPECIAL_CHAR = "[^A-Za-z0-9]+";
	private static final String HYPEN = "-";
	/**
	 * Generated file names start with "dictionary."; the text after this token is what the new
	 * vendor.ini lists for a vendor.
	 */
	private static final String DICTIONARY_DOT_TOKEN = "dictionary.";
		
	/**
	 * Source .dct names of every converted file written out, including invalid ones, which are
	 * written but only included in commented form.
	 */
	private List<String> dictFilesToBeMigrated = new ArrayList<String>();
	/**
	 * Files that were invalid, threw while converting, or had any failing line; such files can
	 * also appear in dictFilesToBeMigrated.
	 */
	private List<String> dictFilesNotMigrated = new ArrayList<String>();
	private List<String> vendorModelNotMigrated = new ArrayList<String>();
	private List<String> vendorsToBeMigrated = new ArrayList<String>();
	private List<String> dictFilesMigratedWithErrors = new ArrayList<String>();
	private List<String> changedAttributeValueNameList = new ArrayList<String>();
	private List<String> changedAttributeNameList = new ArrayList<String>();
	
	/**
	 * Used only to parse vendor.ini into a map of vendor name to dictionary file names.
	 */
	DictionaryConfigManager configMgr = new DictionaryConfigManager();
	
	private static List<String> freeradius_standard_dict_list_vendor_ini = new ArrayList<String>();
	
	static{
		freeradius_standard_dict_list_vendor_ini.add("freeradius.internal");
		freeradius_standard_dict_list_vendor_ini.add("freeradius");
	}

	/**
	 * Totals recomputed from the lists each time setPreMigrationDictResults runs;
	 * totolDictionaryFilesInSystem is set by getOnlyUsedDictFile instead.
	 */
	private int totalNumOfVendorsMigratedSuccess = 0;
	private int totalNumOfVendorsMigratedFailed = 0;
	private int totolDictionaryFilesInSystem = 0;
	private int totalNumOfDictionaryFilesToBeMigrated = 0;
	private int totalNumOfDictionaryMigratedSuccess = 0;
	private int totalNumOfDictionaryMigratedFailed = 0;

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.admin.migration.handler.AMRadiusPreMigrateDictionary#getAllVendorsForMigration()
	 */
	@Override
	public Map<String, String> getAllVendorsForMigration() throws DataNotFoundException {

		// Keyed by client name, so each client keeps one model, while vendorsToBeMigrated receives
		// every row's model and is deduplicated only when results are published.
		Map<String, String> clientAndModel = new HashMap();
		PreparedStatement statement = null;
		Connection connection = null;
		try {
			
			connection = getDBConneciton();
			statement = connection.prepareStatement(SQL_CLIENT_MODEL_QUERY_SELECT);
			
			// Each row adds the client to the map and its model to vendorsToBeMigrated; an empty
			// table returns an empty map, which the conversion step treats as nothing to migrate.
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String modelName = resultSet.getString(MAKE_AND_MODEL);
				clientAndModel.put(resultSet.getString(CLIENT_NAME), resultSet.getString(MAKE_AND_MODEL));
				vendorsToBeMigrated.add(modelName);
			}
			return clientAndModel;
		}catch(Exception e) {
			logError("Unable to retrieve make and model due to database error: " + e.getMessage(), e);
			// Any failure, including one while getting the connection, becomes a
			// DataNotFoundException that carries the cause's text, or the exception's own text
			// when there is no cause.
			throw new DataNotFoundException(e.getMessage(), e.getCause() != null ? e.getCause().toString() : e.toString());
		} finally {
			// Statement then connection are closed on every path; a failure to close is only
			// logged, so the returned map or the thrown exception is unaffected.
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					logWarn(e.getMessage());
					statement = null;
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					logWarn(e.getMessage());
				}
			}
		}
		
	}
	
	/**
	 * Backs up every file ending in .dct from the RADIUS home directory, plus vendor.ini, into the
	 * SBR backup directory, overwriting earlier copies. Problems are only logged, so a missing
	 * directory or a failed copy never stops the migration.
	 */
	@Override
	public void copySBRDictFilesToMigrationDir() throws Exception {
		File directory = new File(AMRadiusMigrationConstants.RADIUS_HOME_DIR);  
		File[] filesArray = directory.listFiles(new FilenameFilter() {
	         public boolean accept(File dir, String name) {
	            return name.endsWith(DCT_TOKEN);
	         }
	      });
		// listFiles returns null when the directory is missing or cannot be read, and an empty
		// array when no .dct files exist; both only produce a warning.
		if(filesArray == null || filesArray.length == 0)
			logWarn("Unable to copy SBR dictionary files for backup. Dictionary files were not found in " + AMRadiusMigrationConstants.RADIUS_HOME_DIR);
		
		if(filesArray != null)
			Arrays.asList(filesArray).forEach((file) -> {
				try {
					// The target is built by string concatenation, which relies on
					// getSBRDictionaryMigrationDirectory ending with a separator; a failed copy is
					// logged and the loop moves on to the next file.
					Files.copy(file.toPath(), Paths.get(getSBRDictionaryMigrationDirectory() + file.getName()), StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception e1) {
					if(file != null)
						logWarn("Failed to back up SBR RADIUS dictionary file: " + file.toString());
					else
						logWarn("Failed back up SBR RADIUS dictionary file");
				}
			});
		
		try {
			// vendor.ini is copied separately because the filter above only accepts .dct names; a
			// failure here is logged and the method still returns normally.
			Files.copy(Paths.get(getInstalledVendorIniFilePath()), Paths.get(getSBRDictionaryMigrationDirectory() + "vendor.ini"), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
        	logWarn("Failed to back up SBR vendor.ini file from the directory location" + AMRadiusMigrationConstants.RADIUS_HOME_DIR);
        }
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.admin.migration.handler.AMRadiusPreMigrateDictionary#createVendorIniMap()
	 */
	@Override
	public Map<String, List<String>> createVendorIniMap() throws Exception {
		
		Map<String, List<String>> dictNameVendorNameMap = null;
		try {
			
			// A missing vendor.ini marks the dictionary conversion as failed with zero totals
			// before throwing, so the result object is already set when the caller sees the
			// exception.
			boolean fileExists = RadiusMigrationUtility.checkFileExists(getInstalledVendorIniFilePath());
			if(fileExists) { 
				dictNameVendorNameMap = configMgr.getVendorDictionaryMap(getInstalledVendorIniFilePath(), false);
				
				// A vendor.ini that parses to no vendors counts as a failure in the same way as a
				// missing file: the totals are zeroed and an IOException is thrown.
				if(dictNameVendorNameMap.isEmpty()) {
					logInfo("No vendors found in the vendor.ini file, the RADIUS dictionary files cannot be migrated");
					setFailedDictConvResults();
					throw new IOException("Unable to read the vendor.ini file in the path" + getInstalledVendorIniFilePath());	
				}
				
				return dictNameVendorNameMap;
			}else {
				setFailedDictConvResults();
				throw new FileNotFoundException("Unable to find the vendor.ini file in the path" + getInstalledVendorIniFilePath());
			}
			
		} catch (Exception e) {
			// The catch rethrows unchanged, so callers receive the FileNotFoundException or
			// IOException built above, or whatever the parse itself threw.
			throw e;
		} 
	}
	
	/* (non-Javadoc)
	 * @see com.rsa.authmgr.admin.migration.handler.AMRadiusPreMigrateDictionary#convertSbrRadiusDictionaryToFreeRadiusFormat(java.util.Map, java.util.Map)
	 */
	@Override
	public void convertSbrRadiusDictionaryToFreeRadiusFormat(Map<String, String> clientAndModel, Map<String, List<String>> dictNameVendorNameMap) throws Exception {
	
		// With no clients nothing is converted or written; the results are marked failed and the
		// method returns without throwing.
		if(clientAndModel == null || clientAndModel.isEmpty()) {
			setFailedDictConvResults();
			logInfo("Vendor make and model is empty, will not proceed with dictionary file migration");
			return;
		}
		
		try {
			//create a new pseudo makemodel for standard radius
			Map<String, String> standardRadiusModel = new HashMap<>();
			// The key and value both equal the sentinel that getOnlyUsedDictFile and
			// getIncludedDictionaryFiles check to choose log wording that names no client.
			standardRadiusModel.put("- Standard Radius -", "- Standard Radius -");
			
			//convert the SBR standard radius dictionary first
			List<List<DictionaryDTO>> sbrStandardRadiusDictinaryList = convertToFreeRadiusDictionaryFormat(standardRadiusModel, dictNameVendorNameMap, null);
			
			Map<String, List<String>> onlyUsedDictionary = getOnlyUsedDictFile(clientAndModel, dictNameVendorNameMap);
			
			GetAllStandardRadiusValues stdValues = new GetAllStandardRadiusValues();
			
			
			// Receives the converted standard groups, the on-disk dictionary index and the real
			// clients' file map, and returns value lines that are merged into the standard
			// dictionary below.
			List<String> stdRadiusValuesList = stdValues.getAllStandardRadiusValuesFromAllDictionaryFiles(sbrStandardRadiusDictinaryList, getAllSBRDictionaryFilePath(),	onlyUsedDictionary);
			 
			
			
			List<DictionaryDTO> sbrdict = new ArrayList<DictionaryDTO>();
			// Only the first group, which belongs to the single standard pseudo-model, is
			// examined; the DTOs are modified in place, so the added values reach the files
			// written at the end.
			if(!sbrStandardRadiusDictinaryList.isEmpty())
			for(DictionaryDTO dto : sbrStandardRadiusDictinaryList.get(0)) {
				if(dto.getMacroName().equalsIgnoreCase("NONE")) {
					List<String> tempList = dto.getValuesList();
					// The DTO's own values list is extended rather than copied, so the setter
					// hands back the same, now longer, list.
					tempList.addAll(stdRadiusValuesList);
					dto.setValuesList(tempList);
				}
				sbrdict.add(dto);
			}
			
			//leave out the standard radius model, it has already been converted
			Map<String, String> withoutStdRadiusMakeModel = new HashMap<String, String>();
			// Clients whose model is the standard pseudo-model are dropped here so that model is
			// not converted a second time in the vendor pass.
			if(!clientAndModel.isEmpty())
				for(Map.Entry<String, String> singlemodel : clientAndModel.entrySet()) {
					if(!singlemodel.getValue().equalsIgnoreCase("- Standard Radius -"))
						withoutStdRadiusMakeModel.put(singlemodel.getKey(), singlemodel.getValue());
					else
						logInfo("Removing the standard radius vendor from the derived make and model list"+ singlemodel);
				}
			// Handing over the standard result seeds the duplicate-name maps with standard
			// attributes, and lets vendor groups reuse dictionary files the standard pass already
			// converted.
			List<List<DictionaryDTO>> frDictinaryList =  convertToFreeRadiusDictionaryFormat(withoutStdRadiusMakeModel, dictNameVendorNameMap, sbrStandardRadiusDictinaryList);
			//standard radius dictionaries come first, followed by the vendor dictionaries
			sbrStandardRadiusDictinaryList.addAll(frDictinaryList);
			
			createAndWriteFreeRadiusDictionaryFiles(sbrStandardRadiusDictinaryList);	
		}catch(Exception e) {
			// Results are published on both the failure and success paths; the first count is
			// clients rather than distinct models, e.g. three clients sharing one model count as
			// three.
			setPreMigrationDictResults(clientAndModel.size(), dictNameVendorNameMap.size());
			throw e;
		} 
		setPreMigrationDictResults(clientAndModel.size(), dictNameVendorNameMap.size());
	}
	
	/**
	 * Converts each model's dictionary files into FreeRADIUS lines and returns one list of DTOs
	 * per model group. Each DTO is the SBR DTO itself with its attribute and value lists replaced
	 * by converted lines. Files already converted earlier in this call, or in the standard pass,
	 * are reused rather than converted again.
	 */
	private List<List<DictionaryDTO>> convertToFreeRadiusDictionaryFormat(Map<String, String> makeAndModel, Map<String, List<String>> dictNameVendorNameMap, List<List<DictionaryDTO>>  sbrStandardRadiusDictinaryList) throws IOException {

		DictionaryObjectConverter objConvertor = new DictionaryObjectConverter();
		AMRadiusDictionaryValidator validator = new AMRadiusDictionaryValidator();
		
		// The model map is resolved to dictionary paths again here, and those files are parsed
		// into DTO groups, one inner list per model.
		List<List<DictionaryDTO>> sbrDictionaryForEachVendorList = objConvertor.getDictionaryConvertedObjects(getOnlyUsedDictFile(makeAndModel, dictNameVendorNameMap));
		List<DictionaryDTO> frDictionaryList = new ArrayList<DictionaryDTO>();
		List<List<DictionaryDTO>> frParentList = new ArrayList<>();
		
		// Case-insensitive maps keyed by attribute name, and by "attribute-valueName", that the
		// validator and the conflict handler consult when detecting duplicate names across files.
		Map<String, List<DictionaryAttributeDTO>> duplicateNameCheckList = new CaseInsensitiveMap();
		Map<String, List<DictionaryAttributeNameValueDTO>> duplicateAttrNameValueCheckList = new CaseInsensitiveMap();
		Map<String, String> dictionaryFilesMigrateWithErrors = new HashMap<>();
		// Names of attributes whose ATTRIBUTE line was commented out; VALUE lines that reference
		// them in any later file of this call are commented out too.
		Map<String, String> attributeNamesCommented = new HashMap<>();
		
		//SBR standard radius dictionary has to be parsed first as we can derive whether there are duplicate attributes or not
		if(sbrStandardRadiusDictinaryList != null) {
			FreeRadiusConflictHandler conflictHandler = new FreeRadiusConflictHandler();
			try {
				conflictHandler.getStandardRadiusNonConflictingAttributes(sbrStandardRadiusDictinaryList, duplicateNameCheckList, duplicateAttrNameValueCheckList, true);
			} catch (IOException e) {
				logError("Failed to get the standard RADIUS attribute map to check for duplicate attributes:: " + e.getMessage(), e);
				e.printStackTrace();
			}
		}
		
		for(List<DictionaryDTO> sbrDictionaryList : sbrDictionaryForEachVendorList) {
		
			// A fresh list per model group, so each group's output lines up with one vendor entry
			// in the vendor.ini written later.
			frDictionaryList = new ArrayList<DictionaryDTO>();
			for(DictionaryDTO sbrDictionary : sbrDictionaryList) {
				boolean isDictionaryFileAlreadyConverted = false;
				
				//if dictionary file exists in FR in diff model added
				logInfo("***Starting the processing of dictionary file: " + sbrDictionary.getDictionaryFileName());
				
				if(frParentList != null) {
					// Matches by file name ignoring case; the labeled break leaves both loops at
					// the first hit. The reused DTO is added to this group so the vendor still
					// lists the file, except radius.dct, which is left in the standard output
					// only.
					parentListLoop: for(List<DictionaryDTO> dictionaryList : frParentList)
						for(DictionaryDTO dto : dictionaryList) {
							if(dto.getDictionaryFileName().equalsIgnoreCase(sbrDictionary.getDictionaryFileName())) {
								logInfo("Dictionary file already converted: " + sbrDictionary.getDictionaryFileName());
								if(!sbrDictionary.getDictionaryFileName().equalsIgnoreCase("radius.dct")) {
									frDictionaryList.add(dto);
								}
								isDictionaryFileAlreadyConverted = true;
								break parentListLoop;
							}
						}
				}
				
				//if dictionary file exists during standard radius dict conversion
				if(sbrStandardRadiusDictinaryList != null && !isDictionaryFileAlreadyConverted) {
					for(List<DictionaryDTO> dictionaryList : sbrStandardRadiusDictinaryList)
						for(DictionaryDTO dto : dictionaryList) {
							if(dto.getDictionaryFileName().equalsIgnoreCase(sbrDictionary.getDictionaryFileName())) {
								logInfo("Dictionary file already converted during standard radius dictionary conversion: " + sbrDictionary.getDictionaryFileName());
								if(!sbrDictionary.getDictionaryFileName().equalsIgnoreCase("radius.dct")) {
									frDictionaryList.add(dto);
								}
								isDictionaryFileAlreadyConverted = true;
								break;
							}
						}
				}
				
				if(!isDictionaryFileAlreadyConverted) {
					List<String> frAttributeList = new ArrayList<String>();
					List<String> frValueList = new ArrayList<String>();
					List<String> attributeIDNotPresent = new ArrayList<String>();
					
					// This is the same object as sbrDictionary, so the setters further down
					// overwrite the parsed SBR lists with the converted lines.
					DictionaryDTO frDictionaryDTO = sbrDictionary;
					try {
						if(sbrDictionary.isValid()) {		
							// Attribute lines are processed before value lines, so each VALUE
							// entry looks up an attribute ID from duplicateNameCheckList after
							// that file's attributes have been validated.
							List<String> sbrFileEntries = new ArrayList<>();

							if(sbrDictionary.getAttributesList() != null) {
								logInfo("Total number of attributes: " + sbrDictionary.getAttributesList().size() + " for dictionary filename: " + sbrDictionary.getDictionaryFileName());
								sbrFileEntries.addAll(sbrDictionary.getAttributesList());
							}

							if(sbrDictionary.getValuesList() != null) {
								logInfo("Total number of values: " + sbrDictionary.getValuesList().size() + " for dictionary filename: " + sbrDictionary.getDictionaryFileName());
								sbrFileEntries.addAll(sbrDictionary.getValuesList());
							}

							// Failures are counted per file: a bad line is logged and skipped
							// without stopping the rest of the file.
							int failureCount = 0;
							for(String fileEntryLine : sbrFileEntries) {
								try {
									logInfo("SBR line entry: " + fileEntryLine);
									//process and store attributes and values
									if(fileEntryLine.startsWith("ATTRIBUTE")) {
										DictionaryAttributeDTO orgAttributeDTO = createDictionaryAttributeDTO(fileEntryLine , sbrDictionary);
										String orgAttribName = orgAttributeDTO.getAttrName();

										//validate if special character exists
										DictionaryAttributeDTO attributeDTO = validator.validate(orgAttributeDTO, duplicateNameCheckList);
										
										// An unsupported identifier format still produces a line,
										// but it is commented out and counts as a failure for the
										// file.
										if(!attributeDTO.isAttributeIDFormatSupported()) {
											failureCount += 1;
											attributeDTO.setCommented(true);
											logError("Attribute identifier definitions with 4-octet types are not supported formats in Freeradius. Failed to migrate attribute: " + attributeDTO.getAttrName(), null);
										}

										if(attributeDTO.isCommented()) {
											attributeNamesCommented.put(attributeDTO.getAttrName(), attributeDTO.getAttrName());
										}
										
										// A rename is recorded as "original:id:new", e.g. "Foo
										// Bar:26:Foo-Bar".
										if(!orgAttribName.equalsIgnoreCase(attributeDTO.getAttrName()))
											changedAttributeNameList.add(orgAttribName + ":" + attributeDTO.getAttrID() + ":" + attributeDTO.getAttrName());

										// Only in the standard pass (null list), State is always
										// written as ID 24 octets and EAP-Message as ID 79 octets
										// concat, whatever type the SBR file gave them.
										if(sbrStandardRadiusDictinaryList == null && attributeDTO.getAttrName().equalsIgnoreCase("State")) {
											frAttributeList.add("ATTRIBUTE" + "\t" + "State" + "\t"  + "24" + "\t" + "octets");
											logWarn("Changing SBR attribute named state from string to octets");
										}
										else if(sbrStandardRadiusDictinaryList == null && attributeDTO.getAttrName().equalsIgnoreCase("EAP-Message")) {
											frAttributeList.add("ATTRIBUTE" + "\t" + "EAP-Message" + "\t" + "79" + "\t" + "octets" + "\t" + "concat");
											logWarn("Changing SBR attribute named EAP-Message from octets to octets concat");
										}else if(attributeDTO.getAttrID() != null) {
											frAttributeList.add(getAttributeContent(attributeDTO.getAttrName(), attributeDTO.getAttrDataType(), attributeDTO.getAttrID(), attributeDTO.getHasTag(), attributeDTO.getEncryptType(), attributeDTO.isCommented()));
										}else {
											attributeIDNotPresent.add(getAttributeContent(attributeDTO.getAttrName(), attributeDTO.getAttrDataType(), null, attributeDTO.getHasTag(), attributeDTO.getEncryptType(), attributeDTO.isCommented()));
										}
									}else if(fileEntryLine.startsWith("VALUE")) {
										// Tokens are expected as VALUE, attribute name, value
										// name, value ID, e.g. "VALUE Service-Type Login-User 1";
										// fewer than four tokens throws an index error, which the
										// per-line catch counts as a failure.
										String[] fileEntryAsArray = fileEntryLine.split("\\s+");
										// The attribute name is normalized the same way attribute
										// names were, so it matches the keys in
										// duplicateNameCheckList and attributeNamesCommented.
										String attributeName = validator.replaceUnsupportedCharactersInName(fileEntryAsArray[1]);
										List<DictionaryAttributeDTO> attribDTO = duplicateNameCheckList.get(attributeName);
										String attributeID = null;
										if(attribDTO != null)
											attributeID = attribDTO.get(0).getAttrID();
										DictionaryAttributeNameValueDTO attribNameValueDTO = createDictionaryAttributeNameValueDTO(fileEntryAsArray , sbrDictionary, attributeName, attributeID);

										String orgAttribValueName = attribNameValueDTO.getAttrValueName();
										// The value of a commented-out attribute is kept as a
										// comment built from the raw value name and ID tokens,
										// without validation.
										if(fileEntryAsArray != null && attributeNamesCommented.get(attributeName) != null ) {
											StringBuffer sb = new StringBuffer();
											sb.append("#");
											sb.append("VALUE").append("\t");
											sb.append(attributeName).append("\t");;
											sb.append(fileEntryAsArray[2]).append("\t"); //attr value name
											sb.append(fileEntryAsArray[3].trim()); //attr value id

											logWarn("Commenting the attribute value name: " + fileEntryAsArray[2] + " as the attribute name has been commented: " + attributeName);
											frValueList.add(sb.toString());
										}else {
											// The key joins attribute and value names, e.g.
											// "Service-Type-Login-User"; if the key is already in
											// the case-insensitive map, the VALUE line is dropped
											// entirely rather than written.
											String mergeAttrNameAndValueName = attribNameValueDTO.getAttrName() + "-" + attribNameValueDTO.getAttrValueName();
											if(duplicateAttrNameValueCheckList.get(mergeAttrNameAndValueName) == null) {
												DictionaryAttributeNameValueDTO updatedAttribNameValueDTO = validator.validate(attribNameValueDTO, duplicateAttrNameValueCheckList);

												StringBuffer sb = new StringBuffer();
												sb.append("VALUE").append("\t");
												sb.append(updatedAttribNameValueDTO.getAttrName()).append("\t");;
												sb.append(updatedAttribNameValueDTO.getAttrValueName()).append("\t");;//attr value name
												sb.append(updatedAttribNameValueDTO.getAttrValueID()); //attr value id

												logInfo("FR Converted Entry: " + sb.toString());
												frValueList.add(sb.toString());
												// Value renames are recorded as
												// "attribute:original:id:new".
												if(!orgAttribValueName.equalsIgnoreCase(updatedAttribNameValueDTO.getAttrValueName()))
													changedAttributeValueNameList.add(attribNameValueDTO.getAttrName() + ":" + orgAttribValueName +":" + attribNameValueDTO.getAttrValueID() + ":" + updatedAttribNameValueDTO.getAttrValueName() );
											}
										}
									}
								}catch (Exception e) {
									failureCount += 1;
									logError("The dictionary file " + sbrDictionary.getDictionaryFileName() + " is migrated with errors. " + e.getMessage(), e);
									e.printStackTrace();
								}
							}
							// A file with any failed line is listed both as migrated with errors
							// and as not migrated, and its vendor as not migrated, yet its
							// converted lines are still added to the output below.
							if(failureCount > 0) {
								dictFilesMigratedWithErrors.add(sbrDictionary.getDictionaryFileName());
								
								//also record the file and its vendor as not migrated
								dictFilesNotMigrated.add(sbrDictionary.getDictionaryFileName());
								vendorModelNotMigrated.add(sbrDictionary.getVendorName());
							}
							// Attributes that lacked IDs are appended after the others once their
							// numbers are derived.
							frDictionaryDTO.setAttributesList(getMissingAttributesID(attributeIDNotPresent, frAttributeList));
							frDictionaryDTO.setValuesList(frValueList);
							frDictionaryList.add(frDictionaryDTO);
							logInfo("*****End of processing of dictionary file: " + sbrDictionary.getDictionaryFileName());
						}else {
							dictFilesNotMigrated.add(sbrDictionary.getDictionaryFileName());
							vendorModelNotMigrated.add(sbrDictionary.getVendorName());
							logError("The dictionary file " + sbrDictionary.getDictionaryFileName() + " is not valid and will not be migrated for the vendor: " + sbrDictionary.getVendorName(), null);
						}
					}catch(Exception e) {
						dictFilesNotMigrated.add(sbrDictionary.getDictionaryFileName());
						vendorModelNotMigrated.add(sbrDictionary.getVendorName());
						logError("Failed to process the dictionary file entry due to exception " + sbrDictionary.getDictionaryFileName(), e);
						e.printStackTrace();		
					}
				}
			}//dict loop end	
			
			dictionaryFilesMigrateWithErrors.forEach((k,v) -> {
				dictFilesMigratedWithErrors.add(k);
				vendorModelNotMigrated.add(v);
			});
			
			// The group is added even when empty, so indexes in the returned list stay aligned
			// with the groups the converter returned.
			frParentList.add(frDictionaryList);
		}//dict parent loop end
		
		return frParentList;
	}
	
	/**
	 * The FreeRADIUS data type must be set before the tag and encrypt options are parsed, because
	 * both option parsers read it back from the DTO.
	 */
	private DictionaryAttributeDTO createDictionaryAttributeDTO(String fileEntryLine, DictionaryDTO sbrDictionary) {

		DictionaryAttributeDTO dAttrDTO = new DictionaryAttributeDTO();
		// Element 0 is the attribute identifier and element 1 the SBR data type.
		String[] attributeIDSyntax = AttributeParser.getAttributeDataTypeAndID(fileEntryLine, sbrDictionary);
		dAttrDTO.setAttrName(AttributeParser.getAttributeName(fileEntryLine));
		dAttrDTO.setAttrID(attributeIDSyntax[0]);
		dAttrDTO.setSbrDataType(attributeIDSyntax[1]);
		dAttrDTO.setVendorID(sbrDictionary.getVendorID());
		dAttrDTO.setAttrDataType(RadiusMigrationUtility.getFreeradiusDataType(attributeIDSyntax[1]));
		dAttrDTO.setHasTag(AttributeParser.getTagAttributeOption(fileEntryLine, dAttrDTO.getAttrDataType()));
		dAttrDTO.setEncryptType(AttributeParser.getEncryptAttributeOption(fileEntryLine, dAttrDTO.getAttrDataType()));
		return dAttrDTO;
	}
	
	/**
	 * Value name and value ID are copied raw from tokens 2 and 3; attribID may be null when the
	 * attribute was not seen.
	 */
	private DictionaryAttributeNameValueDTO createDictionaryAttributeNameValueDTO(String[] fileEntryAsArray, DictionaryDTO sbrDictionary, String attributeName, String attribID) {

		DictionaryAttributeNameValueDTO dAttrDTO = new DictionaryAttributeNameValueDTO();
		
		dAttrDTO.setAttrName(attributeName);
		dAttrDTO.setAttrValueName(fileEntryAsArray[2]);
		dAttrDTO.setAttrValueID(fileEntryAsArray[3]);
		dAttrDTO.setVendorID(sbrDictionary.getVendorID());
		dAttrDTO.setAttrID(attribID);
		
		return dAttrDTO;
	}
	
	/**
	 * Writes one output file per distinct source dictionary, then the master dictionary file and
	 * vendor.ini. Most files are wrapped in a VENDOR/BEGIN-VENDOR/END-VENDOR block. radius.dct
	 * without a macro is written as bare entries. A file already written for an earlier group is
	 * reused, not written again.
	 */
	private void createAndWriteFreeRadiusDictionaryFiles(List<List<DictionaryDTO>> frDictinaryParentList) throws IOException {
		
		List<String> frFileEntries = new ArrayList<String>();
		List<String> masterDictFileList = new ArrayList<String>();
		List<String> vendorIniFileContent = new ArrayList<String>();
		Map<String, String> usedDictionaryFile = new HashMap<String, String>();
		Map<String, Path> convertedFilePaths = new HashMap<String, Path>();
		
		for(List<DictionaryDTO> frDictionayList : frDictinaryParentList) {		
			
			List<String> dictionaryFileNameList = new ArrayList<String>();
			String vendorNameIni = null;
			//postfix of the converted file names within this list
			int index = 0;
			for(DictionaryDTO dto : frDictionayList) {
				try {
					logInfo("Starting to create the migrated dictionary file : " + dto.getDictionaryFileName());
					
					frFileEntries = new ArrayList<String>();
					
					// After the loop this holds the vendor name of the group's last DTO, which
					// names the group in vendor.ini.
					vendorNameIni = dto.getVendorName();
					StringBuffer vendorHeader = new StringBuffer();
					StringBuffer vendorBenginVendor = new StringBuffer();
					StringBuffer endVendor = new StringBuffer();
					
					/*
					 * vendor header name: macro name and dictionary file name when a macro is present,
					 * otherwise the vendor name and dictionary file name, except for radius.dct which gets no vendor block
					 */
					String vendorHeaderName = null;
					// With macro "ACME" and file "acme.dct" the header is "ACME-acme"; with no
					// macro, vendor "Foo Bar 2.0" and file "foo.dct" it is "Foo-Bar-2-0-foo".
					if(dto.getMacroName() != null && !dto.getMacroName().equalsIgnoreCase("NONE")) {
						vendorHeaderName =  dto.getMacroName() + "-" + dto.getDictionaryFileName().split(DCT_TOKEN)[0];
					}else if (!dto.getDictionaryFileName().equalsIgnoreCase("radius.dct")){
						vendorHeaderName =  dto.getVendorName().replaceAll(REPLACE_SPECIAL_CHAR, HYPEN) + "-" + dto.getDictionaryFileName().split(DCT_TOKEN)[0];
					}

					// Only radius.dct without a macro reaches this branch; a radius.dct with a
					// macro still gets a vendor block.
					if(vendorHeaderName == null && dto.getDictionaryFileName().equalsIgnoreCase("radius.dct")) {
						frFileEntries.addAll(dto.getAttributesList());
						frFileEntries.addAll(dto.getValuesList());
					}else {
						vendorHeader.append("\n").append("VENDOR").append("\t").append(vendorHeaderName).append("\t").append(dto.getVendorID());
						// The format option is emitted only when it differs from "1,1".
						if(dto.getFormat() != null && !dto.getFormat().equalsIgnoreCase("1,1"))
							vendorHeader.append("\t").append("format=").append(dto.getFormat());
						vendorHeader.append("\n");
						vendorBenginVendor.append("BEGIN-VENDOR").append("\t").append(vendorHeaderName).append("\n");
						endVendor.append("\n").append("END-VENDOR").append("\t").append(vendorHeaderName);

						frFileEntries.add(vendorHeader.toString());
						frFileEntries.add(vendorBenginVendor.toString());
						frFileEntries.addAll(dto.getAttributesList());
						frFileEntries.addAll(dto.getValuesList());
						frFileEntries.add(endVendor.toString());
					}
					// Paths are cached by lower-cased source name across all groups, so a file
					// shared by several models maps to one output path, named with the postfix of
					// the first group that wrote it.
					Path FRadiusDictFilePath = convertedFilePaths.get(dto.getDictionaryFileName().toLowerCase());
					if(FRadiusDictFilePath == null) {
						FRadiusDictFilePath = getFRDictFilePath(dto.getDictionaryFileName().split(DCT_TOKEN)[0], String.valueOf(index));
						convertedFilePaths.put(dto.getDictionaryFileName().toLowerCase(), FRadiusDictFilePath);
					}
					
					if(dto.getDictionaryFileName() != null) {
						logInfo("The SBR dictionary file : " + dto.getDictionaryFileName() + "has been converted to " + FRadiusDictFilePath.getFileName().toString());
						// Reused files are still listed, so every vendor's vendor.ini line names
						// all of its dictionaries, e.g. "dictionary.acme" plus the suffix and
						// postfix yields the text after "dictionary.".
						dictionaryFileNameList.add(FRadiusDictFilePath.getFileName().toString().split(DICTIONARY_DOT_TOKEN)[1]);
						index ++;
					}
						
					// Each output path is written once. Invalid dictionaries are written too but
					// included only as a commented "#$INCLUDE" line. Writing appends, so any
					// content already at the path stays ahead of the new entries.
					if(usedDictionaryFile.get(FRadiusDictFilePath.toString()) == null) {
						writeEntriesToFile(FRadiusDictFilePath.toString(), frFileEntries);
						dictFilesToBeMigrated.add(dto.getDictionaryFileName());
						if(dto.isValid()) {
							masterDictFileList.add("$INCLUDE " + FRadiusDictFilePath.getFileName().toString());
							usedDictionaryFile.put(FRadiusDictFilePath.toString(), FRadiusDictFilePath.toString());
						}else {
							masterDictFileList.add("#$INCLUDE " + FRadiusDictFilePath.getFileName().toString());
							usedDictionaryFile.put(FRadiusDictFilePath.toString(), FRadiusDictFilePath.toString());
							logError("The converted dictionary file: " + dto.getDictionaryFileName() + " is not valid,will not be included to FreeRADIUS master dictionary file.", null);
						}
					}else {
						logInfo("The SBR dictionary file is already created will be using the same file with name: " + FRadiusDictFilePath.toString());
					}
				}catch(Exception e) {
					logError("Failed to write the converted SBR dictionary file : " + dto.getDictionaryFileName() + " with vendor name: " + dto.getVendorName(), e);
					dictFilesNotMigrated.add(dto.getDictionaryFileName());
					vendorModelNotMigrated.add(dto.getVendorName());
					e.printStackTrace();
					
				}
			}
			
			// Each group that produced files adds a vendor-product line and a comma-separated
			// dictionary line to vendor.ini.
			if(vendorNameIni != null && dictionaryFileNameList != null && !dictionaryFileNameList.isEmpty()) {
				vendorIniFileContent.add("\nvendor-product" + "\t=\t" + vendorNameIni);
				vendorIniFileContent.add("dictionary" + "\t=\t"+ String.join(",", dictionaryFileNameList));
			}
		}
		
		// The master file and vendor.ini are written only after all groups, and failures here are
		// rethrown; an empty list writes nothing, so no file is created.
		try {
			writeEntriesToFile(getFRDictMigrationDirectory() + "dictionary", masterDictFileList);
			writeEntriesToFile(getFRMigrationDirectory() + "vendor.ini", vendorIniFileContent);
		}catch (Exception e) {
			logError("Failed to create migrated dictionary configuration files: " + e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}
		
	}
	
	/**
	 * Builds "<output dir><dictionary dir>dictionary.<name><suffix>_<postfix>", e.g. name "acme"
	 * with postfix "0" ends in "dictionary.acme<suffix>_0".
	 */
	private Path getFRDictFilePath(String fileName, String postfix) {	
		
		return Paths.get(getFRDictMigrationDirectory() + "dictionary" + "." +  fileName + RadiusMigrationUtility.getPostFixFileName() + "_" + postfix );
	}
	
	/**
	 * Each entry is appended as UTF-8 with a trailing newline in its own write, creating the file
	 * on the first write; an empty list leaves the file uncreated.
	 */
	private void writeEntriesToFile(String filePath, List<String> fileEntries) throws IOException {
		
		for(String entry : fileEntries) {	
			Files.write(Paths.get(filePath), (entry + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}	
		
	}
	
	/**
	 * Builds a tab-separated ATTRIBUTE line that always ends with a tab after the data type. With
	 * tag "T" and encrypt "E" the options read "T,E", and either one alone is written by itself; a
	 * missing ID writes NONE, and isComment prefixes "#".
	 */
	private String getAttributeContent(String attributeName, String frDatatype, String attributeID, String tagOption, String encryptOption, boolean isComment){
		
		StringBuffer buffer = new StringBuffer();
		if(attributeID != null)
			buffer.append("ATTRIBUTE").append("\t").append(attributeName).append("\t").append(attributeID).append("\t").append(frDatatype).append("\t");
		else
			buffer.append("ATTRIBUTE").append("\t").append(attributeName).append("\t").append(EMPTY_NONE).append("\t").append(frDatatype).append("\t");
		if(tagOption != null && encryptOption != null && !tagOption.isEmpty() && !encryptOption.isEmpty()) {
			buffer.append(tagOption).append(",").append(encryptOption);
		}else if (tagOption != null && !tagOption.isEmpty()) {
			buffer.append(tagOption);
		}else if (encryptOption != null && !encryptOption.isEmpty()) {
			buffer.append(encryptOption);
		}
		
		if(isComment) {
			StringBuffer comment = new StringBuffer();
			comment.append("#").append(buffer);
			buffer = comment;
		}	
		logInfo("FR Converted Entry: " + buffer.toString());
		return buffer.toString();
	}
	
	private boolean checkForVendorAttributeIDConflict(Map<String, String> vendorIDAttrIDAttrNameMap, String attributeName, String attributeID, String vendorID, Map<String, String> attributeNamesCommented) {
		
		String combineAttrIDVendorID = vendorID + "," + attributeID; 
		if(vendorIDAttrIDAttrNameMap.get(combineAttrIDVendorID) != null) {
			
			String duplicateAttrName = vendorIDAttrIDAttrNameMap.get(combineAttrIDVendorID);
			if(duplicateAttrName != null && !duplicateAttrName.isEmpty()) {
				logWarn("Conflicting attribute identifier for vendor ID found. Commenting the attribute name: " + attributeName);
				changedAttributeNameList.add(attributeName + ":" + duplicateAttrName);
				attributeNamesCommented.put(attributeName, attributeName);
				return true;
			}
		}else {
			vendorIDAttrIDAttrNameMap.put(combineAttrIDVendorID, attributeName);
		}
		return false;
	}
	
	/**
	 * Maps each client's model to the full paths of its dictionary files, using the files listed
	 * for it in vendor.ini plus the files those files include. The result is keyed by model, so
	 * clients sharing a model collapse to one entry. Models absent from vendor.ini are logged and
	 * left out.
	 */
	private Map<String, List<String>> getOnlyUsedDictFile(Map<String, String> clientsAndModel, Map<String, List<String>> dictNameVendorNameMap) {
		
		Map<String, List<String>> sbrUsedVendorListDictFilePathMap = new HashMap<>();
		Map<String, String> exactDictionaryFilePath = null;
		
		logInfo("Get the path of all dictionary files in SBR directory, this is to map the vendor name to dictionary file path");
		try {
			// Also records how many .dct files exist on disk, for the published results.
			exactDictionaryFilePath = getAllSBRDictionaryFilePath();
			totolDictionaryFilesInSystem = exactDictionaryFilePath.size();
		} catch (Exception e) {
			logWarn("Failed to get the SBR dictionary path entries due to error " + e.getMessage());
		}
		
		for(Map.Entry<String, String> clientAndModel : clientsAndModel.entrySet()) {
				
			List<String>dictName = new ArrayList<String>();
			
			List<String> names = new ArrayList<String>();
			
			/* collect the dictionary files listed in vendor.ini for this model;
			 * models of 31 or more characters are matched by prefix
			 */
			dictNameVendorNameMap.forEach((k,v) -> {
				// The prefix match for long models is case-sensitive and can collect files from
				// several vendor.ini entries; shorter models need an exact match that ignores
				// case.
				if(clientAndModel.getValue().length() >= 31) {
					if(k.toString().trim().startsWith(clientAndModel.getValue()))
						names.addAll(v);
				}else
				if(k.toString().trim().equalsIgnoreCase(clientAndModel.getValue()))
					names.addAll(v);
			});
			
			if(names != null && !names.isEmpty()) {
				
				//get the dictionary file names associated to each vendor without extension
				for(String s : names) {
					// Extensions are stripped so names match the keys of the on-disk index, which
					// are lower-cased base names.
					if(s.endsWith(".dct")) {
						s = s.split(DCT_TOKEN)[0];
					}
					if(s.endsWith(".dci")) {
						s = s.split(DCI_TOKEN)[0];
					}
					if(exactDictionaryFilePath.get(s.toLowerCase()) != null) {
						//vendor.ini entries may differ in case, use the file name as found on disk
						dictName.add(Paths.get(exactDictionaryFilePath.get(s.toLowerCase())).getFileName().toString().split("\\.")[0]);
					}else {
						dictName.add(s.toLowerCase());
					}
				}
				
				if(!dictName.isEmpty()) {
					//add the dictionary files included from the listed dictionary files
					List<String> includedDictFilePath = getIncludedDictionaryFiles(dictName, clientAndModel);
					if(includedDictFilePath != null && !includedDictFilePath.isEmpty()) {
						dictName.addAll(includedDictFilePath);
					}
				}else {
					if(clientAndModel.getKey().equals("- Standard Radius -")) {
						logError("The vendor model named \"" + clientAndModel.getValue() + "\" does not have a valid dictionary file and will not be considered for migration. "
						+ "Also verify associated dictionary file for this vendor model", null);
					}else {
						logError("The vendor model named \"" + clientAndModel.getValue() + "\" of radius client \"" + clientAndModel.getKey() + "\" does not have a valid dictionary file and will not "
						+ "be considered for migration. Also verify associated dictionary file for this vendor model", null);
					}
					vendorModelNotMigrated.add(clientAndModel.getValue());
					
					continue;
				}
				
				List<String> dictionaryFilePath = new ArrayList<String>();
				for(String name : dictName) {
					// A name missing from the on-disk index falls back to a built path under the
					// RADIUS home directory; a missing file is detected later, when it is read.
					String path = null;
					if(exactDictionaryFilePath.get(name.toLowerCase()) != null) 
						path = exactDictionaryFilePath.get(name.toLowerCase());
					else
						path = getInstalledDictionaryFilePath(name);
					
					dictionaryFilePath.add(path);
				}
				sbrUsedVendorListDictFilePathMap.put(clientAndModel.getValue(), dictionaryFilePath);
			
			}else {
				if(clientAndModel.getKey().equals("- Standard Radius -")){
					logError("The vendor model named \"" + clientAndModel.getValue() + "\" does not exists in the vendor.ini file and will not be considered for migration.", null);
				}else {
					logError("The vendor model named \"" + clientAndModel.getValue() + "\" of radius client \"" + clientAndModel.getKey() + "\" does not exists in the vendor.ini file and will not "
						+ "be considered for migration.", null);
				}
				
				// A model missing from vendor.ini is recorded as not migrated only when isPrimary
				// reports true; if the check throws, the model is just logged.
				try {
					if(RadiusMigrationUtility.isPrimary()) vendorModelNotMigrated.add(clientAndModel.getValue());
				} catch (Exception e) {
					logWarn("Failed to retrieve the instance type. Continuing migration.");
				}
			}
		}

		return sbrUsedVendorListDictFilePathMap;
	}
	
	/**
	 * Indexes the .dct files in the RADIUS home directory by lower-cased name up to the first dot,
	 * e.g. "Acme.Ext.dct" is stored under "acme"; files sharing that prefix overwrite each other,
	 * so the last one listed is kept.
	 */
	private Map<String, String> getAllSBRDictionaryFilePath() throws IOException{
		
		Map<String, String> filePaths = new HashMap<>();
		DictionaryConfigManager mgr = new DictionaryConfigManager();
		List<Path> actualPath = mgr.getAllFilesInDirectory(AMRadiusMigrationConstants.RADIUS_HOME_DIR, DCT_TOKEN);
		
		for(Path p: actualPath) 
			filePaths.put(p.getFileName().toString().toLowerCase().split("\\.")[0], p.toString());
		
		return filePaths;
	}
	
	private List<String> getIncludedDictionaryFiles(List<String> dictFileList,  Map.Entry<String, String> clientAndModel){
	
		List<String> dictFileEntries = new ArrayList<String>();
		String dictionaryFilePath = null;
		for(String dictFileName : dictFileList) {
			logInfo("Processing the dictionary file include entries for file " + dictFileName);

			dictionaryFilePath = getInstalledDictionaryFilePath(dictFileName);

			boolean isFileExists = RadiusMigrationUtility.checkFileExists(dictionaryFilePath);

			if(isFileExists) {
				try {
					Files.readAllLines(Paths.get(dictionaryFilePath), StandardCharsets.ISO_8859_1).stream()
							.filter(entry-> entry.startsWith("@") && entry.endsWith(DCT_TOKEN) && !entry.contains("radius.dct"))
							.forEach(filename -> dictFileEntries.add(filename.split("\\.")[0].toLowerCase().substring(1)));
				} catch (IOException e) {
					logError("Unable to read or process the dictionary file with name: " + dictFileName.toString() + " due to error " + e.getMessage(), e);
					dictFilesNotMigrated.add(Paths.get(dictionaryFilePath).getFileName().toString());
					e.printStackTrace();
				}

			}else {
				if(clientAndModel.getKey().equals("- Standard Radius -"))
					logError("The vendor model named \"" + clientAndModel.getValue() + "\" does not have a valid dictionary file \"" + Paths.get(dictionaryFilePath).getFileName().toString() + "\" in path "
							+ "/opt/rsa/am/radius and will not be considered for migration.", null);
				else
					logError("The vendor model named \"" + clientAndModel.getValue() + "\" of radius client \"" + clientAndModel.getKey() + "\" does not have a valid dictionary file \"" 
							+ Paths.get(dictionaryFilePath).getFileName().toString() + "\" in path /opt/rsa/am/radius and will not "
							+ "be considered for migration.", null);
				dictFilesNotMigrated.add(Paths.get(dictionaryFilePath).getFileName().toString());
			}
		}
		return dictFileEntries;
		
	}
	
	/**
	 * Derives one number for the attributes that had no ID. It takes the ID of the last
	 * uncommented ATTRIBUTE line, e.g. "ATTRIBUTE\tFoo\t12\tstring\t" gives 12, and every
	 * placeholder line receives that same number. With no such line it uses the list size plus
	 * one, e.g. 1 for an empty list, and a non-numeric ID leaves 0.
	 */
	private List<String> getMissingAttributesID(List<String> attributeIDNotPresent, List<String> FRFileEntries) {
		
		if(attributeIDNotPresent != null && !attributeIDNotPresent.isEmpty()) {

			String lastLine = FRFileEntries.stream().filter(x -> x.startsWith("ATTRIBUTE")).reduce((first , second) -> second).orElse(null);
			int attributeID = 0;
			if(lastLine == null) {
				//this is to derive the ID when all the attributes did not have IDS(attribute not present from SBR)
				attributeID = FRFileEntries.size() + 1;
			}else {

				try {
					attributeID = Integer.valueOf(lastLine.split("\\s+")[2]);
				}catch(Exception e) {
					//a non-numeric identifier leaves the ID at 0
				}
			}

			List<String> autoGeneratedAttributeID = addMissingAttributeID(attributeIDNotPresent, attributeID);
			// Generated lines are appended to the caller's list, which is both changed and
			// returned.
			if(autoGeneratedAttributeID != null && !autoGeneratedAttributeID.isEmpty())
				FRFileEntries.addAll(autoGeneratedAttributeID);
		}
		return FRFileEntries;
	}
	
	/**
	 * An ID of 0 comments the placeholder line out instead of numbering it; lines without the
	 * placeholder are not returned.
	 */
	private List<String> addMissingAttributeID(List<String> attribIDNotPresent, int id){
		
		List<String> entries = new ArrayList<String>();
		String attribLine = null;
		if(attribIDNotPresent != null && !attribIDNotPresent.isEmpty()) {
			for(String line : attribIDNotPresent) {

				if(line.contains(EMPTY_NONE)) {
					if(id == 0) {
						attribLine = "#" + line;
					}else
						attribLine = line.replace(EMPTY_NONE, String.valueOf(id));
					entries.add(attribLine);
				}	
			}	
			
			return entries;
			
		}else
			return entries;
		
	}
	
	private String getFRDictMigrationDirectory() {
		return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + AMRadiusMigrationConstants. FREERADIUS_DICT_MIG_DIR.toLowerCase();
	}
	
	/**
	 * Callers pass base names without an extension; the result is the RADIUS home directory plus
	 * the name and ".dct".
	 */
	private String getInstalledDictionaryFilePath(String fileName) {
		if(fileName.endsWith(DCT_TOKEN) && fileName.endsWith(DCI_TOKEN)) {
			return AMRadiusMigrationConstants.RADIUS_HOME_DIR + fileName ;
		}
		return AMRadiusMigrationConstants.RADIUS_HOME_DIR + fileName + DCT_TOKEN;
	}
	
	/**
	 * Ends with a separator so callers can append "vendor.ini" directly.
	 */
	private String getFRMigrationDirectory() {
		return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + AMRadiusMigrationConstants. FREERADIUS_MIGRATION_DIR.toLowerCase() + File.separator;
	}
	
	private String getSBRDictionaryMigrationDirectory() {
		return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + AMRadiusMigrationConstants. SBR_DICT_MIG_DIR + File.separator;
	}
	
	private String getInstalledVendorIniFilePath() {
		return AMRadiusMigrationConstants.RADIUS_HOME_DIR + "vendor.ini";
	}
	
	private static String splitByStop(String line, int index ) {
		return line.trim().split("\\.")[index].trim();
	}
	
	private void logInfo(String msg) {
		MigrationLoggingHelper.getmigrationLogger().log(Level.INFO, msg);
	}
	
	private void logWarn(String msg) {
		MigrationLoggingHelper.getmigrationLogger().log(Level.WARNING, msg);
	}
	
	private void logError(String msg, Throwable thrown) {
		MigrationLoggingHelper.getmigrationLogger().log(Level.SEVERE, msg, thrown);
	}
	
	/**
	 * Marks the dictionary conversion failed and zeroes the dictionary and vendor totals; the
	 * callers call this before throwing or returning early.
	 */
	private void setFailedDictConvResults() {
		RadiusMigrationUtility.getPremigrateResultDTO().setDictionaryConv(false);
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfDictionaryFilesToBeMigrated(0);
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfVendorsToBeMigrated(0);

	}
	
	/**
	 * Publishes the accumulated lists, deduplicated, with totals derived from them. The change
	 * lists are passed without deduplication.
	 */
	private void setPreMigrationDictResults(int totalVendorToBeMigrated, int totalVendorsInSystem) {
		
		//Include results
		RadiusMigrationUtility.getPremigrateResultDTO().setDictFilesToBeMigrated(removeDuplicates(dictFilesToBeMigrated)); 
		totalNumOfDictionaryFilesToBeMigrated = removeDuplicates(dictFilesToBeMigrated).size();
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfDictionaryFilesToBeMigrated(totalNumOfDictionaryFilesToBeMigrated);
		RadiusMigrationUtility.getPremigrateResultDTO().setDictFilesMigratedWithErrors(removeDuplicates(dictFilesMigratedWithErrors));
		
		//Exclude results
		RadiusMigrationUtility.getPremigrateResultDTO().setDictFilesNotMigrated(removeDuplicates(dictFilesNotMigrated));
		totalNumOfDictionaryMigratedFailed = removeDuplicates(dictFilesNotMigrated).size();
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfDictionaryMigratedFailed(totalNumOfDictionaryMigratedFailed);
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfVendorsToBeMigrated(totalVendorToBeMigrated);

		RadiusMigrationUtility.getPremigrateResultDTO().setVendorMakeModelNotMigrated(removeDuplicates(vendorModelNotMigrated));
		totalNumOfVendorsMigratedFailed = removeDuplicates(vendorModelNotMigrated).size();
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfVendorsMigratedFailed(totalNumOfVendorsMigratedFailed);
		RadiusMigrationUtility.getPremigrateResultDTO().setVendorsToBeMigrated(removeDuplicates(vendorsToBeMigrated));

		RadiusMigrationUtility.getPremigrateResultDTO().setAttributeValueNameChangedList(changedAttributeValueNameList);
		RadiusMigrationUtility.getPremigrateResultDTO().setAttributeNameChangedList(changedAttributeNameList);
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalVendorsPresentInSystem(totalVendorsInSystem);
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalDictionaryFilesPresentInSystem(totolDictionaryFilesInSystem);

		// Vendor success is the vendor count minus distinct failed models, e.g. 5 clients with 2
		// failed models gives 3.
		totalNumOfVendorsMigratedSuccess = totalVendorToBeMigrated - removeDuplicates(vendorModelNotMigrated).size();
		RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfVendorsMigratedSuccess(totalNumOfVendorsMigratedSuccess);

		// Set only when something was written or had errors; success is the number of distinct
		// written files minus distinct failed files, e.g. 4 written with 1 failed gives 3, since a
		// file with errors appears in both lists.
		if(dictFilesToBeMigrated.size() > 0 || dictFilesMigratedWithErrors.size() > 0) {
			RadiusMigrationUtility.getPremigrateResultDTO().setDictionaryConv(true);
			totalNumOfDictionaryMigratedSuccess = removeDuplicates(dictFilesToBeMigrated).size() - removeDuplicates(dictFilesNotMigrated).size();
			RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfDictionaryMigratedSuccess(totalNumOfDictionaryMigratedSuccess);
		}

	}
	
	/**
	 * Goes through a HashSet, so the original order is not kept.
	 */
	private ArrayList<String> removeDuplicates(List<String> listWithDuplicates){
		return new ArrayList<>(new HashSet<>(listWithDuplicates));
	}
	
	/**
	 * The caller owns the returned connection and must close it, as getAllVendorsForMigration does
	 * in its finally block.
	 */
	private Connection getDBConneciton() throws Exception {

		ServerAccessInfo sai = new ServerAccessInfo();
		ConnectionManager4CLI connManager = new ConnectionManager4CLI(sai);
		DataSource ds = connManager.getDataSource();
		Connection connection = ds.getConnection();
		return connection;
	}
	
}
