package com.rsa.authmgr.internal.authmethod.context;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.AuthenticationMethod;

/**
 * These services determine if the authenticator instance
 * supports the possibilities implied in the parameter
 * data objects.
 */
public interface AuthnContextInspector {
	/**
	 * True when this authenticator can handle the given request context.
	 */
	boolean isContextEligible(AuthnRequestContext brokerContext);
	
	boolean isMethodEnabled(int method);
	boolean isContextLocked(AuthnRequestContext brokerContext);

	int getContextMode(AuthnRequestContext brokerContext);
	
	public boolean isTokenTypeEnabled(int aTokenType);
	public boolean isCredentialEnabled(int aCredType);

	/**
	 * These token-type checks take the same int type codes as isTokenTypeEnabled.
	 */
	public boolean isPinRequired( int aTokenType );
	public boolean isCodeRequired( int aTokenType );
    public boolean isNewPinRequired(int tokenType);

	/**
	 * Fixed prompt strings for direct prompting, one for each kind of input.
	 */
	public String getDirectPromptSysgenPin();
	
	public String getDirectPromptUserPin();

	public String getDirectPromptConfirmUserPin();

	public String getDirectPromptTokencode();

	/**
	 * Prompt text chosen from the state of the given context.
	 */
	public String getPromptFor(AuthnRequestContext authnContext);

    /**
     * Unlike the other checks here, this one can fail with SystemException, which callers must
     * handle.
     */
    public boolean isAuthnAllowed(AuthnRequestContext authnContext)
        throws SystemException;

	/**
	 * Fetch suitable prompt for the service phase and protected secret policy.
	 */
	public String getSecretPromptText(int authnServicePhase,
											RuntimeProtectedSecretPolicy protectedSecretPolicy);

	/**
	 * Return the authentication method.
	 */
	public AuthenticationMethod getMethod();
}
