package com.rsa.authmgr.internal.admin.acemigrate61.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Value object holding the migration parameters.
 */
public class MigrationParamsDTO implements Serializable {

    /**
     * The explicit serialVersionUID keeps stored instances readable across compatible edits.
     * Change it only when the serialized form stops being compatible.
     */
    private static final long serialVersionUID = 4004181562405509828L;

    /**
     * These initializers are the defaults for every setter that is never called. Every String
     * starts null, so readers must handle an unset name, path or id.
     */
    private String mjobid = null;
    /**
     * dryRun and stopOnError both start false.
     */
    private boolean dryRun = false;
    private boolean stopOnError = false;
    private String licenseFileName = null;
    private String dumpFileName = null;
    private String startupPfFile = null;
    private String logDumpFileName = null;
    /**
     * Defaults to true. So do ldapNotFoundMoveToIS, detailedOutputReport, migrateSystemSettings,
     * migrateRADIUSConfig, migrateCrossRealm and protectIp.
     */
    private boolean migrateSyncJobsToLDAP = true;
    private String attributeMapDir = null;
    private String idSourceCertFile = null;
    private boolean ldapNotFoundMoveToIS = true;
    /**
     * compressOutputLogs and forceOverrideOfSD start false, while detailedOutputReport starts
     * true.
     */
    private boolean compressOutputLogs = false;
    private boolean detailedOutputReport = true;
    private boolean forceOverrideOfSD = false;
    private boolean migrateSystemSettings = true;
    private boolean migrateRADIUSConfig = true;
    /**
     * processDeltaRecordsOnly, migrateEmptyGroup and convertNTLMToUPN all start false.
     */
    private boolean processDeltaRecordsOnly = false;
    private boolean migrateCrossRealm = true;
    private boolean migrateEmptyGroup = false;
    private boolean protectIp = true;
    private boolean convertNTLMToUPN = false;
    private String outputFileDir = null;
    private String singleIDDestName = null;

    /**
     * targetSubDomain starts null. The sync job map declared below starts empty rather than null,
     * with an initial capacity of 10.
     */
    private String targetSubDomain = null;
    /**
     * Maps sync job IDs to identity sources.
     */
    private Map<Integer, String> syncJobToISMapping = new HashMap<Integer, String>(10);

    /**
     * migrateAdminRoles starts true and migrateLog starts false.
     */
    private boolean migrateAdminRoles = true;

    private boolean migrateLog = false;

    /**
     * Reject starts on and replace starts off. The two flags are stored independently, so this
     * class allows both to be true at once.
     */
    private boolean rejectUnsupportedCharRecords = true;
    private boolean replaceUnsupportedCharRecords = false;

    public void setMigrateEmptyGroup(boolean migrateEmptyGroup) {
        this.migrateEmptyGroup = migrateEmptyGroup;
    }

    public boolean isMigrateEmptyGroup() {
        return migrateEmptyGroup;
    }

    /**
     * @return the attributeMapDir
     */
    public String getAttributeMapDir() {
        return attributeMapDir;
    }

    /**
     * @param attributeMapDir the attributeMapDir to set
     */
    public void setAttributeMapDir(String attributeMapDir) {
        this.attributeMapDir = attributeMapDir;
    }

    /**
     * @return the compressOutputLogs
     */
    public boolean isCompressOutputLogs() {
        return compressOutputLogs;
    }

    /**
     * @param compressOutputLogs the compressOutputLogs to set
     */
    public void setCompressOutputLogs(boolean compressOutputLogs) {
        this.compressOutputLogs = compressOutputLogs;
    }

    /**
     * @return the detailedOutputReport
     */
    public boolean isDetailedOutputReport() {
        return detailedOutputReport;
    }

    /**
     * @param detailedOutputReport the detailedOutputReport to set
     */
    public void setDetailedOutputReport(boolean detailedOutputReport) {
        this.detailedOutputReport = detailedOutputReport;
    }

    /**
     * @return the dryRun
     */
    public boolean isDryRun() {
        return dryRun;
    }

    /**
     * @param dryRun the dryRun to set
     */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /**
     * @return the dumpFileName
     */
    public String getDumpFileName() {
        return dumpFileName;
    }

    /**
     * @param dumpFileName the dumpFileName to set
     */
    public void setDumpFileName(String dumpFileName) {
        this.dumpFileName = dumpFileName;
    }

    /**
     * @return the forceOverrideOfSD
     */
    public boolean isForceOverrideOfSD() {
        return forceOverrideOfSD;
    }

    /**
     * @param forceOverrideOfSD the forceOverrideOfSD to set
     */
    public void setForceOverrideOfSD(boolean forceOverrideOfSD) {
        this.forceOverrideOfSD = forceOverrideOfSD;
    }

    /**
     * @return the idSourceCertFile
     */
    public String getIdSourceCertFile() {
        return idSourceCertFile;
    }

    /**
     * @param idSourceCertFile the idSourceCertFile to set
     */
    public void setIdSourceCertFile(String idSourceCertFile) {
        this.idSourceCertFile = idSourceCertFile;
    }

    /**
     * @return the ldapNotFoundMoveToIS
     */
    public boolean isLdapNotFoundMoveToIS() {
        return ldapNotFoundMoveToIS;
    }

    /**
     * @param ldapNotFoundMoveToIS the ldapNotFoundMoveToIS to set
     */
    public void setLdapNotFoundMoveToIS(boolean ldapNotFoundMoveToIS) {
        this.ldapNotFoundMoveToIS = ldapNotFoundMoveToIS;
    }

    /**
     * @return the licenseFileName
     */
    public String getLicenseFileName() {
        return licenseFileName;
    }

    /**
     * @param licenseFileName the licenseFileName to set
     */
    public void setLicenseFileName(String licenseFileName) {
        this.licenseFileName = licenseFileName;
    }

    /**
     * @return the convertNTLMToUPN
     */
    public boolean isConvertNTLMToUPN() {
        return convertNTLMToUPN;
    }

    /**
     * @param convertNTLMToUPN the convertNTLMToUPN to set
     */
    public void setConvertNTLMToUPN(boolean convertNTLMToUPN) {
        this.convertNTLMToUPN = convertNTLMToUPN;
    }

    /**
     * @return the migrateCrossRealm
     */
    public boolean isMigrateCrossRealm() {
        return migrateCrossRealm;
    }

    /**
     * @param migrateCrossRealm the migrateCrossRealm to set
     */
    public void setMigrateCrossRealm(boolean migrateCrossRealm) {
        this.migrateCrossRealm = migrateCrossRealm;
    }

    /**
     * @return the migrateRADIUSConfig
     */
    public boolean isMigrateRADIUSConfig() {
        return migrateRADIUSConfig;
    }

    /**
     * @param migrateRADIUSConfig the migrateRADIUSConfig to set
     */
    public void setMigrateRADIUSConfig(boolean migrateRADIUSConfig) {
        this.migrateRADIUSConfig = migrateRADIUSConfig;
    }

    /**
     * @return the migrateSyncJobsToLDAP
     */
    public boolean isMigrateSyncJobsToLDAP() {
        return migrateSyncJobsToLDAP;
    }

    /**
     * @param migrateSyncJobsToLDAP the migrateSyncJobsToLDAP to set
     */
    public void setMigrateSyncJobsToLDAP(boolean migrateSyncJobsToLDAP) {
        this.migrateSyncJobsToLDAP = migrateSyncJobsToLDAP;
    }

    /**
     * @return the migrateSystemSettings
     */
    public boolean isMigrateSystemSettings() {
        return migrateSystemSettings;
    }

    /**
     * @param migrateSystemSettings the migrateSystemSettings to set
     */
    public void setMigrateSystemSettings(boolean migrateSystemSettings) {
        this.migrateSystemSettings = migrateSystemSettings;
    }

    /**
     * @return the mjobid
     */
    public String getMjobid() {
        return mjobid;
    }

    /**
     * @param mjobid the mjobid to set
     */
    public void setMjobid(String mjobid) {
        this.mjobid = mjobid;
    }

    /**
     * @return the outputFileDir
     */
    public String getOutputFileDir() {
        return outputFileDir;
    }

    /**
     * @param outputFileDir the outputFileDir to set
     */
    public void setOutputFileDir(String outputFileDir) {
        this.outputFileDir = outputFileDir;
    }

    /**
     * @return the processDeltaRecordsOnly
     */
    public boolean isProcessDeltaRecordsOnly() {
        return processDeltaRecordsOnly;
    }

    /**
     * @param processDeltaRecordsOnly the processDeltaRecordsOnly to set
     */
    public void setProcessDeltaRecordsOnly(boolean processDeltaRecordsOnly) {
        this.processDeltaRecordsOnly = processDeltaRecordsOnly;
    }

    /**
     * @return the startupPfFile
     */
    public String getStartupPfFile() {
        return startupPfFile;
    }

    /**
     * @param startupPfFile the startupPfFile to set
     */
    public void setStartupPfFile(String startupPfFile) {
        this.startupPfFile = startupPfFile;
    }

    /**
     * @return the stopOnError
     */
    public boolean isStopOnError() {
        return stopOnError;
    }

    /**
     * @param stopOnError the stopOnError to set
     */
    public void setStopOnError(boolean stopOnError) {
        this.stopOnError = stopOnError;
    }

    /**
     * @return the syncJobToISMapping
     */
    public Map<Integer, String> getSyncJobToISMapping() {
        // Returns the stored map itself, not a copy. A caller that changes it changes this
        // object's mapping.
        return syncJobToISMapping;
    }

    /**
     * @param syncJobToISMapping the syncJobToISMapping to set
     */
    public void setSyncJobToIdentitySourceMapping(Map<Integer, String> syncJobToISMapping) {
        // The name differs from the getter, so JavaBeans introspection sees a separate write-only
        // property. The map is stored as given, and null is accepted. Serializing this object
        // fails with NotSerializableException if the stored map is not Serializable.
        this.syncJobToISMapping = syncJobToISMapping;
    }

    /**
     * @return the targetSubDomain
     */
    public String getTargetSubDomain() {
        return targetSubDomain;
    }

    /**
     * @param targetSubDomain the targetSubDomain to set
     */
    public void setTargetSubDomain(String targetSubDomain) {
        this.targetSubDomain = targetSubDomain;
    }

    /**
     * @return the singleIDDestName
     */
    public String getSingleIDDestName() {
        return singleIDDestName;
    }

    /**
     * @param singleIDDestName the singleIDDestName to set
     */
    public void setSingleIDDestName(String singleIDDestName) {
        this.singleIDDestName = singleIDDestName;
    }

    /**
     * @return the migrateAdminRoles
     */
    public boolean isMigrateAdminRoles() {
        return migrateAdminRoles;
    }

    /**
     * @param migrateAdminRoles the migrateAdminRoles to set
     */
    public void setMigrateAdminRoles(boolean migrateAdminRoles) {
        this.migrateAdminRoles = migrateAdminRoles;
    }

    /**
     * Property to hold the name of the file in which log details have to be dumped
     * @return the logDumpFileName
     */
    public String getLogDumpFileName() {
        return logDumpFileName;
    }

    /**
     * @param logDumpFileName the logDumpFileName to set
     */
    public void setLogDumpFileName(String logDumpFileName) {
        this.logDumpFileName = logDumpFileName;
    }

    /**
     * @return the migrateLog
     */
    public boolean isMigrateLog() {
        return migrateLog;
    }

    /**
     * @param migrateLog the migrateLog to set
     */
    public void setMigrateLog(boolean migrateLog) {
        this.migrateLog = migrateLog;
    }

	/**
	 * Sets protectIp
	 *
	 * @param protectIp New value for protectIp
	 */
	public void setProtectIp(boolean protectIp) {
		this.protectIp = protectIp;
	}

	/**
	 * Returns protectIp
	 *
	 * @return Returns protectIp.
	 */
	public boolean isProtectIp() {
		return protectIp;
	}


    public boolean isRejectUnsupportedCharRecords() {
        return rejectUnsupportedCharRecords;
    }

    public void setRejectUnsupportedCharRecords(
            boolean rejectUnsupportedCharRecords) {
        this.rejectUnsupportedCharRecords = rejectUnsupportedCharRecords;
    }

    public boolean isReplaceUnsupportedCharRecords() {
        return replaceUnsupportedCharRecords;
    }

    public void setReplaceUnsupportedCharRecords(
            boolean replaceUnsupportedCharRecords) {
        this.replaceUnsupportedCharRecords = replaceUnsupportedCharRecords;
    }
}
