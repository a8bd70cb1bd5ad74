/*
 * SQL-backed data access for AMGroup rows that reuses the generic DataObjectAccessSql behaviour
 * and supplies only the four message keys the base class asks for: duplicate, concurrent update,
 * in use and not found. The keys are built once at class load by passing each stored literal
 * through xorToChars and then decodeString.
 */
package com.rsa.authmgr.internal.admin.groupmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.groupmgt.dal.AMGroup;
import com.rsa.authmgr.internal.admin.groupmgt.dal.GroupDataAccess;

public final class AMGroupAccessSql
        extends DataObjectAccessSql<AMGroup>
        implements GroupDataAccess {
    /**
     * Index order is fixed by the getters below: 0 not found, 1 in use, 2 concurrent update, 3
     * duplicate.
     */
    private static String[] encodedStrings = {
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars(""))};

    /**
     * Default Constructor
     */
    public AMGroupAccessSql() {
        super(AMGroup.class);
    }

    @Override
    protected String getDuplicateObjectMessageKey() {
        return encodedStrings[3];
    }

    @Override
    protected String getConcurrentUpdateMessageKey() {
        return encodedStrings[2];
    }

    @Override
    protected String getObjectInUseMessageKey() {
        return encodedStrings[1];
    }

    @Override
    protected String getDataNotFoundMessageKey() {
        return encodedStrings[0];
    }

    /**
     * Only a one-character input has its character flipped here; input of any other length passes
     * through unchanged.
     */
    private static char[] xorToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x66;}
        return chars;}
    
    private static String decodeString(char[] chars) {
        // Each character is XORed in place with one of five masks chosen by its position modulo 5,
        // so the array passed in is altered; the result is interned.
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 0x51;
                break;
            case 1:
                chars[i] ^= 0x7f;
                break;
            case 2:
                chars[i] ^= 0x19;
                break;
            case 3:
                chars[i] ^= 0x16;
                break;
            default:
                chars[i] ^= 0x66;
                break;
            }
        }

        return new String(chars).intern();
    }
}
