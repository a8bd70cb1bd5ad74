/*
 * Appends the key and data of staged type 13 records to the notes of the agent that the generic
 * map links to each record's domain object number. execute rewinds the type 13 table, and
 * processRecord ignores every other record type. For a matching record, processRecord looks up the
 * map entry, loads the agent by GUID through AgentAccess, checks the new text for unsupported
 * characters, duplication and length, and then writes the agent back through AgentAdministration.
 * Both collaborators are injected through setters and must be present before a record reaches
 * them.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class AgentNotesMigrationTask extends AbstractRecordMigrationTask {

    /**
     * Used in processRecord with no null check, so it must be injected before any record with a
     * generic map entry is processed.
     */
    private AgentAccess agentAccess = null;
    /**
     * Called only when the notes changed and the run is not a dry run, with no null check, so it
     * must be set before such a record arrives.
     */
    private AgentAdministration agentAdministration = null;
    private static final TraceLog LOG = TraceLog.getTraceLogger(AgentNotesMigrationTask.class);

    /**
     * Log and report texts that processRecord addresses by fixed index, so reordering entries
     * changes the text each call site uses; each entry is built once by decodeString when the
     * class loads.
     */
    private static String[] messages = {decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars(""))};

    public AgentNotesMigrationTask() {
        super();
    }

    /**
     * Set Agent Administration.
     *
     * @param agentAdministration the agentAdministration to set
     */
    public void setAgentAdministration(AgentAdministration agentAdministration) {
        this.agentAdministration = agentAdministration;
    }

    /**
     * Set Agent Access.
     *
     * @param agentAccess the agentAccess to set
     */
    public void setAgentAccess(AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }

    /**
     * Appends the record's key and data to the notes of the mapped agent.
     *
     * {@inheritDoc}
     */
    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {
        LOG.traceEnter(new Object[] {record});
        // Unchecked cast: any TypedRecord that is not an Attribute2 throws ClassCastException
        // here, before the type test.
        Attribute2 attr = (Attribute2) record;
        Agent agent = null;

        // Only records of type 13 are processed
        if (attr.getType() == 13) {
            // agntFound stays false when the generic map has no entry, which sends the record to
            // the warning branch below rather than the error branch.
            boolean agntFound = false;
            boolean notesUpdated = false;
            StringBuffer notesBuffer = new StringBuffer();

            // Use generic map to resolve agent
            AMMigrationGenericMap map = getGenericMapAccess().lookupStagedData(
                    getMigrationContext().getChRealmId(),
                    MigrationEntity.AGENT.getXMLTag(),
                    attr.getDomainObjectNum());

            // If we found a map entry use it to fetch the agent
            if (map != null) {
                LOG.log(Level.INFO, messages[0] + map.getAmId() + messages[6]);
                try {
                    // If we obtain an agent by GUID, we'll be setting the new value
                    agent = agentAccess.getByGuid(map.getAmId());
                    agntFound = true;
                    LOG.log(Level.INFO, messages[13]);
                } catch (DataNotFoundException e) {
                    // A map entry whose GUID no longer resolves to an agent is reported as an
                    // error, while a record with no map entry at all is only a warning.
                    LOG.log(Level.ERROR, messages[5]);
                    // Report that we couldn't find the agent
                    reportRecord(attr, MigrationAction.UNCHANGED, MessageSeverity.ERROR, messages[1],
                            MigrationEntity.AGENT_EXT);
                    agntFound = false;
                    LOG.traceExit();
                    return;
                }
            }
            // agntFound is false here only when no map entry existed; the null test also covers a
            // lookup that returns null instead of throwing.
            if (!agntFound||agent==null) {
                LOG.log(Level.WARN, messages[8] + attr.getKey()
                                          + "" + attr.getData()
                                           + messages[2] + attr.getDomainObjectNum());
                reportRecord(attr, MigrationAction.UNCHANGED, MessageSeverity.WARN,
                        messages[1],
                        MigrationEntity.AGENT_EXT);
                LOG.traceExit();
                return;
            }

            // Agent Notes
            boolean reported = SpecialCharacters.reportUnsupportedCharacters(migrationContext,
                    getMigrationOutputAdmin(), this, MigrationEntity.AGENT_EXT, attr, agent.getName(), null);

            // The helper has already reported the record, so it is left unchanged with no further
            // logging.
            if (reported) {
                // Error reported
                return;
            }

            // Combine key and data into the text to add to the notes
            String agentNotes = joinNonEmpty(attr.getKey(), attr.getData());

            // Append only if the combined notes stay below 255 characters
            if (StringUtils.isEmpty(agent.getNotes())) {
                // Null or empty notes take the new text as it is, with no length check.
                notesBuffer.append(agentNotes);
                notesUpdated = true;
            } else {
                // Text already found anywhere in the notes counts as a duplicate, so rerunning the
                // migration does not append it a second time.
                if (!agent.getNotes().contains(agentNotes)) {
                    // Example: existing notes of 200 characters plus new text of 50 give 200 + 50
                    // + 1 = 251, which is under 255, so the text is appended; new text of 54 gives
                    // 255, which fails, so the record is reported unchanged at INFO. Notes that
                    // are already 255 characters or longer are never extended.
                    if ((!(agent.getNotes().length() < 255))
                            || (!(((agent.getNotes().length() + agentNotes.length() + 1) < 255)))) {
                        LOG.log(Level.INFO, messages[4] + agentNotes
                                                            + messages[2] + attr.getDomainObjectNum());
                        reportRecord(attr, MigrationAction.UNCHANGED, MessageSeverity.INFO,
                                messages[14],
                                MigrationEntity.AGENT_EXT);
                    } else {
                        notesBuffer.append(agent.getNotes()).append("").append(agentNotes);
                        notesUpdated = true;
                    }
                } else {
                    LOG.log(Level.INFO, messages[11] + agentNotes
                                                         + messages[2] + attr.getDomainObjectNum());
                    reportRecord(attr, MigrationAction.UNCHANGED, MessageSeverity.INFO,
                            messages[10],
                            MigrationEntity.AGENT_EXT);
                }
            }

            // Only do an update if the notes have been changed.
            if (notesUpdated) {
                LOG.log(
                        Level.INFO,
                        messages[7] + attr.getKey()
                                + "" + attr.getData()
                                + messages[3] + attr.getDomainObjectNum());
                // In a dry run the agent is not modified, but the change is still logged below as
                // a create, so the output shows what a real run would do.
                if (!getMigrationContext().getMigationParams().isDryRun()) {
                    // Apply the update if not in dry run mode
                    agent.setNotes(notesBuffer.toString());
                    // The audit fields record the principal running the migration and the current
                    // time.
                    agent.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
                    agent.setLastUpdatedOn(Calendar.getInstance().getTime());
                    try {
                        agentAdministration.update(agent);
                    } catch (Exception e) {
                        getMigrationOutputAdmin().logException(e);
                        LOG.log(Level.FATAL, e);
                        LOG.traceExit(e);
                        throw new AceMigrationSystemException(messages[15]
                                + e.toString(), messages[9], e, new Object[] {});
                    }
                }

                // Report that we changed the notes
                getMigrationOutputAdmin().logEntityAction(this,
                        MigrationEntity.AGENT_EXT, MigrationAction.CREATE, true, false,
                        attr.getDomainObjectNum(),
                        null,
                        attr.getKey(),
                        MigrationHelper.joinNonEmpty(attr.getKey(),
                                attr.getData()), null);
            }
            LOG.log(Level.INFO, messages[16] + attr.getKey()
                                      + "" + attr.getData() + messages[12]);
        }
        LOG.traceExit();
    }

    /**
     * Resource key for the task name, built once by decodeString when the class loads.
     */
    private static String taskNameKey = decodeString(xorToChars(""));

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTaskNameKey() {
        return taskNameKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        // Rewinds the staged table of type 13 records, the only type that processRecord acts on.
        rewindTable(13);
    }

    /**
     * Returns the characters of text, XORing the character with 122 only when there is exactly
     * one; empty or longer text is returned unchanged.
     */
    private static char[] xorToChars(String text){
        char[] charArray=text.toCharArray();
        if(charArray.length==1){
            charArray[0]^=(char)122;
            return charArray;
        }
        return charArray;
    }
    /**
     * XORs each character in place with a key chosen by its position modulo 5: 26, 102, 63, 2 and
     * 122 for positions 0 to 4, then repeating, so position 7 uses 63. The result is interned so
     * equal strings share one instance.
     */
    private static String decodeString(char[] charArray){
        int len=charArray.length;
        for(int i=0; i<len; i++){
            switch(i%5){
                case 0:
                    charArray[i]^=(char)26;
                    break;
                case 1:
                    charArray[i]^=(char)102;
                    break;
                case 2:
                    charArray[i]^=(char)63;
                    break;
                case 3:
                    charArray[i]^=(char)2;
                    break;
                default:
                    charArray[i]^=(char)122;
            }
        }
        return new String(charArray).intern();
    }

}
