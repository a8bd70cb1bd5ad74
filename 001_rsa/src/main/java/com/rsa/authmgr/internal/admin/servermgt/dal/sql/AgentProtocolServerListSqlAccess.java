/*
 * Gives data access to AgentProtocolServerList records, adding two finders that select lists by
 * the GUID of a host or of a server to the generic SQL data-object access. Column names and
 * message keys are built once at class initialization: each one passes through xorToChars and then
 * decodeString and is kept in the messages table, and the getters and constants below read that
 * table by index.
 */
package com.rsa.authmgr.internal.admin.servermgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerListAccess;

import java.util.Collection;

public class AgentProtocolServerListSqlAccess extends DataObjectAccessSql<AgentProtocolServerList> implements AgentProtocolServerListAccess {

	public AgentProtocolServerListSqlAccess() {
		super(AgentProtocolServerList.class);
	}

    @Override
	protected String getDuplicateObjectMessageKey() {
		return messages[4];
	}
	/**
	 * Static fields are initialized in textual order, so this table must stay above HOST_ID and
	 * SERVER_ID. Java rejects a simple-name read of it before its declaration at compile time.
	 */
	private static final String messages[] = {decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")), decodeString(xorToChars("")),
		decodeString(xorToChars(""))};	
    
	@Override
	protected String getObjectInUseMessageKey() {
		return messages[3];	  
	}
    @Override
	protected String getDataNotFoundMessageKey() {
		return messages[2];	  
	}
	
	public Collection<AgentProtocolServerList> findByHost(Host host) {
		return searchByGuid(HOST_ID, host.getId(),0);
	}
	private static final String HOST_ID = messages[1];
	
	public Collection<AgentProtocolServerList> findByServer(AgentProtocolServer server) {
		return searchByGuid(SERVER_ID, server.getId(),0);
	}
	private static final String SERVER_ID = messages[0];
	
    private static char[] xorToChars( final String in) {
        char[] c = in.toCharArray();
        // Only a one-char input is changed here; longer input passes through as it is.
        if (c.length == 1) {
            c[0] ^= 103;
        }
        return c;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5, and position 4 takes the
     * default 0x67. For index 7, 7 % 5 is 2, so the key is 0x1E. The array is the fresh copy from
     * toCharArray, and interning makes equal results share one instance.
     */
    private static String decodeString(final char[] in) {
        final int length = in.length;
        char[] c = in;
        for (int i = 0; i < length; i++) {
            // Get the char
            final char ch = c[i];
            // Decode the char
            final int pn = i % 5;
            int ki = 0x67;
            switch (pn) {
                case 0:
                    ki = 0x6B;
                    break;
                case 1:
                    ki = 0x7B;
                    break;
                case 2:
                    ki = 0x1E;
                    break;
                case 3:
                    ki = 0x48;
                    break;
                default:
                    break;
            }
            final int ich = ch ^ ki;
            // Write back
            c[i] = (char) ich;
        }
        return (new String(c)).intern();
    }

	
}
