/*
 * Starts a server context once and builds PUK records with puk(). Each record carries a fresh GUID
 * and fixed hex key fields. The test blanks one key field and expects AddPukCommand to fail with
 * CommandException.
 */
package com.rsa.authmgr.admin.puk;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.command.CommandException;
import com.rsa.ims.common.IMSGUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** PUK records given to the server through the admin commands. */
public class PukCommandsTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("puktest");
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * Builds a fully filled PUK DTO with a new IMSGUID on each call, so records never share an id;
     * tests then change a single field.
     */
    private static PUKDTO puk() {
        PUKDTO dto = new PUKDTO();
        dto.setTypedGUID(new IMSGUID().getTypedGuid());
        dto.setTokenSerialNumber("000123456789");
        dto.setSmartChipSerialNumber("SC-1");
        dto.setSecurityDomainAID("A000000063");
        dto.setAuthenticationKey("00112233");
        dto.setMacKey("44556677");
        dto.setKeyEncryptionKey("8899AABB");
        dto.setDefaultPUK("12345678");
        return dto;
    }

    @Test(expected = CommandException.class)
    public void pukWithoutKeysNotSent() throws Exception {
        PUKDTO dto = puk();
        // An empty MAC key is the one difference from the full record, so the expected
        // CommandException is tied to this field.
        dto.setMacKey("");
        runAsSystem(new AddPukCommand(dto));
    }
}
