/*
 * Builds an in-memory H2 database from the schema script once for the class. It inserts a device
 * type, a token pointing at it and an activation code naming the token's serial, then hands that
 * data source to the DAL. One test looks up the issued code and checks that the serial, family key
 * and version come back. The other looks up an unknown code and expects DataNotFoundException.
 */
package com.rsa.authmgr.internal.ctkip.dal.sql;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

import com.rsa.authmgr.internal.ctkip.common.CTKIPData;
import com.rsa.common.DataNotFoundException;

/**
 * The authorisation step of a CT-KIP request: an issued activation code finds its token and
 * software device type; any other code is refused.
 */
public class CTKIPServiceDALTest {
    /**
     * Built once in the BeforeClass method and shared by both tests, which only read.
     */
    private static CTKIPServiceDAL dal;

    @BeforeClass
    public static void issueActivationCode() {
        // The schema script is loaded as a resource from the classpath and creates the AM_* tables
        // used below.
        EmbeddedDatabase db = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).setName("ctkip")
                .addScript("authmgr-schema.sql").build();
        JdbcTemplate jdbc = new JdbcTemplate(db);
        jdbc.update("INSERT INTO AM_SW_TOKEN_DEVICE_TYPES (ID, LABEL_KEY, FAMILY_KEY, VERSION, TOKEN_CODE_TYPE, IS_PIN_PAD,"
                + " TOKEN_CODE_LENGTH, TOKEN_CODE_INTERVAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                "d0000000000000000000000000000001", "label", "Soft Token", "4.1", "0", "0", "8", "60");
        jdbc.update("INSERT INTO AM_TOKEN (ID, PRINCIPAL_ID, SERIAL_NUMBER, TOKEN_SHUTDOWN_DATE, IS_CTKIP_CAPABLE,"
                + " SW_TOKEN_DEVICE_TYPE_ID, SECURITY_BLOCK, SB_1, SB_3, SB_4, SB_5)"
                + " VALUES (?, ?, ?, CURRENT_TIMESTAMP, TRUE, ?, 'x', 'x', 'x', 'x', 'x')",
                "a0000000000000000000000000000001", "b0000000000000000000000000000001", "000123456789",
                "d0000000000000000000000000000001");
        // Links the code to the token by serial 000123456789, the value the first test expects
        // back.
        jdbc.update("INSERT INTO AM_CTKIP_AUTHCODE (ID, TOKEN_SERIAL_NUM, AUTH_CODE) VALUES (?, ?, ?)",
                "c0000000000000000000000000000001", "000123456789", "11112222333344445555");
        dal = new CTKIPServiceDAL();
        dal.setDataSource(db);
    }

    @Test
    public void issuedCodeFindsItsToken() throws Exception {
        CTKIPData data = dal.getCTKIPInfo("11112222333344445555");
        assertEquals("000123456789", data.getSerialNumber());
        // Family key and version come from the device-type row, reached through the token's
        // SW_TOKEN_DEVICE_TYPE_ID.
        assertEquals("Soft Token", data.getSoftTokenDeviceFamilyKey());
        assertEquals("4.1", data.getSoftTokenDeviceTypeVersion());
    }

    @Test(expected = DataNotFoundException.class)
    public void wrongCodeIsRefused() throws Exception {
        dal.getCTKIPInfo("99990000999900009999");
    }
}
