package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.admin.agentmgt.data.ManageAgentsJobDto;
import com.rsa.authmgr.internal.admin.agentmgt.ManageAgentsBatchJob;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * This class executes a batch job instance on behalf of an admin. This job
 * sets the IP protection status of one or more Agent objects in the data
 * store.
 */
public class ManageAgentsJob extends BatchJobRunner implements
		ManageAgentsBatchJob {

	/** ********************************************************** */
	// The batch job results
	private Byte manageAgentsResult = null;
	// The transaction manager instance.
	private PlatformTransactionManager transactionManager = null;
	// The transaction template instance.
	private TransactionTemplate transactionTemplate = null;
	// The filter for the search
	Filter searchFilter = null;
	// The associated file output stream
	private FileOutputStream outputStream = null;
	// The associated file writer
	PrintWriter reportWriter = null;
	// This report's column header
	private final String reportHeader = strings[6];
	/** ********************************************************** */

	/** ********************************************************** */
	// The output file name
	private static final String outputFilePath = xorDecode(stringToXorChars(""));
	/** ********************************************************** */

	/** ********************************************************** */
	// The name of a job parameter
	public static final String agentsAttributeName = xorDecode(stringToXorChars(""));
	// The value of a job parameter
	public static final String protectedAttributeValue = xorDecode(stringToXorChars(""));
	// The value of a job parameter
	public static final String unprotectedAttributeValue = xorDecode(stringToXorChars(""));
	// maximum time to run a protection calculation - 8 hours
	private static final int timeoutSeconds = 8 * 60 * 60;
	/** ********************************************************** */

	/** ********************************************************** */
	// The common audit logger
	protected static AuditLog auditLog = AuditLogFactory.getLog(ManageAgentsBatchJob.class);
	// The common trace logger
	protected static TraceLog traceLog = TraceLog.getTraceLogger(ManageAgentsBatchJob.class);

	/** ********************************************************** */
	/**
	 * This is the IOC setter for the PlatformTransactionManager.
	 * 
	 * @param pTransactionManager The PlatformTransactionManager to use for
	 *            data transactions.
	 */
	public void setPlatformTransactionManager(
			PlatformTransactionManager pTransactionManager) {
		transactionManager = pTransactionManager;
	}

	/**
	 * This method returns the PlatformTransactionManager.
	 * 
	 * @return The PlatformTransactionManager this object will use for data
	 *         transactions.
	 */
	public PlatformTransactionManager getPlatformTransactionManager() {
		return transactionManager;
	}

	/**
	 * This method checks to see if the job should be scheduled. If all the
	 * parameters are correct then this job is scheduled.
	 * 
	 * @throws InvalidArgumentException if the argument parameter is not valid
	 * 
	 */
	@Override
	public void validate() throws InvalidArgumentException {
		// Trace log entry if this log is enabled.
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		// Check if the parameters are valid
		ManageAgentsJobDto job = (ManageAgentsJobDto) getBatchJob();
		String agentsName = job.getAgentsName();
		String agentsIp = job.getAgentsIp();
		if (agentsName != null && agentsName.length() != 0 || agentsIp != null
				&& agentsIp.length() != 0) {
			String agentsAttribute = job.getAgentsAttribute();
			if ((agentsAttribute.equalsIgnoreCase(protectedAttributeValue))
					|| (agentsAttribute
							.equalsIgnoreCase(unprotectedAttributeValue))) {
				// Trace and log the exit if this log is enabled.
				if (traceLog.isEnabled(Level.VERBOSE)) {
					traceLog.traceExit();
				}
				return;
			} else {
				setManageAgentsResult(new Byte((byte) 3));
				// Load the error message.
				String errorMessage = strings[0] + agentsAttribute;

				// Trace and log the error if this log is enabled.
				if (traceLog.isEnabled(Level.ERROR)) {
					traceLog.log(Level.ERROR, errorMessage);
				}

				// Throw the error.
				throw new InvalidArgumentException(errorMessage, strings[1]);
			}
		} else {
			setManageAgentsResult(new Byte((byte) 3));
			// Load the error message.
			String errorMessage = strings[2];

			// Trace and log the error if this log is enabled.
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, errorMessage);
			}

			// Throw the error.
			throw new InvalidArgumentException(errorMessage, strings[1]);
		}
	}

	/** ********************************************************** */
	/**
	 * This method is the hook for checking whether the Admin instance may add
	 * this job to the system. No check is performed.
	 * 
	 * @exception InsufficientPrivilegeException thrown if no acceptable
	 *                administrator is currently in effect
	 */
	public void checkAddJobPermission() throws InsufficientPrivilegeException {
		// NOOP.
	}

	/** ********************************************************** */
	/**
	 * This method performs some initialization for the job. A PrintWriter is
	 * associated with a file for the job's output.
	 * 
	 * @throws InvalidArgumentException if the output cannot be accessed
	 */
	private void setupOutputFile() throws InvalidArgumentException {
		// Trace log entry if this log is enabled.
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		try {
			// Open the output file
			outputStream = new FileOutputStream(outputFilePath);
		} catch (FileNotFoundException fnfe) {
			setManageAgentsResult(new Byte((byte) 3));

			// Audit log generation.
			auditLog
					.logSystemEvent(
							AMSystemActionKey.SYNC_TOKENS,
							Result.FAIL,
							AMReasonKey.AM_SYNC_TOKENS_JOB_FILE_NOT_FOUND_EXCEPTION,
							fnfe, new String[] { outputFilePath });

			throw new InvalidArgumentException(
					strings[14],
					strings[13],
					new Object[] { outputFilePath });
		}

		// Create an associated writer
		reportWriter = new PrintWriter(outputStream);

		// Write the report header
		reportWriter.println(reportHeader);
		reportWriter.println("");

		// Trace log exit if this log is enabled.
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
	}

	/** ********************************************************** */
	/**
	 * This method performs cleanup for the job. The file writer is closed
	 * along with the associated file.
	 * 
	 */
	private void closeOutputFile() {
		// Trace log entry if this log is enabled.
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		// Close the file
		reportWriter.close();

		// Trace log exit if this log is enabled.
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
	}

	/** ********************************************************** */
	/**
	 * This method is called to start running the job on behalf of the system
	 * admin. The job manages the Agent objects specified in the job
	 * parameters.
	 * 
	 * @throws Exception thrown if an uncorrectable error occurs
	 * 
	 * @return jobStatus indicates the result of running the job
	 */
	public byte startBatchJob() throws Exception {
		// Log job startup
		// Trace log entry if this log is enabled.
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.log(Level.VERBOSE, strings[9]);
		}

		// Set job status to running.
		setManageAgentsResult(new Byte((byte) 1));

		// First do setup
		setupOutputFile();

		// create a new transaction template for the job transaction
		transactionTemplate = new TransactionTemplate(transactionManager);

		reportWriter.println(strings[8]
				+ Calendar.getInstance().getTime());
		reportWriter.println("");

		// Set the search filter if there is one
		setSearchFilter();

		// Run the job of updating Agents
		int agentCount = 0;
		int agentsProcessed = processAgents();
		if (agentsProcessed == 0) {
			reportWriter.println(strings[11]);
		} else {
			reportWriter.println(strings[7]
					+ agentsProcessed
					+ strings[12]);
		}

		reportWriter.println("");
		reportWriter.println(strings[10]
				+ Calendar.getInstance().getTime());

		// Now do cleanup
		closeOutputFile();

		// Trace log exit if this log is enabled.
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}

		// Done, indicate that
		if (getManageAgentsResult().byteValue() == 1) {
			setManageAgentsResult(new Byte((byte) 2));
		}
		return getManageAgentsResult().byteValue();
	}

	/** ********************************************************** */
	/**
	 * This method lets the batch framework know whether the job needs to run
	 * in a transaction. This job does not, therefore this method returns
	 * false.
	 * 
	 * @return true indicating that the job needs run in a transaction, false
	 *         otherwise
	 */
	public boolean requireTransaction() {
		return false;
	}

	/** ********************************************************** */
	/**
	 * This method lets the job perform any necessary cleanup. Nothing is done
	 * here.
	 * 
	 * @throws Exception if cleanup tasks cannot be performed
	 * 
	 */
	public void cleanup() throws Exception {
		// Nothing implemented
	}

	/** ********************************************************** */
	/**
	 * This method returns the name of the current principal.
	 * 
	 * @return String representing the principal of the logged-in administrator
	 */
	protected String getPrincipalInSession() {
		// Get the current principal's name.
		return SecurityContext.getCurrentPrincipal().getName();
	}

	/**
	 * This method sets the search filter for the job from the agent name or
	 * IP parameter. When both are given, the IP filter is used.
	 * 
	 */
	private void setSearchFilter() {
		ManageAgentsJobDto job = (ManageAgentsJobDto) getBatchJob();
		String agentsName = job.getAgentsName();
		String agentsIp = job.getAgentsIp();
		if (agentsName != null) {
			searchFilter = Filter.like(strings[5],
					agentsName);
		}
		if (agentsIp != null) {
			searchFilter = Filter.like(strings[4],
					agentsIp);
		}
		return;
	}

	/**
	 * This method updates all the Agent objects specified by the job parameters.
	 * 
	 * @return the number of agents updated in the job
	 * @throws InvalidArgumentException, DataNotFoundException,
	 *             ConcurrentUpdateException
	 * @throws DuplicateDataException
	 * @throws Exception
	 */
	private int processAgents() throws InvalidArgumentException,
			DataNotFoundException, ConcurrentUpdateException,
			DuplicateDataException, Exception {
		ManageAgentsJobDto job = (ManageAgentsJobDto) getBatchJob();
		AgentAccess dao = (AgentAccess) ComponentUtils
				.getBean(strings[3]);
		AgentSearchAction action = new AgentSearchAction(this, dao);

		// Run the search as the system subject
		Collection<Agent> agents = (Collection<Agent>) SecurityContext
				.doAs(SecurityContext.getSystemSubject(), action);
		boolean desiredStatus = false;
		int totalUpdated = 0;
		if (job.getAgentsAttribute().equalsIgnoreCase(protectedAttributeValue)) {
			desiredStatus = true;
		}

		Iterator<Agent> agentsIterator = agents.iterator();
		Agent agent = null;
		while (agentsIterator.hasNext()) {
			agent = agentsIterator.next();
			if (agent.isIpProtected() != desiredStatus) {
				updateAgent(agent, desiredStatus);
				totalUpdated++;
			}
		}

		return totalUpdated;
	}

	/** ********************************************************** */
	/**
	 * This method updates the specified Agent object in a new transaction and
	 * stores the transaction's result as the job result.
	 */
	private void updateAgent(Agent agent, boolean desiredStatus) {
		// do the recalculate in a transaction
		AgentProtectionTransaction transaction = new AgentProtectionTransaction(
				this, agent, desiredStatus);

		// execute the transaction
		transactionTemplate.setTimeout(timeoutSeconds);
		transactionTemplate
				.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		setManageAgentsResult((Byte) transactionTemplate.execute(transaction));
	}

	/** ********************************************************** */
	// The XOR encoding scheme
	private static final int extraXor1 = 0x2d;

	private static char[] stringToXorChars(String s) {
		// Convert to characters.
		char[] cArray = s.toCharArray();

		// Strings shorter than two characters get an extra XOR on the first
		// character.
		if (cArray.length == 1) {
			cArray[0] ^= extraXor1;
		}

		// Return the converted array.
		return cArray;
	}

	private static String xorDecode(char[] cArray) {
		// Loop through, doing an XOR decode.
		for (int i = 0, iMax = cArray.length; i < iMax; i++) {
			// XOR with one of the constants, cycling by modulo 5.
			switch (i % 5) {
				case 0 :
					cArray[i] ^= 0x24;
					break;
				case 1 :
					cArray[i] ^= 0x76;
					break;
				case 2 :
					cArray[i] ^= 0x23;
					break;
				case 3 :
					cArray[i] ^= 0x3b;
					break;
				default :
					cArray[i] ^= 0x2d;
					break;
			}
		}

		// Return the interned string.
		return new String(cArray).intern();
	}

	/**
	 * Getter for manageAgentsResult.
	 * 
	 * @return Returns the manageAgentsResult.
	 */
	public Byte getManageAgentsResult() {
		return manageAgentsResult;
	}

	/**
	 * Setter for manageAgentsResult.
	 * 
	 * @param manageAgentsResult The manageAgentsResult to set.
	 */
	public void setManageAgentsResult(Byte manageAgentsResult) {
		this.manageAgentsResult = manageAgentsResult;
	}

	// The strings
	private static String[] strings;
	static {
		String[] decoded = new String[15];
		decoded[0] = xorDecode(stringToXorChars(""));
		decoded[1] = xorDecode(stringToXorChars(""));
		decoded[2] = xorDecode(stringToXorChars(""));
		decoded[3] = xorDecode(stringToXorChars(""));
		decoded[4] = xorDecode(stringToXorChars(""));
		decoded[5] = xorDecode(stringToXorChars(""));
		decoded[6] = xorDecode(stringToXorChars(""));
		decoded[7] = xorDecode(stringToXorChars(""));
		decoded[8] = xorDecode(stringToXorChars(""));
		decoded[9] = xorDecode(stringToXorChars(""));
		decoded[10] = xorDecode(stringToXorChars(""));
		decoded[11] = xorDecode(stringToXorChars(""));
		decoded[12] = xorDecode(stringToXorChars(""));
		decoded[13] = xorDecode(stringToXorChars(""));
		decoded[14] = xorDecode(stringToXorChars(""));
		strings = decoded;
	}
	/** ********************************************************** */
} // end of class
