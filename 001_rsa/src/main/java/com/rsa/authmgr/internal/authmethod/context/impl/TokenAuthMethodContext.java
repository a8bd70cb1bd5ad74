/*
 * Extends the shared request context with token-specific state: accept and next-PRN windows, the
 * resolved principal, lists of tokens in new-PIN and next-tokencode states, EAP32 and bootstrap
 * settings, two mode flags, and token-match failure reasons. The audited authenticator is whatever
 * token the base class holds as matched, so auditing follows setTokenMatched. The three lists are
 * created with each instance and only grow through their add methods. Their getters return the
 * live lists.
 */
package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenBootstrapSettings;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.RuntimeAuditableSecurIDAuthenticator;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.authmgr.internal.authmethod.context.TokenMatchFailureInfo;
import com.rsa.tcgen.eap32.algorithm.EAP32Authenticator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 Per-request context for token authentication. The matched token is the
 authenticator that gets audited.
 */
public class TokenAuthMethodContext extends AuthMethodContextBase implements RuntimeAuthnContext
{

	/**
	 * Returns null until setTokenMatched has stored a token on the base context.
	 */
	public RuntimeAuditableSecurIDAuthenticator getAuthenticatorToAudit()
	{
		return getTokenMatched();
	}

	public boolean getDelReplacingTkn () {
		return delReplacingTkn;
	}

	public void setDelReplacingTkn(boolean delReplacingTkn) {
		this.delReplacingTkn = delReplacingTkn;
	}


	public void setAcceptWindow(int acceptWindow) {
		this.acceptWindow = acceptWindow;
	}

	public int getAcceptWindow() {
		return acceptWindow;
	}


	public void setNextPrnWindow(int nextPrnWindow)
	{
		this.nextPrnWindow = nextPrnWindow;
	}

	public int getNextPrnWindow() {
		return nextPrnWindow;
	}


	public AMPrincipal getAuthmgrPrincipal() {
		return authmgrPrincipal;
	}

	public void setAuthmgrPrincipal(AMPrincipal authmgrPrincipal) {
		this.authmgrPrincipal = authmgrPrincipal;
	}


	/**
	 * No duplicate check: adding the same token twice keeps two entries.
	 */
	public void addTokenInNewPin(Token tokenInNewPin) {
		this.tokensInNewPin.add(tokenInNewPin);
	}

   /**
    * Returns the internal list itself as a raw ArrayList, so changes a caller makes alter this
    * context's state.
    */
   public ArrayList getTokensInNewPin() {
		return tokensInNewPin;
	}

	public void addTokenInNextTokenCode(Token _token)
	{
		tokensInNextTokenCode.add(_token);
	}

	public ArrayList getTokensInNextTokenCode()
	{
		return tokensInNextTokenCode;
	}

	public void setEventTokenConfigData( TokenBootstrapSettings config )
   {
      eventTokenConfigData = config;
   }

   public TokenBootstrapSettings getEventTokenConfigData()
   {
      return eventTokenConfigData;
   }

    public void setSecurIDPinRealmSettings(RealmSettingsValue rsv) { securIDPinRealmSettings = rsv; }

    public RealmSettingsValue getSecurIDPinRealmSettings() { return securIDPinRealmSettings; }

    public void setEAP32Authenticator(EAP32Authenticator tokensEAP32Authenticator) { this.eap32Authenticator = tokensEAP32Authenticator; }

    public EAP32Authenticator getEAP32Authenticator() { return eap32Authenticator; }
    
	public void setTftAuth(boolean value) {
		tftAuth = value;
	}

	public boolean isTftAuth() {
		return tftAuth;
	}

	public boolean isOttAuth() {
		return ottAuth;
	}

	public void setOttAuth(boolean ottAuth) {
		this.ottAuth = ottAuth;
	}

	/**
	 * The live list is returned; failures accumulate in the order addTokenMatchFailureReason was
	 * called.
	 */
	public List<TokenMatchFailureInfo> getTokenMatchFailureReasons() {
		return tokenMatchFailureReasons;
	}

	public void addTokenMatchFailureReason(TokenMatchFailureInfo tokenMatchFailureInfo) {
		tokenMatchFailureReasons.add(tokenMatchFailureInfo);
	}

			      
	/**
	 * Base fields come first through appendSuper, and only acceptWindow and authmgrPrincipal are
	 * added. nextPrnWindow, the token lists and the two flags are not shown.
	 */
	@Override
	public String toString()
	{
		ToStringBuilder sb = new ToStringBuilder(this);
		sb.appendSuper(super.toString());
		sb.append(messages[1],acceptWindow);
		sb.append(messages[0],authmgrPrincipal);
		return sb.toString();
	}
	
	/**
	 * Both windows default to 0 until set.
	 */
	private int acceptWindow = 0;
	private int nextPrnWindow = 0;
	private AMPrincipal authmgrPrincipal;
	/**
	 * The lists are created eagerly so that the add methods never meet a null list.
	 */
	private ArrayList<Token> tokensInNewPin = new ArrayList<Token>();
	private ArrayList<Token> tokensInNextTokenCode = new ArrayList<Token>();
	private boolean delReplacingTkn;
	private TokenBootstrapSettings eventTokenConfigData = null;
	private RealmSettingsValue securIDPinRealmSettings;
	private EAP32Authenticator eap32Authenticator;
	private boolean tftAuth = false;
	private boolean ottAuth = false;
	private List<TokenMatchFailureInfo> tokenMatchFailureReasons = new ArrayList<TokenMatchFailureInfo>();

	/**
	 * Two labels, used only by toString; the static block at the end of the class fills them.
	 */
	private static String[] messages = new String[2];
	/**
	 * Follows the base class scheme with a different key: only a one-char input is XORed, here
	 * with 0xD.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1){
			chars[0] ^= 0xD;
		}
		return chars;
	}

	/**
	 * Keys by index mod 5 are 80, 116, 36, 0x19 and 0xD; the input array is overwritten in place,
	 * and the result is interned.
	 */
	private static String decodeString(char[] chars) {
		char[] ac = chars;
		final char deobsc[] = ac;
		for (int i = 0, imax = deobsc.length; i < imax; i++) {
			char c = deobsc[i];
			final int j = i % 5;
			int x = 0xD;
			switch (j) {
				case 0:
					x = 80;
					break;
				case 1:
					x = 116;
					break;
				case 2:
					x = 36;
					break;
				case 3:
					x = 0x19;
					break;
			}
			c ^= x;
			deobsc[i] = c;
		}
		return new String(deobsc).intern();
	}

	static {
		// Index 0 labels authmgrPrincipal and index 1 labels acceptWindow in toString.
		messages[0]=decodeString(decodeChars(""));
		messages[1]=decodeString(decodeChars(""));
	}

}
