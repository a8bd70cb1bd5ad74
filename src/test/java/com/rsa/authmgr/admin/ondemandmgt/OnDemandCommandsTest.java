/*
 * Starts one server context for the class and adds a principal with user ID "jdoe" to the system
 * realm's identity source. It then runs on-demand commands against that realm and user as the
 * system. One test reads the realm's on-demand configuration and checks the tokencode lifetime.
 * The other builds an SMS delivery request for the added user and expects the enable command to
 * throw LicenseException. Both tests read the static realm and user fields, which only start fills
 * in.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandAuthenticatorDTO;
import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.license.LicenseException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** On-demand authentication administered through the commands, under the refusing licence. */
public class OnDemandCommandsTest {
    private static ClassPathXmlApplicationContext context;
    /**
     * Typed GUID of the principal added in start; the enable request names this user.
     */
    private static String user;
    private static String realm;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("ondemandtest");
        GUID realmId = ServerContextFixture.systemRealm(context);
        realm = realmId.getTypedGuid();
        GUID source = ServerContextFixture.identitySource(context, realmId);
        Principal p = new Principal();
        p.setUserID("jdoe");
        // add returns the new principal's GUID, which is kept in typed string form because the DTO
        // setter takes a string.
        user = context.getBean("PrincipalAdministration", PrincipalAdministration.class).add(realmId, source, p).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /** The on-demand settings are installed at start (authmgr-server.properties), so the read is not an unboxed null. */
    @Test
    public void configurationRead() throws Exception {
        LookupOnDemandConfigurationCommand lookup = new LookupOnDemandConfigurationCommand(realm);
        runAsSystem(lookup);
        // The lookup keeps its result on the command instance, so the DTO is read back from the
        // same object after it has run.
        assertEquals(5, lookup.getOnDemandConfigurationDTO().getTokencodeLifetimeMinutes());
    }

    @Test(expected = LicenseException.class)
    public void enableRefusedWithoutLicence() throws Exception {
        OnDemandAuthenticatorDTO dto = new OnDemandAuthenticatorDTO();
        dto.setPrincipalGuid(user);
        dto.setDeliveryMethod(TransmissionMechanism.SMS);
        dto.setSMSDestinationAddress("+15550100");
        dto.setPinType(PinIndicator.NO_PIN_UPDATE);
        // The DTO names the start user, SMS delivery and a no-PIN-update choice, and the test
        // passes only if this run throws LicenseException.
        runAsSystem(new EnableOnDemandForPrincipalCommand(dto));
    }
}
