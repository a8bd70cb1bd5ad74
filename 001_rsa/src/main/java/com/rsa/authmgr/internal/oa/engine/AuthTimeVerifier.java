package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorManager;
import com.rsa.authmgr.internal.adjudicator.am.AMVerifiableAuthTimeRequest;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.download.UserInfo;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;

import java.util.Date;

/**
 * This class is responsible for verifying how recently a user
 * authenticated with one of their tokens
 *
 */
public final class AuthTimeVerifier extends OaRequestHandler {
    /** Short validity interval (in millis). */
    private static final long SHORT_WINDOW_MS = 600000L;
    /** Long validity interval (in millis), used for tokens of type 4. */
    private static final long LONG_WINDOW_MS = 4200000L;

    /** Adjudicator manager. */
    private final AdjudicatorManager adjudicator = (AdjudicatorManager) ComponentUtils.getBean(AdjudicatorManager.class);

    AMPrincipal principal = null;

    private static String[] messages = {
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
    };

    /**
     * Verifies the authentication time of the user by computing the time
     * interval since user's last authentication. The interval is then compared
     * to a maximum threshold
     *
     * @see com.rsa.authmgr.internal.oa.engine.OaRequestHandler#processRequest()
     */
    @Override
    protected boolean processRequest() throws Exception {
        boolean authFreshnessCheckFailed = true;

        final UserInfo user = new UserInfo(socket);
        final AuthenticateUserTask authUser =
            new AuthenticateUserTask(this, user);
        final Token[] tokenList = (Token[]) database.runInTransaction(true, authUser);

        if (tokenList == null)
        {
            throw new OAException(messages[4] + user.getUserName(), Errors.AUTH_VERIFY_FAILED);  //authentication failed

        }

        for (Token token : tokenList)
        {
            long interval;
            AMVerifiableAuthTimeRequest request = new AMVerifiableAuthTimeRequest(principal.getId().getId(), token.getSerialNumber());

            Date windowStart = adjudicator.getVerifiableAuthTime(request);
            Date now = new Date();
            interval = now.getTime() - windowStart.getTime();
            long shorter = SHORT_WINDOW_MS;
            if (token.getTokenType() == 4) {
                shorter = LONG_WINDOW_MS;
            }
            if (verboseEnabled) {
                traceLog.log(Level.VERBOSE, (String) messages[3] + token.getSerialNumber()
                        + messages[2] + shorter + messages[0] + interval);
            }
            if (interval < shorter)
            {
                authFreshnessCheckFailed = false;
                break;
            }
        }

        if( authFreshnessCheckFailed )
        {
            throw new OAException(messages[1], Errors.AUTH_VERIFY_FAILED);  //Auth has failed
        }
        sendResult( Errors.AUTH_VERIFY_SUCCEEDED );
        AMInstrumentation.OA_AUTH_VERIFICATIONS.put();
        return false;
    }

    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x50;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string table entry.
     */
    private static String decodeXor(char[] chars)
    {
        for (int i=0, n=chars.length; i<n; i++)
        {
            chars[i] ^= (i%5 == 0 ? 0x51 : i%5 == 1 ? 0x21 : i%5 == 2 ? 0x16 : i%5 == 3 ? 0x53 : 0x50);
        }

        String real = new String(chars).intern();
        return real;
    }
}
