/*
 * Holds the fixed names, paths, parsing tokens, result key strings and type table used by the
 * radius migration code. Every member is static. The paths that call System.getenv are built once,
 * when the class initialises, so later changes to the environment are not seen. If the variable is
 * unset, getenv returns null and string concatenation puts the text null at the start of those
 * paths. The nested Status enum and the dataTypeMapping table are the only members that are not
 * String constants.
 */
package com.rsa.authmgr.admin.radius.migration.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AMRadiusMigrationConstants {

	/**
	 * Folder name under the home directory; MIG_REPORT_DIRECTORY below joins it to the environment
	 * path.
	 */
	static public final String PARENT_MIGRATION_DIRECTORY = "radius-migration";
	
	static public final String DICTIONARY_MIGRATION_DIRECTORY = "dictionary";
	
	static public final String FREERADIUS_DIR = "freeradius";
	
	static public final String SBR_DIR = "sbr";
	
	/**
	 * File.separator sits at both ends, so where the separator is / this is /freeradius/, and
	 * FREERADIUS_DICT_MIG_DIR becomes /freeradius/dictionary/.
	 */
	static public final String FREERADIUS_MIGRATION_DIR = File.separator + FREERADIUS_DIR + File.separator;

    static public final String FREERADIUS_DICT_MIG_DIR = FREERADIUS_MIGRATION_DIR + DICTIONARY_MIGRATION_DIRECTORY + File.separator;
    
	/**
	 * Evaluated once at class load: the environment value plus /radius/. A home of /x gives
	 * /x/radius/, and FREERADIUS_DICTIONARY_DIR extends that to /x/radius/dictionaries/.
	 */
	static public final String RADIUS_HOME_DIR = System.getenv("RSA_IMS_HOME") + File.separator + "radius" + File.separator;
	
	/**
	 * Relative path written with a literal forward slash rather than File.separator, so the text
	 * is the same on every platform.
	 */
	static public final String FREERADIUS_MOD_CONFIG_DIR = "raddb/mods-config";

	/**
	 * Same shape as FREERADIUS_MIGRATION_DIR: /sbr/ with a / separator, and SBR_DICT_MIG_DIR adds
	 * dictionary/ to give /sbr/dictionary/.
	 */
	static public final String SBR_MIG_DIR = File.separator + SBR_DIR + File.separator;
	
	static public final String SBR_DICT_MIG_DIR = SBR_MIG_DIR + DICTIONARY_MIGRATION_DIRECTORY + File.separator;

	static public final String FREERADIUS_DICTIONARY_DIR = RADIUS_HOME_DIR + "dictionaries" + File.separator;

	static public final String VENDOR_INI_FILENAME = "vendor.ini";

	static public final String TRUSTED_CERTS_FILE_LIST = "trusted_certs.txt";
	
	static public final String DEFAULT_SYSTEM_DOMAIN = "SystemDomain";
	
	static public final String STANDARD_RADIUS_VENDOR_NAME = "- Standard Radius -";

	// Dictionary Attribute Parsing Keywords - Start //
	static public final String DICT_ATTR_MACRO_TOKEN = "MACRO"; 
	
	/**
	 * Contains a space, so splitting this value on DELIMITER_SPACE yields two pieces, Vendor and
	 * Id, rather than one token.
	 */
	static public final String DICT_ATTR_VENDORID_TOKEN = "Vendor Id"; 
	
	static public final String DICT_ATTR_ATTRIBUTE_TOKEN = "ATTRIBUTE"; 

	static public final String DICT_ATTR_VALUE_TOKEN = "VALUE";
	
	static public final String DICT_ATTR_VENDOR_TOKEN = "VENDOR";

	/**
	 * The hyphen is part of each token, so a whitespace split keeps BEGIN-VENDOR and END-VENDOR as
	 * single pieces.
	 */
	static public final String DICT_ATTR_BEGINVENDOR_TOKEN = "BEGIN-VENDOR";
	
	static public final String DICT_ATTR_ENDVENDOR_TOKEN = "END-VENDOR";
	
	static public final String VENDOR_INI_KEY_PROD_NAME = "vendor-product";
	
	/**
	 * Same text as MASTER_DICT_DICTIONARY_TOKEN, so comparing against either constant gives the
	 * same result.
	 */
	static public final String VENDOR_INI_KEY_DICT = "dictionary";
	
	static public final String MASTER_DICT_DICTIONARY_TOKEN = "dictionary";
	
	/**
	 * Includes the trailing space, so this nine-character value matches $INCLUDE followed by a
	 * space but not $INCLUDE followed by a tab.
	 */
	static public final String MASTER_DICT_INCLUDE_TOKEN = "$INCLUDE ";
	
	/**
	 * The DELIMITER_ values are regular-expression patterns of the kind String.split takes. Here
	 * \\s+ treats any run of spaces or tabs as one break, so ATTRIBUTE, two spaces, Foo, a tab and
	 * 26 splits into three parts. A leading blank still gives an empty first part.
	 */
	static public final String DELIMITER_SPACE = "\\s+";
	
	/**
	 * Escaped because [ opens a character class in a regex. The same holds for ] ( and . below,
	 * where an unescaped . would match any character.
	 */
	static public final String DELIMITER_SQUARE_BRACE = "\\[";
	
	static public final String DELIMITER_CLOSING_SQUARE_BRACE = "\\]";

	static public final String DELIMITER_BRACE = "\\(";

	/**
	 * A comma has no special meaning in a regex, so \\, matches exactly what a bare comma would.
	 */
	static public final String DELIMITER_COMMA = "\\,";
	
	static public final String DELIMITER_STOP = "\\.";
	
	/**
	 * Not escaped, unlike the patterns above; # and = have no special meaning in a regex, so they
	 * work both as split patterns and as plain text.
	 */
	static public final String DELIMITER_HASH = "#";
	
	static public final String DELIMITER_EQUALS = "=";
	
	static public final String TAB_SPACE = "\t";
	
	static public final String NEW_LINE = "\n";
	
	/**
	 * Plain text rather than a pattern; it is the unescaped form of DELIMITER_COMMA.
	 */
	static public final String COMMA_TOKEN = ",";
	
    // Dictionary Attribute Parsing Keywords - End

	static public final String RADIUS_LOG_FILENAME = "radius-migration.log";
	
	/**
	 * The literal utils/etc, with its forward slash, sits between two File.separator values. The
	 * path ends in a separator, so a file name such as MIG_RESULT_PROPERTIES_FILENAME can be
	 * appended directly.
	 */
	static public final String PREMIG_RESULT_PROPERTIES_FILE_PATH = System.getenv("RSA_IMS_HOME") + File.separator + "utils/etc" + File.separator;
	
	static public final String MIG_RESULT_PROPERTIES_FILENAME = "radius_migration.properties";
	
	static public final String MIG_REPORT_FILENAME =  "radius-pre-migration-check-report.html";
	
	static public final String MIG_REPORT_RADIUS_CLENT_VALIDATION = "RadiusIPConfigCheckReport.htm";
	
	static public final String MIG_REPORT_RADIUS_CLENT_SECRET_VALIDATION = "RadiusEmptySharedSecretReport.htm";
	
	static public final String MIG_REPORT_MISSING_RADIUS_CLENT_VALIDATION = "RadiusMissingClientsReport.htm";

	static public final String MIG_REPORT_MISSING_RADIUS_CLENT_AM_VALIDATION = "RadiusMissingClientsAMReport.htm";
	
	/**
	 * No trailing separator here, unlike RADIUS_HOME_DIR, so each report path below inserts
	 * File.separator before its file name. A home of /x gives
	 * /x/radius-migration/radius-pre-migration-check-report.html.
	 */
	static public final String MIG_REPORT_DIRECTORY =  System.getenv("RSA_IMS_HOME") + File.separator + PARENT_MIGRATION_DIRECTORY;
	
	static public final String MIG_REPORT_FILEPATH = MIG_REPORT_DIRECTORY + File.separator + MIG_REPORT_FILENAME;
	
	static public final String MIG_REPORT_RADIUS_CLIENT_FILEPATH = MIG_REPORT_DIRECTORY + File.separator + MIG_REPORT_RADIUS_CLENT_VALIDATION;

	static public final String MIG_REPORT_RADIUS_CLIENT_SECRET_FILEPATH = MIG_REPORT_DIRECTORY + File.separator + MIG_REPORT_RADIUS_CLENT_SECRET_VALIDATION;

	static public final String MIG_REPORT_MISSIG_RADIUS_CLIENT_FILEPATH = MIG_REPORT_DIRECTORY + File.separator + MIG_REPORT_MISSING_RADIUS_CLENT_VALIDATION;

	static public final String MIG_REPORT_MISSIG_RADIUS_CLIENT_AM_FILEPATH = MIG_REPORT_DIRECTORY + File.separator + MIG_REPORT_MISSING_RADIUS_CLENT_AM_VALIDATION;
	
	/**
	 * Every key string below starts with premigration. or migration. Some differ only in a middle
	 * word, such as migration.clients.migrated.success and migration.client.total.success, so copy
	 * a key exactly rather than rebuilding it.
	 */
	static public final String MIGRATION_PROPERTIES_DIRECTORY = "migration.directory";
	
	static public final String MIGRATION_PROPERTIES_PREMIG_RESULTS = "premigration.results";
	
	static public final String MIGRATION_PROPERTIES_CLIENTS_FOUND = "premigration.client.found";
	
	static public final String MIGRATION_PROPERTIES_CLIENTS_EXPORTED = "premigration.client.exported";
	
	static public final String MIGRATION_PROPERTIES_PROFILES_EXPORTED = "premigration.profile.exported";
	
	static public final String MIGRATION_PROPERTIES_DICT_CONVERTED = "premigration.dictionary.converted";
	
	static public final String MIGRATION_PROPERTIES_NUMBER_OF_DICT_CONVERTED = "premigration.dictionary.number.converted";
	
	static public final String MIGRATION_PROPERTIES_DICT_FOR_MIGRATION = "premigration.dictionary.for.migration";
	
	static public final String MIGRATION_PROPERTIES_DICT_CONV_SUCCESS = "premigration.dictionary.migration.success";
	
	static public final String MIGRATION_PROPERTIES_DICT_CONV_ERRORS = "premigration.dictionary.migration.errors";
	
	static public final String MIGRATION_PROPERTIES_DICT_CONV_FAILURE = "premigration.dictionary.migration.failure";

	static public final String MIGRATION_PROPERTIES_TOTAL_DICT_CONV_FAILURE = "premigration.dictionary.total.migration.failure";
	
	static public final String MIGRATION_PROPERTIES_FAILED_VENDOR = "premigration.dictionary.migration.vendor.failure";

	static public final String MIGRATION_PROPERTIES_TOTAL_FAILED_VENDOR = "premigration.dictionary.total.migration.vendor.failure";
	
	static public final String MIGRATION_PROPERTIES_NUMBER_OF_VENDORS_PRESENT = "premigration.dictionary.vendors.present";
	
	static public final String MIGRATION_PROPERTIES_VENDORS_FOR_MIGRATED = "premigration.dictionary.vendors.for.migration";
	
	static public final String MIGRATION_PROPERTIES_NUMBER_OF_VENDORS_SUCCESS = "premigration.dictionary.vendors.success";

	static public final String MIGRATION_PROPERTIES_ATTR_VALUENAME_CHANGED = "premigration.dictionary.attribute.valuename.changed";

	static public final String MIGRATION_PROPERTIES_ATTR_NAME_CHANGED = "premigration.dictionary.attribute.name.changed";
	
	static public final String MIGRATION_PROPERTIES_CONFIG_SUCCESS = "migration.configuration.success";
	
	static public final String MIGRATION_PROPERTIES_CONFIG_ERRORS = "migration.configuration.errors";
	
	static public final String MIGRATION_PROPERTIES_TOTAL_DICT_INSYSTEM = "premigration.total.dictionary.insystem";
	
	static public final String MIGRATION_PROPERTIES_TOTAL_VENDORS_INSYSTEM = "premigration.total.vendors.insystem";
	
	static public final String MIGRATION_PROPERTIES_PREMIGRATION_STATUS = "premigration.status";
	
	static public final String MIGRATION_PROPERTIES_MIGRATION_STATUS = "migration.status";
	
	static public final String MIGRATION_PROPERTIES_CONFLICT_ATTRIBUTE_NAME_CHANGE = "migration.conflict.attributename.change";
	
	static public final String MIGRATION_PROPERTIES_CLIENTS_UPDATE_FAILURE = "migration.client.failed";

	static public final String MIGRATION_PROPERTIES_CLIENTS_TOTAL_FAILURE = "migration.client.total.failed";

	static public final String MIGRATION_PROPERTIES_CLIENTS_TOTAL_SUCCESS = "migration.client.total.success";

	static public final String MIGRATION_PROPERTIES_PROFILES_UPDATE_FAILURE = "migration.profiles.failed";

	static public final String MIGRATION_PROPERTIES_PROFILES_TOTAL_FAILURE = "migration.profiles.total.failed";

	static public final String MIGRATION_PROPERTIES_PROFILES_TOTAL_SUCCESS = "migration.profiles.total.success";
		
	static public final String MIGRATION_PROPERTIES_MIG_RESULTS = "migration.results";
	
	static public final String MIGRATION_PROPERTIES_MIG_DICT_MIGRATED = "migration.dictionary.migrated.success";

	static public final String MIGRATION_PROPERTIES_MIG_CLIENT_MIGRATED = "migration.clients.migrated.success";

	static public final String MIGRATION_PROPERTIES_MIG_PROFILES_MIGRATED = "migration.profiles.migrated.success";
	
	/**
	 * Full configuration key names. The three ending in pass_on_error differ only in the stage
	 * segment: premigration.dict, clients and profiles.
	 */
	static public final String CONFIG_KEY_MIGRATE_DICTIONARY_FAILURE ="auth_manager.radius.migration.premigration.dict.pass_on_error"; 
	
	static public final String CONFIG_KEY_MIGRATE_CLIENTS_FAILURE ="auth_manager.radius.migration.clients.pass_on_error"; 

	static public final String CONFIG_KEY_MIGRATE_PROFILES_FAILURE ="auth_manager.radius.migration.profiles.pass_on_error"; 
	
	static public final String CONFIG_KEY_RADIUS_MIGRATION ="auth_manager.radius.migration";
	
	static public final String RADIUS_SERVER_CERT_P12 = "radius.p12";
	
	static public final String RADIUS_SERVER_CERT_KEY = "radius.key";
	
	static public final String RADIUS_SERVER_CERT_CRT = "radius.crt";
	
	/**
	 * Three outcome levels; AMRadiusMigrationResultsDTO starts at SUCCESS.
	 */
	static public enum Status {
		SUCCESS, WARNING, FAILED
	}
	
	/**
	 * Maps a source type name to a target type name. Keys are case-sensitive, so ipv6Interface,
	 * ipv6interface and ipV6Interface are separate keys that all give ifid. For a name not in the
	 * table, HashMap.get returns null; the string fallback has to be looked up under the key
	 * default.
	 */
	static public Map<String, String> dataTypeMapping = new HashMap<String, String>();

	static {
		// The sized integers map to byte, short and integer, and int4 and integer both give
		// integer.
		dataTypeMapping.put("int1", "byte");
		dataTypeMapping.put("int2", "short");
		dataTypeMapping.put("int4", "integer");
		dataTypeMapping.put("integer", "integer");
		dataTypeMapping.put("ipaddr", "ipaddr");
		// ipaddr, ipAddress, ipaddr-pool and, further down, ipAddressPool all collapse onto
		// ipaddr.
		dataTypeMapping.put("ipAddress", "ipaddr");
		dataTypeMapping.put("ipaddr-pool", "ipaddr");
		dataTypeMapping.put("string", "string");
		dataTypeMapping.put("stringnz", "string");
		dataTypeMapping.put("ipv6addr", "ipv6addr");
		dataTypeMapping.put("ipV6Address", "ipv6addr");
		dataTypeMapping.put("ipv6prefix", "ipv6prefix");
		dataTypeMapping.put("ipv6Interface", "ifid");
		dataTypeMapping.put("ipv6interface", "ifid");
		dataTypeMapping.put("ipV6Interface", "ifid");
		// The ipx pool spellings become octets, as does hexadecimal further down.
		dataTypeMapping.put("ipxaddr-pool", "octets");
		dataTypeMapping.put("ipxAddressPool", "octets");
		dataTypeMapping.put("ipAddressPool", "ipaddr");
		dataTypeMapping.put("hexadecimal", "octets");
		dataTypeMapping.put("octets", "octets");
		// time is the only key renamed to date.
		dataTypeMapping.put("time", "date");
		dataTypeMapping.put("default", "string");
	}
	
	static public final String ATTR_NAME_CHANGE_FILENAME = "attributes-named-changed.log";
}
