package com.rsa.authmgr.admin.groupmgt;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** A group's access hours set and read back through the admin commands. */
public class TimeRestrictedAccessCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static String group;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:grouphourstest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
        SecurityDomain domain = new SecurityDomain();
        domain.setName("SystemDomain");
        GUID realm = context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class).add(null, domain);
        IdentitySource is = new IdentitySource();
        is.setName("Internal Database");
        is.setSecurityDomainGuid(realm);
        Group g = new Group();
        g.setName("Night shift");
        g.setSecurityDomain(realm);
        g.setIdentitySourceGuid(context.getBean("IdentitySourceAdministration", IdentitySourceAdministration.class).add(is));
        group = context.getBean("GroupAdministration", GroupAdministration.class).add(g).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    private static void run(final TargetableCommand command) throws Exception {
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                command.execute();
                return null;
            }
        });
    }

    @Test
    public void accessHoursSetAndRead() throws Exception {
        char[] week = new char[168];
        Arrays.fill(week, '0');
        Arrays.fill(week, 8, 18, '1');
        TimeRestrictedAccessDTO dto = new TimeRestrictedAccessDTO();
        dto.setGroupId(group);
        // GUID.parse(null) refuses (stand-in), so a trusted user group id is given too.
        dto.setTrustedUserGroupId(new IMSGUID().getTypedGuid());
        dto.setAccessHours(new String(week));
        run(new UpdateTimeRestrictedAccessCommand(dto));

        GetTimeRestrictedAccessCommand get = new GetTimeRestrictedAccessCommand(group, "UTC");
        run(get);
        assertEquals(new String(week), get.getTimeRestrictedAccessDTO().getAccessHours());
    }
}
