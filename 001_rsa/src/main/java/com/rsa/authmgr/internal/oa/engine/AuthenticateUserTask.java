package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.download.UserInfo;
import com.rsa.authmgr.internal.oa.engine.db.DatabaseCallback;

/**
 * Task to look up the agent and the user of an authentication request.
 */
class AuthenticateUserTask extends DatabaseCallback
{

	// The operation for authenticating the user
	final UserInfo opAuth;

	// Our original request handler
	final AuthTimeVerifier verifier;
	
	private static String[] encodedStrings = { 
			decode(prepare("")),
			decode(prepare(""))
		};
	/**
	 * The public constructor.
	 *
	 * @param verifier Our instance that creates this task
	 * @param opAuth The operation instance for the authentication operation required to verify the user's authentication
	 */
	AuthenticateUserTask (AuthTimeVerifier verifier, UserInfo opAuth)
	{
		this.verifier = verifier;
		this.opAuth = opAuth;
	}

	/**
	 * Looks up the agent and the principal of the request and returns the
	 * principal's tokens.
	 *
	 * @return The tokens of the principal
	 *
	 * @throws Exception if the agent or principal is not found or the database access fails
	 */
	@Override
	public Object execute () throws Exception
	{
		// Find the agent of the request
		Agent agent = verifier.database.findAgentByNameAndContext(opAuth.getAgentName(), verifier.socket.getInetAddress().getHostAddress());

		if (agent == null)
		{
			throw new OAException(encodedStrings[0] + opAuth.getAgentName(),
					Errors.AUTH_VERIFY_FAILED);
		}

		// Get the user for the request
		verifier.principal = verifier.database.findAmPrincipalForAgent(opAuth.getUserName(), agent);

		if (verifier.principal == null)
		{
			throw new OAException(encodedStrings[1] + opAuth.getUserName(),
					Errors.AUTH_VERIFY_FAILED);
		}

		return verifier.database.findTokensById(verifier.principal.getId());
	}

	/** First step of decoding an encoded string constant. */
	private static char[] prepare (String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 2;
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
					key = 30;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
