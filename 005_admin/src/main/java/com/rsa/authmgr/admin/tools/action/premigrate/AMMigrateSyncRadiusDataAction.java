/*
 * A pre-migration step that runs only on the primary instance. It reconciles RADIUS clients
 * between each primary SBR server and the AM database under the security domain named
 * SystemDomain, then loads profiles and records the outcome in the pre-migration result DTO. For
 * each server it reads the client list over XUI, compares the count with AM and triggers client
 * synchronization. Afterwards it checks clients missing on either side, writes reports for them
 * and lowers the status to WARNING or FAILED. Failures to reach servers or clients end the run
 * with a DATA_NOT_FOUND exit, while other failures are recorded as a FAILED result and logged.
 */
package com.rsa.authmgr.admin.tools.action.premigrate;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationReportGenerator;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.PreMigrateArguments;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.radius.sbr.xui.impl.XUIConnectionManagerImpl;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.Arguments;
import com.rsa.tools.common.action.CLUExitCodes;
import com.rsa.tools.common.action.exception.CLUExitException;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * AMMigrateSyncRadiusDataAction syncs Radius clients and profiles from SBR into
 * the AM database.
 * </p>
 *
 * 
 */
public class AMMigrateSyncRadiusDataAction extends OrderedRadiusMigrationAction {

    /**
     * CLI arguments
     */
    protected PreMigrateArguments arguments;
    /**
     * Key of the realm named SystemDomain, passed to every client and profile lookup and sync
     * below; it stays null if no such realm is found.
     */
    GUID topLevelSystemDomain = null;

    public void execute() throws CLUException {
        
        migrationLogInfo("======Start: Synchronization of clients and profiles=========");
        // An instance is needed for the admin and connection accessors, while the primary check
        // and result DTOs go through static methods.
        RadiusMigrationUtility migUtility = new RadiusMigrationUtility();
        try {
            // On a non-primary instance the step returns without touching the result DTO, so
            // whatever status earlier steps set is kept.
            if (!RadiusMigrationUtility.isPrimary()) {
                migrationLogInfo(AMMigrateRadiusDataCLU.format("retrieve-instance-type",
                        ": Not Primary Instance for synchronization of clients and profiles"));
                return;
            }
        } catch (Exception e1) {
            // A failed primary check marks the result as failed but does not return, so
            // synchronization is still attempted afterwards.
            installInfo(AMMigrateRadiusDataCLU.format("retrieve-instance-type-failed"), e1);
            setPremigrationFailureResult();
            migrationLogInfo(
                    "======Failure: Synchronization of clients and profiles========="
                            +
                    e1.getLocalizedMessage());
        }

        Collection<SecurityDomain> realms = migUtility.getTopLevelSecurityDomain();
        try {
            if (realms != null && !realms.isEmpty()) {
                for (SecurityDomain realm : realms) {
                    // Matching is by exact, case-sensitive name, and the first match wins.
                    if (realm.getName().equals("SystemDomain")) {
                        topLevelSystemDomain = realm.getKey();
                        break;
                    }
                }


                List<RadiusServer> radSrvs = null;
                try {
                    radSrvs = migUtility.getAllPrimaryRADIUSSrv();
                } catch (Exception anyExp) {
                    migrationLogError(AMMigrateRadiusDataCLU.format("synchronization-failed"), anyExp);
                    setPremigrationFailureResult();
                    migrationLogInfo(
                            "=========Failure: Synchronization of clients and profiles: retrieve server============"
                                    + anyExp.getMessage());
                    // These exit exceptions pass through the outer catch unchanged, so a server or
                    // client read failure aborts the whole run.
                    throw new CLUExitException(AMMigrateRadiusDataCLU.format("synchronization-failed"), anyExp,
                            CLUExitCodes.DATA_NOT_FOUND);
                }

                int iNeedSynchCount = 0;
                for (RadiusServer radSrv : radSrvs) {
                    XUIConnectionManagerImpl xuiConnMgr = migUtility.getXuiConnMgr();
                    String l_respXML = null;
                    try {
                        // Reads the client list straight from this server's XUI interface; a blank
                        // response skips both the count and the sync for that server.
                        l_respXML = xuiConnMgr.getDirectServerAccess(radSrv.getId())
                                .read("/radiusClients/");
                    } catch (Exception anyExp) {
                        migrationLogError(AMMigrateRadiusDataCLU.format("synchronization-failed"), anyExp);
                        setPremigrationFailureResult();
                        migrationLogInfo(
                                "=========Failure: Synchronization of clients and profile: retrieve client from SBR============"
                                        + anyExp.getMessage());
                        throw new CLUExitException(AMMigrateRadiusDataCLU.format("synchronization-failed"), anyExp,
                                CLUExitCodes.DATA_NOT_FOUND);
                    }
                    if (!StringUtils.isBlank(l_respXML)) {

                        // Clients in SBR
                        int xuiRadiusClientList = RadiusConverters
                                .getRadiusClients(migUtility.getRadClientAdmin().convertFromXML(l_respXML))
                                .size();

                        int amRadiusClientList = migUtility.getRadClientAdmin()
                                .getRadiusClients(topLevelSystemDomain).size();
                        // Difference between the client counts in SBR and AM, taken before
                        // synchronizing; for example 12 in SBR and 10 in AM gives 2. It is
                        // assigned, not added, for each server with a non-blank response.
                        iNeedSynchCount = xuiRadiusClientList - amRadiusClientList;

                        // Synchronize clients
                        migUtility.getRadClientAdmin().synchronizeRadiusClients(topLevelSystemDomain, false);
                    }

                }
                // Synchronize profiles
                migUtility.getRadProfileAdmin().getRadiusProfiles(topLevelSystemDomain);
                // Set even when mismatches are found below; setPremigrationFailureResult then sets
                // it back to false.
                RadiusMigrationUtility.getPremigrateResultDTO().setSBRSynchronised(true);

                // Status dependent on the synch result
                List<RadiusClientHBM> missingClientsInSBR = migUtility.getRadClientAdmin().getMissingClientsinSBR();
                List<RadiusClientDTO> missingClientsInAM = migUtility.getRadClientAdmin().getMissingClientsinAM();
                RadiusMigrationReportGenerator reportGenerator = new RadiusMigrationReportGenerator();

                // Clients missing in SBR lower the status to WARNING and add to the count. A
                // difference of 2 plus 1 missing gives 3, and the result becomes FAILED below; a
                // difference of -1 plus 1 gives 0 and leaves WARNING.
                if (missingClientsInSBR != null && !missingClientsInSBR.isEmpty()) {
                    RadiusMigrationUtility.getPremigrateResultDTO()
                            .setPremigrationStatus(AMRadiusMigrationConstants.Status.WARNING);
                    // Generate report for missing clients in SBR
                    reportGenerator.generateMissingClientsReport(missingClientsInSBR);
                    iNeedSynchCount = iNeedSynchCount + missingClientsInSBR.size();
                }

                if (iNeedSynchCount > 0) {
                    setPremigrationFailureResult();
                    migrationLogError(
                            "The number of RADIUS clients that need to be synched from SBR to AM database is:  "
                                    + iNeedSynchCount, new SystemException(
                                            "Failed to synch RADIUS client from SBR to AM database "));
                }
                // Report missing clients in AM.
                if (missingClientsInAM != null && !missingClientsInAM.isEmpty()) {
                    // Any client missing in AM fails pre-migration whatever the count is.
                    setPremigrationFailureResult();

                    /* Generate report for missing clients in AM */
                    reportGenerator.generateMissingClientsInAMReport(missingClientsInAM);
                }
                
                // These completion messages are logged even when the checks above marked the
                // result as failed.
                migrationLogInfo("======Completed: Synchronization of clients and profiles=========");
                installInfo(AMMigrateRadiusDataCLU.format("synchronization-success"));
            } else {
                migrationLogInfo(
                        "======Failure: Synchronization of clients and profiles========="
                                + "Security Domain not found");
                setPremigrationFailureResult();
                // Caught by the generic handler below, which records and logs the failure without
                // rethrowing, so execute returns normally.
                throw new DataNotFoundException(
                        AMMigrateRadiusDataCLU.format("synchronization-failed"),
                        "Security Domain not found");
            }
        } catch (CLUExitException e) {
            // Rethrown as is so that the generic handler below does not swallow an exit.
            throw e;
        } catch (Exception e) {
            // Any other exception only marks the result failed and is logged; execute does not
            // rethrow it.
            setPremigrationFailureResult();
            installInfo(AMMigrateRadiusDataCLU.format("synchronization-failed"), e);
            migrationLogInfo(
                    "======Failure: Synchronization of clients and profiles========="
                            +
                    e.getLocalizedMessage());
        }
    }

    /**
     * @see OrderedRadiusMigrationAction#setArguments(Arguments)
     */
    public void setArguments(Arguments arg) {

        arguments = (PreMigrateArguments) arg;
    }

    private void setPremigrationFailureResult() {

        // Resets all four pre-migration result fields together: sync, overall success and
        // dictionary conversion become false and the status becomes FAILED, overriding any earlier
        // WARNING.
        RadiusMigrationUtility.getPremigrateResultDTO().setSBRSynchronised(false);
        RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(false);
        RadiusMigrationUtility.getPremigrateResultDTO().setDictionaryConv(false);
        RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
    }
}
