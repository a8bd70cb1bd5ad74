/*
 * Starts a server context through the shared fixture and seeds one instance setting. A new value
 * is sent through the update command as the system principal and then read back from the
 * configuration service. The finally block stops the context even when the assertion fails.
 */
package com.rsa.authmgr.admin.configuration;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.common.NameValuePair;
import com.rsa.ims.configuration.ConfigurationService;

import java.util.Collections;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** A system setting changed through the update command of the server context. */
public class UpdateAMConfigurationCommandTest {

    @Test
    public void settingChanged() throws Exception {
        ClassPathXmlApplicationContext context = ServerContextFixture.start("updateconfigtest");
        try {
            ConfigurationService cs = context.getBean("ConfigurationService", ConfigurationService.class);
            cs.setConfiguration("instance-1", Collections.singletonMap("auth.retries", "3"));
            final UpdateAMConfigurationCommand update = new UpdateAMConfigurationCommand();
            update.setInstanceScope("instance-1");
            update.setConfigdata(new NameValuePair[] { new NameValuePair("auth.retries", "4") });
            runAsSystem(update);
            // Read from the service rather than through a command, so the check sees what the
            // update stored: 3 replaced by 4.
            assertEquals("4", cs.getConfiguration("instance-1").get("auth.retries"));
        } finally {
            ServerContextFixture.stop(context);
        }
    }
}
