/*
 * Works out and manages FreeRADIUS dictionary configuration during a migration. It reads the
 * $INCLUDE lines of the installed and migrated master dictionary files, opens each included
 * dictionary to find its VENDOR line, and builds maps from vendor ID or vendor name to file names.
 * getInstalledNonConflictingDictionaryFiles compares the two vendor-ID maps and keeps the
 * installed files whose vendor ID is not migrated. vendor.ini is read into vendor-product to
 * dictionary lists, or rebuilt from installed dictionaries when reading fails and the caller
 * allows it. Other helpers copy, back up and delete files, and build paths from a constants
 * directory and the migration output directory.
 */
package com.rsa.authmgr.admin.migration.mgmt;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DictionaryConfigManager {
	
	/**
	 * Used in getAllFilesInDirectory as either a prefix or a suffix, so "dictionary.cisco"
	 * matches, and so does any name ending in "dictionary.".
	 */
	final static String DICTIONARY_FILE_FILTER = "dictionary.";
	public final static String VENDOR_INI_FILENAME = "vendor.ini";
	final static String VENDOR_INI_BACKUPFILE = "vendor.ini.bk";
	// backup file name starts with bk followed by the actual file name
	final static String DICTIONARY_BACKUPFILE = "bk.dictionary.bk";
    final static String INCLUDE_TOKEN= "$INCLUDE ";
    /**
     * Master file lines are kept only if they start with this exact text, so "$INCLUDE
     * dictionary.cisco" is kept and a line with a tab after $INCLUDE is dropped; splitting a kept
     * line on whitespace puts the file name at index 1.
     */
    final static String INCLUDE_DICTIONARY= "$INCLUDE dictionary.";

	/**
	 * Comma-separated name prefixes; isExcluded matches by startsWith, so "dictionary.rfc2865" is
	 * excluded by "dictionary.rfc".
	 */
	private static final String EXCLUDED_FILE_LIST = "iana,dictionary.freeradius.internal,dictionary.usr.illegal,dictionary.ascend.illegal,dictionary.rfc";

	
	/**
	 * This method returns the installed dictionary files whose vendor IDs do not appear among the migrated dictionary files
	 * @return installed dictionary file names without a conflicting vendor ID
	 * @throws Exception
	 */
    public List<String> getInstalledNonConflictingDictionaryFiles() throws Exception
    {
		List<String> mergedDictionaryEntries = new ArrayList<String>();
		try{
			// Both the installed and the migrated $INCLUDE lists are resolved against the
			// installed dictionary directory inside parseDictionaryFilesForVendorID.
			Map<String, List<String>> installedVendorIDMap = parseDictionaryFilesForVendorID(getInstalledMasterDictionaryFileContent());
			Map<String, List<String>> migratedVendorIDMap = parseDictionaryFilesForVendorID(getMigratedMasterDictionaryFileContent());
			
			Iterator<Entry<String, List<String>>> migratedVendorIDIterator = migratedVendorIDMap.entrySet().iterator();
			
			// Every vendor ID found in the migrated map is dropped from the installed map.
			// Example: installed {9:[dictionary.cisco], 311:[dictionary.microsoft]} and migrated
			// {9:[...]} leave [dictionary.microsoft].
			while(migratedVendorIDIterator.hasNext()){
				Entry<String, List<String>> entry = migratedVendorIDIterator.next();
				if(installedVendorIDMap.get(entry.getKey()) != null){
					installedVendorIDMap.remove(entry.getKey());
				}
				
			}
			
			// Flattens the remaining file lists; order follows HashMap iteration, not the master
			// file's order.
			installedVendorIDMap.forEach((vendorID, dictionaryFiles) -> {
				for(String entry : dictionaryFiles){
					mergedDictionaryEntries.add(entry);
				}
			});

		}catch(Exception e){
			throw e;
		}
		return mergedDictionaryEntries;
    	
    }
	

	
	/**
	 * This method returns the vendor name to dictionary file map of VendorIni 
	 * @return vendor file Map
	 */
	public Map<String, List<String>> getVendorDictionaryMap(String filePath, boolean createOnError) throws Exception{
		try{
			return readVendorFile(filePath);
		}catch(IOException e){
			// If the vendor.ini file cannot be read, build the map from the installed dictionaries
			if(createOnError){
				return createNewVendorIniMap();
			}
			throw e;
		}
		
	}
	
	/**
	 * REPLACE_EXISTING overwrites any earlier backup at the destination; a missing source raises
	 * FileNotFoundException instead of copying.
	 */
	public void backupDictionaryConfigFiles(String srcFilePath, String destFilePath) throws IOException{
		try{
			if(RadiusMigrationUtility.checkFileExists(srcFilePath)){
				
				Files.copy(Paths.get(srcFilePath), Paths.get(destFilePath), StandardCopyOption.REPLACE_EXISTING );
			}else{
				throw new FileNotFoundException("Unable to find the source file to perform backup"+srcFilePath);
			}
			
			
		}catch(IOException e){
			throw e;
		}
	}

	/**
	 * A missing file raises FileNotFoundException rather than being ignored.
	 */
	public void deleteDictionaryConfigFiles(String filePath) throws IOException{
		try{
			if(RadiusMigrationUtility.checkFileExists(filePath)){
				Files.delete(Paths.get(filePath));
			}else{
				throw new FileNotFoundException("Unable to find the source file to perform backup"+filePath);
			}
			
			
		}catch(IOException e){
			throw e;
		}
	}


	/**
	 * This method creates and returns the vendor.ini map 
	 * @return vendor ini file Map
	 */
	
	private Map<String,List<String>> createNewVendorIniMap() throws Exception{
		// Each "$INCLUDE dictionary.x" line is cut to its bare file name at index 1, because
		// parseDictionaryFilesForVendorName expects plain names.
		List<String> masterDictionaryList = getInstalledMasterDictionaryFileContent();
		return parseDictionaryFilesForVendorName(masterDictionaryList.stream()
														.map(line -> splitLineBySpace(line, 1))
														.collect(Collectors.toList()));
	}
	
	
	/**
	 * This method maps the VENDOR name of each dictionary file to that file
	 * @param dictionaryFileList
	 * @return vendor name to dictionary file map
	 */
	public Map<String,List<String>> parseDictionaryFilesForVendorName(List<String>dictionaryFileList) throws Exception{
		// The fallback for vendor.ini: each file becomes a one-element list under its VENDOR name.
		Map<String, List<String>> vendorList = new HashMap<String, List<String>>();
		try{
			for(String fileName : dictionaryFileList){
				Path dictionaryFileName = (Paths.get(getInstalledDictionaryFilePath(fileName)));
				try{
						if(!isExcluded(dictionaryFileName.getFileName().toString())){
							String vendorLine = Files.readAllLines(dictionaryFileName)
														.stream()
														.filter(fileEntry -> fileEntry.startsWith("VENDOR"))
														.findFirst()
														.orElse("");
							// A non-excluded file with no VENDOR line yields "", whose split has
							// no index 1; the resulting exception is wrapped below and fails the
							// whole call.
							String vendorName = vendorLine.split("\\s+")[1].trim();
							// A repeated vendor name replaces the earlier entry, so the last file
							// read wins.
							if(vendorName != null && fileName !=null)
								vendorList.put(vendorName, Arrays.asList(fileName));
							
						}
					
				}catch(Exception e){
					// Only the cause's message is kept in the new Exception; its type and stack
					// are not.
					throw new Exception( "Failed to parse the dictionary files to retrive the vendor Names" + e.getMessage());
				}
				
			}
		}catch(Exception e){
			throw e;
		}
		
		return vendorList;
		
	}

	/**
	 * This method maps the VENDOR ID of each included dictionary file to the names of those files.
	 * @param dictionaryFileList $INCLUDE lines of a master dictionary file
	 * @return vendor ID to dictionary file names map
	 */
	private Map<String,List<String>> parseDictionaryFilesForVendorID(List<String>dictionaryFileList) throws Exception{
		Map<String, List<String>> vendorIDMap = new HashMap<String, List<String>>();
		try{
			for(String fileName : dictionaryFileList){
				// Here each entry is a full $INCLUDE line, so the file name is taken from index 1.
				Path dictionaryFileName = (Paths.get(getInstalledDictionaryFilePath(fileName.split("\\s+")[1].trim())));
				try{
						if(!isExcluded(dictionaryFileName.getFileName().toString())){
							String  vendorLine = Files.readAllLines(dictionaryFileName)
														.stream()
														.filter(fileEntry -> fileEntry.startsWith("VENDOR"))
														.findFirst()
														.orElse(null);
							
							// Unlike the vendor-name variant, a file without a VENDOR line is
							// skipped rather than failing.
							if(vendorLine != null){
								// For "VENDOR Cisco 9" the ID is "9"; keys are compared as text,
								// so "9" and "09" are different vendors.
								String vendorID = splitLineBySpace(vendorLine, 2);
								// Files sharing one vendor ID collect in a mutable ArrayList under
								// that ID.
								if(vendorIDMap.get(vendorID) == null){
									vendorIDMap.put(vendorID, new ArrayList<String>(Arrays.asList(splitLineBySpace(fileName,1))));
								}else{
									List<String> temp = vendorIDMap.get(vendorID);
									temp.add(splitLineBySpace(fileName,1));
									
									vendorIDMap.put(vendorID, temp);
								}
							}
							
						}
					
				}catch(Exception e){
					throw new Exception( "Failed to parse the dictionary files to retrive the vendor ID" + e.getMessage());
				}
				
			}
		}catch(Exception e){
			throw e;
		}
		
		return vendorIDMap;
		
	}

	
	/**
	 * This method reads the installed master dictionary file and returns list of dictionaries.
	 */
	private List<String> getInstalledMasterDictionaryFileContent() throws IOException{
		
		return readMasterDictionaryFile(getInstalledMasterDictFilePath());
	}
	
	/**
	 * This method reads the migrated master dictionary file and returns list of dictionaries.
	 */
	public List<String> getMigratedMasterDictionaryFileContent() throws IOException{
		
		return readMasterDictionaryFile(getMigratedMasterDictionaryFilePath());
	}

	private List<String> readMasterDictionaryFile(String fileName) throws IOException {
	    try{
			return Files.readAllLines(Paths.get(fileName))
						.stream()
						.filter(str -> str.startsWith(INCLUDE_DICTIONARY))
						.collect(Collectors.toList());
	    }catch(IOException e){
	    	throw e;
	    }
	}
	
	/**
	 * Prefix match against every excluded entry, so "iana" excludes any name beginning with it;
	 * the loop keeps going after a match, but the result stays true.
	 */
	public static Boolean isExcluded(String dictionaryFileName){
		String[] dictionaryFilesToExcluded = EXCLUDED_FILE_LIST.split(",");
		Boolean isExcluded = false;
		
		for(int i=0; i<dictionaryFilesToExcluded.length;i++){
			isExcluded = (isExcluded || dictionaryFileName.startsWith(dictionaryFilesToExcluded[i]));
		}
		
		return isExcluded;
	}


	/**
	 * Expects each "vendor-product = X" line to be followed directly by a "dictionary = a,b" line;
	 * all other lines are ignored.
	 */
	private  Map<String,List<String>>   readVendorFile(String filePath) throws IOException{
		Map<String, List<String>> vendorDictMap = new HashMap<String, List<String>>();
		try{
			File file = new File(filePath);
			
			if(RadiusMigrationUtility.checkFileExists(file.getAbsolutePath().toString())){
			    try (Scanner scanner = new Scanner(file)) {
		
				    while (scanner != null && scanner.hasNextLine()) {
				        String line = scanner.nextLine();
				        if(line.startsWith("vendor-product")){
				        	String vendorName = splitLineByEquals(line,1);
				        	String[] dictionaryNames = null;
				        	// If a vendor-product line is the last line, nextLine throws
				        	// NoSuchElementException, which is not an IOException and escapes
				        	// getVendorDictionaryMap's fallback.
				        	line = scanner.nextLine();
				        	
				        	if(line.startsWith("dictionary")){
				        		// Names are split on commas without trimming, so "a, b" gives " b"
				        		// with a leading space.
				        		dictionaryNames = splitLineByEquals(line ,1 ).split("\\,");
				        	}
				        	
			        		if(vendorName != null && !vendorName.isEmpty() && dictionaryNames != null && dictionaryNames.length > 0){
			        			// A repeated vendor name replaces the earlier entry.
			        			vendorDictMap.put(vendorName, Arrays.asList(dictionaryNames));
			        		}else{
				        		// Also reached when the line after vendor-product is not a
				        		// dictionary line.
				        		throw new IOException("Invalid Vendor.ini File not format, does not contain vendor names : "+filePath);
				        	}
				        }
				      }
				    
				    }
			}else{
				throw new FileNotFoundException("Vendor.ini File not found in the path: "+ filePath);
				
			}
		    
		    return vendorDictMap;
		}catch(IOException e){
			throw e;
		}
	      

	}
	
	/**
	 * Copies every matching file from the migrated dictionary directory into the installed one,
	 * overwriting. A failure stops the loop, leaves earlier copies in place, and is rethrown with
	 * only its message.
	 */
	public void copyMigratedDictionaryFilesToInstalledLocation() throws IOException{
		List<Path> dictFilePaths = null;
		try{
			dictFilePaths = getAllFilesInDirectory(getMigratedDictionaryDirectory(), DICTIONARY_FILE_FILTER);
			
			for(Path path : dictFilePaths)
			{
				System.out.println("copy the files to installed path"+path.toString());
				// The target is built by string concatenation, so the directory constant must
				// supply the trailing separator.
				Files.copy(path, Paths.get(AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR + path.getFileName()),
										StandardCopyOption.REPLACE_EXISTING );
				
			}	
				
		}catch(IOException e){
			throw new IOException("Failed to copy the migrated configuration files : "+ e.getLocalizedMessage());
		}
	}
	
	public List<Path> getAllFilesInDirectory(String directoryPath, String filter) throws IOException{
			
			// Depth 1 visits the directory and its direct children; isRegularFile drops the
			// directory itself and any subdirectories. The stream is closed by try-with-resources.
			try(Stream<Path> paths = Files.walk(Paths.get(directoryPath),1)){
				
				return paths.filter(Files::isRegularFile)
						.filter(path -> path.getFileName().toString().startsWith(filter) ||
								path.getFileName().toString().endsWith(filter)) 
						.collect(Collectors.toList());
								
			}catch(IOException e){
				System.out.println("Unable find the files in the path"+ directoryPath);
				throw e;
			}
	}
 		
	
	/**
	 * readVendorFile splits on "=" and trims, so these tab separators read back cleanly.
	 */
	public  String getVendorIniVendorProductNameFileEntryString(String vendorName){
		return  "vendor-product"+ "\t=\t" + vendorName;	
	}
	
	/**
	 * Unlike the vendor-product entry, this one ends with a newline.
	 */
	public  String getVendorIniDictionaryNameFileEntryString(String fileNames){
		return  "dictionary"+ "\t=\t" + fileNames + "\n";
	}

	private String getInstalledDictionaryFilePath(String fileName){
		
		return (AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR + fileName);
	}

	/**
	 * A value that itself contains "=" is cut at its first "=".
	 */
	private String splitLineByEquals(String line, int index){
		return line.split("=")[index].trim();
	}
	
	private String splitLineBySpace(String line, int index){
		return line.split("\\s+")[index].trim();
	}
	
	public String getInstalledMasterDictFilePath(){
		
		return (AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR + "dictionary");
	}

	public String getInstalledVendorIniFilePath(){
		
		return (AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR + VENDOR_INI_FILENAME);
	}

	public String getMigratedVendorIniFilePath(){
		
		return (getFRMigrationDirectory() + VENDOR_INI_FILENAME);
	}
	
	public String getMigratedMasterDictionaryFilePath(){
		
		return (getMigratedDictionaryDirectory() + "dictionary");	
	}
	/**
	 * The constant is lowercased before it is appended to the configured output directory.
	 */
	private String getMigratedDictionaryDirectory(){
        return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() +
                        		AMRadiusMigrationConstants.FREERADIUS_DICT_MIG_DIR.toLowerCase();		
	}
    
	private String getFRMigrationDirectory(){
        return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() +
				AMRadiusMigrationConstants.FREERADIUS_MIGRATION_DIR.toLowerCase();		
	}

}
