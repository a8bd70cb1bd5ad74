package com.rsa.authmgr.admin.principalmgt;

import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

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
    private static GUID realm;
    private static GUID source;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:amprincipaltest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
        SecurityDomain domain = new SecurityDomain();
        domain.setName("SystemDomain");
        realm = context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class).add(null, domain);
        IdentitySource is = new IdentitySource();
        is.setName("Internal Database");
        is.setSecurityDomainGuid(realm);
        source = context.getBean("IdentitySourceAdministration", IdentitySourceAdministration.class).add(is);
    }

    @AfterClass
    public static void stop() {
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    static void run(final TargetableCommand command) throws Exception {
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                command.execute();
                return null;
            }
        });
    }

    private static String user(String userId) throws Exception {
        Principal p = new Principal();
        p.setUserID(userId);
        return context.getBean("PrincipalAdministration", PrincipalAdministration.class).add(realm, source, p).getTypedGuid();
    }

    @Test(expected = DataNotFoundException.class)
    public void userWithoutDataNotFound() throws Exception {
        run(new LookupAMPrincipalCommand(user("nodata")));
    }
}
