/*
 * Starts a server context once, records the system realm and adds a trust named "Partner realm"
 * through TrustAdministration. The first test adds a remote principal tied to that realm and
 * trust. It then looks the principal up by the GUID the add command exposes, checking both the
 * login name and the trust name resolved from the trust id. The second test runs the move command
 * with nothing set and expects CommandException.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.command.CommandException;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Users of a trusted realm (remote users) added and looked up through the admin commands. */
public class RemotePrincipalCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static String realm;
    /**
     * Typed GUID of the trust created in start; each added remote principal refers to it.
     */
    private static String trust;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("remoteprincipaltest");
        realm = ServerContextFixture.systemRealm(context).getTypedGuid();
        Trust t = new Trust();
        t.setName("Partner realm");
        trust = context.getBean("TrustAdministration", TrustAdministration.class).add(t).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    @Test
    public void remoteUserAddedAndLookedUp() throws Exception {
        RemotePrincipalDTO dto = new RemotePrincipalDTO();
        dto.setLoginName("jsmith");
        dto.setSecurityDomainId(realm);
        dto.setTrustID(trust);
        AddRemotePrincipalCommand add = new AddRemotePrincipalCommand(dto);
        runAsSystem(add);

        // The GUID is read from the add command after it has run, so the lookup depends on the add
        // succeeding first.
        LookupRemotePrincipalCommand lookup = new LookupRemotePrincipalCommand(add.getRemotePrincipalGuid());
        runAsSystem(lookup);
        assertEquals("jsmith", lookup.getRemotePrincipalDTO().getLoginName());
        // The DTO held only the trust id; the lookup fills in the name given to the trust in
        // start.
        assertEquals("Partner realm", lookup.getRemotePrincipalDTO().getTrustName());
    }

    /** A move with no users and no domain set is not ready to run. */
    @Test(expected = CommandException.class)
    public void moveWithNothingSetNotRun() throws Exception {
        runAsSystem(new MoveTrustedUsersToSecurityDomainCommand());
    }
}
