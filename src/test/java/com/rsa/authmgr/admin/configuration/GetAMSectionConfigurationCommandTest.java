/*
 * Each test builds its own context from the configuration test XML and writes settings straight
 * into the configuration service. It then executes the section command directly, without a
 * security context, and turns the command's NameValuePair result into a map. The first test stores
 * an instance map and a deployment map and reads the "auth" section of both. The second turns
 * global scope off, names no section and reads the instance alone.
 */
package com.rsa.authmgr.admin.configuration;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.rsa.common.NameValuePair;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;

/**
 * System settings changed in the configuration service are read back by the section command, the
 * instance's section merged with the deployment's, where a deployment value wins.
 */
public class GetAMSectionConfigurationCommandTest {

    @Test
    public void changedSettingsAreReadBack() throws Exception {
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(
                "com/rsa/authmgr/admin/configuration/configuration-test.xml");
        ConfigurationService cs = (ConfigurationService) ctx.getBean("ConfigurationService");
        Map<String, String> instance = new HashMap<String, String>();
        instance.put("auth.port", "5500");
        instance.put("auth.retries", "3");
        instance.put("other.flag", "on");
        // Three instance keys, one of them outside the "auth" section, so the section filter is
        // exercised.
        cs.setConfiguration("instance-1", instance);
        Map<String, String> global = new HashMap<String, String>();
        global.put("auth.retries", "5");
        // The deployment's settings are stored under the DEPLOYMENT_ID string, and its
        // auth.retries differs from the instance's value.
        cs.setConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), global);

        GetAMSectionConfigurationCommand command = new GetAMSectionConfigurationCommand();
        command.setInstanceScope("instance-1");
        command.setInstanceSection("auth");
        command.setGlobalSection("auth");
        command.execute();
        Map read = NameValuePair.toMap(command.getProperties());
        // Of the three instance keys only auth.port and auth.retries are expected. auth.retries
        // reads 5 from the deployment, not 3 from the instance, and other.flag is left out.
        assertEquals(2, read.size());
        assertEquals("5500", read.get("auth.port"));
        assertEquals("5", read.get("auth.retries"));
        ctx.close();
    }

    @Test
    public void noSectionReadsTheWholeInstance() throws Exception {
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(
                "com/rsa/authmgr/admin/configuration/configuration-test.xml");
        ConfigurationService cs = (ConfigurationService) ctx.getBean("ConfigurationService");
        Map<String, String> instance = new HashMap<String, String>();
        instance.put("auth.port", "5500");
        instance.put("other.flag", "on");
        cs.setConfiguration("instance-1", instance);

        GetAMSectionConfigurationCommand command = new GetAMSectionConfigurationCommand();
        command.setInstanceScope("instance-1");
        // With global scope off and no section set, both instance keys are expected back,
        // other.flag included.
        command.setGlobalScope(false);
        command.execute();
        Map read = NameValuePair.toMap(command.getProperties());
        assertEquals(2, read.size());
        assertEquals("on", read.get("other.flag"));
        ctx.close();
    }
}
