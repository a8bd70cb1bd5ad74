package com.rsa.authmgr.internal.radius.sbr.xui.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Collection;
import java.util.Collections;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds an SSLSocketFactory that trusts the certificates of the JVM's
 * cacerts file. A collection of additional certificates is also accepted,
 * allowing for self-signed certificates to be trusted.
 * 
 */
public class SSLSocketFactoryCertLoadingFactory {

	/**
	 * Store password for the JVM cacerts file. If the file uses another password, load fails and
	 * the IOException surfaces as CertLoaderInitializationError.
	 */
	private static final String DEFAULT_CACERTS_PASSWORD = "changeit"; //$NON-NLS-1$
	private Collection<Certificate> additionalCerts;

	public SSLSocketFactoryCertLoadingFactory() {
		this.additionalCerts = Collections.emptyList();
	}

	/**
	 * The collection is kept as passed, not copied, and is read again on each getSslSocketFactory
	 * call.
	 */
	public SSLSocketFactoryCertLoadingFactory(
			Collection<Certificate> additionalCerts) {
		this.additionalCerts = additionalCerts;
	}

	@SuppressWarnings("boxing")
	public SSLSocketFactory getSslSocketFactory() {
		try {

			SSLContext sslContext = SSLContext.getInstance("TLS"); //$NON-NLS-1$
			KeyStore ksTrustStore = KeyStore.getInstance("JKS"); //$NON-NLS-1$
			loadInitialKeystore(ksTrustStore);
			Collection<Certificate> additionalCerts = loadAdditionalCerts();
			// Extra certificates get the aliases cert0, cert1, and so on, in iteration order.
			// setEntry replaces any existing cacerts entry that has the same alias.
			int i = 0;
			for (Certificate c : additionalCerts) {
				KeyStore.TrustedCertificateEntry trustedCertificateEntry = new KeyStore.TrustedCertificateEntry(
						c);
				ksTrustStore.setEntry("cert" + i++, trustedCertificateEntry,
						null);
			}

			KeyManagerFactory keyFactory = KeyManagerFactory
					.getInstance("SunX509");
			// The trust store also serves as key material, opened with a null key password.
			keyFactory.init(ksTrustStore, null);
			KeyManager[] arrayOfKeyManager = keyFactory.getKeyManagers();
			// Create trustmanagerfactory and use it to create the
			// sslcontext with our trust manager
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ksTrustStore);
			// A null SecureRandom lets the provider choose its default source.
			sslContext.init(arrayOfKeyManager, tmf.getTrustManagers(), null);
			return sslContext.getSocketFactory();
		} catch (NoSuchAlgorithmException e) {
			throw new CertLoaderInitializationError(e);
		} catch (KeyStoreException e) {
			throw new CertLoaderInitializationError(e);
		} catch (KeyManagementException e) {
			throw new CertLoaderInitializationError(e);
		} catch (UnrecoverableKeyException e) {
			throw new CertLoaderInitializationError(e);
		}
	}

	/**
	 * Subclass hook. The default returns the constructor's collection, which is empty when the
	 * no-argument constructor was used.
	 */
	protected Collection<Certificate> loadAdditionalCerts() throws CertLoaderInitializationError
			 {
		return additionalCerts;
	}

	/**
	 * Loads the initial contents of the trust store.
	 * 
	 * @param ksTrustStore
	 * @throws CertLoaderInitializationError
	 */
	protected void loadInitialKeystore(KeyStore ksTrustStore)
			throws CertLoaderInitializationError{
		loadDefaultCacertsKeystore(ksTrustStore);

	}

	/**
	 * Loads the JVM's default cacerts file into the given keystore.
	 * 
	 * @param ksTrustStore
	 */
	private void loadDefaultCacertsKeystore(KeyStore ksTrustStore){
		// Path is java.home/lib/security/cacerts. A JRE without that file fails with a
		// FileNotFoundException wrapped in CertLoaderInitializationError.
		String filename = System.getProperty("java.home") //$NON-NLS-1$
				+ File.separatorChar + "lib" + File.separatorChar + "security" //$NON-NLS-1$ //$NON-NLS-2$
				+ File.separatorChar + "cacerts"; //$NON-NLS-1$

		FileInputStream in = null;
		try {
			in = new FileInputStream(filename);
			ksTrustStore.load(in,
					DEFAULT_CACERTS_PASSWORD.toCharArray());
		} catch (FileNotFoundException e) {
			throw new CertLoaderInitializationError(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CertLoaderInitializationError(e);
		} catch (CertificateException e) {
			throw new CertLoaderInitializationError(e);
		} catch (IOException e) {
			throw new CertLoaderInitializationError(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore failure to close the cacerts stream
				}
			}
		}
	}

}
