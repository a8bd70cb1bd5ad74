/*
 * Migrates ACE client alternate IP address records onto agents that already have a staged mapping
 * in the admin store. execute restricts the deserializer to a single table, opens it and starts
 * the task on the output admin. isApplicable then pulls records in batches and hands each one to
 * processRecord. processRecord resolves the staged mapping from the ACE client number to an agent
 * GUID and loads that agent through the locator. It then validates the address and, unless this is
 * a dry run, adds it to the agent's alternate set and saves the agent through the administration
 * service; every outcome is reported to the output admin, and the stop-on-error parameter decides
 * whether a failure aborts the batch or is only logged.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceClient;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.common.LocalizableSystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * Brings all agent alternate IP addresses in the ACE database to the RSA Admin DB.
 */
public final class AgentAlternatesTask extends AbstractMigrationTask {

    /**
     * The locator and administration services are injected through setters and stay null until
     * set; processRecord uses them only when a staging mapping exists.
     */
    private AgentLocator agentLocator = null;
    private AgentAdministration agentAdministration = null;
    /**
     * Resource key returned by getTaskNameKey, built once at class load by passing the literal
     * through xorToChars and then decodeString.
     */
    private static final String taskNameKey = decodeString(xorToChars(""));

    /**
     * Message keys built the same way. Index 0 reports an unmapped client in a dry run and index 2
     * in a real run; 1 an address already on the agent; 3 an unexpected exception; 4 and 5 an
     * invalid address; 6 a batch stopped on error.
     */
    private static final String[] strings = { decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")) };

    /**
     * @param agentLocator the agentLocator to set
     */
    public void setAgentLocator(AgentLocator agentLocator) {
        this.agentLocator = agentLocator;
    }

    /**
     * @return the agentLocator
     */
    public AgentLocator getAgentLocator() {
        return agentLocator;
    }

    /**
     * @param agentAdministration the agentAdministration to set
     */
    public void setAgentAdministration(AgentAdministration agentAdministration) {
        this.agentAdministration = agentAdministration;
    }

    /**
     * @return the agentAdministration
     */
    public AgentAdministration getAgentAdministration() {
        return agentAdministration;
    }

    private static TraceLog traceLog = TraceLog.getTraceLogger(AgentAlternatesTask.class);

    @Override
    public boolean isApplicable(int batchSize) throws AceMigrationException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        // Stays true unless the deserializer runs dry, so the caller keeps calling. With batchSize
        // 100 and 30 records left, 30 are processed, the 31st read is null and false is returned.
        // With exactly 100 left, true is returned and the next call returns false at once. A
        // batchSize of 0 or less reads nothing and returns true.
        boolean morePending = true;
        for (int index = 0; index < batchSize; index++) {
            AceClient ppRecord = null;
            /* Get next record */
            ppRecord = (AceClient) getDeserializer().getNextRecord();
            if (ppRecord == null) {
                morePending = false;
                break;
            } else {
                try {
                    /* Process the current record */
                    processRecord(ppRecord);
                } catch (AceMigrationException ame) {
                    // Without stop-on-error the exception is discarded and the loop continues with
                    // the next record of the batch.
                    if (getMigrationContext().getMigationParams().isStopOnError()) {
                        if (traceLog.isEnabled(Level.ERROR)) {
                            String message = MessageFormat.format(resourceBundle.getString(strings[6]), new Object[] {
                                getMigrationContext().getMigationParams().getMjobid() });
                            traceLog.log(Level.ERROR, message);
                        }
                        getMigrationOutputAdmin().logMessage(
                                MessageSeverity.ERROR, strings[6],
                                new Object[] { getMigrationContext().getMigationParams().getMjobid() });
                        throw ame;
                    }
                }
            }
        }
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return morePending;
    }

    /**
     * Returns whether altIpAddr passes MigrationHelper.isIpAddress. On failure it writes an error
     * trace, a general warning, and an UNCHANGED entity action, message and entity record keyed by
     * the agent name. It throws only under stop-on-error; otherwise the caller just sees false and
     * skips the address.
     */
    private boolean checkAlternateIp(String name, String altIpAddr) throws AceMigrationException {
        boolean checkOk = MigrationHelper.isIpAddress(altIpAddr);
        if (!checkOk) {
            // if ip is invalid, print error message
            String message = MessageFormat.format(resourceBundle.getString(strings[5]), new Object[] { name,
                    altIpAddr });
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, message);
            }
            getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[4],
                    new Object[] {});
            getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT_ALTERNATES,
                    MigrationAction.UNCHANGED, false, true, 0, (String) null, name, (String) null, (String) null);
            getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.AGENT_ALTERNATES,
                    MessageSeverity.WARN, strings[5],
                    new Object[] { name, altIpAddr });
            getMigrationOutputAdmin().logEntity(this, MigrationEntity.AGENT_ALTERNATES,
                    MigrationAction.UNCHANGED);
            if (getMigrationContext().getMigationParams().isStopOnError()) {
                throw new AceMigrationException(message, strings[5],
                        new Object[] { name, altIpAddr });
            }
        }
        return checkOk;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        AceClient client = (AceClient) record;

        // UTF Characters Validation
        String altIpAddress = client.getAlternateIpAddress();
        // When this helper returns true the record is skipped, and no further logging is done here
        // for it.
        if (SpecialCharacters.reportUnsupportedCharacters(migrationContext, getMigrationOutputAdmin(), this,
                MigrationEntity.AGENT_ALTERNATES, client, altIpAddress, null)) {
            return;
        }

        // The lookup key is the realm, the AGENT XML tag and the ACE client number, so an address
        // can only be attached to a client that has a staged agent entry.
        AMMigrationGenericMap map = getGenericMapAccess().lookupStagedData(
                getMigrationContext().getChRealmId(), MigrationEntity.AGENT.getXMLTag(), client.getAceClientNumber());
        if (map == null) {
            // no mapping entry for this client
            getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT_ALTERNATES,
                    MigrationAction.UNCHANGED, true, false, client.getAceClientNumber(),
                    null, "", client.getAlternateIpAddress(), null);
            // Dry run and real run pick different message keys (index 0 vs 2) for the same
            // unmapped client; the action and entity log calls around them are shared.
            if (getMigrationContext().getMigationParams().isDryRun()) {
                getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.AGENT_ALTERNATES,
                        MessageSeverity.INFO, strings[0],
                        client.getAceClientNumber(), client.getAlternateIpAddress());
            } else {
                getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.AGENT_ALTERNATES,
                        MessageSeverity.INFO, strings[2],
                        client.getAceClientNumber(), client.getAlternateIpAddress());
            }
            getMigrationOutputAdmin().logEntity(this, MigrationEntity.AGENT_ALTERNATES,
                    MigrationAction.UNCHANGED);
        } else {
            GUID orgGuid = map.getAmId();
            // This catch is broad: it also catches the AceMigrationException that checkAlternateIp
            // throws under stop-on-error, which then leaves this method rewrapped as an
            // AceMigrationSystemException with key index 3.
            try {
                Agent agent = agentLocator.lookup(orgGuid);
                if (checkAlternateIp(agent.getName(), client.getAlternateIpAddress())) {
                    Set<String> aipList = agent.getAlternateIpAddresses();
                    // An address already in the agent's set is reported as UNCHANGED rather than
                    // added again, so rerunning over the same records does not grow the set.
                    if (aipList.contains(client.getAlternateIpAddress())) {
                        getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT_ALTERNATES,
                                MigrationAction.UNCHANGED, true, false, 
                                client.getAceClientNumber(), orgGuid.toString(),
                                agent.getHost().getName(), agent.getHost().getPrimaryIpAddress(),
                                null);
                        getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.AGENT_ALTERNATES,
                                MessageSeverity.INFO, strings[1],
                                client.getAceClientNumber(), agent.getHost().getName(),
                                client.getAlternateIpAddress());
                        getMigrationOutputAdmin().logEntity(this, MigrationEntity.AGENT_ALTERNATES,
                                MigrationAction.UNCHANGED);
                    } else {
                        // In a dry run the agent is neither changed nor saved, yet a CREATE action
                        // is still logged, so the report shows what a real run would add.
                        if (!getMigrationContext().getMigationParams().isDryRun()) {
                            aipList.add(client.getAlternateIpAddress());
                            agent.setAlternateIpAddresses(aipList);
                            agentAdministration.update(agent);
                        }
                        getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.AGENT_ALTERNATES,
                                MigrationAction.CREATE, true, false,
                                client.getAceClientNumber(), MigrationHelper.guidToString(agent.getId()),
                                agent.getHost().getName(), client.getAlternateIpAddress(),
                                null);
                    }
                }
            } catch (Exception e) {
                if (traceLog.isEnabled(Level.ERROR)) {
                    String msg = MessageFormat.format(resourceBundle.getString(strings[3]), new Object[] { e.toString() });
                    traceLog.log(Level.ERROR, msg);
                }
                String message = null;
                // Localizable exceptions supply their localized text, and others their plain
                // message. The text is used only when stop-on-error rethrows; otherwise the
                // failure is only traced and the record is skipped with no entity action logged.
                if (e instanceof LocalizableException
                        || e instanceof LocalizableSystemException) {
                    message = e.getLocalizedMessage();
                } else {
                    message = e.getMessage();
                }

                if (getMigrationContext().getMigationParams().isStopOnError()) {
                    throw new AceMigrationSystemException(message, strings[3], e.toString());
                }
            }
        }
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getTaskNameKey() {
        return taskNameKey;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isTaskRequired() {
        // Only the data migration phase runs this task; every other phase reports it as not
        // required.
        return (getPhase() == Phase.DATA_MIGRATION);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        // filter the client alternate address table (table number 14)
        Set<Integer> orTableNames = new HashSet<Integer>();
        orTableNames.add(14);
        // The filter is set ahead of open, keeping the deserializer restricted to that table for
        // the records isApplicable later reads.
        getDeserializer().setTableFilter(orTableNames);
        getDeserializer().open();
        getMigrationOutputAdmin().startTask(this);
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    //------ XOR string decoding ------//
    private static char[] xorToChars(String s) {
        // toCharArray yields a fresh array that output aliases, so the single-character XOR here
        // and the later edits in decodeString change that same array in place. Only one-character
        // input gets the extra XOR with 40; longer input passes through untouched.
        char[] input = s.toCharArray();
        char[] output = input;
        if (input.length == 1) {
            output[0] ^= 40;
        }
        return output;
    }

    private static String decodeString(char[] input) {
        int len = input.length;
        char[] dec = input;
        // The key repeats every five positions on i % 5. For example, index 7 gives 7 % 5 = 2 and
        // key 39, and index 9 falls to the default key 40. A one-character input is therefore
        // XORed with 40 in xorToChars and then with 42 here.
        for (int i=0;len>i;i++) {
            int k;
            switch(i%5){
            case 0:
                k = 42;
                break;
            case 1:
                k = 123;
                break;
            case 2:
                k = 39;
                break;
            case 3:
                k = 95;
                break;
            default:
                k = 40;
            }
            dec[i]= (char)(dec[i]^k);
        }
        // Interning makes every equal decoded key share one String instance.
        return new String(dec).intern();
    }
}
