/*
 * Starts one Spring context for the whole class, backed by an in-memory H2 database and a free
 * local port. Each test submits a batch job to the processor bean and polls until the job's status
 * rises above 1. It then runs the search command as the system principal and checks that exactly
 * that job comes back, found by name in one test and by category in the other. The context and the
 * two system properties are static state, set once before any test and removed after all of them.
 */
package com.rsa.authmgr.admin.batchjob;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.admin.batchjob.data.ListBatchJobDTO;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.batchjob.TesterBatchJob;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensCTKIPBatchJob;
import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** A batch job run by the processor and found by the search command. */
public class BatchJobCommandsTest {
    /**
     * Shared by both tests, so a job stored by one stays in the database the other searches. Each
     * test's filter must therefore match only its own job.
     */
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 lets the operating system choose an unused port. Its number goes into a
        // system property, and the socket is closed so the context can bind the port itself.
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while no connection is open,
        // so stored jobs outlive any single connection. Both properties are set before the context
        // is built so they are in place when it loads.
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:batchjobtest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("com/rsa/authmgr/admin/batchjob/batchjob-context.xml");
    }

    @AfterClass
    public static void stop() {
        // Undoes start in reverse order: the context is closed first, then the properties it was
        // built with are cleared.
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    /**
     * Runs a command's execute under the system security context and returns nothing. Callers read
     * the command's results from the command object afterwards.
     */
    private static void run(final TargetableCommand command) throws Exception {
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                command.execute();
                return null;
            }
        });
    }

    @Test
    public void jobSearched() throws Exception {
        BatchJobProcessor processor = context.getBean("BatchJobProcessor", BatchJobProcessor.class);
        TesterBatchJob job = new TesterBatchJob();
        job.setName("nightly tester");
        // The wait loop below stops once the status exceeds 1, so this ending status lets the job
        // leave the loop when it finishes.
        job.setEndingStatus((byte) 2);
        GUID id = processor.addBatchJob(job);
        // Polls at most 500 times with a 10 ms sleep, about 5 seconds in all. If the status never
        // rises above 1, the loop just ends and the search runs anyway.
        for (int i = 0; i < 500 && processor.checkBatchJobStatus(id).getStatus() <= 1; i++) {
            Thread.sleep(10);
        }

        SearchAmBatchJobCommand search = new SearchAmBatchJobCommand();
        search.setSearchFilter(Filter.equal("NAME", "nightly tester"));
        run(search);
        ListBatchJobDTO[] found = search.getBatchJobs();
        assertEquals(1, found.length);
        // The DTO carries the id as its typed-GUID string, so it is compared with getTypedGuid
        // rather than with the GUID object.
        assertEquals(id.getTypedGuid(), found[0].getId());

        // The tester runner stores its results through a bean of hidden name (AmBatchJobRunner
        // messages[2]); LookupBatchJobResultsCommand reads them through BatchJobResultsAccessSql's
        // filter search, which stops at the hidden HQL of DataObjectAccessSql. Neither runs here.
    }

    /** A CT-KIP issue job is stored and found under the CT-KIP category, not the soft token one. */
    @Test
    public void ctkipJobSearchedByCategory() throws Exception {
        final BatchJobProcessor processor = context.getBean("BatchJobProcessor", BatchJobProcessor.class);
        final IssueSoftTokensCTKIPBatchJob job = new IssueSoftTokensCTKIPBatchJob();
        job.setName("ctkip issue");
        job.setRequest(new IssueSoftTokenRequest());
        job.setSearchBase(new IMSGUID().getTypedGuid());
        // Unlike the first test, the add runs under the system context. The Object it returns is
        // cast back to GUID.
        GUID id = (GUID) SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                return processor.addBatchJob(job);
            }
        });
        for (int i = 0; i < 500 && processor.checkBatchJobStatus(id).getStatus() <= 1; i++) {
            Thread.sleep(10);
        }

        SearchAmBatchJobCommand search = new SearchAmBatchJobCommand();
        // Filters on the job class's own CATEGORY constant. A single match shows the job was filed
        // under that category.
        search.setSearchFilter(Filter.equal("CATEGORY", IssueSoftTokensCTKIPBatchJob.CATEGORY));
        run(search);
        ListBatchJobDTO[] found = search.getBatchJobs();
        assertEquals(1, found.length);
        assertEquals(id.getTypedGuid(), found[0].getId());
    }
}
