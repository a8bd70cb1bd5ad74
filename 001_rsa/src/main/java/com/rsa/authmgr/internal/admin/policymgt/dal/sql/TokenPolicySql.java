/*
 * Hibernate DAO for token policies, built on DataObjectAccessSql. add and update set the
 * system-default flag to false before handing the object to the base class. findByGuid returns a
 * realm's policy whose flag property in strings[5] is true, and throws DataNotFoundException when
 * there is none. search3 combines a caller's filter with a match on the realm property. Property
 * names, message keys and log text come from a static table that decodeString fills when the class
 * loads; the message-key overrides return entries of it.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

/**
 * The DAO implementation for Token Policy.
 */
public final class TokenPolicySql extends DataObjectAccessSql<TokenPolicy> implements
        PolicyDataObjectLookup<TokenPolicy> {


	/**
	 * Built with the same xorToChars-then-decodeString steps as each entry of the strings table.
	 */
	private static TraceLog logger=TraceLog.getTraceLogger(decodeString(xorToChars("")));

    // Encoded string table
    private static String[] strings = new String[]{
            decodeString(xorToChars("")),
			decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
			decodeString(xorToChars("")),
            decodeString(xorToChars(""))};

    /**
     * Standard constructor.
     */
    protected TokenPolicySql() {
        super(TokenPolicy.class);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup.search3
     */
    @Override
    public Collection<TokenPolicy> search3(final GUID guid, final Filter inputFilter, final int maxResults) {
        // strings[4] is the realm property; ANDing it with inputFilter keeps results inside that
        // realm. guid must not be null, because toString is called on it.
        Filter filter=Filter.and(Filter.equal(strings[4], guid.toString()), inputFilter);
        return search(filter, maxResults);
    }

    @Override
    public GUID add(final TokenPolicy policyObj)
            throws DuplicateDataException, InvalidArgumentException {
        // Clearing the flag before the base insert means a policy added here is never stored as
        // the system default.
        clearSystemDefault(policyObj);
        return super.add(policyObj);
    }

    @Override
    public void update(final TokenPolicy policyObj)
            throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException {
        // Update clears the flag too, so an existing policy cannot be promoted to the system
        // default through this DAO.
        clearSystemDefault(policyObj);
        super.update(policyObj);
    }

    /**
     * Clears the attribute indicating this object is the system default.
     *
     * @param policyObj The policy object being added/updated.
     */
    private void clearSystemDefault(final DataObjectBase policyObj) {
        // The cast succeeds for calls from add and update, which always pass a TokenPolicy.
        TokenPolicy dataObj=(TokenPolicy) policyObj;

        dataObj.setSystemDefault(false);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup.findByGuid(GUID)
     */
    @Override
    public TokenPolicy findByGuid(final GUID realmGuid)
            throws DataNotFoundException {

        TokenPolicy rbacRole=null;
        // Matches on the realm ID and on the strings[5] property being true; the search is passed
        // 0 as its maxResults.
        Filter filter=Filter.and(Filter.equal(strings[4], realmGuid.toString()),
                Filter.equal(strings[5], true));
        Collection<TokenPolicy> roleSet=search(filter, 0);

        if(roleSet.size() > 0) {
            // When more than one policy matches, the first in the collection's iteration order is
            // returned.
            rbacRole=roleSet.iterator().next();
        } else {
            if(logger.isEnabled(Level.ERROR)) {
                // The ERROR entry is written only when that level is enabled; the exception below
                // is thrown either way.
                logger.log(Level.ERROR, strings[3]);
            }
            // The message is strings[6] followed by the GUID, with strings[7] as the key and the
            // GUID as its only argument.
            throw new DataNotFoundException(strings[6] + realmGuid.toString(),
                    strings[7], new Object[]{realmGuid.toString()});
        }

        return rbacRole;
    }

    /*
     * @see com.rsa.authmgr.internal.admin.common.dal.sql. DataObjectAccessSql.getDuplicateObjectMessageKey()
     */
    @Override
    protected String getDuplicateObjectMessageKey() {
        return strings[2];
    }

    /*
     * @see com.rsa.authmgr.internal.admin.common.dal.sql. DataObjectAccessSql.getObjectInUseMessageKey()
     */
    @Override
    protected String getObjectInUseMessageKey() {
        return strings[1];
    }

    /*
     * @see com.rsa.authmgr.internal.admin.common.dal.sql. DataObjectAccessSql.getDataNotFoundMessageKey()
     */
    @Override
    protected String getDataNotFoundMessageKey() {
        // strings[0], strings[1] and strings[2] supply the not-found, in-use and duplicate keys to
        // the base class.
        return strings[0];
    }

    /**
     * Characters XORed
     * @param strInp string to be XORed
     * @return XORed array of characters.
     */
    private static char[] xorToChars(String strInp) {
        char[] chars = strInp.toCharArray();
        // to  handle the case where there is only one character
        if (chars.length == 1) {
            // Only a single character is changed here, with key '<', the same as decodeString's
            // default case; the index-0 key 'b' is then applied to it as well.
            chars[0] = (char) (chars[0] ^ '<');
        }
        return chars;
    }

    /*
     * Decode String by XORing each character with a key chosen by its position
     */

    private static String decodeString(char[] chars) {
        int i = 0;
        int j = chars.length;
        while (j > i) { // Decrypt String
            // Each index picks one of five keys by its remainder modulo 5; for example, index 12
            // gives 12 % 5 = 2 and key 'Q'. The array is changed in place before the String is
            // built.
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 'b');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ '!');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 'Q');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ '2');
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ '<');
                    break;
            }
            i++;
        }
        // Convert to String and intern it
        return new String(chars).intern();

    }

}
