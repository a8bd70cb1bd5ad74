/*
 * Holds the per-request state of one authentication attempt: the submitted passcode and new-secret
 * bytes, mode, candidate token arrays and the matched token, agent identity, the system-generated
 * secret and the broker context. Callers fill it through setters and read it back later; the class
 * does no validation, and its setters store the given reference as is. setCredentialType also
 * updates wpCode, so a direct setWpCode call wins only until the credential type is set again.
 * toString labels its fields with entries of the static messages table, which the static
 * initializer fills once, when the class loads, by passing strings through decodeChars and then
 * decodeString.
 */
package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.authmethod.logging.AuditDetailsSource;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.common.GUID;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.data.Message;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tcgen.TokenValidator;

import java.net.InetAddress;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Abstract base that holds the fields every authentication method shares; concrete contexts extend
 * it and add method-specific state and audit behaviour.
 */
public abstract class AuthMethodContextBase implements AuthnRequestContext
{
	/**
	 Log object
	 */
	protected static final TraceLog logger = TraceLog.getTraceLogger(AuthMethodContextBase.class);

	/**
	 * highWaterMark starts at Integer.MIN_VALUE until this is called, so an unset mark is below
	 * every other int value.
	 */
	public void setHighWaterMark(int highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	public int getHighWaterMark() {
		return highWaterMark;
	}

	/**
	 * Stores the caller's array reference, not a copy, so later changes the caller makes to that
	 * array show through getInputPasscode.
	 */
	public void setInputPasscode(byte[] inputPasscode) {
		this.inputPasscode = inputPasscode;
	}

	public byte[] getInputPasscode() {
		return inputPasscode;
	}

	public void setInputNewSecret(byte[] inputNewSecret) {
		this.inputNewSecret = inputNewSecret;
	}

	public byte[] getInputNewSecret() {
		return inputNewSecret;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Final so subclasses cannot change how the token policy is stored or read; toString reads it
	 * through getTokenPolicy.
	 */
	public final void setTokenPolicy(RuntimeTokenPolicy tokenPolicy) {
		this.tokenPolicy = tokenPolicy;
	}

	public final RuntimeTokenPolicy getTokenPolicy( ) {
		return tokenPolicy;
	}

	public void setRuntimeTokenMatched(TokenValidator runtimeTokenMatched) {
		this.runtimeTokenMatched = runtimeTokenMatched;
	}

	public TokenValidator getRuntimeTokenMatched() {
		return runtimeTokenMatched;
	}

	/**
	 * The securID, disabled and expired token arrays are all null until their setters are called,
	 * and each setter keeps the caller's array reference.
	 */
	public void setSecuridTokenArray(TokenValidator securidTokenArray[]) {
		this.securidTokenArray = securidTokenArray;
	}

	public TokenValidator[] getSecuridTokenArray() {
		return securidTokenArray;
	}

	public void setDisabledTokenArray(TokenValidator disabledTokenArray[]) {
		this.disabledTokenArray = disabledTokenArray;
	}

	public TokenValidator[] getDisabledTokenArray() {
		return disabledTokenArray;
	}

	public void setExpiredTokenArray(TokenValidator expiredTokenArray[]) {
		this.expiredTokenArray = expiredTokenArray;
	}

	public TokenValidator[] getExpiredTokenArray() {
		return expiredTokenArray;
	}

	public void setTimeReceived(long timeReceived) {
		this.timeReceived = timeReceived;
	}

	public long getTimeReceived() {
		return timeReceived;
	}

	public void setTokenArray(Token tokenArray[]) {
		this.tokenArray = tokenArray;
	}

	public Token[] getTokenArray() {
		return tokenArray;
	}

	public void setTokenMatched(Token tokenMatched) {
		this.tokenMatched = tokenMatched;
	}

	public Token getTokenMatched() {
		return tokenMatched;
	}

	public void setUserLocationHint(String userLocationHint) {
		this.userLocationHint = userLocationHint;
	}

	/**
	* Returns the user location hint, or null if none was set
	 */
	public String getUserLocationHint()
	{
		return userLocationHint;
	}

	/**
	 * One-way flag: no method resets it, so once set it stays true for the life of this context.
	 */
	public void setReuse()
	{
		reuse = true;
	}

	public boolean isReuse()
	{
		return reuse;
	}

	public String getSysgenSecret()
	{
		return sysgenSecret;
	}

	public void setSysgenSecret(String sysgenSecret)
	{
		this.sysgenSecret = sysgenSecret;
	}

	public AuthenticationContext getBrokerContext()
	{
		return( brokerContext);
	}

	public void setBrokerContext(AuthenticationContext aBrokerContext)
	{
		brokerContext = aBrokerContext;
	}

	public AuditDetailsSource getAuditLogArgFactory() {
		return auditLogArgFactory;
	}

	public void setAuditLogArgFactory(AuditDetailsSource auditLogArgFactory) {
		this.auditLogArgFactory = auditLogArgFactory;
	}

	public int getLogMode() {
		return logMode;
	}

	public void setLogMode(int logMode) {
		this.logMode = logMode;
	}

   public int getWpTime()
	{
		return wpTime;
	}

	public void setWpTime(int wpTime)
	{
		this.wpTime = wpTime;
	}

	public CredentialType getCredentialType() {
		return credentialType;
	}

	/**
	 * A null type is stored, but wpCode is left at its previous value rather than being cleared.
	 */
	public void setCredentialType(CredentialType credentialType)
	{
		this.credentialType = credentialType;

		// Keep the wp code flag in step with the credential type.
		if (credentialType != null) {
			this.setWpCode(credentialType.isWpCode());
		}
	}

	public boolean isWpCode()
	{
		return wpCode;
	}
	/**
	 * Calling this directly can make wpCode disagree with credentialType until setCredentialType
	 * is called again with a non-null type.
	 */
	public void setWpCode(boolean wp)
	{
		wpCode = wp;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getTrustedRealmName() {
		return trustedRealmName;
	}

	public void setTrustedRealmName(String trustedRealmName) {
		this.trustedRealmName = trustedRealmName;
	}

	public byte[] getSysgenSecretEncryptedBytes() {
		return sysgenSecretEncryptedBytes;
	}

	public void setSysgenSecretEncryptedBytes(byte[] sysgenSecretEncryptedBytes) {
		this.sysgenSecretEncryptedBytes = sysgenSecretEncryptedBytes;
	}

	/**
	 * Returns null whenever sysgenSecret is unset, even if encrypted bytes were stored. Otherwise
	 * it prefers sysgenSecretEncryptedBytes and falls back to sysgenSecret.getBytes() in the
	 * platform default charset. For example, with a secret set and no encrypted bytes, the
	 * string's own bytes come back.
	 */
	public byte[] getSysgenSecretProtocolEncodedBytes()
	{
		if (sysgenSecret == null) {
			return null;
		}

		return (sysgenSecretEncryptedBytes != null) ? sysgenSecretEncryptedBytes : sysgenSecret.getBytes();
	}

	public String getAdjudicatedAuthenticatorId() {
		return adjudicatedAuthenticatorId;
	}

	public void setAdjudicatedAuthenticatorId(String adjudicatedAuthenticatorId) {
		this.adjudicatedAuthenticatorId = adjudicatedAuthenticatorId;
	}


   public void setMessage( final Message message )
   {
      this.message = message;
   }
                                           
   public Message getMessage( )
	{
      return this.message;
   }

	public ReasonKey getReasonKeyOverride()
	{
		return reasonKeyOverride;
	}

	public void setReasonKeyOverride(ReasonKey reasonKeyOverride) { this.reasonKeyOverride = reasonKeyOverride; }

	public void setPackedWpCodeBytes(byte[] packedWpCodeBytes) {
		this.packedWpCodeBytes = packedWpCodeBytes;
	}

	public byte[] getPackedWpCodeBytes() {
		return packedWpCodeBytes;
	}

	public byte getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(byte protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public void setActivatedGroupGuid(GUID activatedGroupGuid)
	{
		this.activatedGroupGuid = activatedGroupGuid;
	}

	public GUID getActivatedGroupGuid()
	{
		return activatedGroupGuid;
	}

	public void setAgentAddress(InetAddress agentAddress)
	{
		this.agentAddress = agentAddress;
	}

	public java.net.InetAddress getAgentAddress()
	{
		return agentAddress;
	}

	/**
	 * @return The GUID of the agent that is making the request.
	 */
	public GUID getAgentGuid()
	{
		return agentGuid;
	}

	/**
	 * @param agentGuid The GUID of the agent that is making the request.
	 */
	public void setAgentGuid(GUID agentGuid)
	{
		this.agentGuid = agentGuid;
	}

	/**
	 * @return The Agent object of the agent that is making the request.
	 */
	public Agent getAgent()
	{
		return agent;
	}

	/**
	 * @param agent A reference to the agent that is making the request.
	 */
	public void setAgent(Agent agent)
	{
		this.agent = agent;
	}

	/**
	 * @return The login alias user ID, if any.
	 */
	public String getLoginAliasUserId() {
		return loginAliasUserId;
	}

	/**
	 * @param loginAliasUserId The login alias user ID, if any.
	 */
	public void setLoginAliasUserId(String loginAliasUserId) {
		this.loginAliasUserId = loginAliasUserId;
	}

	public boolean isLowerCaseMatch() {
		return lowerCaseMatch;
	}

	public void setLowerCaseMatch(boolean lowerCaseMatch) {
		this.lowerCaseMatch = lowerCaseMatch;
	}

	public boolean isAceProtocolRequest()
	{
		return aceProtocolRequest;
	}

	public void setAceProtocolRequest(boolean aceProtocolRequest)
	{
		this.aceProtocolRequest = aceProtocolRequest;
	}

	@Override
	public String toString()
	{
		// Every one of the 20 messages entries is used as a label, in this fixed order.
		// inputPasscode, inputNewSecret, sysgenSecret, its encrypted bytes, sessionId,
		// trustedRealmName, message and packedWpCodeBytes are never appended.
		ToStringBuilder sb = new ToStringBuilder(this);
		sb.append(messages[19],brokerContext);
		sb.append(messages[9],mode);
		sb.append(messages[18],logMode);
		sb.append(messages[8],credentialType);
		sb.append(messages[17],wpTime);
		// Some entries go through getters that subclasses may override, while others read fields
		// directly.
		sb.append(messages[7],getTimeReceived());
		sb.append(messages[16],securidTokenArray);
		sb.append(messages[6],disabledTokenArray);
		sb.append(messages[15],expiredTokenArray);
		// Reads the field, not getTokenMatched, so a subclass that overrides that getter still has
		// its stored tokenMatched printed here.
		sb.append(messages[5],tokenMatched);
		sb.append(messages[14],highWaterMark);
		sb.append(messages[4],userLocationHint);
		sb.append(messages[13],getTokenPolicy());
		sb.append(messages[3],reuse);
		sb.append(messages[12],isWpCode());
		sb.append(messages[2],getActivatedGroupGuid());
		sb.append(messages[11],getAgentAddress());
		sb.append(messages[1],getProtocolVersion());
		sb.append(messages[10],getLoginAliasUserId());
		sb.append(messages[0],getAgentGuid());
		return sb.toString();
	}

	/**
	 * Raw input bytes as submitted; both stay null until set.
	 */
	private byte [] inputPasscode;
	private byte [] inputNewSecret;
	private int mode;

	private long timeReceived;

	private AuditDetailsSource auditLogArgFactory;
        /**
         * logMode and wpTime both default to 0 when never set.
         */
        private int logMode = 0;
        private int wpTime = 0;
	/**
	 * Initialised directly rather than through setCredentialType, so wpCode starts false
	 * regardless of what PASSCODE's isWpCode reports.
	 */
	private CredentialType credentialType = CredentialType.PASSCODE;
        private String sessionId = null;
        private String trustedRealmName = null;

   /**
     * Prompt data associated with this request
     */
	private Message message;

	private Token tokenArray []= null;

	private TokenValidator securidTokenArray []= null;

	private TokenValidator disabledTokenArray []= null;

	private TokenValidator expiredTokenArray []= null;

	private Token tokenMatched = null;

	private TokenValidator runtimeTokenMatched = null;

	/**
	 * The sentinel default lets code tell that no high-water mark has been recorded yet.
	 */
	private int highWaterMark = Integer.MIN_VALUE;


	private String userLocationHint = null;


	private boolean wpCode = false;
	
	private RuntimeTokenPolicy tokenPolicy;
	
	private boolean reuse = false;

	/**
	 * Protected, so subclasses can assign it directly without going through setSysgenSecret;
	 * getSysgenSecretProtocolEncodedBytes depends on it being non-null.
	 */
	protected String sysgenSecret = null;

	/**
	 * Sysgen secret in encrypted byte array format
	 */
	private byte[] sysgenSecretEncryptedBytes = null;

   private String adjudicatedAuthenticatorId = null;

	private ReasonKey reasonKeyOverride;

	/**
	 * The packed wpcode bytes in the authenticate request.
	 *
	 */
	private byte[] packedWpCodeBytes = null;

	private byte protocolVersion;

	private GUID activatedGroupGuid;

	/**
	 * Agent IP address.
	 */
	private InetAddress agentAddress;

	/**
	 * GUID of the agent that submitted the authenticate request.
	 */
	private GUID agentGuid;

	/**
	 * A reference to the agent that submitted the authenticate request.
	 */
	private Agent agent;

	private String loginAliasUserId;


	private boolean lowerCaseMatch;

	/**
	 *  Whether the request is initiated by ACE protocol or not.
	 */
	private boolean aceProtocolRequest;

	/**
	 * Converts the string to a char array, and XORs the single char with 0x56 only when the length
	 * is exactly 1. Empty or longer input passes through unchanged.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1){
			chars[0] ^= 0x56;
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key chosen by its index mod 5: 99, 35, 12, 62, or 0x56 for
	 * remainder 4. For example, index 7 gives 7 % 5 = 2 and uses key 12. The array passed in is
	 * overwritten, and the resulting String is interned.
	 */
	private static String decodeString(char[] chars) {
		char[] ac = chars;
		final char deobsc[] = ac;
		for (int i = 0, imax = deobsc.length; i < imax; i++) {
			char c = deobsc[i];
			final int j = i % 5;
			int x = 0x56;
			switch (j) {
				case 0:
					x = 99;
					break;
				case 1:
					x = 35;
					break;
				case 2:
					x = 12;
					break;
				case 3:
					x = 62;
					break;
			}
			c ^= x;
			deobsc[i] = c;
		}
		return new String(deobsc).intern();
	}
	
	/**
	 * Holds 0x14 = 20 labels, all of which toString reads; the static block below fills them when
	 * the class is initialised.
	 */
	private static String[] messages = new String[0x14];
	static {
		messages[0] = decodeString(decodeChars(""));
		messages[1] = decodeString(decodeChars(""));
		messages[2] = decodeString(decodeChars(""));
		messages[3] = decodeString(decodeChars(""));
		messages[4] = decodeString(decodeChars(""));
		messages[5] = decodeString(decodeChars(""));
		messages[6] = decodeString(decodeChars(""));
		messages[7] = decodeString(decodeChars(""));
		messages[8] = decodeString(decodeChars(""));
		messages[9] = decodeString(decodeChars(""));
		messages[10] = decodeString(decodeChars(""));
		messages[11] = decodeString(decodeChars(""));
		messages[12] = decodeString(decodeChars(""));
		messages[13] = decodeString(decodeChars(""));
		messages[14] = decodeString(decodeChars(""));
		messages[15] = decodeString(decodeChars(""));
		messages[16] = decodeString(decodeChars(""));
		messages[17] = decodeString(decodeChars(""));
		messages[18] = decodeString(decodeChars(""));
		messages[19] = decodeString(decodeChars(""));
	}
	/**
	 * The broker context can be declared after the static block because instance field order does
	 * not affect class initialisation; it stays null until setBrokerContext is called.
	 */
	private AuthenticationContext brokerContext;

}
