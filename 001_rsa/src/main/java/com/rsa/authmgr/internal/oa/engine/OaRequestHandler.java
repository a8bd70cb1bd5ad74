package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.authmgr.internal.oa.download.DownloadException;
import com.rsa.authmgr.internal.oa.download.OperationRequest;
import com.rsa.authmgr.internal.oa.download.PolicyDownload;
import com.rsa.authmgr.internal.oa.download.StatusMessage;
import com.rsa.authmgr.internal.oa.engine.db.EngineDatabase;
import com.rsa.authmgr.internal.oa.generator.GeneratorExecutor;
import com.rsa.authmgr.internal.oa.ticket.impl.TicketCacheManager;
import com.rsa.common.DataNotFoundException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;

/**
 * Base class for the offline authentication request handlers. It processes
 * a client request on a socket, sends the result or error to the client and
 * provides policy lookup and download helpers.
 */
public abstract class OaRequestHandler
{
	// Our trace and audit loggers
	protected static final TraceLog traceLog = TraceLog.getTraceLogger(OaRequestHandler.class);
	protected static final AuditLog auditLog = AuditLogFactory.getLog(OaRequestHandler.class);

	// Flag indicating if verbose tracing is enabled
	protected boolean verboseEnabled = traceLog.isEnabled(Level.VERBOSE);
	
	// Our client socket
	protected Socket socket;

	// References to required utility services
	protected TicketCacheManager ticketService =
		(TicketCacheManager) ComponentUtils.getBean(OaRequestHandler.encodedStrings[1]);
	protected GeneratorExecutor generator =
		(GeneratorExecutor) ComponentUtils.getBean(OaRequestHandler.encodedStrings[0]);

	protected EngineDatabase database =
		(EngineDatabase) ComponentUtils.getBean(OaRequestHandler.encodedStrings[2]);

	private static String[] encodedStrings = {
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	/**
	 * Sets the client socket to use.
	 *
	 * @param socket The client socket
	 */
	public void setSocket (Socket socket)
	{
		this.socket = socket;
	}

	/**
	 * Processes a client request.
	 *
	 * @throws Exception If a low level security error occurs
	 */
	public void handle () throws Exception
	{
		try
		{
			// This returns whether to send DONE acknowledgement or not
			if (processRequest())
				new OperationRequest(Operations.DONE).send(socket);
		}
		catch (OAException e)
		{
			traceLog.log(Level.WARN, encodedStrings[6] + e.getError(),
			    e);

			// We need to transform the error into agent notification
			// and then send it to the agent
			Errors error = e.getError();
			sendResult(error);
			
			// Re-throw it out
			throw e;
		}
		catch (Exception e)
		{
			traceLog.log(Level.WARN, encodedStrings[6], e);

			// Database error, send generic error to the agent
			sendResult(Errors.DA_REQUEST_DATABASE_ERROR);
			
			// Re-throw it out
			throw e;
		}
	}

	/**
	 * Processes the client request. The actual result of the request must be
	 * returned with the boolean value. If <code>true</code> is returned a
	 * DONE is sent to the client. If <code>false</code> no response is sent.
	 *
	 * @return True if response should be sent, otherwise false.
	 *
	 * @throws Exception If request processing fails
	 */
	protected abstract boolean processRequest () throws Exception;

	/**
	 * Send the (error) result to the client.
	 *
	 * @param error The error to send.
	 *
	 * @throws CryptoException on crypto failure
	 * @throws DownloadException on communication failure
	 * @throws IOException on communication failure
	 */
	protected void sendResult (Errors error) throws IOException, CryptoException, DownloadException
	{
		if (error == Errors.SUCCESS)
		{
			new OperationRequest(Operations.DONE).send(socket);
		}
		else
		{
			AMInstrumentation.OA_REQUESTS_FAIL.put();
			
			// Send the error notification
			new StatusMessage(error.getError()).send(socket);
		}
	}

	/**
	 * Sends the policy the agent is allowed to use.
	 * 
     * @param agent The agent for the request
	 * @throws Exception in case of failure
	 */
	protected void sendPolicy (Agent agent) throws Exception
	{
		// Now send the policy to fetch
		OfflineAuthnPolicy policy = database.findOfflinePolicy(agent);

		// Prepare the policy to be sent
		int authTime = (int) (System.currentTimeMillis() / 1000) - 504921600;
		boolean offlineAuthAllowed = policy.isOfflineAuthAllowed();
		boolean emergencyAccessPCAllowed = (offlineAuthAllowed) && (policy.isEmergencyAccessPasscodeAllowed());
		boolean emergencyAccessTCAllowed = (offlineAuthAllowed) && (policy.isEmergencyAccessTokenCodeAllowed());
		boolean loginPasswordAllowed = policy.isLoginPasswordAllowed();
		
		// Send policy
		new PolicyDownload(policy.getWarningDays(), policy.getFailedAuthLimit(), policy.isUploadLogEntries(), policy.getNumberOfOfflineAuthDays(), offlineAuthAllowed, emergencyAccessPCAllowed, emergencyAccessTCAllowed, loginPasswordAllowed, false,
		                   agent.isOfflineAuthDataRefreshRequired(), agent.getName().getBytes(), agent.getName().hashCode(), authTime).send(socket);
		
		// Log message
		traceLog.log(Level.VERBOSE, encodedStrings[5]);
	}
	
	/**
	 * Resolves the offline authentication policy for the given request.
	 *
	 * @param agent The agent for user
	 * @param amPrincipal The principal trying to authenticate
	 *
	 * @return The offline authentication policy
	 *
	 * @throws OAException if no policy is found for user
     * @throws DataNotFoundException if a restricted agent has no principal or a database lookup fails
	 */
	protected OfflineAuthnPolicy resolvePolicy (Agent agent, AMPrincipal amPrincipal) throws OAException, DataNotFoundException
	{
		OfflineAuthnPolicy policy = null;
		
		// First lookup by user
		if (amPrincipal != null)
		{
			// Get the principal object
			Principal principal = database.findPrincipalById(amPrincipal.getId());

			// Get the user's policy
			policy = database.findOfflinePolicyFor(agent, principal);				
		}
		else
		{
			// Restricted agents must have user defined policy
			if (agent.isRestricted())
			{
				// Throw an exception
				throw new DataNotFoundException(encodedStrings[4] + agent.getId(), encodedStrings[3]);
			}
			
			// Use agent's policy for the principal making the request
			policy = database.findOfflinePolicy(agent);
		}
		
		// Return the policy
		return policy;
	}

	/** First step of decoding an encoded string constant. */
	private static char[] prepare (String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x49;
		return chars;
	}

	/** Second step of decoding an encoded string constant. */
	private static String decode (char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 9;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 73;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
