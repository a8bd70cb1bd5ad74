/*
 * Runs inside a Spring transaction as a TransactionCallback: it sets one agent's IP protection,
 * stamps it with the job's session principal and saves it through the AgentAccess bean. Any
 * exception is caught here and not rethrown. The transaction is marked rollback-only and the
 * failure is logged, so the caller learns the outcome only from the returned Byte.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Sets one agent's IP protection to the status the manage-agents job wants, in the job's
 * transaction. Answers the job result: 1 (still running well) or 3 (failed, rolled back).
 */
class AgentProtectionTransaction implements TransactionCallback {

    private final ManageAgentsJob job;

    private final Agent agent;

    private final boolean desiredStatus;

    AgentProtectionTransaction(ManageAgentsJob job, Agent agent, boolean desiredStatus) {
        this.job = job;
        this.agent = agent;
        this.desiredStatus = desiredStatus;
    }

    public Object doInTransaction(TransactionStatus status) {
        try {
            agent.setIpProtected(desiredStatus);
            // The job's session principal is recorded as the agent's last updater, in the same
            // update that saves the new status.
            agent.setLastUpdatedBy(job.getPrincipalInSession());
            ((AgentAccess) ComponentUtils.getBean(AgentAccess.class)).update(agent);
            return new Byte((byte) 1);
        } catch (Exception e) {
            // Needed because the exception is swallowed: without it the transaction would commit
            // whatever part of the update was done.
            status.setRollbackOnly();
            // The level check keeps the log call from running when error tracing is off.
            if (ManageAgentsJob.traceLog.isEnabled(Level.ERROR)) {
                ManageAgentsJob.traceLog.log(Level.ERROR, agent.getNaturalKey(), e);
            }
            return new Byte((byte) 3);
        }
    }
}
