package com.rsa.authmgr.admin.tokenmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.authmgr.internal.activitymonitor.sql.FilterBuilder;
import com.rsa.command.CommandException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

public class LogConsoleActionCommandTest {
    private static GenericApplicationContext context;
    private static EmbeddedDatabase db;

    @BeforeClass
    public static void startContext() {
        db = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).addScript("authmgr-schema.sql").build();
        context = new GenericApplicationContext();
        context.getBeanFactory().registerSingleton("dataSource", db);
        context.registerBeanDefinition("componentUtils",
                new org.springframework.beans.factory.support.RootBeanDefinition(ComponentUtils.class));
        context.refresh();
    }

    @AfterClass
    public static void stopContext() {
        context.close();
        db.shutdown();
    }

    /** The command runs in this JVM and its audit row is found by the activity monitor's filter. */
    @Test
    public void auditsDownloadAsCallingAdmin() throws Exception {
        Subject admin = new Subject(true,
                Collections.singleton(new RSAPrincipal("admin1", new IMSGUID("a1"), "s1", new IMSGUID("sd1"))),
                Collections.emptySet(), Collections.emptySet());
        SecurityContext.doAs(admin, new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                new LogConsoleActionCommand("DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE").execute();
                return null;
            }
        });
        String where = new FilterBuilder(0, Filter.equal("FIELD_ADMIN", "admin1")).getFilterString();
        List<Map<String, Object>> rows = new JdbcTemplate(db).queryForList(
                "SELECT * FROM IMS_LOG_AUDIT_ADM WHERE UTC_LOG_TIME > ?" + where,
                java.sql.Timestamp.valueOf("2000-01-01 00:00:00"));
        assertEquals(1, rows.size());
        assertEquals("a1", rows.get(0).get("ADMIN_ID"));
        assertEquals("SUCCESS", rows.get(0).get("ACTION_RESULT"));
        assertEquals("s1", rows.get(0).get("SESSION_ID"));
    }

    @Test
    public void refusesToRunWithoutActionKey() {
        LogConsoleActionCommand command = new LogConsoleActionCommand();
        command.reset();
        try {
            command.execute();
            fail("ran without an action key");
        } catch (CommandException expected) {
            // not ready: nothing is logged
        }
    }
}
