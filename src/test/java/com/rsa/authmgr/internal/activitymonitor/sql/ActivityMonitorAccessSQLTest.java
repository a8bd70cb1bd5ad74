/*
 * Writes one failed license-check system event through the audit log as admin1 and reads it back
 * with ActivityMonitorAccessSQL. A GenericApplicationContext over an H2 database built from
 * authmgr-schema.sql holds ComponentUtils and three beans, each given that data source. The
 * context is refreshed before the event is logged. The read filters on FIELD_ADMIN and checks the
 * admin guid, component key and cause text. The context is closed before the database is shut
 * down.
 */
package com.rsa.authmgr.internal.activitymonitor.sql;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.activitymonitor.data.ActivityRecordDTO;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.Locale;

import javax.security.auth.Subject;

import org.junit.Test;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * A system event written by the audit log is read back by the activity monitor. The log's resource
 * bundles are not in the tree; empty ones in the test resources let the reader fall back to keys.
 */
public class ActivityMonitorAccessSQLTest {

    @Test
    public void readsBackSystemEventOfAdmin() {
        EmbeddedDatabase db = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2)
                .addScript("authmgr-schema.sql").build();
        GenericApplicationContext context = new GenericApplicationContext();
        // The database is also registered as a singleton named dataSource, besides being set on
        // each bean below.
        context.getBeanFactory().registerSingleton("dataSource", db);
        context.registerBeanDefinition("componentUtils", new RootBeanDefinition(ComponentUtils.class));
        // Each row is a bean name and class, and every such bean gets the database through its
        // dataSource property.
        for (Object[] bean : new Object[][] { { "AdminRoleAdministration", AdminRoleAdministration.class },
                { "DBFieldCacheAccess", DBFieldCacheAccessSQL.class }, { "reader", ActivityMonitorAccessSQL.class } }) {
            RootBeanDefinition def = new RootBeanDefinition((Class<?>) bean[1]);
            def.getPropertyValues().add("dataSource", db);
            context.registerBeanDefinition((String) bean[0], def);
        }
        // Refresh creates the registered beans, so it must come before logging and before getBean.
        context.refresh();
        try {
            Subject admin = new Subject(true,
                    Collections.singleton(new RSAPrincipal("admin1", new IMSGUID("a1"), null, null)),
                    Collections.emptySet(), Collections.emptySet());
            SecurityContext.doAs(admin, new PrivilegedAction<Object>() {
                public Object run() {
                    // The event is logged under component key license with result FAIL and an
                    // exception whose message is off.
                    AuditLogFactory.getLog("license").logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.FAIL,
                            ReasonKey.LICENSE_CHECK_DISABLED, new IllegalStateException("off"), "feature");
                    return null;
                }
            });
            // Only records of admin1 are requested, with English as the locale.
            ActivityRecordDTO[] records = ((ActivityMonitorAccessSQL) context.getBean("reader")).getActivityRecords(2,
                    "2000-01-01 00:00:00", 10, Filter.equal("FIELD_ADMIN", "admin1"), null, Locale.ENGLISH);
            assertEquals(1, records.length);
            assertEquals("a1", records[0].getAdminGuid().getValue());
            assertEquals("license", records[0].getComponentKey().getValue());
            // The cause is kept as the exception's toString: class name, a colon, then the
            // message.
            assertEquals("java.lang.IllegalStateException: off", records[0].getCause().getValue());
        } finally {
            // The context closes before the database it uses is shut down.
            context.close();
            db.shutdown();
        }
    }
}
