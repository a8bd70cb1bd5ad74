/*
 * Contract for reaching the server certificate, its encoded bytes, its private key and key store,
 * plus a second certificate, each able to fail with this package's KeyStoreException. The shared
 * password array is read from a system property once, when the interface initializes.
 */
package com.rsa.authmgr.internal.common.keystoremgt;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_PrivateKey;

import java.security.KeyStore;

public interface KeyStoreAdministration
{
	static final char[] KEYSTORE_PASSWORDS = System.getProperty("authmgr.keystore.password", "keystore-password").toCharArray();
	public X509Certificate getServerCert() throws KeyStoreException;
	public byte[] getServerCertBytes() throws KeyStoreException;
	public JSAFE_PrivateKey getServerPrivateKey() throws KeyStoreException;
	public KeyStore getServerKeyStore() throws KeyStoreException;
	public X509Certificate getSDTICert() throws KeyStoreException;
	public byte[] getSDTICertBytes() throws KeyStoreException;
}
