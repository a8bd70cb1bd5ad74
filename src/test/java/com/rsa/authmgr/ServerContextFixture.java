/*
 * Starts and stops the Spring context from authmgr-server.xml for tests, handing it a free port
 * and a named in-memory H2 database through system properties. Helpers add a security domain and
 * an identity source, and run a command as the system subject. start must come before the helpers.
 * stop closes the context and clears both properties, so the next test class sets its own.
 */
package com.rsa.authmgr;

import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** The server context the tests load: authmgr-server.xml on an in-memory database and a free port. */
public final class ServerContextFixture {
    private ServerContextFixture() {
    }

    public static ClassPathXmlApplicationContext start(String dbName) throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed before the context starts
        // so the server can bind that port.
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open. Each
        // caller's dbName therefore gives one database that lasts for the whole test class.
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:" + dbName + ";DB_CLOSE_DELAY=-1");
        return new ClassPathXmlApplicationContext("authmgr-server.xml");
    }

    public static void stop(ClassPathXmlApplicationContext context) {
        context.close();
        // The properties are cleared only after the context has closed, so nothing it read changes
        // while it shuts down.
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    /** Adds the "SystemDomain" security domain and gives its id. */
    public static GUID systemRealm(ApplicationContext context) throws Exception {
        // Each call adds another domain named SystemDomain, so a test class calls it once and
        // keeps the id.
        SecurityDomain domain = new SecurityDomain();
        domain.setName("SystemDomain");
        return context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class).add(null, domain);
    }

    /** Adds the realm's "Internal Database" identity source and gives its id. */
    public static GUID identitySource(ApplicationContext context, GUID realm) throws Exception {
        IdentitySource is = new IdentitySource();
        is.setName("Internal Database");
        is.setSecurityDomainGuid(realm);
        return context.getBean("IdentitySourceAdministration", IdentitySourceAdministration.class).add(is);
    }

    public static void runAsSystem(final TargetableCommand command) throws Exception {
        // The action returns null because only the command's side effects matter. command is final
        // so the inner class can use it.
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                command.execute();
                return null;
            }
        });
    }
}
