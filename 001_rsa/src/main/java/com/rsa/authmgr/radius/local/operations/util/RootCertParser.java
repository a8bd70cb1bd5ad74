/*
 * Converts trusted root certificates to and from the XML of the RADIUS server's XML interface.
 * generateXML decodes the uploaded bytes as X.509 and passes the DER in hexadecimal, together with
 * the file name, subject, issuer and expiry, to toXML. toXML builds a one-item list document with
 * DOM and serializes it; RADIUSServerCertUtil uses the same toXML for the server certificate
 * upload. In the other direction, parseListXML reads every rootCertificate element into a
 * TrustedRootCertDTO, and parseCertXML keeps the first of them.
 */
package com.rsa.authmgr.radius.local.operations.util;

import com.rsa.authmgr.radius.local.operations.dto.AddTrustedRootCertDTO;
import com.rsa.authmgr.radius.local.operations.dto.TrustedRootCertDTO;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The XML of the trusted root certificates on the RADIUS server's XML interface: a
 * rootCertificates list of rootCertificate elements, each with its file name (id), subject,
 * issuer, expiry (seconds since 1970) and the certificate in hexadecimal.
 */
public class RootCertParser {

	/** The upload of one certificate; a file that is no X.509 certificate is refused. */
	public static String generateXML(AddTrustedRootCertDTO certDTO) throws InvalidArgumentException {
		X509Certificate cert;
		try {
			// CertificateFactory accepts DER or PEM here; bytes that are neither are refused with
			// CERT_ENCODING_FAILURE.
			cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(certDTO.getCertificate()));
		} catch (CertificateException e) {
			throw new InvalidArgumentException("Exception while decoding certificate.", "CERT_ENCODING_FAILURE", e);
		}
		try {
			// Expiry is written as whole seconds from getNotAfter's milliseconds divided by 1000,
			// so 5999 ms becomes "5" and the remainder is dropped.
			return toXML("rootCertificates", "rootCertificate", RADIUSServerCertUtil.encodeToHex(cert.getEncoded()),
					"id", certDTO.getFileName(), "issued_to", cert.getSubjectX500Principal().getName(),
					"issued_by", cert.getIssuerX500Principal().getName(),
					"expiration_date", String.valueOf(cert.getNotAfter().getTime() / 1000));
		} catch (CertificateException e) {
			throw new InvalidArgumentException("Exception while encoding certificate.", "CERT_ENCODING_FAILURE", e);
		}
	}

	public static Collection<TrustedRootCertDTO> parseListXML(String xml) throws XPathExpressionException {
		// Matches rootCertificate elements at any depth, so a whole list and a single-certificate
		// reply are read the same way.
		NodeList nodes = (NodeList) xpath().evaluate("//rootCertificate", new InputSource(new StringReader(xml)),
				XPathConstants.NODESET);
		Collection<TrustedRootCertDTO> certs = new ArrayList<TrustedRootCertDTO>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			TrustedRootCertDTO cert = new TrustedRootCertDTO();
			cert.setFileName(node.getAttribute("id"));
			cert.setIssuedTo(node.getAttribute("issued_to"));
			cert.setIssuedBy(node.getAttribute("issued_by"));
			String expiry = node.getAttribute("expiration_date");
			// A missing attribute reads as the empty string and gives a null expiry; a non-numeric
			// value throws NumberFormatException. Seconds go back to milliseconds, so "5" becomes
			// 5000.
			cert.setExpiration(expiry.length() == 0 ? null : new Date(Long.parseLong(expiry) * 1000));
			certs.add(cert);
		}
		return certs;
	}

	/** The one certificate in the XML, or null when there is none. */
	public static TrustedRootCertDTO parseCertXML(String xml) throws XPathExpressionException {
		Collection<TrustedRootCertDTO> certs = parseListXML(xml);
		// When there are several entries, only the first in document order is returned.
		return certs.isEmpty() ? null : certs.iterator().next();
	}

	/** A list element holding one item with the given attributes (name, value, ...) and text. */
	static String toXML(String list, String item, String text, String... attributes) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element element = doc.createElement(item);
			// Attributes come as name/value pairs; with an odd count the last name has no value,
			// the i + 1 index throws, and the catch turns that into SystemException.
			for (int i = 0; i < attributes.length; i += 2) {
				element.setAttribute(attributes[i], attributes[i + 1]);
			}
			element.setTextContent(text);
			// The item is appended under a new root element named by list, so the output always
			// holds exactly one item.
			doc.appendChild(doc.createElement(list)).appendChild(element);
			StringWriter out = new StringWriter();
			// A default Transformer writes the tree unchanged; any failure in building or writing
			// is rethrown as SystemException.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new SystemException("Unable to build XML", e);
		}
	}

	/**
	 * A new XPath is made for each call, so no XPath object is shared between calls.
	 */
	private static XPath xpath() {
		return XPathFactory.newInstance().newXPath();
	}
}
