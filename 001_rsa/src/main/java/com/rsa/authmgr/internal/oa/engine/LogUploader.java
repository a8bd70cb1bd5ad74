/*
 * Handles an agent's upload of offline authentication log entries. After the agent handshake it
 * reads one LogEntryMessage after each OperationRequest header that carries the log-upload type,
 * then runs a MessageLogTransaction over the collected list. logOfflineEvent turns a single entry
 * into an offline login audit event, mapping the entry's message number to a reason key and to a
 * success or failure result.
 */
package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.authmgr.internal.oa.download.LogEntry;
import com.rsa.authmgr.internal.oa.download.LogEntryMessage;
import com.rsa.authmgr.internal.oa.download.OperationRequest;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LogUploader extends OaRequestHandler
{
    /** The reasons. */
    private static final Map<Integer, ReasonKey> reasonKeys = new HashMap<>();

    /**
     * static initializer.
     */
    static
    {
        // Initialize REASONS map
        reasonKeys.put(8938, AMReasonKey.OFFLINE_EMERGENCY_PASSCODE_USED);
        reasonKeys.put(8939, AMReasonKey.OFFLINE_EMERGENCY_TOKENCODE_USED);
        reasonKeys.put(8942, AMReasonKey.OFFLINE_SUCCESSFUL_AUTHENTICATION);
        reasonKeys.put(8944, AMReasonKey.OFFLINE_AUTHENTICATION_FAILURE_LIMIT);
        reasonKeys.put(8960, AMReasonKey.OFFLINE_PASSCODE_REUSE);
        reasonKeys.put(8961, AMReasonKey.OFFLINE_PREVIOUS_TOKENCODE_USED);
        // 8943 has a reason key but is not in the success set in logOfflineEvent, so it is audited
        // as a failure.
        reasonKeys.put(8943, AMReasonKey.OFFLINE_FAILED_AUTHENTICATION);
    }
    /**
     * This method performs the agent handshake, reads the inbound log
     * entries and hands them to a task for auditing
     *
     * @see com.rsa.authmgr.internal.oa.engine.OaRequestHandler#processRequest()
     */
    @Override
    public boolean processRequest() throws Exception
    {
        // handshake with the agent first
        AgentHandshake nodeHandshake = new AgentHandshake();
        nodeHandshake.setSocket(socket);
        nodeHandshake.handle();

        // now read in a list of log messages sent by the client
        List<LogEntry> inboundEntries = new ArrayList<>();
        // Each pass reads a new header from the socket, and the first header of any other type
        // ends the loop; that header is consumed and not kept. If the very first header is not a
        // log upload, the list stays empty and the transaction still runs with no entries.
        while (new OperationRequest(socket).getType() == Operations.LOG_UPLOAD_REQUEST)
        {
            LogEntryMessage entry = new LogEntryMessage(socket);
            inboundEntries.add(entry.getLogEntry());
        }

        // Every entry is read from the socket before the transaction starts, so the transaction
        // works only on the in-memory list.
        database.runInTransaction(false,
                new MessageLogTransaction(this, inboundEntries));

        return true;
    }

    /**
     * Log an entry into the audit log
     *
     * @param logEntry
     */
    void logOfflineEvent(LogEntry logEntry)
    {
        int messageNumber = logEntry.getMessageNumber();
        // A message number missing from the map gives a null reason, and the event is still logged
        // with it.
        ReasonKey reason = reasonKeys.get(messageNumber);

        // Only 8938, 8939 and 8942 count as success. Every other number is audited as FAIL,
        // whether it is mapped, like 8944, or unmapped.
        Result result = Result.FAIL;
        if (messageNumber == 8938 || messageNumber == 8939
                || messageNumber == 8942)
        {
            result = Result.SUCCESS;
        }

        // The user and the agent are looked up by the login and client name carried in the entry,
        // while the host address comes from the uploading socket. The entry's token serial and
        // both of its dates become the event's string arguments.
        auditLog.logAuthnEvent(
                AMAuthnActionKey.OFFLINE_LOGIN_EVENT,
                result,
                reason,
                AuditDetailsFactory.userDetails(database.findPrincipalByName(logEntry.getLogin())),
                AuditDetailsFactory.agentDetails(database.findAgentWithContext(logEntry.getClientName()), socket.getInetAddress().getHostAddress()),
                null,
                new String[] {
                    logEntry.getTokenSerial(),
                    logEntry.getLocalDate().toString(),
                    logEntry.getGMTDate().toString(),
                });
    }
}
