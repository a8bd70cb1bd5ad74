package com.rsa.authmgr.internal.ctkip.command;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.internal.ctkip.common.CTKIPClientRequest;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;

import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** A CT-KIP client request through the command to the server context's CT-KIP service. */
public class ProcessCTKIPClientRequestCommandTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("ctkipcommandtest");
        // An activation code issued for a software token (issuing it through the admin command
        // stops at the hidden query of the token's serial number).
        JdbcTemplate jdbc = context.getBean("jdbcTemplate", JdbcTemplate.class);
        jdbc.update("INSERT INTO AM_SW_TOKEN_DEVICE_TYPES (ID, LABEL_KEY, FAMILY_KEY, VERSION, TOKEN_CODE_TYPE, IS_PIN_PAD,"
                + " TOKEN_CODE_LENGTH, TOKEN_CODE_INTERVAL) VALUES (?, ?, ?, ?, '0', '0', '8', '60')",
                "d0000000000000000000000000000001", "label", "Soft Token", "4.1");
        jdbc.update("INSERT INTO AM_TOKEN (ID, PRINCIPAL_ID, SERIAL_NUMBER, TOKEN_SHUTDOWN_DATE, IS_CTKIP_CAPABLE, SW_TOKEN_DEVICE_TYPE_ID,"
                + " SECURITY_BLOCK, SB_1, SB_3, SB_4, SB_5) VALUES (?, ?, ?, CURRENT_TIMESTAMP, TRUE, ?, 'x', 'x', 'x', 'x', 'x')",
                "a0000000000000000000000000000001", "b0000000000000000000000000000001", "000123456789", "d0000000000000000000000000000001");
        jdbc.update("INSERT INTO AM_CTKIP_AUTHCODE (ID, TOKEN_SERIAL_NUM, AUTH_CODE) VALUES (?, ?, ?)",
                "c0000000000000000000000000000001", "000123456789", "11112222333344445555");
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    private static void process(String authCode) throws Exception {
        CTKIPClientRequest request = new CTKIPClientRequest();
        request.setAuthCode(authCode);
        request.setCtkipPDU(Base64.getEncoder().encodeToString("<ClientHello/>".getBytes("UTF-8")));
        request.setProvisioningData(Base64.getEncoder().encode(new byte[] {1, 2, 3}));
        final ProcessCTKIPClientRequestCommand command = new ProcessCTKIPClientRequestCommand();
        command.setRequest(request);
        runAsSystem(command);
    }

    @Test(expected = InsufficientPrivilegeException.class)
    public void wrongCodeRefused() throws Exception {
        process("99990000999900009999");
    }

    /** The issued code is accepted; with no CT-KIP settings for the token's device type the
     * service can go no further. */
    @Test
    public void issuedCodeNeedsItsDeviceTypeConfigured() throws Exception {
        try {
            process("11112222333344445555");
            fail("processed without a device type configuration");
        } catch (SystemException expected) {
            assertTrue(String.valueOf(expected.getCause()), String.valueOf(expected.getCause()).contains("Configuraiton data not defined"));
        }
    }
}
