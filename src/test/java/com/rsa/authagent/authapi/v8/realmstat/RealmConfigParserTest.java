/*
 * Writes a small realm status file and checks which entries RealmConfigParser keeps and in what
 * order.
 */
package com.rsa.authagent.authapi.v8.realmstat;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import org.junit.Test;

public class RealmConfigParserTest {

    @Test
    public void keepsPrimaryAndSecondaryServersAndReplacesARepeatedName() throws Exception {
        File file = File.createTempFile("realm", ".status");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        // The comment line, the RETIRED entry and srv4 (which has no value) are all expected to
        // drop out. The later srv2 line should replace the earlier one's value in its slot,
        // leaving two entries.
        out.write("# realm status\nsrv1 = PRIMARY,127.0.0.1:5500\nsrv2=SECONDARY ; backup\n"
                + "srv3=RETIRED\nsrv4\nsrv2=PRIMARY,127.0.0.2\n");
        out.close();
        RealmConfigEntry[] entries = new RealmConfigParser(file.getPath()).getEntries();
        assertEquals(2, entries.length);
        assertEquals("srv1", entries[0].getName());
        assertEquals("PRIMARY,127.0.0.1:5500", entries[0].getValue());
        assertEquals(RealmConfigEntry.TYPE_PRIMARY, entries[1].getType());
        assertEquals("PRIMARY,127.0.0.2", entries[1].getValue());
    }
}
