/*
 * Writes dictionary lines to a temporary file and gives the converter a map from one vendor name
 * to that single path. The helper asserts that exactly one list holding one dictionary comes back,
 * so a test fails early if the converter yields more or fewer. The tests then check fields of that
 * one DictionaryDTO.
 */
package com.rsa.authmgr.admin.migration.mgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rsa.authmgr.admin.radius.migration.data.DictionaryDTO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DictionaryObjectConverterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The vendor id is read from the bracket part, even when the attribute name holds "vid". */
    @Test
    public void vendorIdOfAttributeWhoseNameContainsVid() throws Exception {
        // The attribute name "Avid-Port" contains the letters "vid". The expected vendor id 42
        // comes from the "vid=42" in the brackets.
        DictionaryDTO dto = convert("avid.dct", "ATTRIBUTE Avid-Port 5 [vid=42 type1=5 len1=+2 data=integer] r");
        assertEquals("42", dto.getVendorID());
    }

    /** A macro whose length part is not 0, 1 or 2 makes the dictionary invalid. */
    @Test
    public void macroWithUnsupportedLengthIsInvalid() throws Exception {
        DictionaryDTO dto = convert("acme.dct", "MACRO Acme-VSA(t,s) 26 [vid=9999 type1=%t% len3=+2 data=%s%]",
                "ATTRIBUTE Acme-Group Acme-VSA(1, string) r");
        // The expected format "1,3" follows the numbers in "type1" and "len3" of the macro's
        // bracket part.
        assertEquals("1,3", dto.getFormat());
        assertFalse(dto.isValid());
    }

    private DictionaryDTO convert(String name, String... lines) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // ISO-8859-1 maps each character to one byte. Files.write puts a line separator after each
        // line.
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.ISO_8859_1);
        List<List<DictionaryDTO>> result = new DictionaryObjectConverter().getDictionaryConvertedObjects(
                Collections.singletonMap("Acme", Collections.singletonList(file.getPath())));
        assertEquals(1, result.size());
        assertEquals(1, result.get(0).size());
        return result.get(0).get(0);
    }
}
