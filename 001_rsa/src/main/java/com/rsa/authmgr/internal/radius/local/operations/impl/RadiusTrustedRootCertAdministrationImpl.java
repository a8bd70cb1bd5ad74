/*
 * Manages trusted root certificates on a RADIUS server over XUI. Each operation gets direct access
 * for the given server ID from the connection manager. It then builds a URL from fixed prefixes
 * plus the certificate file name, and reads, creates or deletes through that URL. Adding validates
 * the DTO first and sends XML built by RootCertParser. Listing and lookup parse the returned XML
 * back into DTOs and wrap XPath failures in a SystemException. The connection manager must be set
 * through its setter before any operation runs.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.internal.radius.local.operations.RadiusTrustedCertAdministration;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.radius.local.operations.dto.AddTrustedRootCertDTO;
import com.rsa.authmgr.radius.local.operations.dto.TrustedRootCertDTO;
import com.rsa.authmgr.radius.local.operations.util.RootCertParser;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.StringUtils;

/**
 * Implemenation class for {@link RadiusTrustedCertAdministration}
 */
public class RadiusTrustedRootCertAdministrationImpl implements RadiusTrustedCertAdministration {

    // certificate input guard
    private final static int MIN_SIZE_FOR_CERTIFICATE_AS_BYTE = 2;
    
	private static final TraceLog trace = TraceLog.getTraceLogger(RadiusTrustedRootCertAdministrationImpl.class);

	private XUIConnectionManager xuiConnMgr;

	private static String URL_BASE = "/rootCertificates";

	private static String URL_LOOKUP = URL_BASE + "/rootCertificate%5B@id='";

	/**
	 * Closes the quoted id and the encoded bracket predicate opened by URL_LOOKUP, URL_ADD and
	 * URL_DELETE; every build method appends the file name and then this suffix.
	 */
	public static final String END_XPATH_PARAM = "'%5D";

	public static String URL_LIST = URL_BASE + "/";

	public static String URL_ADD = URL_BASE + "/?mode=replace&child=rootCertificate%5B@id='";

	public static String URL_DELETE = URL_BASE + "/rootCertificate%5B@id='";

	/**
	 * Wraps the file name in the id predicate. For example, "a.pem" gives
	 * /rootCertificates/rootCertificate%5B@id='a.pem'%5D, where %5B and %5D are URL-encoded square
	 * brackets.
	 */
	protected String buildLookupURL(String certFileName) {
		return URL_LOOKUP + certFileName + END_XPATH_PARAM;
	}

	@Override
	public void add(GUID serverDomainID, AddTrustedRootCertDTO certDTO)
			throws InvalidArgumentException, DataNotFoundException {
		// Direct xui Access
		validateCertDTO(certDTO);
		// Validation has already run at this point, so a bad DTO fails with
		// InvalidArgumentException before any server access is requested.
		XUIAccess xuiAccess = xuiConnMgr.getDirectServerAccess(serverDomainID);
		
		// The URL carries mode=replace and uses the file name as the child id; the request body is
		// the XML that RootCertParser builds from the whole DTO.
		if (!xuiAccess.create(buildCreateURL(certDTO), RootCertParser.generateXML(certDTO))) {
			trace.log(Level.ERROR, "Error Adding Trusted Root Cert '" + certDTO.getFileName() + "'");
		}
	}

	@Override
	public void delete(GUID serverDomainID, String certFileName) throws InvalidArgumentException,
			DataNotFoundException {
		
		// Direct xui Access
		XUIAccess xuiAccess = xuiConnMgr.getDirectServerAccess(serverDomainID);
		
		// Unlike add, a failed delete is logged and reported to the caller as a SystemException.
		if (!xuiAccess.delete(buildDeleteURL(certFileName))) {
			trace.log(Level.ERROR, "Error Deleting Trusted Root Cert '" + certFileName + "'");
			// The cast picks the constructor overload that takes a Throwable cause, here passing
			// no cause.
			throw new SystemException("Error Deleting Trusted Root Cert '" + certFileName + "'", (Throwable) null);
		}
	}

	@Override
	public Collection<TrustedRootCertDTO> list(GUID serverDomainID)
			throws InvalidArgumentException, DataNotFoundException {
		
		// Direct xui Access
		XUIAccess xuiAccess = xuiConnMgr.getDirectServerAccess(serverDomainID);
		
		// Reads the whole /rootCertificates/ collection in one call and hands the raw XML to
		// RootCertParser.
		String certListXMLStr = xuiAccess.read(URL_LIST);

		try {
			return RootCertParser.parseListXML(certListXMLStr);
		} catch (XPathExpressionException e) {
			// XPathExpressionException is checked, so it is wrapped in an unchecked
			// SystemException and the method keeps the interface's throws clause.
			throw buildXMLParsingException(e);
		}

	}

	@Override
	public TrustedRootCertDTO lookup(GUID serverDomainID, String certFileName)
			throws InvalidArgumentException, DataNotFoundException {
		
		// Direct xui Access
		XUIAccess xuiAccess = xuiConnMgr.getDirectServerAccess(serverDomainID);
		
		// The lookup URL is built from the same file-name pattern that add and delete use.
		String urlLookup = buildLookupURL(certFileName);
		String certXMLStr = xuiAccess.read(urlLookup);

		try {
			return RootCertParser.parseCertXML(certXMLStr);
		} catch (XPathExpressionException e) {
			throw buildXMLParsingException(e);
		}

	}

	/**
	 * Protected so a subclass can change how parse failures are wrapped; list and lookup both
	 * throw whatever this returns.
	 */
	protected SystemException buildXMLParsingException(Exception e) {
		return new SystemException("Error Parsing XML", e);
	}

	protected static String buildDeleteURL(String certFileName) {
		return URL_DELETE + certFileName + END_XPATH_PARAM;
	}

	protected static String buildCreateURL(AddTrustedRootCertDTO certDTO) {
		return URL_ADD + certDTO.getFileName() + END_XPATH_PARAM;
	}

	/**
	 * The file name must be neither null nor empty. The certificate bytes must be non-null and at
	 * least MIN_SIZE_FOR_CERTIFICATE_AS_BYTE (2) long, so a 1-byte array is rejected.
	 */
	protected static void validateCertDTO(AddTrustedRootCertDTO certDTO)
			throws InvalidArgumentException {
		if (StringUtils.isEmpty(certDTO.getFileName())) {
			throw new InvalidArgumentException("Invalid Certificate Filename", "INVALID_ARGUMENT");
		}
		if (certDTO.getCertificate() == null ||
		    certDTO.getCertificate().length < MIN_SIZE_FOR_CERTIFICATE_AS_BYTE) {
			throw new InvalidArgumentException("Invalid Certificate Filename", "INVALID_ARGUMENT");
		}
	}

	/**
	 * @return the xuiConnMgr
	 */
	public XUIConnectionManager getXuiConnMgr() {
		return xuiConnMgr;
	}

	/**
	 * @param xuiConnMgr
	 *            the xuiConnMgr to set
	 */
	public void setXuiConnMgr(XUIConnectionManager xuiConnMgr) {
		this.xuiConnMgr = xuiConnMgr;
	}

}
