package com.rsa.authmgr.internal.radius.sbr.xui;

/**
 * Operations against a RADIUS server's XUI REST interface, each addressed by a URL. In
 * XUIAccessImpl, failures are thrown as RadiusSystemException rather than returned as false, and
 * update sends the same request as create.
 */
public interface XUIAccess {
	
	/**
	 * Fixed lookup key for this interface. Changing it changes the name seen by every lookup that
	 * uses this constant.
	 */
	public static final String	BEAN_NAME	=	"XUIAccess";
	
	/*
	 * Create the passed in XML payload data into the  url location. 
	 * I.e this new request will involve a HTTP PUT to 'url' passing in the 'xmlPayLoad'
	 *
	 * AM IMS raises an appropriate exception when it founds that the creation/deletion
	 * of the objects fail from the SBR server
	 * 
	 * So it doesn't make sense for the implementors of this interface to throw any exceptions
	 * Rather simply concentrate on the status of the execution
	 *  
	 * @param url						XUI url used to create the Client object in REST format. 
	 * 									Never be null
	 * @param xmlPayLoad			   	XML payload data to be inserted. Obviously a non null string.
	 * @exception IllegalArgumentException 	if url and the xmlPayLoad values are null as these are mandatory parameters
	 * @return true 					if the object is created in the RADIUS Server successfully. 
	 * 									Otherwise false
	 * 
	 *  
	 */
	public boolean create(String url,String xmlPayLoad);
	
	/*
	 * Updates the object  in a RADIUS server already added into the RADIUS  server
	 * 
	 * AM IMS raises an appropriate exception when it founds that the creation/deletion
	 * of the objects fail from the SBR server
	 * 
	 * So it doesn't make sense for the implementors of this interface to throw any exceptions
	 * Rather simply concentrate on the status of the execution
	 * 
	 * @param url						XUI url used to create the object in REST format. 
	 * 									Never be null
	 * @param xmlPayLoad			   	XML payload data to be inserted. Obviously a non null string.
	 * @exception IllegalArgumentException 	if url and the xmlPayLoad values are null as these are mandatory parameters
	 * @return true 					if the object is updated in the RADIUS Server successfully. 
	 * 									Otherwise false
	 *  
	 */	
	public boolean update(String url,String xmlPayLoad);
	
	/*
	 * Deletes the RADIUS object from the  SBR server  
	 * 
	 * @param url						XUI url used to delete the object from   SBR server
	 * @exception IllegalArgumentException 	if url value is null
	 * 
	 * @return true 					if the object is removed from the SBR server. Otherwise false
	 */
	public boolean delete(String url);
		
	/*
	 * Reads a object identified by the URL from the RADIUS object
	 * 
	 * @param url						XUI url used to read the RADIUS object from the RADIUS server
	 * @exception IllegalArgumentException 	if url value is null
	 * 
	 * @return String 					XML string representation of the read object from the RADIUS server
	 */
	public String read(String url);
	
	/*
	 * Tries to get/verify a HTTP connection with the RADIUS server. This will be used in 
	 * verifying the certificates of HTTPS connections as well as to check the connections between
	 * the RADIUS client and server <b>before used</b>
	 * 
	 * @return true if the certificate is loaded. Otherwise false
	 */
	public boolean initXUIConnection();
}
