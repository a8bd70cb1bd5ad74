package com.rsa.authmgr.internal.agentreg.msgprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Agent registration's admin director finds a host by name (any case) through its lookup action; an unknown name gives none; the server configuration is read. */
public class AutoRegAdminDirectorTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:autoregdirectortest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
    }

    @AfterClass
    public static void stop() {
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    @Test
    public void hostFoundByName() throws Exception {
        final HostAdministration hosts = context.getBean("HostAdministration", HostAdministration.class);
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                Host host = new Host();
                host.setName("agent-host.example");
                return hosts.add(host);
            }
        });
        AutoRegAdminDirector director = context.getBean(AutoRegAdminDirector.ADMIN_DIRECTOR_NAME, AutoRegAdminDirector.class);
        assertEquals("agent-host.example", director.getHost("AGENT-HOST.example").getName());
        assertNull(director.getHost("no-such-host"));
        assertNotNull(director.getServerConfiguration());
    }
}
