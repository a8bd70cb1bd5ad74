/*
 * Collects every option of one migration run in a serializable bean whose fields start at set
 * defaults, so a client that sets only a few options gets the defaults for the rest. The setters
 * store values as given and the getters return them. Nothing here checks that paths exist, that
 * options agree, or that the mapping pairs are well formed. Because the values are copied by
 * property name, the getter and setter names are the contract: renaming one breaks that copy.
 */
package com.rsa.authmgr.admin.acemigrate61.data;

import com.rsa.common.NameValuePair;

import java.io.Serializable;

/**
 * The parameters of a 6.1 migration as an admin client sends them. The
 * property names are those of the internal MigrationParamsDTO, which they are
 * copied to; the sync-job to identity-source mapping travels as pairs of job
 * number (Integer) and identity source GUID (String).
 */
public class Migration61ParametersDTO implements Serializable
{
    /**
     * Fixed explicitly; changing it makes instances serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 6104181562405509828L;

    /**
     * The job id and every path or name string start as null, meaning unset.
     */
    private String mjobid = null;
    /**
     * The explicit false and null initialisers match Java's defaults; only the true ones change
     * behaviour, and there are nine of them.
     */
    private boolean dryRun = false;
    private boolean stopOnError = false;
    private String licenseFileName = null;
    private String dumpFileName = null;
    private String startupPfFile = null;
    private String logDumpFileName = null;
    /**
     * Defaults to true, so a client that never calls the setter gets this option on.
     */
    private boolean migrateSyncJobsToLDAP = true;
    private String attributeMapDir = null;
    private String idSourceCertFile = null;
    /**
     * Also true by default, along with detailedOutputReport, migrateSystemSettings,
     * migrateRADIUSConfig, migrateCrossRealm, protectIp, migrateAdminRoles and
     * rejectUnsupportedCharRecords.
     */
    private boolean ldapNotFoundMoveToIS = true;
    private boolean compressOutputLogs = false;
    /**
     * The detailed report is on by default, while compressOutputLogs just above starts off.
     */
    private boolean detailedOutputReport = true;
    private boolean forceOverrideOfSD = false;
    private boolean migrateSystemSettings = true;
    private boolean migrateRADIUSConfig = true;
    private boolean processDeltaRecordsOnly = false;
    private boolean migrateCrossRealm = true;
    private boolean migrateEmptyGroup = false;
    private boolean protectIp = true;
    /**
     * Off by default, as is migrateEmptyGroup above.
     */
    private boolean convertNTLMToUPN = false;
    private String outputFileDir = null;
    private String singleIDDestName = null;
    private String targetSubDomain = null;
    private boolean migrateAdminRoles = true;
    private boolean migrateLog = false;
    /**
     * Reject starts true and replace starts false; the setters accept any combination, including
     * both true.
     */
    private boolean rejectUnsupportedCharRecords = true;
    private boolean replaceUnsupportedCharRecords = false;
    /**
     * Null by default and kept by reference; an empty array and null are distinct values here.
     */
    private NameValuePair[] syncJobToISMapping = null;

    public String getMjobid()
    {
        return mjobid;
    }

    /**
     * Stores the id as given, with no format check.
     */
    public void setMjobid(String mjobid)
    {
        this.mjobid = mjobid;
    }

    /**
     * Boolean properties use is-getters, which JavaBeans introspection pairs with the set-methods
     * when copying by property name.
     */
    public boolean isDryRun()
    {
        return dryRun;
    }

    /**
     * Setting true here only records the choice; nothing in this class acts on it.
     */
    public void setDryRun(boolean dryRun)
    {
        this.dryRun = dryRun;
    }

    public boolean isStopOnError()
    {
        return stopOnError;
    }

    public void setStopOnError(boolean stopOnError)
    {
        this.stopOnError = stopOnError;
    }

    public String getLicenseFileName()
    {
        return licenseFileName;
    }

    public void setLicenseFileName(String licenseFileName)
    {
        this.licenseFileName = licenseFileName;
    }

    public String getDumpFileName()
    {
        return dumpFileName;
    }

    public void setDumpFileName(String dumpFileName)
    {
        this.dumpFileName = dumpFileName;
    }

    public String getStartupPfFile()
    {
        return startupPfFile;
    }

    public void setStartupPfFile(String startupPfFile)
    {
        this.startupPfFile = startupPfFile;
    }

    public String getLogDumpFileName()
    {
        return logDumpFileName;
    }

    /**
     * The log dump file name is stored independently of dumpFileName; neither requires the other.
     */
    public void setLogDumpFileName(String logDumpFileName)
    {
        this.logDumpFileName = logDumpFileName;
    }

    public boolean isMigrateSyncJobsToLDAP()
    {
        return migrateSyncJobsToLDAP;
    }

    public void setMigrateSyncJobsToLDAP(boolean migrateSyncJobsToLDAP)
    {
        this.migrateSyncJobsToLDAP = migrateSyncJobsToLDAP;
    }

    public String getAttributeMapDir()
    {
        return attributeMapDir;
    }

    public void setAttributeMapDir(String attributeMapDir)
    {
        this.attributeMapDir = attributeMapDir;
    }

    public String getIdSourceCertFile()
    {
        return idSourceCertFile;
    }

    /**
     * Any string is accepted; the file is not opened here.
     */
    public void setIdSourceCertFile(String idSourceCertFile)
    {
        this.idSourceCertFile = idSourceCertFile;
    }

    public boolean isLdapNotFoundMoveToIS()
    {
        return ldapNotFoundMoveToIS;
    }

    public void setLdapNotFoundMoveToIS(boolean ldapNotFoundMoveToIS)
    {
        this.ldapNotFoundMoveToIS = ldapNotFoundMoveToIS;
    }

    public boolean isCompressOutputLogs()
    {
        return compressOutputLogs;
    }

    public void setCompressOutputLogs(boolean compressOutputLogs)
    {
        this.compressOutputLogs = compressOutputLogs;
    }

    public boolean isDetailedOutputReport()
    {
        return detailedOutputReport;
    }

    public void setDetailedOutputReport(boolean detailedOutputReport)
    {
        this.detailedOutputReport = detailedOutputReport;
    }

    public boolean isForceOverrideOfSD()
    {
        return forceOverrideOfSD;
    }

    /**
     * Stored as given; a true value is not checked against any other option.
     */
    public void setForceOverrideOfSD(boolean forceOverrideOfSD)
    {
        this.forceOverrideOfSD = forceOverrideOfSD;
    }

    public boolean isMigrateSystemSettings()
    {
        return migrateSystemSettings;
    }

    public void setMigrateSystemSettings(boolean migrateSystemSettings)
    {
        this.migrateSystemSettings = migrateSystemSettings;
    }

    public boolean isMigrateRADIUSConfig()
    {
        return migrateRADIUSConfig;
    }

    public void setMigrateRADIUSConfig(boolean migrateRADIUSConfig)
    {
        this.migrateRADIUSConfig = migrateRADIUSConfig;
    }

    public boolean isProcessDeltaRecordsOnly()
    {
        return processDeltaRecordsOnly;
    }

    public void setProcessDeltaRecordsOnly(boolean processDeltaRecordsOnly)
    {
        this.processDeltaRecordsOnly = processDeltaRecordsOnly;
    }

    public boolean isMigrateCrossRealm()
    {
        return migrateCrossRealm;
    }

    public void setMigrateCrossRealm(boolean migrateCrossRealm)
    {
        this.migrateCrossRealm = migrateCrossRealm;
    }

    public boolean isMigrateEmptyGroup()
    {
        return migrateEmptyGroup;
    }

    public void setMigrateEmptyGroup(boolean migrateEmptyGroup)
    {
        this.migrateEmptyGroup = migrateEmptyGroup;
    }

    public boolean isProtectIp()
    {
        return protectIp;
    }

    public void setProtectIp(boolean protectIp)
    {
        this.protectIp = protectIp;
    }

    public boolean isConvertNTLMToUPN()
    {
        return convertNTLMToUPN;
    }

    public void setConvertNTLMToUPN(boolean convertNTLMToUPN)
    {
        this.convertNTLMToUPN = convertNTLMToUPN;
    }

    public String getOutputFileDir()
    {
        return outputFileDir;
    }

    public void setOutputFileDir(String outputFileDir)
    {
        // The directory is not created or checked here.
        this.outputFileDir = outputFileDir;
    }

    public String getSingleIDDestName()
    {
        return singleIDDestName;
    }

    public void setSingleIDDestName(String singleIDDestName)
    {
        this.singleIDDestName = singleIDDestName;
    }

    public String getTargetSubDomain()
    {
        return targetSubDomain;
    }

    public void setTargetSubDomain(String targetSubDomain)
    {
        this.targetSubDomain = targetSubDomain;
    }

    public boolean isMigrateAdminRoles()
    {
        return migrateAdminRoles;
    }

    public void setMigrateAdminRoles(boolean migrateAdminRoles)
    {
        this.migrateAdminRoles = migrateAdminRoles;
    }

    public boolean isMigrateLog()
    {
        return migrateLog;
    }

    /**
     * migrateLog defaults to false, unlike migrateAdminRoles above.
     */
    public void setMigrateLog(boolean migrateLog)
    {
        this.migrateLog = migrateLog;
    }

    public boolean isRejectUnsupportedCharRecords()
    {
        return rejectUnsupportedCharRecords;
    }

    public void setRejectUnsupportedCharRecords(boolean rejectUnsupportedCharRecords)
    {
        this.rejectUnsupportedCharRecords = rejectUnsupportedCharRecords;
    }

    public boolean isReplaceUnsupportedCharRecords()
    {
        return replaceUnsupportedCharRecords;
    }

    /**
     * Does not clear rejectUnsupportedCharRecords, so both flags may end up true.
     */
    public void setReplaceUnsupportedCharRecords(boolean replaceUnsupportedCharRecords)
    {
        this.replaceUnsupportedCharRecords = replaceUnsupportedCharRecords;
    }

    /**
     * Returns the stored array, not a copy, so a caller can change its pairs in place.
     */
    public NameValuePair[] getSyncJobToISMapping()
    {
        return syncJobToISMapping;
    }

    /**
     * Stores the caller's array itself, so later changes by the caller show through
     * getSyncJobToISMapping.
     */
    public void setSyncJobToISMapping(NameValuePair[] syncJobToISMapping)
    {
        this.syncJobToISMapping = syncJobToISMapping;
    }
}
