/*
 * Calls the parser's static methods on single attribute lines. One test reads the id and type from
 * three line forms: a parenthesised pair, a number followed by bracket options, and a plain number
 * and type. The other checks the tag and encrypt option strings the parser derives.
 */
package com.rsa.authmgr.admin.migration.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rsa.authmgr.admin.radius.migration.data.DictionaryDTO;
import org.junit.Test;

public class AttributeParserTest {

    @Test
    public void readsIdAndTypeFromEachLineForm() {
        DictionaryDTO dictionary = new DictionaryDTO();
        // Positions 1 and 2 are set on the dictionary; in every form the expected result lists the
        // id first and the type second.
        dictionary.setTypePos(1);
        dictionary.setSyntaxPos(2);
        assertArrayEquals(new String[] {"5", "string"},
                AttributeParser.getAttributeDataTypeAndID("ATTRIBUTE Class (5, string)", dictionary));
        assertArrayEquals(new String[] {"64", "integer"},
                AttributeParser.getAttributeDataTypeAndID("ATTRIBUTE Tunnel-Type 64 [tag=0 data=integer]", dictionary));
        assertArrayEquals(new String[] {"1", "string"},
                AttributeParser.getAttributeDataTypeAndID("ATTRIBUTE User-Name 1 string", dictionary));
    }

    @Test
    public void tagAndEncryptOptions() {
        assertEquals("has_tag", AttributeParser.getTagAttributeOption("ATTRIBUTE Tunnel-Type 64 [tag=0 data=integer]", "integer"));
        // A line with no tag part gives null, not an empty string.
        assertNull(AttributeParser.getTagAttributeOption("ATTRIBUTE User-Name 1 string", "string"));
        // User-Password with no encrypt word still gives encrypt=1, while a line ending in
        // salt-encrypt gives encrypt=2.
        assertEquals("encrypt=1", AttributeParser.getEncryptAttributeOption("ATTRIBUTE User-Password 2 string", "string"));
        assertEquals("encrypt=2", AttributeParser.getEncryptAttributeOption("ATTRIBUTE Vendor-Key 9 string salt-encrypt", "string"));
        // A trailing "#" comment after salt-encrypt leaves the result unchanged.
        assertEquals("encrypt=2", AttributeParser.getEncryptAttributeOption("ATTRIBUTE Vendor-Key 9 string salt-encrypt # key", "string"));
    }
}
