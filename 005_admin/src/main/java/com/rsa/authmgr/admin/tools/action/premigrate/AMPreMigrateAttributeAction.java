/*
 * Checks, before RADIUS data is migrated, that every attribute used in the authentication profiles
 * on each primary RADIUS server is known to the local attribute definitions. It then scans an
 * exported profiles file for User-Name in check lists. execute reads each server's profiles as
 * XML, converts them to DTOs and looks each return-list and check-list attribute name up in maps
 * built from the top-level SD's attribute definitions. A failure to get data aborts with a
 * CLUExitException. An unknown attribute only logs and sets the shared pre-migrate result to
 * failed, so every unknown attribute gets reported.
 */
package com.rsa.authmgr.admin.tools.action.premigrate;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileAttrDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.PreMigrateArguments;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.radius.jaxb.profiles.Attribute;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfile;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfiles;
import com.rsa.authmgr.internal.radius.sbr.xui.impl.XUIConnectionManagerImpl;
import com.rsa.common.InvalidArgumentException;
import com.rsa.tools.common.action.Arguments;
import com.rsa.tools.common.action.CLUExitCodes;
import com.rsa.tools.common.action.exception.CLUExitException;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

public class AMPreMigrateAttributeAction extends OrderedRadiusMigrationAction {

	protected PreMigrateArguments arguments;
	/**
	 * Compared case-sensitively with equals against each check-list attribute name in the exported
	 * profiles file.
	 */
	private static final String USER_NAME_CHECK_LIST_ATTRIBUTE = "User-Name";
	
	/**
	 * One utility instance per action supplies the server list, the XUI connection manager, the
	 * profile administration and the top-level SD used throughout execute.
	 */
	RadiusMigrationUtility migUtility = new RadiusMigrationUtility();

	public void execute() throws CLUExitException {
		migrationLogInfo("=========Start: Check profile attributes============");

		List<RadiusServer> radSrvs = null;
		try {
			 // A failure here aborts the whole check with DATA_NOT_FOUND before any profile is
			 // examined.
			 radSrvs = migUtility.getAllPrimaryRADIUSSrv();

		} catch (Exception anyExp) {
			migrationLogError(AMMigrateRadiusDataCLU.format("profile-attributes-migration-error"), anyExp);
			setPremigrationFailureResult();
			migrationLogInfo("=========Failure: Compare profile attribute: retrieve server============" + anyExp.getMessage());
			throw new CLUExitException(AMMigrateRadiusDataCLU.format("profile-attributes-migration-error"),
					anyExp,
					CLUExitCodes.DATA_NOT_FOUND);
		}

		for (RadiusServer radSrv : radSrvs) {

			XUIConnectionManagerImpl xuiConnMgr = migUtility.getXuiConnMgr();
			String l_respXML = null;
			try {
			// Reads the raw authentication profiles XML directly from this server; a read error
			// aborts the run rather than skipping the server.
			l_respXML = xuiConnMgr.getDirectServerAccess(radSrv.getId())
					.read("/authenticationProfiles/");
			} catch (Exception anyExp) {
				migrationLogError(AMMigrateRadiusDataCLU.format("profile-attributes-migration-error"), anyExp);
				setPremigrationFailureResult();
				migrationLogInfo("=========Failure: Compare profile attribute: retrieve profile from SBR============" + anyExp.getMessage());
				throw new CLUExitException(AMMigrateRadiusDataCLU.format("profile-attributes-migration-error"),
						anyExp,
						CLUExitCodes.DATA_NOT_FOUND);
			}

			// A blank response means the server has no profiles to check, so the server is passed
			// over without marking failure.
			if (!StringUtils.isBlank(l_respXML)) {
				
				List<RadiusProfileDTO> radiusProfileList = RadiusProfileConverter.getRadiusProfilesDTO(
		        		 migUtility.convertRadiusProfileFromXML(l_respXML));

				Map<String, RadiusAttributeDTO> radReturnListAttrMap = null;
				Map<String, RadiusAttributeDTO> radCheckListAttrMap = null;
				try {
					List<RadiusAttributeDTO> checkAttrList = new ArrayList<>();
					// The definitions come from the local profile administration, not from the
					// server, and are fetched again for each server in the loop.
					checkAttrList = getRadiusProfile().getCheckListAttributes(migUtility.getTopLevelSD());
					// A null list leaves the map null, which turns off check-list validation
					// below; convertToHashMap also returns null for an empty list, with the same
					// effect.
					if (checkAttrList != null) {
						radCheckListAttrMap = new HashMap<>(checkAttrList.size());
						radCheckListAttrMap = convertToHashMap(checkAttrList);
					}

					List<RadiusAttributeDTO> returnAttrList = new ArrayList<>();
					returnAttrList = getRadiusProfile().getReturnListAttributes(migUtility.getTopLevelSD());
					if(returnAttrList != null){
						radReturnListAttrMap = new HashMap<>(returnAttrList.size());
						radReturnListAttrMap = convertToHashMap(returnAttrList);
					}
					
				} catch (Exception e1) {
					migrationLogError(AMMigrateRadiusDataCLU.format("profile-attributes-migration-error"), e1);
					setPremigrationFailureResult();
					migrationLogInfo("=========Failure: compare profile attribute============" + e1.getMessage());
					// Unlike the read failures above, this exits with
					// REQUIRED_ARGUMENT_MISSING_ERROR.
					throw new CLUExitException(AMMigrateRadiusDataCLU.format("profile-attributes-migration-error"),
							e1, CLUExitCodes.REQUIRED_ARGUMENT_MISSING_ERROR);
				}
		
		
			for (RadiusProfileDTO full_dto : radiusProfileList) {
				
				List<RadiusProfileAttrDTO> returnList = full_dto.getReturnLists();
				// With a null definition map, return-list attributes are not validated for any
				// profile of this server.
				if(radReturnListAttrMap != null){
					if(returnList != null){
						for(RadiusProfileAttrDTO attrUnderValidation : returnList){							
							
							RadiusAttributeDTO attrDef = radReturnListAttrMap.get(attrUnderValidation.getName());

							// An unknown attribute does not stop the loop: it logs, marks the
							// shared result failed and goes on, so a profile with three unknown
							// names produces three error entries.
							if( attrDef == null){
								migrationLogError(AMMigrateRadiusDataCLU.format("profile-attributes-migration-failed")+
										  attrUnderValidation.getName()+" for profile: "+full_dto.getId(),
										new InvalidArgumentException("Unknown RADIUS profile attribute: " + attrUnderValidation.getName(),
												"UNKNOWN_RADIUS_PROFILE_ATTR",
												new Object[]{attrUnderValidation.getName()}));
								RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(false);
								RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
								setPremigrationFailureResult();
								migrationLogInfo("=========Failure: compare profile return attribute============");
							}
						}
					}
				}
				// Same lookup as for return lists, but against the check-list definitions.
				List<RadiusProfileAttrDTO> checkList = full_dto.getCheckLists();
				if(radCheckListAttrMap != null){
					if(checkList != null){
						for(RadiusProfileAttrDTO attrUnderValidation : checkList){
							
							RadiusAttributeDTO attrDef = radCheckListAttrMap.get(attrUnderValidation.getName());
							
							if( attrDef == null){
								migrationLogError(AMMigrateRadiusDataCLU.format("profile-attributes-migration-failed")+
										  attrUnderValidation.getName()+" for profile: "+full_dto.getId(),
										new InvalidArgumentException("Unknown RADIUS profile attribute: " + attrUnderValidation.getName(),
												"UNKNOWN_RADIUS_PROFILE_ATTR",
												new Object[]{attrUnderValidation.getName()}));
								RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(false);
								RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
								setPremigrationFailureResult();
								migrationLogInfo("=========Failure: compare profile check attribute list============");
							}
						}
					}
				}
			}
			}
	}
	
		// Validate provisioned Radius profiles for User-Name attribute in CheckList.		
		try {
			// Runs once after all servers, against the exported file rather than live server data.
			validateRadiusProfileAttributes();
		} catch (JAXBException e) {
			// A parse failure marks the result failed but, unlike setPremigrationFailureResult,
			// leaves the dictionary-conversion flag untouched and does not end the run.
			RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(false);
			RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
			migrationLogError("=========Failure: Exception Occured while validating the ProfileAttributes ============", e);
		}

		migrationLogInfo("======Completed: Check profile attributes=========");
	}

	public void setArguments(Arguments arguments) {
		this.arguments = (PreMigrateArguments) arguments;
	}

	/**
	 * Maps the given attribute definitions by their id; returns null for a null or empty list.
	 */
	private Map<String, RadiusAttributeDTO> convertToHashMap(List<RadiusAttributeDTO> p_dtos) {
	
		Map<String, RadiusAttributeDTO> map = null;
		if (p_dtos != null && !p_dtos.isEmpty()) {
			map = new HashMap<>(p_dtos.size());
				for (RadiusAttributeDTO dto : p_dtos) {
					map.put(dto.getId(), dto);
				}
			return map;
		}	
	return map;
	}
	
	/**
	 * Besides failing the run, this clears the dictionary-conversion flag in the shared result;
	 * the client export action skips its export when that flag is false and no vendors are counted
	 * for migration.
	 */
	private void setPremigrationFailureResult(){

		RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(false);
		RadiusMigrationUtility.getPremigrateResultDTO().setDictionaryConv(false);
		RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(AMRadiusMigrationConstants.Status.FAILED);

	}
	
	
	
	/**
	 * Each call asks the utility again; execute calls it twice per server.
	 */
	private RadiusProfileAdministration getRadiusProfile() {
		
		return migUtility.getRadProfileAdmin();
	}

	/**
	 * Each profile whose check list contains User-Name gets one warning per occurrence and one
	 * info line per such profile, since islogMsgFal is reset for each profile; a profile listing
	 * User-Name twice yields one info line and two warnings. Nothing here marks the run as failed.
	 */
	private void validateRadiusProfileAttributes() throws JAXBException {

		AuthenticationProfiles profiles = getRadiusProfiles();

		if (profiles != null) {
			List<AuthenticationProfile> list = profiles.getAuthenticationProfile();

			for (AuthenticationProfile profile : list) {

				List<Attribute> listAtr = profile.getCheckListAttributes().getAttribute();

				if (listAtr != null) {
					boolean islogMsgFal = true;

					for (Attribute atrObj : listAtr) {

						if (atrObj.getName().equals(USER_NAME_CHECK_LIST_ATTRIBUTE)) {
							if (islogMsgFal) {
								migrationLogInfo("Apply 8.6Patch4 to fix the blow Radius profile with User-Name attributes in the checklist.");
								islogMsgFal = false;
							}

							migrationLogWarn("Radius Profile " + profile.getId() + " has " + USER_NAME_CHECK_LIST_ATTRIBUTE
									+ " as a checklist attribute.");

						}

					}
				}
			}

		}

	}

	private AuthenticationProfiles getRadiusProfiles() throws JAXBException {
		// The directory is built by plain string concatenation, so any separator must already be
		// in the output directory or in SBR_MIG_DIR; a relative result is resolved against the
		// process working directory.
		Path path = Paths.get(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()
				+ AMRadiusMigrationConstants.SBR_MIG_DIR);
		File realmRadSrvExpLoc = new File(path.toAbsolutePath().toString());
		// A new JAXB context for the profiles package is built on every call.
		JAXBContext m_jaxbContext = JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.profiles");

		AuthenticationProfiles profiles = (AuthenticationProfiles) RadiusMigrationUtility.convertXMLFileToObject(
				new File(realmRadSrvExpLoc, "radiusProfiles.xml"),
				"RADIUS clients", m_jaxbContext);
		// A null result is treated by validateRadiusProfileAttributes as nothing to check.
		return profiles;
	}

}
