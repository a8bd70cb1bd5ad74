/*
 * Starts one shared server context and tries to add a RADIUS server on a new host. The add command
 * is expected to stop at the licence check with LicenseException. The test then performs the host
 * and server store steps itself, as the system user, to reach the insert. That insert is expected
 * to fail with UnexpectedDataStoreException whose root cause is a missing bean definition.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.admin.radius.AddRadiusServerCommand;
import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.license.LicenseException;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** RADIUS servers added through the administration. */
public class RadiusServerAdministrationTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("radiusservertest");
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    @Test
    public void serverWithNewHostReachesItsSecurityBlock() throws Exception {
        HostDTO host = new HostDTO();
        host.setName("radius1.example");
        // The host is known only by name and has not been stored, so the host step must add it
        // first.
        RadiusServerDTO dto = new RadiusServerDTO(host, "PRIMARY", 1813);
        // The server belongs to the system realm of the fixture context.
        dto.setSecurityDomainId(ServerContextFixture.systemRealm(context).getTypedGuid());
        try {
            // runAsSystem runs the command with system rights. Without a licence it must not
            // return normally.
            runAsSystem(new AddRadiusServerCommand(dto));
            fail("added without a licence");
        } catch (LicenseException e) {
            // The administration's add checks the RADIUS licence first; its steps behind the check follow.
        }
        // The same DTO is converted to the stored form, which still carries the unsaved host.
        final RadiusServer server = RadiusServerConverter.convertFromCommandToDAL(dto);
        final HostAdministration hosts = context.getBean("HostAdministration", HostAdministration.class);
        final RadiusServerAccess access = context.getBean("RadiusServerAccess", RadiusServerAccess.class);
        try {
            SecurityContext.doAsSystem(new PrivilegedExceptionAction<GUID>() {
                public GUID run() throws Exception {
                    // As addOrUpdateHostForNewServer does for a host it does not find (its search is hidden HQL).
                    server.setHost(hosts.lookup(hosts.add(server.getHost())));
                    // Before this insert the host was added and looked up by its new id, so the
                    // server refers to the stored host.
                    return access.add(server);
                }
            });
            // Reached only if the insert succeeds. On the expected path, the catch block casts the
            // root cause to NoSuchBeanDefinitionException, and any other type makes the cast throw
            // and fail the test.
            fail("stored");
        } catch (UnexpectedDataStoreException e) {
            // Past the Host reference, the insert builds the record's security block, whose key comes from
            // the key-manager bean; its name is a hidden string (DataEnciphermentKeyAction).
            NoSuchBeanDefinitionException root = (NoSuchBeanDefinitionException) ExceptionUtils.getRootCause(e);
            assertEquals("", root.getBeanName());
        }
    }
}
