package com.rsa.authmgr.admin.crossrealm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Trusted user groups managed through the admin commands. */
public class TrustedUserGroupCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static String realm;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:trustedgrouptest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
        SecurityDomain domain = new SecurityDomain();
        domain.setName("SystemDomain");
        realm = context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class).add(null, domain).getTypedGuid();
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
    public void groupAddedLookedUpDeleted() throws Exception {
        TrustedUserGroupDTO dto = new TrustedUserGroupDTO();
        // GUID.parse(null) refuses (stand-in), so the new id is given.
        dto.setGuid(new IMSGUID().getTypedGuid());
        dto.setName("Partner engineers");
        dto.setSecurityDomainId(realm);
        AddTrustedUserGroupCommand add = new AddTrustedUserGroupCommand(dto);
        run(add);

        LookupTrustedUserGroupCommand lookup = new LookupTrustedUserGroupCommand();
        lookup.setTrustedUserGroupGuid(add.getGuid());
        run(lookup);
        assertEquals("Partner engineers", lookup.getTrustedUserGroupDTO().getName());

        run(new DeleteTrustedUserGroupsCommand(new String[] { add.getGuid() }));
        try {
            run(lookup);
            fail("deleted group found");
        } catch (DataNotFoundException expected) {
        }
    }
}
