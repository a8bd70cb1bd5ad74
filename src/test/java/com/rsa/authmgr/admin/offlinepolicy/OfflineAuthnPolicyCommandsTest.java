/*
 * Shares one server context and the system realm's id across the class. The test adds a policy
 * with a fresh GUID and looks it up by the add command's guid. It then changes the number of
 * offline days on the returned DTO, sends it to the update command, and looks the policy up again
 * with a new command to see the change.
 */
package com.rsa.authmgr.admin.offlinepolicy;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.ims.common.IMSGUID;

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
        context = ServerContextFixture.start("offlinepolicytest");
        realm = ServerContextFixture.systemRealm(context).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    @Test
    public void policyAddedLookedUpUpdated() throws Exception {
        OfflineAuthnPolicyDTO dto = new OfflineAuthnPolicyDTO();
        dto.setName("Laptops");
        // The guid is set on the DTO before the add; later lookups use the guid the add command
        // reports.
        dto.setGuid(new IMSGUID().getTypedGuid());
        dto.setRealmGuid(realm);
        dto.setOfflineAuthAllowed(true);
        dto.setNumberOfOfflineAuthDays(14);
        dto.setWarningDays(3);
        dto.setMinPinAndPrnLength(8);
        dto.setFailedAuthLimit(5);
        AddOfflineAuthnPolicyCommand add = new AddOfflineAuthnPolicyCommand(dto);
        runAsSystem(add);
        assertNotNull(add.getGuid());

        LookupOfflineAuthnPolicyCommand lookup = new LookupOfflineAuthnPolicyCommand(add.getGuid());
        runAsSystem(lookup);
        OfflineAuthnPolicyDTO found = lookup.getOfflineAuthnPolicyDTO();
        assertEquals("Laptops", found.getName());
        // The 14 days set on the DTO are expected back from the store.
        assertEquals(14, found.getNumberOfOfflineAuthDays());

        // SearchOfflineAuthnPoliciesCommand stops at the hidden HQL of DataObjectAccessSql's filter
        // searches (HibernateFilterBuilder.createQueryWithClause; OfflineAuthnPolicySql strings[6]).

        found.setNumberOfOfflineAuthDays(7);
        // Sends the DTO the lookup returned, so every field except the day count keeps the value
        // the add stored.
        runAsSystem(new UpdateOfflineAuthnPolicyCommand(found));
        // A new command, so the value checked comes from this second lookup and not from the first
        // lookup's DTO.
        lookup = new LookupOfflineAuthnPolicyCommand(add.getGuid());
        runAsSystem(lookup);
        assertEquals(7, lookup.getOfflineAuthnPolicyDTO().getNumberOfOfflineAuthDays());

        // DeleteOfflineAuthnPoliciesCommand stops at the hidden HQL of the policy's domain links
        // (OfflineAuthnPolicySecurityDomainLinkSql.listLinkedDomains, strings[5]).
    }
}
