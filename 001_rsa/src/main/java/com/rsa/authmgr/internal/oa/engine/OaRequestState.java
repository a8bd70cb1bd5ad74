package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.ims.admin.Principal;

import java.util.Map;

/**
 * Request state used by the OA protocol handlers.
 *
 * The state object stores information like the persistency object for the agent etc.
 * This leads to fewer database fetches as all the need data is already cached. The
 * state object also stores various flags required for the main operation loop.
 */
public final class OaRequestState
{
	// User's name for this request
	private String userName;

	// Agent for the request
	private Agent agent;

	// Principal for this request
	private AMPrincipal amPrincipal;

	// Old Principal for this request before any modification
	private AMPrincipal oldAmPrincipal;

	// Token for this request
	private Token token;

	// Old token for this request before any modification
	private Token oldToken;

	// Principal for this request
	private Principal principal;

	// Client's IP address
	private String clientIP;

	// Number of iterations sent so far
	private int iteration;

	// Serial number of the token to generate data for
	private String tokenSerialNumber;

	// Did the requester send the day files
	private boolean sentDayFiles;

	// Did the client send its credentials or open an emergency access session
	private boolean sentEaPc;

	// Did the client send its new emergency access token code
	private boolean sentEaTc;

	// Did the client send the updated windows password
	private boolean sentUserSecret;

	// Is user secret set
	private boolean userSecretSet;

	// Map of token ids (String) to a Boolean indicating if user is currently using that token
	private Map<String, Boolean> tokens;

	// Effective policy for the current transaction
	private OfflineAuthnPolicy permissionPolicy;

	/** Return the user's name for this request */
	public String getUserName ()
	{
		return userName;
	}

	/** Set the user's name for this request */
	public void setUserName (String userName)
	{
		this.userName = userName;
	}

	/** Retrieve agent for the current operation. */
	public Agent getAgent ()
	{
		return agent;
	}

	/**
	 * Sets the agent for this request.
	 *
	 * @param agent The new agent to use
	 */
	public void setAgent (Agent agent)
	{
		this.agent = agent;
	}

	/** Retrieve Principal for the current operation. */

	public AMPrincipal getAmPrincipal()
	{
	  return amPrincipal;
	}

	/** Retrieve the old Principal for the current operation before
	 * it was modified. */
	
	public AMPrincipal getOldAmPrincipal()
	{
	  return oldAmPrincipal;
	}
	
	/**
	 * Sets the Principal for this request.
	 *
	 * @param amPrincipal The new Principal to use
	 */
	public void setAmPrincipal(AMPrincipal amPrincipal)
	{
		this.amPrincipal = amPrincipal;		
		this.oldAmPrincipal = Converter.cloneForUpdate(amPrincipal);
	}

	/** Get the user's tokens for this request. */
	public Map<String, Boolean> getTokens ()
	{
		return tokens;
	}

	/** Sets the user's tokens for this request.*/
	public void setTokens (Map<String, Boolean> tokens)
	{
		this.tokens = tokens;
	}

	/** Return the user's IP for this request */
	public String getClientIP ()
	{
		return clientIP;
	}

	/** Set the user's IP for this request */
	public void setClientIP (String clientIP)
	{
		this.clientIP = clientIP;
	}

	/** Return the number of iterations for gathering data */
	public int getIteration ()
	{
		return iteration;
	}

	/** Set the number of iterations for gathering data. */
	public void setIteration (int iteration)
	{
		this.iteration = iteration;
	}

	/**
	 * Gets the token serial number.
	 *
	 * @return The token serial number or null if none specified.
	 */
	public String getTokenSerialNumber ()
	{
		return tokenSerialNumber;
	}

	/**
	 * Sets the token serial number to use.
	 *
	 * @param tokenSerialNumber The serial number or null if none
	 */
	public void setTokenSerialNumber (String tokenSerialNumber)
	{
		this.tokenSerialNumber = tokenSerialNumber;
	}

	/** Did the client send the set of day files ? */
	public boolean isSentDayFiles()
	{
		return sentDayFiles;
	}

	/** Sets the flag indicating if the day files have been received */
	public void setSentDayFiles(boolean sentDayFiles)
	{
		this.sentDayFiles = sentDayFiles;
	}

	/** Did the client send the user's credentials or open an emergency
	 *  access session?
	 */
	public boolean isSentEaPc()
	{
		return sentEaPc;
	}

	/** Sets the flag indicating if credentials have been received */
	public void setSentEaPc(boolean sentEaPc)
	{
		this.sentEaPc = sentEaPc;
	}

	/** Did the client send the user's new emergency access token code? */
	public boolean isSentEaTc()
	{
		return sentEaTc;
	}

	/** Sets the flag indicating if token code have been received */
	public void setSentEaTc(boolean sentEaTc)
	{
		this.sentEaTc = sentEaTc;
	}

	/** Retrieve the effective policy for the current transaction. */
	public OfflineAuthnPolicy getPermissionPolicy()
	{
		return permissionPolicy;
	}

	/** Sets the effective policy for the current transaction */
	public void setPermissionPolicy(OfflineAuthnPolicy permissionPolicy)
	{
		this.permissionPolicy = permissionPolicy;
	}

	/** Did the client send the updated windows password*/
	public boolean isSentUserSecret()
	{
		return sentUserSecret;
	}

	/** Sets the flag indicating if windows password have been received */
	public void setSentUserSecret(boolean sentUserSecret)
	{
		this.sentUserSecret = sentUserSecret;
	}

	public boolean isUserSecretSet()
	{
		return userSecretSet;
	}

	/** Sets the flag indicating if windows password is set */
	public void setUserSecretSet(boolean userSecretSet)
	{
		this.userSecretSet = userSecretSet;
	}

	/** Get the Principal for this request. */

	public Principal getPrincipal()
	{
	  return principal;
	}
	
	/**
	 * Sets the Principal for this request.
	 *
	 * @param principal The new Principal to use
	 */
	public void setPrincipal(Principal principal)
	{
		this.principal = principal;
	}

	/** Get the token for this request. */

	public Token getToken()
	{
	  return token;
	}

	/** Get the old token for this request before it is modified. */

	public Token getOldToken()
	{
	  return oldToken;
	}
	
	/**
	 * Sets the token for this request.
	 *
	 * @param token The new token to use
	 */
	public void setToken(Token token)
	{
		this.token = token;
		this.oldToken = com.rsa.authmgr.admin.tokenmgt.converter.Converter.cloneForUpdate(token);
	}
}
