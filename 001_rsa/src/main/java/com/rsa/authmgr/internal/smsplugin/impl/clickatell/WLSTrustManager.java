/*
 * Decides whether a peer certificate chain is trusted, using only the X.509 certificates given at
 * construction. The chain must first be linked: each certificate's issuer name must equal the next
 * one's subject, and the next one's key must verify its signature. The last certificate then
 * decides the result: a self-issued one must itself be in the trusted set, and any other must be
 * in the set or be signed by a trusted certificate named as its issuer.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.security.auth.x500.X500Principal;

import weblogic.security.SSL.TrustManager;

/**
 * TrustManager for WebLogic that checks against a fixed set of trusted certificates
 */
public final class WLSTrustManager implements TrustManager {

	private final X509Certificate[] trusts;
		
	/**
	 * A null array throws `NullPointerException`, and any non-X.509 entry throws
	 * `IllegalArgumentException`, so a built instance holds only X.509 certificates.
	 */
	public WLSTrustManager(Certificate[] certs) {
		trusts = new X509Certificate[certs.length];
		int i = 0;
		for (Certificate cert : certs) {
			if (!(cert instanceof X509Certificate)) {
				throw new IllegalArgumentException("SSL Trusted Certificate not X.509 type" + cert);
			}
			trusts[i++] = (X509Certificate) cert;
		}
	}
	
	/**
	 * Checks that each certificate of the chain is issued and signed by the next one,
	 * and checks the last certificate of the chain against the trusted certificates.
	 */
	@Override
	public boolean certificateCallback(X509Certificate[] chain, int chainLength) {
		if (!isChainLinked(chain)) {
			return false;
		}
		
		// The last element of the array, not `chainLength`, is taken as the end certificate.
		X509Certificate endCert = chain[chain.length - 1];
		
		if (endCert.getIssuerX500Principal().equals(endCert.getSubjectX500Principal())) {
			return checkRootCert(endCert);
		}
		return checkServerCert(endCert);
	}
	
	private boolean isChainLinked(X509Certificate[] chain) {
		for (int i = 0; i < chain.length - 1; i++) {
			if (!chain[i].getIssuerX500Principal().equals(chain[i + 1].getSubjectX500Principal())) {
				return false;
			}
			try {
				// Any exception from `verify`, not only a bad signature, marks the chain as
				// unlinked.
				chain[i].verify(chain[i + 1].getPublicKey());
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}
	
	private boolean checkRootCert(X509Certificate endcert) {
		final X500Principal endSubject = endcert.getSubjectX500Principal();
		final BigInteger endSerial = endcert.getSerialNumber(); 
		final byte[] endSignature = endcert.getSignature();
		
		for (X509Certificate trustCert : trusts) {
			// Subject, serial and signature bytes must all match, so a certificate reusing a
			// trusted name and serial but carrying a different signature is rejected.
			if (trustCert.getSubjectX500Principal().equals(endSubject) &&
					trustCert.getSerialNumber().equals(endSerial) &&
					Arrays.equals(trustCert.getSignature(), endSignature)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean checkServerCert(X509Certificate endcert) {
		final X500Principal endIssuer  = endcert.getIssuerX500Principal();
		final X500Principal endSubject = endcert.getSubjectX500Principal();
		final BigInteger    endSerial  = endcert.getSerialNumber(); 
		final byte[]        endSignature = endcert.getSignature();
		
		for (X509Certificate trustCert : trusts) {
			if (trustCert.getSubjectX500Principal().equals(endSubject) &&
					trustCert.getSerialNumber().equals(endSerial) &&
					Arrays.equals(trustCert.getSignature(), endSignature)) {
				return true;
			}
			// A failed `verify` is swallowed and the loop goes on, so each trusted certificate
			// with that subject is tried in turn.
			if (trustCert.getSubjectX500Principal().equals(endIssuer)) {
				final PublicKey pub = trustCert.getPublicKey();
				try {
					endcert.verify(pub);
					return true;
				} catch (Exception e) {}
			}
		}
		return false;
	}

}
