/*
 * Builds the CSV line for audit log rows. After the base class adds the timestamp and ten shared
 * columns, buildRowText appends eighteen audit columns from this class's own strings table, joins
 * them, and appends one more column's raw value, giving 1 + 10 + 18 = 29 joined fields plus an
 * optional extra one.
 */
package com.rsa.authmgr.internal.logging;

import java.sql.SQLException;

class AuditRowHandler extends ArchiveRowHandler
{
    /**
     * Shadows the base class field; both fields hold the same archiver.
     */
    final LogArchiver	archiver;

    AuditRowHandler(LogArchiver archiver)
    {
        super(archiver);
        this.archiver = archiver;
    }

    @Override
    protected String buildRowText() throws SQLException
    {
        // Must run before joinColumns, because it appends to the list that joinColumns reads.
        addColumns(new String[] {
            strings[1],
            strings[18],
            strings[16],
            strings[14],
            strings[12],
            strings[9],
            strings[7],
            strings[5],
            strings[3],
            strings[0],
            strings[17],
            strings[15],
            strings[13],
            strings[11],
            strings[8],
            strings[6],
            strings[4],
            strings[2]
        });

        // Convert to a comma separated value line
        String rowText = joinColumns();

        // Add the comma separated values
        String csv = resultSet.getString(strings[10]);
        // The value is added after a comma exactly as read, not through joinColumns, and is left
        // out entirely when it is null.
        if (csv != null)
        {
            rowText += "," + csv;
        }
        return rowText;
    }

    /**
     * Built the same way as the base class table but with this class's keys, so an index here
     * names a different column than the same index there.
     */
    private static String[] strings = new String[] {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
    
};

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
           chars[0] ^= 3;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i=0;i<len;i++) {
            chars[i] ^= i % 5 == 0 ? 26 : i % 5 == 1 ? 47 : i % 5 == 2 ? 1 : i % 5 == 3 ? 't' : 3;
        }
        return new String(chars).intern();
    }
}
