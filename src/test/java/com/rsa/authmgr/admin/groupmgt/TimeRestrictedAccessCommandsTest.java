/*
 * Once per class, starts a server context and adds an identity source and a group to the system
 * realm, keeping the group's typed GUID. The test writes a week of access hours for the group
 * through the update command. It then reads them back with the get command and expects the same
 * string.
 */
package com.rsa.authmgr.admin.groupmgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** A group's access hours set and read back through the admin commands. */
public class TimeRestrictedAccessCommandsTest {
    private static ClassPathXmlApplicationContext context;
    /**
     * Typed-GUID string of the group. The group's identity source is the one added just before it,
     * whose GUID add returns.
     */
    private static String group;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("grouphourstest");
        GUID realm = ServerContextFixture.systemRealm(context);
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
        ServerContextFixture.stop(context);
    }

    @Test
    public void accessHoursSetAndRead() throws Exception {
        // One character per hour of a week, 7 × 24 = 168, each '0' for denied or '1' for allowed.
        char[] week = new char[168];
        Arrays.fill(week, '0');
        // Sets indexes 8 through 17 to '1', ten hours of the first day; the end index 18 is
        // exclusive.
        Arrays.fill(week, 8, 18, '1');
        TimeRestrictedAccessDTO dto = new TimeRestrictedAccessDTO();
        dto.setGroupId(group);
        dto.setTrustedUserGroupId(new IMSGUID().getTypedGuid());
        dto.setAccessHours(new String(week));
        runAsSystem(new UpdateTimeRestrictedAccessCommand(dto));

        // The read names "UTC" as its zone, and the hours are expected back exactly as written,
        // unshifted.
        GetTimeRestrictedAccessCommand get = new GetTimeRestrictedAccessCommand(group, "UTC");
        runAsSystem(get);
        assertEquals(new String(week), get.getTimeRestrictedAccessDTO().getAccessHours());
    }
}
