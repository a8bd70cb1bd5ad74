package com.rsa.authmgr.logging;

import com.rsa.authmgr.internal.logging.LogArchiver;
import com.rsa.batchjob.common.BatchJob;

import java.util.Arrays;

/**
 * LogArchivePolicyDTO
 * 
 * <p>
 * Holds Log Archive Policy types
 * 
 */
public class LogArchivePolicyDTO extends BatchJob {

	static final long serialVersionUID = 20060926L;
	
	public static final String ArchiveJobCategory = "maintenance";

	/**
	 * public constructor.
	 */
	public LogArchivePolicyDTO() {
		super.setCategory(ArchiveJobCategory);
	}

	/**
	 * array member for the various archive policies
	 */
	private LogArchivePolicyEntry[] policies = new LogArchivePolicyEntry[LogArchivePolicyEntry.LogType
			.values().length];

	/**
	 * removeLogPolicy
	 * 
	 * <p>
	 * remove policy from the policy list
	 * 
	 * @param log LogType value to remove from list.
	 * @return LogArchivePolicyEntry removed value for this log type.
	 */
	public LogArchivePolicyEntry removeLogPolicy(LogArchivePolicyEntry.LogType log) {
		LogArchivePolicyEntry tmp = policies[log.ordinal()];
		policies[log.ordinal()] = null;
		return tmp;
	}

	/**
	 * addLogPolicy
	 * 
	 * <p>
	 * Adds policy to the policy list/ Replaces the policy on same log
	 * 
	 * @param policy - LogArchivePolicyEntry bean to add to the list.
	 * @return LogArchivePolicyEntry previous value for this log type.
	 */
	public LogArchivePolicyEntry addLogPolicy(LogArchivePolicyEntry policy) {
		LogArchivePolicyEntry tmp = policies[policy.getLog().ordinal()];
		policies[policy.getLog().ordinal()] = policy;
		return tmp;
	}

	/**
	 * activePolicies
	 * 
	 * <p>
	 * number of active policies in the list
	 * 
	 * @return int - number of active policies.
	 */
	public int activePolicies() {
		int active = 0;
		for (LogArchivePolicyEntry l : policies) {
			if (l != null)
				active++;
		}

		return active;
	}

	/**
	 * getPolicies
	 * 
	 * <p>
	 * returns the policy list
	 * 
	 * @return LogArchivePolicyEntry[] array of LogArchivePolicyEntry's.
	 */
	public LogArchivePolicyEntry[] getPolicies() {
		return this.policies;
	}

	/**
	 * retrieveBatchJobRunnerClassName
	 * 
	 * <p>
	 * get BatchJob DO class name
	 * 
	 * @return String class name
	 */
	public String retrieveBatchJobRunnerClassName() {
		return LogArchiver.class.getName();
	}

	/**
	 * toString
	 * 
	 * <p>
	 * overwritten method to return entry contents
	 * 
	 * @return string
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder()
				.append("LogArchivePolicyDTO{")
				.append("policies=")
				.append((policies == null) ? null : Arrays.asList(policies))
				.append('}');
		return sb.toString();
	}
	
	/**
	 * The category is fixed and cannot be changed.
	 */
	@Override
	public void setCategory(String category) {
	}
}
