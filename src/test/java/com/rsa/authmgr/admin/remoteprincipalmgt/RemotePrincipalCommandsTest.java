package com.rsa.authmgr.admin.remoteprincipalmgt;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.command.TargetableCommand;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Users of a trusted realm (remote users) added and looked up through the admin commands. */
public class RemotePrincipalCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static String realm;
    private static String trust;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:remoteprincipaltest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
        SecurityDomain domain = new SecurityDomain();
        domain.setName("SystemDomain");
        realm = context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class).add(null, domain).getTypedGuid();
        Trust t = new Trust();
        t.setName("Partner realm");
        trust = context.getBean("TrustAdministration", TrustAdministration.class).add(t).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    private static void run(final TargetableCommand command) throws Exception {
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                command.execute();
                return null;
            }
        });
    }

    @Test
    public void remoteUserAddedAndLookedUp() throws Exception {
        RemotePrincipalDTO dto = new RemotePrincipalDTO();
        // GUID.parse(null) refuses (stand-in), so the new id and a profile id are given.
        dto.setGuid(new IMSGUID().getTypedGuid());
        dto.setRadiusProfileID(new IMSGUID().getTypedGuid());
        dto.setLoginName("jsmith");
        dto.setSecurityDomainId(realm);
        dto.setTrustID(trust);
        AddRemotePrincipalCommand add = new AddRemotePrincipalCommand(dto);
        run(add);

        LookupRemotePrincipalCommand lookup = new LookupRemotePrincipalCommand(add.getRemotePrincipalGuid());
        run(lookup);
        assertEquals("jsmith", lookup.getRemotePrincipalDTO().getLoginName());
        assertEquals("Partner realm", lookup.getRemotePrincipalDTO().getTrustName());
    }
}
