/*
 * Builds the CSV line for runtime log rows in the same way as the audit handler. The base class
 * adds the timestamp and ten shared columns, buildRowText appends twenty-six runtime columns,
 * joins them, and appends one more column's raw value when it is present. A row therefore yields 1
 * + 10 + 26 = 37 joined fields, plus the optional extra one.
 */
package com.rsa.authmgr.internal.logging;

import java.sql.SQLException;

class RuntimeRowHandler extends ArchiveRowHandler
{
    /**
     * Shadows the base class field; both fields hold the same archiver.
     */
    final LogArchiver	archiver;

    RuntimeRowHandler(LogArchiver archiver)
    {
        super(archiver);
        this.archiver = archiver;
    }

    @Override
    protected String buildRowText() throws SQLException
    {
        // Every entry except 7, which names the trailing column, appears exactly once, and the
        // order here is the field order in the output line; this call must come before
        // joinColumns.
        addColumns(new String[] {
            strings[26],
            strings[24],
            strings[22],
            strings[20],
            strings[18],
            strings[16],
            strings[14],
            strings[12],
            strings[11],
            strings[10],
            strings[9],
            strings[8],
            strings[6],
            strings[5],
            strings[4],
            strings[3],
            strings[2],
            strings[1],
            strings[0],
            strings[25],
            strings[23],
            strings[21],
            strings[19],
            strings[17],
            strings[15],
            strings[13]
        });

        // Convert to a comma separated value line
        String rowText = joinColumns();

        // Add the comma separated values
        String csv = resultSet.getString(strings[7]);
        // Read last and added after a comma exactly as read, only when it is not null.
        if (csv != null)
        {
            rowText += "," + csv;
        }
        return rowText;
    }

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
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
    
};

    /**
     * Same scheme as the other handlers, with this class's own keys.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
           chars[0] ^= 13;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i=0;i<len;i++) {
            chars[i] ^= i % 5 == 0 ? 22 : i % 5 == 1 ? 'd' : i % 5 == 2 ? '|' : i % 5 == 3 ? '$' : 13;
        }
        return new String(chars).intern();
    }
}
