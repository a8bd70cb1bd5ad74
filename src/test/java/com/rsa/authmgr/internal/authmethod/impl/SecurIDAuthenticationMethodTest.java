/*
 * Drives checkPasscode with a token whose passcode is its PIN followed by the code tcgen computes
 * from the token's seed and serial. The admin director is given a proxy token administration that
 * records every token passed to it, so the test can count saves. A passcode with the right PIN and
 * a matching code is accepted and saved once. A wrong PIN is refused, raises the token's bad
 * tokencode count and is saved again.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.context.impl.TokenAuthMethodContext;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.ims.common.IMSGUID;
import com.rsa.tcgen.AlgorithmOneBaseValidator;
import com.rsa.tcgen.TokenParameters;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The passcode step of the token method: the PIN and the code the token shows are matched through
 * the runtime token factory and tcgen, and the token's state is saved through the admin director.
 * The token administration service is not built yet (another area), so its update is recorded.
 */
public class SecurIDAuthenticationMethodTest {
    /**
     * Shared by the token and by shownCode, so both compute codes from the same 16-byte seed.
     */
    private static final byte[] SEED = "0123456789abcdef".getBytes();
    /**
     * Each call on the proxy token administration adds its first argument here, whatever the
     * method is.
     */
    private final List<Token> saved = new ArrayList<Token>();

    private SecurIDAuthenticationMethod method() {
        AdminDirectorImpl director = new AdminDirectorImpl();
        director.init();
        director.setTokenAdministration((TokenAdministration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { TokenAdministration.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // Every call is treated as a save of the Token in its first argument; a
                        // call whose first argument is not a Token would fail the cast.
                        saved.add((Token) args[0]);
                        return null;
                    }
                }));
        SecurIDAuthenticationMethod method = new SecurIDAuthenticationMethod();
        // The method computes codes through this factory when it checks a passcode.
        method.setRuntimeTokenFactory(new TokenCodeGenerator());
        method.setSecurIdDirector(director);
        return method;
    }

    private static TokenAuthMethodContext login(Token token, String passcode, long now) {
        TokenAuthMethodContext context = new TokenAuthMethodContext();
        context.setCredentialType(CredentialType.PASSCODE);
        context.setTimeReceived(now);
        context.setTokenArray(new Token[] { token });
        context.setInputPasscode(passcode.getBytes());
        return context;
    }

    /** The code the token shows at that time, as the token computes it. */
    private static String shownCode(long millis) {
        // The parameters mirror the token: six digits, a 60-second interval, the same seed and the
        // same serial, so the code matches what the method computes for it.
        TokenParameters p = new TokenParameters(1, 0);
        p.setDigits(6);
        p.setInterval(60);
        p.setSeed(SEED);
        p.setSerialNumber("000123456789");
        AlgorithmOneBaseValidator device = new AlgorithmOneBaseValidator(p);
        // The base counter is the time in whole seconds; for example, 1700000000000 ms less 30000
        // gives 1699999970.
        device.setBaseCounter((int) (millis / 1000));
        return device.computeTokencode(0);
    }

    @Test
    public void passcodeOfTokenAcceptedWrongOneCounted() {
        Token token = new Token();
        token.setId(new IMSGUID());
        token.setSerialNumber("000123456789");
        token.setAlgorithm(1);
        token.setSeed(SEED);
        token.setTokenCodeLength(6);
        token.setTokenCodeInterval(60);
        token.setPin("4321");
        token.setEnabled(true);
        long now = 1700000000000L;
        SecurIDAuthenticationMethod method = method();

        // 1700000000 s is 20 seconds into its 60-second period (1699999980 is a multiple of 60),
        // so 30 seconds earlier, 1699999970 s, falls in the period before; that code is still
        // accepted.
        TokenAuthMethodContext context = login(token, "4321" + shownCode(now - 30000), now);
        assertTrue(method.checkPasscode(context));
        assertSame(token, context.getTokenMatched());
        // The adjudicated authenticator id is the matched token's GUID string.
        assertEquals(token.getId().getId(), context.getAdjudicatedAuthenticatorId());
        // One save for the accepted passcode.
        assertEquals(1, saved.size());

        // The code is current but the PIN 1111 differs from the token's 4321, so only the PIN part
        // is wrong.
        context = login(token, "1111" + shownCode(now), now);
        assertFalse(method.checkPasscode(context));
        // The count is read from the same Token object the method was given.
        assertEquals(1, token.getBadTokenCodeCount());
        // The refusal is saved as well, making two saves in all.
        assertEquals(2, saved.size());
    }
}
