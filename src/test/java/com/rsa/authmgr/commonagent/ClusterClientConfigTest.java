/*
 * Checks two behaviours of a config built by client(): host choice under priority balancing
 * between two hosts, and message sealing once a key is set. The sealed bytes are reopened with a
 * standard JCE AES/GCM cipher. The cipher takes the first 12 bytes as the nonce and the server
 * name as additional data, and the plaintext is compared with packBuffer's output for the same
 * payload.
 */
package com.rsa.authmgr.commonagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class ClusterClientConfigTest {

    private static ClusterClientConfig client() throws ClientException {
        ClusterClientConfig config = new ClusterClientConfig("agent1", "secret1", "pw".toCharArray(),
                "shared".toCharArray(), new SecureRandom());
        config.setScheme("https");
        ConcurrentHashMap<String, HostRecord> hosts = new ConcurrentHashMap<String, HostRecord>();
        hosts.put("127.0.0.2", new HostRecord("127.0.0.2", 0, 0, 2));
        hosts.put("127.0.0.1", new HostRecord("127.0.0.1", 0, 0, 1));
        config.configureBalancing(BalancingMode.PRIORITY_LB, hosts);
        return config;
    }

    @Test
    public void priorityBalancingFallsOverToTheNextHost() throws Exception {
        ClusterClientConfig config = client();
        config.setEndpoint(EndpointType.AUTHN, 5580, "/authn");
        assertEquals("https://127.0.0.1:5580/authn", config.getUrl(EndpointType.AUTHN, false).toString());
        config.markHostState("127.0.0.1", false);
        assertEquals("127.0.0.2", config.getUrl(EndpointType.AUTHN, true).getHost());
    }

    @Test
    public void messagesAreEncryptedOnceAKeyIsSet() throws Exception {
        ClusterClientConfig config = client();
        byte[] payload = "hello".getBytes("UTF-8");
        // Before any key is set, encryptWithDefaults returns null instead of sealed bytes.
        assertNull(config.encryptWithDefaults(payload, "server1"));
        byte[] key = new byte[16];
        config.setCryptoKey(key);
        byte[] sealed = config.encryptWithDefaults(payload, "server1");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(128, Arrays.copyOf(sealed, 12)));
        // The server name passed to encryptWithDefaults is the additional authenticated data, so a
        // different name would fail the tag check.
        cipher.updateAAD("server1".getBytes("UTF-8"));
        // The ciphertext and tag follow the 12-byte nonce.
        byte[] plain = cipher.doFinal(sealed, 12, sealed.length - 12);
        ByteBuffer expected = ClusterClientConfig.packBuffer(config.getInstanceName(), payload, null, null);
        // Only the bytes up to the buffer's limit count, since the backing array can be longer.
        assertArrayEquals(Arrays.copyOf(expected.array(), expected.limit()), plain);
    }
}
