/*
 * Listens for domain-object events and, for operation type 20 on the primary instance only, runs
 * an unforced doSynch of the injected synchronizer as the system subject. Other operation types
 * and non-primary instances are ignored. Failures during the synchronization are logged, not
 * rethrown.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.ServerListSynchronizer;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumer;
import com.rsa.ims.messaging.consumer.EventConsumerException;
import com.rsa.ims.topology.TopologyHelper;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

/**
 * When an IMS event of operation type 20 is received on the primary instance then
 *  the ServerListSynchronizer is called.
 */
public class ServerSyncEventConsumer implements EventConsumer {
    /**
     * The logger name is built with this class's own decoding helpers, which run at class load.
     */
    private static AuditLog log = AuditLogFactory.getLog(xorDecode(toXorChars("")));
    
    /**
     * Package-private, unlike the other field. It must be set through the setter before an event
     * of type 20 arrives.
     */
    ServerListSynchronizer serverListSynchronizer;
    private TopologyHelper topologyHelper;
    
    public void consume(Event event) throws EventConsumerException, FormatException {
        // Validation comes before the cast, so the cast below relies on it having passed.
        DomainObjectEvent.validateEventAndOperationTypes(event);
        
        final int eventType = ((DomainObjectEvent)event).getOperationType();
        if (20 == eventType) {
            // Any exception from the topology check or from doSynch is logged and consume returns
            // normally, so the caller does not see it as a consumer failure.
            try {
                if (topologyHelper.isPrimaryInstance()) {
                    SecurityContext.doAs(
                            SecurityContext.getSystemSubject(), 
                            new PrivilegedExceptionAction() {
                                public Object run() throws Exception {
                                    serverListSynchronizer.doSynch(false);
                                    return null;
                                }
                            }
                        );
                    
                }
            }
            catch (Throwable e) {
                log.logSystemEvent(AMSystemActionKey.PROCESS_REFERENTIAL_INTEGRITY_MESSAGES, Result.FAIL,
                                   AMReasonKey.UNEXPECTED_EXCEPTION, e, new String[0]);
            }
        }        
    }

    
    
    public void setTopologyHelper(TopologyHelper topologyHelper) {
        this.topologyHelper = topologyHelper;
    }

    

    
    public void setServerListSynchronizer(ServerListSynchronizer serverListSynchronizer) {
        this.serverListSynchronizer = serverListSynchronizer;
    }
	
	
    // first step of the XOR string decoding
    private static char[] toXorChars(String s) {
        // A one-character input is XORed with 14 here, and then with 35 at position 0 in
        // xorDecode.
        char[] toChar = s.toCharArray();
        if (toChar.length == 1) {
            toChar[0] ^= 14;
        }
        return toChar;
    }
    
    // XORs every char with a key repeating every five positions
    private static String xorDecode(final char[] c) {
        int op;
        for (int i = 0, l = c.length; i < l; i++) {
            // The key cycles every five positions. For example, position 6 gives 6 % 5 = 1, so
            // that char is XORed with 117.
            switch (i % 5) {
                case 0: op = 35; break;
                case 1: op = 117; break;
                case 2: op = 37; break;
                case 3: op = 63; break;
                default: op = 14; break;
            }
            c[i] ^= op;
        }
        return new String(c).intern();
    }
}
