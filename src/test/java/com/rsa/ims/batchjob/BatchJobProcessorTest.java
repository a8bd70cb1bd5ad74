package com.rsa.ims.batchjob;

import static org.junit.Assert.assertEquals;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.GUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

public class BatchJobProcessorTest {
    private static EmbeddedDatabase db;
    private static BatchJobProcessor processor;

    /** A job of ten items that fails on request. */
    public static class CountJob extends BatchJob {
        private static final long serialVersionUID = 1L;
        boolean fail;

        public String retrieveBatchJobRunnerClassName() {
            return CountRunner.class.getName();
        }
    }

    public static class CountRunner extends BatchJobRunner {
        public void validate() {
        }

        public void checkAddJobPermission() {
        }

        public boolean requireTransaction() {
            return false;
        }

        public byte startBatchJob() {
            getBatchJob().setTotalNumber(10);
            getBatchJob().setFinishedNumber(10);
            refreshProgress();
            if (((CountJob) getBatchJob()).fail) {
                throw new IllegalStateException("failed on request");
            }
            return 2;
        }
    }

    @BeforeClass
    public static void start() {
        db = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).setName("batchjobs").addScript("authmgr-schema.sql").build();
        processor = new BatchJobProcessor();
        processor.setDataSource(db);
    }

    @AfterClass
    public static void stop() {
        processor.destroy();
        db.shutdown();
    }

    private static byte runToEnd(boolean fail) throws Exception {
        CountJob job = new CountJob();
        job.setName(fail ? "failing" : "counting");
        job.fail = fail;
        GUID id = processor.addBatchJob(job);
        byte status = processor.checkBatchJobStatus(id).getStatus();
        for (int i = 0; i < 500 && status <= 1; i++) {
            Thread.sleep(10);
            status = processor.checkBatchJobStatus(id).getStatus();
        }
        assertEquals(10, processor.lookupBatchJob(id).getFinishedNumber());
        return status;
    }

    /** A job is stored, run on a worker and its end status and progress are recorded. */
    @Test
    public void jobRunsToRecordedEnd() throws Exception {
        assertEquals(2, runToEnd(false));
    }

    /** A runner that throws ends its job as failed (3). */
    @Test
    public void failingRunnerIsRecordedAsFailed() throws Exception {
        assertEquals(3, runToEnd(true));
    }
}
