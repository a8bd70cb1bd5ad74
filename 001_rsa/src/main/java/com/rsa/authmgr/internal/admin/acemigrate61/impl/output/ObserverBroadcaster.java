/*
 * Fans each MigrationOutput2 call out to an array of MigrationObserver instances, calling them in
 * array order with the same arguments. setObservers must run before any other call, because the
 * field starts null and every method iterates it directly, so without an array each call ends in a
 * NullPointerException. Most write methods skip observers whose isOutputEnabled returns false. The
 * two setters for context and resource bundle, closeOutput, endSection, and the flag, table-row,
 * trace and optional-message writers reach every observer. If an observer throws, the loop stops
 * and observers later in the array miss that call.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationObserver;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput2;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;

import java.util.ResourceBundle;

public class ObserverBroadcaster implements MigrationOutput2 {

    /**
     * Null until setObservers runs; an empty array is allowed and turns every call into a no-op.
     */
    private MigrationObserver[] observers = null;

    public ObserverBroadcaster() {
    }

    /**
     * Stores the caller's array reference as is, so later changes to its elements change who
     * receives calls.
     */
    public void setObservers(MigrationObserver[] observers) {
        this.observers = observers;
    }

    /**
     * Returns the same array held by the broadcaster, not a copy.
     */
    public MigrationObserver[] getObservers() {
        return this.observers;
    }

    /**
     * Not gated by isOutputEnabled, so disabled observers still receive the context.
     */
    @Override
    public void setMigrationContext(MigrationContext context) {
        for (MigrationObserver observer : observers) {
            observer.setMigrationContext(context);
        }
    }

    /**
     * Pattern for the gated methods: each enabled observer receives the message in array order,
     * and a MigrationOutputException from one propagates at once and leaves the rest unserved.
     */
    @Override
    public void writeMessage(String msg) throws MigrationOutputException {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeMessage(msg);
            }
        }
    }

    /**
     * The key, default text and phase go through untouched; any message lookup is left to each
     * observer.
     */
    @Override
    public void writePhaseMessage(String key, String defaultMsg, Phase phase)
            throws MigrationOutputException {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writePhaseMessage(key, defaultMsg, phase);
            }
        }
    }

    @Override
    public void writeHeader(String header) throws MigrationOutputException {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeHeader(header);
            }
        }
    }

    @Override
    public void writeRecord(String record, MigrationTask task)
            throws MigrationOutputException {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeRecord(record, task);
            }
        }
    }

    /**
     * All ten arguments are forwarded unchanged and in the same order; the broadcaster keeps no
     * per-record state of its own.
     */
    @Override
    public void writeEntityAction(MigrationEntity entity, MigrationAction action,
            int recordNum, boolean overwrite, boolean preferred,
            String authority, String entityBeforeData,
            String entityAfterData, String entityInfo, String textReason)
            throws MigrationOutputException {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeEntityAction(entity, action, recordNum, overwrite,
                        preferred, authority,
                        entityBeforeData, entityAfterData, entityInfo, textReason);
            }
        }
    }

    /**
     * Only enabled observers are flushed; a disabled observer's buffered output is left as it is.
     */
    @Override
    public void flush() throws MigrationOutputException {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.flush();
            }
        }
    }

    /**
     * Both severity methods use the same gate; this one may throw MigrationOutputException, while
     * logSeverityMessage declares no checked exception.
     */
    @Override
    public void writeSeverityMessage(MessageSeverity severity, String msg)
            throws MigrationOutputException {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeSeverityMessage(severity, msg);
            }
        }
    }

    /**
     * Like the context setter, the bundle reaches every observer whether or not its output is
     * enabled.
     */
    @Override
    public void setResourceBundle(ResourceBundle res) {
        for (MigrationObserver observer : observers) {
            observer.setResourceBundle(res);
        }
    }

    /**
     * From here on the methods declare no checked exception, so only unchecked exceptions can cut
     * a loop short.
     */
    @Override
    public void writeDetailMessage(String detailVal, String key, String defaultVal) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeDetailMessage(detailVal, key, defaultVal);
            }
        }
    }

    @Override
    public void logSeverityMessage(MessageSeverity severity, String msg) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.logSeverityMessage(severity, msg);
            }
        }
    }

    @Override
    public void writeSeparator() {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeSeparator();
            }
        }
    }

    @Override
    public void writeKeyValue(String detailVal, String key) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeKeyValue(detailVal, key);
            }
        }
    }

    @Override
    public void writeNameValue(String name, String value) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeNameValue(name, value);
            }
        }
    }

    @Override
    public void writeWarning(String msg) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeWarning(msg);
            }
        }
    }

    @Override
    public void settingMigrationMessage(String msg) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.settingMigrationMessage(msg);
            }
        }
    }

    @Override
    public void writeError(String msg) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeError(msg);
            }
        }
    }

    /**
     * The setting name, old value, new value and reason are passed through in that order.
     */
    @Override
    public void settingChangedFromTo(String name, String before, String after, String textReason) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.settingChangedFromTo(name, before,  after,  textReason);
            }
        }
    }

    @Override
    public void writeFooter() {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeFooter();
            }
        }
    }

    @Override
    public void writeNumberedMessage(int number, String msg) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeNumberedMessage(number, msg);
            }
        }
    }

    @Override
    public void writeBlankLine() {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeBlankLine();
            }
        }
    }

    @Override
    public void writeChange(String entityBeforeData, String entityAfterData) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeChange(entityBeforeData, entityAfterData);
            }
        }
    }

    @Override
    public void writeNotice(String msg) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeNotice(msg);
            }
        }
    }

    @Override
    public void writeDebug(String msg) {
        for (MigrationObserver observer : observers) {
            if (observer.isOutputEnabled()) {
                observer.writeDebug(msg);
            }
        }
    }

    /**
     * Not gated: every observer gets the flag, even one whose output is disabled.
     */
    @Override
    public void writeFlag(String flagName, boolean value) {
        for (MigrationObserver observer : observers) {
            observer.writeFlag(flagName, value);
        }
    }

    /**
     * Not gated; the same String and int arrays are handed to every observer, so changes one
     * observer makes to them are seen by the observers after it.
     */
    @Override
    public void writeTableRow(String entityBeforeData1, String EntityBeforeData2,
            String entityBeloreData, String entityInfo,
            String[] entityBeforeExtendedData3, int[] entityBeforeExtendedData4,
            String entityBeforeExtendedData5, String[] entityBeforeExtendedData6) {
        for (MigrationObserver observer : observers) {
            observer.writeTableRow(entityBeforeData1, EntityBeforeData2, entityBeloreData,
                    entityInfo, entityBeforeExtendedData3,
                    entityBeforeExtendedData4, entityBeforeExtendedData5,
                    entityBeforeExtendedData6);
        }
    }

    /**
     * Not gated, so every observer is closed, including disabled ones.
     */
    @Override
    public void closeOutput() {
        for (MigrationObserver observer : observers) {
            observer.closeOutput();
        }
    }

    /**
     * Trace text reaches every observer, with no isOutputEnabled check.
     */
    @Override
    public void writeTrace(String msg) {
        for (MigrationObserver observer : observers) {
            observer.writeTrace(msg);
        }
    }

    /**
     * Not gated; preferred is forwarded for each observer to interpret.
     */
    @Override
    public void writeOptionalMessage(String detailVal, String key, boolean preferred) {
        for (MigrationObserver observer : observers) {
            observer.writeOptionalMessage(detailVal, key, preferred);
        }
    }

    /**
     * Ends the section on every observer, enabled or not.
     */
    @Override
    public void endSection() {
        for (MigrationObserver observer : observers) {
            observer.endSection();
        }
    }
}
