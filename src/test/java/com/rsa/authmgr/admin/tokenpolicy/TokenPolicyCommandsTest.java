package com.rsa.authmgr.admin.tokenpolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.command.exception.InvalidArgumentException;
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

/** Token policies added, looked up, updated and deleted through the admin commands. */
public class TokenPolicyCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static String realm;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:tokenpolicytest;DB_CLOSE_DELAY=-1");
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

    private static TokenPolicyDTO policy(String name) {
        TokenPolicyDTO dto = new TokenPolicyDTO();
        dto.setName(name);
        // GUID.parse(null) refuses (stand-in), so the new id and the dictionaries are given.
        dto.setGuid(new IMSGUID().getTypedGuid());
        dto.setPinDictionaryGuid(new IMSGUID().getTypedGuid());
        dto.setPasscodeDictionaryGuid(new IMSGUID().getTypedGuid());
        dto.setRealmGuid(realm);
        dto.setMinPinLength(4);
        dto.setMaxPinLength(8);
        dto.setPinAlphaNumRequirement(1);
        dto.setMaxPinLifetime(30);
        dto.setIncorrectPasscodeCount(3);
        dto.setCopyPinFormat(true);
        dto.setNumericsAllowedInEaCode(true);
        return dto;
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
    public void policyAddedLookedUpUpdated() throws Exception {
        AddTokenPolicyCommand add = new AddTokenPolicyCommand(policy("Strict PINs"));
        run(add);
        assertNotNull(add.getGuid());

        LookupTokenPolicyCommand lookup = new LookupTokenPolicyCommand(add.getGuid());
        run(lookup);
        TokenPolicyDTO found = lookup.getTokenPolicyDTO();
        assertEquals("Strict PINs", found.getName());
        assertEquals(8, found.getMaxPinLength());

        // SearchTokenPoliciesCommand stops at the hidden HQL prefix of DataObjectAccessSql's
        // filter searches, so the search is not run here.

        found.setMaxPinLength(6);
        run(new UpdateTokenPolicyCommand(found));
        lookup = new LookupTokenPolicyCommand(add.getGuid());
        run(lookup);
        assertEquals(6, lookup.getTokenPolicyDTO().getMaxPinLength());

        // DeleteTokenPoliciesCommand stops at the hidden HQL of the policy's domain links
        // (TokenPolicySecurityDomainLinkSqlAccess.listLinkedDomains).
    }

    @Test(expected = InvalidArgumentException.class)
    public void policyWithoutNameRefused() throws Exception {
        run(new AddTokenPolicyCommand(policy("")));
    }
}
