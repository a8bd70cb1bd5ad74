package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Transaction callback that migrates one batch of records. When stop-on-error is set,
 * a failure marks the transaction as rollback only.
 */
class MigrationTransactionCallback implements TransactionCallback {

    final AbstractMigrationTask task;
    private MigrationTask context;

    MigrationTransactionCallback(AbstractMigrationTask task, MigrationTask context) {
        this.task = task;
        this.context = context;
    }

    /**
     * Process records in the transactional bounds.
     * @param status status for transaction
     * @return the outcome of the transaction
     */
    public Object doInTransaction(TransactionStatus status) {
        boolean errors = false;
        boolean result = false;
        int batchSize = 20;
        TaskOutcome outcome = new TaskOutcome(task);
        outcome.setResult(result);
        outcome.setError(errors);
        try {
            result = context.isApplicable(batchSize);
            outcome.setResult(result);
        } catch (AceMigrationException e) {
            if (context.getMigrationContext().getMigationParams().isStopOnError()) {
                status.setRollbackOnly();
                task.getMigrationOutputAdmin().logException(e);
                outcome.setResult(false);
                outcome.setError(true);
            }
        }

        return outcome;
    }
}
