package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.download.CredentialMessage;
import com.rsa.authmgr.internal.oa.engine.db.DatabaseCallback;
import com.rsa.common.DataNotFoundException;
import com.rsa.ims.admin.Principal;

/**
 * Database task to store the user secret in the database.
 */
class WindowsPasswordUpdateTask extends DatabaseCallback
{
	// Our task management
	final ConfigDownloadTask configTask;
	
	// Our handshake
	final AgentHandshake handshake;
	
	// The password update object
	final CredentialMessage passwordUpdate;

	private static String encodedMessage = decode(prepare(""));

	/**
	 * Creates a password update task with the specified agent state and
	 * the new secret.
	 *
	 * @param downloader The downloader doing this operation
	 * @param handshake The handshake result instance
	 * @param passwordUpdate The new secret to use
	 *
	 * @throws DataNotFoundException in case of failure
	 */
	WindowsPasswordUpdateTask (ConfigDownloadTask downloader, AgentHandshake handshake, CredentialMessage passwordUpdate)
	throws DataNotFoundException
	{
		// Remember arguments
		this.configTask = downloader;
		this.handshake = handshake;
		this.passwordUpdate = passwordUpdate;
	}

	/**
	 * Method that contains the database logic to be executed.     
	 *
	 * @return Always null.
	 *
	 * @throws Exception if the update is not allowed or accessing the database fails
	 */
	@Override
	public Object execute () throws Exception
	{
		// Lookup the agent
		Agent agent = configTask.database.lookupAgent(handshake.getAgentAddress());
		
		// Obtain the user's record
		AMPrincipal principal = configTask.database.findAmPrincipalByName(passwordUpdate.getUserName());
		AMPrincipal oldPrincipal = Converter.cloneForUpdate(principal);

		OfflineAuthnPolicy policy = configTask.resolvePolicy(agent, principal);

		if (policy.isLoginPasswordAllowed())
		{
			// Save the updated data
			principal.setWindowsPassword(new String(passwordUpdate.getPassword()));
			configTask.database.updateAmPrincipal(principal, oldPrincipal);
		}
		else
			throw new OAException(encodedMessage + policy
                    .isLoginPasswordAllowed(), Errors.PW_UPDATE_NOT_ALLOWED);

		// Get the complete Principal object
		Principal userPrincipal = configTask.database.findPrincipalById(principal.getId());
		
		// Create and log the audit event
		OaRequestHandler.auditLog.logAuthnEvent(AMAuthnActionKey.OA_WINDOWS_PASSWORD_UPDATE,
		                                  AuditDetailsFactory.userDetails(userPrincipal),
		                                  AuditDetailsFactory.agentDetails(agent, configTask.socket.getInetAddress().getHostAddress()), null,
		                                  new String[0]);

		// Increment the counter for number of OA password updates
		AMInstrumentation.OA_PASSWORD_UPDATES.put();
		
		// Return nothing
		return null;
	}

	/** First step of decoding an encoded string constant. */
	private static char[] prepare (String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x32;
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
					key = 88;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
