/*
 * Writes a batch of uploaded log entries through the LogUploader inside one transaction and bumps
 * the OA log-event counter once for each entry written.
 */
package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.oa.download.LogEntry;

import java.util.Iterator;
import java.util.List;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * Logs each of the uploaded messages within a transaction.
 */
class MessageLogTransaction extends TransactionCallbackWithoutResult {
    
    MessageLogTransaction(LogUploader upload, List msgs) {
        this.logUploader = upload;
        this.messages = msgs;
    }

    public void doInTransactionWithoutResult(TransactionStatus status) {

        for (Iterator i = this.messages.iterator(); i.hasNext();) {
            // The list is raw, so every element must be a LogEntry or this cast throws and aborts
            // the transaction.
            LogEntry entry = (LogEntry)i.next();
            logUploader.logOfflineEvent(entry);
            AMInstrumentation.OA_LOG_EVENTS.put();
        }
    }


    final List messages;
    final LogUploader logUploader;
}
