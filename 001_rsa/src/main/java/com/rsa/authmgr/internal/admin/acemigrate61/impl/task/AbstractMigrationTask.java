/*
 * Base class for migration tasks that run as links in a chain over one shared MigrationContext.
 * executeInChain stores the context and creates a fresh TaskOutcome. When the subclass reports the
 * task is required, it calls the subclass's execute() to prepare, then runs a
 * MigrationTransactionCallback in a new transaction on each pass until the outcome says no more
 * records or a periodic batch-job check fails. Every few passes it reports progress and may
 * postpone the license check. The context then goes to the next link unless an error was recorded.
 * Subclasses supply the record handling, while recordGenericMap and resolveSecurityDomainId give
 * them shared ACE-to-AM ID mapping.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationChainLink;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.GenericMapMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMapAccess;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.license.AMLicenseCheck;
import com.rsa.batchjob.common.BatchJobStatus;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Locale;
import java.util.ResourceBundle;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

public abstract class AbstractMigrationTask implements MigrationTask {

    private static final TraceLog log = TraceLog
            .getTraceLogger(AbstractMigrationTask.class);

    protected static final int BATCH_SIZE = 20;

    // how often to check if batch job has been stopped
    private static final int CHECK_INTERVAL = 10;

    // how often we postpone the license check
    private static final int LICENSE_POSTPONE_INTERVAL_MS = 30 * 60 * 1000;

    protected int processedCount = 0;

    /** number of batches left before the next batch job status check */
    protected int recordsUntilCheck = 0;

    /** order of execution property */
    private int order = 0;

    /**
     * Used to build the TransactionTemplate in executeInChain, so it must be set before the chain
     * runs.
     */
    private PlatformTransactionManager transactionManager = null;

    /** opens and parses raw input data from legacy system */
    private MigrationDeserializer deserializer = null;

    /** reports task progress and migration messages */
    private MigrationOutput migrationOutputAdmin = null;

    /** stores state associated with the migration run */
    protected MigrationContext migrationContext = null;

    /** data access object for interacting with the generic map table */
    private AMMigrationGenericMapAccess genericMapAccess = null;

    /**
     * May stay null; isBatchJobOk then skips the status query and reports the job as running.
     */
    private BatchJobProcessor batchJobProcessor = null;

    protected GUID defaultSystemSecurityDomainId = null;

    /** text messages */
    protected ResourceBundle resourceBundle = null;

    protected void setDefaultSystemSecurityDomainId(GUID securityDomainId) {
        defaultSystemSecurityDomainId = securityDomainId;
    }

    protected GUID getDefaultSystemSecurityDomainId() {
        return defaultSystemSecurityDomainId;
    }

    /**
     * Provides access to functionality for storing new object mapping and
     * looking up new ID for object from ACE.
     */
    public GenericMapMigrator getGenericMapHelper() {
        return genericMapHelper;
    }

    public void setGenericMapHelper(GenericMapMigrator genericMapHelper) {
        this.genericMapHelper = genericMapHelper;
    }

    private GenericMapMigrator genericMapHelper = null;

    /**
     * Replaced with a new outcome at the start of each executeInChain run and then by the value
     * each transaction returns; isBatchJobOk and the chain hand-off both read its error flag.
     */
    private TaskOutcome taskResult = null;


    /**
     * Checks whether the migration batch job is still running and no error
     * has occurred in the task.
     */
    public boolean isBatchJobOk() {
        BatchJobStatus st = null;
        boolean ok = true;
        try {
            // The status is only queried when a processor is set and the job ID parameter is
            // present; otherwise st stays null and the method returns true.
            if (getBatchJobProcessor() != null
                    && getMigrationContext().getMigationParams().getMjobid() != null) {

                GUID id = GUID.parse(getMigrationContext().getMigationParams().getMjobid());
                st = getBatchJobProcessor().checkBatchJobStatus(id);
            }
        } catch (Exception e) {
            // A failure to parse the job ID or to query its status is logged and treated as a
            // stopped job, which ends the processing loop in executeInChain.
            ok = false;
            getMigrationOutputAdmin().logMessage(
                    MessageSeverity.ERROR,
                    this.encodedStrings[7],
                    new Object[] { getMigrationContext().getMigationParams()
                            .getMjobid() });
            return ok;
        }
        if (st != null) {

            byte status = st.getStatus();
            // A status of 2, 3, 5, 6, 7 or -1 makes the result false, as does an error already in
            // taskResult, for example status 4 with no error keeps true; the error flag is only
            // looked at when a status was obtained.
            if (status == 2
                    || status == 7
                    || status == 3
                    || status == 6
                    || status == 5
                    || status == -1
                    || taskResult.getError() == true) {

                ok = false;
                getMigrationOutputAdmin().logMessage(
                        MessageSeverity.ERROR,
                        this.encodedStrings[7],
                        new Object[] { getMigrationContext()
                                .getMigationParams().getMjobid() });
            }

        }

        return ok;

    }

    /**
     * <p>
     * Getter for the field <code>batchJobProcessor</code>.
     * </p>
     *
     * @return a {@link BatchJobProcessor} object.
     */
    public BatchJobProcessor getBatchJobProcessor() {
        return batchJobProcessor;
    }

    /**
     * <p>
     * Setter for the field <code>batchJobProcessor</code>.
     * </p>
     *
     * @param batchJobProcessor
     *            a {@link BatchJobProcessor} object.
     */
    public void setBatchJobProcessor(BatchJobProcessor batchJobProcessor) {
        this.batchJobProcessor = batchJobProcessor;
    }

    /** {@inheritDoc} */
    public AMMigrationGenericMapAccess getGenericMapAccess() {
        return genericMapAccess;
    }

    /** {@inheritDoc} */
    public void setGenericMapAccess(
            AMMigrationGenericMapAccess genericMapAccess) {
        this.genericMapAccess = genericMapAccess;
    }

    /** {@inheritDoc} */
    public int getOrder() {
        return order;
    }

    /** {@inheritDoc} */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Called from executeInChain only when the task is required, so resourceBundle stays null for
     * tasks that are skipped.
     */
    private void loadResourceBundle() {
        resourceBundle = ResourceBundle.getBundle(this.encodedStrings[0],
                                                  Locale.getDefault());
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    public void executeInChain(MigrationChainLink next, MigrationContext ctx) {
        // The context must be set first because isTaskRequired in subclasses may read the phase
        // from it.
        setMigrationContext(ctx);
        // A fresh outcome keeps an error from an earlier run from leaking into this run, and it
        // gives the error check below a value even when the task is skipped.
        taskResult = new TaskOutcome(this);
        if (isTaskRequired()) {
            loadResourceBundle();
            log.log(Level.INFO, this.encodedStrings[13] + getTaskNameKey() + this.encodedStrings[15] + getOrder());
            this.execute();   // prepare the task before its records are processed

            log.log(Level.INFO, this.encodedStrings[11] + getTaskNameKey() + this.encodedStrings[14]);

            // PROPAGATION_REQUIRES_NEW makes each callback run in its own transaction, so each
            // pass commits separately and a failing pass does not roll back earlier ones.
            TransactionTemplate txTemplate = new TransactionTemplate(transactionManager);
            txTemplate
                    .setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);

            MigrationTransactionCallback callback = new MigrationTransactionCallback(
                    this, this);
            // The sequence number is advanced before the first progress report, so that report
            // already carries this task's number.
            migrationContext.setTaskSequenceNumber(migrationContext.getTaskSequenceNumber() + 1);
            // Progress is reported with flag 1 while records are being processed and with flag 2
            // once the loop ends.
            reportProgress(ctx, 1);
            // perform the task
            boolean processMoreRecords = true;
            boolean ok = true;
            while (processMoreRecords && ok) {
                // execute transaction
                taskResult = (TaskOutcome) txTemplate.execute(callback);
                // determine if more records to process
                processMoreRecords = taskResult.getResult();

                // The counter starts at 0, so the first pass triggers a check; after a reset to
                // 10, checks follow on passes 11, 21 and so on.
                recordsUntilCheck--;
                if (recordsUntilCheck <= 0) {
                    ok = isBatchJobOk();
                    reportProgress(ctx, 1);

                    // Called here rather than on every pass, so the 30-minute rule is only tested
                    // at each periodic check.
                    postponeLicenseIfNeeded(ctx);

                    recordsUntilCheck = AbstractMigrationTask.CHECK_INTERVAL;
                }

            }

            // allow any additional work that is required to be performed after
            // payload has process the data record
            this.onFinished();

            reportProgress(ctx, 2);

            getMigrationOutputAdmin().endTask(this);
            log.log(Level.INFO, this.encodedStrings[12] + getTaskNameKey());
        }
        // Marks the whole migration as having an error, based on the last outcome returned by a
        // transaction.
        if (taskResult.getError()) {
            ctx.setMigrationErrorEncountered(true);
        }
        // The chain stops at the first task whose outcome holds an error.
        if (!next.isEndOfChain() && !taskResult.getError()) {
            // task sequence is not the last one in the chain so pass the
            // context object along
            next.process(ctx);
        }
    }

    /**
     * Acts only in the DATA_MIGRATION phase and only when more than 1,800,000 ms have passed since
     * the time stored in the context. For example, a postpone stored at time t is skipped at t+29
     * min and repeated at t+31 min. The stored time changes only after a successful postpone, so
     * while the bean is missing, every check logs a warning.
     */
    private void postponeLicenseIfNeeded(MigrationContext migrationContext) {
        if (migrationContext.getPhase() == Phase.DATA_MIGRATION) {
            if ((System.currentTimeMillis() - migrationContext
                    .getLastLicensePostpone()) > LICENSE_POSTPONE_INTERVAL_MS) {
                boolean postponed = false;
                // The license checker is fetched by bean name through ComponentUtils and cast; a
                // null result means no postpone.
                AMLicenseCheck lc = (AMLicenseCheck) ComponentUtils
                        .getBean(this.encodedStrings[9]);
                if (lc != null) {
                    lc.postponeLicenseCheck();
                    postponed = true;
                }
                if (postponed) {
                    migrationContext.setLastLicensePostpone(System
                            .currentTimeMillis());
                    log.log(Level.INFO, this.encodedStrings[8]);
                } else {
                    log.log(Level.WARN, this.encodedStrings[10]);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract boolean isApplicable(int siteId)
            throws AceMigrationException;

    /**
     * Pairs the deserializer's progress with the state flag and hands both to MigrationHelper for
     * the output admin.
     */
    private void reportProgress(MigrationContext migrationContext,
            int inProgress) {
        float progress = getPercentComplete();
        MigrationHelper.updateTaskProgress(migrationContext, this,
                this.migrationOutputAdmin, progress, inProgress);
    }

    /**
     * Returns 0 when no deserializer is set; otherwise the value comes straight from the
     * deserializer.
     */
    protected float getPercentComplete() {
        float progress = 0f;
        if (deserializer != null) {
            progress = deserializer.getProgress();
        }
        return progress;
    }

    protected abstract void processRecord(TypedRecord record)
            throws AceMigrationException;

    /**
     * Add an entry to the generic map table thereby associating the ACE object
     * ID and the object type with the newly assigned Authentication Manager ID.
     * 
     * @param aceObjectID
     *            - the ACE object ID which is unique per type.
     * @param amId
     *            - the newly assigned Authentication Manager object ID.
     * @throws AceMigrationException
     */
    protected void recordGenericMap(MigrationEntity entityType, String aceName,
            MigrationAction action, String amName, String exceptionName,
            GUID amId, int aceObjectID) throws AceMigrationException {
        // The new row combines the ACE ID, the AM ID, the context's realm and the entity's XML
        // tag, all stamped with the next step number.
        AMMigrationGenericMap gMap = new AMMigrationGenericMap();
        gMap.setAceId(aceObjectID);
        gMap.setAmId(amId);
        gMap.setRealmId(migrationContext.getChRealmId());
        gMap.setEntityType(entityType.getXMLTag());
        // The step number is only written back to the context after the insert succeeds. For
        // example, with context step 41 the row gets 42 and the context then becomes 42; if the
        // insert fails or is a duplicate, the context stays at 41.
        int stepNumber = migrationContext.getStepNumber() + 1;
        gMap.setStepNumber(stepNumber);
        // Converted before the try block so the failure path can log it.
        String amIdString = MigrationHelper.guidToString(amId);
        try {
            // Parsing the job ID inside the try block means a bad job ID takes the same failure
            // path as a failed insert.
            gMap.setBatchJobId(GUID.parse(getMigrationContext().getMigationParams().getMjobid()));
            getGenericMapAccess().add(gMap);
            // The guard skips building the concatenated message unless verbose tracing is on.
            if (log.isEnabled(Level.VERBOSE)) {

                log.log(Level.VERBOSE, this.encodedStrings[5] + gMap.getAceId() + this.encodedStrings[1]
                                + gMap.getAmId() + this.encodedStrings[3] + gMap.getRealmId()
                                + this.encodedStrings[6] + gMap.getStepNumber());
            }
            migrationContext.setStepNumber(stepNumber);
        } catch (DuplicateDataException de) {
            // we can safely ignore this exception
        } catch (Exception e) {
            // unexpected failure - report it and abort the task
            getMigrationOutputAdmin().logEntityChange(this, entityType, action,
                    false, false, aceObjectID, amIdString, amName, exceptionName,
                    null);
            getMigrationOutputAdmin().logEntityMessage(this, entityType,
                    MessageSeverity.ERROR, aceName, amName,
                    Integer.valueOf(aceObjectID), amId);
            getMigrationOutputAdmin().logEntity(this, entityType, action);
            // Any failure other than a duplicate is logged three ways for the entity and then
            // rethrown, wrapped with the original exception's text.
            throw new AceMigrationException(this.encodedStrings[2] + e.toString(),
                    this.encodedStrings[4], e, new Object[] { e.toString() });
        }
    }

    /**
     * Returns null when the context holds no batch job ID; this reads the context's job ID object,
     * not the job ID string in the migration parameters.
     */
    protected String getJobIdString() throws GUID.UnknownGUIDTypeException {
        String jobId = null;
        if (getMigrationContext().getMigrationBatchJobId() != null) {
            jobId = getMigrationContext().getMigrationBatchJobId().getId();
        }
        return jobId;
    }

    /**
     * Empty hook that executeInChain calls once after the record loop ends.
     */
    protected void onFinished() {
    };

    @Override
    public Phase getPhase() {
        // Reads the phase from the context, so it needs setMigrationContext to have been called.
        return getMigrationContext().getPhase();
    }

    /** {@inheritDoc} */
    public PlatformTransactionManager getPlatformTransactionManager() {
        return transactionManager;
    }

    /** {@inheritDoc} */
    public void setPlatformTransactionManager(
            PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    /** {@inheritDoc} */
    public MigrationDeserializer getDeserializer() {
        return deserializer;
    }

    /** {@inheritDoc} */
    public void setDeserializer(MigrationDeserializer deserializer) {
        this.deserializer = deserializer;
    }

    /** {@inheritDoc} */
    public void setMigrationOutputAdmin(MigrationOutput writer) {
        this.migrationOutputAdmin = writer;
    }

    /** {@inheritDoc} */
    public MigrationOutput getMigrationOutputAdmin() {
        return this.migrationOutputAdmin;
    }

    /** {@inheritDoc} */
    public MigrationContext getMigrationContext() {
        return migrationContext;
    }

    /** {@inheritDoc} */
    public void setMigrationContext(MigrationContext migrationContext) {
        this.migrationContext = migrationContext;
    }

    /**
     * Resolves the security domain.
     * 
     * @param siteId
     * @return
     */
    protected GUID resolveSecurityDomainId(int siteId) {

        // Falls through three sources in order. A non-zero site uses the staged mapping for that
        // site in the current realm. Site 0 with a non-empty target subdomain uses the
        // pre-migration subdomain GUID. Anything still unresolved gets the system security domain.
        // For example, site 5 with no staged row, or site 0 with an empty subdomain, both end with
        // the system domain.
        GUID secDomainId = null;

        String targetSubDomain = getMigrationContext().getMigationParams().getTargetSubDomain();

        // if site ID is for the default site, we want to use the subdomain ID
        if (siteId != 0) {
            // Staged rows are looked up by realm, by the lowercased SITE entity name and by the
            // ACE site ID.
            AMMigrationGenericMap genericMap = this.getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(), MigrationEntity.SITE.toString().toLowerCase(), siteId);
            if (genericMap != null) {
                secDomainId = genericMap.getAmId();
            }
        } else if ((targetSubDomain != null) && (targetSubDomain.length() > 0)) {

            if (getMigrationContext().getPreMigrationContext().getSubSecurityDomainGUID() != null) {
                secDomainId = getMigrationContext().getPreMigrationContext().getSubSecurityDomainGUID();
            }
        }

        // either our site id belongs to the default realm or the sub
        // domain was not defined. Use ACE system security domain
        if (secDomainId == null) {
            secDomainId = getMigrationContext().getPreMigrationContext().getSystemSecurityDomainGUID();
        }

        return secDomainId;
    }

    /**
     * Exposes the live outcome object that isBatchJobOk and executeInChain read.
     */
    public TaskOutcome getTr() {
        return taskResult;
    }

    public void setTr(TaskOutcome tr) {
        this.taskResult = tr;
    }

    // Encoded Strings Section
    private static String[] encodedStrings =  new String[] { decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars(""))
    };
    
    /**
     * Only a one-character input has its character XORed with 100; longer inputs pass through
     * unchanged.
     */
    private static char[] xorToChars(String str) {
        char[] cs = str.toCharArray();
        if (cs.length == 1) cs[0] ^= 100;
        return cs;
    }
    /**
     * XORs each character in place with a value picked by its index mod 5 (13, 67, 95, 103, or 100
     * for remainder 4); for example, index 6 uses 67. The input array itself is changed, and the
     * interned result lets equal strings share one instance.
     */
    private static String decodeString(char[] c) {
        int length = c.length;
        char[] cs = c;
        
        for (int i = 0; i < length; i++) {
            char[] cs2 = cs;
            int i2 = i;
            char c2 = cs2[i2];
                int num = 100;
            switch (i % 5) {
                case 0: 
                    num = 13;
                    break;
                case 1: 
                    num = 67;
                    break;
                case 2: 
                    num = 95;
                    break;
                case 3: 
                    num = 103;
                    break;
            }
            cs2[i2] = (char) (c2 ^ num);
        }
        return new String(cs).intern();
    }
}
