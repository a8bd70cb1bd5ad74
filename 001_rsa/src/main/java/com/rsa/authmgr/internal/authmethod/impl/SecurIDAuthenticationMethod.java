/*
 * Checks one SecurID login step, chosen by the context's mode, and records its outcome. login
 * builds the runtime context and loads the principal's tokens and AM principal through the
 * director. It then runs changePin, checkNextTokencode or checkPasscode, each built on matchToken,
 * which walks the token array, tests the passcode with a validator from the token factory and
 * saves the first token that matches. Failed passcodes raise bad tokencode counts through
 * recordBadTokencodes, and saveToken stores every token change. The runtime context is the shared
 * state: token array, failure reasons, matched token and next mode.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.policymgt.PinPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.authmethod.AuthnFailureRecorder;
import com.rsa.authmgr.internal.authmethod.ContextFlagChecker;
import com.rsa.authmgr.internal.authmethod.RealmSettingsHelper;
import com.rsa.authmgr.internal.authmethod.RuntimeTokenFactory;
import com.rsa.authmgr.internal.authmethod.context.AuthnContextFactory;
import com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.authmgr.internal.authmethod.context.TokenMatchFailureInfo;
import com.rsa.authmgr.internal.authmethod.context.TokenMatchFailureInfo.Reason;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.authn.AuthenticationMethod;
import com.rsa.ims.authn.PrincipalResolver;
import com.rsa.ims.authn.data.FieldParameter;
import com.rsa.ims.authn.data.Message;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tcgen.TokenValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Authentication method for SecurID tokens: the passcode (PIN and tokencode) of one of the
 * principal's tokens or the principal's fixed passcode, then, where the token asks for it, the
 * next tokencode or a new PIN. Modes are those of the context inspector: passcode (100), new PIN
 * (101, 104), next tokencode (102); 199 ends a step that completed the login.
 */
public class SecurIDAuthenticationMethod implements AuthenticationMethod
{
    private static final TraceLog traceLog = TraceLog.getTraceLogger(SecurIDAuthenticationMethod.class);

    private PrincipalResolver principalResolver;
    private AuthnContextFactory contextFactory;
    private AuthnFailureRecorder responseFactory;
    private RuntimeTokenFactory runtimeTokenFactory;
    /**
     * Loads tokens and the principal and stores every token change; used without a null check.
     */
    private AdminDirector securIdDirector;
    /**
     * Optional: when null, matchToken skips the reuse check.
     */
    private ContextFlagChecker replayDetector;
    private PinPolicyEvaluator pinPolicyEvaluator;
    /**
     * Optional: when null, login skips the realm settings.
     */
    private RealmSettingsHelper realmSettingsHelper;
    private AuthnContextInspector contextInterpreter;

    public void login(AuthenticationContext context) throws AuthenticationException
    {
        RuntimeAuthnContext runtimeContext = contextFactory.createRuntimeContext(context);
        securIdDirector.handleAuthnContext(runtimeContext);
        if (realmSettingsHelper != null) {
            realmSettingsHelper.applyRealmSettings(runtimeContext);
            realmSettingsHelper.clearRealmSettings(runtimeContext);
        }
        // Tokens are found by the principal's GUID and the login alias; only these are matched
        // below.
        runtimeContext.setTokenArray(securIdDirector.findTokensByGuidAndAlias(
                context.getPrincipal().getGuid(), runtimeContext.getLoginAliasUserId()));
        try {
            runtimeContext.setAuthmgrPrincipal(securIdDirector.findPrincipalByGuid(context.getPrincipal().getGuid()));
        } catch (AuthenticationException e) {
            traceLog.log(Level.VERBOSE, e.getMessage());
        }

        int mode = runtimeContext.getMode();
        boolean authenticated;
        // The inspector's first check sends the step to changePin, its second to
        // checkNextTokencode, and any other mode to checkPasscode.
        if (contextInterpreter.isTokenTypeEnabled(mode)) {
            authenticated = changePin(runtimeContext);
        } else if (contextInterpreter.isPinRequired(mode)) {
            authenticated = checkNextTokencode(runtimeContext);
        } else {
            authenticated = checkPasscode(runtimeContext);
        }
        // Recorded for every step, including one that only moved the mode on to 101 or 102.
        responseFactory.recordAuthnResult(runtimeContext, authenticated, null);
    }

    /**
     * Matches the passcode against each usable token, then against the principal's fixed
     * passcode. A matched token in new PIN or next tokencode mode moves the login on to that step.
     */
    protected boolean checkPasscode(RuntimeAuthnContext context)
    {
        // The full passcode, PIN and tokencode together, within the accept window.
        Token token = matchToken(context, context.getInputPasscode(), context.getAcceptWindow(), false);
        if (token == null) {
            // Tried only after no token matched; if it also fails, the mismatched tokens get a bad
            // tokencode each.
            if (matchFixedPasscode(context)) {
                return true;
            }
            recordBadTokencodes(context);
            return false;
        }
        // New PIN mode is checked first, so a token with both flags goes to 101; either way the
        // match itself returns true.
        if (token.isNewPinMode()) {
            context.addTokenInNewPin(token);
            context.setMode(101);
        } else if (token.isNextTokenCodeMode()) {
            context.addTokenInNextTokenCode(token);
            context.setMode(102);
        }
        return true;
    }

    /** A principal with a fixed passcode may give it in place of a token's passcode. */
    protected boolean matchFixedPasscode(RuntimeAuthnContext context)
    {
        AMPrincipal principal = context.getAuthmgrPrincipal();
        // Short-circuits: the authenticator is built only for a loaded principal with a fixed
        // passcode set.
        return principal != null && principal.isStaticPasswordSet()
                && new WpCodeAuthenticator(context).authenticate(context.getInputPasscode(), context.isLowerCaseMatch());
    }

    /** The next tokencode of a token in next tokencode mode completes the login. */
    protected boolean checkNextTokencode(RuntimeAuthnContext context)
    {
        // matchToken already saved the matched token, so clearing its mode below needs a second
        // save.
        Token token = matchToken(context, context.getInputPasscode(), context.getNextPrnWindow(), true);
        if (token == null) {
            recordBadTokencodes(context);
            return false;
        }
        token.setNextTokenCodeMode(false);
        saveToken(token);
        context.setMode(199);
        return true;
    }

    /**
     * Sets the new PIN of the principal's token in new PIN mode, if the PIN policy accepts it;
     * mode 104 first asks for a tokencode of that token.
     */
    protected boolean changePin(RuntimeAuthnContext context)
    {
        Token token = null;
        // Only the first token in new PIN mode is used; later ones are not considered.
        for (Token t : context.getTokenArray()) {
            if (t.isNewPinMode()) {
                token = t;
                break;
            }
        }
        if (token == null) {
            return false;
        }
        if (contextInterpreter.isNewPinRequired(context.getMode())) {
            // The array stays narrowed in the context, so no other token can satisfy this
            // code-only match.
            context.setTokenArray(new Token[] { token });
            if (matchToken(context, context.getInputPasscode(), context.getAcceptWindow(), true) == null) {
                return false;
            }
        }
        // The new PIN bytes are decoded with the platform's default charset.
        String newPin = new String(context.getInputNewSecret());
        RuntimeProtectedSecretPolicy policy = context.getTokenPolicy().getRuntimePinPolicy();
        PolicyEvaluationResponse response = pinPolicyEvaluator.isSecretValid(policy, newPin, token.getId());
        // A rejected PIN leaves the token unchanged and puts the policy's reason key and
        // parameters in a message; the method still returns true.
        if (!response.isPolicySatisfied()) {
            context.setMessage(new Message(response.getReasonKey(), response.getMessageParameters(), 6));
            return true;
        }
        token.setPin(newPin);
        token.setNewPinMode(false);
        token.setPinModifiedDate(new Date());
        // Records the new PIN with the evaluator under the token's id before the token is saved.
        pinPolicyEvaluator.recordSecret(policy, token.getId(), newPin);
        saveToken(token);
        context.setTokenMatched(token);
        context.setMode(199);
        return true;
    }

    /**
     * The first usable token with a code that matches the passcode within the window and was
     * not used before; its offset or counter follows the match. Every other token gets the
     * reason it failed. The tokencode steps (next tokencode, new PIN) take the code alone.
     */
    protected Token matchToken(RuntimeAuthnContext context, byte[] passcode, int window, boolean codeOnly)
    {
        // Shutdown and login dates use the time the request was received, not the time of
        // processing.
        Date now = new Date(context.getTimeReceived());
        int length = 0;
        // The passcode buffer may be zero-padded: its length is the count of bytes before the
        // first 0, e.g. {'4','2','1',0,0} gives 3; with no 0 it is the whole array.
        while (length < passcode.length && passcode[length] != 0) {
            length++;
        }
        for (Token token : context.getTokenArray()) {
            if (!token.isEnabled()) {
                context.addTokenMatchFailureReason(new TokenMatchFailureInfo(token, Reason.DISABLED));
                continue;
            }
            // Expired when the shutdown date is before now; a null date never expires.
            if (token.getTokenShutdownDate() != null && token.getTokenShutdownDate().before(now)) {
                context.addTokenMatchFailureReason(new TokenMatchFailureInfo(token, Reason.EXPIRED));
                continue;
            }
            TokenValidator validator = runtimeTokenFactory.createRuntimeToken(context, token);
            if (codeOnly) {
                validator.setDoPinlessValidation(true);
            }
            // Algorithm 2 marks an event (counter) token; any other value is handled by offset and
            // interval.
            boolean eventToken = token.getAlgorithm() == 2;
            // A positive window wins; otherwise only an event token under a policy gets the
            // policy's small event window, and no boundary is set here for the rest.
            if (window > 0) {
                validator.setWindowBoundary(window);
            } else if (eventToken && context.getTokenPolicy() != null) {
                validator.setWindowBoundary(context.getTokenPolicy().getEventSmallWinSize());
            }
            if (!validator.matchesPasscode(passcode, length)) {
                context.addTokenMatchFailureReason(new TokenMatchFailureInfo(token, Reason.MISMATCH));
                continue;
            }
            // Replay key: the counter for an event token, or the match time divided by the
            // tokencode interval, e.g. 600 / 60 gives 10; integer division puts matches within one
            // interval on the same key.
            int revision = eventToken ? validator.getMatchTime()
                    : validator.getMatchTime() / token.getTokenCodeInterval();
            // Set before the reuse check, so it names this token even when the check rejects it.
            context.setAdjudicatedAuthenticatorId(token.getId().getId());
            if (replayDetector != null && replayDetector.isFlagSet(context, revision)) {
                context.addTokenMatchFailureReason(new TokenMatchFailureInfo(token, Reason.REUSED));
                continue;
            }
            // Event tokens store the counter one past the match; other tokens keep the validator's
            // offset correction.
            if (eventToken) {
                token.setEventTokenCurrentCounter(validator.getMatchTime() + 1);
            } else {
                token.setOffset(validator.getOffsetCorrection());
            }
            // A match clears the bad tokencode count and the first login flag and is saved at
            // once, before the caller changes any mode.
            token.setBadTokenCodeCount(0);
            token.setLastLoginDate(now);
            token.setFirstLogin(false);
            saveToken(token);
            context.setTokenMatched(token);
            context.setRuntimeTokenMatched(validator);
            return token;
        }
        return null;
    }

    /**
     * Counts a bad tokencode on each token that the passcode did not match; past the policy's
     * limit of incorrect passcodes the token asks for its next tokencode.
     */
    protected void recordBadTokencodes(RuntimeAuthnContext context)
    {
        // Only MISMATCH reasons count; disabled, expired and reused tokens get no bad tokencode.
        Collection mismatches = CollectionUtils.select(context.getTokenMatchFailureReasons(),
                new ReasonMatchPredicate(this, Reason.MISMATCH));
        for (Object o : mismatches) {
            Token token = ((TokenMatchFailureInfo) o).getToken();
            token.setBadTokenCodeCount(token.getBadTokenCodeCount() + 1);
            token.setFailedAuthStatusUpdatedDate(new Date());
            // Under a policy that limits incorrect passcodes, reaching the limit switches the
            // token to next tokencode mode, e.g. a limit of 3 and a previous count of 2 gives 3
            // and sets it; without a policy only the count grows.
            if (context.getTokenPolicy() != null && !context.getTokenPolicy().isUnlimitedIncorrectPasscodes()
                    && token.getBadTokenCodeCount() >= context.getTokenPolicy().getIncorrectPasscodeCount()) {
                token.setNextTokenCodeMode(true);
            }
            saveToken(token);
        }
    }

    private void saveToken(Token token)
    {
        try {
            // Any failure is traced and rethrown as SystemException, which leaves login before
            // recordAuthnResult runs.
            securIdDirector.updateToken(token);
        } catch (Exception e) {
            traceLog.log(Level.ERROR, e.getMessage(), e);
            throw new SystemException(e.getMessage(), e);
        }
    }

    public String getInitialStep()
    {
        // The prompt key the inspector gives for a null mode, the same key the prompt field uses.
        return contextInterpreter.getPromptFor(null);
    }

    /** The one masked passcode prompt. */
    public List<Parameter> getPromptParameters(AuthenticationContext context)
    {
        // The context is not read: every call returns one editable, masked field.
        List<Parameter> parameters = new ArrayList<Parameter>(1);
        FieldParameter fieldParameter = new FieldParameter();
        fieldParameter.setEditable(true);
        fieldParameter.setMasked(true);
        fieldParameter.setPromptKey(contextInterpreter.getPromptFor(null));
        parameters.add(fieldParameter);
        return parameters;
    }

    public PrincipalResolver getPrincipalResolver(AuthenticationContext context)
    {
        return principalResolver;
    }

    public void setPrincipalResolver(PrincipalResolver principalResolver)
    {
        this.principalResolver = principalResolver;
    }

    public void setContextFactory(AuthnContextFactory contextFactory)
    {
        this.contextFactory = contextFactory;
    }

    public void setResponseFactory(AuthnFailureRecorder responseFactory)
    {
        this.responseFactory = responseFactory;
    }

    public void setRuntimeTokenFactory(RuntimeTokenFactory runtimeTokenFactory)
    {
        this.runtimeTokenFactory = runtimeTokenFactory;
    }

    public void setSecurIdDirector(AdminDirector securIdDirector)
    {
        this.securIdDirector = securIdDirector;
    }

    public void setReplayDetector(ContextFlagChecker replayDetector)
    {
        this.replayDetector = replayDetector;
    }

    public void setPinPolicyEvaluator(PinPolicyEvaluator pinPolicyEvaluator)
    {
        this.pinPolicyEvaluator = pinPolicyEvaluator;
    }

    public void setRealmSettingsHelper(RealmSettingsHelper realmSettingsHelper)
    {
        this.realmSettingsHelper = realmSettingsHelper;
    }

    public void setContextInterpreter(AuthnContextInspector contextInterpreter)
    {
        this.contextInterpreter = contextInterpreter;
    }
}
