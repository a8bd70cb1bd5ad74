/*
 * Performs REST calls on the RADIUS server over one injected HttpClient: create and update send
 * the XML payload as a UTF-8 PUT, delete sends a PUT with an empty body, read issues a GET and
 * returns the response body, and initXUIConnection probes a fixed path. Each call runs the
 * request, passes the status code through processHttpStatusCode, and releases the connection in a
 * finally block. Connection, handshake, HTTP status and any other failures are all turned into
 * RadiusSystemException with a failure cause, so callers see either a success value or that
 * exception.
 */
package com.rsa.authmgr.internal.radius.sbr.xui.impl;

import com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess;
import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.lang.StringUtils;

public class XUIAccessImpl implements XUIAccess {

	private static TraceLog trace = TraceLog.getTraceLogger(XUIAccessImpl.class);

	/**
	 * Status codes that processHttpStatusCode maps: 401 and 404 get their own failure causes, and
	 * 300 is the lowest code treated as an error.
	 */
	public static final int		WRONG_CREDENTIAL			=	HttpStatus.SC_UNAUTHORIZED	;
	public static final int		INVALID_HTTP_STATUS_CODE	=	HttpStatus.SC_MULTIPLE_CHOICES;
	public static final int		RESOURCE_NOT_FOUND			=	HttpStatus.SC_NOT_FOUND;
	
	private static final String CRED_ERROR_MSG="Wrong OS username and password used to connect to RADIUS server";
	private static final String CON_ERROR_MSG="Unable to connect to RADIUS server within the given timeout";
	private static final String CERT_ERROR_MSG="RADIUS server is having a wrong certificate which AM uses connect it";
	private static final String RESOURCE_NOT_FOUND_ERROR_MSG="RADIUS server  does not have the requested configuration";
    
	/**
	 * Must be set through the public constructor or setXuiConnection before any request; the
	 * protected constructor leaves it null.
	 */
	private HttpClient xuiConnection=null;
	
	
	/**
	 * Milliseconds; initXUIConnection applies it as the socket read timeout for the probe request.
	 */
	private int radiusServerStatusTimeOut = 60000; // 1 min
	
	/*
	 * Constructors
	 */
	protected XUIAccessImpl()	
	{		
	}
	
	public XUIAccessImpl(HttpClient connection){
		this.xuiConnection=connection;
	}
	
	/*
	 * @see com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess#create(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean create(final String url, final String encodedData)
	{
		boolean	exitCode	=	false;
		// Blank covers null, empty and whitespace-only strings, so each is rejected before any
		// request is built.
		if(StringUtils.isBlank(url) || StringUtils.isBlank(encodedData)) {
			throw new IllegalArgumentException("XUI URL (or) corresponding XML string are null");
		}
		/* 
		 * Debugging purpose
		 */
		if(trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE," [RADIUS_DEBUG] XUI URL :" + url);
			trace.log(Level.VERBOSE," [RADIUS_DEBUG] XML Payload :\n" + encodedData);
		}
		
		// A new method object is built per call, and the finally block below releases it whether
		// the request succeeds or fails.
		PutMethod putMethod=new PutMethod(url);
		try
		{
			// Encoding failures land in the generic Exception handler below and become an
			// XUI_ISSUES failure.
			ByteArrayRequestEntity bre=new ByteArrayRequestEntity(encodedData.getBytes("UTF-8"));
			putMethod.setRequestEntity(bre);
			xuiConnection.executeMethod(putMethod);
			
			// Throws RadiusSystemException for 401, 404 or any other status of 300 and above,
			// which skips setting exitCode.
			processHttpStatusCode(putMethod);
			exitCode	=	true;
		} catch(SSLHandshakeException e){
			throw new RadiusSystemException(RadiusFailureCauses.WRONG_CERTIFICATE,
					CERT_ERROR_MSG, "RADIUS_SERVER_CRETIFICATE_FAILURE", e);
			
		} catch(ConnectException e){
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					CON_ERROR_MSG, "RADIUS_CONNECTION_FAILURE", e);
		} catch(ConnectTimeoutException e){
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					CON_ERROR_MSG, "RADIUS_CONNECTION_FAILURE", e);
		} catch(RadiusSystemException e){
			// Rethrows status-code failures unchanged; this clause must stay above the generic
			// Exception clause or they would be wrapped again as XUI_ISSUES.
			throw e;	
		} catch (Exception e) {
			if(trace.isEnabled(Level.ERROR)){
				trace.log(Level.ERROR, " [XUI_ISSUE] Unable to create RADIUS object", e);
			}
			throw new RadiusSystemException(RadiusFailureCauses.XUI_ISSUES,
					"Unable to create RADIUS object - " + e.getMessage(), "XUI_ISSUE", e);
			
		} finally{
			putMethod.releaseConnection();
		}
		
		/*
		 * Debugging purpose
		 */
		if(trace.isEnabled(Level.VERBOSE)) {
			if(exitCode) {
				trace.log(Level.VERBOSE," [RADIUS_DEBUG] RADIUS object created/updated succesfuly in SBR server");
			}
			else {
				trace.log(Level.VERBOSE," [RADIUS_DEBUG] RADIUS object is not created/updated in SBR server");
			}
		}
		// Every failure path throws, so a normal return is always true.
		return exitCode;	
	}
	
	/*
	 * @see com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess#delete(java.lang.String)
	 */
	@Override
	public boolean delete(final String url)
	{
		boolean	exitCode	=	false;
		
		if(StringUtils.isBlank(url)) {
			throw new IllegalArgumentException("XUI URL cannot be null");
		}
		
		/* 
		 * Debugging purpose
		 */
		if(trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE," [RADIUS_DEBUG] XUI URL :" + url);
		}
		
		// Deletion is sent as a PUT with an empty UTF-8 body, not an HTTP DELETE; the status check
		// below decides success.
		PutMethod deleteMethod=new PutMethod(url);
		try
		{
			ByteArrayRequestEntity bre=new ByteArrayRequestEntity("".getBytes("UTF-8"));
			deleteMethod.setRequestEntity (bre);
			xuiConnection.executeMethod(deleteMethod);
			
			processHttpStatusCode(deleteMethod);
			exitCode	=	true;
		}catch(SSLHandshakeException e){
				throw new RadiusSystemException(RadiusFailureCauses.WRONG_CERTIFICATE,
						CERT_ERROR_MSG, "RADIUS_SERVER_CRETIFICATE_FAILURE", e);
				
		} catch(ConnectException e){
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					CON_ERROR_MSG, "RADIUS_CONNECTION_FAILURE", e);
		} catch(ConnectTimeoutException e){
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					CON_ERROR_MSG, "RADIUS_CONNECTION_FAILURE", e);
		} catch(RadiusSystemException e){
			throw e;	
		} catch (Exception e) {
			throw new RadiusSystemException(RadiusFailureCauses.XUI_ISSUES,
					"Unable to delete RADIUS object - " + e.getMessage(), "XUI_ISSUE", e);
		} 
		finally{
			deleteMethod.releaseConnection();
		}
		
		/*
		 * Debugging purpose
		 */
		if(trace.isEnabled(Level.VERBOSE)) {
			if(exitCode) {
				trace.log(Level.VERBOSE," [RADIUS_DEBUG] RADIUS object deleted succesfuly from SBR server");
			}
			else {
				trace.log(Level.VERBOSE," [RADIUS_DEBUG] RADIUS object is not deleted from SBR server");
			}
		}
		return exitCode;			
	}
	
	/*
	 * @see com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess#read(java.lang.String)
	 */
	@Override
	public String read(final String url)
	{
		String readValue =	null; 
		GetMethod getMethod = null;
		
		if(StringUtils.isBlank(url)) {
			throw new IllegalArgumentException("XUI URL cannot be null");
		}
		
		/* 
		 * Debugging purpose
		 */
		if(trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE," [RADIUS_DEBUG] XUI URL :" + url);
		}
		
		getMethod=new GetMethod(url);
		
		try			
		{
			xuiConnection.executeMethod(getMethod);

			// Checked before the body is read, so an error response is never returned as the
			// object's XML.
			processHttpStatusCode(getMethod);
			readValue=getMethod.getResponseBodyAsString();	
			
		}catch(SSLHandshakeException e){
			throw new RadiusSystemException(RadiusFailureCauses.WRONG_CERTIFICATE,
					CERT_ERROR_MSG, "RADIUS_SERVER_CRETIFICATE_FAILURE", e);
			
		} catch(ConnectException e){
			throw new RadiusSystemException(
			RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
			CON_ERROR_MSG, "RADIUS_CONNECTION_FAILURE", e);
		} catch(ConnectTimeoutException e){
		throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					CON_ERROR_MSG, "RADIUS_CONNECTION_FAILURE", e);
		} catch(RadiusSystemException e){
			throw e;	
		} catch (Exception e) {
			if(trace.isEnabled(Level.ERROR)){
				trace.log(Level.ERROR, " [XUI_ISSUE] Unable to read the requested RADIUS object from SBR RADIUS server", e);
			}
			throw new RadiusSystemException(RadiusFailureCauses.XUI_ISSUES,
					"Unable to read RADIUS object -" + e.getMessage(), "XUI_ISSUE", e);
		}
		finally{
			getMethod.releaseConnection();
		}
			
		/*
		 * Debugging purpose
		 */		
		if(trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE," [RADIUS_DEBUG] XML Payload :\n" + readValue);
		}

		if(trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE," [RADIUS_DEBUG] RADIUS object read succesfuly from SBR server");
		}
		// Reached only when the status was below 300, so the value is the body of a successful
		// GET.
		return readValue;
	}

	@Override
	public boolean initXUIConnection(){
		// Returns true or throws; a probe that fails or times out raises RadiusSystemException
		// rather than returning false.
		verifyXUIConnection(xuiConnection, radiusServerStatusTimeOut);
		return true;
	}
	
	/**
	 * Sends a GET to the relative path /radiusClients/, resolved against the client's host
	 * configuration; any status of 300 or more, a handshake failure or a read longer than
	 * timeoutMillis ends in RadiusSystemException. The socket timeout is set on the client's own
	 * parameters, so it stays in force for later create, read and delete calls through the same
	 * client.
	 */
	public void verifyXUIConnection(final HttpClient client , final int timeoutMillis){
		/* 
		 * One of the possiblity is to check the timeout of this get, but what if the
		 * service is down in SBR Server? -- I am assuming that in SBR server will be running
		 * 
		 * If this is response, then ideally we need to remove the server from the connection 
		 */
		
		GetMethod method=new GetMethod("/radiusClients/");
		/* 
		 * If it takes more than that, then we are thinking that the timeout has happened
		 */

		client.getParams().setParameter("http.socket.timeout", new Integer(timeoutMillis));
		try {
			client.executeMethod(method);
			processHttpStatusCode(method);
		} catch(SSLHandshakeException e){
			throw new RadiusSystemException(RadiusFailureCauses.WRONG_CERTIFICATE,
					CERT_ERROR_MSG, "RADIUS_SERVER_CRETIFICATE_FAILURE", e);
			
		} catch(ConnectException e){
			throw new RadiusSystemException(
			RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
			CON_ERROR_MSG, "RADIUS_CONNECTION_FAILURE", e);
		} catch(ConnectTimeoutException e){
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					CON_ERROR_MSG, "RADIUS_CONNECTION_FAILURE", e);
		} catch(RadiusSystemException e){
			throw e;	
		}catch (Exception e) {
			// Reached for failures not matched above, e.g. a SocketTimeoutException when the
			// server does not answer within the timeout, since that is not a ConnectException.
			trace.log(Level.ERROR, "FAILURE_MSG_PREFIX" , e);
			throw new RadiusSystemException	(RadiusFailureCauses.XUI_ISSUES, "RADIUS server does not responds within the timeout",
					"XUI_ISSUE" , e);
		} finally {
			method.releaseConnection();
		}
		
	}
	
	/*
	 * common method to handle the HTTP status code
	 */
	private void processHttpStatusCode(final HttpMethodBase method)
	{
		/*
		 * The exceptions raised by HTTPclient?? -- subclasses of IOExceptions which I think
		 * are catched individually and already translated. But catching it over here as well
		 * anyway
		 */
		int statusCode	=	method.getStatusCode();
		// 401 and 404 hit their own cases before the default branch's range check, so they get
		// specific causes instead of the generic XUI_ISSUES.
		switch(statusCode) {
			case WRONG_CREDENTIAL:	// 401
				trace.log(Level.ERROR, CRED_ERROR_MSG);
				throw new RadiusSystemException(
						RadiusFailureCauses.WRONG_CREDENTIAL,
						CRED_ERROR_MSG,
						"RADIUS_SERVER_CRED_FAILURE");
			case RESOURCE_NOT_FOUND: //404
				trace.log(Level.ERROR, RESOURCE_NOT_FOUND_ERROR_MSG);
				throw new RadiusSystemException(
						RadiusFailureCauses.XUI_RESOURCE_NOT_FOUND,
						RESOURCE_NOT_FOUND_ERROR_MSG,
						"RADIUS_RESOURCE_NOT_FOUND");
				
			default:
				// Example: 200 or 204 returns normally, which is how callers detect success; 302
				// or 500 throws XUI_ISSUES with the code in the message.
				if(statusCode >= INVALID_HTTP_STATUS_CODE) {	
					if(trace.isEnabled(Level.ERROR)) {
						trace.log(Level.ERROR, "Invalid Status code :" + statusCode);
						trace.log(Level.ERROR, "Reason : " + method.getStatusText());
					}
					throw new RadiusSystemException(RadiusFailureCauses.XUI_ISSUES,
							"Invalid HTTP Status code -" + statusCode, "XUI_ISSUE");
						
				}
		}
	}

	@Override
	public boolean update(String url, String xmlPayLoad) {
		// Update is the same UTF-8 PUT as create, so it has the same validation, exceptions and
		// return value.
		return create(url, xmlPayLoad);
	}

	public int getRadiusServerStatusTimeOut() {
		return radiusServerStatusTimeOut;
	}

	/**
	 * Only read by initXUIConnection, so a change takes effect on the next probe.
	 */
	public void setRadiusServerStatusTimeOut(int radiusServerStatusTimeOut) {
		this.radiusServerStatusTimeOut = radiusServerStatusTimeOut;
	}
	
	public HttpClient getXuiConnection() {
		return xuiConnection;
	}

	/**
	 * Replacing the client affects every later request made through this instance.
	 */
	public void setXuiConnection(HttpClient xuiConnection) {
		this.xuiConnection = xuiConnection;
	}
	
}
