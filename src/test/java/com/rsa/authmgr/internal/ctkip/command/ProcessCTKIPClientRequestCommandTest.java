/*
 * Starts one server context for the class and writes a device type, a CT-KIP capable token and an
 * activation code straight into its tables. It then stores that device type's CT-KIP settings
 * through the configuration update command. Each test builds a client request holding a code, a
 * base64 ClientHello PDU and provisioning bytes, runs the command as the system and reads its
 * response. A code with no stored row must raise InsufficientPrivilegeException. The seeded code
 * must yield a ServerHello with a Continue status. Both tests share the context, and it is closed
 * once after them.
 */
package com.rsa.authmgr.internal.ctkip.command;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.configuration.UpdateAMConfigurationCommand;
import com.rsa.authmgr.internal.ctkip.common.CTKIPClientRequest;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.NameValuePair;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.utils.KeyManagerUtils;
import com.rsa.ims.security.keymanager.utils.ManagedKeyGenerator;
import com.rsa.ims.security.utils.KeyUtils;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** A CT-KIP client request through the command to the server context's CT-KIP service. */
public class ProcessCTKIPClientRequestCommandTest {
    /**
     * Set in start and closed in stop; tests only read through it and must not close it.
     */
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("ctkipcommandtest");
        // An activation code issued for a software token (issuing it through the admin command
        // stops at the hidden authorization strings of CTKIPAdministrationImpl).
        JdbcTemplate jdbc = context.getBean("jdbcTemplate", JdbcTemplate.class);
        // The token row below points at this ID through SW_TOKEN_DEVICE_TYPE_ID, so this row is
        // written first.
        jdbc.update("INSERT INTO AM_SW_TOKEN_DEVICE_TYPES (ID, LABEL_KEY, FAMILY_KEY, VERSION, TOKEN_CODE_TYPE, IS_PIN_PAD,"
                + " TOKEN_CODE_LENGTH, TOKEN_CODE_INTERVAL) VALUES (?, ?, ?, ?, '0', '0', '8', '60')",
                "d0000000000000000000000000000001", "label", "Soft Token", "4.1");
        // IS_CTKIP_CAPABLE is TRUE, and each security-block column gets the one-character value
        // 'x' only so the row can be written.
        jdbc.update("INSERT INTO AM_TOKEN (ID, PRINCIPAL_ID, SERIAL_NUMBER, TOKEN_SHUTDOWN_DATE, IS_CTKIP_CAPABLE, SW_TOKEN_DEVICE_TYPE_ID,"
                + " SECURITY_BLOCK, SB_1, SB_3, SB_4, SB_5) VALUES (?, ?, ?, CURRENT_TIMESTAMP, TRUE, ?, 'x', 'x', 'x', 'x', 'x')",
                "a0000000000000000000000000000001", "b0000000000000000000000000000001", "000123456789", "d0000000000000000000000000000001");
        // The activation code the second test sends; it is tied to the token by serial number
        // 000123456789, not by the token ID.
        jdbc.update("INSERT INTO AM_CTKIP_AUTHCODE (ID, TOKEN_SERIAL_NUM, AUTH_CODE) VALUES (?, ?, ?)",
                "c0000000000000000000000000000001", "000123456789", "11112222333344445555");
        // The CT-KIP settings of the device type, stored through the update command over their
        // installed (empty) entries; the private key is kept encrypted under the key manager's key.
        DataEnciphermentKey kmck = (DataEnciphermentKey) KeyUtils.cast2CryptoKey(KeyManagerUtils.getKey("KeyManager.KMCK",
                null, context.getBean("KeyManager", KeyManager.class), new ManagedKeyGenerator(DataEnciphermentKey.class)));
        // p is used both as the prefix of every setting key and as the instance section of the
        // update; t narrows it to the keys for one device type.
        String p = "auth_manager.ctkip.service.", t = p + "soft_token_4_1.";
        Map<String, String> settings = new HashMap<String, String>();
        // The three key bytes are encrypted with the key-manager key fetched above and then base64
        // encoded, so the stored value is ciphertext. The certificate below is only encoded.
        settings.put(p + "keystore.key", Base64.getEncoder().encodeToString(kmck.encrypt(new byte[] {4, 5, 6})));
        settings.put(p + "keystore.certificate", Base64.getEncoder().encodeToString(new byte[] {7, 8, 9}));
        settings.put(t + "supported_key_types", "SecurID-AES");
        settings.put(t + "service_id", "AM");
        settings.put(t + "supported_encryption_algorithms", "RSA");
        settings.put(t + "supported_mac_algorithms", "HMAC-SHA1");
        settings.put(t + "policy.key_expirty_date", "12/31/2030");
        settings.put(t + "supported_protocol_variants", "4-pass");
        Map<String, String> installed = new HashMap<String, String>();
        for (String name : settings.keySet()) {
            installed.put(name, "");
        }
        // Installed under the home instance's ID, the same scope the update targets below.
        context.getBean("ConfigurationService", ConfigurationService.class).installMetadata(HomeInstanceID.get().getId(), installed);
        UpdateAMConfigurationCommand update = new UpdateAMConfigurationCommand();
        update.setInstanceScope(HomeInstanceID.get().getId());
        update.setInstanceSection(p);
        // Not global, so the values are written for the home instance only.
        update.setGlobalScope(false);
        update.setConfigdata(NameValuePair.fromMap(settings));
        runAsSystem(update);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * Runs one request with the given code and returns the executed command, so the caller can
     * read its response. The PDU is a base64 string of the UTF-8 text <ClientHello/>, while the
     * provisioning data is passed as base64 bytes of {1, 2, 3}.
     */
    private static ProcessCTKIPClientRequestCommand process(String authCode) throws Exception {
        CTKIPClientRequest request = new CTKIPClientRequest();
        request.setAuthCode(authCode);
        request.setCtkipPDU(Base64.getEncoder().encodeToString("<ClientHello/>".getBytes("UTF-8")));
        request.setProvisioningData(Base64.getEncoder().encode(new byte[] {1, 2, 3}));
        final ProcessCTKIPClientRequestCommand command = new ProcessCTKIPClientRequestCommand();
        command.setRequest(request);
        runAsSystem(command);
        return command;
    }

    /**
     * A code with no AM_CTKIP_AUTHCODE row; the command throws instead of returning a response.
     */
    @Test(expected = InsufficientPrivilegeException.class)
    public void wrongCodeRefused() throws Exception {
        process("99990000999900009999");
    }

    /** The issued code is accepted and its device type's stored settings are read back: the
     * ClientHello gets its ServerHello. (The ClientNonce that follows stops at the hidden named
     * query of TokenSqlAccess.lookupBySerialNumber.) */
    @Test
    public void issuedCodeGetsServerHello() throws Exception {
        // The MIME decoder accepts line breaks inside the base64 text, and the bytes are read as
        // UTF-8.
        String pdu = new String(Base64.getMimeDecoder().decode(process("11112222333344445555").getResponse().getCtkipPDU()), "UTF-8");
        // The PDU is passed as the failure message, so a failing run shows what the server sent.
        assertTrue(pdu, pdu.contains("<ServerHello") && pdu.contains("Status=\"Continue\""));
    }
}
