/*
 * Starts a server context on its own in-memory database once for the class. Tests log a console
 * action under a given admin subject, then read the audit records back through
 * ActivityMonitorCommand filtered on the admin field. The database persists across tests, so
 * records from one test stay visible to the others. Each test therefore logs under its own admin
 * name and id.
 */
package com.rsa.authmgr.activitymonitor;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.activitymonitor.data.ActivityRecordDTO;
import com.rsa.authmgr.admin.tokenmgt.LogConsoleActionCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Collections;

import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** An admin command's audit event read back through the activity monitor command of the server. */
public class ActivityMonitorCommandTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("activitymonitortest");
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * An equality filter on FIELD_ADMIN; "nobody" is never logged, so it must return no records.
     */
    private static ActivityRecordDTO[] monitor(String admin) throws Exception {
        return monitor(Filter.equal("FIELD_ADMIN", admin));
    }

    private static ActivityRecordDTO[] monitor(Filter filter) throws Exception {
        ActivityMonitorCommand command = new ActivityMonitorCommand(filter, 10);
        command.execute();
        // The records are read only after execute has run.
        return command.getMessageDTO();
    }

    private static void logConsoleActionAs(String name, String id) throws Exception {
        // The subject is read-only (first argument true) and holds a single principal. The id
        // passed here is what a record's admin GUID is later compared with, as a7 is below.
        Subject admin = new Subject(true,
                Collections.singleton(new RSAPrincipal(name, new IMSGUID(id), "s" + id, new IMSGUID("sd" + id))),
                Collections.emptySet(), Collections.emptySet());
        SecurityContext.doAs(admin, new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                new LogConsoleActionCommand("DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE").execute();
                return null;
            }
        });
    }

    @Test
    public void commandEventReadBackByAdminFilter() throws Exception {
        // The same subject building as logConsoleActionAs, written out inline for admin7 and id
        // a7.
        Subject admin = new Subject(true,
                Collections.singleton(new RSAPrincipal("admin7", new IMSGUID("a7"), "s7", new IMSGUID("sd7"))),
                Collections.emptySet(), Collections.emptySet());
        SecurityContext.doAs(admin, new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                new LogConsoleActionCommand("DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE").execute();
                return null;
            }
        });
        ActivityRecordDTO[] records = monitor("admin7");
        // Exactly one record is expected, because no other test in this class logs as admin7.
        assertEquals(1, records.length);
        assertEquals("a7", records[0].getAdminGuid().getValue());
        assertEquals(0, monitor("nobody").length);
    }

    /** An admin name holding an underscore is found by an equal filter and by a like filter. */
    @Test
    public void adminNameWithUnderscoreMatches() throws Exception {
        logConsoleActionAs("ops_admin", "a8");
        assertEquals(1, monitor("ops_admin").length);
        // Only ops_admin is logged under the ops_ prefix, so both the equal filter and the like
        // filter must find exactly one record.
        assertEquals(1, monitor(Filter.like("FIELD_ADMIN", "ops_*")).length);
    }

    /** A lookup of an unknown log type is refused, not answered with no result. */
    @Test(expected = InvalidArgumentException.class)
    public void lookupOfUnknownLogTypeRefused() throws Exception {
        LookupActivityCommand lookup = new LookupActivityCommand();
        lookup.setGuid("x1");
        // The test's annotation requires execute to throw InvalidArgumentException for log type 7,
        // rather than return an empty result.
        lookup.setLogType(7);
        lookup.execute();
    }
}
