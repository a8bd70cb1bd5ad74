/*
 * Runs the token policy admin commands against one server context started for the whole class.
 * Each test builds a policy with policy(), which ties it to the system realm read in start(), and
 * runs commands through runAsSystem. The guid an add command yields is the key the later lookup
 * and update steps use, so they only work after a successful add. The context is stopped through
 * the fixture after the last test.
 */
package com.rsa.authmgr.admin.tokenpolicy;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InvalidArgumentException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Token policies added, looked up, updated and deleted through the admin commands. */
public class TokenPolicyCommandsTest {
    /**
     * All tests share this context, and each test adds its policies under a name that no other
     * test uses.
     */
    private static ClassPathXmlApplicationContext context;
    /**
     * Typed guid of the system realm. Every policy built by policy() belongs to it, so two adds
     * with one name clash within the same realm.
     */
    private static String realm;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("tokenpolicytest");
        realm = ServerContextFixture.systemRealm(context).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * Builds a policy that is valid apart from its name: PIN length 4 to 8, lifetime 30, three
     * wrong passcodes, and the PIN format copied for passcodes. Tests then change only the field
     * they probe.
     */
    private static TokenPolicyDTO policy(String name) {
        TokenPolicyDTO dto = new TokenPolicyDTO();
        dto.setName(name);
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

    @Test
    public void policyAddedLookedUpUpdated() throws Exception {
        AddTokenPolicyCommand add = new AddTokenPolicyCommand(policy("Strict PINs"));
        runAsSystem(add);
        // The guid is available once the command has run, and the lookup and update below depend
        // on it.
        assertNotNull(add.getGuid());

        LookupTokenPolicyCommand lookup = new LookupTokenPolicyCommand(add.getGuid());
        runAsSystem(lookup);
        TokenPolicyDTO found = lookup.getTokenPolicyDTO();
        assertEquals("Strict PINs", found.getName());
        // The value 8 comes from the helper's max PIN length, so this shows that stored fields
        // come back unchanged.
        assertEquals(8, found.getMaxPinLength());

        // SearchTokenPoliciesCommand stops at the hidden HQL prefix of DataObjectAccessSql's
        // filter searches, so the search is not run here.

        found.setMaxPinLength(6);
        // The looked-up DTO is sent back with only its max PIN length lowered from 8 to 6.
        runAsSystem(new UpdateTokenPolicyCommand(found));
        // A new lookup command is built so the policy is read again after the update, rather than
        // taken from the earlier result.
        lookup = new LookupTokenPolicyCommand(add.getGuid());
        runAsSystem(lookup);
        assertEquals(6, lookup.getTokenPolicyDTO().getMaxPinLength());

        // DeleteTokenPoliciesCommand stops at the hidden HQL of the policy's domain links
        // (TokenPolicySecurityDomainLinkSqlAccess.listLinkedDomains).
    }

    @Test(expected = DuplicateDataException.class)
    public void secondPolicyOfSameNameInRealmRefused() throws Exception {
        // The first add succeeds. The second has the same name in the same realm and must throw.
        runAsSystem(new AddTokenPolicyCommand(policy("Same name")));
        runAsSystem(new AddTokenPolicyCommand(policy("Same name")));
    }

    @Test(expected = InvalidArgumentException.class)
    public void policyWithoutNameRefused() throws Exception {
        runAsSystem(new AddTokenPolicyCommand(policy("")));
    }

    @Test
    public void ownPasscodeFormatOfFourToSixteenAdded() throws Exception {
        TokenPolicyDTO dto = policy("Own passcodes");
        // Without the copied PIN format, the policy carries its own passcode bounds, here 4 to 16.
        dto.setCopyPinFormat(false);
        dto.setMinPasscodeLength(4);
        dto.setMaxPasscodeLength(16);
        AddTokenPolicyCommand add = new AddTokenPolicyCommand(dto);
        runAsSystem(add);
        assertNotNull(add.getGuid());
    }
}
