package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.admin.servermgt.converter.BizToCommandServerConfigParamsConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Collection;

import javax.security.auth.Subject;

/**
 * This class contains the server's private policies. The policies are
 * determined when the class is instantiated by reading the server
 * configuration, and the accessor methods are used by clients to read the
 * values.
 */
public final class ServerPolicies implements AgentRegistryConfig {
	private static TraceLog logger = TraceLog.getTraceLogger(ServerPolicies.class);

	// ---------- private members -------------
	private static String failoverList = null;

	private static char numOfRetries = 0;

	private static char clientTimeOut = 0;

	private static boolean lookupByName = false;

	private static char udpPort = 0;

	private static String authUdpService = null;
	
	private static Collection allServers =null;

	// ---------- public constructors --------
	/**
	 * Instantiates a new server policies.
	 * 
	 * @throws AgentAutoregServerException
	 *             if the server configuration cannot be read
	 */
	public ServerPolicies() throws AgentAutoregServerException {
		getPolicies();
	}

	// ---------- public methods -------------
	/**
	 * getFailoverList() This method returns the list of servers to which this
	 * server may failover to.
	 * 
	 * @return the failover list
	 */
	public String getFailoverList() {
		return failoverList;
	}

	/**
	 * Returns the configured number of retries.
	 * 
	 * @return the num of retries
	 */
	public int getNumOfRetries() {
		return numOfRetries;
	}

	/**
	 * Returns the configured time between retries.
	 * 
	 * @return the client time out
	 */
	public int getClientTimeOut() {
		return clientTimeOut;
	}

	/**
	 * Returns the boolean value indicating lookup by name; always false.
	 * 
	 * @return the lookup by name
	 */
	public boolean getLookupByName() {
		return lookupByName;
	}

	/**
	 * Returns the port of the authentication service.
	 * 
	 * @return the udp port
	 */
	public char getUdpPort() {
		return udpPort;
	}

	/**
	 * Returns the name of the authentication service, enclosed in double
	 * quotes.
	 * 
	 * @return the auth udp service
	 */
	public String getAuthUdpService() {
		return authUdpService;
	}
	
	/**
	 * Returns all servers.
	 * 
	 * @return the Collection of servers
	 */
	public Collection getAllServers() {
		return allServers;
	}
	

	private void getPolicies() throws AgentAutoregServerException {
		AgentServerListBuilder builder = new AgentServerListBuilder();
		failoverList = builder.getServerList();
		allServers = builder.getAllServers();
		ServerConfigParametersDTO config = null;
		ServerConfigGenerator generator = (ServerConfigGenerator)ComponentUtils.getBean(encodedStrings[6]);
		Subject systemSubject= SecurityContext.getSystemSubject();
		ServerConfiguration serverConfig;
		try{
			 serverConfig = (ServerConfiguration)SecurityContext.doAs(systemSubject, new ServerConfigAction(this,generator));
			 BizToCommandServerConfigParamsConverter converter = (BizToCommandServerConfigParamsConverter)ComponentUtils.getBean(encodedStrings[3]);
			 config = (ServerConfigParametersDTO)SecurityContext.doAs(systemSubject, new ServerConfigConvertAction(this, converter,serverConfig));
		} catch (InsufficientPrivilegeException e) {
			throw new AgentAutoregServerException(encodedStrings[8], e);
		}catch (Exception e) {
			String errMsg = encodedStrings[1];
			logger.log(Level.INFO, errMsg, e);
			throw new AgentAutoregServerException(errMsg, e);
		}
		
		
		
		numOfRetries = (char) config.getNumberOfRetries();
		clientTimeOut = (char) config.getTimeBetweenRetries();
		lookupByName = false;
		udpPort = (char) config.getAuthenticationServicePort();

		StringBuffer authUdpServiceName = new StringBuffer().append('"')
				.append(config.getAuthenticationServiceName()).append('"');
		authUdpService = new String(authUdpServiceName);

		String msg = encodedStrings[2] + new String(failoverList) + encodedStrings[5]
				+ (int) numOfRetries + encodedStrings[0]
				+ (int) clientTimeOut + encodedStrings[7]
				+ (int) udpPort + encodedStrings[4]
				+ authUdpService;
		logger.log(Level.INFO, msg);
	}
	
	// Encoded String Start
	private static char[] xorChars(String s){
		char[] b = s.toCharArray();
		if(b.length == 1){
			b[0] = (char) (b[0] ^ 'y');
		}
		return b;
	}
	
	// XOR-decodes each char with a repeating five-char key
	private static String decodeString(char[] cQuery){
    	char[] cKey = new char[] {'w', 'd', ')', 'G', 'y'};
        for(int i = 0, iQueryLen = cQuery.length; i < iQueryLen; i++){
            cQuery[i] = (char)(cQuery[i] ^ cKey[i % cKey.length]);
        }
        return new String(cQuery).intern();
    } 
	
	static private String[] encodedStrings = new String[] { 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
    }; 
	// Encoded String End
	
}
