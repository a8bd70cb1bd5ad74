/*
 * Describes a batch job for managing agents and builds the runner that executes it. The
 * constructor fixes the category through the superclass, and the overridden setCategory ignores
 * later changes. createBatchJobRunner fetches the runner bean by name, names this job and attaches
 * it, and validates it only when asked. The runner class name is stored in a settable field, but
 * retrieveBatchJobRunnerClassName returns the constant.
 */
package com.rsa.authmgr.admin.agentmgt.data;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.Serializable;

public class ManageAgentsJobDto extends BatchJob implements Serializable {

	static final long serialVersionUID = -5924046423111955938L;

	private static TraceLog trace = TraceLog.getTraceLogger(ManageAgentsJobDto.class);
	private static final String MANAGE_AGENTS_BATCHJOB_CLASSNAME = "com.rsa.authmgr.internal.admin.agentmgt.impl.m";
	private String batchJobRunnerClassName = MANAGE_AGENTS_BATCHJOB_CLASSNAME;

	private String agentsName =null;
	private String agentsIp=null;
	private String agentsAttribute =null;

	public ManageAgentsJobDto(){
		// The category is set only here through super, because this class's own setCategory
		// discards every value.
		super.setCategory("ManageAgents");
	}

	public String getAgentsAttribute() {
		return agentsAttribute;
	}

	public void setAgentsAttribute(String name) {
		this.agentsAttribute = name;
	}

	public String getAgentsName() {
		return agentsName;
	}

	public void setAgentsName(String name) {
		this.agentsName = name;
	}

	@Override
	public void setCategory(String category) {
		// reject any changes
	}

	public void setBatchJobRunnerClassName(String batchJobRunnerClassName) {
		this.batchJobRunnerClassName = batchJobRunnerClassName;
	}

	public String getBatchJobRunnerClassName() {
		return batchJobRunnerClassName;
	}

	public BatchJobRunner createBatchJobRunner(boolean enableValidations) throws InsufficientPrivilegeException,
			InvalidArgumentException {
		// The bean is looked up by its name "ManageAgentsBatchJobRunner" and cast, so a bean of
		// another type fails with ClassCastException before the try block.
		BatchJobRunner instance = (BatchJobRunner) ComponentUtils.getBean("ManageAgentsBatchJobRunner");
		BatchJob batchJob = this;
		// A failure while naming or attaching this job is logged and rethrown; no runner is
		// returned.
		try {
			batchJob.setName("ManageAgents");
			instance.setBatchJob(batchJob);
		} catch (Exception e) {
			trace.log(Level.FATAL, "Manage Agents Batch Job could not be started: " + e.getMessage());
			throw new IllegalStateException("Manage Agents Batch Job could not be started", e);
		}
		// Validation runs only after the job is attached, and only when enableValidations is true;
		// otherwise the runner is returned as is.
		if(enableValidations) instance.validate();
		return instance;
	}

	/*
	 * Method should return the class name of the batchJobRunner class.
	 */
	public String retrieveBatchJobRunnerClassName () {
		// Returns the constant, not the batchJobRunnerClassName field, so a value given to
		// setBatchJobRunnerClassName is not reflected here.
		return MANAGE_AGENTS_BATCHJOB_CLASSNAME;
	}

	public String getAgentsIp() {
		return agentsIp;
	}

	public void setAgentsIp(String agentsIp) {
		this.agentsIp = agentsIp;
	}
}
