/*
 * Opens TLS sockets for commons-httpclient to one server. The SSL socket factory is built on first
 * use and cached, and every createSocket variant delegates to it. Its trust manager asks the JVM's
 * default trust store first and falls back to the self-signed check only when that rejects the
 * server. equals and hashCode use only host and port.
 */
package com.rsa.authmgr.internal.radius.sbr.xui.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Socket factory for a direct connection to one RADIUS server's XML interface (host and port), made
 * before AM holds that server's certificate: the server is trusted when the JVM trusts its
 * certificate, or when it presents a single self-signed certificate that is valid now.
 */
public class XUISSLSocketFactory implements SecureProtocolSocketFactory {

	private final String host;
	private final int port;
	private SSLSocketFactory factory;

	public XUISSLSocketFactory(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Synchronized so that concurrent first calls build a single factory; a failed setup caches
	 * nothing, so a later call tries again.
	 */
	private synchronized SSLSocketFactory getFactory() throws IOException {
		if (factory == null) {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the JVM's default trust store.
				tmf.init((KeyStore) null);
				final X509TrustManager jvm = (X509TrustManager) tmf.getTrustManagers()[0];
				X509TrustManager selfSigned = new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						// Client checks go straight to the JVM manager; the self-signed fallback
						// applies only to servers.
						jvm.checkClientTrusted(chain, authType);
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						try {
							jvm.checkServerTrusted(chain, authType);
						} catch (CertificateException e) {
							// A chain with no certificates or with two or more rethrows the JVM's
							// original error.
							if (chain.length != 1) {
								throw e;
							}
							// Throws its own expiry or not-yet-valid error when the single
							// certificate is outside its validity period.
							chain[0].checkValidity();
							try {
								// If the certificate's signature verifies with its own public key,
								// it is self-signed; any failure rethrows the JVM's original error
								// instead.
								chain[0].verify(chain[0].getPublicKey());
							} catch (GeneralSecurityException notSelfSigned) {
								throw e;
							}
						}
					}

					public X509Certificate[] getAcceptedIssuers() {
						return jvm.getAcceptedIssuers();
					}
				};
				SSLContext context = SSLContext.getInstance("TLS");
				// Passes no key managers, so no client certificate is sent; a null random source
				// lets the JDK use its default.
				context.init(null, new TrustManager[] { selfSigned }, null);
				factory = context.getSocketFactory();
			} catch (GeneralSecurityException e) {
				throw new IOException("Unable to set up TLS to " + host + ":" + port, e);
			}
		}
		return factory;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getFactory().createSocket(socket, host, port, autoClose);
	}

	public Socket createSocket(String host, int port) throws IOException {
		return getFactory().createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return getFactory().createSocket(host, port, localAddress, localPort);
	}

	/**
	 * Binds before connecting so that a given local address is used, then connects with the
	 * timeout taken from the httpclient params.
	 */
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException {
		Socket socket = getFactory().createSocket();
		try {
			// A null local address binds the socket to an ephemeral port on any local address.
			socket.bind(localAddress == null ? null : new InetSocketAddress(localAddress, localPort));
			socket.connect(new InetSocketAddress(host, port), params.getConnectionTimeout());
		} catch (IOException e) {
			// Closes the unconnected socket so it is not leaked, then rethrows the original error.
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
		return socket;
	}

	/** Equal factories (same server) let the connection manager reuse connections. */
	public boolean equals(Object other) {
		return other instanceof XUISSLSocketFactory && ((XUISSLSocketFactory) other).host.equals(host)
				&& ((XUISSLSocketFactory) other).port == port;
	}

	public int hashCode() {
		// Matches equals by using only host and port; for example, the same host on two ports
		// gives two distinct factories.
		return host.hashCode() * 31 + port;
	}
}
