/*
 * Imports RADIUS profiles, checklists and return lists exported from an SBR server, read as XML
 * from the migration output directory, into the matching RADIUS profiles in Authentication
 * Manager. importRadiusProfileData parses the three files, builds per-attribute lookups of named
 * values and a map of renamed value names from the pre-migration results, and converts the
 * profiles to DTOs. updateRadiusProfiles then matches each SBR profile by id against the profiles
 * in the database, rewrites its attributes through getModifiedCheckList and getModifiedReturnList,
 * and saves it under the system context. Those lookup maps must be filled before
 * updateRadiusProfiles runs. Failed profile ids collect in profileMigrationFailure for the final
 * result counts. The log helpers switch parent handlers off for routine info and back on for
 * progress, warnings and errors.
 */
package com.rsa.authmgr.admin.migration.handler.impl;

import com.rsa.authmgr.admin.migration.handler.AMRadiusProfileMigration;
import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.data.NamedAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileAttrDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusCheckListConverter;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.admin.radius.data.converter.RadiusReturnListConverter;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.authmgr.internal.radius.jaxb.checklists.CheckList;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfiles;
import com.rsa.authmgr.internal.radius.jaxb.returnlists.ReturnList;
import com.rsa.common.search.Filter;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * AMRadiusProfileMigrationImpl is used to import RADIUS profile data, exported from an SBR RADIUS server,
 * into the RADIUS server in RSA Authentication Manager.
 *
 * It reads the exported RADIUS profiles, checklists and returnlists 
 * and updates the matching RADIUS profiles in RSA Authentication Manager.
 */
public class AMRadiusProfileMigrationImpl implements AMRadiusProfileMigration{
	
	/**
	 * Shared helper that supplies the XML converters, the top-level security domain and the
	 * profile administration service.
	 */
	RadiusMigrationUtility migUtility = new RadiusMigrationUtility();
	/**
	 * Ids of profiles whose update threw; copied into the migrate result and subtracted from the
	 * total to get the success count.
	 */
	List<String> profileMigrationFailure = new ArrayList<String>();
	/**
	 * Keys are "attributeName:valueName" and values are "matchValue,newName", as built by
	 * getAttributeValueNameChangedMap; read by both list rewriters.
	 */
	Map<String,String> attributeValueNameChanged =  new HashMap<String,String>();
	/**
	 * Handed to the migrate result at the end of a run that had profiles.
	 */
	List<String> usedAttributesNameChanged = new ArrayList<String>();
	
	
	private static final String RADIUS_PROFILES = "RADIUS profiles";
	/**
	 * Prefix put in front of hexadecimal attribute values that do not already start with it.
	 */
	private static final String BEGIN_HEX_TOKEN = "0x";
	
	/**
	 * Attribute id to its named values, built from the checklist file by checkListNamed; the
	 * return-list map below is built the same way by returnListNamed.
	 */
	private Map<String,List<NamedAttributeDTO>> checkListNamedAtrrubuteMap;
	private Map<String,List<NamedAttributeDTO>> returnListNamedAtrrubuteMap;

	/*
	 * (non-Javadoc)
	 * The method importRadiusProfileData will import the RADIUS profiles data into RSA auth manager from those which are exported from SBR aythentication
	 *  		     standard mode radius 
	 * @throws Exception will raised if any exception occurs
	 */
	@Override
	public void importRadiusProfileData()  throws Exception {
		logInfo("***Starting Migration of Radius profile***");
		
		try {
			
	        // The directory name is joined by plain string concatenation, with no separator added
	        // between the output directory and the constant.
	        Path path = Paths.get(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()+AMRadiusMigrationConstants.SBR_MIG_DIR);
	        
	        File realmRadSrvExpLoc = new File(path.toAbsolutePath().toString());
	        
	        // Must be filled before updateRadiusProfiles, because both list rewriters read it for
	        // every attribute.
	        attributeValueNameChanged = getAttributeValueNameChangedMap();
	        
			AuthenticationProfiles profileData = (AuthenticationProfiles) migUtility.convertXMLToStringofProfules(new File(realmRadSrvExpLoc, "radiusProfiles.xml"), RADIUS_PROFILES, null);
			
			String absPAth=new File(realmRadSrvExpLoc, "radiusCheckList.xml").getAbsolutePath();
			// The whole file is read and rejoined with "\n", so formatXML and the converter see
			// one string whatever line endings the export used.
			String xml = String.join("\n", Files.readAllLines(Paths.get(absPAth)));
			// formatXML renames the namedAttribute elements before unmarshalling; the return-list
			// file gets the same treatment below.
			CheckList checklist =  migUtility.convertToCheckList(formatXML(xml));
	        
			List<RadiusAttributeDTO> radiusAttributeDTOCheckList = RadiusCheckListConverter.convertToCheckListRadiusAttrDTOs(checklist);
			
			// Builds the checklist lookup of named values; getCheckListNamedAttrValueBasedName
			// relies on it during updateRadiusProfiles.
			checkListNamed(radiusAttributeDTOCheckList);
			
			absPAth=new File(realmRadSrvExpLoc, "radiusReturnList.xml").getAbsolutePath();
			xml = String.join("\n", Files.readAllLines(Paths.get(absPAth)));
	        
			ReturnList returnlist =  migUtility.convertToreturnList(formatXML(xml));
	        
			List<RadiusAttributeDTO> radiusAttributeDTOReturnList = RadiusReturnListConverter.convertToReturnListRadiusAttrDTOs(returnlist);
			
			returnListNamed(radiusAttributeDTOReturnList);
			logInfo("Total number of profiles considered for migration: "+profileData.getAuthenticationProfile().size());
			// The total is recorded before any update, so the success count can later be derived
			// as total minus failures.
			RadiusMigrationUtility.getMigrateResultDTO().setTotalNumberOfProfiles(profileData.getAuthenticationProfile().size());
			if(profileData != null && profileData.getAuthenticationProfile().size()>0){
				List<RadiusProfileDTO> xuiRadiusProfileList = RadiusProfileConverter.getRadiusProfilesDTO(profileData);

				try{
					updateRadiusProfiles(xuiRadiusProfileList);
					logInfo("Successfully completed Migration of RADIUS profile");
					setLoggerProperties();

				}catch(Exception e){
					logError("Failed to migrate RADIUS profile due to error: " + e.getLocalizedMessage(),e);
					e.printStackTrace();
					setLoggerProperties();
					// The rethrown exception is caught by the outer catch, which logs it again and
					// returns normally; the result counters below are then left unset.
					throw e;
				}finally{
					setLoggerProperties();
				}

				// Reached only when updateRadiusProfiles returned; per-profile failures were
				// caught inside it and collected in profileMigrationFailure.
				RadiusMigrationUtility.getMigrateResultDTO().setProfilesFailedToMigrate(profileMigrationFailure);
				RadiusMigrationUtility.getMigrateResultDTO().setTotalNumberOfProfilesFailed(profileMigrationFailure.size());
				// Example: 10 exported profiles with 2 failures give 8. An SBR profile with no AM
				// profile of the same id records no failure, so it counts as a success here.
				int totalProfilesSuccess=profileData.getAuthenticationProfile().size()-profileMigrationFailure.size();
				RadiusMigrationUtility.getMigrateResultDTO().setTotalNumberOfProfilesSuccess(totalProfilesSuccess);
				RadiusMigrationUtility.getMigrateResultDTO().setUsedAttributeNameChanged(usedAttributesNameChanged);
			}else{
				logInfo("There were no profiles available for migration.");
			}
		} catch (Exception e) {
			logError("Failed to migrate RADIUS profile due to error: " + e.getLocalizedMessage(),e);
			e.printStackTrace();
				
		}
			
	}

	/*
	 * (non-Javadoc)
	 * The method updateRadiusProfiles will import the RADIUS profiles data into RSA auth manager from those which are exported from SBR standard mode radius 
	 * authentication.
	 * @param xuiRadiusProfileList return list of RADIUS profiles that are exported from SBR radius server
	 * @throws Exception will raised if any exception occurs
	 */
	
	private void updateRadiusProfiles(List<RadiusProfileDTO> xuiRadiusProfileList) throws Exception {
		if(xuiRadiusProfileList != null && !xuiRadiusProfileList.isEmpty()){
			
			List<RadiusProfileDTO> radiusProfileList = new ArrayList<RadiusProfileDTO>();
			
			// Loads every AM RADIUS profile under the top-level security domain; only these can
			// receive SBR data.
			radiusProfileList.addAll(getRadiusProfile().getRadiusProfiles(migUtility.getTopLevelSD()));
			logInfo("Retrived the RADIUS profiles list from the database. Total number of profiles retrieved: "+radiusProfileList.size());
			
			if(radiusProfileList!=null && !radiusProfileList.isEmpty()){
				
				// Indexed by id so each SBR profile finds its AM counterpart in one lookup; if two
				// AM profiles share an id, the later one wins.
				HashMap<String, RadiusProfileDTO> radProfileMap = new HashMap<String, RadiusProfileDTO>(radiusProfileList.size());
				
				for(RadiusProfileDTO radProfile:radiusProfileList){
					radProfileMap.put(radProfile.getId(), radProfile);
				}
				
				// logProgressCounter resets after each progress message, while recordCounter keeps
				// rising. With a progress size of 100, the first message appears before the 101st
				// record and reports 101.
				int logProgressCounter = 1;
				int recordCounter = 1;
				
				for (final Iterator<RadiusProfileDTO> iter = xuiRadiusProfileList.iterator(); iter.hasNext();) {
					
					String profileName = null;
					try{
						
						if (logProgressCounter > RadiusMigrationUtility.getLogProgressSize()) {
							logProgressInfo("Completed migration of " + recordCounter + " profile records. Migration of profile records in progress.");
							logProgressCounter = 1;
						}
						// Taken inside the try so that any failure is caught per profile; if it
						// fails before getId, profileName stays null.
						final RadiusProfileDTO dto = iter.next();
						profileName = dto.getId();
						// SBR profiles with no AM profile of the same id are skipped without a log
						// entry or a failure record.
						final RadiusProfileDTO amRadiusprofile = radProfileMap.get(dto.getId());
						if (amRadiusprofile != null) {
							// The SBR DTO's lists are rewritten in place and then replace the AM
							// profile's existing checklist and return list entirely.
							amRadiusprofile.setCheckLists(getModifiedCheckList(dto.getCheckLists(),dto.getId()));
							amRadiusprofile.setReturnLists(getModifiedReturnList(dto.getReturnLists(),dto.getId()));
							// The update runs as the system through a privileged action; any
							// exception it throws reaches the catch below and marks this profile
							// as failed.
							SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
								@Override
								public Object run() throws Exception {
									getRadiusProfile().updateRadiusProfile(amRadiusprofile);
									return null;
								}
							});
							logInfo("Successfully updated the RADIUS profile with name: "+amRadiusprofile.getId());
						}

						// Both counters advance on the success path and the failure path alike, so
						// progress counts every record processed.
						recordCounter++;
						logProgressCounter++;
					
					}catch(Exception e){
						e.printStackTrace();
						recordCounter++;
						logProgressCounter++;
						logError("Failed to migrate RADIUS profile with name: "+profileName,e);
						// A failure here does not stop the loop; the remaining profiles are still
						// processed.
						profileMigrationFailure.add(profileName);
						
					}
				}
			}else{
				logWarn("Unable to retrive profiles from AM database, profiles are available in SBR RADIUS server.");
				// Raised when AM has no profiles at all while SBR has some;
				// importRadiusProfileData logs it, rethrows it and then swallows it in its outer
				// catch.
				throw new Exception("Failed to retrieve the profiles from AM database, profiles are available in SBR RADIUS server.");
			}
		}else{
			// Logged with no throwable, and the method returns normally with no profiles counted
			// as failed.
			logError("Unable to retrieve the list of SBR profiles.  SBR profiles are unavailable for migration as the list is empty",null);	
		}
	}
	
/*
 * (non-Javadoc)
 * The method getModifiedCheckList will modify checklist properties depends on datatype and create checklist list.
 * @param orginalList orginalList of RADIUS profiles
 * @param profileName profileName
 * @return updated checklist list
 * */
	
	private List<RadiusProfileAttrDTO> getModifiedCheckList(List<RadiusProfileAttrDTO> orginalList,String profileName) {
		// An explicit Iterator is used so attributes with empty values can be removed while
		// walking the list.
		Iterator<RadiusProfileAttrDTO> iterator = orginalList.iterator();
		while(iterator.hasNext()){
			RadiusProfileAttrDTO radiusProfileAttrDTO = iterator.next();
			
			logInfo("SBR checklist Attribute details name:"+radiusProfileAttrDTO.getName()+" Type: "+ radiusProfileAttrDTO.getType()+" value: "+radiusProfileAttrDTO.getValue()+" Order:::"+radiusProfileAttrDTO.getOrder());
			if(radiusProfileAttrDTO != null){
				// Every checklist attribute is marked multivalued, whatever its type.
				radiusProfileAttrDTO.setMultivalued(true);
				// A missing or zero order becomes 1; unlike the return list, repeated checklist
				// attributes are not numbered 1, 2, 3.
				if(radiusProfileAttrDTO.getOrder() == null || radiusProfileAttrDTO.getOrder().intValue() == 0){
					radiusProfileAttrDTO.setOrder(BigInteger.ONE);
				}
				// This check needs the SBR type name, so it must run before the type is mapped
				// below. Example: "1A2B" becomes "0x1A2B", and "0x1A2B" is left as it is.
				if(radiusProfileAttrDTO.getType().equalsIgnoreCase("hexadecimal")){
					String hexValue = radiusProfileAttrDTO.getValue();
					if(!hexValue.startsWith(BEGIN_HEX_TOKEN)){
						radiusProfileAttrDTO.setValue(BEGIN_HEX_TOKEN+hexValue);
					}
				}
				radiusProfileAttrDTO.setType(RadiusMigrationUtility.getFreeradiusDataType(radiusProfileAttrDTO.getType()));
				logInfo("FR Converted checklist attribute name:::"+radiusProfileAttrDTO.getName()+" Type::: "+ radiusProfileAttrDTO.getType()+" Value:::"+radiusProfileAttrDTO.getValue()+" Order:::"+radiusProfileAttrDTO.getOrder());
				// Looks up a name for the value, which may now carry the hex prefix; the match is
				// exact and case-sensitive, and null means the attribute is not named or the value
				// has no name.
				String nameAttributeValue = getCheckListNamedAttrValueBasedName(radiusProfileAttrDTO.getName(),radiusProfileAttrDTO.getValue());
				
				if(nameAttributeValue != null){
					// Built in the same "name:valueName" form as the keys of
					// attributeValueNameChanged.
					String attributeNameChangeCheck = radiusProfileAttrDTO.getName()+":"+nameAttributeValue;
					if(attributeValueNameChanged!= null && attributeValueNameChanged.get(attributeNameChangeCheck)!= null){
        				
        				String [] changedNameAttributeValue = attributeValueNameChanged.get(attributeNameChangeCheck).split("\\,");
			            
        				logInfo("The profile returnlist attribute value name has been changed from: "+ nameAttributeValue + " to: "+changedNameAttributeValue[1]);
			            // Name changed for attribute so update the value as well
			            if(radiusProfileAttrDTO.getValue().equalsIgnoreCase(changedNameAttributeValue[0])){
			            	nameAttributeValue=changedNameAttributeValue[1];
			            }
        			}
          
					if(nameAttributeValue!=null)
					{
						// A named value is stored as a string, replacing the type mapped above.
						radiusProfileAttrDTO.setType("string");
					}
					// The raw value is replaced by its name, or by the renamed name.
					radiusProfileAttrDTO.setValue(nameAttributeValue);
				}
				// Attributes left empty after all rewrites are dropped, so the returned list can
				// be shorter than the input.
				if(radiusProfileAttrDTO.getValue() ==null || radiusProfileAttrDTO.getValue().length() == 0) {
					logWarn("For the profile name::"+profileName+",attribute name "+radiusProfileAttrDTO.getName()+" value is empty.So skipping this checklist attribute.");
					iterator.remove();
				}
				
			}
			
		}
		// Returns the same list instance it was given, mutated in place.
		return orginalList;
	}
	
	/*
	 * (non-Javadoc)
	 * The method getModifiedReturnList will modify returnlist properties depends on datatype and create returnlist list.
	 * @param orginalList orginalList of RADIUS profiles
	 * @param profileName profileName
	 * @return updated returnlist list
	 * */
	private List<RadiusProfileAttrDTO> getModifiedReturnList(List<RadiusProfileAttrDTO> orginalList,String profileName) {
		// Counts per attribute name, so repeated attributes without an order get 1, 2, 3. Example:
		// three "X" entries with no order become 1, 2 and 3. An entry that has an explicit order
		// leaves the counter unchanged.
		Map<String,Integer> profileAttrOrder = new HashMap<String, Integer>();
		Iterator<RadiusProfileAttrDTO> iterator = orginalList.iterator();
		while(iterator.hasNext()){
			RadiusProfileAttrDTO radiusProfileAttrDTO = iterator.next();
			logInfo("SBR returnlist Attribute details name: "+radiusProfileAttrDTO.getName()+"Type: "+ radiusProfileAttrDTO.getType()+"Value: "+radiusProfileAttrDTO.getValue()+" Order:::"+radiusProfileAttrDTO.getOrder());
			if(radiusProfileAttrDTO != null){
				radiusProfileAttrDTO.setMultivalued(true);
				if(radiusProfileAttrDTO.getOrder() == null || radiusProfileAttrDTO.getOrder().intValue() == 0){
					if(profileAttrOrder.get(radiusProfileAttrDTO.getName()) == null){
						profileAttrOrder.put(radiusProfileAttrDTO.getName(), BigInteger.ONE.intValue());
						radiusProfileAttrDTO.setOrder(BigInteger.ONE);
					}else{
						int orderCounter = profileAttrOrder.get(radiusProfileAttrDTO.getName());
						orderCounter++;
						profileAttrOrder.put(radiusProfileAttrDTO.getName(), orderCounter);
						radiusProfileAttrDTO.setOrder(BigInteger.valueOf(orderCounter));
					}
				}
				// As in the checklist, the hex prefix is added while the SBR type name is still in
				// place, before it is mapped.
				if(radiusProfileAttrDTO.getType().equalsIgnoreCase("hexadecimal")){
					String hexValue = radiusProfileAttrDTO.getValue();
					if(!hexValue.startsWith(BEGIN_HEX_TOKEN)){
						radiusProfileAttrDTO.setValue(BEGIN_HEX_TOKEN+hexValue);
					}
				}
				radiusProfileAttrDTO.setType(RadiusMigrationUtility.getFreeradiusDataType(radiusProfileAttrDTO.getType()));
				logInfo("FR Converted returnlist attribute name : "+radiusProfileAttrDTO.getName()+" Type: "+ radiusProfileAttrDTO.getType()+" Value: "+radiusProfileAttrDTO.getValue()+" Order:::"+radiusProfileAttrDTO.getOrder());
				
				// Unlike the checklist, the rename lookup below runs even when no name was found,
				// in which case the key ends in ":null".
				String nameAttributeValue= getReturnListNamedAttrValueBasedName(radiusProfileAttrDTO.getName(),radiusProfileAttrDTO.getValue());
				
				String attributeNameChangeCheck = radiusProfileAttrDTO.getName()+":"+nameAttributeValue;
				
				if(attributeValueNameChanged!= null && attributeValueNameChanged.get(attributeNameChangeCheck)!= null){
    				
    				String [] changedNameAttributeValue = attributeValueNameChanged.get(attributeNameChangeCheck).split("\\,");
		            
    				logInfo("The profile returnlist attribute value name has been changed from: "+ nameAttributeValue + " to: "+changedNameAttributeValue[1]);
		            // Name changed for attribute so update the value as well
		            if(radiusProfileAttrDTO.getValue().equalsIgnoreCase(changedNameAttributeValue[0])){
		            	nameAttributeValue=changedNameAttributeValue[1];
		            }
    			}
				
				// Only a found or renamed name switches the attribute to a string value.
				if(nameAttributeValue != null ){
					radiusProfileAttrDTO.setType("string");
					radiusProfileAttrDTO.setValue(nameAttributeValue);
				}
				// Echo attributes are kept even when their value is empty; every other empty
				// attribute is removed.
				if((radiusProfileAttrDTO.getValue() ==null || radiusProfileAttrDTO.getValue().length() == 0 ) && !radiusProfileAttrDTO.isEcho()) {
					logWarn("For the profile name::"+profileName+",attribute name "+radiusProfileAttrDTO.getName()+" value is empty.So skipping this returnList attribute.");
					iterator.remove();
				}
				
				
			}
			
		}
		
		return orginalList;
	}
	
	/*
	 * (non-Javadoc)
	 * The method getRadiusProfile will retriev the details of profiles administration.
	 * @return profile administration
	 */
	private RadiusProfileAdministration getRadiusProfile() {
		// Each call asks the utility for the administration service; nothing is cached here.
		return migUtility.getRadProfileAdmin();
	}
	
	private void returnListNamed(List<RadiusAttributeDTO> radiusAttributeDTOReturnList) {
		// Replaces any previous map and keeps only attributes flagged as named; when ids repeat,
		// the last one wins.
		returnListNamedAtrrubuteMap = new HashMap<String,List<NamedAttributeDTO>>(radiusAttributeDTOReturnList.size());
		for(RadiusAttributeDTO radiusAttributeDTO:radiusAttributeDTOReturnList){
			if(radiusAttributeDTO.isNamedAttribute()){
				returnListNamedAtrrubuteMap.put(radiusAttributeDTO.getId(),radiusAttributeDTO.getNamedAttributes());
			}
		}
			
	}
	
	private void checkListNamed(List<RadiusAttributeDTO> radiusAttributeDTOCheckList) {
		// Same construction as returnListNamed, but built from the checklist attributes.
		checkListNamedAtrrubuteMap = new HashMap<String,List<NamedAttributeDTO>>(radiusAttributeDTOCheckList.size());
		for(RadiusAttributeDTO radiusAttributeDTO:radiusAttributeDTOCheckList){
			if(radiusAttributeDTO.isNamedAttribute()){
				checkListNamedAtrrubuteMap.put(radiusAttributeDTO.getId(),radiusAttributeDTO.getNamedAttributes());
			}
		}
		
	}
	
	
	/**
	 * Returns the name of the first named entry whose value equals the given value exactly.
	 * Example: entries {name "B", value "7"} give "B" for "7" and null for "8". Null is also
	 * returned when the attribute has no named list.
	 */
	private String getCheckListNamedAttrValueBasedName(String namedAttributeName,String value){
		String namedAttrName= null;
		if(checkListNamedAtrrubuteMap == null && checkListNamedAtrrubuteMap.size() == 0) 
		  return namedAttrName;
		
		List<NamedAttributeDTO> namelist=checkListNamedAtrrubuteMap.get(namedAttributeName);
		if(namelist == null) 
			return namedAttrName;
		
		for(NamedAttributeDTO attr : namelist){  
		  if(attr.getValue().equals(value)){
		   namedAttrName=attr.getName();
		   break;
		   }
		}
		return namedAttrName;
	 }
	
	/**
	 * Same lookup as the checklist version, but against the return-list map.
	 */
	private String getReturnListNamedAttrValueBasedName(String namedAttributeName,String value){
		String namedAttrName= null;
		if(returnListNamedAtrrubuteMap == null && returnListNamedAtrrubuteMap.size() == 0) 
		  return namedAttrName;
		
		List<NamedAttributeDTO> namelist=returnListNamedAtrrubuteMap.get(namedAttributeName);
		if(namelist == null) 
			return namedAttrName;
		
		for(NamedAttributeDTO attr : namelist){  
		  if(attr.getValue().equals(value)){
		   namedAttrName=attr.getName();
		   break;
		   }
		}
		return namedAttrName;
	 }
	
	 /* 
	  *  (non-Javadoc)
	  *  The method renames the namedAttribute elements of the exported xml to namedAttributeE. 
	  *  @param origXml
	  *  exported xml
	  *  return the renamed xml will be returned
	 */
	private String formatXML(String origXml) {
		// The open pattern has no closing bracket, so the tag's attributes are kept, as in
		// "<namedAttribute n=..." becoming "<namedAttributeE n=...". The patterns contain no regex
		// metacharacters, so replaceAll matches them literally.
		String oldStartPattern = "<namedAttribute";
		String newStartpattern="<namedAttributeE";
		String oldEndPattern = "</namedAttribute>";
		String newEndPattern ="</namedAttributeE>";
               
		origXml = origXml.replaceAll(oldStartPattern, newStartpattern);
		// Closing tags start with "</", so the first replacement never touches them and the order
		// of the two steps does not matter.
		origXml = origXml.replaceAll(oldEndPattern, newEndPattern);
		return origXml;
	}
	
	private Map<String,String> getAttributeValueNameChangedMap() throws IOException {
		
        Map<String,String> attributeValuenameChangedMap =  new HashMap<String,String>();
        
        // Each line holds four colon-separated parts. Example: "A:B:7:C" gives key "A:B" and value
        // "7,C", which the list rewriters split on the comma.
        List<String> attributeValNameChangeList = RadiusMigrationUtility.getPremigrateResultDTO().getAttributeValueNameChangedList();
        
            for(String line : attributeValNameChangeList){
            	
            	String[] lineArray=line.split(":");
            	
            	// Lines with fewer than four parts are ignored, and any parts after the fourth are
            	// dropped.
            	if(lineArray != null && lineArray.length>=4){
            		   
            		attributeValuenameChangedMap.put(lineArray[0]+":"+lineArray[1],lineArray[2]+","+lineArray[3]);
            	}
               
            }
            
        
        return attributeValuenameChangedMap;
    }
	
	private Map<String,String> getAttributeNameChangedMap() throws IOException {
		
        Map<String,String> nameChangedMap =  new HashMap<String,String>();
        
        // Lines have the form "old:new" and map old to new; an absent or empty list yields an
        // empty map.
        List<String> attrNameChangeList = RadiusMigrationUtility.getPremigrateResultDTO().getAttributeNameChangedList();
        
        if(attrNameChangeList == null || attrNameChangeList.isEmpty()) 
        {
        	return nameChangedMap;
        }
        
            for(String line : attrNameChangeList){
            	
            // Null or empty lines are skipped before splitting.
            if(line != null && !line.isEmpty()){
            	
            	String[] lineArray=line.split(":");
            	
            	if(lineArray != null && lineArray.length>=1){
            		
            		nameChangedMap.put(lineArray[0],lineArray[1]);
            	}
            	
             }
         }
        
        return nameChangedMap;
    }
	
	/** This method is used to set getMigrationLogger some properties
	 * Set getMigrationLogger UseParentHandlers to false.
	 * It will set back to "true" once all the necessary details are logged into import log file.
	 * @param msg logs server message
	 */
    private void logInfo(String msg){
    	// Parent handlers are switched off before each info message, so routine detail stays with
    	// the migration logger's own handlers.
    	MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(false);
    	MigrationLoggingHelper.getmigrationLogger().log(Level.INFO, msg);
    }
    
    /** This method is used to set migrationLogger some properties
	 * Set migrationLogger UseParentHandlers to true.
	 * It will set back to "false" once all the necessary details are logged into import log file.
	 * @param msg logs server message
	 */
    private void logProgressInfo(String msg){
    	// Progress messages also go to the parent handlers, which leaves them switched on for
    	// later calls.
    	MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(true);
    	MigrationLoggingHelper.getmigrationLogger().log(Level.INFO, msg);
    }
    
    /** This method is used to set getMigrateLogger some properties
	 * Set getMigrateLogger UseParentHandlers to true.
	 * @param msg logs server message
	 */
    private void logWarn(String msg){
    	// Warnings switch parent handlers on, so they also reach output beyond the migration log.
    	MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(true);
    	MigrationLoggingHelper.getmigrationLogger().log(Level.WARNING, msg);
    }
    
    /** This method is used to set getMigrateLogger some properties
	 * Set migrationLogger UseParentHandlers to true.
	 * @param msg logs server message
	 */
    private void logError(String msg,Throwable thrown){
    	// A null throwable, as passed for an empty SBR list, logs the message without a stack
    	// trace.
    	MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(true);
    	MigrationLoggingHelper.getmigrationLogger().log(Level.SEVERE, msg,thrown);
    }
    /** This method is used to set migrationLogger some properties
	 * after importing RADIUS profiles, also on failure.
	 * It will set back to "true" once all the necessary details are logged into import log file.
	 */
    private void setLoggerProperties() {
    	// Called after the update step, whether it succeeded or failed, so the logger is not left
    	// with parent handlers off.
    	MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(true);
	}
}
