package com.rsa.authmgr.admin.migration.utility;

import java.io.File;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MigrationOutputLocationHelper {

	private static final String REPLACE_SPECIAL_CHAR  = "[^A-Za-z0-9]+";

	/**
	 * This method checks if the specified directory string exists, If the directory exists it creates 
	 * the time stamped folder inside the existing directory and creates folder structure required for 
	 * creation of skeleton for imported dictionary under <RSA_IMS_HOME/radius-migration/[TIME_STAMP]> 
	 * @param outputDir base output directory, or null to use RSA_IMS_HOME or the java temp directory
	 * @return path of the time stamped migration directory, ending with a separator
	 * @throws Exception if the base output directory does not exist
	 */

	public static String checkCreateMigrationJobDirectory(String outputDir) throws Exception {
		String timeStampedMigDir = null;
		String parentHome = null;
		String message = null;
		if (outputDir == null) {
			//Get the environment variable for RSA_IMS_HOME
			//Within the RSA_IMS_HOME the directory needs to be created if it doesn't exist
			outputDir = System.getenv("RSA_IMS_HOME");
			// An empty RSA_IMS_HOME counts as unset.
			if(outputDir == null || outputDir.length() == 0){
				//In this case pick up the value of system property java.io.tmpdir
				outputDir = System.getProperty("java.io.tmpdir");			
			}
		}

		File f = new File (outputDir);

		//Create the skeleton under parent home directory : parentHome = outputDir/radius-migration
		if(f.exists()){
			// Result is outputDir/radius-migration/ with a trailing separator, so the folder names
			// below are appended to it directly.
			parentHome = outputDir + File.separator + "radius-migration".toLowerCase().trim() + File.separator;
			RadiusMigrationUtility.checkCreateDir(parentHome);
		}else {
			message = "Unable to create directory " + outputDir + " for radius migration output";	
			throw new Exception(message);
		}

		timeStampedMigDir = getTimeStampedDirName();
		RadiusMigrationUtility.checkCreateDir(parentHome +  timeStampedMigDir);
		String sbrMigDir = parentHome + timeStampedMigDir + File.separator + "sbr"  + File.separator;
		RadiusMigrationUtility.checkCreateDir(sbrMigDir);
		
		String freeRadiusMigDir = parentHome + timeStampedMigDir + File.separator + "freeradius"  + File.separator;
		RadiusMigrationUtility.checkCreateDir(freeRadiusMigDir);
		
		// create directories for dictionary
		RadiusMigrationUtility.checkCreateDir(freeRadiusMigDir + "dictionary" + File.separator);
		RadiusMigrationUtility.checkCreateDir(sbrMigDir + "dictionary" + File.separator);
		
		// Ends with a separator so callers can append a file name directly.
		return parentHome + timeStampedMigDir + File.separator ;	
	}

	/**
	 * Method to get the time stamped directory name
	 */
	private static String getTimeStampedDirName(){
		DateTime now = DateTime.now(DateTimeZone.UTC);
		// Each run of non-alphanumeric characters in the ISO-8601 UTC text becomes one hyphen, so
		// colons and dots never reach the folder name; the letters T and Z stay.
		String timeStampedDirName = now.toString().replaceAll(REPLACE_SPECIAL_CHAR, "-");
		return timeStampedDirName;
	}

}
