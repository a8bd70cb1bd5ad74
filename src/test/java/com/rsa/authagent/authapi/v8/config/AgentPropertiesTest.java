package com.rsa.authagent.authapi.v8.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.junit.Test;

public class AgentPropertiesTest {

    private static File write(String text) throws IOException {
        File file = File.createTempFile("agent", ".properties");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    @Test
    public void readsAFileAndReportsAKeyItDoesNotKnow() throws IOException {
        AgentProperties empty = new AgentProperties(write("# nothing set\n").getPath());
        assertNull(empty.getProperty("RSA_AGENT_NAME"));
        try {
            new AgentProperties(write("NO_SUCH_SETTING=1\n").getPath());
            fail("unknown key accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("NO_SUCH_SETTING"));
        }
    }

    @Test
    public void aMissingFileLeavesTheDefaults() {
        assertTrue(new AgentProperties(new File("target/no-such-dir/x.properties").getPath()).isEmpty());
    }
}
