/*
 * Builds authentication request contexts from an incoming AuthenticationContext. Both public
 * factory methods create a concrete context and hand it to populateContext. That method reads a
 * Boolean prompt flag and picks one of two branches. The ACE branch reads the mode, passcode,
 * time, credential type, agent address and agent GUID from request prompts. The direct branch asks
 * the injected inspector for the mode and prompt names. Each branch attaches its own audit source,
 * and the runtime factory can then replace it and add a trusted realm name resolved through trust
 * and security-domain lookups run as system.
 */
package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.authmgr.internal.authmethod.context.AuthnContextFactory;
import com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.authmgr.internal.authmethod.context.SMSAuthnContext;
import com.rsa.authmgr.internal.authmethod.logging.AuditDetailsSource;
import com.rsa.authmgr.internal.authmethod.logging.impl.TrustedRealmAuditDetailsSource;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.InvalidAuthenticationRequestException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.net.InetAddress;
import java.util.Date;
import java.util.UUID;

public class AuthContextBuilderImpl 
	implements AuthnContextFactory 
{
	/**
	 * Used only by the ACE branch, and only at VERBOSE level, to trace the agent address bytes and
	 * the resolved host name.
	 */
	private static final TraceLog traceLog = TraceLog.getTraceLogger(AuthContextBuilderImpl.class);
	
	/** component dependencies **/
	private AuditDetailsSource aceLogger;
	/**
	 * Audit source attached to non-ACE requests; aceLogger above serves the ACE branch.
	 */
	private AuditDetailsSource directLogger;
	/**
	 * Replaces the branch audit source in createRuntimeContext when the cross-realm flag prompt is
	 * true.
	 */
	private TrustedRealmAuditDetailsSource crossRealmLogger;
	/**
	 * Both population branches call this inspector without a null check, so it must be injected
	 * before any factory method runs.
	 */
	private AuthnContextInspector contextInterpreter;
	
	/*
	 *	Factory and helper methods
	 *-----------------------------------------------------------*/	
	/** context factory methods
	 * @throws InvalidAuthenticationRequestException **/	
	
	public RuntimeAuthnContext createRuntimeContext( AuthenticationContext source ) 
		throws InvalidAuthenticationRequestException
	{
		RuntimeAuthnContext context = new TokenAuthMethodContext();
		populateContext( context, source );
		
		// This runs after population, so the cross-realm audit source overwrites the ACE or direct
		// one. The time received is also reset to the local clock, replacing any value the ACE
		// branch read from the request.
		if( isCrossRealmRequested( source ) ) {
			context.setAuditLogArgFactory( crossRealmLogger );
			context.setTrustedRealmName( lookupTrustedRealmName( source ) );
			context.setSessionId( source.getSessionId() );
			context.setTimeReceived( new Date().getTime() );
		}
		
		return context;
	};
	
	public SMSAuthnContext createSmsContext( AuthenticationContext source )
		throws InvalidAuthenticationRequestException 
	{
		// Same population as the runtime context but with no cross-realm step, so an SMS context
		// keeps the audit source chosen by its branch.
		SMSAuthnContext context = new SmsAuthMethodContext();
		populateContext( context, source );
		return context;
	}
	
	private void populateContext( 
		AuthnRequestContext context, AuthenticationContext source ) 
		throws InvalidAuthenticationRequestException 
	{
		// A missing source or principal raises the unchecked IllegalArgumentException rather than
		// the declared request exception.
		if ( source == null || source.getPrincipal() == null ) {
			throw new IllegalArgumentException( lookupStrings[1] );
		}
		
		// The branch depends only on the Boolean flag prompt; when the flag is absent, the request
		// is handled as direct.
		if ( isAceProtocolRequest( source ) ) 
		{
			populateAceContext( context, source );
			context.setAuditLogArgFactory( aceLogger );
		}
		else 
		{
			populateDirectContext( context, source );
			context.setAuditLogArgFactory( directLogger );
		}
	}

	private void populateAceContext( 
		AuthnRequestContext context, AuthenticationContext source ) 
		throws InvalidAuthenticationRequestException 
	{
		
	    /*
	     * 	validate the required authentication request parameters
	     * 
	     */
		context.setBrokerContext( source ); //-- save the authentication request object
		context.setAceProtocolRequest( true );
		// The protocol version is the first byte of its prompt, or -1 when that prompt is absent
		// or empty.
		context.setProtocolVersion( getProtocolVersion( source ) );
		
		// The mode prompt is mandatory here and is stored both as the working mode and as the log
		// mode.
		Integer mode = (Integer) 
			source.getRequestPromptParameterValue( lookupStrings[13] );
		
		if ( mode == null ) { throw new InvalidAuthenticationRequestException( lookupStrings[20] ); }
		
	    context.setMode( mode );
	    context.setLogMode( mode );
	    
		byte[] passcode = (byte[]) 
			source.getRequestPromptParameterValue( lookupStrings[12] );
		
		if ( passcode == null || passcode.equals("") ) { 
			throw new InvalidAuthenticationRequestException( lookupStrings[11] ); 
		}
		// The same passcode bytes go to exactly one slot: the new-secret slot when the inspector
		// reports the mode as token-type or credential enabled, otherwise the passcode slot.
		if ( contextInterpreter.isTokenTypeEnabled( context.getMode() ) || 
			 contextInterpreter.isCredentialEnabled( context.getMode() ) ) 
		{
			context.setInputNewSecret( passcode );
		} else 
		{
			context.setInputPasscode( passcode );
		}
	
		// Unlike the direct branch, the received time is taken from the request rather than from
		// the local clock.
		Long receivedTime = (Long) source.
		getRequestPromptParameterValue(lookupStrings[19]);
		if ( receivedTime == null ) 
		{ throw new InvalidAuthenticationRequestException( lookupStrings[10] ); }
		
		context.setTimeReceived( receivedTime );
		
		CredentialType type = CredentialType.getPasscodeTypeFromString( 
			(String) source.
			getRequestPromptParameterValue( lookupStrings[18] ) );
		
		// A null credential type is fatal only when the inspector deems the context eligible;
		// otherwise the type is simply left unset.
		if (type == null && contextInterpreter.isContextEligible( context ) ) 
			throw new InvalidAuthenticationRequestException( lookupStrings[9] );

		if (type != null) context.setCredentialType( type );
		// Only locked contexts need the agent address prompt. The wp time is optional, and when
		// present it is converted through the credential type together with the passcode.
		if (contextInterpreter.isContextLocked( context ) ) 
		{
			Long wpTime = (Long) source.getRequestPromptParameterValue(lookupStrings[17]);
			if ( wpTime != null ) context.setWpTime( type.convertToWpTime( wpTime, passcode ) );
			
			byte[] isaBytes = (byte[]) source.
				getRequestPromptParameterValue( lookupStrings[8] );
			InetAddress agentAddress = null;
			
			if ( isaBytes == null ) 
				throw new InvalidAuthenticationRequestException( lookupStrings[16] );
			
			if (traceLog.isEnabled( Level.VERBOSE ) ) 
				traceLog.log( Level.VERBOSE, lookupStrings[7] + isaBytes );

			// Any exception in this block, including one from InetAddress.getByAddress for an
			// array that is neither 4 nor 16 bytes long, becomes a request exception.
			try 
			{
				agentAddress = InetAddress.getByAddress( isaBytes );
				
				if (traceLog.isEnabled( Level.VERBOSE ) ) 
					traceLog.log(Level.VERBOSE, lookupStrings[15] + agentAddress.getHostName() );
			} 
			catch ( Exception e ) 
			{
				throw new InvalidAuthenticationRequestException( lookupStrings[6] );
			}
			
			context.setAgentAddress(agentAddress);
		}
		// The agent GUID is parsed for every ACE request, locked or not; a missing prompt leaves
		// it null.
		context.setAgentGuid( parseAgentGuid( source, lookupStrings[14] ) );
		context.setLowerCaseMatch( true );
	}
	
	private void populateDirectContext( 
		AuthnRequestContext context, AuthenticationContext source ) 
		throws InvalidAuthenticationRequestException 
	{
	    /*
	     * 	validate the required authentication request parameters
	     */
		context.setBrokerContext( source ); //-- save the authentication request object
		context.setAceProtocolRequest( false );
		
	    // The direct branch has no mode prompt, so the inspector derives the mode from the
	    // context. This works only because the broker context was stored two lines earlier.
	    context.setMode( contextInterpreter.getContextMode( context ) );
	    context.setLogMode( context.getMode() );
	        
		// The mode decides which prompt fills which slot. Token-type or credential modes take a
		// new PIN, preferring the system PIN over the confirmed user PIN. PIN-required modes read
		// the tokencode prompt. All other modes read the prompt that the inspector names for the
		// context.
		if ( contextInterpreter.isTokenTypeEnabled( context.getMode() ) || 
			 contextInterpreter.isCredentialEnabled( context.getMode() ) ) 
		{
			context.setInputNewSecret( getNewPinFromPrompts( source ).getBytes() );
		} 
		else if ( contextInterpreter.isPinRequired( context.getMode() ) ) 
		{
			context.setInputPasscode( 
				getRequiredPrompt( 
					context, 
					source, 
					contextInterpreter.getDirectPromptTokencode() 
				).getBytes() );
		} 
		else 
		{
			context.setInputPasscode( 
				getRequiredPrompt( 
					context, 
					source,
					contextInterpreter.getPromptFor(context) 
				).getBytes() );
		}

		// A mode that is both token-type and new-PIN also needs the tokencode, so the passcode is
		// set in addition to the new secret stored above.
		if ( contextInterpreter.isTokenTypeEnabled( context.getMode() ) && 
			contextInterpreter.isNewPinRequired( context.getMode() ) ) 
		{
			context.setInputPasscode( 
				getRequiredPrompt(
					context, 
					source, 
					contextInterpreter.getDirectPromptTokencode() 
				).getBytes() );
		}
		
		// Direct requests are stamped with the local clock when the context is built.
		context.setTimeReceived( new Date().getTime() );
		context.setLowerCaseMatch( false );
		context.setWpCode( false );
	}
	
	/**
	 * gets the value for the named parameter from the authentication request, 
	 * throws if the parameter is not populated
	 * @param context
	 * @param source
	 * @param promptName
	 * @return the non-empty parameter value
	 * @throws InvalidAuthenticationRequestException
	 */
	private String getRequiredPrompt( 
		AuthnRequestContext context, 
		AuthenticationContext source, 
		String promptName )
		throws InvalidAuthenticationRequestException
	{
		//-- attempt to get the value from the prompt
		String value = (String) source.getRequestPromptParameterValue( promptName );
		//-- validate, throw exception if not valid
		if (value == null || value.equals("")) 
			throw new InvalidAuthenticationRequestException(lookupStrings[23] + promptName);

		// The value has passed the null and empty checks; a non-String prompt value fails at the
		// cast with ClassCastException instead.
		return value;
	}
	
	/**
	 * gets the new pin from the prompts given in the auth context, 
	 * preferring the system generated pin over the confirmed user pin
	 * @param source
	 * @return the new pin
	 * @throws InvalidAuthenticationRequestException
	 */
	private String getNewPinFromPrompts(
		AuthenticationContext source) 
		throws InvalidAuthenticationRequestException
	{
		// check sysgen
		String newPin = (String) source.getRequestPromptParameterValue( 
			contextInterpreter.getDirectPromptSysgenPin() );
		
		// An empty system PIN counts as absent, so the user-entered pair is checked next.
		if (newPin != null && !"".equals( newPin )) 
			return newPin;
		
		// check user pins
		String userPin1 = (String) source.getRequestPromptParameterValue(
				contextInterpreter.getDirectPromptUserPin() );
		String userPin2 = (String) source.getRequestPromptParameterValue(
				contextInterpreter.getDirectPromptConfirmUserPin() );
		
		// Only the first user PIN must be non-empty. A null or different confirmation then fails
		// the equals check below; for example "1234" against "1243" throws.
		if (userPin1 == null || userPin1.equals("")) 
		{
			throw new InvalidAuthenticationRequestException( lookupStrings[5] );
		}
		
		if ( !userPin1.equals(userPin2) ) 
		{
			throw new InvalidAuthenticationRequestException(lookupStrings[4]);
		}
		
		return userPin1;
	}
	
	/** determine if this is an ace protocol request by examining key prompts **/
	private boolean isAceProtocolRequest( AuthenticationContext source ) 
	{
		Boolean isAceRequest = (Boolean) source.
			getRequestPromptParameterValue( lookupStrings[0] );
		
		// A null value means the flag was not sent and is treated as false.
		return ( isAceRequest == null ? false : isAceRequest.booleanValue() );
	}
	private boolean isCrossRealmRequested( AuthenticationContext source ) 
	{
		// Applies the same null-as-false rule as isAceProtocolRequest, here to the cross-realm
		// flag.
		Boolean isAceRequest = (Boolean) source.
			getRequestPromptParameterValue( lookupStrings[22] );
		
		return ( isAceRequest == null ? false : isAceRequest.booleanValue() );
	}
	/** gets the protocol version, if present, from the authentication context */
	private byte getProtocolVersion( AuthenticationContext source ) 
	{
		byte[] protocolArray = (byte[]) source.
			getRequestPromptParameterValue( lookupStrings[21] );
		
		// For example, {5, 0} gives 5, while null or an empty array gives -1.
		if ( protocolArray != null && protocolArray.length > 0 ) return protocolArray[0];
		else return -1;
	}
	
	/**
	 * A safe call to parse the Agent ID string into a GUID type object
	 * @param context AuthenticationContext to parse
	 * @param parameterName Name of the parameter to parse
	 * @throws InvalidAuthenticationRequestException Contained GUID is invalid or cannot be created
	 */
	private GUID parseAgentGuid( 
		AuthenticationContext context, 
		String parameterName ) 
		throws InvalidAuthenticationRequestException 
	{
		try 
		{
			String agentId = (String) context.getRequestPromptParameterValue( parameterName );
			// A missing agent id yields null rather than an error; only an id that GUID.parse
			// rejects with UnknownGUIDTypeException becomes a request exception.
			return ( agentId != null ? GUID.parse( agentId ) : null );
		} 
		catch ( GUID.UnknownGUIDTypeException e ) 
		{
			throw new InvalidAuthenticationRequestException( lookupStrings[2] + parameterName );
		}
	}
	/**
	 * Starts from the originating-realm prompt. If that value splits into a UUID part and a second
	 * part, it may be replaced by the name of an enabled trust whose security domain name matches
	 * the principal's root domain name. Otherwise the raw prompt value, possibly null, is
	 * returned.
	 */
	private String lookupTrustedRealmName( AuthenticationContext context ) {
		String splitter = "";
		String originatingRealm = (String) context.
			getRequestPromptParameterValue( lookupStrings[3] );
		
		if ( originatingRealm != null && originatingRealm.contains( splitter ) ) 
		{
			
			String[] sCmp = originatingRealm.split( splitter );
			
			TrustAdministration tAdmin = (TrustAdministration)
				ComponentUtils.getBean( TrustAdministration.class );
	
			try
			{
				// The first split part is read as a UUID and the second is passed with it to the
				// trust lookup.
				Trust[] trusts = 
					tAdmin.trustedLookupTrustByUUID( 
						UUID.fromString( sCmp[0] ), 
						sCmp[1] 
					);
				
				// Every returned trust is checked and the loop has no break, so the last enabled
				// match decides the name.
				for ( final Trust trust : trusts ) {
					
					SecurityDomainAdministration securityDomainAdmin = null;
					String trustDomainName = null;
					String principalDomainName = null;
					
					securityDomainAdmin = (SecurityDomainAdministration)
						ComponentUtils.getBean( SecurityDomainAdministration.class );
					
					try 
					{
						// Both domain names are read under SecurityContext.doAsSystem through the
						// two privileged actions. Any failure skips only the current trust.
						trustDomainName = (String) SecurityContext.doAsSystem( 
							new TrustDomainNameAction( 
								this, securityDomainAdmin, trust ) );
						
						Principal principal = context.getPrincipal();
						principalDomainName = (String) SecurityContext.doAsSystem( 
							new PrincipalDomainNameAction( 
								this, securityDomainAdmin, principal ) );
					} 
					catch ( Exception e ) 
					{
						continue;
					}
					
					// Domain names are compared ignoring case, and the principal's domain name is
					// the receiver of the comparison.
					if ( trust.isEnabled() && principalDomainName.equalsIgnoreCase( trustDomainName ) )
							originatingRealm = trust.getName();
				}
			} catch ( UnexpectedDataStoreException e ) {}
			catch ( DataNotFoundException e ) {}
		}
		
		// Data-store and not-found errors from the trust lookup leave the prompt value unchanged.
		return originatingRealm;
	}
	
	/*
	 *	Component Dependencies 	 
	 *-----------------------------------------------------------*/
	public void setContextInterpreter( 
		AuthnContextInspector inspector ) 
	{
		// These injection setters only store the reference; nothing in the builder checks the
		// stored references for null.
		this.contextInterpreter = inspector;
	}
	
	public void setAceLogger( AuditDetailsSource logger ) 
	{
		this.aceLogger = logger;
	}
	
	public void setDirectLogger( AuditDetailsSource logger ) 
	{
		this.directLogger = logger;
	}
	
	public void setCrossRealmLogger( 
		TrustedRealmAuditDetailsSource logger ) 
	{
		this.crossRealmLogger = logger;
	}
	
	/**
	 * Flips the low bit of a one-character input; empty or longer input passes through unchanged.
	 */
	private static char[] prepareChars(String derefer) {
		
		char[] Derefer = derefer.toCharArray();
		if (Derefer.length == 1) {
			Derefer[0] = (char) (Derefer[0] ^ 0x0001);
		}
		
		return Derefer;
	}
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then returns the interned
	 * string.
	 */
	private static String decodeString(char[] Derefer) {
		
		for (int i = 0, len = Derefer.length;	i < len;	i++) {
			
			switch( i % 5) {
				case 0: { Derefer[i] = (char) (Derefer[i] ^ '+'); break; }
				case 1: { Derefer[i] = (char) (Derefer[i] ^ '\f'); break; }
				case 2: { Derefer[i] = (char) (Derefer[i] ^ '1'); break; }
				case 3: { Derefer[i] = (char) (Derefer[i] ^ '^'); break; }
				default: { Derefer[i] = (char) (Derefer[i] ^ 0x0001); break; }
			}
		}
		
		return new String(Derefer).intern();
	}
	
	/*
	 *	Static String management
	 *-----------------------------------------------------------*/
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
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};
}
