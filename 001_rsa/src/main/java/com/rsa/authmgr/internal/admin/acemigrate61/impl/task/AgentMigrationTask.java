/*
 * Migrates legacy agent records into the agent administration service and links each agent to a
 * RADIUS client with the same IP address. execute starts the task, limits the deserializer to
 * table id 12, opens it, and loads RADIUS clients if RADIUS is configured. isApplicable then pulls
 * up to a given number of records and passes each to processRecord. processRecord skips records
 * with unsupported characters, builds an Agent, creates it unless one already exists at that IP or
 * the run is a dry run, reports the outcome, and then tries the RADIUS link. The linking flag and
 * the IP-keyed client map are set once in execute and read again for every record.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Agent2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ServerInfo;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.common.LocalizableSystemException;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AgentMigrationTask extends AbstractMigrationTask {
    private AgentAdministration agentAdministration = null;
    private IdentitySourceAdministration identitySourceAdministration = null;
    private SecurityDomainAdministration securityDomainAdministration = null;
    /**
     * Used by processRecord to detect an existing agent at the new agent's IP, and by
     * linkAgentToRadiusClient to fetch the stored agent, so it must be injected before any record
     * is processed.
     */
    private AgentLocator agentLocator = null;
    private RadiusClientAdministration radiusClientAdministration;
    private RadiusServerAdministration radiusServerAdministration;
    /**
     * True only after loadRadiusClients finds at least one RADIUS client. isRadiusConfigured
     * clears it when the configuration check fails. When false, linkAgentToRadiusClient does
     * nothing.
     */
    private boolean doRadiusClientAgentLinking;
    /**
     * Stays null until indexRadiusClients runs, which happens only when the client list is
     * non-empty.
     */
    private HashMap<String, RadiusClientDTO> radiusClientsByIp;
    /**
     * Localized message keys, filled by index in the static block. Index 9 reports a bad job id,
     * indexes 0 to 4 report per-agent outcomes, 5, 6 and 8 go to the trace log, and 7 is the
     * prefix for the IP comparison in buildAgent.
     */
    private static String[] messages;
    /**
     * buildAgent compares the source client type against these same values written as literals (7
     * in the switch, 8 in the IP-protection test).
     */
    private static final int legacyClientType = 7;
    private static final int ipProtectedClientType = 8;
    private static TraceLog traceLog = TraceLog.getTraceLogger(AgentMigrationTask.class);
    private static final String taskNameKey;

    // Decodes the obfuscated message keys
    static {
        // Each key is built once when the class loads, so every instance shares the same messages
        // array and task name key.
        final String[] strings = new String[10];
        taskNameKey = decodeString(xorToChars(""));
        strings[0] = decodeString(xorToChars(""));
        strings[1] = decodeString(xorToChars(""));
        strings[2] = decodeString(xorToChars(""));
        strings[3] = decodeString(xorToChars(""));
        strings[4] = decodeString(xorToChars(""));
        strings[5] = decodeString(xorToChars(""));
        strings[6] = decodeString(xorToChars(""));
        strings[7] = decodeString(xorToChars(""));
        strings[8] = decodeString(xorToChars(""));
        strings[9] = decodeString(xorToChars(""));
        messages = strings;
    }

    @Override
    public boolean isApplicable(final int limit) throws AceMigrationException {
        // Counts records taken in this call. When it reaches limit, the method returns with
        // process still true.
        int index = 0;
        boolean process = true;
        AceMigrationException ame = null;
        if (AgentMigrationTask.traceLog.isEnabled(Level.VERBOSE)) {
            AgentMigrationTask.traceLog.traceEnter();
        }
        // A limit of zero or less skips the loop and returns true without reading anything.
        while (index < limit) {
            ame = null;
            // A null record means the deserializer has no more records, which ends the batch with
            // false.
            final Agent2 record = (Agent2) this.getDeserializer().getNextRecord();
            if (record != null) {
                try {
                    // The result is discarded. The call only checks that the job id can be formed,
                    // and failure stops the whole batch before the record is processed.
                    this.getJobIdString();
                } catch (GUID.UnknownGUIDTypeException e1) {
                    process = false;
                    this.getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, AgentMigrationTask.messages[9], new Object[] { this.getMigrationContext().getMigationParams().getMjobid() });
                    break;
                }
                try {
                    // processRecord throws only when stop-on-error is set, so in most runs ame
                    // stays null. It is cleared again at the start of each iteration.
                    this.processRecord(record);
                } catch (AceMigrationException ace) {
                    ame = ace;
                }
                // The record counts toward the limit even if processing failed.
                ++index;
                // A failed record only stops the batch when stop-on-error is set
                if (ame != null) {
                    if (this.getMigrationContext().getMigationParams().isStopOnError()) {
                        this.getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, AgentMigrationTask.messages[9], new Object[] { this.getMigrationContext().getMigationParams().getMjobid() });
                        throw ame;
                    }
                }
            } else {
                // Out of records: returning false tells the caller that this batch did not fill
                // its limit.
                process = false;
                break;
            }
        }
        if (AgentMigrationTask.traceLog.isEnabled(Level.VERBOSE)) {
            AgentMigrationTask.traceLog.traceExit();
        }
        // Returns true only when exactly limit records were read without a job id problem. Returns
        // false when records ran out or the job id was invalid.
        return process;
    }

    public String getTaskNameKey() {
        return AgentMigrationTask.taskNameKey;
    }

    public boolean isTaskRequired() {
        // The task takes part only in the data migration phase.
        return this.getPhase() == Phase.DATA_MIGRATION;
    }

    public void execute() {
        if (AgentMigrationTask.traceLog.isEnabled(Level.VERBOSE)) {
            AgentMigrationTask.traceLog.traceEnter();
        }
        this.getMigrationOutputAdmin().startTask(this);
        // The filter is set before open so the deserializer yields only table 12 records, which
        // isApplicable then casts to Agent2.
        final Set<Integer> tableFilter = new HashSet<Integer>();
        tableFilter.add(12);
        this.getDeserializer().setTableFilter(tableFilter);
        this.getDeserializer().open();
        // RADIUS clients are loaded after the deserializer is opened but before any record is
        // processed, so linking state is fixed for the whole run.
        this.setUpRadiusClients();
        if (AgentMigrationTask.traceLog.isEnabled(Level.VERBOSE)) {
            AgentMigrationTask.traceLog.traceExit();
        }
    }

    private void setUpRadiusClients() {
        if (this.isRadiusConfigured()) {
            this.loadRadiusClients();
        }
    }

    private void loadRadiusClients() {
        try {
            // Clients are read from the system security domain recorded in the pre-migration
            // context.
            final List<RadiusClientDTO> radiusClients = this.radiusClientAdministration.getRadiusClients(this.getMigrationContext().getPreMigrationContext().getSystemSecurityDomainGUID());
            // An empty list leaves linking off and radiusClientsByIp null.
            if (!radiusClients.isEmpty()) {
                this.doRadiusClientAgentLinking = true;
                this.indexRadiusClients(radiusClients);
            }
        } catch (Exception e) {
            // Any failure is only traced. Linking stays at its previous value and migration
            // continues without RADIUS clients.
            AgentMigrationTask.traceLog.log(Level.ERROR, AgentMigrationTask.messages[6] + this.getMigrationContext().getPreMigrationContext().getSystemSecurityDomainGUID());
            AgentMigrationTask.traceLog.log(Level.ERROR, AgentMigrationTask.messages[5] + e, e);
        }
    }

    private boolean isRadiusConfigured() {
        // If the lookup fails, the catch turns the result into false and switches linking off.
        boolean configured = true;
        try {
            configured = this.radiusServerAdministration.isRadiusConfigured(this.getMigrationContext().getPreMigrationContext().getSystemSecurityDomainGUID());
        } catch (Exception e) {
            configured = false;
            this.doRadiusClientAgentLinking = false;
        }
        return configured;
    }

    private void indexRadiusClients(final List<RadiusClientDTO> radiusClients) {
        // Sized to the list so the map does not resize while filling.
        this.radiusClientsByIp = new HashMap<String, RadiusClientDTO>(radiusClients.size());
        for (final RadiusClientDTO dto : radiusClients) {
            // Clients sharing an IP overwrite each other, so the last one in list order is the one
            // used for linking.
            this.radiusClientsByIp.put(dto.getIpaddress(), dto);
        }
    }

    public void setAgentLocator(final AgentLocator agentLocator) {
        this.agentLocator = agentLocator;
    }

    public AgentLocator getAgentLocator() {
        return this.agentLocator;
    }

    public void setAgentAdministration(final AgentAdministration agentAdministration) {
        this.agentAdministration = agentAdministration;
    }

    public AgentAdministration getAgentAdministration() {
        return this.agentAdministration;
    }

    public void setIdentitySourceAdministration(final IdentitySourceAdministration identitySourceAdministration) {
        this.identitySourceAdministration = identitySourceAdministration;
    }

    public IdentitySourceAdministration getIdentitySourceAdministration() {
        return this.identitySourceAdministration;
    }

    public void setSecurityDomainAdministration(final SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public SecurityDomainAdministration getSecurityDomainAdministration() {
        return this.securityDomainAdministration;
    }

    /**
     * Converts a source Agent2 record into an Agent ready for agentAdministration.add. It maps the
     * client type, the IP protection, the host, the node secret and the trusted realm settings,
     * and stamps the current principal as last updater.
     */
    private Agent buildAgent(final TypedRecord record) throws AceMigrationException {
        if (AgentMigrationTask.traceLog.isEnabled(Level.VERBOSE)) {
            AgentMigrationTask.traceLog.traceEnter();
        }
        final Agent2 agentRecord = (Agent2) record;
        final Agent agent = new Agent();
        agent.setAgentProtocolServerList(null);
        // Source client type 7 becomes 3. Every other source type, including 8, becomes 1.
        switch (agentRecord.getClientType()) {
            case 7: {
                agent.setClientType(3);
                break;
            }
            default: {
                agent.setClientType(1);
                break;
            }
        }
        // IP protection is turned off only for source type 8 when the protectIp parameter is
        // false. For example, type 8 with protectIp true stays protected, and type 7 is protected
        // whatever the parameter says.
        if (agentRecord.getClientType() == 8 && !this.getMigrationContext().getMigationParams().isProtectIp()) {
            agent.setIpProtected(false);
        } else {
            agent.setIpProtected(true);
        }
        agent.setDomainSecret(null);
        agent.setEnabled(agentRecord.isEnabled());
        final Host host = new Host();
        final ServerInfo hostCacheEntry = agentRecord.getHost();
        host.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
        host.setLastUpdatedOn(agentRecord.getLastUpdatedOn());
        host.setName(hostCacheEntry.getName());
        host.setNotes(hostCacheEntry.getNotes());
        // The primary IP is cleared when it is missing, or when it matches, ignoring case,
        // messages[7] followed by the agent number. Otherwise it is copied as is.
        if (hostCacheEntry.getPrimaryIpAddress() == null || (hostCacheEntry.getPrimaryIpAddress() != null && hostCacheEntry.getPrimaryIpAddress().compareToIgnoreCase(AgentMigrationTask.messages[7] + agentRecord.getAgentNum()) == 0)) {
            host.setPrimaryIpAddress(null);
        } else {
            host.setPrimaryIpAddress(hostCacheEntry.getPrimaryIpAddress());
        }
        host.setPrimaryServer(host.isPrimaryServer());
        agent.setHost(host);
        agent.setLastUpdatedAutoReg(null);
        agent.setLastServerListDownloadTimeStamp(null);
        agent.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
        agent.setLastUpdatedOn(agentRecord.getLastUpdatedOn());
        agent.setManualApsListAssociation(false);
        agent.setSentNodeSecret(agentRecord.isSentNodeSecret());
        // The node secret is carried over only when the source says it was sent. Otherwise it is
        // null, so the two flags stay consistent.
        if (!agentRecord.isSentNodeSecret()) {
            agent.setNodeSecret(null);
        } else {
            agent.setNodeSecret(agentRecord.getNodeSecret());
        }
        // Notes are replaced by the formatted current date rather than copied from the source
        // record.
        agent.setNotes(MigrationHelper.formatCurrentDate(this.migrationContext));
        agent.setOfflineAuthDataRefreshRequired(agentRecord.isOfflineAuthDataRefreshRequired());
        agent.setPepper(agentRecord.getPepper());
        agent.setRestricted(agentRecord.isRestricted());
        // When no domain is resolved for the site number, the agent keeps whatever default the
        // Agent class holds.
        final GUID securityDomainId = this.resolveSecurityDomainId(agentRecord.getSiteNum());
        if (securityDomainId != null) {
            agent.setSecurityDomainId(securityDomainId);
        }
        agent.setTrustedRealmAuthEnabled(agentRecord.isRemoteUserSearchEnabled());
        // Remote user search in the source turns on trusted realm auth for all trusted users.
        // Without it, trusted user auth is null.
        if (agentRecord.isRemoteUserSearchEnabled()) {
            agent.setTrustedUserAuth(TrustedUserAuthentication.ALL_TRUSTED_USERS);
        } else {
            agent.setTrustedUserAuth(null);
        }
        if (AgentMigrationTask.traceLog.isEnabled(Level.VERBOSE)) {
            AgentMigrationTask.traceLog.traceExit();
        }
        return agent;
    }

    @Override
    protected void processRecord(final TypedRecord record) throws AceMigrationException {
        if (AgentMigrationTask.traceLog.isEnabled(Level.VERBOSE)) {
            AgentMigrationTask.traceLog.traceEnter();
        }
        final Agent2 agentRecord = (Agent2) record;
        String hostName = null;
        String primaryIpaddress = null;
        // hostName and primaryIpaddress stay null when the record has no host, and the character
        // check receives those nulls.
        if (agentRecord.getHost() != null) {
            hostName = agentRecord.getHost().getName();
            primaryIpaddress = agentRecord.getHost().getPrimaryIpAddress();
        }
        // A true result means unsupported characters were already reported, so the record is
        // skipped entirely, including RADIUS linking.
        if (SpecialCharacters.reportUnsupportedCharacters(this.migrationContext, this.getMigrationOutputAdmin(), this, MigrationEntity.AGENT, agentRecord, hostName, primaryIpaddress)) {
            return;
        }
        // The built agent's primary IP, which may have been cleared by buildAgent, is the key for
        // both the existence lookup and later linking.
        final Agent agent = this.buildAgent(record);
        try {
            try {
                // An agent already registered under this address is left unchanged
                this.agentLocator.lookupByIP(agent.getHost().getPrimaryIpAddress());
                // The lookup throws DataNotFoundException when no agent has this IP, which moves
                // control to the create branch below.
                this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT, MigrationAction.UNCHANGED, true, false, agentRecord.getAgentNum(), null, agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress(), null);
                this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.AGENT, MessageSeverity.INFO, AgentMigrationTask.messages[2], agentRecord.getAgentNum(), agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress());
                this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.AGENT, MigrationAction.CREATE);
            } catch (DataNotFoundException dnf) {
                // In a dry run nothing is added, and the record is reported as unchanged with
                // message 0.
                if (!this.getMigrationContext().getMigationParams().isDryRun()) {
                    try {
                        // add returns the new agent's GUID. It is stored against the source agent
                        // number and reported as a created agent.
                        final GUID agentGuid = this.agentAdministration.add(agent);
                        this.recordGenericMap(MigrationEntity.AGENT, AgentMigrationTask.messages[1], MigrationAction.CREATE, agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress(), agentGuid, agentRecord.getAgentNum());
                        this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT, MigrationAction.CREATE, true, false, agentRecord.getAgentNum(), MigrationHelper.guidToString(agentGuid), agent.getHost().getName(), agent.getHost().getPrimaryIpAddress(), null);
                    } catch (DuplicateDataException de) {
                        this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT, MigrationAction.UNCHANGED, false, false, agentRecord.getAgentNum(), null, agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress(), null);
                        this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.AGENT, MessageSeverity.INFO, AgentMigrationTask.messages[2], agentRecord.getAgentNum(), agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress());
                        this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.AGENT, MigrationAction.CREATE);
                    }
                } else {
                    this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT, MigrationAction.UNCHANGED, false, false, agentRecord.getAgentNum(), null, agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress(), null);
                    this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.AGENT, MessageSeverity.INFO, AgentMigrationTask.messages[0], agentRecord.getAgentNum(), agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress());
                    this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.AGENT, MigrationAction.UNCHANGED);
                }
            }
        } catch (Exception e2) {
            String msg;
            // Localizable exceptions supply a localized message. Other exceptions fall back to
            // getMessage, which may be null.
            if (e2 instanceof LocalizableException || e2 instanceof LocalizableSystemException) {
                msg = e2.getLocalizedMessage();
            } else {
                msg = e2.getMessage();
            }
            if (AgentMigrationTask.traceLog.isEnabled(Level.ERROR)) {
                AgentMigrationTask.traceLog.log(Level.ERROR, msg);
            }
            this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT, MigrationAction.UNCHANGED, false, false, agentRecord.getAgentNum(), null, agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress(), null);
            this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.AGENT, MessageSeverity.ERROR, AgentMigrationTask.messages[4], agentRecord.getAgentNum(), agentRecord.getHost().getName(), agentRecord.getHost().getPrimaryIpAddress());
            this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.AGENT, MigrationAction.UNCHANGED);
            // Only with stop-on-error does the failure propagate. The wrapping exception skips the
            // RADIUS link below and makes isApplicable rethrow.
            if (this.getMigrationContext().getMigationParams().isStopOnError()) {
                throw new AceMigrationSystemException(msg, AgentMigrationTask.messages[3], e2, new Object[] { e2.toString() });
            }
        }
        // Linking is attempted after every outcome that did not throw: created, already present,
        // duplicate, dry run, or a failure that was logged.
        this.linkAgentToRadiusClient(agent);
        if (AgentMigrationTask.traceLog.isEnabled(Level.VERBOSE)) {
            AgentMigrationTask.traceLog.traceExit();
        }
    }

    private void linkAgentToRadiusClient(final Agent agent) {
        // Does nothing unless RADIUS clients were loaded at the start of execute.
        if (this.doRadiusClientAgentLinking) {
            Agent lookedUpAgent = null;
            RadiusClientDTO dto = null;
            try {
                // The agent is looked up again by IP so the stored agent, not the built one, is
                // linked. In a dry run a new agent does not exist yet, so the lookup throws and
                // the failure is only traced.
                lookedUpAgent = this.agentLocator.lookupByIP(agent.getHost().getPrimaryIpAddress());
                // The client is matched on the stored agent's primary IP. When no client has that
                // IP, nothing is linked and no error is raised.
                dto = this.radiusClientsByIp.get(lookedUpAgent.getHost().getPrimaryIpAddress());
                if (dto != null) {
                    this.radiusClientAdministration.linkAgentToRadiusClient(dto.getGuid(), lookedUpAgent);
                }
            } catch (Exception e) {
                // Every linking failure is traced and swallowed, so it never stops the migration
                // or changes the reported outcome.
                AgentMigrationTask.traceLog.log(Level.ERROR, AgentMigrationTask.messages[8] + e.getMessage(), e);
            }
        }
    }

    public boolean isDoRadiusClientAgentLinking() {
        return this.doRadiusClientAgentLinking;
    }

    public void setDoRadiusClientAgentLinking(final boolean doRadiusClientAgentLinking) {
        this.doRadiusClientAgentLinking = doRadiusClientAgentLinking;
    }

    public RadiusClientAdministration getRadiusClientAdmin() {
        return this.radiusClientAdministration;
    }

    public void setRadiusClientAdmin(final RadiusClientAdministration radiusClientAdministration) {
        this.radiusClientAdministration = radiusClientAdministration;
    }

    public RadiusServerAdministration getRadiusServerAdmin() {
        return this.radiusServerAdministration;
    }

    public void setRadiusServerAdmin(final RadiusServerAdministration radiusServerAdministration) {
        this.radiusServerAdministration = radiusServerAdministration;
    }

    /**
     * Flips bit value 0x4 of the first character, but only when the input has exactly one
     * character. Longer inputs come back unchanged.
     */
    private static char[] xorToChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            final int n = 0;
            chars[n] ^= 0x4;
        }
        return chars;
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(final char[] chars) {
        // m holds the array length. The loop reassigns length from it after each step, so the
        // bound stays equal to chars.length.
        int m = 1;
        for (int i = 0, length = chars.length; i < length; ++i, length = m) {
            final int n = i;
            final char c = chars[n];
            int n2 = 0;
            // The key value depends only on the position modulo 5, so positions 0, 5 and 10 all
            // use the same value.
            switch (i % 5) {
                case 0: {
                    n2 = 46;
                    break;
                }
                case 1: {
                    n2 = 3;
                    break;
                }
                case 2: {
                    n2 = 53;
                    break;
                }
                case 3: {
                    n2 = 65;
                    break;
                }
                default: {
                    n2 = 4;
                    break;
                }
            }
            // XOR is its own inverse, so applying the same key sequence twice restores the input.
            chars[n] = (char)(c ^ n2);
            m = length;
        }
        // Interning makes equal keys share one String instance.
        return new String(chars).intern();
    }
}
