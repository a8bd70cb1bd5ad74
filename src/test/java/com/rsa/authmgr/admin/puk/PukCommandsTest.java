package com.rsa.authmgr.admin.puk;

import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.command.CommandException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** PUK records given to the server through the admin commands. */
public class PukCommandsTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:puktest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
    }

    @AfterClass
    public static void stop() {
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    private static void run(final AddPukCommand command) throws Exception {
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                command.execute();
                return null;
            }
        });
    }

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
        dto.setMacKey("");
        run(new AddPukCommand(dto));
    }
}
