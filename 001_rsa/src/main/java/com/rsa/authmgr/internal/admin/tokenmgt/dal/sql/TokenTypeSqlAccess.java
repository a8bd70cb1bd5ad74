package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenTypeAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.Iterator;

/**
 * TokenType data access object (DAO).
 * 
 */
public final class TokenTypeSqlAccess extends DataObjectAccessSql<TokenType>
        implements TokenTypeAccess {

    // Member Variables
    private static String[] messages = { TokenTypeSqlAccess.decodeString(TokenTypeSqlAccess.xorToChars("")),
            TokenTypeSqlAccess.decodeString(TokenTypeSqlAccess.xorToChars("")),
            TokenTypeSqlAccess.decodeString(TokenTypeSqlAccess.xorToChars("")),
            TokenTypeSqlAccess.decodeString(TokenTypeSqlAccess.xorToChars("")),
            TokenTypeSqlAccess.decodeString(TokenTypeSqlAccess.xorToChars("")),
            TokenTypeSqlAccess.decodeString(TokenTypeSqlAccess.xorToChars("")) };
    private TraceLog traceLog   = TraceLog.getTraceLogger(messages[5]);

    // Constructor
    /**
     * Constructs an instance of TokenTypeSqlAccess.
     */
    public TokenTypeSqlAccess() {
        super(TokenType.class);
    }

    // Interface Methods
    /**
     * Adds new data to the database.
     * 
     * @param tokenType
     *            the data object to be added
     * @return the GUID of the newly added data object
     */
    @Override
    public GUID add(TokenType tokenType) throws InvalidArgumentException,
            DuplicateDataException {
        try {
            GUID retVal = super.add(tokenType);
            return retVal;
        } catch (DuplicateDataException e) {
            getHibernateTemplate().clear();
            throw e;
        }
    }

    /**
     * Gets all objects in the database.
     * 
     * @return the objects in the database
     */
    public Collection<TokenType> getAllTokenTypes() {
        return findAll();
    }

    /**
     * Gets a token type by name.
     * 
     * @param name
     *            name to search for.
     * @return the token type
     * @exception DataNotFoundException
     *                token type not found in the database.
     */
    public TokenType lookupByName2(String name)
            throws DataNotFoundException {
        Collection found = search(Filter.equal(messages[4], name));

        if (found.size() > 0) {
            Iterator it = found.iterator();
            return (TokenType) it.next();
        } else {
            traceLog.log(Level.INFO, messages[3] + name);
            throw new DataNotFoundException(
                    messages[3] + name, messages[2],
                    new Object[] { TokenType.class.getName(), new String(name) });
        }
    }

    public TokenType findByTypeNumber(int numval)
            throws DataNotFoundException {
        // The 'findByTypeNumber' is like a lookup so throwing DataNotFoundException.
        Collection found = search(Filter.equal(messages[0], numval));

        if (found.size() > 0) {
            Iterator it = found.iterator();
            return (TokenType) it.next();
        } else {
            traceLog.log(Level.INFO, messages[1] + numval);
            throw new DataNotFoundException(messages[1] + numval,
                    messages[2],
                    new Object[] { TokenType.class.getName(), new Long(numval) });
        }

    }

    // Static helpers
    private static char[] xorToChars(String s) {

        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x38);
        }

        return chars;

    }

    private static String decodeString(char[] chars) {

        int length = chars.length;

        for (int i = 0; length > i; chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 'p' : (i % 5 == 1 ? '!'
                : (i % 5 == 2 ? '\u001e' : (i % 5 == 3 ? '\u0014' : '8'))))), ++i) {
            ;
        }

        return (new String(chars)).intern();

    }
}
