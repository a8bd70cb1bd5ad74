/*
 * Migration task that creates cross-realm trusts in the target system from trust-relationship
 * records. It runs only in the data-migration phase when cross-realm migration is enabled. execute
 * registers the task, limits the deserializer to table 47 and opens it, and isApplicable then
 * reads records from that deserializer and passes each to processRecord. A realm with no staged
 * mapping gets a newly built Trust, which is added unless this is a dry run, and its new id is
 * recorded in the staged generic map. A realm that already has a mapping is reported as unchanged,
 * with the trust looked up through that mapping. Lookups and failures share handleError, which
 * throws only under stop-on-error.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TrustRelationship;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.admin.dal.TrustInstance;
import com.rsa.ims.admin.impl.TrustSecurityBlock;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class MigrationTaskHost extends AbstractMigrationTask
{
    /**
     * Task name key built at class load and returned by getTaskNameKey.
     */
    private static final String taskNameKey = decodeString(xorToChars(""));

    /**
     * Injected through setters and null until set, and used to add trusts and to look them up.
     */
    private TrustAdministration trustAdministration = null;

    private SecurityDomainAdministration securityDomainAdministration = null;

    /**
     * Only stored and returned through its accessor pair.
     */
    private TopologyHelper topologyHelper = null;

    private TraceLog traceLog = TraceLog.getTraceLogger(MigrationTaskHost.class);

    /**
     * Resource keys and fallback texts: 0 and 1 are the description and name used when no trust is
     * found, 2 is the unchanged message, 3 goes to recordGenericMap, and 4, 5 and 6 report add,
     * security-domain and lookup failures.
     */
    private static String[] strings = new String[] {
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")) };

    @Override
    public boolean isApplicable(int nNumRecords) throws AceMigrationException
    {
        boolean bStatus = true;

        // Up to nNumRecords records are read and processed, stopping early at the first null, so a
        // count of 3 with only 2 records processes both and returns false.
        for (int i = 0; i < nNumRecords; i++)
        {
            TrustRelationship trustRelationship = (TrustRelationship) getDeserializer().getNextRecord();

            if (trustRelationship == null)
            {
                bStatus = false;
                break;
            }

            processRecord(trustRelationship);
        }

        return bStatus;
    }

    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException
    {
        TrustRelationship trustRelationship = (TrustRelationship) record;

        // Only create the trust when the realm has not been migrated yet.
        if (!realmExists(trustRelationship.getRealmNum()))
        {
            Trust trust = buildTrust(trustRelationship);

            try
            {
                // In a dry run newTrustId stays null, so nothing is added or mapped, and the
                // logged native id is built from a null GUID.
                GUID newTrustId = null;
                if (!getMigrationContext().getMigationParams().isDryRun())
                {
                    newTrustId = getTrustAdministration().add(trust);
                    // This mapping from realm number to new trust id is what realmExists and
                    // lookupTrust read later, so a repeated realm number is reported unchanged
                    // instead of being added twice.
                    recordGenericMap(
                        MigrationEntity.REALM,
                        strings[3],
                        MigrationAction.CREATE,
                        trustRelationship.getMasterName(),
                        trustRelationship.getMasterAddr(),
                        newTrustId,
                        trustRelationship.getRealmNum());
                }

                // The creation is logged as a success in both dry and real runs.
                getMigrationOutputAdmin().logEntityAction(
                    this,
                    MigrationEntity.REALM,
                    MigrationAction.CREATE,
                    true,
                    false,
                    trustRelationship.getRealmNum(),
                    MigrationHelper.guidToString(newTrustId),
                    trustRelationship.getMasterName(),
                    trustRelationship.getMasterAddr(),
                    null);
            }
            catch (LocalizableException exp)
            {
                // A failed add is reported with the trust name, and processing continues unless
                // stop-on-error is set.
                handleError(exp, strings[4], trust.getName());
            }
        }
        else
        {
            // An already mapped realm is reported with INFO severity and no native id.
            reportRealmOutcome(
                this,
                MigrationAction.UNCHANGED,
                MigrationEntity.REALM,
                trustRelationship,
                null,
                MessageSeverity.INFO,
                strings[2]);
        }
    }

    /**
     * Logs the error and rethrows it when the migration stops on errors.
     */
    private void handleError(Throwable exp, String key, Object... params) throws AceMigrationException
    {
        // Formats the keyed resource pattern with params, logs it at ERROR level, and throws only
        // under stop-on-error, keeping the cause.
        String message = MessageFormat.format(resourceBundle.getString(key), params);
        if (traceLog.isEnabled(Level.ERROR))
        {
            traceLog.log(Level.ERROR, message);
        }
        if (getMigrationContext().getMigationParams().isStopOnError())
        {
            throw new AceMigrationException(message, key, exp, params);
        }
    }

    /**
     * Reports the outcome for a realm record to the migration output.
     */
    private void reportRealmOutcome(MigrationTask migrationTask, MigrationAction action,
            MigrationEntity migrationEntity, TypedRecord record, String nativeId, MessageSeverity severity, String key)
            throws AceMigrationException
    {
        TrustRelationship trustRelationship = (TrustRelationship) record;
        // The lookup returns null when there is no mapping or when it failed without
        // stop-on-error, and the name and description then fall back to the fixed texts.
        Trust trust = lookupTrust(trustRelationship.getRealmNum());
        String name = trust == null ? strings[1] : trust.getName();
        String desc = trust == null ? strings[0] : trust.getPrimaryName();
        // The success flag is true only for INFO severity.
        getMigrationOutputAdmin().logEntityAction(migrationTask, migrationEntity, action,
            severity == MessageSeverity.INFO, false, trustRelationship.getRealmNum(), nativeId, name, desc, null);
        getMigrationOutputAdmin().logEntityMessage(migrationTask, migrationEntity, severity, key, name, desc);
        getMigrationOutputAdmin().logEntity(migrationTask, migrationEntity, action);
    }

    /**
     * @param nRealmNum
     * @throws AceMigrationException
     */
    private Trust lookupTrust(int nRealmNum) throws AceMigrationException
    {
        Trust trust = null;

        try
        {
            // This is a two-step lookup: the staged map gives the target id, which
            // TrustAdministration then resolves to a Trust, and a missing mapping leaves the
            // result null.
            AMMigrationGenericMap trustMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                MigrationEntity.REALM.getXMLTag(), nRealmNum);
            if (trustMap != null)
            {
                trust = getTrustAdministration().lookup(trustMap.getAmId());
            }
        }
        catch (LocalizableException exp)
        {
            handleError(exp, strings[6], nRealmNum);
        }

        return trust;
    }

    private Trust buildTrust(TrustRelationship trustRelationship) throws AceMigrationException
    {
        // New trusts are enabled, allow outbound traffic, use type 2, take the master name as
        // their name, external name and primary name, and carry the current date in their notes.
        Trust trust = new Trust();
        trust.setAllowOutboundCD(true);
        trust.setEnabled(true);
        trust.setType(2);
        trust.setExternalRealmName(trustRelationship.getMasterName());
        trust.setName(trustRelationship.getMasterName());
        trust.setPrimaryName(trustRelationship.getMasterName());
        trust.setNotes(MigrationHelper.formatCurrentDate(getMigrationContext()));

        // Set the security Block
        if (trustRelationship.getRealmSecBlk() != null && trustRelationship.getRealmSecBlk().getRealmSecret() != null)
        {
            TrustSecurityBlock trustSecurityBlock = new TrustSecurityBlock();
            trustSecurityBlock.setRealmSecret(trustRelationship.getRealmSecBlk().getRealmSecret());
            trust.setSecBlock(trustSecurityBlock);
        }

        // Instances are added in the order primary, master, slave, from-master and from-slave with
        // the codes 1, 3, 4, 5 and 6, and only the primary, from-master and from-slave entries
        // pass through resolveHost.
        Vector instances = new Vector();
        HostEntry hostEntry = resolveHost(trustRelationship.getPrimaryName(), trustRelationship.getPrimaryAddr());
        MigrationHelper.addTrustInstance(hostEntry.getHostName(), hostEntry.getIpAddress(), 1,
            instances);
        MigrationHelper.addTrustInstance(trustRelationship.getMasterName(), trustRelationship.getMasterAddr(),
            3, instances);
        MigrationHelper.addTrustInstance(trustRelationship.getSlaveName(), trustRelationship.getSlaveAddr(),
            4, instances);
        hostEntry = resolveHost(trustRelationship.getFromMasterName(), trustRelationship.getFromMasterAddr());
        MigrationHelper.addTrustInstance(hostEntry.getHostName(), hostEntry.getIpAddress(),
            5, instances);
        hostEntry = resolveHost(trustRelationship.getFromSlaveName(), trustRelationship.getFromSlaveAdr());
        MigrationHelper.addTrustInstance(hostEntry.getHostName(), hostEntry.getIpAddress(),
            6, instances);

        // Save the trust instance list
        trust.setTrustInstances((TrustInstance[]) instances.toArray(new TrustInstance[instances.size()]));

        // no deployment certificate
        trust.setDeploymentCert(null);

        // The security domain is the root of the context's domain GUID and may be null when that
        // lookup failed without stop-on-error.
        trust.setRemotePrincipalSDGuid(MigrationHelper.getSecurityDomainGuid(getMigrationContext()));
        trust.setSecurityDomain(resolveSecurityDomainId());

        return trust;
    }

    private HostEntry resolveHost(String name, String address)
    {
        HostEntry hostEntry = new HostEntry(this, name, address);

        // Substitution is considered only when both the name and the address are non-blank,
        // otherwise the given values are kept.
        if (name != null && name.trim().length() > 0 && address != null && address.trim().length() > 0)
        {
            String localHostName = getMigrationContext().getPreMigrationContext().getLocalHostName();
            String localHostIp = getMigrationContext().getPreMigrationContext().getLocalHostIpAddress();

            // Replace a host that differs from the local host with the local host.
            if (localHostName != null && localHostName.trim().compareToIgnoreCase(name) != 0 && localHostIp != null
                    && localHostIp.trim().compareToIgnoreCase(address) != 0)
            {
                hostEntry.setHostName(localHostName);
                hostEntry.setIpAddress(localHostIp);
            }
        }

        return hostEntry;
    }

    private GUID resolveSecurityDomainId() throws AceMigrationException
    {
        GUID sdId = null;

        try
        {
            sdId = getSecurityDomainAdministration().getSecurityDomainRootId(
                MigrationHelper.getSecurityDomainGuid(getMigrationContext()));
        }
        catch (LocalizableException exp)
        {
            // A failure here is logged with no message arguments, and null is returned unless
            // stop-on-error throws.
            handleError(exp, strings[5]);
        }

        return sdId;
    }

    private boolean realmExists(int nRealmNum) throws AceMigrationException
    {
        boolean bSdExists = false;

        // Existence is decided only by a staged mapping for this realm number in the current realm
        // id, and whether that trust is still present in the target system is not checked.
        AMMigrationGenericMap trustMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
            MigrationEntity.REALM.getXMLTag(), nRealmNum);
        if (trustMap != null)
        {
            bSdExists = true;
        }

        return bSdExists;
    }

    @Override
    public String getTaskNameKey()
    {
        return taskNameKey;
    }

    @Override
    public boolean isTaskRequired()
    {
        boolean runTask = false;

        // The task is required only when both the data-migration phase and the cross-realm flag
        // hold.
        if (getPhase() == Phase.DATA_MIGRATION && getMigrationContext().getMigationParams().isMigrateCrossRealm())
        {
            runTask = true;
        }

        return runTask;
    }

    @Override
    public void execute()
    {
        // No records are read here, they are consumed later by isApplicable from the deserializer
        // opened below.
        getMigrationOutputAdmin().startTask(this);

        // Set up the table filter
        Set tableFilter = new HashSet();
        // The autoboxed value 47 restricts the deserializer to records from that table only.
        tableFilter.add(47);
        getDeserializer().setTableFilter(tableFilter);

        getDeserializer().open();
    }

    /**
     * @return the trustAdministration
     */
    public TrustAdministration getTrustAdministration()
    {
        return trustAdministration;
    }

    /**
     * @param trustAdministration the trustAdministration to set
     */
    public void setTrustAdministration(TrustAdministration trustAdministration)
    {
        this.trustAdministration = trustAdministration;
    }

    /**
     * @return the securityDomainAdministration
     */
    public SecurityDomainAdministration getSecurityDomainAdministration()
    {
        return securityDomainAdministration;
    }

    /**
     * @param securityDomainAdministration the securityDomainAdministration to set
     */
    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration)
    {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    /**
     * @return the topologyHelper
     */
    public TopologyHelper getTopologyHelper()
    {
        return topologyHelper;
    }

    /**
     * @param topologyHelper the topologyHelper to set
     */
    public void setTopologyHelper(TopologyHelper topologyHelper)
    {
        this.topologyHelper = topologyHelper;
    }

    private static char[] xorToChars(final String input)
    {
        // Only a one-character input has its character XORed, and longer inputs are returned
        // unchanged.
        char[] result = input.toCharArray();
        if (result.length == 1)
        {
            result[0] ^= 0xE;
        }

        return result;
    }

    // Decodes the characters in place with a rotating five-value XOR key.
    private static String decodeString(char[] xorString)
    {
        final int mask0 = 0x76;
        final int mask1 = 0x79;
        final int mask2 = 0x12;
        final int mask3 = 0x73;
        final int mask4 = 0xE;

        int cnt = xorString.length;
        // Position i uses the mask chosen by i % 5, so positions 0, 5 and 10 all use mask0.
        for (int i = 0; i < cnt; i++)
        {
            switch (i % 5)
            {
            case 1:
                xorString[i] ^= mask1;
                break;
            case 2:
                xorString[i] ^= mask2;
                break;
            case 3:
                xorString[i] ^= mask3;
                break;
            case 4:
                xorString[i] ^= mask4;
                break;
            case 0:
            default:
                xorString[i] ^= mask0;
                break;
            }
        }

        // Interning makes equal results share one String instance.
        return new String(xorString).intern();
    }
}
