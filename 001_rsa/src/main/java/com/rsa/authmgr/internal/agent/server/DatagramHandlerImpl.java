/*
 * Receives agent datagrams, answers retransmissions from stored responses, parses the protocol
 * header and passes each new request to transactional processing, either directly or through a
 * per-thread commit batcher. Processing checks for passcode replay through the adjudicator when
 * one is set. It then registers multi-step circuits and sends the response on the shared socket.
 * setTransactionManager, setTransactionTimeout and setConfigHelper must run before initSocket,
 * which loads the configuration and builds the thread group and the optional executor. terminate
 * tears the group and the executor down. Package helpers read the package-private fields and call
 * processRequest.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorManager;
import com.rsa.authmgr.internal.adjudicator.am.AMHighWaterMarkRequest;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.server.PacketHandler;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ServerEndpoint;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.common.SystemException;
import com.rsa.ims.common.EnhancedTransactionTemplate;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.UserDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Handles agent datagrams and sends the responses back over the socket.
 */
public class DatagramHandlerImpl implements PacketHandler, BeanNameAware {

	static final TraceLog traceLog = TraceLog.getTraceLogger(DatagramHandlerImpl.class);
	private static final AuditLog auditLog = AuditLogFactory.getLog(DatagramHandlerImpl.class);

	/**
	 * Idle time after which the response executor may reclaim threads above its core count.
	 */
	private static final long keepAliveSeconds = 60L;
	/**
	 * Core thread count of the response executor, and the lower bound for its maximum size.
	 */
	private static final int corePoolSize = 4;

	private DatagramSocket socket;
	/**
	 * Stays null when no adjudicator is wired in, and that turns the replay check off.
	 */
	private AdjudicatorManager adjudicatorManager = null;

	/**
	 * Built only when a client response delay is configured. It is null otherwise and after
	 * terminate.
	 */
	ScheduledExecutorService executor = null;

	String beanName;
	/**
	 * Built in initSocket. ThreadCountGauge reports its active count, and terminate interrupts it.
	 */
	ThreadGroup threadGroup;
	// Config parameters
	private ServerConfigHelper configHelper = null;

	public void setAdjudicatorManager(AdjudicatorManager adjudicatorManager) {
		this.adjudicatorManager = adjudicatorManager;
	}

	public void setBeanName(String name) {
		this.beanName = name;
	}

	public void setConfigHelper(ServerConfigHelper configHelper) {
		this.configHelper = configHelper;
	}

	DatagramHandler protocolHandler;
	private AgentDatagramHandler opsManager;
	int clientResponseDelayMillis;

	TransactionTemplate transactionTemplate;
	/**
	 * Applied to transactionTemplate only in initSocket, so changing it after that has no effect
	 * on the template.
	 */
	private int transactionTimeout = 600; // seconds

	/**
	 * Loaded in initSocket. queueTransaction may turn its queuing flag off, and that affects every
	 * later packet this instance handles.
	 */
	ServerConfiguration configuration;

	public void setProtocolHandler(DatagramHandler protocolHandler) {
		this.protocolHandler = protocolHandler;
	}

	public void setOpsManager(AgentDatagramHandler opsManager) {
		this.opsManager = opsManager;
	}

	public void setTransactionManager(PlatformTransactionManager txManager) {
		// Each call replaces the template and drops any timeout set on the old one. initSocket
		// applies the timeout, so this setter must run before it.
		transactionTemplate = new EnhancedTransactionTemplate(txManager);
		transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		transactionTemplate.setName(strings[8]);
	}

	public void setTransactionTimeout(int txTimeout) {
		transactionTimeout = txTimeout;
	}

	public void handlePacket(DatagramPacket dgPacket, long receivedTime) {
		try {
			DatagramKey datagramKey = new DatagramKey(dgPacket);
			// A non-null result means this key was seen before, so the packet is treated as a
			// retransmission and is not processed again.
			AuthRequest request = opsManager.getOrInsertRequest(datagramKey);

			if (request != null) { // old request

				DatagramPacket responsePacket = request.getOutPacket();
				// A stored response is resent as it is. If the first copy has no response yet, the
				// duplicate is counted as an error and dropped.
				if (responsePacket != null) { // prior response available
					try {
						socket.send(responsePacket);
						AMInstrumentation.APS_PACKET_RETRANSMITTED.put();
					} catch (IOException e) {
						AMInstrumentation.APS_TOTAL_E.put();
						auditLog.logSystemEvent(AMSystemActionKey.AGENT_REQUEST_HANDLE, Result.FAIL,
								AMReasonKey.IO_EXCEPTION, e, strings[7]);
					}
				} else {
					AMInstrumentation.APS_TOTAL_E.put();
				}
				return;
			}

			Datagram datagram = Datagrams.wrapPacket(dgPacket);
			datagram.setTimeReceived(receivedTime);
			// The request is acquired before parsing, so an early exit after this point has to
			// release it, as the PacketException branch does.
			request = opsManager.acquireRequest(datagramKey, datagram);
			AceHeader2 aceHeader;
			ByteBuffer data;
			try {
				data = ByteBuffer.wrap(datagram.getData());
				aceHeader = new AceHeader2(data);
				if (traceLog.isEnabled(Level.VERBOSE)) {
					traceLog.log(Level.VERBOSE, aceHeader.toString());
				}

			} catch (PacketException e) {
				traceLog.log(Level.VERBOSE, strings[6], e);
				AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
				request.release();
				return;
			}
			// Address, port and the header's circuit ID identify a conversation. A match makes
			// this packet a follow-up, and it takes over the earlier request's session ID.
			ServerEndpoint serverEndpoint = new ServerEndpoint(datagram.getAddress(), datagram.getPort(),
					aceHeader.getCircuitID());
			AuthRequest existingRequest = opsManager.findRequest(serverEndpoint);
			if (existingRequest != null) { // this is a follow-up request on an existing
				// circuit
				datagram.setSessionId(existingRequest.getSessionId());
			}
			// The queuing flag is read for each packet, so a fallback made inside queueTransaction
			// applies from the next packet on.
			if (configuration.getQueueTransactions()) {
				queueTransaction(request);
			} else {
				processInTransaction(request);
			}
		} catch (ProcessingExceptionHolder e) {
			traceLog.log(Level.VERBOSE, strings[5], e);
			AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
		} catch (TransactionException e) {
			auditLog.logSystemEvent(AMSystemActionKey.AGENT_REQUEST_HANDLE, Result.FAIL,
					ReasonKey.UNEXPECTED_EXCEPTION, e, strings[5]);
		} catch (DatagramException e) {
			traceLog.log(Level.VERBOSE, strings[4], e);
			AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
		}
	}

	private void processInTransaction(AuthRequest request) {
		// Runs ProcessingCallback in a transaction that joins an existing one or starts a new one
		// (PROPAGATION_REQUIRED), using the timeout set in initSocket.
		transactionTemplate.execute(new ProcessingCallback(this, request));
	}

	/**
	 * Takes the socket and sets up the configuration, the thread group and, if a response delay is configured, the
	 * response executor.
	 */
	public void initSocket(DatagramSocket socket) {

		ToStringBuilder.setDefaultStyle(ToStringStyle.SHORT_PREFIX_STYLE);
		this.socket = socket;
		transactionTemplate.setTimeout(transactionTimeout);

		try {
			configuration = configHelper.getServerConfig();
		} catch (Exception e) {
			// Nothing below can work without the configuration, so any failure to load it is
			// rethrown unchecked and setup stops here.
			throw new SystemException(strings[13], e);
		}
		AMInstrumentation.APS_TRANSACTION_QUEUE_CAPACITY.set(configuration.getQueueSize());

		threadGroup = new ThreadGroup(beanName + strings[12]);
		AMInstrumentation.APS_THREADS.setMonitor(new ThreadCountGauge(this));

		clientResponseDelayMillis = configuration.getClientResponseDelayMillisecs();

		// With a delay of zero or less, no executor is built and executor stays null.
		if (clientResponseDelayMillis > 0) {
			DatagramThreadFactory tcf = new DatagramThreadFactory(this);
			int poolSize = configuration.getThreadPoolSize();
			executor = Executors.newScheduledThreadPool(corePoolSize, tcf);
			ThreadPoolExecutor tpe = (ThreadPoolExecutor) executor;
			// The maximum is never below the core size: a configured pool size of 2 gives 4, and
			// 10 gives 10.
			tpe.setMaximumPoolSize(poolSize < corePoolSize ? corePoolSize : poolSize);
			tpe.setKeepAliveTime(keepAliveSeconds, TimeUnit.SECONDS);
			// Starts all four core threads now instead of on first use.
			tpe.prestartAllCoreThreads();
			tcf.setThreadType(strings[11]);
		}
		// The stats reporter starts only if the system property named by strings[9] equals
		// strings[10]. An unset property counts as strings[15].
		if (strings[10].equals(System.getProperty(strings[9], strings[15]))) {
			new StatsReporter(this, threadGroup, beanName + strings[14])
					.start();
		}
	}

	/**
	 * Interrupts the handler threads and shuts down the response executor, if any.
	 */
	public void terminate() {

		// ThreadGroup.interrupt reaches every thread in the group and in its subgroups.
		threadGroup.interrupt();
		if (executor != null) {
			executor.shutdownNow();
			try {
				// Waits at most one second and swallows an interrupt during the wait. The field is
				// still cleared, so a second call skips this block.
				executor.awaitTermination(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			executor = null;
		}
	}

	/**
	 * Checks the request for a replay and sends the response to the agent.
	 * @param request
	 */
	protected void processRequest(AuthRequest request) {
		try {
			// The inner try covers only the replay check, so a failure there denies access but a
			// response is still sent. The outer try catches failures from sending.
			try {
				// Check for replay, if configured for using the adjudicator service.
				if (adjudicatorManager != null && request.getUserLocationHint() != null) {
					// Built from the user location hint, the serial number and the request's
					// high-water mark. A true result from isReplay replaces the response with an
					// access denial.
					AMHighWaterMarkRequest hwmRequest = new AMHighWaterMarkRequest(1,
							request.getUserLocationHint(), request.getSerialNo(), request.getHighWaterMark());
					if (adjudicatorManager.isReplay(hwmRequest)) {
						// A replay was seen: deny access and audit the passcode reuse.
						request.setAccessDeniedResponse();

						UserDetails userDetails = request.getUserDetails();
						AgentDetails agentDetails = request.getAgentDetails();
						AuthnPolicyDetails authnPolicyDetails = request.getAuthnPolicyDetails();
						String[] auxArgs = request.getAuxiliaryMessageArgs();
						auditLog.logAuthnEvent(AMAuthnActionKey.AUTHMGR_PASSCODE_REUSE, Result.FAIL,
								ReasonKey.AUTHN_METHOD_FAILED, userDetails, agentDetails, authnPolicyDetails, auxArgs);
					}
				}

			} catch (Throwable t) {
				auditLog.logSystemEvent(AMSystemActionKey.AGENT_RESPONSE_SEND, Result.FAIL,
						AMReasonKey.DATAGRAM_EXCEPTION, t, strings[2]);

				if (traceLog.isEnabled(Level.ERROR)) {
					traceLog.log(Level.ERROR, strings[2], t);
				}
				request.setAccessDeniedResponse();
			}
			sendResponse(request);

		} catch (Throwable t) { // log message audit and trace
			auditLog.logSystemEvent(AMSystemActionKey.AGENT_RESPONSE_SEND, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,
					t, strings[1]);
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, strings[0], t);
		} finally {
			// Runs on every path, so this method releases the request once whether or not a
			// response went out.
			request.release();
		}
	}

	final void sendResponse(AuthRequest request) throws SocketException {
		try {
			// The circuit is registered before the response is set and sent, so a follow-up packet
			// that arrives right after the reply can already find it through findRequest in
			// handlePacket.
			if (request.isMultiStep())
				opsManager.registerCircuit(request);
			request.setResponse();
			socket.send(request.getOutPacket());
			AMInstrumentation.APS_RESPONSE_SENT.put();
		} catch (SocketException e) {
			// SocketException is the only failure passed up, and processRequest's outer catch
			// audits it. Anything else is audited here as a warning and swallowed.
			throw e; // forward upward
		} catch (Exception e) { // log message audit and trace
			auditLog.logSystemEvent(AMSystemActionKey.AGENT_RESPONSE_SEND, Result.WARN,
					ReasonKey.UNEXPECTED_EXCEPTION, e);
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, strings[16], e);
		}
	}

	/**
	 * Wraps an exception raised while queuing a request.
	 */
	static final class ProcessingExceptionHolder extends RuntimeException {
		private static final long serialVersionUID = 6964321128357211009L;

		public ProcessingExceptionHolder(final Throwable e) {
			super(e);
		}
	}

	/**
	 * Each thread gets its own CommitBatcher from this ThreadLocal, so requests are batched per
	 * thread and no queue is shared between threads.
	 */
	private ThreadLocal<CommitBatcher> transactionQueue = new CommitBatcherThreadLocal(this);

	private void queueTransaction(AuthRequest request) {
		try {
			RequestProcessor processor = new RequestProcessor(this, request);
			// A false return means the batcher refused the request. Queuing is then switched off
			// for all later packets, and this request is processed at once in its own transaction.
			if (!transactionQueue.get().enqueue(processor)) {
				if (traceLog.isEnabled(Level.ERROR)) {
					traceLog.log(Level.ERROR, strings[3]);
				}
				configuration.setQueueTransactions(false);
				processInTransaction(request);
			}
		} catch (Exception e) {
			// Any exception, checked or unchecked, is wrapped so that handlePacket can catch it as
			// ProcessingExceptionHolder.
			throw new ProcessingExceptionHolder(e);
		}
	}

	/**
	 * Returns the characters of s, XOR-ing a one-character string with 0x29 and passing any other
	 * length through unchanged.
	 */
	private static char[] SCRAMBLE(String s) {
		char[] cc = s.toCharArray();
		if (cc.length == 1) {
			cc[0] = (char) (cc[0] ^ 0x29);
		}
		return cc;
	}

	/**
	 * XORs each character in place with a key picked by position modulo 5 (0x21, 0x28, 0x5d, 0x72,
	 * 0x29) and interns the result.
	 */
	private static String UNSCRAMBLE(char[] s) {
		int len = s.length;
		for (int i = 0; i < len; i++) { 
			s[i] = (char) (s[i] ^ (i % 5 == 0 ? 0x21 : (i % 5 == 1 ? 0x28 : (i % 5 == 2 ? 0x5d : (i % 5 == 3 ? 0x72 : 0x29)))));
		}
		return new String(s).intern();
	}

	/**
	 * Holds the log messages, transaction and thread names and property values, indexed throughout
	 * the class and built during class initialisation.
	 */
	private static String[] strings = { UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE(""))};
}
