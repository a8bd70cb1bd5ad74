/*
 * Starts its own server context, adds a token policy to the system realm as the system user, then
 * goes through the dispatcher's read and write of a realm's policy links. The first read shows a
 * token policy slot with no policy linked. Setting that slot to the new policy's GUID and writing
 * the array back makes the next read return it.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.tokenpolicy.AddTokenPolicyCommand;
import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationDispatcher;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** A realm's token policy linked and read back through the policy association dispatcher. */
public class SecurityDomainPolicyDispatcherTest {

    @Test
    public void tokenPolicyLinkedToRealm() throws Exception {
        ClassPathXmlApplicationContext context = ServerContextFixture.start("policydispatchertest");
        final GUID realm = ServerContextFixture.systemRealm(context);
        final SecurityDomainPolicyAssociationDispatcher dispatcher =
                context.getBean("SecurityDomainPolicyAssociationDispatcher", SecurityDomainPolicyAssociationDispatcher.class);
        // The add command and both dispatcher calls run inside doAsSystem, so they all have system
        // rights.
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                TokenPolicyDTO dto = new TokenPolicyDTO();
                dto.setName("Realm PINs");
                // The policy, its PIN dictionary and its passcode dictionary each get a fresh
                // typed GUID, and the realm GUID ties the policy to the realm under test.
                dto.setGuid(new IMSGUID().getTypedGuid());
                dto.setPinDictionaryGuid(new IMSGUID().getTypedGuid());
                dto.setPasscodeDictionaryGuid(new IMSGUID().getTypedGuid());
                dto.setRealmGuid(realm.getTypedGuid());
                dto.setMinPinLength(4);
                dto.setMaxPinLength(8);
                dto.setPinAlphaNumRequirement(1);
                dto.setMaxPinLifetime(30);
                dto.setIncorrectPasscodeCount(3);
                dto.setCopyPinFormat(true);
                dto.setNumericsAllowedInEaCode(true);
                AddTokenPolicyCommand add = new AddTokenPolicyCommand(dto);
                add.execute();
                SecurityDomainPoliciesDTO policies = dispatcher.getPoliciesForSecurityDomain(realm);
                // The test takes the first pair to be the token policy slot. Its null GUID shows
                // that no policy is linked to the realm yet.
                PolicyTypeGuidPair token = policies.getPolicies()[0];
                assertEquals("TokenPolicy", token.getPolicyType());
                assertNull(token.getGuid());
                token.setGuid(GUID.parse(add.getGuid()));
                dispatcher.setPoliciesForSecurityDomain(realm, policies);
                // Compared as typed GUID strings, the form add.getGuid() returns and GUID.parse
                // accepted above.
                assertEquals(add.getGuid(), dispatcher.getPoliciesForSecurityDomain(realm).getPolicies()[0].getGuid().getTypedGuid());
                return null;
            }
        });
        ServerContextFixture.stop(context);
    }
}
