package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.PasscodeHistoryAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyFixedPasscodeHistory;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.TimestampHelper;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.type.Type;

/**
 * The DAO implementation for Token Policy fixed passcode history.
 */
public final class TokenPolicyFixedPasscodeHistorySql extends
	DataObjectAccessSql<TokenPolicyFixedPasscodeHistory> implements PasscodeHistoryAccess {

	// Encoded string table
 	private static String[] strings =new String[]{decodeString(xorToChars("")),
 		decodeString(xorToChars("")),
        decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")) 	};

    /**
     * Standard constructor.
     */
    protected TokenPolicyFixedPasscodeHistorySql() {
	super(TokenPolicyFixedPasscodeHistory.class);
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#add(com.rsa.authmgr.internal.admin.common.dal.DataObjectBase)
     */
    @Override
    public GUID add(TokenPolicyFixedPasscodeHistory newPasscodeEntry) throws DuplicateDataException,
	    InvalidArgumentException {

	    newPasscodeEntry.setSequence(TimestampHelper.normalize(new Date()));
	    return super.add(newPasscodeEntry);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PasscodeHistoryAccess.prunePasscodeHistory()
     */
    @Override
    public void prunePasscodeHistory(final GUID policyId, final int stepDown) {

	TokenPolicyFixedPasscodeHistory[] history=findRecentPasscodes(policyId, 0);

		/* If there is history, there is work to be done. */
	if(history != null && history.length > 0) {
	    /*
	     * If the history holds more entries than stepDown, delete by the policy and the sequence of the
	     * entry at index stepDown.
	     */

	    if(history.length > stepDown) {

		Timestamp oldestAllowedHistoryEntry=new Timestamp(history[stepDown].getSequence().getTime());
		final Object[] values={policyId, oldestAllowedHistoryEntry};
		final Type[] types={guidType, Hibernate.TIMESTAMP};

		try {
		    deleteByProperties(new String[]{strings[2], strings[4]}, values, types);
		} catch(ObjectInUseException objectInUseDoesNotMatterBecueThereAreNoRelationships) {
		    throw new UnexpectedDataStoreException(strings[3], objectInUseDoesNotMatterBecueThereAreNoRelationships);
		}
	    }
	}
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PasscodeHistoryAccess.deletePasscodeHistory()
     */
    @Override
    public void deletePasscodeHistory(final GUID policyId) {

	TokenPolicyFixedPasscodeHistory[] history=findRecentPasscodes(policyId, 0);

		/* If there is history, delete by the policy and the sequence of the first entry. */
	if(history != null && history.length > 0) {
	    Timestamp oldestAllowedHistoryEntry=   new Timestamp(history[0].getSequence().getTime());
	    final Object[] values={policyId, oldestAllowedHistoryEntry};
	    final Type[] types={guidType, Hibernate.TIMESTAMP};

	    try {
		deleteByProperties(new String[]{strings[2], strings[4]}, values, types);
	    } catch(ObjectInUseException objectInUseDoesNotMatterBecueThereAreNoRelationships) {
		throw new UnexpectedDataStoreException(strings[3], objectInUseDoesNotMatterBecueThereAreNoRelationships);
	    }
	}
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PasscodeHistoryAccess.findRecentPasscodes()
     */
    @Override
    public TokenPolicyFixedPasscodeHistory[] findRecentPasscodes(final GUID policyId, final int max) {

	TokenPolicyFixedPasscodeHistory[] entries=null;
	Collection<TokenPolicyFixedPasscodeHistory> scan;

	try {
	    scan=search(strings[0], strings[2], policyId, Hibernate.custom(IMSGUIDType.class), max);
	} catch(HibernateException hibernateException) {
	    throw new Error( strings[1], hibernateException);
	}

	if(scan == null || scan.size() < 1) {
	    entries=new TokenPolicyFixedPasscodeHistory[]{};
	} else {

	    entries=new TokenPolicyFixedPasscodeHistory[scan.size()];
	    Iterator<TokenPolicyFixedPasscodeHistory> iter=scan.iterator();

	    for(int i=0; i < scan.size(); i++) {
		entries[i]=iter.next();
	    }
	}

	return entries;
    }
    

    /**
     * Characters XORed
     * @param s string to XOR  
     * @return XORed array of characters.
     */
    private static char[] xorToChars(String s) {
	char[] chars=s.toCharArray();
	// Handle the case where there is only one character
	if(chars.length == 1) {
	    chars[0]=(char)(chars[0] ^ 'B');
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
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 3);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 'z');
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ '(');
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ '+');
				break;
			default:
				chars[i] = (char) (chars[i] ^ 'B');
				break;
			}
			i++;
		}
		// Convert to String and intern it
		return new String(chars).intern();

		}

}
