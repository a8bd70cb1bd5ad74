package com.rsa.authmgr.radius.local.operations.util;

import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.pkcs12.PKCS12Exception;
import com.rsa.common.DataNotFoundException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

/**
 * Reads the certificates of a PFX (PKCS#12) file.
 */
public class PKCS12Converter {

	/** Part of the message of a PFX that its password does not open. */
	public static final String BAD_PASSWORD_MESSAGE_HINT = "password";

	/**
	 * The DER encoding of the first certificate in the PFX.
	 */
	public static byte[] extractFirstCertFromPfx(byte[] pfx, String password)
			throws DataNotFoundException, PKCS12Exception, CertificateException {
		KeyStore store;
		try {
			store = KeyStore.getInstance("PKCS12");
			store.load(new ByteArrayInputStream(pfx), password == null ? null : password.toCharArray());
		} catch (IOException e) {
			throw new PKCS12Exception(String.valueOf(e.getMessage()), e);
		} catch (GeneralSecurityException e) {
			throw new PKCS12Exception(String.valueOf(e.getMessage()), e);
		}
		try {
			for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements();) {
				Certificate cert = store.getCertificate(aliases.nextElement());
				if (cert != null) {
					return cert.getEncoded();
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new DataNotFoundException("No certificate in the PFX file");
	}
}
