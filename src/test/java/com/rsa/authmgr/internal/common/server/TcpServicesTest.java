/*
 * Builds a TcpServer around a prototype handler bean, a socket factory and a free loopback port,
 * starts it and talks to it through a plain client socket. One test checks that agent registration
 * closes a plain connection without sending anything. The other uses an echo handler with a 100 ms
 * accept timeout. It checks that the connection still echoes after that timeout has passed several
 * times. Each test stops the server in finally.
 */
package com.rsa.authmgr.internal.common.server;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoRegSocketHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;

/**
 * The TCP services started as the runnables they are, behind the licence check (no licence
 * service is set, so nothing is checked), on a loopback port.
 */
public class TcpServicesTest {

    private static TcpServer start(Class<? extends SocketHandler> handler) throws Exception {
        // No accept timeout is set, so the server keeps its own default.
        return start(handler, null);
    }

    /**
     * Each server is configured with the bean factory and handler name, socket factory, port, pool
     * size and optional timeout, then init is called before startRunning.
     */
    private static TcpServer start(Class<? extends SocketHandler> handler, Integer acceptTimeout) throws Exception {
        DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
        RootBeanDefinition definition = new RootBeanDefinition(handler);
        // In prototype scope the factory gives a new handler instance each time the bean is
        // requested.
        definition.setScope(BeanDefinition.SCOPE_PROTOTYPE);
        factory.registerBeanDefinition("handler", definition);
        ServerSocketFactoryProvider sockets = new ServerSocketFactoryProvider();
        sockets.init();
        TcpServer server = new TcpServer();
        server.setBeanFactory(factory);
        server.setHandlerName("handler");
        server.setMetaServerSocketFactory(sockets);
        // Port 0 picks a free port; it is closed before init so the server can bind it.
        ServerSocket free = new ServerSocket(0);
        server.setPort(free.getLocalPort());
        free.close();
        // A pool of one thread is enough for the single client each test opens.
        server.setThreadPoolSize(1);
        if (acceptTimeout != null) {
            server.setServerSocketTimeout(acceptTimeout);
        }
        server.init();
        server.startRunning();
        return server;
    }

    private static Socket connect(TcpServer server) throws Exception {
        // Connects to the port the server was given.
        Socket client = new Socket("127.0.0.1", server.port);
        // A ten-second read timeout keeps a missing reply from hanging the test.
        client.setSoTimeout(10000);
        return client;
    }

    /** Agent registration takes TLS connections only: a plain one is closed unanswered. */
    @Test
    public void registrationRefusesPlainConnection() throws Exception {
        TcpServer server = start(AgentAutoRegSocketHandler.class);
        try (Socket client = connect(server)) {
            // A read of -1 means end of stream: the server closed the connection without writing a
            // byte.
            assertEquals(-1, client.getInputStream().read());
        } finally {
            server.stopRunning();
        }
    }

    /** Sends back every byte it reads until the client closes the connection. */
    public static class EchoHandler extends SocketHandler {
        @Override
        public void handle(Socket socket) {
            try {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                // Each byte is written back and flushed at once, so the client can read it before
                // sending the next one.
                for (int b = in.read(); b != -1; b = in.read()) {
                    out.write(b);
                    out.flush();
                }
                socket.close();
            } catch (IOException e) {
                // the connection is gone
            }
        }
    }

    /** A wait for connections that runs out leaves the connections being served open. */
    @Test
    public void acceptTimeoutKeepsServedConnectionOpen() throws Exception {
        TcpServer server = start(EchoHandler.class, 100);
        try (Socket client = connect(server)) {
            client.getOutputStream().write(1);
            assertEquals(1, client.getInputStream().read());
            // Half a second is five 100 ms accept timeouts, so the server's wait for new
            // connections runs out several times while this connection is open.
            Thread.sleep(500);
            client.getOutputStream().write(2);
            // A second echo after the wait shows the handler is still serving the same connection.
            assertEquals(2, client.getInputStream().read());
        } finally {
            server.stopRunning();
        }
    }
}
