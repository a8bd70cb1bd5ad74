/*
 * Builds one server context for the class, with a user jdoe added to the system realm's identity
 * source. It then logs in through the broker under the SecurID and the on-demand method ids. Both
 * logins are expected to fail. Each test checks that the principal was already resolved to that
 * user before the failure, and where the login stopped.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.common.OnDemandAuthenticationConstants;
import com.rsa.authmgr.common.SecurIDAuthenticationConstants;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.authn.AuthenticationBroker;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationContextFactory;
import com.rsa.ims.authn.InvalidAuthenticationRequestException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Logins through the AuthenticationBroker bean under each method id: the method's resolver finds the
 * principal and the method runs. A SecurID passcode then stops in the context factory, whose passcode
 * prompt key is a hidden string (PromptModeInterpreter.getPromptFor); an on-demand login stops at the
 * principal's on-demand authenticator, which the refusing licence lets no one enable.
 */
public class AuthenticationMethodsTest {
    private static ClassPathXmlApplicationContext context;
    /**
     * The identity source of the system realm; the login context names it so jdoe is looked for
     * there.
     */
    private static GUID source;
    /**
     * The GUID the administration gave the added principal; both tests compare the login's
     * resolved principal against it.
     */
    private static GUID user;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("authenticationmethodstest");
        GUID realm = ServerContextFixture.systemRealm(context);
        source = ServerContextFixture.identitySource(context, realm);
        Principal p = new Principal();
        p.setUserID("jdoe");
        user = context.getBean("PrincipalAdministration", PrincipalAdministration.class).add(realm, source, p);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * Gives a login context for jdoe in the test's identity source under the given method id, with
     * the remaining arguments null or false.
     */
    private static AuthenticationContext login(String methodId) {
        return context.getBean("AuthenticationContextFactory", AuthenticationContextFactory.class)
                .getLoginContext(null, false, false, source, methodId, false, null, "jdoe", null, null);
    }

    @Test
    public void securIdPasscodeStopsAtTheHiddenPromptKey() throws Exception {
        AuthenticationContext login = login(SecurIDAuthenticationConstants.METHOD_ID);
        try {
            context.getBean("AuthenticationBroker", AuthenticationBroker.class).login(login);
            fail();
        } catch (InvalidAuthenticationRequestException e) {
            // The principal is set even though the login threw, so resolution finished before the
            // refusal.
            assertEquals(user, login.getPrincipal().getGuid());
            // The top stack frame's method name fixes where the request was refused, so the same
            // exception type raised elsewhere fails the test.
            assertEquals("getRequiredPrompt", e.getStackTrace()[0].getMethodName());
        }
    }

    @Test
    public void onDemandLoginStopsWithoutAnOnDemandAuthenticator() throws Exception {
        AuthenticationContext login = login(OnDemandAuthenticationConstants.METHOD_NAME);
        try {
            context.getBean("AuthenticationBroker", AuthenticationBroker.class).login(login);
            fail();
        } catch (SystemException e) {
            // As in the SecurID case, the user was resolved before the login stopped.
            assertEquals(user, login.getPrincipal().getGuid());
            // The cause, not the exception type alone, tells this stop apart from other system
            // failures.
            assertTrue(e.getCause() instanceof DataNotFoundException);
        }
    }
}
