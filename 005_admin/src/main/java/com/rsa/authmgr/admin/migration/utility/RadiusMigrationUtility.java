package com.rsa.authmgr.admin.migration.utility;

import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationParametersDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationResultsDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusPreMigrationResultsDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.migration.handler.impl.AMRadiusClientAdministrationImpl;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.radius.jaxb.checklists.CheckList;
import com.rsa.authmgr.internal.radius.local.operations.RadiusTrustedCertAdministration;
import com.rsa.authmgr.radius.local.operations.dto.TrustedRootCertDTO;
import com.rsa.authmgr.radius.local.operations.util.RADIUSServerCertUtil;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfiles;
import com.rsa.authmgr.internal.radius.jaxb.returnlists.ReturnList;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess;
import com.rsa.authmgr.internal.radius.sbr.xui.impl.XUIConnectionManagerImpl;
import com.rsa.authmgr.internal.radius.util.JAXBUtil;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.topology.TopologyHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBException;
import org.apache.commons.lang.ObjectUtils;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Shared state of one migration run (the action, its parameters and results) and the helpers the
 * migration steps use: files and folders, the instance type and the data access (AMDAOLite) of the
 * server's database.
 */
public class RadiusMigrationUtility {

	/** Records migrated between two progress lines in the migration log. */
	private static final int LOG_PROGRESS_SIZE = 100;

	/** Added to the name of each dictionary file converted by the migration. */
	private static final String POSTFIX_FILE_NAME = "_migrated";

	/** Data types of the source dictionaries and the target dictionary types they become. */
	private static final Map<String, String> FREERADIUS_DATA_TYPES = new HashMap<String, String>();
	static {
		String[][] types = { { "string", "string" }, { "tagged-string", "string" },
				{ "integer", "integer" }, { "int4", "integer" }, { "tagged-integer", "integer" },
				{ "int1", "byte" }, { "byte", "byte" }, { "int2", "short" }, { "short", "short" },
				{ "int8", "integer64" }, { "integer8", "integer64" }, { "ipaddr", "ipaddr" },
				{ "ipaddress", "ipaddr" }, { "ipv6addr", "ipv6addr" }, { "ipv6prefix", "ipv6prefix" },
				{ "date", "date" }, { "time", "date" }, { "hex", "octets" }, { "hexadecimal", "octets" },
				{ "binary", "octets" }, { "octets", "octets" } };
		for (String[] type : types) {
			FREERADIUS_DATA_TYPES.put(type[0], type[1]);
		}
	}

	private static String migrationAction;
	/** The data access opened by updateInstanceVersion, closed by closeDAOLite. */
	private static BeanFactory daoLite;
	private static AMRadiusMigrationParametersDTO migParamDTO;
	private static AMRadiusPreMigrationResultsDTO premigrateResultDTO;
	private static AMRadiusMigrationResultsDTO migrateResultDTO;

	public static void setMigrationAction(String action) {
		migrationAction = action;
	}

	public static AMRadiusMigrationParametersDTO getMigParamDTO() {
		return migParamDTO;
	}

	public static void setMigParamDTO(AMRadiusMigrationParametersDTO dto) {
		migParamDTO = dto;
	}

	public static AMRadiusPreMigrationResultsDTO getPremigrateResultDTO() {
		return premigrateResultDTO;
	}

	public static void setPremigrateResultDTO(AMRadiusPreMigrationResultsDTO dto) {
		premigrateResultDTO = dto;
	}

	public static AMRadiusMigrationResultsDTO getMigrateResultDTO() {
		return migrateResultDTO;
	}

	public static void setMigrateResultDTO(AMRadiusMigrationResultsDTO dto) {
		migrateResultDTO = dto;
	}

	public static boolean checkFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** Creates the folder (and its parents) unless it is there. */
	public static void checkCreateDir(String path) throws Exception {
		File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new Exception("Unable to create directory " + path);
		}
	}

	/** The target dictionary type of a source type; an unknown type is kept as raw octets. */
	public static String getFreeradiusDataType(String sbrDataType) {
		String type = sbrDataType == null ? null : FREERADIUS_DATA_TYPES.get(sbrDataType.trim().toLowerCase());
		return type == null ? "octets" : type;
	}

	public static String getPostFixFileName() {
		return POSTFIX_FILE_NAME;
	}

	public static int getLogProgressSize() {
		return LOG_PROGRESS_SIZE;
	}

	/** Reads an exported XML file into the objects of the given JAXB context. */
	public static Object convertXMLFileToObject(File file, String what, JAXBContext context) throws JAXBException {
		try {
			return context.createUnmarshaller().unmarshal(file);
		} catch (JAXBException e) {
			throw new JAXBException("Unable to read the " + what + " from " + file, e);
		}
	}

	/**
	 * Opens the data access of the server's database for the version the action runs on
	 * (premigrate: the version migrated from; migrate: the version migrated to).
	 */
	public static void updateInstanceVersion() {
		AMDAOLiteMigrationUtil.init(migrationAction);
		daoLite = ComponentUtils.getBeanFactory();
	}

	/** True when this server is the primary instance of the deployment. */
	public static boolean isPrimary() {
		return ((TopologyHelper) ComponentUtils.getBean("TopologyHelper")).isPrimaryInstance();
	}

	public static boolean isPrimaryInstance() {
		return isPrimary();
	}

	/** A deployment-wide setting of the migration section; an unset setting is false. */
	public static Object getTrustedMigrationConfigValue(String name, String section) {
		ConfigurationService service = (ConfigurationService) ComponentUtils.getBean("ConfigurationService");
		try {
			return ObjectUtils.defaultIfNull(service.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), section).get(name), Boolean.FALSE);
		} catch (Exception e) {
			throw new SystemException("Unable to read the setting " + name, e);
		}
	}

	/** Closes the data access opened for the migration, if it is still open. */
	public static void closeDAOLite() {
		if (daoLite instanceof ConfigurableApplicationContext) {
			((ConfigurableApplicationContext) daoLite).close();
		}
		daoLite = null;
	}

	/** The top-level security domains (realms) of the deployment. */
	public Collection<SecurityDomain> getTopLevelSecurityDomain() {
		SecurityDomainAdministration sda = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
		return Arrays.asList(sda.searchTopLevel(Filter.empty(), 0));
	}

	/** The key of the top-level security domain named SystemDomain, or null when there is none. */
	public GUID getTopLevelSD() {
		for (SecurityDomain realm : getTopLevelSecurityDomain()) {
			if (AMRadiusMigrationConstants.DEFAULT_SYSTEM_DOMAIN.equals(realm.getName())) {
				return realm.getKey();
			}
		}
		return null;
	}

	public AMRadiusClientAdministrationImpl getRadClientAdmin() {
		return (AMRadiusClientAdministrationImpl) ComponentUtils.getBean("RadiusClientAdministration");
	}

	public RadiusProfileAdministration getRadProfileAdmin() {
		return (RadiusProfileAdministration) ComponentUtils.getBean("RadiusProfileAdministration");
	}

	public XUIConnectionManagerImpl getXuiConnMgr() {
		return (XUIConnectionManagerImpl) ComponentUtils.getBean("XUIConnectionManager");
	}

	/** The primary RADIUS servers of every realm. */
	public List<RadiusServer> getAllPrimaryRADIUSSrv() throws Exception {
		RadiusServerAccess access = (RadiusServerAccess) ComponentUtils.getBean("RadiusServerAccess");
		List<RadiusServer> primaries = new ArrayList<RadiusServer>();
		for (SecurityDomain realm : getTopLevelSecurityDomain()) {
			for (RadiusServer server : access.search(realm.getKey())) {
				if (server.isPrimaryRadiusServer()) {
					primaries.add(server);
				}
			}
		}
		return primaries;
	}

	/** The RADIUS clients of an exported file; a null context reads the RADIUS client classes. */
	public Object convertXMLToString(File file, String what, JAXBContext context) throws JAXBException {
		return convertXMLFileToObject(file, what, context != null ? context
				: JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.radiusclient"));
	}

	/** The RADIUS profiles of an exported file; a null context reads the profile classes. */
	public Object convertXMLToStringofProfules(File file, String what, JAXBContext context) throws JAXBException {
		return convertXMLFileToObject(file, what, context != null ? context : profilesContext());
	}

	public AuthenticationProfiles convertRadiusProfileFromXML(String xml) {
		return (AuthenticationProfiles) JAXBUtil.convertFromXMLToObject(xml, "RADIUS profiles", profilesContext());
	}

	public CheckList convertToCheckList(String xml) throws JAXBException {
		return (CheckList) JAXBUtil.convertFromXMLToObject(xml, "CheckLists",
				JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.checklists"));
	}

	public ReturnList convertToreturnList(String xml) throws JAXBException {
		return (ReturnList) JAXBUtil.convertFromXMLToObject(xml, "ReturnLists",
				JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.returnlists"));
	}

	private static JAXBContext profilesContext() {
		try {
			return JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.profiles");
		} catch (JAXBException e) {
			throw new SystemException("Unable to read the RADIUS profile classes", e);
		}
	}

	/**
	 * Writes what the RADIUS server of the realm holds (clients, profiles, check and return list
	 * attributes) as the files the migrate action reads, in the sbr folder of the output folder;
	 * a null realm is the top-level SystemDomain.
	 */
	public void exportRADIUSData(GUID realm) throws Exception {
		XUIAccess xui = getXuiConnMgr().getAccess(realm != null ? realm : getTopLevelSD());
		File dir = new File(getMigParamDTO().getOutputMigrationDir() + AMRadiusMigrationConstants.SBR_MIG_DIR);
		checkCreateDir(dir.getPath());
		String[][] exports = { { "/radiusClients/", "radiusClients.xml" },
				{ "/authenticationProfiles/", "radiusProfiles.xml" },
				{ "/attributeDictionary/checkList/", "radiusCheckList.xml" },
				{ "/attributeDictionary/returnList/", "radiusReturnList.xml" } };
		for (String[] export : exports) {
			Files.write(new File(dir, export[1]).toPath(), xui.read(export[0]).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Writes the server certificate the first primary RADIUS server holds (its PKCS#12 file and the
	 * password sent with it) as radius.p12, radius.crt and radius.key in the freeradius folder of
	 * the output folder, where the migrate action takes them from.
	 */
	public void exportRadiusServerCertificate() {
		try {
			for (RadiusServer server : getAllPrimaryRADIUSSrv()) {
				String xml = getXuiConnMgr().getDirectServerAccess(server.getId())
						.read("/serverCertificates/serverCertificate%5B@id='server_certificate.pfx'%5D");
				byte[] pfx = DatatypeConverter.parseHexBinary(RADIUSServerCertUtil.parseXMLUsingXPATH(xml, "//serverCertificate").trim());
				char[] password = RADIUSServerCertUtil.parseXMLUsingXPATH(xml, "//serverCertificate/@password").toCharArray();
				KeyStore store = KeyStore.getInstance("PKCS12");
				store.load(new ByteArrayInputStream(pfx), password);
				String alias = store.aliases().nextElement();
				File dir = new File(getMigParamDTO().getOutputMigrationDir() + AMRadiusMigrationConstants.FREERADIUS_MIGRATION_DIR);
				checkCreateDir(dir.getPath());
				Files.write(new File(dir, "radius.p12").toPath(), pfx);
				Files.write(new File(dir, "radius.crt").toPath(), pem("CERTIFICATE", store.getCertificate(alias).getEncoded()));
				Files.write(new File(dir, "radius.key").toPath(), pem("PRIVATE KEY", store.getKey(alias, password).getEncoded()));
				return;
			}
		} catch (Exception e) {
			throw new SystemException("Unable to export the RADIUS server certificate", e);
		}
	}

	/**
	 * Writes the file names of the trusted root certificates of the primary RADIUS servers, one a
	 * line, to trusted_certs.txt in the sbr folder of the output folder.
	 */
	public void exportRadiusTrustedCertificate() {
		try {
			RadiusTrustedCertAdministration trusted = (RadiusTrustedCertAdministration) ComponentUtils.getBean("RadiusTrustedCertAdministration");
			List<String> names = new ArrayList<String>();
			for (RadiusServer server : getAllPrimaryRADIUSSrv()) {
				for (TrustedRootCertDTO cert : trusted.list(server.getId())) {
					names.add(cert.getFileName());
				}
			}
			File dir = new File(getMigParamDTO().getOutputMigrationDir() + AMRadiusMigrationConstants.SBR_MIG_DIR);
			checkCreateDir(dir.getPath());
			Files.write(new File(dir, AMRadiusMigrationConstants.TRUSTED_CERTS_FILE_LIST).toPath(), names, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new SystemException("Unable to export the RADIUS trusted certificates", e);
		}
	}

	private static byte[] pem(String type, byte[] der) {
		return ("-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der)
				+ "\n-----END " + type + "-----\n").getBytes(StandardCharsets.US_ASCII);
	}
}
