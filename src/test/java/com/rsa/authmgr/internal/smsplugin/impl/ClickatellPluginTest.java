/*
 * Runs ClickatellPlugin against an in-process HTTP server on a free loopback port that answers
 * like the gateway. A request whose path ends in /auth gets session s1 only for the password
 * "secret", and every other request under /http/ is recorded in sent. plugin() builds the server,
 * the configuration and the plugin, and passes the configuration in through a dynamic proxy. Each
 * test calls plugin() once, and stop() closes that server afterwards.
 */
package com.rsa.authmgr.internal.smsplugin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.ClickatellPluginConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.SystemSMSConfiguration;
import com.rsa.authmgr.internal.message.TextMessage;
import com.rsa.ims.container.SSLStateManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The Clickatell plug-in against a local gateway that speaks the HTTP API. */
public class ClickatellPluginTest {
    /**
     * Query strings of every non-/auth request the gateway received, in arrival order; both tests
     * read it after send returns.
     */
    private final List<String> sent = new ArrayList<String>();
    private HttpServer gateway;

    private ClickatellPlugin plugin(String password) throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; the
        // field is reassigned on each plugin() call and closed by stop().
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/http/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String query = ex.getRequestURI().getQuery();
                // A path ending in /auth gets session s1 only when the query holds
                // password=secret. Any other path is recorded; ArrayList.add returns true, so the
                // reply reads "ID: mtrue".
                String reply = ex.getRequestURI().getPath().endsWith("/auth")
                        ? (query.contains("password=secret") ? "OK: s1" : "ERR: 001, Authentication failed")
                        : "ID: m" + sent.add(query);
                // The length passed is the character count, which equals the byte count only
                // because the reply is written as US-ASCII.
                ex.sendResponseHeaders(200, reply.length());
                OutputStream out = ex.getResponseBody();
                out.write(reply.getBytes("US-ASCII"));
                out.close();
            }
        });
        gateway.start();
        ClickatellPluginConfiguration clickatell = new ClickatellPluginConfiguration();
        clickatell.setBaseURL("http://127.0.0.1:" + gateway.getAddress().getPort());
        clickatell.setApiID("1");
        clickatell.setUser("am");
        clickatell.setPassword(password);
        final SystemSMSConfiguration config = new SystemSMSConfiguration();
        config.setClickatellPluginConfiguration(clickatell);
        ClickatellPlugin plugin = new ClickatellPlugin();
        plugin.setSSLStateManager(new SSLStateManager());
        // The proxy returns the same configuration for every method called on it, whatever the
        // arguments.
        plugin.setSmsConfigurationManager((SMSConfigurationManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { SMSConfigurationManager.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return config;
                    }
                }));
        plugin.resetConnectionForCurrentThread();
        return plugin;
    }

    @After
    public void stop() {
        gateway.stop(0);
    }

    @Test
    public void messageReachesGateway() throws Exception {
        assertTrue(plugin("secret").send(new TextMessage("code 12345678", "15551234567", "s", TransmissionMechanism.SMS)));
        // The session id s1 from the auth reply comes first, then the number, then the text
        // form-encoded with its space as +.
        assertEquals("session_id=s1&to=15551234567&text=code+12345678", sent.get(0));
    }

    @Test
    public void refusedLoginSendsNothing() throws Exception {
        assertFalse(plugin("wrong").send(new TextMessage("code 12345678", "15551234567", "s", TransmissionMechanism.SMS)));
        assertTrue(sent.isEmpty());
    }
}
