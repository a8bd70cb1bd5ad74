/*
 * Holds one account's credentials and the current session ID. It routes send and ping calls
 * through three command objects that share one proxy and trust manager. The connection counts as
 * open exactly while a session ID is held. open authenticates; close only discards the ID locally,
 * without contacting the gateway. Callers must call open before sendMessage or test, which
 * otherwise throw IOException.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import weblogic.security.SSL.TrustManager;

/**
 * Clickatell uses a connectionless protocol. When an Auth call is made
 * Clickatell returns a session ID which can be used as a reference for all
 * subsequently exchanged messages.
 * 
 * Expired session ID's are automatically renewed and the failed
 * <code>sendMessage</code> or ping call is retried once. So from the
 * perspective of the public class the re-authentication is entirely
 * transparent.
 */
public class ClickatellConnection {
    private static final String ERROR_CLICKATELL_CONNECTION_NOT_OPEN = "The Clickatell connection is not open";

    private static TraceLog traceLog = TraceLog.getTraceLogger(ClickatellConnection.class);

    private String baseURL;
    private String apiID;
    private String user;
    private String password;
    /**
     * Null means closed. It is set only by a successful authenticate and replaced on each
     * re-authentication.
     */
    private String sessionID;
    /**
     * Recorded when the object is built, not when it is opened, so re-authentication does not
     * change it.
     */
    private long creationTime;

    private Proxy proxy;

    private ClickatellAuthenticateCommand authenticateCommand;
    private ClickatellPingCommand pingCommand;
    private ClickatellSendMessageCommand sendMessageCommand;

    public ClickatellConnection(String baseURL, String apiID, String user, String password,
    	TrustManager customTrustManager) {
    	this(baseURL, apiID, user, password, customTrustManager, null, null);
    }

    public ClickatellConnection(String baseURL, String apiID, String user, String password,
    	TrustManager customTrustManager, String proxyHost, Integer proxyPort) {
        this.baseURL = baseURL;
        this.apiID = apiID;
        this.user = user;
        this.password = password;

        // A proxy is used only when the host is non-empty and a port is given; otherwise
        // connections go direct.
        if (proxyHost != null && proxyHost.length() != 0 && proxyPort != null) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        } else {
            proxy = Proxy.NO_PROXY;
        }

        this.creationTime = System.currentTimeMillis();

        // The commands are built once and reused for every call, each pointing at its own path
        // under baseURL.
        this.authenticateCommand = new ClickatellAuthenticateCommand(this.baseURL, proxy, customTrustManager);
        this.pingCommand = new ClickatellPingCommand(this.baseURL, proxy, customTrustManager);
        this.sendMessageCommand = new ClickatellSendMessageCommand(this.baseURL, proxy, customTrustManager);
    }

    public void open() throws ClickatellException, IOException {
        // Calling open on an open connection is a no-op and does not refresh the session.
        if (!isOpen()) {
            authenticate();

            traceLog.log(Level.VERBOSE, "Opened the Clickatell connection");
        }
    }

    public void close() {
        if (isOpen()) {
            // No logout is sent; the next open authenticates afresh.
            sessionID = null;

            traceLog.log(Level.VERBOSE, "Closed the Clickatell connection");
        }
    }

    public boolean isOpen() {
        return sessionID != null;
    }

    public String sendMessage(String to, String text) throws ClickatellException, IOException {
        if (!isOpen()) {
            throw new IOException(ERROR_CLICKATELL_CONNECTION_NOT_OPEN);
        }

        // The first attempt always uses the current session ID.
        ClickatellSendMessageCommand.ClickatellSendMessageResponse response = sendMessageCommand.execute(sessionID, to,
                text);
        String messageID;

        if (response.isSuccess()) {
            messageID = response.getMessageID();
        } else {
            // if the session ID has expired, re-authenticate, otherwise throw
            // the exception
            if (response.getErrorNumber().startsWith("001")) {
                authenticate();
                response = sendMessageCommand.execute(sessionID, to, text);
            }

            if (response.isSuccess()) {
                messageID = response.getMessageID();
            } else {
                // The exception carries the final response's error, which is the retry's error
                // when a retry happened.
                throw new ClickatellException(response.getCommandIdentifier(), response.getErrorNumber());
            }
        }

        return messageID;
    }

    public void test() throws ClickatellException, IOException {
        if (!isOpen()) {
            throw new IOException(ERROR_CLICKATELL_CONNECTION_NOT_OPEN);
        }

        ping();
    }

    public long getCreationTime() {
        return creationTime;
    }

    // Ensure close is always called
    @Override
    protected void finalize() throws Throwable {
        // close only clears the session field, so finalization makes no network call.
        super.finalize();
        close();
    }

    /**
     * On failure the old session ID is left untouched and a ClickatellException with the gateway's
     * error number is thrown.
     */
    private void authenticate() throws ClickatellException, IOException {
        ClickatellAuthenticateCommand.ClickatellAuthenticateResponse response = authenticateCommand.execute(apiID,
                user, password);
        if (response.isSuccess()) {
            sessionID = response.getSessionID();
        } else {
            throw new ClickatellException(response.getCommandIdentifier(), response.getErrorNumber());
        }
    }

    private void ping() throws ClickatellException, IOException {
        if (!isOpen()) {
            throw new IOException(ERROR_CLICKATELL_CONNECTION_NOT_OPEN);
        }

        // Same single retry rule as sendMessage: an error starting with "001" re-authenticates
        // once, then the ping is repeated.
        ClickatellPingCommand.ClickatellPingResponse response = pingCommand.execute(sessionID);
        if (!response.isSuccess()) {
            // if the session ID has expired re-authenticate, otherwise throw
            // the exception
            if (response.getErrorNumber().startsWith("001")) {
                authenticate();
                response = pingCommand.execute(sessionID);
            }

            if (!response.isSuccess()) {
                throw new ClickatellException(response.getCommandIdentifier(), response.getErrorNumber());
            }
        }
    }
}
