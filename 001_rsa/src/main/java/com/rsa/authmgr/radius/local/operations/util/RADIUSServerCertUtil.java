package com.rsa.authmgr.radius.local.operations.util;

import com.rsa.common.SystemException;

import java.io.StringReader;

import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

/**
 * The XML the RADIUS server's XML interface takes and gives for its server certificate.
 */
public class RADIUSServerCertUtil {

	/** The text the XPath expression selects in the XML ("" when nothing matches). */
	public static String parseXMLUsingXPATH(String xml, String xpath) {
		try {
			return XPathFactory.newInstance().newXPath().evaluate(xpath, new InputSource(new StringReader(xml)));
		} catch (XPathExpressionException e) {
			throw new SystemException("Error Parsing XML", e);
		}
	}

	/** The bytes as hexadecimal digits, two a byte. */
	public static String encodeToHex(byte[] data) {
		StringBuilder hex = new StringBuilder(data.length * 2);
		for (byte b : data) {
			hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return hex.toString();
	}

	/** The server certificate upload: the PFX in hexadecimal with the password that opens it. */
	public static String buildSBRServerCertXMLString(String pfxHex, String password) {
		return RootCertParser.toXML("serverCertificates", "serverCertificate", pfxHex,
				"id", "server_certificate.pfx", "password", password);
	}
}
