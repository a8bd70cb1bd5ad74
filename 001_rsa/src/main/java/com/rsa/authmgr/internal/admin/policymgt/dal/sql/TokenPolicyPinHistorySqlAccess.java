package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.PinHistoryAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyPinHistory;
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

public final class TokenPolicyPinHistorySqlAccess extends
        DataObjectAccessSql<TokenPolicyPinHistory> implements PinHistoryAccess {

    private static String[] obfuscatedStrings = {
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
    };

    /**
     * Primary Constructor
     */
    protected TokenPolicyPinHistorySqlAccess() {
        super(TokenPolicyPinHistory.class);
    }

    /**
     * Adds the new TokenPolicyPinHistory object to the database.
     */
    @Override
    public GUID add(TokenPolicyPinHistory ph)
            throws DuplicateDataException, InvalidArgumentException {
        Date d = new Date();
        d = TimestampHelper.normalize(d);
        ph.setSequence(d);    //so that this is identical in memory and DB
        GUID id = super.add(ph);
        return id;
    }

    /**
     * Deletes the PIN history entries of the given administrator that are
     * older than the most recent {@code numberToKeep} entries.
     * @param adminId      The admin ID
     * @param numberToKeep How many should be kept
     */
    public void prunePinHistory(GUID adminId, int numberToKeep) {
        TokenPolicyPinHistory[] hist = findRecentPins(adminId, 0);
        if (!(hist == null || hist.length <= 0)) {
            if (hist.length > numberToKeep) {
                Timestamp cutoff = new Timestamp(hist[numberToKeep].getSequence().getTime());
                Object params[] = {
                    adminId, cutoff
                };
                Type types[] = {
                    guidType, Hibernate.TIMESTAMP
                };
                try {
                    deleteByProperties(new String[]{
                                obfuscatedStrings[1], obfuscatedStrings[4]
                            }, params, types);
                } catch (ObjectInUseException e) {
                    throw new UnexpectedDataStoreException(obfuscatedStrings[0], e);
                }
            }
        }
    }

    /**
     * Uses search to locate the prior pins assigned to this administrator.
     * @param adminId The GUID of the administrator in question
     * @param maxToReturn the largest number to return
     * @return An array of those pins, possibly size 0
     */
    public TokenPolicyPinHistory[] findRecentPins(GUID adminId, int maxToReturn) {
        Collection pins;
        try {
            pins = search(obfuscatedStrings[2], obfuscatedStrings[1], adminId,
                    Hibernate.custom(IMSGUIDType.class), maxToReturn);
        } catch (HibernateException e) {
            throw new Error(obfuscatedStrings[3], e);
        }
        TokenPolicyPinHistory prevPins[] = null;
        if (pins != null && pins.size() >= 1) {
            prevPins = new TokenPolicyPinHistory[pins.size()];
            Iterator i = pins.iterator();
            for (int j = 0; j < pins.size(); j++) {
                prevPins[j] = (TokenPolicyPinHistory) i.next();
            }
        } else {
            prevPins = new TokenPolicyPinHistory[0];
        }
        return prevPins;
    }

    /**
     * This will delete all of the PIN history for a given Administrator.
     * @param adminId The GUID of the admin of interest.
     */
    public void deletePinHistory(GUID adminId) {
        TokenPolicyPinHistory[] all = findRecentPins(adminId, 0);
        for (int i = 0; i < all.length; i++) {
            try {
                delete(all[i]);
            } catch (ObjectInUseException e) {
                throw new UnexpectedDataStoreException(obfuscatedStrings[0], e);
            }
        }
    }


    private static char[] xorToChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 76);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 65 : (i % 5 == 1 ? 38
                    : (i % 5 == 2 ? 7 : (i % 5 == 3 ? 67 : 76)))));
        }
        return new String(chars).intern();
    }
}
