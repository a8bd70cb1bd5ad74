/*
 * Migrates exported SBR RADIUS clients into AM. radiusClients.xml is unmarshalled and converted to
 * client DTOs, which are matched by name against the clients stored in AM. Each matched AM client
 * takes the exported shared secret and keep-alive flag, has its addresses adjusted for the <ANY>
 * and IPv6 cases, and is saved through SecurityContext.doAsSystem. The names of clients that fail
 * collect in failedRadiusClientList and then go, with the totals, into the shared migration
 * result.
 */
package com.rsa.authmgr.admin.migration.handler.impl;

import com.rsa.authmgr.admin.migration.handler.AMRadiusClientMigration;
import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClients;
import com.rsa.common.search.Filter;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

public class AMRadiusClientMigrationImpl implements AMRadiusClientMigration {

	RadiusMigrationUtility migUtility = new RadiusMigrationUtility();
	/**
	 * Filled by updateRadiusClients with each client whose update threw, then copied with its size
	 * into the migration result.
	 */
	List<String> failedRadiusClientList = new ArrayList<String>();
	private static final String RADIUS_CLIENTS = "RADIUS clients";

	/**
	 * Reads the exported SBR RADIUS clients and updates the matching clients in
	 * the AM database. Clients that fail to migrate are recorded in the migration
	 * result and logged; they do not stop the migration of the other clients.
	 */

	@Override
	public void importRadiusClientData() throws Exception {

		logInfo("***Starting Migration of Radius clients***");

		Path path = Paths.get(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()
				+ AMRadiusMigrationConstants.SBR_MIG_DIR);
		File realmRadSrvExpLoc = new File(path.toAbsolutePath().toString());
		
		// Reads radiusClients.xml from the SBR export directory; the cast requires the parsed root
		// to be RadiusClients.
		RadiusClients clientData = (RadiusClients)migUtility.convertXMLToString(new File(realmRadSrvExpLoc,"radiusClients.xml"), RADIUS_CLIENTS,null);

		logInfo("Total Number of clients found and considered for migration:: " + clientData.getRadiusClient().size());
		RadiusMigrationUtility.getMigrateResultDTO().setTotalNumberOfClients(clientData.getRadiusClient().size());

		if (clientData != null && clientData.getRadiusClient().size() > 0) {
			// Convert the exported SBR clients to AM client DTOs.
			List<RadiusClientDTO> xuiRadiusClientList = RadiusConverters.getRadiusClients(clientData);

			try {

				// An exception here, including the one thrown when AM holds no clients, is logged
				// and rethrown, so the result counters below are set only on a normal return.
				updateRadiusClients(xuiRadiusClientList);
				logInfo("Successfully completed the migration of RADIUS clients");
				setLoggerProperties();
			} catch (Exception e) {
				logError("Failed to migrate RADIUS clients due to the following error:: " + e.getLocalizedMessage(), e);
				setLoggerProperties();
				throw e;
			} finally {
				setLoggerProperties();
			}

			RadiusMigrationUtility.getMigrateResultDTO().setClientsFailedToMigrate(failedRadiusClientList);
			RadiusMigrationUtility.getMigrateResultDTO().setTotalNumberOfClientsFailed(failedRadiusClientList.size());
			// Success is derived: 10 exported clients with 2 failures give 8, and those 8 include
			// exported clients that matched no AM client.
			int totalClientsSuccess = clientData.getRadiusClient().size() - failedRadiusClientList.size();
			RadiusMigrationUtility.getMigrateResultDTO().setTotalNumberOfClientsSuceess(totalClientsSuccess);

		} else {
			logInfo("There are no SBR RADIUS clients available for migration.");
		}

	}

	/**
	 * Only AM clients whose name equals an exported client's name are updated; unmatched exported
	 * clients are skipped without a log line.
	 */
	private void updateRadiusClients(List<RadiusClientDTO> xuiRadiusClientList) throws Exception {

		if (xuiRadiusClientList == null || xuiRadiusClientList.isEmpty()) {
			logWarn("Unable to continue migration of RADIUS clients as SBR client list not available.");
		} else {

			logInfo("Updating the RADIUS clients to the database, total number of clients exported: "
					+ xuiRadiusClientList.size());
			final List<RadiusClientDTO> radiusClientList = new ArrayList<RadiusClientDTO>();
			// get the list of clients available in the AM database, in order to compare
			// them with the exported clients
			radiusClientList.addAll(getRadiusClient().getRadiusClients(migUtility.getTopLevelSD()));
			logInfo("Retrived the RADIUS client list from the database. Total number of clients retrieved: "
					+ radiusClientList.size());

			// An empty AM client list ends the whole client migration with an exception instead of
			// skipping each client.
			if (radiusClientList == null || radiusClientList.isEmpty()) {
				logWarn("Unable to retrive clients from the database, clients are available on the SBR Radius Server");
				throw new Exception(
						"Failed to retrieve the clients from AM database, clients are available in SBR RADIUS Server");
			} else {

				// index the AM clients by name so the exported clients can be matched

				final HashMap<String, RadiusClientDTO> radClntsMap = new HashMap<String, RadiusClientDTO>(
						radiusClientList.size());

				// When AM names repeat, the later client wins the map slot, so only it can be
				// updated.
				for (RadiusClientDTO RadClnt : radiusClientList) {
					radClntsMap.put(RadClnt.getName(), RadClnt);
				}

				// With a progress size of 100, the progress message fires at the start of the
				// 101st record and reports 101, and logProgressCounter resets to 1.
				int logProgressCounter = 1;
				int recordCounter = 1;
				for (Iterator<RadiusClientDTO> iter = xuiRadiusClientList.iterator(); iter.hasNext();) {
					String clientName = null;
					try {

						if (logProgressCounter > RadiusMigrationUtility.getLogProgressSize()) {
							logProgressInfo(
									"Completed migration of " + recordCounter + " client records. Migration of clients records in progress");
							logProgressCounter = 1;
						}

						final RadiusClientDTO dto = iter.next();
						clientName = dto.getName();
						// Find if the clientName dto exists in the clients hashMap.
						RadiusClientDTO amRadiusClient = radClntsMap.get(dto.getName());
						if (amRadiusClient != null) {
							// take over the shared secret and keep alive setting of the SBR client
							amRadiusClient.setSharedSecret(dto.getEncryptSharedSecret());
							amRadiusClient.setKeepAlive(dto.getKeepAlive());
							
							// The <ANY> client's addresses are blanked before the IPv6 check, so
							// it never gets a generated IPv4 address.
							if(amRadiusClient.getName().equals("<ANY>"))
							{
								amRadiusClient.setIpaddress("");
								amRadiusClient.setIpV6address("");
							}
							
							if(amRadiusClient.getIpV6address() != null && !amRadiusClient.getIpV6address().isEmpty())
							{
								// IPv6 clients get a generated placeholder IPv4 address
								amRadiusClient.setIpaddressType("1");
								amRadiusClient.setIpaddress(generateIPv4());
							}
							
							// Any exception raised inside the doAsSystem action reaches the
							// per-client catch below.
							SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
								public Object run() throws Exception {
									getRadiusClient().updateRadiusClient(amRadiusClient);
									return null;
								}
							});
							logInfo("Successfully updated the RADIUS client with name: " + amRadiusClient.getName());
						}
						recordCounter++;
						logProgressCounter++;

					} catch (Exception e) {
						e.printStackTrace();
						// Do not stop the migration process if a single client fails
						recordCounter++;
						logProgressCounter++;
						logError("Failed to migrate RADIUS client with name: " + clientName, e);
						failedRadiusClientList.add(clientName);

					}

				}

			}

		}

	}
	
	/**
	 * Returns 255.a.b.c with a, b and c each from 1 to 254, since nextInt(254) yields 0 to 253;
	 * draws of 0, 99 and 253 give 255.1.100.254.
	 */
	private String generateIPv4(){
		Random r = new Random();
	     return "255."+(r.nextInt(254) + 1)+"."+(r.nextInt(254) + 1)+"."+(r.nextInt(254) + 1);
	}

	private RadiusClientAdministration getRadiusClient() {
		return migUtility.getRadClientAdmin();
	}
	
	
	/**
	 * Parent-handler forwarding is switched off first, so routine info messages reach only the
	 * migration logger's own handlers; the other log helpers switch it back on.
	 */
	private void logInfo(String msg)
	{
		MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(false);
		MigrationLoggingHelper.getmigrationLogger().log(Level.INFO, msg);
	}
 
	private void logProgressInfo(String msg)
	{
		MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(true);
		MigrationLoggingHelper.getmigrationLogger().log(Level.INFO, msg);
	}
	
	private void logWarn(String msg)
	{
		MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(true);
		MigrationLoggingHelper.getmigrationLogger().log(Level.WARNING, msg);
	}
	
	private void logError(String msg, Throwable thrown)
	{
		MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(true);
		MigrationLoggingHelper.getmigrationLogger().log(Level.SEVERE, msg, thrown);
	}
	
	/**
	 * Restores parent-handler forwarding after the info logging, on both the success and the error
	 * path.
	 */
	private void setLoggerProperties()
	{
		MigrationLoggingHelper.getmigrationLogger().setUseParentHandlers(true);
	}
}
