package com.rsa.authmgr.admin.ondemandmgt;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandAuthenticatorDTO;
import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.common.GUID;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.license.LicenseException;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** On-demand authentication administered through the commands, under the refusing licence. */
public class OnDemandCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static String user;
    private static String realm;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:ondemandtest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
        // The on-demand settings an installation starts with.
        Map<String, Object> sms = new HashMap<String, Object>();
        sms.put("auth_manager.sms.is_sms_tx_enabled", Boolean.FALSE);
        sms.put("auth_manager.sms.is_smtp_tx_enabled", Boolean.FALSE);
        sms.put("auth_manager.sms.ott_lifetime_minutes", 5);
        sms.put("auth_manager.sms.interval_peek_limit", 2);
        context.getBean("ConfigurationService", ConfigurationService.class).setConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), sms);
        SecurityDomain domain = new SecurityDomain();
        domain.setName("SystemDomain");
        GUID realmId = context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class).add(null, domain);
        realm = realmId.getTypedGuid();
        IdentitySource is = new IdentitySource();
        is.setName("Internal Database");
        is.setSecurityDomainGuid(realmId);
        GUID source = context.getBean("IdentitySourceAdministration", IdentitySourceAdministration.class).add(is);
        Principal p = new Principal();
        p.setUserID("jdoe");
        user = context.getBean("PrincipalAdministration", PrincipalAdministration.class).add(realmId, source, p).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    private static void run(final com.rsa.command.TargetableCommand command) throws Exception {
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                command.execute();
                return null;
            }
        });
    }

    @Test
    public void configurationRead() throws Exception {
        LookupOnDemandConfigurationCommand lookup = new LookupOnDemandConfigurationCommand(realm);
        run(lookup);
        assertEquals(5, lookup.getOnDemandConfigurationDTO().getTokencodeLifetimeMinutes());
    }

    @Test(expected = LicenseException.class)
    public void enableRefusedWithoutLicence() throws Exception {
        OnDemandAuthenticatorDTO dto = new OnDemandAuthenticatorDTO();
        dto.setPrincipalGuid(user);
        dto.setDeliveryMethod(TransmissionMechanism.SMS);
        dto.setSMSDestinationAddress("+15550100");
        dto.setPinType(PinIndicator.NO_PIN_UPDATE);
        run(new EnableOnDemandForPrincipalCommand(dto));
    }
}
