/*
 * Reads the server certificate through a configuration stub that answers only for the deployment
 * scope. The certificate can be found only if the admin falls back from the home instance's
 * settings to the deployment's.
 */
package com.rsa.authmgr.internal.common.keystoremgt.impl;

import static org.junit.Assert.assertArrayEquals;

import com.rsa.common.GUID;
import com.rsa.ims.common.Base64;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * The server's certificate and keys read from the configuration: the home instance's settings
 * first, then the deployment's.
 */
public class ServerKeyStoreAdminTest {

    /** Keeps every setting asked for in the deployment's scope only. */
    private static class DeploymentOnlyConfiguration extends ConfigurationService {
        final byte[] value;

        DeploymentOnlyConfiguration(byte[] value) {
            this.value = value;
        }

        @Override
        public GUID getHomeInstanceID() {
            // A home instance id whose scope gets an empty map from getConfiguration.
            return new IMSGUID("home");
        }

        @Override
        public Map getConfiguration(String scope, String section) {
            if (!IMSGUID.DEPLOYMENT_ID.getId().equals(scope)) {
                return Collections.emptyMap();
            }
            // Whatever section is asked for gets the value Base64-encoded under the section's own
            // name.
            return Collections.singletonMap(section, Base64.encode(value));
        }
    }

    @Test
    public void serverCertFoundUnderDeploymentWhenHomeInstanceHasNone() throws Exception {
        byte[] cert = {0x30, 0x03, 0x02, 0x01, 0x01};
        ServerKeyStoreAdmin admin = new ServerKeyStoreAdmin();
        admin.setConfigurationService(new DeploymentOnlyConfiguration(cert));
        // The bytes must come back exactly as given, after Base64 decoding.
        assertArrayEquals(cert, admin.getServerCertBytes());
    }
}
