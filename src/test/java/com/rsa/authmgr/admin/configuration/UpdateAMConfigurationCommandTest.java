package com.rsa.authmgr.admin.configuration;

import static org.junit.Assert.assertEquals;

import com.rsa.common.NameValuePair;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** A system setting changed through the update command of the server context. */
public class UpdateAMConfigurationCommandTest {

    @Test
    public void settingChanged() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:updateconfigtest;DB_CLOSE_DELAY=-1");
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("authmgr-server.xml");
        try {
            ConfigurationService cs = context.getBean("ConfigurationService", ConfigurationService.class);
            cs.setConfiguration("instance-1", Collections.singletonMap("auth.retries", "3"));
            final UpdateAMConfigurationCommand update = new UpdateAMConfigurationCommand();
            update.setInstanceScope("instance-1");
            update.setConfigdata(new NameValuePair[] { new NameValuePair("auth.retries", "4") });
            SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    update.execute();
                    return null;
                }
            });
            assertEquals("4", cs.getConfiguration("instance-1").get("auth.retries"));
        } finally {
            context.close();
            System.clearProperty("authmgr.db.url");
            System.clearProperty("authmgr.adjudicator.port");
        }
    }
}
