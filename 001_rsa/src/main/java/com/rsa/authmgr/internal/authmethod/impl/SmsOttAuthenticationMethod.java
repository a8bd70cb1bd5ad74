package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.smsmgt.InvalidDestinationAddressException;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSConstants;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.authmethod.AuthnFailureRecorder;
import com.rsa.authmgr.internal.authmethod.ContextFlagChecker;
import com.rsa.authmgr.internal.authmethod.RuntimeTokenFactory;
import com.rsa.authmgr.internal.authmethod.SMSAuthenticatorHelper;
import com.rsa.authmgr.internal.authmethod.context.AuthnContextFactory;
import com.rsa.authmgr.internal.authmethod.context.SMSAuthnContext;
import com.rsa.authmgr.internal.authmethod.policy.impl.PolicyAuditLogger;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.instrumentation.impl.AMInstrumentationImpl;
import com.rsa.authmgr.internal.message.TextMessage;
import com.rsa.authmgr.internal.message.builder.MessageBuilder;
import com.rsa.authmgr.internal.message.dispatcher.MessageDispatcher;
import com.rsa.authmgr.internal.message.dispatcher.MessageDispatcherException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.authn.AuthenticationMethod;
import com.rsa.ims.authn.PrincipalResolver;
import com.rsa.ims.authn.data.FieldParameter;
import com.rsa.ims.authn.data.Message;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tcgen.TokencodeCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Authentication method for On-Demand tokencodes delivered by SMS or e-mail.
 * 
 */
public class SmsOttAuthenticationMethod implements AuthenticationMethod
{
    // ---------- Class constants ------------

    // Static reference to the audit logger
    private static final AuditLog auditLog = AuditLogFactory.getLog( SmsOttAuthenticationMethod.class );

    // Static reference to the runtime logger
    private static final TraceLog traceLog = TraceLog.getTraceLogger( SmsOttAuthenticationMethod.class );

    // The principal resolver
    private PrincipalResolver principalResolver = null;

    // The SMS message builder.
    private MessageBuilder messageBuilder;

    private AuthnContextFactory contextFactory;

    private AuthnFailureRecorder responseFactory;

    private SMSAuthenticatorHelper authnDirector;

    private RuntimeTokenFactory runtimeTokenFactory;

    // Facade to the messaging layer.
    private MessageDispatcher messageDispatcher;

    private PinPolicyEvaluator pinPolicyEvaluator;

    private SidRequestDispatcher sidDispatcher;

    // Helper component for SecurID tokens
    private com.rsa.authmgr.internal.authmethod.AdminDirector securIdDirector;

    // Helper component for dealing with runtime replay attacks
    private ContextFlagChecker replayDetector;
    
    /**
     * Performs the authentication for an On-Demand Tokencode.
     * @param context contains the adapted IMS framework calling arguments.
     */
    public void login(AuthenticationContext context) throws AuthenticationException {
        // Pass in context and create a context wrapper object
        Principal inputPrincipal = context.getPrincipal();
        Principal resolvedPrincipal = authnDirector.resolvePrincipal(inputPrincipal.getGuid(),
                                                                     inputPrincipal.getIdentitySource());
        SMSAuthenticator adjudicatedAuthenticator = authnDirector.findSmsAuthenticator(resolvedPrincipal);
        // -- Get the input values for this method
        SMSAuthnContext smsContext = contextFactory.createSmsContext(context);
        smsContext.setSMSAuthenticator(adjudicatedAuthenticator);
        boolean isAuthenticated = false;
        int calledMode = smsContext.getMode();
        securIdDirector.handleAuthnContext(smsContext);
        smsContext.setAdjudicatedAuthenticatorId(adjudicatedAuthenticator.getId().getId());
        SMSConfiguration smsConfig = authnDirector.getSmsConfiguration(resolvedPrincipal);
        try {
            // 1 - VALIDATE AUTHENTICATOR
            validateAuthenticator(adjudicatedAuthenticator,smsConfig,smsContext);
            // 2 - SEND PASSCODE OR VALIDATE TOKENCODE
            // 2.1 - SEND PASSCODE (mode 207: PIN stage)
            if(smsContext.getMode() == 207) {
                isAuthenticated = checkPasscode(smsContext,adjudicatedAuthenticator,smsConfig);
            }
            //2.1a - SEND CHANGE PIN (mode 210: new PIN stage)
            else if(smsContext.getMode() == 210) {
            	isAuthenticated = evaluateNewPin(smsContext,adjudicatedAuthenticator,smsConfig);
            }
            // 2.2 - VALIDATE TOKENCODE (modes 208, 212 and 209)
            else if(smsContext.getMode() == 208) {
                isAuthenticated = validateTokencode(smsContext,adjudicatedAuthenticator,smsConfig,true);
            } else if(smsContext.getMode() == 212) {
                isAuthenticated = validateTokencode(smsContext,adjudicatedAuthenticator,smsConfig,true);
            } else if (smsContext.getMode() == 209) {
                isAuthenticated = validateTokencode(smsContext,adjudicatedAuthenticator,smsConfig,false);
            }
        } catch(SystemException ex) {
            traceLog.log(Level.ERROR, encodedStrings[9] + (resolvedPrincipal == null ? encodedStrings[10] : resolvedPrincipal.getUserID()));
            String[] auditArgs = null;
            if (resolvedPrincipal != null) {
                auditArgs = new String[2];
                auditArgs[0] = resolvedPrincipal.getUserID();
                auditArgs[1] = resolvedPrincipal.getGuid().getId();
            }
            auditLog.logSystemEvent( AMSystemActionKey.ON_DEMAND_LOGIN_FAILURE, Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION,ex, auditArgs);
        } finally {
            // 3 - NOTIFY SUCCESS OR FAILURE IF A SID TOKEN FAILED
            // if the tokencode was received, failed, and sid-redirect is enabled, then give the sid dispatcher a chance to act
            if(!isAuthenticated && calledMode == 209 && sidDispatcher != null)
            {
                // if the sid request handled the request, then do not also make the audit log
                if(sidDispatcher.dispatchSidRequest(context)){ return; }
            }

            // reason key override case for the log event
            if (smsContext.getDeferredFailureLogReasonKey() != null )
            {
                logLoginEvent(smsContext, smsContext.getDeferredFailureLogReasonKey(), Result.FAIL);
            }
        }
        responseFactory.recordAuthnResult(smsContext,isAuthenticated, null);
    }

    // Validate to ensure that the adjudicated authenticator is valid.
    protected void validateAuthenticator(SMSAuthenticator adjudicatedAuthenticator, SMSConfiguration smsConfig, SMSAuthnContext smsContext) throws AuthenticationException {
        /* VALIDATION FAILURES
             *1. PIN is not set
             *2. Authenticator is expired
             *3. Token Mechanism is disabled
             *4. Destination address is missing
             */
        // 1. Check pin. pin needs to be set before token can be used.
        if(!adjudicatedAuthenticator.isPinSet()) {
            traceLog.log(Level.VERBOSE,encodedStrings[8]);
            smsContext.setDeferredFailureLogReasonKey(AMReasonKey.SMS_METHOD_FAILED_PIN_NOT_ESTABLISHED);
            throw new AuthenticationException(encodedStrings[8]);
        }
        Date beginDate = new Date();
        // 2. Check authenticator expiration. If the expiration date is before the current date then throw exception.
        if(adjudicatedAuthenticator.getExpiration() != null && adjudicatedAuthenticator.getExpiration().before(beginDate)) {
            traceLog.log(Level.VERBOSE,encodedStrings[5] + adjudicatedAuthenticator.getExpiration());
            smsContext.setDeferredFailureLogReasonKey(AMReasonKey.SMS_METHOD_FAILED_AUTHENTICATOR_EXPIRED);
            throw new AuthenticationException(encodedStrings[6]);
        }
        // 3. Check if the token mechanism is enabled. If the configuration is
        // disabled for the token's mechanism, then this token cannot be used.
        if((adjudicatedAuthenticator.getDeliveryMechanism() == TransmissionMechanism.SMS && !smsConfig.isSMSTransmissionEnabled()) ||
                (adjudicatedAuthenticator.getDeliveryMechanism() == TransmissionMechanism.SMTP && !smsConfig.isSMTPTransmissionEnabled())) {
            traceLog.log(Level.VERBOSE, encodedStrings[7] + adjudicatedAuthenticator.getDeliveryMechanism() );
            smsContext.setDeferredFailureLogReasonKey(AMReasonKey.SMS_METHOD_FAILED_MECHANISM_DISABLED);
            throw new AuthenticationException(encodedStrings[7] + adjudicatedAuthenticator.getDeliveryMechanism());
        }

        // 4. Check that the destination address (email/phone number) isn't
        // null or empty.
        if(adjudicatedAuthenticator.getDestination() == null ||
                StringUtils.isEmpty(adjudicatedAuthenticator.getDestination().getValue())) {
            traceLog.log(Level.VERBOSE,encodedStrings[4]);
            smsContext.setDeferredFailureLogReasonKey(AMReasonKey.SMS_METHOD_FAILED_DESTINATION_MISSING);
            throw new AuthenticationException(encodedStrings[4]);
        }
    }

    // Check the PIN entered as passcode -
    //    if it matches, either a new PIN is required or a tokencode is sent
    //    and the mode moves on to the tokencode check (208)
    protected boolean checkPasscode(SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator, SMSConfiguration smsConfig) throws AuthenticationException {
        AMInstrumentation.OTT_TOKENCODE_REQ.put();

        // The passcode of this stage must match the PIN of the authenticator.
        boolean smsAuthnResponse = true;
        if(smsContext.getInputPasscode() == null || !Arrays.equals(smsContext.getInputPasscode(), smsAuthenticator.getPin().getBytes()))
        {
            traceLog.log(Level.VERBOSE,encodedStrings[3]);
            smsContext.setReasonKeyOverride(AMReasonKey.SMS_METHOD_FAILED_PIN_STAGE);
            smsAuthnResponse =  false;
        } else {
            // PIN is valid
            // See if tokencode is required
            try
            {
                // User must enter a new pin if newPinMode is true or the token policy requires a new pin.
                if(smsAuthenticator.isNewPinMode() || requiresNewPin(smsContext, smsAuthenticator))
                {
                    return issueSystemGeneratedPin(smsContext, smsAuthenticator, smsConfig);
                }
                else
                {
                    // Tokencode is required. Send the tokencode for the user to validate.
                    sendWithPeekAhead(smsContext, smsAuthenticator, smsConfig);
                }
            } catch (PeekAheadLimitExceededException ex)
            {
                // Peek Ahead exceeded. Return to the PIN stage and let user back in.
                smsContext.setMessage(new Message(encodedStrings[2], new Object[] {ex.getPeekWindowSize()}, 6));
                smsContext.setMode(207);
                return true;
            }

            //update the mode, so that the next request checks the tokencode
            smsContext.setMode(208);
        }
        return smsAuthnResponse;
    }

    /**
     * Issues a system generated PIN and sends the tokencode when the runtime PIN policy
     * requires system generated PINs; otherwise switches to the collection of a new PIN.
     * @return always true, the authentication continues.
     * @throws AuthenticationException when the PIN or tokencode cannot be sent.
     * @throws PeekAheadLimitExceededException when no free interval is left in the peek ahead window.
     *
     */
    private boolean issueSystemGeneratedPin(SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator, SMSConfiguration smsConfig)
            throws AuthenticationException, PeekAheadLimitExceededException
    {
        // the runtime PIN policy decides whether the system generates the PIN.
        RuntimeProtectedSecretPolicy sysgenPolicy = smsContext.getTokenPolicy().getRuntimePinPolicy();
        if (sysgenPolicy.isSystemGenerateRequired())
        {
            String sysgenPin = pinPolicyEvaluator.generateSecretValue(sysgenPolicy);
            //set the context as well so that it can be notified to the user.
            smsContext.setSysgenSecret(sysgenPin);
            try
            {
                authnDirector.sendTokenCodeSms(smsAuthenticator, smsContext.getTokenPolicy(), sysgenPin);
            }
            catch(InvalidDestinationAddressException iex)
            {
                traceLog.log(Level.VERBOSE, encodedStrings[0] + smsAuthenticator.getDestination().getValue(), iex);
                logLoginEvent(smsContext, iex.getReasonKey(), Result.FAIL);
                throw new AuthenticationException(iex.getMessage());
            }

            sendWithPeekAhead(smsContext, smsAuthenticator, smsConfig);

            //update the mode, so that the next request checks the tokencode after the system generated PIN
            smsContext.setMode(212);
            return true;
        }
        else
        {
            // Not system generate mode. then go for the new pin collection and validation
            smsContext.setMode(210);
            return true;
        }
    }

    /**
     * Evaluates the new PIN entered by the user against the runtime PIN policy.
     * If the policy is satisfied, the PIN is applied and a tokencode is sent;
     * otherwise the new PIN must be reentered.
     * @param smsContext The context containing all of the state information collected so far.
     * @return The evaluation status of the secret.
     */
    protected boolean evaluateNewPin(SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator, SMSConfiguration smsConfig)
        throws AuthenticationException {
        //- First evaluate the secrets against the system policy
        PolicyEvaluationResponse evalResponse = evaluateSecret( smsContext, smsAuthenticator );
        boolean smsAuthnResponse = applyPolicyResponse(smsContext, smsAuthenticator, smsConfig, evalResponse);
        PolicyAuditLogger.logEvaluation(smsContext, evalResponse, true, auditLog, smsContext.getTokenPolicy().getRuntimePinPolicy());
        return smsAuthnResponse;
    }

    private boolean applyPolicyResponse(SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator, SMSConfiguration smsConfig, PolicyEvaluationResponse evalResponse)
        throws AuthenticationException
    {
        boolean smsAuthnResponse = true;
        if( !evalResponse.isPolicySatisfied() )
        {
            traceLog.log(Level.VERBOSE,encodedStrings[16] + evalResponse.getReasonKey());
            smsContext.setMessage(new Message(evalResponse.getReasonKey(), evalResponse.getMessageParameters(), 6));
            smsContext.setMode(210);

        }
        else
        {
            // The new PIN satisfies the policy.
            String newPin = new String(smsContext.getInputNewSecret());
            try
            {
                authnDirector.sendTokenCodeSms(smsAuthenticator, smsContext.getTokenPolicy(), newPin);
            }
            catch(InvalidDestinationAddressException iex)
            {
                traceLog.log(Level.VERBOSE, encodedStrings[0] + smsAuthenticator.getDestination().getValue(), iex);
                logLoginEvent(smsContext, iex.getReasonKey(), Result.FAIL);
                throw new AuthenticationException(iex.getMessage());
            }

            // Set mode to get the tokencode if peek-ahead is attempted and succeeded
            try
            {
                // Sends the tokencode
                sendWithPeekAhead(smsContext, smsAuthenticator, smsConfig);
            }
            catch (PeekAheadLimitExceededException ex)
            {
                // Peek Ahead exceeded. Return to the PIN stage and let user back in.
                smsContext.setMessage(new Message(encodedStrings[2], new Object[] {ex.getPeekWindowSize()}, 6));
                smsContext.setMode(207);
                return true;
            }

            // update the mode, so that the next request checks the tokencode
            smsContext.setMode(208);

        }
        return smsAuthnResponse;
    }


    /**
     * Validates the tokencode entered by the user and rejects tokencodes of
     * intervals that were already used.
     * @param smsContext The authentication context for this SMS-based authentication method.
     * @param pinless True if we want to do a pinless check.  False if we want to factor the pin into the comparison.
     * @return true if the tokencode is valid.
     * @throws AuthenticationException When the authentication cannot be completed.
     */
    boolean validateTokencode(SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator, SMSConfiguration smsConfig, boolean pinless) throws AuthenticationException {
        recordAuthAttempt(smsContext);

        boolean smsAuthnResponse = false;

        int peekAheadPosition = 0;

        TokencodeCalculator tokenCalc = runtimeTokenFactory.createSmsRuntimeToken(smsContext, smsAuthenticator);

        tokenCalc.setDoPinlessValidation(pinless);

        smsAuthnResponse = tokenCalc.verify(smsContext.getInputPasscode(), smsConfig.getTokencodeLifetimeMinutes());

        if(smsAuthnResponse)
        {
            int matchInterval = tokenCalc.getMatchTime() / SMSConstants.INTERVAL_SEC;
            if (replayDetector.isFlagSet(smsContext, matchInterval) )
            {
                smsAuthnResponse = false;
            }            
        }

        // if success
        if (smsAuthnResponse) {
            authnDirector.resetSmsAuthenticator( smsAuthenticator );

            // if wp code, pack it onto the context
            if ( smsContext.isWpCode() )
            {
                AuthContextFactory.applyPackedWpCode(smsContext, tokenCalc);
            }
        }

        // 206 on success, 205 on failure
        smsContext.setMode(smsAuthnResponse ? 206 : 205);

        return smsAuthnResponse;
    }

    private void recordAuthAttempt(SMSAuthnContext smsContext) {
        if(AMInstrumentationImpl.isEnabled()) {
            AMInstrumentation.OTT_AUTH_REQ.put();
            if( smsContext.isAceProtocolRequest() )
            {
                AMInstrumentation.OTT_AUTH_ATTEMPTS_LEGACY_AGENT.put();
            }
        }
    }

    /**
     * Sends the tokencode of the first interval that is not yet flagged by the
     * replay detector, peeking ahead until the peek ahead window is exhausted.
     * 
     * @param smsContext
     *            The authentication context for this SMS-based authentication
     *            method.
     * @param smsAuthenticator
     *            The SMS Authenticator that we are working against.
     * @param smsConfig
     *            The configuration for this SMS-based authentication method.
     */
    protected void sendWithPeekAhead(SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator, SMSConfiguration smsConfig)
        throws AuthenticationException, PeekAheadLimitExceededException
    {
        TokencodeCalculator tokencodeCalculator = runtimeTokenFactory.createSmsRuntimeToken(smsContext, smsAuthenticator);
        
        // -- Tokencode calculation process
        String tokencode = tokencodeCalculator.computeTokencode( 0 );

        int intervalOffset = tokencodeCalculator.getMatchTime() / smsAuthenticator.getInterval();

        int tokencodeValidatedTime = 0;

        int checkLimit = smsConfig.getMaxPeekAheadIntervals();
        int tokenTimeLimit = smsConfig.getTokencodeLifetimeMinutes();

        // The peek ahead window is cut off one interval before the tokencode lifetime.
        int peekLimit = Math.min( checkLimit, (tokenTimeLimit - 1) );

        while(replayDetector.isFlagCleared(smsContext, intervalOffset + tokencodeValidatedTime))
        {
            if( tokencodeValidatedTime == peekLimit  )
            {
                if (traceLog.isEnabled(Level.VERBOSE)) {
                    StringBuilder buff = new StringBuilder(100);
                    buff.append(encodedStrings[15]);
                    buff.append(encodedStrings[13] + smsConfig.getMaxPeekAheadIntervals());
                    buff.append(encodedStrings[12] + smsConfig.getTokencodeLifetimeMinutes());
                    buff.append(encodedStrings[14] + tokencodeValidatedTime);
                    traceLog.log( Level.VERBOSE, buff.toString());
                }
                logLoginEvent(smsContext, AMReasonKey.SMS_METHOD_FAILED_PEEK_AHEAD_EXEEDED, Result.WARN);
                throw new PeekAheadLimitExceededException(peekLimit + 1); // tokencodeValidatedTime is zero-indexed
            }
            ++tokencodeValidatedTime;
        }
        if(tokencodeValidatedTime != 0) {
            tokencode = tokencodeCalculator.computeTokencode( tokencodeValidatedTime );
        }

        // figure the expiration time ( lifetime )
        // and subtract what we peeked ahead.
        int expIntervalOffset = Math.abs( smsConfig.getTokencodeLifetimeMinutes() - tokencodeValidatedTime );

        // -- Dispatch the tokencode via the message framework
        dispatchOttMessage( smsContext, smsAuthenticator, tokencode, expIntervalOffset );
    }

    /**
     * Uses the messaging framework to dispatch the one-time tokencode to the user and wraps the necessary exceptions in an
     * {@link AuthenticationException}.
     */
    private void dispatchOttMessage( SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator, String tokencode, int expIntervalOffset )
        throws AuthenticationException
    {
        try
        {
            TextMessage msg = messageBuilder.buildOTTMessage(smsAuthenticator.getDestination().getValue(), tokencode, expIntervalOffset, smsAuthenticator.getDeliveryMechanism());
            this.messageDispatcher.dispatch(msg);
        }
        catch( InvalidDestinationAddressException ide)
        {
            traceLog.log(Level.VERBOSE, encodedStrings[0] + smsAuthenticator.getDestination().getValue(), ide);
            logLoginEvent(smsContext, ide.getReasonKey(), Result.FAIL);
            throw new AuthenticationException( ide.getMessage() );
        }
        catch (MessageDispatcherException ex)
        {
            traceLog.log(Level.ERROR, encodedStrings[11] + smsAuthenticator.getDeliveryMechanism(), ex);
            logLoginEvent(smsContext, AMReasonKey.SMS_METHOD_FAILED_MESSAGE_DISPATCH, Result.FAIL);
            throw new AuthenticationException(ex.getMessage());
        }
    }

    /**
     * We evaluate the secret provided against the runtime PIN policy.
     */
    private PolicyEvaluationResponse evaluateSecret(SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator){
        String configPin = new String( smsContext.getInputNewSecret() );
        RuntimeProtectedSecretPolicy pinPolicy = smsContext.getTokenPolicy().getRuntimePinPolicy();
        return pinPolicyEvaluator.isSecretValid(pinPolicy, configPin, smsAuthenticator.getId());
    }

    private boolean requiresNewPin(SMSAuthnContext smsContext, SMSAuthenticator smsAuthenticator) {
        RuntimeProtectedSecretPolicy pinPolicy = smsContext.getTokenPolicy().getRuntimePinPolicy();
        return pinPolicyEvaluator.checkPin( pinPolicy, smsAuthenticator);
    }

    private void logLoginEvent(SMSAuthnContext smsContext, ReasonKey reason, Result result)
    {
        auditLog.logAuthnEvent(AMAuthnActionKey.AUTHN_LOGIN_EVENT, result, reason,
                smsContext.getAuditLogArgFactory().getUserDetails(smsContext),
                smsContext.getAuditLogArgFactory().getAgentDetails(smsContext),
                smsContext.getAuditLogArgFactory().getAuthnPolicyDetails(smsContext),
                smsContext.getAuditLogArgFactory().getAuditStrings(smsContext)
            );
    }

    public String getInitialStep() {
        return encodedStrings[1];
    }

    /**
     * Returns single Prompt Parameter for On-Demand authentication.
     */
    public final List<Parameter> getPromptParameters(AuthenticationContext context) {
        List<Parameter> parameters = new ArrayList<Parameter>(1);
        FieldParameter fieldParameter = new FieldParameter();
        fieldParameter.setEditable(true);
        fieldParameter.setMasked(true);
        fieldParameter.setPromptKey(encodedStrings[1]);
        parameters.add(fieldParameter);
        return parameters;
    }

    /**
     * Sets the message dispatcher.
     * @param messageDispatcher dispatches the message.
     */
    public void setMessageDispatcher(MessageDispatcher messageDispatcher) {
        this.messageDispatcher = messageDispatcher;
    }

    /**
     * Sets the message builder.
     * @param messageBuilder Assembles SMS messages.
     */
    public void setMessageBuilder(MessageBuilder messageBuilder) {
        this.messageBuilder = messageBuilder;
    }

    /**
     * Sets the principal resolver.
     * @param principalResolver resolves principals using the identity source.
     */
    public void setPrincipalResolver(PrincipalResolver principalResolver) {
        this.principalResolver = principalResolver;
    }

    /**
     * Resolver getter.
     * @param context principal resolver contains the adapted IMA context.
     * @return a Principal resolver.
     */
    public PrincipalResolver getPrincipalResolver(AuthenticationContext context) {
        return this.principalResolver;
    }

    public void setContextFactory(AuthnContextFactory policyContextFactory) {
        this.contextFactory = policyContextFactory;
    }

    /**
     * Used to record the result of the authentication.
     * @param responseFactory records authentication results.
     */
    public void setResponseFactory(com.rsa.authmgr.internal.authmethod.AuthnFailureRecorder responseFactory) {
        this.responseFactory = responseFactory;
    }

    public void setRuntimeTokenFactory(RuntimeTokenFactory authenticationDirector) {
        this.runtimeTokenFactory = authenticationDirector;
    }

    public void setSecurIdDirector(com.rsa.authmgr.internal.authmethod.AdminDirector g3Director) {
        this.securIdDirector = g3Director;
    }

    /**
     * Dependency injected the authn director that resolves principals and
     * provides the SMS authenticators and configuration.
     * @param policyHelper the director for SMS authenticators.
     */
    public void setDirector(SMSAuthenticatorHelper policyHelper) {
        this.authnDirector = policyHelper;
    }

    /**
     * Sets the pin policy evaluator.
     * @param pinPolicyEvaluator evaluate pins against policy.
     */
    public void setPinPolicyEvaluator(PinPolicyEvaluator pinPolicyEvaluator) {
        this.pinPolicyEvaluator = pinPolicyEvaluator;
    }

    /**
     * Sets the replay detector for this method
     * @param replayDetector Utility object to determine prior use of time
     * intervals
     */
    public void setReplayDetector(ContextFlagChecker replayDetector) {
        this.replayDetector = replayDetector;
    }
    
    /**
     * Sets the dispatcher that handles SID-redirect when required
     * 
     * @param dispatcher the SID request dispatcher, may be null
     * @see SidRequestDispatcher for more details
     */
    public void setSIDDispatcher(SidRequestDispatcher dispatcher)
    {
        this.sidDispatcher = dispatcher;
    }

    // --------------- Strings ---------------

	private static String[] encodedStrings = new String[]
	{
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars(""))
	};

    private static char[] xorToChars(String inputString)
	{
		char[] chars = inputString.toCharArray();
		if (chars.length == 1)
		{
			char mask = 0x67;
			chars[0] ^= mask;
		}
		return chars;
	}

	private static String decodeString(char[] inputChars)
	{
		for (int i = 0, len = inputChars.length; i < len; ++i)
		{
			inputChars[i] ^= (char)
			(
				(i % 5) == 0
				? 0x55
				: (i % 5) == 1
					? 0x4d
					: (i % 5) == 2
						? 0x48
						: (i % 5) == 3
							? 0x61
							: 0x67
			);
		}
		return new String(inputChars).intern();
	}
}
