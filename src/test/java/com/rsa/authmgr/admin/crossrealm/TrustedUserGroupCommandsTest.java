package com.rsa.authmgr.admin.crossrealm;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.command.exception.DataNotFoundException;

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
        context = ServerContextFixture.start("trustedgrouptest");
        realm = ServerContextFixture.systemRealm(context).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    @Test
    public void groupAddedLookedUpDeleted() throws Exception {
        TrustedUserGroupDTO dto = new TrustedUserGroupDTO();
        dto.setName("Partner engineers");
        dto.setSecurityDomainId(realm);
        AddTrustedUserGroupCommand add = new AddTrustedUserGroupCommand(dto);
        runAsSystem(add);

        LookupTrustedUserGroupCommand lookup = new LookupTrustedUserGroupCommand();
        lookup.setTrustedUserGroupGuid(add.getGuid());
        runAsSystem(lookup);
        assertEquals("Partner engineers", lookup.getTrustedUserGroupDTO().getName());
        // The group's agents are read after its lookup has closed the session.
        ListAgentsForTrustedUserGroupsCommand list = new ListAgentsForTrustedUserGroupsCommand(add.getGuid());
        runAsSystem(list);
        assertEquals(0, list.getAgents().length);

        runAsSystem(new DeleteTrustedUserGroupsCommand(new String[] { add.getGuid() }));
        try {
            runAsSystem(lookup);
            fail("deleted group found");
        } catch (DataNotFoundException expected) {
        }
    }
}
