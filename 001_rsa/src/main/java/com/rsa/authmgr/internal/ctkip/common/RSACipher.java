/*
 * Encrypts data with the RSA public key in an X.509 certificate, using OAEP padding with SHA-1 and
 * MGF1. init must run first to parse the encoded certificate. Each encrypt call then extracts the
 * key, builds a new cipher, and runs the init, update and final steps. Every library exception is
 * turned into a CTKIPServiceFailureException, with the library message as the detail.
 */
package com.rsa.authmgr.internal.ctkip.common;

import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X509Certificate;

import java.security.SecureRandom;

public class RSACipher {

	private X509Certificate cert;

	public void init(byte[] encodedCert) throws CTKIPServiceFailureException {
		try {

			// A parse failure is rethrown as a CTKIPServiceFailureException, and cert keeps its
			// earlier value.
			cert = new X509Certificate(encodedCert, 0, 0);

		} catch (CertificateException err) {
			throw new CTKIPServiceFailureException(
					"Unable to create a X509 certificate.", err.getMessage(),
					null);

		}
	}

	public byte[] encrypt(byte[] data) throws CTKIPServiceFailureException {
		// A fresh SecureRandom supplies the randomness that OAEP padding needs, so the same input
		// gives different ciphertext on each call.
		SecureRandom random = new SecureRandom();

		com.rsa.jsafe.JSAFE_PublicKey publicKey;
		try {
			// If init was never called, cert is null and this line throws NullPointerException.
			publicKey = cert.getSubjectPublicKey("Java");
		} catch (CertificateException err) {

			throw new CTKIPServiceFailureException(
					"Unable to get the public key.", err.getMessage(), null);
		}

		com.rsa.jsafe.JSAFE_AsymmetricCipher cipher = null;
		try {

			// Fixes RSA with OAEP padding and SHA-1 as both the digest and the MGF1 hash; the
			// second argument names the implementation to use.
			cipher = com.rsa.jsafe.JSAFE_AsymmetricCipher.getInstance(
					"RSA/PKCS1V2OAEPPad/SHA1/MGF1/SHA1/SpecifiedParams",
					"Java");

		} catch (com.rsa.jsafe.JSAFE_UnimplementedException err) {
			throw new CTKIPServiceFailureException(
					"JSAFE implementation doesn't exist", err.getMessage(),
					null);
		} catch (com.rsa.jsafe.JSAFE_InvalidParameterException err) {

			throw new CTKIPServiceFailureException("Invalid parameters.",
					err.getMessage(), null);
		}

		try {
			cipher.encryptInit(publicKey, random);

		} catch (com.rsa.jsafe.JSAFE_InvalidUseException err) {

			throw new CTKIPServiceFailureException("Invalid use of JSAFE.",
					err.getMessage(), null);
		} catch (com.rsa.jsafe.JSAFE_InvalidKeyException err) {

			throw new CTKIPServiceFailureException("Invalid key.",
					err.getMessage(), null);
		}

		try {
			// The whole array goes in one update, so data must not be null. OAEP with SHA-1 limits
			// input to the modulus size minus 42 bytes; for example, a 2048-bit key gives 256 - 42
			// = 214 bytes.
			cipher.encryptUpdate(data, 0, data.length);

		} catch (com.rsa.jsafe.JSAFE_InputException err) {

			throw new CTKIPServiceFailureException("JSAFE error.",
					err.getMessage(), null);
		} catch (com.rsa.jsafe.JSAFE_InvalidUseException err) {

			throw new CTKIPServiceFailureException("Invalid use of JSAFE.",
					err.getMessage(), null);
		}

		try {
			// The ciphertext is as long as the key's modulus in bytes, for example 256 bytes for a
			// 2048-bit key.
			return cipher.encryptFinal();

		} catch (com.rsa.jsafe.JSAFE_InputException err) {
			throw new CTKIPServiceFailureException("JSAFE error.",
					err.getMessage(), null);

		} catch (com.rsa.jsafe.JSAFE_InvalidUseException err) {
			throw new CTKIPServiceFailureException("Invalid use of JSAFE.",
					err.getMessage(), null);
		} catch (com.rsa.jsafe.JSAFE_PaddingException err) {

			throw new CTKIPServiceFailureException("JSAFE error.",
					err.getMessage(), null);
		}
	}

}
