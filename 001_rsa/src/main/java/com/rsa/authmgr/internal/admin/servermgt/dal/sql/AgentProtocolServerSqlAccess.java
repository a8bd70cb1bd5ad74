/*
 * Gives data access to AgentProtocolServer records, adding lookup by name and by host GUID to the
 * generic SQL data-object access. Name lookup takes two steps: queryGuidString runs a JDBC query
 * that yields a GUID string, and lookupByName2 prefixes that string, parses it and loads the
 * server through getByGuid. SQL fragments, log text, column names and message keys come from the
 * messages table, which xorToChars and decodeString fill at class initialization. Every constant
 * that indexes the table depends on it being filled first.
 */
package com.rsa.authmgr.internal.admin.servermgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;

import java.util.Collection;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.ColumnMapRowMapper;

public class AgentProtocolServerSqlAccess extends DataObjectAccessSql<AgentProtocolServer> implements AgentProtocolServerAccess {

	public AgentProtocolServerSqlAccess() {
		super(AgentProtocolServer.class);
	}

	/**
	 * Returns the AgentProtocolServer matching the specified name. The GUID of the
	 * server is queried first, then the server is loaded by that GUID.
	 * @param name
	 * @throws DataNotFoundException
	 */
	public AgentProtocolServer lookupByName2(String name) throws DataNotFoundException {
		//guid lookup sql
		StringBuilder guidLookupSql = new StringBuilder(512);
		// The fragments are appended in their numbered order, not in the order of their messages
		// indexes, and that order makes up the query text.
		guidLookupSql.append(LOOKUP_BY_NAME_SQL_2_0);
		guidLookupSql.append(LOOKUP_BY_NAME_SQL_2_1);
		guidLookupSql.append(LOOKUP_BY_NAME_SQL_2_2);
		guidLookupSql.append(LOOKUP_BY_NAME_SQL_2_3);
		guidLookupSql.append(LOOKUP_BY_NAME_SQL_2_4);
		guidLookupSql.append(LOOKUP_BY_NAME_SQL_2_5);
		guidLookupSql.append(LOOKUP_BY_NAME_SQL_2_6);
		
		//1-st query for the guid
		String guidString = queryGuidString(name,guidLookupSql.toString());		
		// queryForObject returns null when the one matching row holds SQL NULL in the selected
		// column, so this not-found path is separate from the zero-row case in queryGuidString.
		if(guidString == null) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, FAILED_MESSAGE
						+ AgentProtocolServer.class + FOR_INPUT_MESSAGE + name);
			}
			throw new DataNotFoundException(LOOKUP_NOT_FOUND_MESSAGE_KEY,
					EXCEPTION_DATA_KEY, new Object[] {AgentProtocolServer.class.getName(),
							name});
		}
		
		GUID guid = null;
		
		// The query yields only part of the GUID text, and GUID.parse receives it joined to a
		// fixed prefix. A type-parse failure is reported as a data-store fault, not as a missing
		// record.
		String pathGuidStamp = LOOKUP_BY_NAME_SQL_2_7;		
		pathGuidStamp += guidString;
		AgentProtocolServer result = null;
		try {
			guid = GUID.parse(pathGuidStamp);
			result = getByGuid((GUID) guid);
		} catch (GUID.UnknownGUIDTypeException e) {
			throw new UnexpectedDataStoreException(e);
		}
		
		// after second search, result shouldn't be null
		if (result == null) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, FAILED_MESSAGE
						+ AgentProtocolServer.class.toString() + FOR_INPUT_MESSAGE + name);
			}
			// Thrown with the same key and arguments as the first failure, so a caller cannot tell
			// whether the name step or the GUID step found nothing.
			throw new DataNotFoundException(LOOKUP_NOT_FOUND_MESSAGE_KEY,
					EXCEPTION_DATA_KEY, new Object[] {AgentProtocolServer.class.getName(), name});
		}
		return result;
	}

	/**
	 * JDBC query for retrieving guid representation. Will be used with
	 * lookupByName2 method
	 * 
	 * @param name
	 * @param sqlQuery
	 * @return the guid string
	 * @throws DataNotFoundException
	 */
	private String queryGuidString(String name, String sqlQuery) throws DataNotFoundException {
		ColumnMapRowMapper rowMapper = null;
		String result = null;
		try {
			rowMapper = new ColumnMapRowMapper();
			// Spring's queryForObject needs exactly one row, and the name is bound to both
			// placeholders of the query.
			result = getJdbcTemplate().queryForObject(sqlQuery,
					new Object[] { name, name }, String.class);
		} catch (IncorrectResultSizeDataAccessException e) {
			// This catch must come before the DataAccessException one because that class is its
			// superclass; a row count of zero or of several becomes a not-found error here.
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, FAILED_MESSAGE + AgentProtocolServer.class
						+ FOR_INPUT_MESSAGE + name);
			}
			throw new DataNotFoundException(LOOKUP_NOT_FOUND_MESSAGE_KEY,
					EXCEPTION_DATA_KEY, new Object[] { AgentProtocolServer.class.getName(),
							name });
		} catch (DataAccessException e) {
			// Any other data access failure is logged with its cause and rethrown unchecked as a
			// data-store fault.
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, FAILED_MESSAGE + AgentProtocolServer.class
						+ FOR_INPUT_MESSAGE + name, e);
			}
			throw new UnexpectedDataStoreException(e);
		}
		return result;
	}
	
	/**
	 * The constants below pick entries by index, so inserting or reordering entries shifts every
	 * mapping.
	 */
	private static String[] messages = {decodeString(xorToChars("")),
		decodeString(xorToChars("")), decodeString(xorToChars("")),
		decodeString(xorToChars("")), decodeString(xorToChars("")),
		decodeString(xorToChars("")), decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")), decodeString(xorToChars(""))
		};
	
	private static final String EXCEPTION_DATA_KEY = messages[4];
	private static final String FAILED_MESSAGE = messages[7];
	private static final String FOR_INPUT_MESSAGE = messages[5];
	private static final String LOOKUP_BY_NAME_SQL_2_0 = messages[8];
	private static final String LOOKUP_BY_NAME_SQL_2_1 = messages[14];
	private static final String LOOKUP_BY_NAME_SQL_2_2 = messages[13];
	private static final String LOOKUP_BY_NAME_SQL_2_3 = messages[12];
	private static final String LOOKUP_BY_NAME_SQL_2_4 = messages[11];
	private static final String LOOKUP_BY_NAME_SQL_2_5 = messages[10];
	private static final String LOOKUP_BY_NAME_SQL_2_6 = messages[9];
	private static final String LOOKUP_BY_NAME_SQL_2_7 = messages[15];
	private static final String DATA_NOT_FOUND_MESSAGE_KEY = messages[0];
	private static final String LOOKUP_NOT_FOUND_MESSAGE_KEY = messages[6];
	
	
    private static char[] xorToChars( final String in) {
        char[] c = in.toCharArray();
        // The keys here differ from those in AgentProtocolServerListSqlAccess, so stored text
        // cannot be moved between the two classes.
        if (c.length == 1) {
            c[0] ^= 93;
        }
        return c;
    }

    /**
     * Uses the same position-modulo-5 XOR as its namesake in AgentProtocolServerListSqlAccess, but
     * with its own keys. Index 9 uses the default 0x5D because 9 % 5 is 4.
     */
    private static String decodeString(final char[] in) {
        final int length = in.length;
        char[] c = in;
        for (int i = 0; i < length; i++) {
            // Get the char
            final char ch = c[i];
            // Decode the char
            final int pn = i % 5;
            int ki = 0x5D;
            switch (pn) {
                case 0:
                    ki = 0x48;
                    break;
                case 1:
                    ki = 0x2E;
                    break;
                case 2:
                    ki = 0x6E;
                    break;
                case 3:
                    ki = 0x01;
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

	@Override
	protected String getDuplicateObjectMessageKey() {
		return DUPLICATE_OBJECT_MESSAGE_KEY;
	}
	private static final String DUPLICATE_OBJECT_MESSAGE_KEY = messages[2];
	
	@Override
	protected String getObjectInUseMessageKey() {
		return OBJECT_IN_USE_MESSAGE_KEY;
	}
	private static final String OBJECT_IN_USE_MESSAGE_KEY = messages[1];

	@Override
	protected String getDataNotFoundMessageKey() {
		return DATA_NOT_FOUND_MESSAGE_KEY;
	}

	@SuppressWarnings("hiding")
	public AgentProtocolServer lookupByHostId(GUID hostId) {
		AgentProtocolServer server = null;
		// Keeps only the first server the search returns and gives null when none match, where
		// lookupByName2 throws. A null hostId fails on getId.
		Collection<AgentProtocolServer> serverCol = search(Filter.equal(HOST_ID, hostId.getId()), 0);
		if (!serverCol.isEmpty()) {
			server = serverCol.iterator().next();
		}
		return server;
	}
	/**
	 * Declared after messages, so this read is valid during static initialization.
	 */
	private static final String HOST_ID = messages[3];
}
