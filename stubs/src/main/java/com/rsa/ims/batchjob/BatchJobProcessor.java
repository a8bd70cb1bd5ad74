// Stands in for the platform's batch job processor: stores each batch job (table IMS_BATCH_JOB
// over the "dataSource" property), creates its runner (see createRunner), runs it on a worker
// thread (in a transaction when the runner asks and a "transactionManager" is set) and records the
// status it ends with. Schedules (IMS_SCHEDULE_JOB) run a copy of their job at the start time and
// then at every interval, also after a restart. Runners report progress and see cancel requests
// through it (BatchJobRunner.batchJobHelper).
package com.rsa.ims.batchjob;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.batchjob.common.BatchJobStatus;
import com.rsa.batchjob.common.FixedIntervalSchedule;
import com.rsa.batchjob.common.ScheduleJob;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.da.Authorization;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.SerializationUtils;

import javax.sql.DataSource;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class BatchJobProcessor implements ApplicationContextAware, InitializingBean, DisposableBean {

    private static final Logger LOG = Logger.getLogger(BatchJobProcessor.class);

    static final byte QUEUED = 0, RUNNING = 1, DONE = 2, FAILED = 3, CANCEL_REQUESTED = 5, CANCELLED = 6;

    private JdbcTemplate jdbc;
    private Authorization authorization;
    private PlatformTransactionManager transactionManager;
    private ApplicationContext context;
    private final Map<String, BatchJob> live = new ConcurrentHashMap<String, BatchJob>();
    private final Map<String, ScheduledFuture<?>> timers = new ConcurrentHashMap<String, ScheduledFuture<?>>();
    private final ScheduledExecutorService workers = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "batch-job");
            t.setDaemon(true);
            return t;
        }
    });

    public BatchJobProcessor() {
        BatchJobRunner.batchJobHelper = this;
    }

    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public void setApplicationContext(ApplicationContext context) {
        this.context = context;
    }

    /** Starts again the timers of the schedules stored before this start. */
    public void afterPropertiesSet() {
        for (ScheduleJob scheduleJob : searchScheduleJob(null, 0)) {
            updateScheduleJob(scheduleJob);
        }
    }

    public void destroy() {
        workers.shutdownNow();
    }

    /** Checks, stores and starts the job; returns its id. */
    public GUID addBatchJob(BatchJob job) throws Exception {
        return submit(job, true);
    }

    private GUID submit(final BatchJob job, boolean check) throws Exception {
        final BatchJobRunner runner = createRunner(job);
        if (check) {
            runner.checkAddJobPermission();
            runner.validate();
        }
        job.setId(new IMSGUID());
        job.setStatus(QUEUED);
        if (job.getCreationTime() == null) {
            job.setCreationTime(new Date());
        }
        final String id = job.getId().getId();
        live.put(id, job);
        jdbc.update("INSERT INTO IMS_BATCH_JOB (ID, NAME, CATEGORY, STATUS, PRINCIPAL_UID, CREATION_TIME, TOTAL_NUMBER, FINISHED_NUMBER)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, job.getName(), job.getCategory(), job.getStatus(),
                job.getPrincipalUid(), new Timestamp(job.getCreationTime().getTime()), job.getTotalNumber(), job.getFinishedNumber());
        save(job);
        workers.execute(new Runnable() {
            public void run() {
                runJob(job, runner);
            }
        });
        return job.getId();
    }

    /** The job's runner: made by the job itself when it has createBatchJobRunner(boolean validate),
     * else the Spring bean of the runner class the job names, else a new one wired by type. */
    private BatchJobRunner createRunner(BatchJob job) throws Exception {
        try {
            Method create = job.getClass().getMethod("createBatchJobRunner", boolean.class);
            return (BatchJobRunner) create.invoke(job, false);
        } catch (NoSuchMethodException e) {
            LOG.debug("runner of " + job.getClass().getName() + " made from its class name");
        }
        Class<?> type = Class.forName(job.retrieveBatchJobRunnerClassName());
        BatchJobRunner runner;
        String[] beans = context == null ? new String[0] : context.getBeanNamesForType(type);
        if (beans.length == 1) {
            runner = (BatchJobRunner) context.getBean(beans[0]);
        } else {
            runner = (BatchJobRunner) type.newInstance();
            if (context != null) {
                context.getAutowireCapableBeanFactory().autowireBeanProperties(runner,
                        AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE, false);
            }
        }
        runner.setBatchJob(job);
        return runner;
    }

    private void runJob(BatchJob job, final BatchJobRunner runner) {
        String id = job.getId().getId();
        if (readStatus(id) == CANCEL_REQUESTED) {
            job.setStatus(CANCELLED);
        } else {
            job.setStatus(RUNNING);
            jdbc.update("UPDATE IMS_BATCH_JOB SET STATUS = ? WHERE ID = ?", RUNNING, id);
            try {
                byte status;
                if (runner.requireTransaction() && transactionManager != null) {
                    status = new TransactionTemplate(transactionManager).execute(new TransactionCallback<Byte>() {
                        public Byte doInTransaction(TransactionStatus tx) {
                            try {
                                return runner.startBatchJob();
                            } catch (RuntimeException e) {
                                throw e;
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                } else {
                    status = runner.startBatchJob();
                }
                job.setStatus(status);
            } catch (Throwable e) {
                LOG.error("batch job " + id + " (" + job.getName() + ") failed", e);
                job.setStatus(FAILED);
                job.setErrorMessage(String.valueOf(e));
            }
        }
        job.setCompleteDate(new Date());
        jdbc.update("UPDATE IMS_BATCH_JOB SET STATUS = ?, COMPLETE_DATE = ?, TOTAL_NUMBER = ?, FINISHED_NUMBER = ? WHERE ID = ?",
                job.getStatus(), new Timestamp(job.getCompleteDate().getTime()), job.getTotalNumber(), job.getFinishedNumber(), id);
        save(job);
    }

    private void save(BatchJob job) {
        byte[] data;
        try {
            data = SerializationUtils.serialize(job);
        } catch (RuntimeException e) {
            LOG.debug("batch job " + job.getId() + " kept without its data", e);
            data = null;
        }
        jdbc.update("UPDATE IMS_BATCH_JOB SET JOB_DATA = ? WHERE ID = ?", data, job.getId().getId());
    }

    private byte readStatus(String id) {
        List<Integer> found = jdbc.queryForList("SELECT STATUS FROM IMS_BATCH_JOB WHERE ID = ?", Integer.class, id);
        return found.isEmpty() ? -1 : found.get(0).byteValue();
    }

    public BatchJobStatus checkBatchJobStatus(GUID id) throws DataNotFoundException {
        byte status = readStatus(id.getId());
        if (status == -1) {
            throw new DataNotFoundException("No batch job " + id);
        }
        return new BatchJobStatus(status);
    }

    public boolean isBatchJobCanceled(String id) {
        byte status = readStatus(id);
        return status == CANCEL_REQUESTED || status == CANCELLED;
    }

    /** Records progress; a negative count leaves the stored one as it is. */
    public void updateProgress(String id, int finished, int total, String message) {
        jdbc.update("UPDATE IMS_BATCH_JOB SET FINISHED_NUMBER = CASE WHEN ? < 0 THEN FINISHED_NUMBER ELSE ? END,"
                + " TOTAL_NUMBER = CASE WHEN ? < 0 THEN TOTAL_NUMBER ELSE ? END, PROGRESS_MESSAGE = ? WHERE ID = ?",
                finished, finished, total, total, message, id);
    }

    /** Asks a queued or running job to stop; a runner sees it through isJobCanceled(). */
    public void cancelBatchJob(GUID id) throws DataNotFoundException, InsufficientPrivilegeException {
        checkBatchJobStatus(id);
        jdbc.update("UPDATE IMS_BATCH_JOB SET STATUS = ? WHERE ID = ? AND STATUS IN (?, ?)", CANCEL_REQUESTED, id.getId(), QUEUED, RUNNING);
        BatchJob job = live.get(id.getId());
        if (job != null && job.getStatus() <= RUNNING) {
            job.setStatus(CANCEL_REQUESTED);
        }
    }

    /** Deletes a job's record after its runner's cleanup; a running job only when forced. */
    public void deleteBatchJob(GUID id, boolean force)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {
        byte status = checkBatchJobStatus(id).getStatus();
        if (status == RUNNING && !force) {
            throw new InvalidArgumentException("Batch job " + id + " is running");
        }
        BatchJob job = lookupBatchJob(id);
        try {
            createRunner(job).cleanup();
        } catch (Exception e) {
            LOG.warn("cleanup of batch job " + id + " failed", e);
        }
        jdbc.update("DELETE FROM IMS_BATCH_JOB WHERE ID = ?", id.getId());
        live.remove(id.getId());
    }

    public BatchJob lookupBatchJob(GUID id) throws DataNotFoundException {
        BatchJob[] found = select("WHERE ID = ?", id.getId());
        if (found.length == 0) {
            throw new DataNotFoundException("No batch job " + id);
        }
        return found[0];
    }

    /** The jobs that pass the filter (on NAME, CATEGORY, STATUS, PRINCIPAL_UID), at most limit of them (0 = all). */
    public BatchJob[] searchBatchJob(Filter filter, int limit) {
        List<BatchJob> jobs = new ArrayList<BatchJob>();
        for (BatchJob job : select("ORDER BY CREATION_TIME")) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("NAME", job.getName());
            row.put("CATEGORY", job.getCategory());
            row.put("STATUS", job.getStatus());
            row.put("PRINCIPAL_UID", job.getPrincipalUid());
            if ((filter == null || RowFilter.matches(filter, row)) && (limit <= 0 || jobs.size() < limit)) {
                jobs.add(job);
            }
        }
        return jobs.toArray(new BatchJob[jobs.size()]);
    }

    private BatchJob[] select(String where, Object... args) {
        List<BatchJob> jobs = jdbc.query("SELECT ID, STATUS, COMPLETE_DATE, TOTAL_NUMBER, FINISHED_NUMBER, PROGRESS_MESSAGE, JOB_DATA"
                + " FROM IMS_BATCH_JOB " + where, new RowMapper<BatchJob>() {
                    public BatchJob mapRow(ResultSet rs, int row) throws SQLException {
                        BatchJob job = live.get(rs.getString(1));
                        if (job == null) {
                            byte[] data = rs.getBytes(7);
                            if (data == null) {
                                return null;
                            }
                            job = (BatchJob) SerializationUtils.deserialize(data);
                        }
                        job.setStatus(rs.getByte(2));
                        job.setCompleteDate(rs.getTimestamp(3));
                        job.setTotalNumber(rs.getInt(4));
                        job.setFinishedNumber(rs.getInt(5));
                        return job;
                    }
                }, args);
        jobs.remove(null);
        return jobs.toArray(new BatchJob[jobs.size()]);
    }

    public GUID addScheduleJob(ScheduleJob scheduleJob) throws Exception {
        return addScheduleJob(scheduleJob, true);
    }

    /** Stores the schedule and starts its timer; check asks the job's runner to vet it first. */
    public GUID addScheduleJob(ScheduleJob scheduleJob, boolean check) throws Exception {
        if (check) {
            BatchJobRunner runner = createRunner(scheduleJob.getJob());
            runner.checkAddJobPermission();
            runner.validate();
        }
        scheduleJob.setId(new IMSGUID());
        jdbc.update("INSERT INTO IMS_SCHEDULE_JOB (ID, NAME) VALUES (?, ?)", scheduleJob.getId().getId(), scheduleJob.getName());
        updateScheduleJob(scheduleJob);
        return scheduleJob.getId();
    }

    public void updateScheduleJob(final ScheduleJob scheduleJob) {
        String id = scheduleJob.getId().getId();
        jdbc.update("UPDATE IMS_SCHEDULE_JOB SET NAME = ?, LAST_UPDATED_BY = ?, LAST_UPDATED_ON = ?, JOB_DATA = ? WHERE ID = ?",
                scheduleJob.getName(), scheduleJob.getLastUpdatedBy(),
                scheduleJob.getLastUpdatedOn() == null ? null : new Timestamp(scheduleJob.getLastUpdatedOn().getTime()),
                SerializationUtils.serialize(scheduleJob), id);
        ScheduledFuture<?> old = timers.remove(id);
        if (old != null) {
            old.cancel(false);
        }
        final FixedIntervalSchedule schedule = scheduleJob.getSchedule();
        long delay = Math.max(0, schedule.getStartTime().getTime() - System.currentTimeMillis());
        Runnable run = new Runnable() {
            public void run() {
                if (schedule.getExpirationTime() != null && schedule.getExpirationTime().before(new Date())) {
                    return;
                }
                try {
                    BatchJob copy = (BatchJob) SerializationUtils.deserialize(SerializationUtils.serialize(scheduleJob.getJob()));
                    copy.setScheduleId(scheduleJob.getId());
                    submit(copy, false);
                } catch (Exception e) {
                    LOG.error("scheduled job " + scheduleJob.getName() + " not started", e);
                }
            }
        };
        timers.put(id, schedule.getInterval() > 0
                ? workers.scheduleAtFixedRate(run, delay, schedule.getInterval(), TimeUnit.MILLISECONDS)
                : workers.schedule(run, delay, TimeUnit.MILLISECONDS));
    }

    /** The stored schedules that pass the filter (on NAME), at most limit of them (0 = all). */
    public ScheduleJob[] searchScheduleJob(Filter filter, int limit) {
        List<ScheduleJob> found = new ArrayList<ScheduleJob>();
        for (byte[] data : jdbc.queryForList("SELECT JOB_DATA FROM IMS_SCHEDULE_JOB ORDER BY NAME", byte[].class)) {
            ScheduleJob job = (ScheduleJob) SerializationUtils.deserialize(data);
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("NAME", job.getName());
            if ((filter == null || RowFilter.matches(filter, row)) && (limit <= 0 || found.size() < limit)) {
                found.add(job);
            }
        }
        return found.toArray(new ScheduleJob[found.size()]);
    }
}
