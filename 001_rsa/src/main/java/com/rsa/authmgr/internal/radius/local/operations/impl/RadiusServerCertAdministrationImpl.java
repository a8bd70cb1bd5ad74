package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.radius.jaxb.ruleset.Document;
import com.rsa.authmgr.internal.radius.jaxb.ruleset.RuleSet;
import com.rsa.authmgr.internal.radius.local.operations.RadiusServerCertAdministration;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.internal.radius.util.JAXBUtil;
import com.rsa.authmgr.radius.local.operations.dto.CertFileDTO;
import com.rsa.authmgr.radius.local.operations.dto.RadiusReplicationComponents;
import com.rsa.authmgr.radius.local.operations.dto.RadiusServerCertificateDTO;
import com.rsa.authmgr.radius.local.operations.util.PKCS12Converter;
import com.rsa.authmgr.radius.local.operations.util.RADIUSServerCertUtil;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.pkcs12.PKCS12Exception;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.certmanager.CertificateManager;
import com.rsa.ims.security.certmanager.StoredCertificate;
import com.rsa.security.certmanager.CertificatePurpose;

import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Implementation class for {@link RadiusServerCertAdministration}
 */
public class RadiusServerCertAdministrationImpl implements RadiusServerCertAdministration {

	private static final TraceLog trace =TraceLog.getTraceLogger(RadiusServerCertAdministrationImpl.class);
	
	/**
	 * Collaborators are injected through the setters and none is null-checked, so each must be set
	 * before any method that uses it is called.
	 */
	private CertificateManager certManager = null;
	private XUIConnectionManager xuiConnMgr;
	private RadiusServerAccess serverAccess = null;
	
	/**
	 * %5B and %5D are the URL-encoded brackets of the predicate that selects the ruleset with id
	 * SBR.
	 */
	private static final String XUI_URL_GET_SBR_RULESET = "/ruleSets/ruleSets%5B@id='SBR'%5D";
	/**
	 * The whole ruleset is sent back, so a write carries every document read earlier, not only the
	 * changed one.
	 */
	private static final String XUI_URL_PUT_SBR_RULESET = "/ruleSets/?mode=replace'ruleSet%5B@id=SBR%5D'";

	private JAXBContext jaxbContextForRuleSet = null;
	/**
	 * Must run before any ruleset read or write, unless a context was supplied through
	 * setJaxbContextForRuleSet; the converters below use jaxbContextForRuleSet as is.
	 */
	public void init(){
		initJAXBCtx();		
	}
	
	/**
	 * JAXB context initialization. 
	 */
	private void initJAXBCtx(){
		try{
			// The context is built from the package name, so every bound class in that package,
			// including RuleSet and Document, is covered. A failure becomes an unchecked
			// SystemException, which stops init at once.
			jaxbContextForRuleSet = JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.ruleset");	
		}catch(JAXBException eJAXB){
			if(trace.isEnabled(Level.ERROR))
				  trace.log(Level.ERROR," [JAXB_ISSUE] Unable to initialize JAXB context(s)for RuleSet", eJAXB);
            throw new SystemException("Unable to initialize JAXB context", eJAXB);
		}
	}
	
	/**
	 * Reads the current SBR ruleset and writes it back only when the requested flag differs from
	 * the stored one.
	 */
	public void setReplicationForThisComponent(GUID serverDomainID, RadiusReplicationComponents component, boolean doReplicate)
		throws InvalidArgumentException, DataNotFoundException {		
		//Direct xui Access
		XUIAccess xuiAccess = xuiConnMgr.getDirectServerAccess(serverDomainID);
		
		//get existing rule set
		RuleSet ruleSet = getExistingRuleSets(xuiAccess);
		
		//look up the existing replication setting for this component
		boolean existingReplFlag = isComponentReplicated(component, ruleSet.getBranch().getDocument());
		
		//if existing repl flag and doReplicate is both True or both False then do not update. Else Update.
		if(!(existingReplFlag && doReplicate) && !(!existingReplFlag && !doReplicate)){
			// Reached only when existingReplFlag differs from doReplicate, so a matching state
			// costs one read and no write.
			RuleSet updatedRuleSet = updateRuleSetWithThisComponent(ruleSet, component, doReplicate);			
			xuiAccess.create(XUI_URL_PUT_SBR_RULESET, convertToXML(updatedRuleSet));
		}				
	}

	private RuleSet getExistingRuleSets(XUIAccess xuiAccess){
		String existingRuleSetXMLStr = xuiAccess.read(XUI_URL_GET_SBR_RULESET);
		return convertFromXML(existingRuleSetXMLStr);
	}
	
	/**
	 * This method is used to update the existing ruleset and return the updated ruleset.
	 * If doReplicate is true, then update the ruleset to include the component.
	 * Else, ruleset is updated to exclude the component. 
	 *
	 * @param ruleSet
	 * @param component
	 * @param doReplicate - boolean
	 * 
	 */
	private RuleSet updateRuleSetWithThisComponent(RuleSet ruleSet, RadiusReplicationComponents component, boolean doReplicate){		
		// A new Document is used as a lookup key, so contains and remove find a match only through
		// Document.equals.
		String newCodeForThisComponent = component.getComponentName();
		Document newDocument = new Document(newCodeForThisComponent);
		if(doReplicate){			
			// The caller adds only when the component is absent, so this path never creates a
			// duplicate entry.
			ruleSet.getBranch().getDocument().add(newDocument);
		}else{
			ruleSet.getBranch().getDocument().remove(newDocument); //either document available or not, doesn't matter.
		}
		// The ruleset passed in is changed in place and the same instance is returned.
		return ruleSet;
	}	

	/**
	 * Checks whether this given component is available in the collection
	 * 
	 * @param component
	 * @param existingDocuments
	 */
	private boolean isComponentReplicated(RadiusReplicationComponents component,
			List<Document> existingDocuments) {
		String newCodeForThisComponent = component.getComponentName();
		return existingDocuments.contains(new Document(newCodeForThisComponent));		
	}

	/**
	 * XML to Java object conversion 
	 * @param ruleSetXMLStr
	 */
	private RuleSet convertFromXML(String ruleSetXMLStr) {
		return (RuleSet) JAXBUtil.convertFromXMLToObject(ruleSetXMLStr, "RuleSet", jaxbContextForRuleSet);		
	}
	
	/**
	 * Java object to XML conversion 
	 * @param ruleSet
	 */	
	private String convertToXML(RuleSet ruleSet) {
		return JAXBUtil.convertFromObjectToXML(ruleSet, "RuleSet", jaxbContextForRuleSet);		
	}
	

	@Override
	public boolean isReplicationEnabledForThisComponent(GUID serverDomainID, RadiusReplicationComponents component)
		throws InvalidArgumentException, DataNotFoundException {

		XUIAccess xuiAccess = xuiConnMgr.getDirectServerAccess(serverDomainID);
		RuleSet ruleSet = getExistingRuleSets(xuiAccess);
		boolean replicated = isComponentReplicated(component, ruleSet.getBranch().getDocument());
		return replicated;
	}

	@Override
	public RadiusServerCertificateDTO lookupRADIUSServerCertificate(GUID serverDomainID)
		throws InvalidArgumentException, DataNotFoundException {
		
		XUIAccess xuiAccess = xuiConnMgr.getDirectServerAccess(serverDomainID);
		// Reads only the certificate with id server_certificate.pfx, the same id that
		// replaceCertInRADIUSServer writes.
		String certDetailsXMLStr = xuiAccess.read("/serverCertificates/serverCertificate%5B@id='server_certificate.pfx'%5D");

		RadiusServerCertificateDTO certDTO = new RadiusServerCertificateDTO();
		certDTO.setFriendlyname(RADIUSServerCertUtil.parseXMLUsingXPATH(certDetailsXMLStr, "/serverCertificate/@friendly_name"));
		// The expiration attribute is in seconds; converToDate returns null when it is missing or
		// not numeric.
		certDTO.setExpiration(converToDate(RADIUSServerCertUtil.parseXMLUsingXPATH(certDetailsXMLStr, "/serverCertificate/@expiration_date")));
		certDTO.setIssuedBy(RADIUSServerCertUtil.parseXMLUsingXPATH(certDetailsXMLStr, "/serverCertificate/@issued_by"));
		certDTO.setIssuedTo(RADIUSServerCertUtil.parseXMLUsingXPATH(certDetailsXMLStr, "/serverCertificate/@issued_to"));

		return certDTO;
	}	
	
	
	/**
	 * Convert a given "unix time stamp" to equivalent Java Date. 
	 * @param unixTimeStamp
	 */
	private Date converToDate(String unixTimeStamp) {
		Date date = null;
		try{
			// Long.parseLong also throws NumberFormatException on null, so a null input gives a
			// null Date rather than an error.
			long timestampInSeconds = Long.parseLong(unixTimeStamp);
			// For example, 1700000000 seconds becomes 1700000000000 ms. Values above
			// Long.MAX_VALUE / 1000 overflow without an exception.
			long timestampInMilliSeconds = timestampInSeconds * 1000;
			date = new Date(timestampInMilliSeconds);
		} catch (NumberFormatException e) {
			trace.log(Level.INFO,"Could not convert given unixTimeStamp" +
					"to equivalent Java Date - " + e.getMessage() + "\n" +
					"unixTimeStamp : " + unixTimeStamp,
					e);
			return null;
		}
		return date;
	}

	@Override
	public boolean replaceRADIUSServerCertificate(GUID serverDomainID, CertFileDTO certificateDTO)
		throws InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException, UnexpectedDataStoreException {
		
		// Order matters: the database is updated first, then the RADIUS server, then the cached
		// connection. If the server update throws, the database already holds the new certificate.
		storeServerCertInDB(certificateDTO,serverDomainID);
		replaceCertInRADIUSServer(certificateDTO,serverDomainID);		
		clearCachedXUIConnection(serverDomainID);
				
		// Always true. Failures reach the caller only as exceptions.
		return true;
	}
	
	/**
	 * Clear the XUI connection resources from the Connecton manager 
	 * @param serverDomainID
	 */
	private void clearCachedXUIConnection(GUID serverDomainID){
		try{
			RadiusServer server = serverAccess.getByGuid(serverDomainID);
			// Only a primary server's cached connection is removed. It is keyed by the security
			// domain id, not by serverDomainID.
			if(server.isPrimaryRadiusServer()){
				xuiConnMgr.removeXUIConnection(server.getSecurityDomainId().getId());
			}
		}catch(DataNotFoundException e){
			//should never get here. Raise this unexpected exception. 
			trace.log(Level.ERROR, "Unexpected DataNotFoundException in clearing cached XUI Connection for the RADIUS server identified by the GUID -" + serverDomainID,e);			
		}
	}

	/**
	 * Updates the certificate stored in the database. Here we are saving 
	 * the certificate against GUID of RadiusServer in DB
	 * 
	 * @param certificateDTO
	 * @param serverDomainID
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws UnexpectedDataStoreException
	 */
	private void storeServerCertInDB(CertFileDTO certificateDTO, GUID serverDomainID) throws InsufficientPrivilegeException,
		DataNotFoundException, InvalidArgumentException, UnexpectedDataStoreException {
		
		// The PFX is parsed before anything is deleted, so a bad file or password leaves the
		// stored certificate untouched.
		StoredCertificate cert = createStoredCert(certificateDTO, serverDomainID);
		updateCert(cert, serverDomainID);		
	}
	
	/**
	 * Update the given certificate in the certificate Manager
	 * @param cert
	 * @param serverDomainID
	 * @throws InsufficientPrivilegeException
	 */
	private void updateCert(StoredCertificate cert, GUID serverDomainID) throws InsufficientPrivilegeException{
        //remove the existing file if any in the database
		removeExistingCertIfExists(serverDomainID);

		// add the new cert into the cert manager
		try {
			// Any certificate with this name was deleted just before, so a duplicate is treated as
			// a system failure.
			certManager.add(cert);
		} catch (DuplicateDataException e) {
			//should never really happen. Unexpected condition.
			throw new SystemException("Unexpected DuplicateDataException", e);
		}		
	}

	/**
	 * First looks for any existing certificates exists in the cert manager and delete them. 
	 * @param serverDomainID
	 * @throws InsufficientPrivilegeException
	 */
	private void removeExistingCertIfExists(GUID serverDomainID) throws InsufficientPrivilegeException{
		// An empty result deletes nothing. Every exact name match is deleted, not only the first.
		final StoredCertificate[] existingCerts = lookupServerSslCert(serverDomainID);
		for(StoredCertificate storedCert : existingCerts){
			try {
				if(serverDomainID.getId().equals(storedCert.getName())){
					certManager.delete(storedCert.getGuid());
				}
			} catch (DataNotFoundException e) {
				//the certificate was just looked up, so it should still exist.
				throw new SystemException("Unexpected DataNotFoundException", e);
			}
		}
	}
	
	/**
	 * Gets the certificate stored in the certificate manager if any.
	 * @param serverDomainID
	 * @throws InsufficientPrivilegeException
	 */
	private StoredCertificate[] lookupServerSslCert(GUID serverDomainID) throws InsufficientPrivilegeException
	{		
		// The name holds the server GUID id set in createStoredCert. Both must use the same key,
		// or old certificates are not found and removed.
		final Filter filter = Filter.equal("name", serverDomainID.getId());		
		final StoredCertificate[] certs = certManager.search(filter);
		return certs;
	}
	
	/**
	 * Creates a stored certificate using given input DTO and GUID of RadiusServer 
	 * identified, as the certificate name. 
	 * @param certificateDTO
	 * @param serverDomainID
	 * @throws InvalidArgumentException
	 */
	private StoredCertificate createStoredCert(CertFileDTO certificateDTO, GUID serverDomainID) throws InvalidArgumentException {
        
		StoredCertificate newCert = new StoredCertificate();
		newCert.setPurpose(CertificatePurpose.DEPLOYMENT_CA_CERT);
        // This name links the certificate to its server for the later search and delete.
        newCert.setName(serverDomainID.getId());        

        // Only the first certificate found in the PFX is stored.
        newCert.setCertificateBytes( extractX509Cert( certificateDTO ) );   
        
        return newCert;
    }

	/**
	 * Extracts the X509 Certificate from the PFX given in the {@link CertFileDTO}. 
	 * @param certificateDTO
	 * @throws InvalidArgumentException
	 */
    byte[] extractX509Cert( CertFileDTO certificateDTO ) throws InvalidArgumentException {
        try {
			return PKCS12Converter.extractFirstCertFromPfx(certificateDTO.getCertContent(),
						                                   certificateDTO.getCertPassword());
			
		} catch (DataNotFoundException e) {
			throw new InvalidArgumentException("PFX file does not contain any X509 certificates",
					                            "PFX_FILE_MISSING_CERTIFICATES");		
			
		} catch (PKCS12Exception e) {
			// A bad password is recognised only by this hint in the exception text. Every other
			// PKCS12 failure is reported as a corrupt file.
			if(e.getMessage().contains(PKCS12Converter.BAD_PASSWORD_MESSAGE_HINT)){
				throw new InvalidArgumentException("Unable to open PFX file, password may be incorrect", 
						                            "PFX_UNABLE_TO_DECRYPT_BAD_PASSWORD");
								
			}else {	
				throw new InvalidArgumentException("Unable to open PFX file, file may be corrupt", 
						                           "PFX_UNABLE_TO_DECRYPT_OTHER");
			}			
			
		} catch (CertificateException e) {			
			throw new InvalidArgumentException("Could not decode X509 certificate inside of the PFX", 
					                           "CERT_ENCODING_FAILURE");
		}			
    }

	
	/**
	 * Updates the certificate in RADIUS server. 
	 * @param certificateDTO
	 * @param serverDomainID
	 * @throws InvalidArgumentException
	 * @throws DataNotFoundException
	 */
	private void replaceCertInRADIUSServer(CertFileDTO certificateDTO, GUID serverDomainID)
		throws InvalidArgumentException, DataNotFoundException {

		XUIAccess xuiAccess = xuiConnMgr.getDirectServerAccess(serverDomainID);

		// The raw PFX bytes pass through encodeToHex and are embedded in the XML together with the
		// password.
		String uploadCertPfxb64 = RADIUSServerCertUtil.encodeToHex(certificateDTO.getCertContent());
		String replaceCertXMLStr = RADIUSServerCertUtil.buildSBRServerCertXMLString(uploadCertPfxb64, certificateDTO.getCertPassword());
		
		xuiAccess.create("/serverCertificates/?mode=replace'serverCertificate%5B@id=server_certificate.pfx%5D'", replaceCertXMLStr);

		trace.log(Level.INFO,"Successfully replaced RADIUS server certificate");
	}	
	
	/**
	 * @return the certManager
	 */
	public CertificateManager getCertManager() {
		return certManager;
	}

	/**
	 * @param certManager the certManager to set
	 */
	public void setCertManager(CertificateManager certManager) {
		this.certManager = certManager;
	}

	/**
	 * @return the jaxbContextForRuleSet
	 */
	public JAXBContext getJaxbContextForRuleSet() {
		return jaxbContextForRuleSet;
	}

	/**
	 * @param jaxbContextForRuleSet the jaxbContextForRuleSet to set
	 */
	public void setJaxbContextForRuleSet(JAXBContext jaxbContextForRuleSet) {
		this.jaxbContextForRuleSet = jaxbContextForRuleSet;
	}

	/**
	 * @return the xuiConnMgr
	 */
	public XUIConnectionManager getXuiConnMgr() {
		return xuiConnMgr;
	}

	/**
	 * @param xuiConnMgr the xuiConnMgr to set
	 */
	public void setXuiConnMgr(XUIConnectionManager xuiConnMgr) {
		this.xuiConnMgr = xuiConnMgr;
	}

	/**
	 * @return the serverAccess
	 */
	public RadiusServerAccess getServerAccess() {
		return serverAccess;
	}

	/**
	 * @param serverAccess the serverAccess to set
	 */
	public void setServerAccess(RadiusServerAccess serverAccess) {
		this.serverAccess = serverAccess;
	}	
}
