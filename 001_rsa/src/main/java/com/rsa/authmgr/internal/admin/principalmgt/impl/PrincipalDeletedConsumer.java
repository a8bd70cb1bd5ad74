/*
 * Cleans up after a principal is deleted elsewhere. consume keeps only type-100 DomainObjectEvents
 * with operation type 11 for the domain object named by strings[14]. onObjectDeleted then removes
 * that principal's token history, resets its tokens, deletes the local principal record and
 * finally clears its SMS authenticator data. Collaborators are looked up as beans by name on each
 * call. Errors are logged to both the commons-logging log and the trace log instead of being
 * propagated.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.common.rismgmt.RISEventConsumer;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalSMSCleanupHelper;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrincipalDeletedConsumer extends RISEventConsumer
{

    public static final String cleanupMarker;

    private static TraceLog traceLog;

    private static final Log   log;

    private static String[]    strings;

    /**
     * Fills the fifteen-entry strings table, the cleanupMarker constant and the trace logger name
     * at class load, before any event can be consumed.
     */
    static
    {
        String[] decoded = new String[15];
        cleanupMarker = decodeString(prepareChars(""));
        decoded[0] = decodeString(prepareChars(""));
        decoded[1] = decodeString(prepareChars(""));
        decoded[2] = decodeString(prepareChars(""));
        decoded[3] = decodeString(prepareChars(""));
        decoded[4] = decodeString(prepareChars(""));
        decoded[5] = decodeString(prepareChars(""));
        decoded[6] = decodeString(prepareChars(""));
        decoded[7] = decodeString(prepareChars(""));
        decoded[8] = decodeString(prepareChars(""));
        decoded[9] = decodeString(prepareChars(""));
        decoded[10] = decodeString(prepareChars(""));
        decoded[11] = decodeString(prepareChars(""));
        decoded[12] = decodeString(prepareChars(""));
        decoded[13] = decodeString(prepareChars(""));
        decoded[14] = decodeString(prepareChars(""));
        strings = decoded;
        traceLog = TraceLog.getTraceLogger(decodeString(prepareChars("")));
        log = LogFactory.getLog(PrincipalDeletedConsumer.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void consume(Event event) throws EventConsumerException,
            FormatException
    {
        super.consume(event);

        // VERBOSE tracing brackets the whole method; entry and exit are logged only when that
        // level is on.
        if (traceLog.isEnabled(Level.VERBOSE))
        {
            traceLog.traceEnter();
        }

        // The instanceof check guards the cast below; other events fall through with no work.
        if (event.getEventType() == 100 && (Object) event instanceof DomainObjectEvent)
        {
            DomainObjectEvent objectEvent = (DomainObjectEvent) (Object) event;
            // The name and GUID are null-checked before use, and the name comparison is
            // case-sensitive, unlike in the created-event consumer.
            if (objectEvent.getOperationType() == 11
                    && objectEvent.getDomainObjectName() != null && objectEvent.getGUID() != null
                    && objectEvent.getDomainObjectName().equals(strings[14]))
            {
                onObjectDeleted(objectEvent.getGUID());
            }
        }

        if (traceLog.isEnabled(Level.VERBOSE))
        {
            traceLog.traceExit();
        }
    }

    /**
     * Removes the token and history data and the principal record of a deleted principal.
     */
@Override
protected void onObjectDeleted(String guid)
{
    if (traceLog.isEnabled(Level.VERBOSE))
    {
        traceLog.traceEnter(new String[] { guid });
    }
    if (log.isTraceEnabled())
    {
        log.trace(strings[6] + guid);
    }

    // These lookups sit outside the try, so any exception they raise goes back to the caller
    // instead of being logged below.
    TokenAccess tokenAccess = (TokenAccess) ComponentUtils.getBean(strings[13]);
    TokenAdministration tokenAdmin = (TokenAdministration) ComponentUtils
            .getBean(strings[7]);
    AMPrincipalAccess principalAccess = (AMPrincipalAccess) ComponentUtils.getBean(strings[3]);
    TokenPolicyHistory history = (TokenPolicyHistory) ComponentUtils.getBean(strings[2]);
    PrincipalSMSCleanupHelper hlp = (PrincipalSMSCleanupHelper) ComponentUtils
            .getBean(strings[12]);

    try
    {
        // The principal GUID is parsed from the event id with strings[9] in front of it; a parse
        // failure lands in the outer catch.
        GUID principalId = GUID.parse(strings[9] + guid);
        // Passcode history is removed before the principal record, so it is cleared even when the
        // principal turns out to be missing below.
        history.deleteTokenRecordPasscodeRecords(principalId);

        // For each of the principal's tokens, its PIN history is deleted first and the token is
        // reset after that.
        for (Token token : tokenAccess.searchByPrincipalId(principalId))
        {
            history.deleteTokenPinRecords(token.getId());
            tokenAdmin.resetToken(token.getId());
        }


        try
        {
          // The principal is loaded and evicted, then loaded again for delete, so delete gets a
          // freshly fetched instance.
          principalAccess.evict((AMPrincipal)principalAccess.getByGuid(principalId));
          principalAccess.delete((AMPrincipal)principalAccess.getByGuid(principalId));
        }
        catch (DataNotFoundException e)
        {
            if (log.isTraceEnabled())
            {
                log.trace(strings[5] + guid + strings[4]);
            }
            // Returning here skips the SMS cleanup and the closing VERBOSE traceExit.
            return;
        }
        // SMS authenticator cleanup runs only after the principal record has been deleted.
        hlp.handlePrincipalDeletion(principalId);
        if (log.isTraceEnabled())
        {
            log.trace(strings[5] + guid + strings[1]);
        }

    }
    catch (Exception ex)
    {
        // A failure at any step skips the steps after it and is logged with the id and message to
        // both logs, not rethrown; the closing traceExit still runs.
        log.error(strings[11] + guid + strings[10] + strings[8]
                + ex.getLocalizedMessage(), ex);
        traceLog.log(Level.ERROR, strings[0] + guid + strings[8]
                + ex.getLocalizedMessage(), ex);
    }

    if (traceLog.isEnabled(Level.VERBOSE))
    {
        traceLog.traceExit();
    }
}

    private static char[] prepareChars(String str)
    {
        char[] arr = str.toCharArray();
        if (arr.length == 1)
            arr[0] ^= 115;
        return arr;
    }

    private static String decodeString(char[] a)
    {
        // The mask is picked by index modulo 5, with 115 for index 4, and each result is interned.
        for (int i = 0, len = a.length; i < len; i++)
        {
            int mask = 115;
            switch (i % 5)
            {
            default:
                break;
            case 0:
                mask = 33;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 29;
                break;
            case 3:
                mask = 42;
                break;
            }
            a[i] = (char)(a[i] ^ mask);
        }
        return new String(a).intern();
    }

}
