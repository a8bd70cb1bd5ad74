/*
 * Hibernate DAO for offline authentication policies, built on the generic DataObjectAccessSql
 * base. Every add or update through this class first sets the system-default flag on the incoming
 * object to false. findByGuid looks up a realm's policy that has the flag property in strings[7]
 * set to true, and throws DataNotFoundException when there is none. search3 restricts any filter
 * the caller gives to one realm. Property names, message keys and log text come from a static
 * table that decodeString builds when the class loads, and the three message-key overrides pass
 * entries of that table to the base class.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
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
 * The DAO implementation for Offline Authentication Policy.
 */
public final class OfflineAuthnPolicySql extends DataObjectAccessSql<OfflineAuthnPolicy> implements
	PolicyDataObjectLookup<OfflineAuthnPolicy> {

    /**
     * The logger and the strings table are both built by static helpers that use no other static
     * state, so the order they are initialised in does not matter.
     */
    private static TraceLog logger = TraceLog.getTraceLogger(decodeString(xorToChars("")));
    // Encoded string table
    private static String[]
	    strings=new String[]{decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")), decodeString(xorToChars("")) } ;

    /**
     * Standard constructor.
     */
    public OfflineAuthnPolicySql() {
        super(OfflineAuthnPolicy.class);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup.search3
     */
    @Override
    public Collection<OfflineAuthnPolicy> search3(final GUID guid, final Filter inputFilter, final int maxResults) {
	// strings[6] names the realm property, and the caller's filter is ANDed with it, so results
	// always stay inside that realm. guid must not be null, because toString is called on it.
	Filter filter=Filter.and(Filter.equal(strings[6], guid.toString()), inputFilter);
	return search(filter, maxResults);
    }

    /**
     * The flag is cleared before the base insert, so a policy added here is never stored as the
     * system default.
     */
    @Override
    public GUID add(final OfflineAuthnPolicy policyObj) throws DuplicateDataException, InvalidArgumentException {
	clearSystemDefault(policyObj);
	return super.add(policyObj);
    }

    /**
     * Same rule on update: an existing policy cannot be switched to the system default through
     * this path.
     */
    @Override
    public void update(final OfflineAuthnPolicy policyObj) throws ConcurrentUpdateException, DataNotFoundException,
	    DuplicateDataException, InvalidArgumentException {
	clearSystemDefault(policyObj);
	super.update(policyObj);
    }

    /**
     * Clears the attribute indicating this object is the system default.
     * 
     * @param policyObj The policy object being added/updated.
     */
    private void clearSystemDefault(final DataObjectBase policyObj) {
	// The cast always succeeds for calls from add and update, which pass an OfflineAuthnPolicy.
	OfflineAuthnPolicy dataObj=(OfflineAuthnPolicy) policyObj;

	dataObj.setSystemDefault(false);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup.findByGuid(GUID)
     */
    @Override
    public OfflineAuthnPolicy findByGuid(final GUID realmGuid) throws DataNotFoundException {

	OfflineAuthnPolicy offlineAuthnPolicy=null;
	// Matches on the realm ID and on the property in strings[7] being true; if several rows match,
	// the first in the collection's iteration order is returned.
	Filter filter=Filter.and(Filter.equal(strings[6], realmGuid.toString()), Filter.equal(strings[7], true));
	Collection<OfflineAuthnPolicy> realmSet=search(filter, 0);

	if(realmSet.size() > 0) {
	    offlineAuthnPolicy=realmSet.iterator().next();
	} else {
	    if(logger.isEnabled(Level.ERROR)) {
		logger.log(Level.ERROR, strings[5]);
	    }
	    // The message is strings[3] followed by the GUID, with strings[4] as the key and the GUID
	    // as its only argument.
	    throw new DataNotFoundException(strings[3] + realmGuid.toString(), strings[4], new Object[] { realmGuid.toString() });
	}

	return offlineAuthnPolicy;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql.getDuplicateObjectMessageKey()
     */
    @Override
    protected String getDuplicateObjectMessageKey() {
	return strings[2];
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql.getObjectInUseMessageKey()
     */
    @Override
    protected String getObjectInUseMessageKey() {
	return strings[1];
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql.getDataNotFoundMessageKey()
     */
    @Override
    protected String getDataNotFoundMessageKey() {
	// strings[0], strings[1] and strings[2] are the not-found, in-use and duplicate keys the base
	// class asks for.
	return strings[0];
    }

    /**
     * Characters XORed. @param s string to XOR @return XORed array of characters.
     */
    private static char[] xorToChars(String s) {
	char[] chars=s.toCharArray();
	// Handle the case where there is only one character
	if(chars.length == 1) {
	    // A single character gets key 26, the same as the default case below, and is then XORed
	    // again with the index-0 key.
	    chars[0]=(char) (chars[0] ^ 26);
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
            // The key depends on the index modulo 5; for example, index 8 gives 8 % 5 = 3 and key
            // 'N'.
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ '`');
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ '\n');
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ 'E');
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ 'N');
                break;
            default:
                chars[i] = (char) (chars[i] ^ 26);
                break;
            }
            i++;
        }
        // Convert to String and intern it
        return new String(chars).intern();

    }

}
