/*
 * Runs the LDAP connection-test and update commands against a loopback port that was just free, so
 * connection attempts find no server. The tests check that the failure is reported for each
 * connection. They also check that an update requiring a passing test throws
 * RequiredConnectionTestFailedException, even when no connections are given.
 */
package com.rsa.ldapslotmgt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.net.ServerSocket;

import org.junit.Test;

/** An identity source's LDAP connection tested through the commands; no server answers here. */
public class ConnectionTestCommandsTest {

    private static ConnectionInfoDTO[] unreachable() throws Exception {
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening
        // there; another process could still take the port in between.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        ConnectionInfoDTO info = new ConnectionInfoDTO();
        info.setPrimaryLdapUrl("ldap://127.0.0.1:" + port);
        info.setUsername("cn=admin");
        return new ConnectionInfoDTO[] { info };
    }

    @Test
    public void failedConnectionReported() throws Exception {
        TestConnectionInfoCommand test = new TestConnectionInfoCommand(false, null, null, unreachable(), null, null);
        test.execute();
        assertFalse(test.getTestResults()[0].isSuccessful());
        assertNotNull(test.getTestResults()[0].getFailureMessageKey());
    }

    @Test(expected = RequiredConnectionTestFailedException.class)
    public void updateRefusedWhenRequiredTestFails() throws Exception {
        new UpdateLDAPSlotConnectionInfoCommand(false, null, null, unreachable(), true, "ldap1").execute();
    }

    @Test(expected = RequiredConnectionTestFailedException.class)
    public void updateWithoutConnectionsRefusedWhenTestRequired() throws Exception {
        new UpdateLDAPSlotConnectionInfoCommand(false, null, null, null, true, "ldap1").execute();
    }
}
