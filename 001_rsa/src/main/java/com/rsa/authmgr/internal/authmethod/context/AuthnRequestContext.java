/*
 * Declares the mutable state that the steps of one authentication transaction share: request
 * details from the agent and broker, the entered passcode and new secret, the token policy and
 * candidate validators, the matched token, and audit and message data. Most properties come as
 * setter and getter pairs, so one step stores what a later step reads; the interface itself
 * enforces no call order. Some properties are read-only here, and RuntimeAuthnContext adds their
 * setters.
 */
package com.rsa.authmgr.internal.authmethod.context;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.RuntimeAuditableSecurIDAuthenticator;
import com.rsa.authmgr.internal.authmethod.logging.AuditDetailsSource;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.common.GUID;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.data.Message;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.tcgen.TokenValidator;

import java.net.InetAddress;

/**
 * An authentication validation context object, passed between various
 * processes during an authentication transaction.
 */
public interface AuthnRequestContext {
	/**
	 * Marker value -1 that an unset integer property can be compared against; the interface does
	 * not say which properties use it.
	 */
	public static final int NOT_SET = -1;
	
	///////////////////////////////////////////////////////////////////////////////
	//                                 PROPERTIES
	///////////////////////////////////////////////////////////////////////////////
	public abstract GUID getActivatedGroupGuid();
	public abstract void setActivatedGroupGuid(GUID groupGuid);

	public abstract InetAddress getAgentAddress();
	public abstract void setAgentAddress(InetAddress agentAddress);

	public abstract void setHighWaterMark(int waterMark);
	public abstract int getHighWaterMark();

	/**
	 * Passcode and new secret are raw byte arrays rather than strings, in line with
	 * RuntimeTokenMatcher.matchesPasscode, which also takes bytes plus a separate length.
	 */
	public abstract void setInputPasscode(byte[] someBytes);
	public abstract byte[] getInputPasscode();
	
	public abstract void setInputNewSecret(byte[] someBytes);
	public abstract byte[] getInputNewSecret();

	/**
	 * The mode is a bare int; AuthnContextInspector.getContextMode also yields an int mode for a
	 * context.
	 */
	public abstract void setMode(int mode);
	public abstract int getMode();
	
	public abstract void setPackedWpCodeBytes(byte[] packedWpCode);
	public abstract byte[] getPackedWpCodeBytes();

	public abstract void setTokenPolicy(RuntimeTokenPolicy runtimeTokenPolicy);	
	public abstract RuntimeTokenPolicy getTokenPolicy();

	/**
	 * The token that achieved a successful match.
	 */
	public abstract void setRuntimeTokenMatched(TokenValidator runtimeTokenValidator);
	/**
	 * Returns a TokenValidator, which differs from getTokenMatched, whose result is the persisted
	 * Token.
	 */
	public abstract TokenValidator getRuntimeTokenMatched();

	///////////////////////////////////////////////////////////////////////////////
	//                          TOKEN MATCHES
	///////////////////////////////////////////////////////////////////////////////
	public void setSecuridTokenArray(TokenValidator[] securidTokenArray);
	/**
	 * The main, disabled and expired validators are held in three separate TokenValidator arrays,
	 * each with its own setter and getter.
	 */
	public TokenValidator[] getSecuridTokenArray();

	public void setDisabledTokenArray(TokenValidator[] disabledTokenArray);
	public TokenValidator[] getDisabledTokenArray();

	public void setExpiredTokenArray(TokenValidator[] expiredTokenArray);
	public TokenValidator[] getExpiredTokenArray();

	///////////////////////////////////////////////////////////////////////////////
	//                       GENERALISED PROPERTIES
	///////////////////////////////////////////////////////////////////////////////

	boolean isTftAuth();

	public abstract void setTimeReceived(long timeReceived);
	public abstract long getTimeReceived();

	public abstract void setUserLocationHint(String name);
	public abstract String getUserLocationHint();

	/**
	 * The agent object and its guid have separate setters, so the interface alone does not keep
	 * the two consistent.
	 */
	public Agent getAgent();
	public abstract void setAgent(Agent agent);
	public abstract GUID getAgentGuid();
	public abstract void setAgentGuid(GUID guid);

    public String getLoginAliasUserId();
    public void setLoginAliasUserId(String loginAliasUserId);

    /**
     * The protocol version used for the authentication request.
	 */
    byte getProtocolVersion();
    void setProtocolVersion(byte protocolVersion);

    public abstract boolean isWpCode();
    public abstract void setWpCode(boolean isWpCode);
	
    /**
     * setReuse takes no argument, so this interface offers no way to clear the reuse flag once it
     * is set.
     */
    public abstract void setReuse();
    public abstract boolean isReuse();

    public String getSessionId();
    public void   setSessionId( String aSessionId );
    
    public abstract String getSysgenSecret();
    public abstract void setSysgenSecret(String aPin);

    public abstract boolean isLowerCaseMatch();
    public abstract void setLowerCaseMatch(boolean isLowerCaseMatch);

    /**
     * Return the context object that was passed in for processing.
     */
    public abstract AuthenticationContext getBrokerContext();
    /**
     * The same AuthenticationContext type is what AuthnContextFactory takes to build a runtime or
     * SMS context.
     */
    public abstract void setBrokerContext(AuthenticationContext theValidationContext);

    public abstract AuditDetailsSource getAuditLogArgFactory();
    public abstract void setAuditLogArgFactory( AuditDetailsSource logArgFactory );

    public int getLogMode();
    public void setLogMode(int anAAuditLogExtraMode);
    
	public void setWpTime(int wpTime);
	
	public int getWpTime();

    public abstract CredentialType getCredentialType();
	public abstract void setCredentialType(CredentialType theCredentialType);
	
	/**
	 * Held as a String id, whereas getAuthenticatorToAudit returns an object exposing a GUID id.
	 */
	public abstract String getAdjudicatedAuthenticatorId();
	public abstract void setAdjudicatedAuthenticatorId(String authenticatorId);

	public abstract void setMessage(Message theMessage);
	public abstract Message getMessage();

	public abstract void setReasonKeyOverride( ReasonKey reasonKey );
	public abstract ReasonKey getReasonKeyOverride();

	public abstract RuntimeAuditableSecurIDAuthenticator getAuthenticatorToAudit();
        
	public abstract boolean isAceProtocolRequest();
	public abstract void setAceProtocolRequest(boolean wesNotAce);

    /**
     * Read-only here; RuntimeAuthnContext declares setTokenMatched.
     */
    public Token getTokenMatched();

    /**
     * Read-only here; RuntimeAuthnContext declares setTrustedRealmName.
     */
    public String getTrustedRealmName();

    /**
     * Only a getter is declared for the encoded bytes, unlike the String form, which has a setter.
     */
    public abstract byte[] getSysgenSecretProtocolEncodedBytes();

	/**
	 * Read-only here, like isTftAuth; RuntimeAuthnContext declares setOttAuth and setTftAuth.
	 */
	public boolean isOttAuth();

}
