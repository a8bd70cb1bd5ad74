package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.admin.dal.TrustDomain;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationState;
import com.rsa.ims.authn.data.FieldParameter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 *
 * Handles a Cross Domain Discover User type processing.
 */
public class RemoteUserDiscovery  {
	
	private final long timeoutMillis = 20000; 
	static final TraceLog log = TraceLog.getTraceLogger(RemoteUserDiscovery.class);
	
	
	AuthenticationContext context = null;
	RemotePrincipal principal = null;
		
	
	public RemoteUserDiscovery( AuthenticationContext context ){
		this.context = context;
		this.principal = (RemotePrincipal)this.context.getAdditionalContextData(encodedStrings[0]);
		
	}
	
	/****************************************************************************************************
	 *
	 * 
	 * Without a known remote principal, starts one thread per eligible trust and
	 * continues with the one that found the user; otherwise authenticates
	 * against the principal's trust.
	 * 
	 *
	 */
	public void runDiscovery(){
			try{
				this.resetContext();
				com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask protocol = null;
                
				/*
				 * If the principal exists, we should only go to the home
				 * trust domain to re-auth.
				 * Else, go to all trust domains with remote cd enabled
				 */
				if (this.principal == null){
					Trust[] trusts = this.filterTrusts( this.getAllTrusts() );					
					// if there are no trusts at all fail.
					if( trusts.length == 0 ){
						RemoteAuthnAudit.logPrincipalNotDiscovered(this.context, AMReasonKey.TR_R_NO_TRUSTS);
						return;
					}
					
					protocol = this.authenticateAcrossTrusts( trusts );
					if( !protocol.isSuccess() )
						return;
					AMInstrumentation.TR_USERS_DISCOVERED.put();
				}else{
					
					Trust trust = this.getTrustForUser();
					// Check if this trust has been DISABLED.
					if (!trust.isEnabled()){
						RemoteAuthnAudit
				        .logRealmDisabled(this.context, trust, true);
						return;
					}
					// Check if this trust has REMOTE discovery ENABLED (allows logins)
					if (!trust.isAllowOutboundCD())
						return;
					protocol = this.authenticateWithTrust(trust);
				}
					

				
				RemoteAuthnAudit.logLoginEvent(protocol.getCtx(), protocol.getStatus(), protocol.getTrust());
				
			}catch( Exception e ){
				if (log.isEnabled(Level.VERBOSE)) {
		    		String msg = encodedStrings[3];
					log.log(Level.VERBOSE, msg + e.getMessage());
				}	
			}
	}
	
	
	private Trust[] filterTrusts( Trust[] tmp ){
		/*
		 * Check if this trust has been DISABLED.
		 * Check if this trust has REMOTE cd ENABLED
		 */
		Collection<Trust> temp = new ArrayList<Trust>(tmp.length);
		for( Trust trust: tmp ){
			if( trust.isEnabled() && trust.isAllowOutboundCD() )
				temp.add(trust);
		}	
		/*
		 * Get any trust that matches the username and the trustDomain name
		 */
		Trust[] trusts  = null;
		String trustDomainName = null;
		String userName = null;
		String origUserName  = null;
		Map requestPromptParameters = this.context.getRequestPromptParameters();
		origUserName = (String) ((FieldParameter)requestPromptParameters.get(encodedStrings[1])).getValue();
		
		if( origUserName.indexOf('@') != -1 ){
			userName = origUserName.substring(0, origUserName.indexOf('@'));
			trustDomainName = origUserName.substring( origUserName.indexOf('@')+1, origUserName.length());
			// now we see if the trust includes the trustDoamin
			for( Trust trust : temp ){
				TrustDomain[] trustDomains = trust.getTrustDomains();
				for( TrustDomain trustDomain : trustDomains){
					if( trustDomain.getName().equalsIgnoreCase(trustDomainName)){
						FieldParameter field = (FieldParameter)requestPromptParameters.get(encodedStrings[1]);
						field.setValue(userName);
						requestPromptParameters.put(encodedStrings[1], field);
						this.context.setPrincipalId(userName);
						trusts = new Trust[1];
						trusts[0] = trust;
						return trusts;
					}
				}
			}
		}
		
		return temp.toArray(new Trust[temp.size()]);			
	}
	
	/***************************************************************************
	 * 
	 * Runs the discovery on every given trust, each in its own thread,
	 * and collects the answers until all arrived or the timeout passed.
	 */
	private com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask authenticateAcrossTrusts( Trust[] trusts ) throws Exception{
				
		BlockingQueue<com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask> blkQ = new ArrayBlockingQueue<com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask>(
                trusts.length);
		
		com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask protocol = null;
		RemoteProtocolFactory factory = new RemoteProtocolFactory();
		for( Trust trust : trusts ){
			protocol = factory.createProtocol(trust, context, blkQ);
			new Thread(protocol).start();
		}
		com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask rProtocol = null;
		Map<Boolean, com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask> ht = new HashMap<Boolean, com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask>();
		
		int expectedResponses = trusts.length;
		int receivedResponses = 0;
		long startTime = System.currentTimeMillis();
		
		while( receivedResponses < expectedResponses && (startTime+this.timeoutMillis > System.currentTimeMillis()) ){
			protocol = blkQ.poll(5000, TimeUnit.MILLISECONDS);
			if( protocol == null){
				continue;
			}
			
			receivedResponses++;
			
			rProtocol = ht.put(new Boolean(protocol.isSuccess()), protocol);
			
			if ( protocol.isSuccess() && rProtocol != null){
				// SUCCESSFUL MATCH ON MULTIPLE TRUST DOMAINS.
				protocol.setSuccess(false);
				RemoteAuthnAudit.logPrincipalNotDiscovered(protocol.getCtx(), AMReasonKey.TR_R_AMBIGUOUS_USER);
				CrossRealmUtils.markAuthenticationFailed(this.context);
				return protocol;
			}
		}
		
		
		/*************************************
		 *  Continue Authentication with the trust that matched.
		 */
		rProtocol = ht.get(Boolean.TRUE);
		if( rProtocol != null ){
			// Call the remote realm to finish the authentication.
			rProtocol.abort();
			if( rProtocol.getStatus() != 1){
				this.registerPrincipal(rProtocol.getTrust());
			}
		}else{
			rProtocol = ht.get(Boolean.FALSE);
			CrossRealmUtils.markAuthenticationFailed(this.context);
            RemoteAuthnAudit.logPrincipalNotDiscovered(rProtocol.getCtx(), AMReasonKey.AUTHN_METHOD_FAILED);
		}
		
		return rProtocol;
	}
	/*********************************************************************************
	 * Invoked when Trust already discovered
	 */
	private com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask authenticateWithTrust( Trust trust ){
		com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask protocol = new RemoteProtocolFactory().createProtocol(trust, context, null);
		Map requestPromptParameters = context.getRequestPromptParameters();
		FieldParameter field = (FieldParameter)requestPromptParameters.get(encodedStrings[1]);
		// populate the userid properly.
		field.setValue(this.principal.getLoginName());
		requestPromptParameters.put(encodedStrings[1], field);
		// try to authenticate up until challenge.
		protocol.abort();
		if( this.context.getAuthenticationState() == AuthenticationState.AUTHENTICATED )
			protocol.finish();
		return protocol;
	}
	
	/****************************************************************************************
	 * 
	 * Add a remote principal for the discovered user and put it into the context
	 */
	private void registerPrincipal( Trust trust ) throws Exception{
		Map requestPromptParameters = this.context.getRequestPromptParameters();
		FieldParameter field = (FieldParameter)requestPromptParameters.get(encodedStrings[1]);
		final String userId = (String)field.getValue();
		
		// Register a Principal and update the context.
		RemotePrincipal principal = new RemotePrincipal();
		principal.setLoginName(userId);
		principal.setSecurityDomainId(trust.getRemotePrincipalSDGuid());
		principal.setTrustID(trust.getKey());
		principal.setTimeStamp(new Date(System.currentTimeMillis()));
		
		GUID guid = (GUID)SecurityContext.doAsSystem(new AddRemotePrincipalAction(this, principal));
		principal.setId(guid);
		
		this.context.setAdditionalContextData(encodedStrings[0], principal);
		
	   	if (log.isEnabled(Level.VERBOSE)) {
    		String msg = encodedStrings[2];
			log.log(Level.VERBOSE, msg + principal.getLoginName());
		}
	   	RemoteAuthnAudit.logPrincipalDiscovered(context, trust);
	}
	
	
	/**
	 * reset the context back to an beginning state.
	 */
	private void resetContext(){
		CrossRealmUtils.markAuthenticationFailed(this.context);
	}
	
	
	/**
	 * gets the trust of the known remote principal.
	 */
	private Trust getTrustForUser() throws PacketException {	                       
		 TrustAdministration manager = (TrustAdministration) ComponentUtils
			.getBean(encodedStrings[6]);
		
		final TrustAdministration absTrustAdmin = manager;
		try {
			return (Trust) SecurityContext.doAsSystem(new GetTrustAction(this, absTrustAdmin));
		} catch (final InsufficientPrivilegeException e) {
			throw new PacketException(encodedStrings[4], e);
		} catch (final DataNotFoundException e) {
			throw new PacketException(encodedStrings[5], e);	
		}catch (Exception e) {
			throw new PacketException(e.getMessage(), e);
			
		}
		
	}
	
	/**
	 * gets all the trusts....
	 */
	private Trust[] getAllTrusts() throws PacketException{	                       
		TrustAdministration manager = (TrustAdministration) ComponentUtils
		.getBean(encodedStrings[6]);
		
		Trust[] trusts = null;
		
		final TrustAdministration absTrustAdmin = manager;
		try {
			trusts = (Trust[])SecurityContext.doAsSystem(new SearchTrustAction( this, absTrustAdmin ));
			return trusts;
		} catch (final InsufficientPrivilegeException e) {
			throw new PacketException(encodedStrings[4], e);
		} catch (final DataNotFoundException e) {
			throw new PacketException(encodedStrings[5], e);	
		}catch (Exception e) {
			throw new PacketException(e.getMessage(), e);
			
		}	
	}	
	
	private static String[] encodedStrings = new String[] {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
		};
    
    private static char[] xorChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= '0';
		}
		return c;
	}

	private static String decodeString(char[] a) {
		for (int i = 0, n = a.length; i < n; i++) {
			a[i] ^= (char) ((((i % 5) == 0) ? (char) 'A'
					: (((i % 5) == 1) ? (char) '~' : (((i % 5) == 2) ? (char) ';'
							: (((i % 5) == 3) ? (char) '/' : '0')))));
		}
		return new String(a).intern();
	}

}
