package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * This interface defines a Token Import operation performed as a Batch Job
 * 
 */
public interface ImportTokenBatchJobRunner {
    /**
     * Name of the spring bean associated with this interface. This spring bean
     * will be attached to the batch job category defined by the BatchJob class
     * (see CATEGORY constant in this interface)
     */
    String BEAN_NAME = "ImportTokenBatchJobRunner";

    /**
     * Category of the batch jobs associated with this interface. This token is
     * used to associate a specific bean (see BEAN_NAME constant in this
     * interface) as the batch job runner for batch jobs of this category.
     */
    String CATEGORY = "ImportTokensBatchJobCategory";
    
    /** Code used when adding this job: */
    String IMPORT_TOKENS = "ImportTokens";
     
    /**
     * Pre-submission validation method.  Does all the validation that can
     * run anytime before the job thread is actually consuming.  Anything
     * that requires knowledge of the batch job thread must be done in
     * startBatchJob().
     * 
     * @throws InvalidArgumentException - for validation problems
     * @throws InsufficientPrivilegeException - if operation permission is denied
     */
    void validate() throws InvalidArgumentException, InsufficientPrivilegeException;
    
    /**
     * Called to check if job submission permission is granted.
     * 
     * @throws InsufficientPrivilegeException
     */
    void checkAddJobPermission() throws InsufficientPrivilegeException;
    
    /**
     * <p>Abstract method that will dispatch to when a Batch Job is started.
     * Specific behavior is defined by implementations of this interface.</p>
     *
     * <p>The batch job should Import the imported tokens.</p>
     * 
     * <p>This method may be run in a transaction, depending on the 
     * requireTransaction() behavior of the implementation.</p>
     * 
     * @throws Exception - if the job fails
     */
    byte startBatchJob() throws Exception;
    
    /**
     * Notification about if the job runner needs transaction or not.
     * 
     * @return true if this job runs inside a transaction
     */
    boolean requireTransaction();

}
