/*
 * Accepts an HTTPS peer only when its certificate matches the hostname fixed at construction.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

import weblogic.security.SSL.HostnameVerifier;

public class ClickatellHostnameVerifier implements HostnameVerifier {
	private String actualHostname;

	public ClickatellHostnameVerifier(String actualHostname) {
		this.actualHostname = actualHostname;
	}

	/**
	 * The first argument is ignored; a missing peer certificate means rejection.
	 */
	public boolean verify(String reserved, SSLSession sslSession) {
		boolean verified = false;

		X509Certificate peerCert = ClickatellUtils.getPeerCertificate(sslSession);
		if (peerCert != null) {
			verified = ClickatellUtils.verifyHostnameAgainstCertificate(actualHostname, peerCert);
		}

		return verified;
	}
}
