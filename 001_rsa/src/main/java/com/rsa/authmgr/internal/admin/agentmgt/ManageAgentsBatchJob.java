package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

public interface ManageAgentsBatchJob {

    String RUNNER_NAME = "ManageAgentsBatchJobRunner"; //$NON-NLS-1$

    String MODULE_NAME = "ManageAgents"; //$NON-NLS-1$

    /**
     * Validates the job
     * 
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     */
    void validate() throws InvalidArgumentException,
            InsufficientPrivilegeException;

    /**
     * Validate the permission needed for adding the job
     * 
     * @throws InsufficientPrivilegeException
     */
    void checkAddJobPermission() throws InsufficientPrivilegeException;

    /**
     * Starts the batch job
     * 
     * @throws Exception
     */
    @SuppressWarnings("boxing")
    byte startBatchJob() throws Exception;

    boolean requireTransaction();

    /**
     * Cleans up after the job
     * 
     * @throws Exception
     */
    void cleanup() throws Exception;

}
