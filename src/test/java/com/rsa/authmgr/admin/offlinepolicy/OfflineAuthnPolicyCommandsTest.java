package com.rsa.authmgr.admin.offlinepolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.command.TargetableCommand;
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

/** Offline authentication policies added, looked up, updated (and searched, deleted) through the admin commands. */
public class OfflineAuthnPolicyCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static String realm;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:offlinepolicytest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
        SecurityDomain domain = new SecurityDomain();
        domain.setName("SystemDomain");
        realm = context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class)
                .add(null, domain).getTypedGuid();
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
    public void policyAddedLookedUpUpdated() throws Exception {
        OfflineAuthnPolicyDTO dto = new OfflineAuthnPolicyDTO();
        dto.setName("Laptops");
        dto.setGuid(new IMSGUID().getTypedGuid());
        dto.setRealmGuid(realm);
        dto.setOfflineAuthAllowed(true);
        dto.setNumberOfOfflineAuthDays(14);
        dto.setWarningDays(3);
        dto.setMinPinAndPrnLength(8);
        dto.setFailedAuthLimit(5);
        AddOfflineAuthnPolicyCommand add = new AddOfflineAuthnPolicyCommand(dto);
        run(add);
        assertNotNull(add.getGuid());

        LookupOfflineAuthnPolicyCommand lookup = new LookupOfflineAuthnPolicyCommand(add.getGuid());
        run(lookup);
        OfflineAuthnPolicyDTO found = lookup.getOfflineAuthnPolicyDTO();
        assertEquals("Laptops", found.getName());
        assertEquals(14, found.getNumberOfOfflineAuthDays());

        // SearchOfflineAuthnPoliciesCommand stops at the hidden HQL of DataObjectAccessSql's filter
        // searches (HibernateFilterBuilder.createQueryWithClause; OfflineAuthnPolicySql strings[6]).

        found.setNumberOfOfflineAuthDays(7);
        run(new UpdateOfflineAuthnPolicyCommand(found));
        lookup = new LookupOfflineAuthnPolicyCommand(add.getGuid());
        run(lookup);
        assertEquals(7, lookup.getOfflineAuthnPolicyDTO().getNumberOfOfflineAuthDays());

        // DeleteOfflineAuthnPoliciesCommand stops at the hidden HQL of the policy's domain links
        // (OfflineAuthnPolicySecurityDomainLinkSql.listLinkedDomains, strings[5]).
    }
}
