package com.rsa.authmgr.admin.radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.license.LicenseException;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * RADIUS clients: the admin command is refused without the RADIUS feature licence; behind that
 * check, the client the administration stores is added, found and deleted.
 */
public class RadiusClientCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static GUID realm;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:radiusclienttest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
        SecurityDomain domain = new SecurityDomain();
        domain.setName("SystemDomain");
        realm = context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class).add(null, domain);
    }

    @AfterClass
    public static void stop() {
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    private static RadiusClientDTO client(String name) {
        RadiusClientDTO dto = new RadiusClientDTO(name, "lab access point", "127.0.0.1", "s3cret", "Cisco");
        dto.setSdGuid(realm);
        return dto;
    }

    @Test
    public void addRefusedWithoutRadiusLicence() throws Exception {
        final AddRadiusClientCommand add = new AddRadiusClientCommand();
        add.setDto(client("nas1"));
        try {
            SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    add.execute();
                    return null;
                }
            });
            fail("added without a licence");
        } catch (LicenseException e) {
            assertEquals("[RADIUS_LICENSE_VOILATION] RADIUS feature is not license", e.getMessage());
        }
    }

    @Test
    public void clientStoredFoundDeleted() throws Exception {
        AMRadiusClientAccess access = context.getBean(AMRadiusClientAccess.BEAN_NAME, AMRadiusClientAccess.class);
        GUID id = access.saveRadiusClient(RadiusConverters.createAMRadiusClient(client("nas2")));
        assertEquals("NAS2", access.load(id).getName());
        assertEquals("127.0.0.1", access.load(id).getIpAddress());
        assertTrue(access.deleteRadiusClient(id));
        try {
            access.load(id);
            fail("still stored");
        } catch (DataNotFoundException expected) {
        }
    }
}
