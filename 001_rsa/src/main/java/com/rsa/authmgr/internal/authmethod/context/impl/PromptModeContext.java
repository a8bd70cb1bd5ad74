package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.common.SystemException;

/**
 Inspector for requests in prompt mode: decides which contexts it handles,
 which states are enabled and which prompt text is shown in each state.
 */
public class PromptModeContext extends AbstractMethodContext implements AuthnContextInspector {


	/**
	 Return true if the specified context should be processed using this
	 inspector.

	 @param context The context being considered.
	 @return Return true if the specified context should be processed using this
	 inspector.
	 */
	public boolean isContextEligible(AuthnRequestContext context) {
		return (context.getMode() == 209);
	}

	/**
	 Locked?

	 @param context The context being considered.
	 @return true if the context is in prompt mode.
	 */
	public boolean isContextLocked(AuthnRequestContext context) {
		return (context.getMode() == 209);
	}

	/**
	 Return true if the given method ID is the one handled by this inspector.

	 @param methodId Method ID that is being checked
	 @return true if the method corresponding to the given method ID is enabled
	 */
	public boolean isMethodEnabled(int methodId)
	{
		return (methodId == 207);
	}

	/**
	 Returns the method state of the broker context, or 207 if no state is set.

	 @param context Runtime authentication context being examined.
	 @return the state of the prompt context
	 */
	public int getContextMode( AuthnRequestContext context)
	{
		return (context.getBrokerContext().getMethodState() == null) ? 207 : context.getBrokerContext().getMethodState().intValue();
	}

	public boolean isTokenTypeEnabled(int tokentype)
	{
		return (tokentype == 210) || (tokentype == 212);
	}
	public boolean isCredentialEnabled(int credentialType)
	{
		return false;
	}

	public boolean isCodeRequired(int tokentype)
	{
		return (tokentype == 208);
	}

	public boolean isNewPinRequired(int tokentype)
	{
		return (tokentype == 212);
	}

	public boolean isPinRequired(int tokentype)
	{
		return false;
	}

	public String getDirectPromptSysgenPin()
	{
		return messages[1];
	}

	public String getDirectPromptUserPin()
	{
		return messages[4];
	}

	public String getDirectPromptConfirmUserPin()
	{
		return messages[0];
	}

	public String getDirectPromptTokencode()
	{
		return messages[3];
	}

   /**
     Get the prompt message to display for the current mode of the context.

    @param context Runtime authentication context being examined.
    @return Prompt message to display
    */
	public String getPromptFor( AuthnRequestContext context)
	{
		if( context.getMode() == 207)
		{
			return messages[2];
		}

		else if (context.getMode() == 210)
		{
			return messages[4];
		}

		return messages[3];

	}

	public boolean isAuthnAllowed(AuthnRequestContext context)
	{
		switch( context.getMode())
		{
			case 206:
				return false;

			case 207:
			case 208:
			case 210:
			case 212:
				return true;

			default:
				throw new SystemException(messages[5]+context.getMode());
		}


	}

	public String getSecretPromptText(int searchableListId, RuntimeProtectedSecretPolicy policy)
	{
		switch( searchableListId)
		{
			case 207:
				return messages[2];

			case 208:
				return messages[3];

			case 209:
				return messages[7];

			case 210:
				return messages[8];

			case 212:
				return messages[6];

			default:
				throw new SystemException(messages[5]+searchableListId);
		}

	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1){
			chars[0] ^= 0x37;
		}
		return chars;
	}

	private static String decodeString(char[] chars) {
		char[] ac = chars;
		final char deobsc[] = ac;
		for (int i = 0, imax = deobsc.length; i < imax; i++) {
			char c = deobsc[i];
			final int j = i % 5;
			int x = 0x37;
			switch (j) {
				case 0:
					x = 115;
					break;
				case 1:
					x = 70;
					break;
				case 2:
					x = 110;
					break;
				case 3:
					x = 73;
					break;
			}
			c ^= x;
			deobsc[i] = c;
		}
		return new String(deobsc).intern();
	}

	private static String[] messages = new String[9];
	static {
		messages[0]=decodeString(decodeChars(""));
		messages[1]=decodeString(decodeChars(""));
		messages[2]=decodeString(decodeChars(""));
		messages[3]=decodeString(decodeChars(""));
		messages[4]=decodeString(decodeChars(""));
		messages[5]=decodeString(decodeChars(""));
		messages[6]=decodeString(decodeChars(""));
		messages[7]=decodeString(decodeChars(""));
		messages[8]=decodeString(decodeChars(""));

	}

}
