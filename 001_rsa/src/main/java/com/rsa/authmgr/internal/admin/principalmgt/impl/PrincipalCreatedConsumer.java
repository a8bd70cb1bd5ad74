/*
 * Reacts to domain-object events by storing a new principal record whose id comes from the event.
 * consume lets the superclass handle the event first. Then, for operation type 10 on the domain
 * object named by strings[2], it passes the event's GUID to onObjectDeleted. That method builds an
 * AMPrincipal with this id and adds it through the access bean named strings[0]. Failures are
 * logged as warnings and not rethrown.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.common.rismgmt.RISEventConsumer;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

public class PrincipalCreatedConsumer extends RISEventConsumer
{

    public static final String eventName;

    private static TraceLog traceLog;

    private static String[] strings;

    /**
     * Runs once at class load: eventName, the three table entries and the trace logger's name are
     * all set here before any event is consumed.
     */
    static
    {
        String[] decoded = new String[3];
        eventName = decodeString(prepareChars(""));
        decoded[0] = decodeString(prepareChars(""));
        decoded[1] = decodeString(prepareChars(""));
        decoded[2] = decodeString(prepareChars(""));
        strings = decoded;
        traceLog = TraceLog.getTraceLogger(decodeString(prepareChars("")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void consume(Event event) throws EventConsumerException, FormatException
    {
        super.consume(event);

        // The cast is unconditional, so every event that reaches this consumer must be a
        // DomainObjectEvent.
        DomainObjectEvent objectEvent = (DomainObjectEvent) (Object) event;

        // The name match ignores case.
        if (10 == objectEvent.getOperationType()
                && objectEvent.getDomainObjectName().equalsIgnoreCase(strings[2]))
        {
            onObjectDeleted(objectEvent.getGUID());
        }

    }

    /**
     * Stores a principal record with the given id.
     */
 @Override
 protected void onObjectDeleted(String idString)
 {
     final AMPrincipalAccess principalAccess = (AMPrincipalAccess) ComponentUtils.getBean(strings[0]);
     // Only the id is set before add; every other field keeps what the AMPrincipal constructor
     // gives it.
     final AMPrincipal principal = new AMPrincipal();
     try
     {
         principal.setId(GUID.parse(idString));
         principalAccess.add(principal);
     }
     catch (Exception e)
     {
         // Any exception, from a malformed id in GUID.parse or from a failed add, ends here with a
         // WARN trace that carries the id, and consume then returns normally.
         if (traceLog.isEnabled(Level.WARN))
         {
             traceLog.log(Level.WARN, strings[1] + idString);
         }
     }
 }

    private static char[] prepareChars(String str)
    {
        char[] arr = str.toCharArray();
        if (arr.length == 1)
            arr[0] ^= 125;
        return arr;
    }

    private static String decodeString(char[] a)
    {
        // The mask is picked by index modulo 5, with 125 for index 4, and each result is interned.
        for (int i = 0, len = a.length; i < len; i++)
        {
            int mask = 125;
            switch (i % 5)
            {
            default:
                break;
            case 0:
                mask = 44;
                break;
            case 1:
                mask = 119;
                break;
            case 2:
                mask = 24;
                break;
            case 3:
                mask = 79;
                break;
            }
            a[i] = (char)(a[i] ^ mask);
        }
        return new String(a).intern();
    }
}
