package com.rsa.authmgr.internal.authmethod.context;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenBootstrapSettings;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.tcgen.eap32.algorithm.EAP32Authenticator;

import java.util.ArrayList;
import java.util.List;

/**
 * Attributes and accessor methods for shared runtime authentication state.
 */
public interface RuntimeAuthnContext extends AuthnRequestContext {
	///////////////////////////////////////////////////////////////////////////////
	//                                 PROPERTIES
	///////////////////////////////////////////////////////////////////////////////
	public abstract void setAcceptWindow(int acceptWindow);

	/**
	 * The accept and next-PRN windows are ints, read under the same names that WindowSettings
	 * uses.
	 */
	public abstract int getAcceptWindow();

	public abstract boolean getDelReplacingTkn();
	public abstract void setDelReplacingTkn(boolean isDeltaToken);

	public abstract void setNextPrnWindow(int nextPrnWindow);

	public abstract int getNextPrnWindow();
	
	public abstract void setTokenArray(Token[] tokenArray);
	/**
	 * Config-data tokens. Compare getSecuridTokenArray, which holds the runtime validators.
	 */
	public abstract Token[] getTokenArray();

	/**
	 * Setter for getTokenMatched, which is declared on AuthnRequestContext.
	 */
	public abstract void setTokenMatched(Token tokenMatched);

	public abstract AMPrincipal getAuthmgrPrincipal();
	public abstract void setAuthmgrPrincipal(AMPrincipal principal);

	/**
	* Add token to the new PIN collection.
	*/
	public abstract void addTokenInNewPin(Token t);
	/**
	 * Elements added through addTokenInNewPin are Tokens. The list is untyped, so callers must
	 * cast.
	 */
	public abstract ArrayList getTokensInNewPin();

	/**
	* Add token to the next token code collection.
	*/
	public abstract void addTokenInNextTokenCode( Token t );
	/**
	 * Untyped list of the Tokens added through addTokenInNextTokenCode, so callers must cast.
	 */
	public abstract ArrayList getTokensInNextTokenCode();

	public abstract void setEventTokenConfigData( TokenBootstrapSettings securIdEventPinRealmData );

	public abstract TokenBootstrapSettings getEventTokenConfigData();

	public abstract void setSecurIDPinRealmSettings(RealmSettingsValue sidRealmSetupData);
	public abstract RealmSettingsValue getSecurIDPinRealmSettings();

	public abstract void setEAP32Authenticator( EAP32Authenticator theEAP32Authenticator );
	public abstract EAP32Authenticator getEAP32Authenticator();
	
	/**
	 * Store the encrypted sysgen PIN.
	 */
	public byte[] getSysgenSecretEncryptedBytes();
	/**
	 * Encrypted sysgen PIN bytes, kept beside the String form from getSysgenSecret.
	 */
	public void   setSysgenSecretEncryptedBytes( byte[] sysgenEncryptSaveBytes );
	
	
	/**
	 * Setters for the isOttAuth and isTftAuth flags declared on AuthnRequestContext.
	 */
	public void setOttAuth(boolean b);
	
	public void setTftAuth(boolean b);

	/**
	 * Setter for getTrustedRealmName on AuthnRequestContext.
	 */
	public void setTrustedRealmName(String aTrustedRealmName);

	/**
	 * Retrieves the list of realms that could be matched and the reason
	 * that match was not successful for each of those realms.
	 * 
	 * @return A list of TokenMatchFailureInfo.
	 */
	public List<TokenMatchFailureInfo> getTokenMatchFailureReasons();
	
	/**
	 * Adds a failure reason indicated by the given TokenMatchFailureInfo
	 * object to the list of possible failure reasons for this authentication request.
	 * @param info The failure info to add to the list.
	 */
	public void addTokenMatchFailureReason(TokenMatchFailureInfo info);
	
}
