package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import weblogic.kernel.Kernel;
import weblogic.management.configuration.KernelMBean;
import weblogic.management.configuration.SSLMBean;

public class ClickatellUtils {
	
	/**
	 * General-name type codes found in the first element of each getSubjectAlternativeNames entry:
	 * 2 for dNSName, 7 for iPAddress.
	 */
	private static final int DNS_NAME = 2;
	private static final int IP_ADDRESS = 7;

	/**
	 * Returns the server certificate
	 * 
	 * @return the server certificate from the SSL session's peer (server), otherwise null
	 */
	public static X509Certificate getPeerCertificate(SSLSession session) {
		Certificate[] certs = null;
		try {
			certs = session.getPeerCertificates();
		} catch (SSLPeerUnverifiedException e) {
			return null;
		}
		
		// Peer server should provide the server cert, which is always the first entry
		if (certs == null || certs.length <= 0) return null;
		// Throws ClassCastException if the peer's first certificate is not X.509.
		return (X509Certificate) certs[0];		
	}
	
	/**
	 * Checks the hostname against the certificate's subject alternative DNS names,
	 * or, if there are none, against its common name and subject alternative IP addresses.
	 * 
	 * @return true if the hostname matches information from the configured server certificate
	 */
	public static boolean verifyHostnameAgainstCertificate(String hostname, X509Certificate serverCert) {

		// When the certificate has any DNS alt names, the common name and IP entries are never
		// consulted.
		Collection<String> altNames = ClickatellUtils.getDNSNames(serverCert);
		
		// If at least one subject alternative name is present
		if (altNames.size() > 0) {
			// Go through each entry looking for matching hostname
			for (String altName : altNames) {
				// Matching ignores case, and a wildcard covers one label only. "*.example.com"
				// matches "api.example.com" but not "a.b.example.com".
				if (ClickatellUtils.hostnameMatchesDNSName(hostname, altName)) {
					return true;
				}
			}
			// DNS names were present in the certificate but there was no match
			return false;
		}

		// Match hostname against certificate common name
		if (hostname.equalsIgnoreCase(ClickatellUtils.getCommonName(serverCert))) {
			return true;
		}

		// Match hostname against certificate subject alternative IP address
		for (String ipAddress : ClickatellUtils.getIPAddresses(serverCert)) {
			// IP entries are compared as exact strings, so the hostname must use the same textual
			// form as the certificate.
			if (hostname.equals(ipAddress)) {
				return true;
			}
		}
	
		// Unable to match
		return false;
	}
	
	/**
	 * Returns the text after '=' of the first RDN whose name starts with CN. "CN=api.example.com,
	 * O=Org" gives "api.example.com". Returns null when no RDN matches, and a null name never
	 * equals the hostname.
	 */
	public static String getCommonName(X509Certificate cert) {
		for (String rdn : cert.getSubjectDN().getName().split(",")) {
			if (rdn.toUpperCase().trim().startsWith("CN")) {
				return rdn.substring(rdn.indexOf('=') + 1).trim();
			}
		}
		return null;
	}
	
	public static Collection<String> getDNSNames(X509Certificate cert) {
		return getSubjectAlternativeNameEntries(cert, DNS_NAME);
	}
	
	public static Collection<String> getIPAddresses(X509Certificate cert) {
		return getSubjectAlternativeNameEntries(cert, IP_ADDRESS);
	}
	
	/**
	 * Returns the string values of all entries of the given type, in certificate order. The result
	 * is empty, never null, when the extension is absent or cannot be parsed.
	 */
	public static Collection<String> getSubjectAlternativeNameEntries(X509Certificate cert, int type) {
		Collection<String> types = new ArrayList<>();
		try {			
			Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
			if (subjectAltNames != null) {
				for (List<?> subjectAltName : subjectAltNames) {
					// Each entry is [Integer type, value]. The String cast holds for the DNS and
					// IP types.
					if ((Integer) subjectAltName.get(0) == type) {
						types.add((String) subjectAltName.get(1));
					}
				}
			}
			
		} catch (CertificateParsingException cpe) {
			// Certificate could not be parsed
		}	
		return types;
	}
	
	/**
	 * Return true if hostname matches the provided DNS name.
	 */
	public static boolean hostnameMatchesDNSName(String hostname, String dnsName) {
		// Dots are matched literally; a wildcard matches within a single label
		return Pattern.matches(
				dnsName.toLowerCase().replaceAll("\\.","\\\\.").replaceAll("\\*", "[^.]*"), 
				hostname.toLowerCase()
		);
	}
	
	/**
	 * Returns the SSL MBean of the kernel configuration, or null if there is no configuration.
	 */
	public static SSLMBean getSSLMBean() {
		KernelMBean config = Kernel.getConfig();
		SSLMBean sslmBean = null;
		
		if (config != null) {
			sslmBean = config.getSSL();
		}
		
		return sslmBean;
	}

	/**
	 * Hostname checks are skipped if any one source says so. Boolean.getBoolean is true only for
	 * the text "true", case ignored.
	 */
	public static boolean isIgnoreHostnameVerification() {
		boolean ignoreHostname = false;
		
		SSLMBean sslmBean = getSSLMBean();
		
		ignoreHostname |= (sslmBean != null && sslmBean.isHostnameVerificationIgnored());
		
		// -Dweblogic.security.SSL.ignoreHostnameVerification=true
		ignoreHostname = ignoreHostname || Boolean.getBoolean("weblogic.security.SSL.ignoreHostnameVerification");
		
		// -Dweblogic.security.SSL.ignoreHostnameVerify=true
		ignoreHostname = ignoreHostname || Boolean.getBoolean("weblogic.security.SSL.ignoreHostnameVerify");
		
		return ignoreHostname;
	}
	
	/**
	 * True when a verifier is named, by system property first and otherwise by the MBean.
	 */
	public static boolean isCustomHostnameVerification() {
		SSLMBean sslmBean = getSSLMBean();

		String hostnameVerifier = null;
		
		// -Dweblogic.security.SSL.hostnameVerifier=
		try {
			// A SecurityException leaves the value null, so the MBean is consulted instead.
			hostnameVerifier = System.getProperty("weblogic.security.SSL.hostnameVerifier");
		} catch (SecurityException e) {}
		
		// If it isn't set through system properties, fall back to the MBean
		if (hostnameVerifier == null && sslmBean != null) {			
			hostnameVerifier = sslmBean.getHostnameVerifier();
		}

		return hostnameVerifier != null;
	}
	
}
