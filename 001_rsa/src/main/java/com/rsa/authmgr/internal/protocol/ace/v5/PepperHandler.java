/*
 * Agent user authentication handler that checks the request's pepper before any login attempt and
 * adds a server MAC to normal responses. tryEarlyResponse asks the injected PepperValidator to
 * validate the context. An InvalidPepperException becomes a logged failure datagram; otherwise the
 * method returns null. The casts in populateResponse, handlePepperFailure and onAuthComplete
 * expect V5Packet requests and V5AuthContext contexts, which getAuthCtx supplies. setPepperHelper
 * must run before the first request.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.eap32.authn.InvalidPepperException;
import com.rsa.authmgr.internal.protocol.ace.AceRequest;
import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.v5.util.PepperValidator;
import com.rsa.authmgr.internal.protocol.ace.v5.util.ServerMacUtil;
import com.rsa.authmgr.internal.protocol.ace.v5.util.impl.AuthInstrumentation;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.ims.logging.Level;

public class PepperHandler extends com.rsa.authmgr.internal.protocol.ace.AgentUserAuthenticationHandler
{

    /**
     * Set through setPepperHelper. If it was never set, tryEarlyResponse fails with
     * NullPointerException.
     */
    private PepperValidator pepperHelper;

    /**
     * Returns a new V5 authentication context.
     *
     * @return The V5AuthContext
     */
    @Override
    protected AuthState getAuthCtx()
    {
        V5AuthContext authCtx = new V5AuthContext();

        authCtx.setProtocolVer(6);

        // return the context.
        return authCtx;
    }

    /**
     * @param request --
     *            V5Packet
     * @param context --
     *            authentication context
     * @throws PacketException --
     *             exception
     */
    @Override
    protected void populateResponse(AceRequest request, AuthState context) throws PacketException
    {
        super.populateResponse(request, context);
        // Runs after the base class has filled the response; the cast requires the request to be a
        // V5Packet.
        ServerMacUtil.applyServerMac(context, (V5Packet) request);
    }
    
    /**
     * If the pepper is not valid no login attempt is tried. Method overridden
     * to make sure we return the failure response when pepper check fails
     */
    @Override
    protected Datagram tryEarlyResponse(AuthState context, AceRequest request)
            throws com.rsa.authmgr.internal.protocol.ace.PacketException
    {
        try
        {
            pepperHelper.validate(context);
            return null;
        }
        catch (InvalidPepperException e)
        {
            // Only InvalidPepperException is turned into a failure reply; any other exception from
            // validate propagates to the caller.
            return handlePepperFailure(context, (V5Packet) request, e);
        }
    }

    protected Datagram handlePepperFailure(AuthState context, V5Packet packet,
            InvalidPepperException e) throws PacketException
    {
        logInvalidPepper(context.getRequestDatagram().getAddress(), context
                .getAgentNs(), context.getPrincipal(), e);
        // The check skips building the concatenated message when WARN tracing is off.
        if (trace.isEnabled(Level.WARN))
        {
            trace.log(Level.WARN, warnPrefix + e.getMessage());
        }
        // The reply comes from the packet's own newFailureResponse and is returned as the early
        // response datagram.
        return packet.newFailureResponse().getResponseDatagram();
    }

    @Override
    protected void onAuthComplete(AuthState context)
    {
        super.onAuthComplete(context);
        // Base completion runs first, then the context is recorded; the cast holds for every
        // context that getAuthCtx creates.
        AuthInstrumentation.recordEap32AuthContext((V5AuthContext) context);
    }

    public PepperValidator getPepperHelper()
    {
        return pepperHelper;
    }

    public void setPepperHelper(PepperValidator pepperHelper)
    {
        this.pepperHelper = pepperHelper;
    }

    /**
     * Built once at class load. xorChars XORs a one-character input with '\\', then decodeString
     * XORs position i with one of five keys chosen by i % 5; for example, index 6 uses 'M'.
     */
    private static String warnPrefix = decodeString(xorChars(""));
    private static char[] xorChars(String _encStr) {
        char[] result = _encStr.toCharArray();
        if (result.length == 1) result[0] ^= '\\';
        return result;
    }
    private static String decodeString(final char[] chars)
    {
        for (int i = 0, len = chars.length; i < len; ++i)
        {
            final char c;
            switch (i % 5)
            {
            case 0: c='\u0010'; break;
            case 1: c='M'; break;
            case 2: c='!'; break;
            case 3: c='|'; break;
            default: c='\\'; break;
            }
            chars[i] = (char)(chars[i] ^ c);
        }
        return new String(chars).intern();
    }
}
