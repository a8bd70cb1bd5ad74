/*
 * Starts a server context once and finds the system realm and its identity source. Principals are
 * then created through user(). The single test adds a fresh principal with no authentication
 * manager data and expects the lookup command to throw DataNotFoundException.
 */
package com.rsa.authmgr.admin.principalmgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A user's authentication manager data looked up through the admin commands. (Storing it stops at
 * the key manager, whose bean name is hidden.)
 */
public class AMPrincipalCommandsTest {
    private static ClassPathXmlApplicationContext context;
    /**
     * Set once in start and used by user() on each call, together with source.
     */
    private static GUID realm;
    private static GUID source;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("amprincipaltest");
        realm = ServerContextFixture.systemRealm(context);
        source = ServerContextFixture.identitySource(context, realm);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * Each call adds a new principal with the given user ID to the system realm's identity source
     * and returns its typed GUID.
     */
    private static String user(String userId) throws Exception {
        Principal p = new Principal();
        p.setUserID(userId);
        return context.getBean("PrincipalAdministration", PrincipalAdministration.class).add(realm, source, p).getTypedGuid();
    }

    @Test(expected = DataNotFoundException.class)
    public void userWithoutDataNotFound() throws Exception {
        // The principal exists, but nothing else was stored for it, so the lookup has no record to
        // return.
        runAsSystem(new LookupAMPrincipalCommand(user("nodata")));
    }
}
