/*
 * Migrates RADIUS configuration into the new install in steps run by execute: merging prompt
 * values from the old securid.ini into the new one, copying the RADIUS server certificate files
 * from the migration output into the raddb certs directory, and, on the primary instance only,
 * loading trusted certificates from the backup into the certificate store. Each step catches and
 * logs its own failures and records the affected file names in one of two lists, so a failed step
 * does not stop the next one. When the steps end, execute hands both lists to the shared migration
 * result DTO, and it does so even when an exception reaches it. The INI merge reads key/value
 * pairs from the old file, derives extra prompt keys, then writes the new file's lines back with
 * matching values replaced.
 */
package com.rsa.authmgr.admin.tools.action.migrate;

import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.MigrateArguments;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.security.certmanager.CertificateManager;
import com.rsa.ims.security.certmanager.StoredCertificate;
import com.rsa.security.certmanager.CertificatePurpose;
import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.Arguments;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AMMigrateRadiusConfigurationFileAction extends OrderedRadiusMigrationAction {

	public static final Logger migrationLogger = MigrationLoggingHelper.getmigrationLogger();
	protected MigrateArguments arguments;

	/**
	 * Names of migrated items are appended here and to configMigratedWithErrors as each step runs;
	 * updateMigrationResults passes both lists to the result DTO.
	 */
	private List<String> configMigratedSuccessfully = new ArrayList<String>();
	private List<String> configMigratedWithErrors =  new ArrayList<String>();

	private static final String SECURID_CONFIG_FILE = "SecurID.ini";

	@Override
	public void execute() throws CLUException {
		try {
			logInfo("Started the Configuration file migrations.");
			// The INI merge runs before the certificate steps; both catch their own exceptions, so
			// a failure in one still lets the other run.
			migrateSecurIDIniFileContents();
			migrateEAPCertificates();
			logInfo("Completed the Configuration file migrations.");
			updateMigrationResults();
		} catch (Exception e) {
			// Results are also published on failure, so items recorded before the exception still
			// show up in the migration report.
			updateMigrationResults();
			logSevere("Error while migrating the configuration files."+e.getMessage(), e);
		}
	}



	/**
	 * Copies the radius.crt, radius.key and radius.p12 files generated during the migration
	 * and, on the primary instance, stores the trusted certificates in the database.
	 * @throws Exception
	 */
	private void migrateEAPCertificates() throws Exception {
		try {
			logInfo("Migrating EAP Certificate contents.");

			logInfo("Running the RADIUS server certificate migration.This should run for all the instances.");
			//Copy the certificate files
			copyEAPCertsFromMigration();

			// Server certificate files are copied on every instance, but trusted certificates go
			// into the shared store only from the primary, so replicas do not add them again.
			if(RadiusMigrationUtility.isPrimaryInstance()) {
				logInfo("Running the RADIUS trust certificate migration.This should run only for primary instances.");
				// An exception from here is logged by the catch below and not rethrown, so execute
				// still logs completion.
				readTrustedCertFromMigrationBackup();
			} else
				logInfo("Skipping the Migration of Radius Trust certificate since we are running in replica instance.");

			logInfo("Completed the EAP Certificate contents.");
		}catch (Exception e) {
			logSevere("Error while migrating the configuration files."+e.getMessage(), e);
		}
	}

	/**
	 * This function will copy the radius.crt, radius.key & radius.p12
	 * from migration directory to radius home
	 * @throws IOException
	 */
	private void copyEAPCertsFromMigration() throws IOException {
		try {
			// All three source paths sit in the same FREERADIUS_MIGRATION_DIR under the migration
			// output directory; only the file name differs.
			String am86P12FilePath = RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()
					+ AMRadiusMigrationConstants.FREERADIUS_MIGRATION_DIR+"radius.p12";
			String am86KeyFilePath = RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()
					+ AMRadiusMigrationConstants.FREERADIUS_MIGRATION_DIR+"radius.key";
			String am86CertFilePath = RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()
					+ AMRadiusMigrationConstants.FREERADIUS_MIGRATION_DIR+"radius.crt";

			String copyToLocation = AMRadiusMigrationConstants.RADIUS_HOME_DIR + "raddb" + File.separator + "certs"
					+ File.separator;

			// radius.p12
			copyFiles(am86P12FilePath, copyToLocation + "radius.p12");
			// A name is recorded only after its copy returns, and a failed copy skips the
			// remaining ones because the exception jumps to the catch.
			configMigratedSuccessfully.add("radius.p12");

			// radius.key
			copyFiles(am86KeyFilePath, copyToLocation + "radius.key");
			configMigratedSuccessfully.add("radius.key");

			// radius.crt
			copyFiles(am86CertFilePath, copyToLocation + "radius.crt");
			configMigratedSuccessfully.add("radius.crt");

		}catch (Exception e) {
			configMigratedWithErrors.add("radius.p12");
			configMigratedWithErrors.add("radius.key");
			configMigratedWithErrors.add("radius.crt");
			logSevere("Error while migrating the Radius server certificate."+e.getMessage(), e);
		}
	}

	public void copyFiles(String srcFilePath, String destFilePath) throws IOException {
		try {
			// Checks existence first so a missing source gives a FileNotFoundException naming the
			// path; copyEAPCertsFromMigration's catch then handles it.
			if(!RadiusMigrationUtility.checkFileExists(srcFilePath)){
				throw new FileNotFoundException("Unable to find the source file to copy "+srcFilePath);
			}
			// REPLACE_EXISTING overwrites a file already in the certs directory instead of
			// failing.
			Files.copy(Paths.get(srcFilePath), Paths.get(destFilePath), StandardCopyOption.REPLACE_EXISTING);
		}catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Reads the trusted certificates listed in the migration backup
	 * and stores them in the database, replacing any with the same name.
	 */
	private void readTrustedCertFromMigrationBackup() throws Exception {

		// trusted_certs.txt holds one certificate file name per line; each name is read from the
		// fixed backup ROOT directory below.
		Path path = Paths.get(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()+AMRadiusMigrationConstants.SBR_MIG_DIR+"trusted_certs.txt");
		String trustedCertFileName = null;
		try {
			List<String> fileNames;
			fileNames = Files.readAllLines(path);

			for (Iterator<String> iterator = fileNames.iterator(); iterator.hasNext();) {
				trustedCertFileName = iterator.next();

				String am85EAPTrustedCert = "/opt/rsa/am/radius_sbr_backup/ROOT/"+trustedCertFileName;

				logInfo("Reading the file " + am85EAPTrustedCert + " from the local file system.");

				// The file may be DER or PEM, since the X.509 CertificateFactory reads either;
				// getBytesInPEMFormat re-encodes it as PEM before storing.
				byte[] rawFileContent = Files.readAllBytes(new File(am85EAPTrustedCert).toPath());

				byte[] fileContentInPemFormat =getBytesInPEMFormat(rawFileContent);

				logInfo("Converting the file to StoreCertificate DTO ");

				StoredCertificate storedCert = new StoredCertificate();
				storedCert.setPurpose(CertificatePurpose.RADIUS_TRUST_CERT);
				storedCert.setName(trustedCertFileName);
				storedCert.setCertificateBytes(fileContentInPemFormat);

				logInfo("Storing the Certificate into database.");
				CertificateManager certManager = (CertificateManager) ComponentUtils.getBean(CertificateManager.class);
				// The search runs again for each listed file, so it also sees certificates added
				// on earlier loop passes.
				Filter filter = Filter.equal("PURPOSE", "RADIUS_TRUST_CERT");
				StoredCertificate[] existingTrustCerts = certManager.trustedSearch(filter);

				// An existing trust certificate whose name matches ignoring case is deleted and
				// its GUID reused, so rerunning the migration replaces it instead of adding a
				// duplicate.
				for (StoredCertificate cert : existingTrustCerts) {
					if (cert.getName().equalsIgnoreCase(trustedCertFileName)) {
						storedCert.setGuid(cert.getGuid());
						certManager.delete(cert.getGuid());
					}
				}
				certManager.add(storedCert);
				configMigratedSuccessfully.add(trustedCertFileName);
			}
		} catch (Exception e) {
			// The name recorded is the file being handled when the exception occurred; files
			// already stored before it stay recorded as successful.
			configMigratedWithErrors.add(trustedCertFileName);
			throw e;
		}
	}

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String BEGIN_CERT = "-----BEGIN CERTIFICATE-----\n";
    private static final String END_CERT = "-----END CERTIFICATE-----\n";

    /**
     * Parses the bytes as an X.509 certificate, then wraps its DER encoding in PEM headers; a
     * parse failure surfaces as InvalidArgumentException with code CERT_ENCODING_FAILURE.
     */
    private static byte[] getBytesInPEMFormat(byte[] fileData) throws InvalidArgumentException {
        try {
            Certificate certificate = bytesToCertificate(fileData);
            return convertCertToPem(certificate).getBytes();
        } catch (CertificateEncodingException e) {
            throw new InvalidArgumentException("Exception while encoding certificate.", "CERT_ENCODING_FAILURE");
		}
    }

    /**
     * Returns the first certificate in the bytes; a missing X.509 factory is turned into a
     * SystemException, bad data into an InvalidArgumentException.
     */
    public static X509Certificate bytesToCertificate(byte[] asBytes) throws InvalidArgumentException {
        CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            throw new SystemException("X.509 certificate factory not found.");
        }

        ByteArrayInputStream is = new ByteArrayInputStream(asBytes);
        try {
            return (X509Certificate) factory.generateCertificate(is);
        } catch (CertificateException e) {
            throw new InvalidArgumentException("Exception while decoding certificate.", "CERT_ENCODING_FAILURE");
        }
    }

    private static String convertCertToPem(Certificate cert) throws CertificateEncodingException {
        return convertToPem(BEGIN_CERT, cert.getEncoded(), END_CERT);
    }

    private static String convertToPem(String beingFormat, byte[] rawData, String endFormat)
            throws CertificateEncodingException {
        // The MIME encoder breaks the Base64 text into 64-character lines joined by the platform
        // line separator, as PEM bodies are laid out.
        Base64.Encoder encoder = Base64.getMimeEncoder(64, LINE_SEPARATOR.getBytes());
        String encodedCertText = new String(encoder.encode(rawData));
        // BEGIN_CERT and END_CERT already end in a newline, and LINE_SEPARATOR is added after the
        // header and after the body.
        String prettified_cert = beingFormat + LINE_SEPARATOR + encodedCertText + LINE_SEPARATOR + endFormat;
        return prettified_cert;
    }

	private void migrateSecurIDIniFileContents() throws Exception {
		// Fixed locations: the old file comes from the SBR backup, and the new one is rewritten in
		// place; the returned map is not used here.
		String am85SecurIDIniFile = "/opt/rsa/am/radius_sbr_backup/securid.ini";
		String am86SecurIDIniFile = "/opt/rsa/am/radius/securid.ini";
		migrateSecurIDIniFileContents(am85SecurIDIniFile, am86SecurIDIniFile);
	}

	/**
	 * Returns the key/value pairs re-read from the rewritten file, or null when any step failed,
	 * in which case the new file may be unchanged.
	 */
	Map<String, String> migrateSecurIDIniFileContents(String am85SecurIDIniFile, String am86SecurIDIniFile) throws Exception{
		try {
			logInfo("Migrating SecurID InI file contents."+am85SecurIDIniFile +" To "+am86SecurIDIniFile);
			List<String> oldFileEntries = readFileContent(am85SecurIDIniFile);
			List<String> am86FileContents = readFileContent(am86SecurIDIniFile);
			Map<String, String> keyValuePairFromAM85 = readKeyValuePairFromINIFileContent(oldFileEntries);

			//special translation
			keyValuePairFromAM85 = specialTranslation(keyValuePairFromAM85);
			migrate85KeyValueTo86FileConent(am86FileContents, keyValuePairFromAM85);
			overWriteSecurIdFileEntries(am86SecurIDIniFile, am86FileContents);
			logInfo("Successfully completed the SecurID INI file contents migration.");
			configMigratedSuccessfully.add(SECURID_CONFIG_FILE);
			return readKeyValuePairFromINIFile(am86SecurIDIniFile);
		} catch (Exception e) {
			configMigratedWithErrors.add(SECURID_CONFIG_FILE);
			logSevere("Error while migrating the SecurID INI files."+e.getMessage(), e);
		}
		return null;
	}

	//Derives the extended InputMustChoose prompt keys from InputMustChoose_S_S
	private Map<String, String> specialTranslation(Map<String, String> dataFrmAM85) {

			// Builds four prompt templates from InputMustChoose_S_S by filling its first %s with a
			// count or range placeholder and its second with a unit word. Example: "Enter %s %s"
			// gives ExtInputMustChoose_D "Enter %d digits" and ExtInputMustChoose_C_C "Enter %d to
			// %d alphanumeric characters" when Digits and Characters are absent.
			String valueOfInputMustChoose_S_S = dataFrmAM85.get("InputMustChoose_S_S");

			// With no usable source template the map is returned as it is, and no Ext keys are
			// added.
			if (valueOfInputMustChoose_S_S == null || valueOfInputMustChoose_S_S.trim().length() == 0) {
				return dataFrmAM85;
			}

			String mod_S = "%s";//InputMustChoose_S_S
			String mod_D = "%d";//InputMustChoose_D

			String range_Mod_D_D = "%d to %d";//InputMustChoose_D_D

			// The unit words come from the old file's Digits and Characters values when present,
			// else from these defaults.
			String digitsPrefixAM86 = dataFrmAM85.get("Digits") == null ? "digits" : dataFrmAM85.get("Digits");
			String charsSuffixAM86 = dataFrmAM85.get("Characters") == null ? "alphanumeric characters" : dataFrmAM85.get("Characters");

			String value_D = valueOfInputMustChoose_S_S.replaceFirst(mod_S, mod_D).replaceFirst(mod_S, digitsPrefixAM86);
			String value_C = valueOfInputMustChoose_S_S.replaceFirst(mod_S, mod_D).replaceFirst(mod_S, charsSuffixAM86);

			String value_D_D = valueOfInputMustChoose_S_S.replaceFirst(mod_S, range_Mod_D_D).replaceFirst(mod_S, digitsPrefixAM86);
			String value_C_C = valueOfInputMustChoose_S_S.replaceFirst(mod_S, range_Mod_D_D).replaceFirst(mod_S, charsSuffixAM86);

			// These put calls change the map passed in, which is also what the method returns.
			dataFrmAM85.put("ExtInputMustChoose_D", value_D);
			dataFrmAM85.put("ExtInputMustChoose_C", value_C);
			dataFrmAM85.put("ExtInputMustChoose_D_D", value_D_D);
			dataFrmAM85.put("ExtInputMustChoose_C_C", value_C_C);

			return dataFrmAM85;
	}

	/**
	 * Directly over write the securid file entries
	 * @param filePath
	 * @param newFileEntries
	 * @throws Exception
	 */

	private void overWriteSecurIdFileEntries(String filePath, List<String> newFileEntries) throws Exception {
		// Specify the path for the file
		Path filePathObj = Paths.get(filePath);

		// Write the content to the file
		Files.write(filePathObj, newFileEntries);
	}

	/**
	 * Replaces the values in the given file entries with the matching old values
	 * and uncomments the lines that were replaced.
	 * @param am86FileEntries
	 * @param am85KeyValuePair
	 */
	private void migrate85KeyValueTo86FileConent(List<String> am86FileEntries,
			Map<String, String> am85KeyValuePair) {

		String fileLineEntry, valueFromAM85;
		String[] currentLineFromAM86WithKeyValuePair;
		int i = 0;
		String am86ValueFromCurrentLine, am86KeyFromCurrentLine;

		// The counter i tracks the iterator's position so the rewritten line can be stored at the
		// same index; set replaces an element without changing the list's size.
		for (Iterator<String> iterator = am86FileEntries.iterator(); iterator.hasNext();) {
			fileLineEntry = iterator.next();
			if (  fileLineEntry.contains("=")) {

				// The limit -1 keeps an empty value, so "Key=" still yields two parts and index 1
				// exists.
				currentLineFromAM86WithKeyValuePair = fileLineEntry.split("=", -1);

				am86KeyFromCurrentLine = currentLineFromAM86WithKeyValuePair[0].trim();
				am86ValueFromCurrentLine = currentLineFromAM86WithKeyValuePair[1].trim();

				// A leading semicolon marks a commented-out entry; it is stripped so commented
				// keys can still match old values.
				if(am86KeyFromCurrentLine.startsWith(";"))
					am86KeyFromCurrentLine = am86KeyFromCurrentLine.substring(1, am86KeyFromCurrentLine.length());

				valueFromAM85 = null;

				//Reading the value for the 8.6 keyValue from 8.5 key value pair.
				//If AM 8.6 current key is not found in AM 8.5 key value, remove the string added to the keyname for
				//backward compatibility. i.e: ExtInputMustChoose_D is the 8.6 key for InputMustChoose_D
				if(am85KeyValuePair.containsKey(am86KeyFromCurrentLine)) {
					valueFromAM85 = am85KeyValuePair.get(am86KeyFromCurrentLine);
				} else {
					//Check the key without ext part -- ExtInputMustChoose_D becomes InputMustChoose_D
					String keyWithouExtPart = getKeyExcludingExtPart(am86KeyFromCurrentLine);

					logInfo("Keywithout ext part "+keyWithouExtPart);

					if(am85KeyValuePair.containsKey(keyWithouExtPart)) {
						valueFromAM85 = am85KeyValuePair.get(keyWithouExtPart);
					}
				}

				if(valueFromAM85 != null) {
					logInfo("Replacing "+am86ValueFromCurrentLine+" with "+valueFromAM85 +" for the key"+am86KeyFromCurrentLine);
					// Only the first occurrence of the old value after '=' is replaced, keeping
					// the key part and any spacing. Example: "Key = old" with value "new" becomes
					// "Key = new"; an empty old value inserts the new one right after '='.
					int valueStart = fileLineEntry.indexOf(am86ValueFromCurrentLine, fileLineEntry.indexOf('=') + 1);
					fileLineEntry = fileLineEntry.substring(0, valueStart) + valueFromAM85
							+ fileLineEntry.substring(valueStart + am86ValueFromCurrentLine.length());
					// Uncomment the line if it was commented out

					fileLineEntry = fileLineEntry.replace(";"+am86KeyFromCurrentLine, am86KeyFromCurrentLine);
					am86FileEntries.set(i, fileLineEntry);
				}
			}
			i++;
		}
	}

	private String getKeyExcludingExtPart(String keyForCurrentLine) {
		// Drops the first three characters whatever they are, e.g. ExtInputMustChoose_D becomes
		// InputMustChoose_D. A key shorter than three characters is returned as it is.
		if (keyForCurrentLine.length() < 3)
			return keyForCurrentLine;
		return keyForCurrentLine.substring(3, keyForCurrentLine.length());
	}

	private Map<String, String> readKeyValuePairFromINIFile(String fileName) throws Exception {
		List<String> fileEntries = readFileContent(fileName);
		return readKeyValuePairFromINIFileContent(fileEntries);
	}


	/**
	 * This method will form the key value pair from the given file entries.
	 * @param fileEntries
	 * @return
	 */
	private Map<String, String>  readKeyValuePairFromINIFileContent(List<String> fileEntries) {

		// Keys are not tied to their section, and putIfAbsent keeps the first value seen for a
		// key.
		Map<String, String> keyValuePair = new HashMap<>();

		String[] keyValuePairStr;
		String key;
		String value;
		//Only the first [Prompts] section is read; entries from the second one on are skipped

		int promptCount = 0;

		for (Iterator<String> iterator = fileEntries.iterator(); iterator.hasNext();) {

			String fileEntry = iterator.next();

			if(fileEntry.startsWith(";")) {
				continue;
			}

			// Every line after a second [Prompts] header is skipped, including later sections,
			// because promptCount never goes back down.
			if(fileEntry.startsWith("[Prompts]"))
				promptCount++;

			if(promptCount>1)
				continue;

			// Without a limit, trailing empty parts are dropped, so "Key=" gives one part and
			// "a=b=c" three; both are ignored, as are section headers.
			keyValuePairStr = fileEntry.split("=");
			if(keyValuePairStr.length ==2) {
				key = keyValuePairStr[0].trim();
				value = keyValuePairStr[1].trim();
				keyValuePair.putIfAbsent(key,value);
			}

		}

		return keyValuePair;
	}

	/**
	 * This method will read all the lines from a file.
	 * @param filePath
	 * @return the each line of the file stored in the list
	 * @throws Exception
	 */
	private List<String> readFileContent(String filePath) throws Exception {
		// Reads all lines as UTF-8; a missing file throws, which the INI merge's catch records as
		// an error.
		return Files.readAllLines(new File(filePath).toPath());
	}

	/**
	 * This method will update the migration results
	 */
	private void updateMigrationResults() {
		// Passes the two lists to the result DTO; calling this again sets the same lists once
		// more.
		RadiusMigrationUtility.getMigrateResultDTO().setConfigMigratedSuccessfully(configMigratedSuccessfully);
		RadiusMigrationUtility.getMigrateResultDTO().setConfigMigratedWithErrors(configMigratedWithErrors);
	}

	@Override
	public void setArguments(Arguments arg) {
		// The argument must be a MigrateArguments, otherwise the cast throws ClassCastException.
		arguments = (MigrateArguments) arg;
	}

	private void logInfo(String message) {
		migrationLogger.log(Level.INFO, message);
	}

	private void logSevere(String msg, Exception e) {
		migrationLogger.log(Level.SEVERE, msg, e);
	}
}
