/*
 * Starts one server context for the class; every client built by client() takes the system realm
 * as its security domain. The first test runs AddRadiusClientCommand and expects a
 * LicenseException with an exact message. The second bypasses the command and goes to
 * AMRadiusClientAccess. It converts the DTO, saves it and loads it back, then deletes it and
 * checks that a later load throws DataNotFoundException.
 */
package com.rsa.authmgr.admin.radius;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.license.LicenseException;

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
        context = ServerContextFixture.start("radiusclienttest");
        realm = ServerContextFixture.systemRealm(context);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * All clients share the same address and other constructor fields; only the name differs, and
     * the realm from start is set as the domain.
     */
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
            runAsSystem(add);
            fail("added without a licence");
        } catch (LicenseException e) {
            // The message is compared character for character, spelling included, so any change to
            // the server's text fails this test.
            assertEquals("[RADIUS_LICENSE_VOILATION] RADIUS feature is not license", e.getMessage());
        }
    }

    @Test
    public void clientStoredFoundDeleted() throws Exception {
        AMRadiusClientAccess access = context.getBean(AMRadiusClientAccess.BEAN_NAME, AMRadiusClientAccess.class);
        // The DTO is first converted to the stored client form, which is what saveRadiusClient
        // takes; the returned GUID addresses the record in every later step.
        GUID id = access.saveRadiusClient(RadiusConverters.createAMRadiusClient(client("nas2")));
        // The client was named "nas2" and reads back as "NAS2", so the stored name comes back
        // upper-cased.
        assertEquals("NAS2", access.load(id).getName());
        assertEquals("127.0.0.1", access.load(id).getIpAddress());
        assertTrue(access.deleteRadiusClient(id));
        try {
            // A load after the delete must throw; reaching fail means the record was still there.
            access.load(id);
            fail("still stored");
        } catch (DataNotFoundException expected) {
        }
    }
}
