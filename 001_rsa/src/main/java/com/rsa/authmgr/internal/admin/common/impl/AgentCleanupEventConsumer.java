/*
 * Handles agent deletion events. consume keeps only events with operation type 11 whose domain
 * object name matches decodedStrings[7], ignoring case, and passes the event GUID to
 * onObjectDeleted. That method parses the GUID and unlinks every agent found under it through the
 * AgentGroupLinkAccess bean. It then runs one parameterized SQL statement for the same GUID in its
 * own committed transaction. Bean names, SQL text and log fragments come from decodedStrings,
 * which the static block fills once at class load.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess;
import com.rsa.authmgr.internal.admin.common.rismgmt.RISEventConsumer;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.connectionpool.manager.ConnectionManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Cleanup event consumer for agents. Processes agent deletion events, unlinks the agent's group links
 * and runs a cleanup statement for the agent GUID.
 * 
 */
public class AgentCleanupEventConsumer extends RISEventConsumer {
    
    /**
     * This runs before decodedStrings is created, because static initializers run in textual
     * order; it works because decodeChars and encodeChars read only their argument.
     */
    private static TraceLog logger = TraceLog.getTraceLogger(decodeChars(encodeChars("")));
    public static final String AGENT_CLEANUP_NAME = decodeChars(encodeChars(""));
    
    /**
     * Read by index below: 0 is the SQL text, 1, 4 and 5 are bean names, 3 is the prefix joined
     * before the GUID, 2 and 6 are warning fragments, and 7 is the domain object name tested in
     * consume.
     */
    private static String[] decodedStrings = new String[8];
    
    /**
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public void consume(Event event) throws EventConsumerException, FormatException {
        DomainObjectEvent.validateEventAndOperationTypes(event);
        DomainObjectEvent dobjEvent = (DomainObjectEvent) event;
        
        // Any other event is dropped without error.
        if( 11 == dobjEvent.getOperationType() && dobjEvent.getDomainObjectName().equalsIgnoreCase(decodedStrings[7]) ) {
            String guid = dobjEvent.getGUID();
            onObjectDeleted(guid);
        }
    }
    
    /**
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    protected void onObjectDeleted(String guidStr) {
        AgentAccess agentAccess = (AgentAccess)ComponentUtils.getBean(decodedStrings[5]);
        AgentGroupLinkAccess agentGroupLinkAccess  = (AgentGroupLinkAccess)ComponentUtils.getBean(decodedStrings[4]);
        GUID agentGuid = null;
        try {
            // A parse failure lands in the catch below, so nothing is unlinked or cleaned up for
            // that GUID.
            agentGuid = GUID.parse(decodedStrings[3] + guidStr);
            Collection<Agent> agentList = agentAccess.findByGuid(agentGuid);
            // Each agent returned for the GUID is unlinked; an empty collection goes straight to
            // the cleanup statement.
            for( Agent agent: agentList ) {
                agentGroupLinkAccess.unlink(agent.getId(),  agentGuid);
            }
            // This runs only after every unlink succeeds; an exception in the loop skips it.
            runCleanupStatement(agentGuid);
        } catch (Exception e) {
            // Every exception is caught here, including UnexpectedDataStoreException from
            // runCleanupStatement, so a failed cleanup is only logged at WARN with the GUID and
            // never reaches the caller of consume.
            if (logger.isEnabled(Level.WARN)) {
                logger.log(Level.WARN, decodedStrings[2] + guidStr + decodedStrings[6]);
            }
        }
    }
    
    private void runCleanupStatement(GUID agentGuid) {
        Connection connExt = null;
        PreparedStatement stmtExt = null;
        ConnectionManager connectionManager = (ConnectionManager)ComponentUtils.getBean(decodedStrings[1]);
        try {
            connExt = connectionManager.getIMSSQLConnection().getConnection();
            // Autocommit is off, so the statement takes effect only at the commit below.
            connExt.setAutoCommit(false);
            String sql = null;
            sql = decodedStrings[0];
            stmtExt = connExt.prepareStatement(sql);
            if (stmtExt != null) {
                // The SQL has one parameter, bound to the string form of the GUID.
                stmtExt.setString(1, agentGuid.toString());
                stmtExt.execute();
                stmtExt.close();
                stmtExt = null;
            }
            connExt.commit();

        } catch (SQLException sqle) {
            if (logger.isEnabled(Level.ERROR)) {
                logger.log(Level.ERROR, sqle.getMessage());
            }
            // The unchecked wrapper is caught and logged by onObjectDeleted.
            throw new UnexpectedDataStoreException(sqle);
        } finally {
            // The connection is closed whether or not the statement succeeded; a close failure is
            // thrown in place of any exception already in flight.
            try {

                connExt.close();
                connExt = null;
            } catch (SQLException sqle) {
                if (logger.isEnabled(Level.ERROR)) {
                    logger.log(Level.ERROR, sqle.getMessage());
                }
                throw new UnexpectedDataStoreException(sqle);

            }
        }
    }
    
    
    static {
      decodedStrings[0] = decodeChars(encodeChars(""));
      decodedStrings[1] = decodeChars(encodeChars(""));
      decodedStrings[2] = decodeChars(encodeChars(""));
      decodedStrings[3] = decodeChars(encodeChars(""));
      decodedStrings[4] = decodeChars(encodeChars(""));
      decodedStrings[5] = decodeChars(encodeChars(""));
      decodedStrings[6] = decodeChars(encodeChars(""));
      decodedStrings[7] = decodeChars(encodeChars(""));
    }
    
    /**
     * Only a one-character input is altered; longer strings reach decodeChars unchanged.
     */
    static private char[] encodeChars(String original) {
        char[] chs = original.toCharArray();
        if( chs.length == 1 ) {
            chs[0] = (char) (chs[0] ^ ' '^'$');
        }
        return chs;
    }
    
    /**
     * Rewrites the array in place, XORing each character with a key chosen by position modulo 5.
     * Index 7 gives 7 % 5 = 2, so key 123; index 4 falls to the default, key ' ' ^ '$', which is
     * 4. The result is interned.
     */
    static private String decodeChars(char[] original) {
        char[] chs = original;
        for (int i = 0, len = original.length; i < len; i++) {
            switch (i % 5) {
            default:
                chs[i] = (char) (chs[i] ^ ' '^'$');
                break;
            case 0:
                chs[i] = (char) (chs[i] ^ 127);
                break;
            case 1:
                chs[i] = (char) (chs[i] ^ 97);
                break;
            case 2:
                chs[i] = (char) (chs[i] ^ 123);
                break;
            case 3:
                chs[i] = (char) (chs[i] ^ 74);
                break;                
            }
        }
        return (new String(chs)).intern();
    }
    
}
