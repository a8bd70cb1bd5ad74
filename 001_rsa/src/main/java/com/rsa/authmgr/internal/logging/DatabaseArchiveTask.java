/*
 * Builds one archive row's text by handing the inherited addColumns twelve entries from a static
 * string table, in a fixed order, and then returning the inherited joinColumns result. The table
 * is filled once at class initialisation: each literal goes through xorChars and then
 * decryptToString.
 */
package com.rsa.authmgr.internal.logging;

import java.sql.SQLException;

class DatabaseArchiveTask extends ArchiveRowHandler {
	
	/**
	 * Holds the same LogArchiver that is passed to the superclass constructor.
	 */
	final LogArchiver logArchiver;
	
	DatabaseArchiveTask(LogArchiver logArchiver)
	{
		super(logArchiver);
		this.logArchiver = logArchiver;
	}

	@Override
	protected String buildRowText() throws SQLException {
		
		// The order of the indexes here sets the column order of the row.
		addColumns(
		new String[] {
				DatabaseArchiveTask.strings[3],		DatabaseArchiveTask.strings[1],		DatabaseArchiveTask.strings[11],	DatabaseArchiveTask.strings[9],
				DatabaseArchiveTask.strings[8],		DatabaseArchiveTask.strings[7],		DatabaseArchiveTask.strings[6],		DatabaseArchiveTask.strings[5],
				DatabaseArchiveTask.strings[4],		DatabaseArchiveTask.strings[2],		DatabaseArchiveTask.strings[0],		DatabaseArchiveTask.strings[10]
		});

	    return joinColumns();
	}
	
    /**
     * Changes only one-character input, by XORing that one character with a constant; any longer
     * input comes back unchanged as a char array.
     */
    private static char[] xorChars(String s)
    {
        char[] n = s.toCharArray();
        if (n.length == 1) {
            n[0] ^= 'G';
        }
        return n;
    }
    /**
     * Rewrites the array in place, because ae1 and ae point to the same array. Each char is XORed
     * with one of five keys chosen by i % 5, so indexes 0, 5, 10 share a key and 1, 6, 11 share
     * the next. The result is interned, so equal values share one String instance.
     */
    private static String decryptToString(char[] ae)
    {
        char ae1[];
        int j = (ae1 = ae).length;
        for(int i = 0; i < j; i++)
        {
            char[] bytearray= ae1;
            int n = i;
            char c = bytearray[n];
            switch(i % 5)
            {
            case 0: // '\0'
                ae1[i] = (char)(c ^ 'K');
                break;

            case 1: // '\001'
                ae1[i] = (char)(c ^ '1');
                break;

            case 2: // '\002'
                ae1[i] = (char)(c ^ '~');
                break;

            case 3: // '\003'
                ae1[i] = (char)(c ^ 'q');
                break;

            default:
                ae1[i] = (char)(c ^ 'G');
                break;
            }
        }

        return (new String(ae)).intern();
    }
	private static String[] strings = {
		decryptToString(xorChars("")),
		decryptToString(xorChars("")),
		decryptToString(xorChars("")),
		decryptToString(xorChars("")),
	    decryptToString(xorChars("")),
	    decryptToString(xorChars("")),
	    decryptToString(xorChars("")),
	    decryptToString(xorChars("")),
	    decryptToString(xorChars("")),
	    decryptToString(xorChars("")),
	    decryptToString(xorChars("")),
	    decryptToString(xorChars(""))
	};
}
