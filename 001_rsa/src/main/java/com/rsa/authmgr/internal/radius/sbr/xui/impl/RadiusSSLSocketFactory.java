/*
 * Supplies HttpClient with SSL sockets whose trust store is the JVM's cacerts plus one given
 * server certificate, building the underlying JSSE factory on first use and passing every
 * createSocket call through to it.
 */
package com.rsa.authmgr.internal.radius.sbr.xui.impl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class RadiusSSLSocketFactory implements SecureProtocolSocketFactory {

	/**
	 * May be null, in which case only the cacerts entries are trusted.
	 */
	private Certificate radiusServerCertificate;

	private SSLSocketFactory proxy = null;

	public RadiusSSLSocketFactory(Certificate radiusServerCertificate) {
		this.radiusServerCertificate = radiusServerCertificate;
	}

	/**
	 * Builds the factory on the first call and reuses it afterwards; a failure to load cacerts
	 * surfaces here as CertLoaderInitializationError, an Error rather than an IOException.
	 */
	private SSLSocketFactory getSocketFactory() {
		if (proxy == null) {
			createSocketFactory();
		}
		return proxy;
	}

	private void createSocketFactory() {
		Collection<Certificate> certificates = new ArrayList<Certificate>();
		if (radiusServerCertificate != null) {
			certificates.add(radiusServerCertificate);
		}
		SSLSocketFactoryCertLoadingFactory factory = new SSLSocketFactoryCertLoadingFactory(
				certificates);
		proxy = factory.getSslSocketFactory();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean disableAutoClose) throws IOException, UnknownHostException {
		return getSocketFactory().createSocket(socket, host, port,
				disableAutoClose);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException,
			UnknownHostException {
		return getSocketFactory().createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int portNumber,
			InetAddress clientHost, int clientPortNumber) throws IOException,
			UnknownHostException {
		return getSocketFactory().createSocket(host, portNumber, clientHost,
				clientPortNumber);
	}

	@Override
	public Socket createSocket(String host, int portNumber,
			InetAddress clientHost, int clientPortNumber, HttpConnectionParams params)
			throws IOException, UnknownHostException, ConnectTimeoutException {
		if (params == null) {
			throw new IllegalArgumentException("Parameters may not be null");
		}
		int timeout = params.getConnectionTimeout();
		SSLSocketFactory socketfactory = getSocketFactory();
		// Zero means no connect timeout, so the plain four-argument call is enough.
		if (timeout == 0) {
			return socketfactory
					.createSocket(host, portNumber, clientHost, clientPortNumber);
		} else {
			// With a timeout, e.g. 5000, the socket is created unconnected, bound to the local
			// address and then given up to 5000 ms to connect.
			Socket socket = socketfactory.createSocket();
			boolean connected = false;
			try {
				SocketAddress localAddress = new InetSocketAddress(clientHost,
						clientPortNumber);
				SocketAddress remoteAddress = new InetSocketAddress(host,
						portNumber);
				socket.bind(localAddress);
				socket.connect(remoteAddress, timeout);
				connected = true;
				return socket;
			} finally {
				// The flag is set only after connect succeeds, so a bind or connect failure closes
				// the socket instead of leaving it open; close errors are dropped so the original
				// exception propagates.
				if (!connected) {
					try {
						socket.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

	}
}
