/*
 * Runs the 6.1 migration commands against a server context on its own in-memory database. Two
 * small made-up files in a temporary directory stand as the dump and license inputs. dataCommand
 * builds a data command pointing at those files and a chosen output directory. Tests either reuse
 * its parameters for the batch job and the pre-migration command, or run it directly. One test
 * queues the migration job, waits for it to end, then marks it running through SQL so the
 * running-job lookup must find it.
 */
package com.rsa.authmgr.admin.acemigrate61;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.acemigrate61.converter.SyncJobDetailsToIdentitySourceDTOConverter;
import com.rsa.authmgr.admin.acemigrate61.data.Migration61ParametersDTO;
import com.rsa.authmgr.admin.acemigrate61.data.Pre61MigrationSyncJobDetailsDTO;
import com.rsa.authmgr.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.FileOutputStream;
import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** The 6.1 data migration command's checks, and the running migration job looked up. */
public class Migration61CommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("migration61test");
        // createTempFile reserves a unique name. Deleting that file and making a directory under
        // the same name gives a fresh, empty directory.
        dir = File.createTempFile("migration", "");
        dir.delete();
        dir.mkdir();
        for (String name : new String[] {"dump.bin", "license.rec"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            // Both files get the same eight bytes. No real dump is supplied, so the tests look
            // only at where each command stops.
            out.write(new byte[] {-16, 2, 0, 4, 0, 0, 0, 21});
            out.close();
        }
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * The dump and license paths always point into dir; only the output directory varies. Passing
     * a file path there exercises the directory check.
     */
    private static Migrate61DataCommand dataCommand(String outputDir) {
        Migration61ParametersDTO params = new Migration61ParametersDTO();
        params.setDumpFileName(new File(dir, "dump.bin").getPath());
        params.setLicenseFileName(new File(dir, "license.rec").getPath());
        params.setOutputFileDir(outputDir);
        Migrate61DataCommand command = new Migrate61DataCommand();
        command.setMigrationParameters(params);
        return command;
    }

    @Test
    public void runningJobLookedUp() throws Exception {
        // Migrate61DataCommand stops before it queues the job: its output directory check makes a
        // temporary file of hidden prefix (MigrationHelper strings[24]). The job is queued as it does.
        final BatchJobProcessor processor = context.getBean("BatchJobProcessor", BatchJobProcessor.class);
        final Ace61MigrationBatchJob job = new Ace61MigrationBatchJob();
        // The job takes the parameters the data command would use, built without running that
        // command.
        job.setMigrationParams(dataCommand(dir.getPath()).getMigrationParameters());
        // The job is queued as the system subject; the returned id drives the status polling and
        // the later lookups.
        GUID id = SecurityContext.doAsSystem(new PrivilegedExceptionAction<GUID>() {
            public GUID run() throws Exception {
                return processor.addBatchJob(job);
            }
        });
        // Polls every 10 ms, at most 500 times (about 5 seconds), while the job's status is 1 or
        // lower.
        for (int i = 0; i < 500 && processor.checkBatchJobStatus(id).getStatus() <= 1; i++) {
            Thread.sleep(10);
        }
        // The runner asks for the admin bean by a hidden name (Ace61MigrationBatchJobRunnerImpl
        // messages[1]), so the job ends there; an ended job is not a running one.
        LookupRunningMigration61JobCommand lookup = new LookupRunningMigration61JobCommand();
        // A null batch job from the lookup means no running migration job was found.
        runAsSystem(lookup);
        assertNull(lookup.getBatchJob());

        // Writing STATUS 1 straight into IMS_BATCH_JOB makes the ended job count as running. The
        // same lookup object, run again, must then return this job's id.
        context.getBean("jdbcTemplate", JdbcTemplate.class).update("UPDATE IMS_BATCH_JOB SET STATUS = 1 WHERE ID = ?", id.getId());
        runAsSystem(lookup);
        assertEquals(id, lookup.getBatchJob().getId());
    }

    @Test
    public void preMigrationReportsItsOwnStop() throws Exception {
        Migrate61PreMigrationCommand command = new Migrate61PreMigrationCommand();
        command.setMigrationParameters(dataCommand(dir.getPath()).getMigrationParameters());
        // The command must throw AceMigrationException. The loop walks getCause down to the
        // innermost throwable, which must be an IllegalArgumentException. root.toString() is the
        // assertion message, so any other cause shows up in the report.
        try {
            runAsSystem(command);
            fail("pre-migration passed a made-up dump");
        } catch (AceMigrationException e) {
            // Its real stop, not the dump reader's rewind on close: the output directory check makes
            // a temporary file of hidden prefix (MigrationHelper.isWritableDirectory, strings[24]).
            Throwable root = e;
            while (root.getCause() != null) {
                root = root.getCause();
            }
            assertTrue(root.toString(), root instanceof IllegalArgumentException);
        }
    }

    @Test
    public void syncJobKeepsDirectoryEnabling() {
        // A sync job for an ACTIVE directory with user enabling following LDAP. The converted
        // identity source must keep native enabling switched on.
        Pre61MigrationSyncJobDetailsDTO job = new Pre61MigrationSyncJobDetailsDTO();
        job.setJobName("ad users");
        job.setLdapTypeStr("ACTIVE");
        job.setDisableEnableUsersPerLDAP(true);
        assertTrue(SyncJobDetailsToIdentitySourceDTOConverter.convert(job).isNativeEnable());
    }

    @Test
    public void outputDirMustBeADirectory() throws Exception {
        try {
            // dump.bin is a file, not a directory, so the command must throw
            // InvalidArgumentException. Any other exception propagates and fails the test.
            runAsSystem(dataCommand(new File(dir, "dump.bin").getPath()));
            fail("job submitted without an output directory");
        } catch (InvalidArgumentException expected) {
        }
    }
}
