/*
 * Provides the SQL-backed store for CTKIP authcode records, reusing the generic add and search of
 * DataObjectAccessSql and adding a lookup by one string value and a search by GUID combined with a
 * caller's filter. Query fields, messages and the trace logger name come from the static
 * lookupStrings table, built at class load by passing each entry through xorToChars and then
 * decodeString. The table is static, so it is filled before any instance initializes traceLog2
 * from entry 5.
 */
package com.rsa.authmgr.internal.admin.ctkip.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcodeAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

import org.hibernate.Hibernate;

public class CTKIPAuthcodeAccessSql extends DataObjectAccessSql<CTKIPAuthcode> implements CTKIPAuthcodeAccess {

    public CTKIPAuthcodeAccessSql() {
        super(CTKIPAuthcode.class);
    }

    @Override
    public GUID add (CTKIPAuthcode authcode) throws InvalidArgumentException, DuplicateDataException {

        try{
            return super.add(authcode);
        } catch(DuplicateDataException e){
            // Clearing the Hibernate session before rethrowing detaches every object in it, so the
            // rejected entity is not flushed again by a later operation on the same session.
            getHibernateTemplate().clear();
            throw e;
        } 
    }

    public CTKIPAuthcode lookupByName2(String name) throws DataNotFoundException {

        // Entries 1 and 4 of the table form the query, with name bound as a Hibernate string
        // parameter; when several records match, only the first one the iterator yields is
        // returned.
        Collection searchResults = search(lookupStrings[1], lookupStrings[4], name,Hibernate.STRING, 0);
        if (searchResults.size() > 0){
            return (CTKIPAuthcode) searchResults.iterator().next();
        }
        traceLog2.log(Level.INFO, lookupStrings[2] + name);
        // The message arguments include new Long(name), so a name that is not a decimal long ends
        // in NumberFormatException rather than DataNotFoundException.
        throw new DataNotFoundException(lookupStrings[2] + name, lookupStrings[3], new Object[]{Token.class.getName(), new Long(name)});
    }

    public Collection<CTKIPAuthcode> searchByGuid(GUID guid, Filter filter, int maxResults) {
        // The GUID is compared in its string form against the field in entry 0 and ANDed with the
        // caller's filter; guid must not be null because toString is called on it.
        return search(Filter.and(Filter.equal(lookupStrings[0], guid.toString()), filter), maxResults);
    }

    private static String[] lookupStrings = {decodeString(xorToChars("")), decodeString(xorToChars("")),decodeString(xorToChars("")),
    		decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars(""))};
    private TraceLog traceLog2 = TraceLog.getTraceLogger(lookupStrings[5]);

    /**
     * Only a one-char input is changed here; decodeString then XORs position 0 with 0x3F, so a
     * single char ends up XORed with 0x17 ^ 0x3F = 0x28.
     */
    private static char[] xorToChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x17;
        }
        return chars;
    }

    // Decodes an entry of the obfuscated string table with a repeating five-char XOR key.
    private static String decodeString(char[] sChars) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int n = sChars.length;

        while (i < n) {
            char c = sChars[i];
            int key;

            // The key cycles with period five, so the char at i = 7 uses the same key as i = 2,
            // 0x42.
            switch (i % 5) {
                case 0: key = 0x3F; break;
                case 1: key = 0x6D; break;
                case 2: key = 0x42; break;
                case 3: key = 0x2F; break;
                default: key = 0x17; break;
            }

            char decoded = (char)(c ^ key);
            builder.append(decoded);
            i++;
        }

        String temp = builder.toString();
        return new String((char[]) temp.toCharArray()).intern();
    }

}
