/*
 * Handles one incoming agent auto-registration connection. A non-SSL socket is rejected with a
 * FATAL trace and a failed audit event. For an SSL socket, the server configuration is first read
 * through the admin director. If auto-registration is on, the socket goes to a new
 * AgentAutoregSession whose behaviour, ENHANCED or LEGACY, comes from the flexible
 * auto-registration flag. If it is off, the rejection is traced and audited against the system
 * security domain's key. Both flags are instance fields that each handle call rewrites before
 * reading them, so getConfigParams must run before handleSslSocket. Exceptions on the SSL path are
 * logged at INFO and not rethrown.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.agentreg.msgprocessor.request.AgentAutoRegBehavior;
import com.rsa.authmgr.internal.agentreg.parser.ExpParserException;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.common.server.SocketHandler;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleUserDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSocket;
import javax.security.auth.Subject;

import org.springframework.transaction.PlatformTransactionManager;

public class AgentAutoRegSocketHandler extends SocketHandler 
{

    private static TraceLog log = TraceLog.getTraceLogger(AgentAutoRegSocketHandler.class); 
    private static final AuditLog auditLog = AuditLogFactory.getLog(AgentAutoRegSocketHandler.class);
	/**
	 * Passed unchanged to each AgentAutoregSession; stays null unless the setter is called.
	 */
	private PlatformTransactionManager transactionManager = null;
	/**
	 * Rewritten from the server configuration on every SSL connection; false until the first read.
	 */
	private boolean agentAutoRegEnabled = false;
	private boolean flexAgentAutoRegEnabled = false;

	/**
	 * Source of the server configuration; getConfigParams dereferences it without a null check, so
	 * it must be set before handle is called.
	 */
	private AutoRegAdminDirector adminDirector;
	
	/**
	 * Compared with each security domain's name in getSystemDomainGUID to pick out the system
	 * domain's key.
	 */
	public final static String systemDomainName =  unscramble(toScrambledChars(""));
	Filter filter = null;
	private static final char SEPARATOR = 'd';

    //use system subject
    private Subject subject = SecurityContext.getSystemSubject();

	/**
	 * Message texts picked by index for trace logs, the assertion message and exception messages;
	 * each entry is built once at class load through toScrambledChars and unscramble.
	 */
	private static String[] strings = {
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
	};

    public AgentAutoRegSocketHandler()
    {	
	}
    

    public void setTransactionManager(PlatformTransactionManager transactionManager) 
	{
		this.transactionManager = transactionManager;
	}


    public void setAdminDirector(AutoRegAdminDirector adminDirector)
    {
    	this.adminDirector = adminDirector;
    }


	@Override
	public void handle(Socket s)
	{
		GUID systemDomainId = null;
		
		// Only SSL sockets are served; any other socket type goes to the else branch and is
		// rejected without reading configuration.
		if (s instanceof SSLSocket) 
		{
			SSLSocket sslSocket = (SSLSocket) s;
			String traceMsg;
			
	        try 
	        {			
	            // Reads both flags fresh for every connection, so the decision below follows the
	            // configuration in force when this connection arrives.
	            getConfigParams();
	            
	            if (agentAutoRegEnabled)
	            {
	            	handleSslSocket(sslSocket);
	            }
				else
				{
					// Disabled case: the peer address is traced at ERROR, then a failed
					// AGENT_AUTO_REG_START is audited with reason AUTO_REG_NOT_ALLOWED.
					traceMsg = strings[12] + 
								s.getInetAddress();
					if (log.isEnabled(com.rsa.ims.logging.Level.ERROR))
					{
						log.log(com.rsa.ims.logging.Level.ERROR, traceMsg);
					}

					// Null when no domain name matches, and then passed into the user details as
					// is; a failed search throws AgentAutoregServerException, which the catch
					// below handles.
					systemDomainId = getSystemDomainGUID();
					auditLog.logAuthnEvent(
						AMAuthnActionKey.AGENT_AUTO_REG_START, 
						Result.FAIL, 
						AMReasonKey.AUTO_REG_NOT_ALLOWED , 
						new SimpleUserDetails( null, null, systemDomainId, null, null, null, null), 
						new SimpleAgentDetails(
								(String)null, null,
								s.getInetAddress().getHostAddress(),
								(String)null, 
								7), 
						null, 
						new String[] {} // no info codes
					); 
				}
	        } 
	        catch (SocketException ignore) 
	        {
	        	// Socket-level errors are traced at INFO instead of propagating, so one broken
	        	// client does not end handle with an exception.
	        	traceMsg = strings[7] + ignore;
	            log.log(Level.INFO, traceMsg);
	        }  
	        catch (AgentAutoregServerException aae) 
	        {
	        	traceMsg = strings[6] + aae;
	            log.log(Level.INFO, traceMsg);
	            
	        }
	        catch (Exception e) 
	        {
	        	// Catch-all for everything else, including parser and I/O errors from the session
	        	// and runtime errors from the configuration lookup; logged and swallowed.
	        	traceMsg = strings[8] + e;
	            log.log(Level.INFO, traceMsg);
	            
	        }
		} 
		else 
		{
			// The trace names the peer address and port; the audit event that follows has no user
			// or agent details, only the NON_SSL_SOCKET reason.
			String traceMsg = strings[11] + 
							   s.getInetAddress() + 
							   strings[9] + 
							   s.getPort() + 
							   strings[10];
			
			log.log(Level.FATAL, traceMsg);

			auditLog.logAuthnEvent(
				AMAuthnActionKey.AGENT_AUTO_REG_START, 
				Result.FAIL, 
				AMReasonKey.NON_SSL_SOCKET, 
				null,
				null, 
				null, 
				new String[] {} // no info codes
			); 
		}
	}
    
    /**
     * Copies the two flags from the director's ServerConfiguration;
     * AutoRegAdminDirectorImpl.getServerConfiguration throws instead of returning null, so
     * serverConfig is not null here.
     */
    private void getConfigParams() throws AgentAutoregServerException
    {
		ServerConfiguration serverConfig = adminDirector.getServerConfiguration();
        
        agentAutoRegEnabled = serverConfig.getAgentAutoRegEnabledFlag();
        flexAgentAutoRegEnabled = serverConfig.getFlexAgentAutoRegFlag();
    }
    
	private void handleSslSocket(SSLSocket sslSocket)
	throws ExpParserException, IOException 
    {
		// Checked only when assertions are enabled in the JVM; handle only calls this method with
		// a cast SSLSocket.
		assert (sslSocket != null) : strings[5];

    	AgentAutoRegBehavior behavior = null;
    	// Example: flexAgentAutoRegEnabled true gives ENHANCED, false gives LEGACY.
    	behavior = 
            flexAgentAutoRegEnabled?
            AgentAutoRegBehavior.ENHANCED:
            AgentAutoRegBehavior.LEGACY;
    	// A new session for each connection; an ExpParserException or IOException from execute
    	// propagates to handle's catch blocks.
    	AgentAutoregSession session = 
    	    new AgentAutoregSession(sslSocket, transactionManager, behavior);
    	session.execute();
	}
	
	/**
	 * Lists security domains through SecurityDomainSearchAction under the system subject and
	 * returns the key of the domain whose name equals systemDomainName, or null if none matches.
	 * Any failure in the search or the loop is logged and rethrown wrapped in
	 * AgentAutoregServerException.
	 */
	private GUID getSystemDomainGUID() 
	throws InsufficientPrivilegeException, AgentAutoregServerException {

		String msgString;
		GUID systemDomainId = null;
		// The service bean is looked up by name from the component registry on each call.
		SecurityDomainAdministration adminService = 
		    (SecurityDomainAdministration)ComponentUtils.getBean( 
		        strings[4]
            ); 
		// Reset to an empty filter on every call; the search action receives this handler together
		// with the service.
		filter = Filter.empty();

		try {
            SecurityDomainSearchAction action = new SecurityDomainSearchAction( this,adminService );
			SecurityDomain[] sds  = (SecurityDomain[])SecurityContext.doAs(subject, action);
			
			if (sds.length == 0) {
				msgString = strings[2];
				if (log.isEnabled(com.rsa.ims.logging.Level.INFO))
				{
					log.log(com.rsa.ims.logging.Level.INFO, msgString);
				}
			}

			// If several domains share the name, the key of the last match is kept, because the
			// loop does not stop early.
			for (int i = 0; i < sds.length; i++) {
				if (sds[i].getName().equals(systemDomainName)) {
					systemDomainId = sds[i].getKey();
					msgString = strings[1] + sds[i].getName();
					if (log.isEnabled(com.rsa.ims.logging.Level.INFO))
					{
						log.log(com.rsa.ims.logging.Level.INFO, msgString);
					}
				}
			}
			// When no name matches, the name of the first returned domain is logged at INFO.
			if (systemDomainId == null)
			{
				msgString = strings[0] + sds[0].getName();
				if (log.isEnabled(com.rsa.ims.logging.Level.INFO))
				{
					log.log(com.rsa.ims.logging.Level.INFO, msgString);
				}
			}
		} catch (Exception e) {
			// The same message entry is used for the log line and for the wrapping exception, and
			// the original cause is kept.
			log.log(Level.INFO, strings[3], e);
			throw new AgentAutoregServerException(strings[3], e);
		}
		return systemDomainId;
	}

	/**
	 * Turns the text into a char array; a one-character input also has its single char XORed with
	 * 9, on top of the XOR that unscramble applies.
	 */
	private static char[] toScrambledChars(String s) {
		char[] data = s.toCharArray();
		// single-character strings get an extra XOR
		if (data.length == 1)
			data[0] ^= 9;
		return data;
	}

	/**
	 * XORs each char in place with a key chosen by position mod 5, so positions 0 and 5 share a
	 * key, and returns the result as an interned string.
	 */
	private static String unscramble(char[] data) {
		for (int i=0, n=data.length; i<n; i++) {
			// XOR with a repeating five-value key
			char xorkey = 0;
			switch (i%5) {
				case 0: xorkey = 127; break;
				case 1: xorkey = 66; break;
				case 2: xorkey = 47; break;
				case 3: xorkey = 101; break;
				default: xorkey = 9; break;
			}
			data[i] ^= xorkey;
		}
    	// Interning makes equal results share one String instance.
    	return new String(data).intern();
	}
	


}
