package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandConfigurationDTO;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.license.LicenseException;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A test message to a local gateway, as an admin sends one: the gateway account is set with the
 * configuration command first, and that step is refused by the licence check, so the message is
 * never sent.
 */
public class SendTestSMSMessageCommandTest {
    private ClassPathXmlApplicationContext context;

    @After
    public void stop() {
        ServerContextFixture.stop(context);
    }

    @Test(expected = LicenseException.class)
    public void gatewayAccountRefusedWithoutLicence() throws Exception {
        context = ServerContextFixture.start("testsmstest");
        // The installation's settings; the gateway URL is one (the command has no field for it).
        Map<String, Object> sms = new HashMap<String, Object>();
        sms.put("auth_manager.sms.sms_plugin_name", "Clickatell");
        sms.put("auth_manager.sms.clickatell.base_url", "http://127.0.0.1:1");
        sms.put("auth_manager.sms.ott_lifetime_minutes", 5);
        context.getBean("ConfigurationService", ConfigurationService.class).setConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), sms);
        String realm = ServerContextFixture.systemRealm(context).getTypedGuid();
        final OnDemandConfigurationDTO config = new OnDemandConfigurationDTO();
        config.setSMSTransmissionEnabled(true);
        config.setSMSPluginName("Clickatell");
        config.setTokencodeLifetimeMinutes(5);
        config.setOTTMessageTemplate("Test $OTT");
        config.getClickatellPluginDTO().setApiID("1");
        config.getClickatellPluginDTO().setUsername("am");
        config.getClickatellPluginDTO().setPassword("secret");
        final UpdateOnDemandConfigurationCommand update = new UpdateOnDemandConfigurationCommand(realm, config);
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                update.execute();
                new SendTestSMSMessageCommand("15551234567", "12345678").execute();
                return null;
            }
        });
    }
}
