/*
 * Starts a server context once for the class and adds a host as the system user. It then asks the
 * registration admin director for that host by name in another case, and for an unknown name.
 * Finally it reads the server configuration through the same director.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Agent registration's admin director finds a host by name (any case) through its lookup action; an unknown name gives none; the server configuration is read. */
public class AutoRegAdminDirectorTest {
    /**
     * Shared by every test in the class; it is built once in start and closed in stop.
     */
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("autoregdirectortest");
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    @Test
    public void hostFoundByName() throws Exception {
        final HostAdministration hosts = context.getBean("HostAdministration", HostAdministration.class);
        // The host is added under the system security context, so the admin call runs with system
        // rights.
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                Host host = new Host();
                host.setName("agent-host.example");
                return hosts.add(host);
            }
        });
        AutoRegAdminDirector director = context.getBean(AutoRegAdminDirector.ADMIN_DIRECTOR_NAME, AutoRegAdminDirector.class);
        // The lookup uses a different case but gets back the name as stored, so matching ignores
        // case while the host keeps its own spelling.
        assertEquals("agent-host.example", director.getHost("AGENT-HOST.example").getName());
        // An unknown name gives null rather than an exception.
        assertNull(director.getHost("no-such-host"));
        assertNotNull(director.getServerConfiguration());
    }
}
