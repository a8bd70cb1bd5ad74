package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.common.SystemException;

public class PromptModeInterpreter 
	extends AbstractMethodContext	
	implements AuthnContextInspector
{

	private static String[] lookupStrings = {
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};

	/**
	 * returns true for the prompt modes 100 to 104
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isContextEligible(com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext)
	 */
	public boolean isContextEligible( AuthnRequestContext context ) {
		switch ( context.getMode() ) {
			case 100 :
				return true;

			case 101 :
				return true;

			case 102 :
				return true;

			case 103 :
				return true;

			case 104 :
				return true;

			default :
				return false;
		}
	}

	/**
	 * returns true if the prompt mode is 100
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isContextLocked(com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext)
	 */
	public boolean isContextLocked( AuthnRequestContext context ) {
		return ( ( context.getMode() == 100 ) ? true : false );
	}

	/**
	 * returns the method state of the broker context, or 100 if none is set
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#getContextMode(com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext)
	 */
	public int getContextMode( AuthnRequestContext context ) {
		return ( context.getBrokerContext().getMethodState() == null
			? 100
			: context.getBrokerContext().getMethodState().intValue() );
	}

	/**
	 * always returns false
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isMethodEnabled(int)
	 */
	public boolean isMethodEnabled( int promptMode ) {
		return false;
	}

	/**
	 * returns true for the prompt modes 101 and 104
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isTokenTypeEnabled(int)
	 */
	public boolean isTokenTypeEnabled( int promptMode ) {
		return ( ( promptMode == 101 || promptMode == 104 ) ? true : false );
	}

	/**
	 * returns true for the prompt mode 103
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isCredentialEnabled(int)
	 */
	public boolean isCredentialEnabled( int promptMode ) {
		return ( ( promptMode == 103 ) ? true : false );
	}

	/**
	 * same as isPinRequired
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isCodeRequired(int)
	 */
	public boolean isCodeRequired( int promptMode ) {
		return isPinRequired( promptMode );
	}

	/**
	 * returns true if new pin is requested in the current prompt
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isNewPinRequired(int)
	 */
	public boolean isNewPinRequired( int promptMode ) {
		return ( ( promptMode == 104 ) ? true : false );
	}

	/**
	 * returns true if pin is requested in the current prompt
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isPinRequired(int)
	 */
	public boolean isPinRequired( int promptMode ) {
		return ( ( promptMode == 102 ) ? true : false );
	}

	/**
	 * gets the name of the prompt for system generated codes
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#getDirectPromptSysgenPin()
	 */
	public String getDirectPromptSysgenPin() {
		return lookupStrings[8];
	}

	/**
	 * gets the name of the prompt for user generated pin values
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#getDirectPromptUserPin()
	 */
	public String getDirectPromptUserPin() {
		return lookupStrings[10];
	}

	/**
	 * gets the name of the prompt for confirming user generated pin values
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#getDirectPromptConfirmUserPin()
	 */
	public String getDirectPromptConfirmUserPin() {
		return lookupStrings[7];
	}

	/**
	 * gets the name of the prompt for the tokencode
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#getDirectPromptTokencode()
	 */
	public String getDirectPromptTokencode() {
		return lookupStrings[0];
	}

	/**
	 * gets the name of the prompt requested for the given context mode
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#getPromptFor(com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext)
	 */
	public String getPromptFor( AuthnRequestContext context ) {
		return lookupStrings[9];
	}

	/**
	 * returns false for the modes 100 and 199, true for 101 to 104,
	 * and throws for any other mode
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#isAuthnAllowed(com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext)
	 */
	public boolean isAuthnAllowed( AuthnRequestContext context ) {
		switch ( context.getMode() ) {
			case 199 :
			case 100 :
				return false;

			case 101 :
			case 102 :
			case 103 :
			case 104 :
				return true;

			default :
				throw new SystemException(
						lookupStrings[1] + context.getMode() );
		}
	}

	/**
	 * gets the text to display on the prompt for the given mode
	 * 
	 * @see com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector#getSecretPromptText(int, RuntimeProtectedSecretPolicy)
	 */
	public String getSecretPromptText(
			int promptMode,
			RuntimeProtectedSecretPolicy secretPolicy ) {
		String promptText;
		if ( promptMode == 102 ) {
			promptText = lookupStrings[6];
		} else if ( secretPolicy.isSystemGenerateRequired() ) {
			if ( promptMode == 104 ) {
				promptText = lookupStrings[5];
			} else {
				promptText = lookupStrings[4];
			}
		} else {
			if ( promptMode == 104 ) {
				promptText = lookupStrings[3];
			} else {
				promptText = lookupStrings[2];
			}
		}

		return promptText;
	}

	private static char[] prepareChars(String derefer) {

		char[] Derefer = derefer.toCharArray();
		if ( Derefer.length == 1 ) {
			Derefer[0] = (char) ( Derefer[0] ^ 0x000B );
		}

		return Derefer;
	}

	private static String decodeString(char[] Derefer) {

		for ( int i = 0, len = Derefer.length; i < len; i++ ) {

			switch ( i % 5 ) {
				case 0 : {
					Derefer[i] = (char) ( Derefer[i] ^ 'n' );
					break;
				}
				case 1 : {
					Derefer[i] = (char) ( Derefer[i] ^ ')' );
					break;
				}
				case 2 : {
					Derefer[i] = (char) ( Derefer[i] ^ '\u001a' );
					break;
				}
				case 3 : {
					Derefer[i] = (char) ( Derefer[i] ^ '[' );
					break;
				}
				default : {
					Derefer[i] = (char) ( Derefer[i] ^ 0x000B );
					break;
				}
			}
		}

		return new String( Derefer ).intern();
	}
}
