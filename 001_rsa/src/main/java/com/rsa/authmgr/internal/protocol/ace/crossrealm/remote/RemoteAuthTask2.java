/*
 * Carries out cross-realm authentication against a single trust in two phases that share one
 * AuthenticationContext. start, which run also calls, sends a discover-user command to the trust's
 * remote command target and records whether the user exists. abort then sends a login command
 * built from the context's prompt and hidden parameters. It copies the remote reply back into the
 * context and maps the outcome to a status code. Both phases add the task to the result queue when
 * one was given, so a collecting thread can read isSuccess and getStatus. The target and session
 * id kept in fields let finish log out the remote session afterwards.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.DiscoverUserCommand;
import com.rsa.authn.LoginCommand;
import com.rsa.authn.LogoutCommand;
import com.rsa.authn.data.AbstractParameterDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.TrustDisabledException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationState;
import com.rsa.ims.authn.ParameterConverter;
import com.rsa.ims.authn.data.FieldParameter;
import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.security.SecurityContext;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

public class RemoteAuthTask2 implements CrossRealmTask {
	private AuthenticationContext context = null;
    Trust trust = null;
    private BlockingQueue<CrossRealmTask> resultQueue;
    
    private String homeGuid;
    /**
     * Set from the discovery answer in start and cleared when the login in abort throws; stays
     * false if start throws.
     */
    private boolean success = false;
    private String sessionId = null;
    private CommandTarget target = null;
    /**
     * Starts at 1, the same value mapStatus yields for login result 0 with any prompt status other
     * than 101.
     */
    private int status = 1;

    
    public RemoteAuthTask2( AuthenticationContext context, 
                        Trust trust, BlockingQueue<CrossRealmTask> resultQueue) {
        this.context = context;
        this.trust = trust;        
        this.resultQueue = resultQueue;
    }
    
    public void abort() {   
    	int childStatus = 0;
    	try{    		
    		
    		// The status sent with the incoming request decides whether this is a follow-up round;
    		// codes 101 to 103 reuse the target that setAuthenticationState stored when the
    		// previous round was IN_PROGRESS.
    		childStatus = this.getStatusCode( context.getRequestPromptParameters() );
    		switch (childStatus) {
			case 101:
			case 102:
			case 103:
				// these prompt states continue on the target stored in the previous round
				this.target = (CommandTarget)this.context.getAdditionalContextData(encodedStrings[0]);
				break;
			default:
				this.target = CrossRealmUtils
	    		.getRemoteCommandTarget(this.trust, this.context); 
			}    
    		String uuid = (String)SecurityContext.doAsSystem(new LoginDeploymentUuidAction( this));    
        	String sdName = (String)SecurityContext.doAsSystem(new LoginSecurityDomainAction( this));        	
    		
        	// The two values are joined with no separator, e.g. "abc" and "dom" become "abcdom".
        	String uuidXML = uuid+""+sdName;

        	FieldParameter fParam = new FieldParameter(encodedStrings[4], uuidXML);
    		    		
        	// Added to the request prompt parameters before they are converted below, so the
        	// remote side receives it with the login.
        	this.context.getRequestPromptParameters().put(encodedStrings[4],fParam);    		    		
    		LoginCommand loginCmd = new LoginCommand();    		
	    	loginCmd.setAuthenticationMethodId(encodedStrings[5]);
	    	
	    	AbstractParameterDTO paramsPrompt[] = toCmdDtos(this.context
					.getRequestPromptParameters());
	    	
	    	AbstractParameterDTO paramsHidden[] = toCmdDtos(this.context
					.getRequestHiddenParameters());  
	    		    	
	    	loginCmd.setParameters(paramsPrompt);
	    	loginCmd.setHiddenParameters(paramsHidden);
	    	loginCmd.setSessionId(this.getRemoteSessionID());
	    	loginCmd.setUsingTransientSession(true);
	    	
            loginCmd.execute(this.target);        
            
        	// Must be read before applyLoginResult, which writes this session id into the hidden
        	// parameters for the next round; finish also logs out with it.
        	this.sessionId = loginCmd.getSessionId();        	
        	this.setStatus(this.mapStatus(childStatus, this.applyLoginResult(loginCmd)));    		
        	
        	if( loginCmd.checkFailedState() ){
    			CrossRealmUtils.markAuthenticationFailed(this.context);
    		}
    	
        }
    	catch (TrustDisabledException ex) {
    	    RemoteAuthnAudit.logRealmDisabled(this.context, this.trust, false);
            // Realm disabled, simply fail and move on.
            this.setSuccess(false);
            CrossRealmUtils.markAuthenticationFailed(this.context);
        }
		 catch (Exception e) {	    		
			 CrossRealmUtils.markAuthenticationFailed(this.context);
	         this.setSuccess(false);	
	    }
    	
    	
    	// Runs after both success and caught failures, so a collector waiting for one entry per
    	// task is not left short.
    	if( resultQueue != null)
    		this.resultQueue.add(this);
    	
    }
  
    
    private String getRemoteSessionID(){   
    	return (String) this.context
				.getRequestPromptParameterValue(encodedStrings[1]);
    }

    
    public void finish() {
    	
    	LogoutCommand cmd = new LogoutCommand();  
    	cmd.setSessionId(this.sessionId);
        try {
        	cmd.execute(this.target);
        } catch (CommandException e) {
    	} catch (SystemException e) {
    	}
    }
    
    public void start() {
    	try {
    		
    		// Discovery always resolves a fresh target from the trust rather than reusing one
    		// stored in the context.
    		this.target = CrossRealmUtils
    		.getRemoteCommandTarget(this.trust, this.context);    		
    		
    		String uuid = (String)SecurityContext.doAsSystem(new DiscoverDeploymentUuidAction( this));
    		
        	String sdName = (String)SecurityContext.doAsSystem(new DiscoverSecurityDomainAction( this));        	

    		DiscoverUserCommand discoverCmd = new DiscoverUserCommand();
    		discoverCmd.setExternalRealmName(sdName);
    		discoverCmd.setUuid(uuid);
    		discoverCmd.setUserLogin(this.context.getPrincipalId());  

    		discoverCmd.setLocalRealmName(this.trust.getExternalRealmName());
    		discoverCmd.setAgentIP(this.context.getNetAddress().getHostAddress());
    				    		
    		discoverCmd.execute(this.target);  
    		// Only a completed command sets success; any caught exception leaves the earlier value
    		// in place.
    		this.setSuccess( discoverCmd.getUserExists() );
    				
    	}
    	catch (TrustDisabledException ex){
			 RemoteAuthnAudit.logRealmDisabled(this.context, this.trust, false);
    	}
		 catch (Exception e) {}
		 finally{
			 // In finally so the task is queued even when discovery throws.
			 if( resultQueue != null)
		    		this.resultQueue.add(this);		 
		 }
         
    
    }
    
    public int getFailoverInformation() throws Exception {
		// NOOP
		return 0;
	}
    
	public boolean isSuccess() {
		return success;
	}

	/**
	 * A thread started on this task performs discovery only; the login step needs a separate call
	 * to abort.
	 */
	public void run() {
		this.start();		
	
	}   
	
	/**
	 * Returns null for a null map; otherwise one DTO per entry in the map's iteration order, and
	 * each value must be a Parameter.
	 */
	private AbstractParameterDTO[] toCmdDtos(Map params) {
		Vector tmp = new Vector();
		
		if (params == null) {
			return null;
		}
		
		for (Object key : params.keySet()) {
			Parameter bizParam = (Parameter) params.get(key);
			
			
			tmp.add(ParameterConverter.convertToCmdDTO(bizParam));			
		}
		
		return (AbstractParameterDTO[])tmp.toArray(new AbstractParameterDTO[0]);
	}
	
    // this will return the status of the result
    private int applyLoginResult(LoginCommand loginCmd) {
            
        // process returned prompt data.
        // List<Parameter>
        List params = new Vector();
        AbstractParameterDTO[] dtoArray = loginCmd.getParameters();
        for (AbstractParameterDTO dto : dtoArray) {            
        	params.add(ParameterConverter.convertToBizParameter(dto));           
        }
        this.context.setResponsePromptParameters(params);

        /**
         * build list of hidden parameters (state between command calls)
         * and pick up the status returned among them.
         */
        List hidden = new Vector();
        AbstractParameterDTO[] commandDTOList = loginCmd.getHiddenParameters();
        // Stays 0 if no returned hidden parameter carries the status key.
        int status = 0;
        for (AbstractParameterDTO dto : commandDTOList) {
        	Parameter hiddenDTO = null;
            // One hidden key is left out of the list passed back to the context; every other
            // hidden parameter is forwarded.
            if (!dto.getPromptKey().equals(
            		encodedStrings[2])) {
            	hiddenDTO = ParameterConverter.convertToBizParameter(dto);
                hidden.add(hiddenDTO);
            }
            if (dto.getPromptKey().equals(encodedStrings[3])) {
                status = ((Integer) hiddenDTO.getValue()).intValue();
            }
        }


        // create a parameter for the session id, so that it is sent back
        // as a hidden parameter in the next round.
        ObjectParameter hiddenDTO = new ObjectParameter();
        // Stored under the same key getRemoteSessionID reads, so the next request carries the
        // remote session forward.
        hiddenDTO.setPromptKey(encodedStrings[1]);
        hiddenDTO.setStringValue( this.sessionId );
        hidden.add(hiddenDTO);
        
        // taken from the command....
        this.context.setResponseHiddenParameters(hidden);       
        // set the state.
        this.setAuthenticationState(loginCmd);
        
        return status;
        
    }
    
    /**
     * Exactly one state is set, checked in the order authenticated, in progress, failed; if none
     * match, the context state is unchanged.
     */
    private void setAuthenticationState(LoginCommand cmd){
        if (cmd.checkAuthenticatedState()) {
        	this.context.setAuthenticationState(AuthenticationState.AUTHENTICATED);
        } else if (cmd.checkInProgressState()) {
        	// Only an in-progress login keeps the target, which abort picks up when the next
        	// prompt status is 101 to 103.
        	this.context.setAuthenticationState(AuthenticationState.IN_PROGRESS);
        	// keep the target for the next round.
        	this.context.setAdditionalContextData(encodedStrings[0], this.target);
        } else if (cmd.checkFailedState()){
        	this.context.setAuthenticationState(AuthenticationState.FAILED);
        }
    }
    
    /**
     * Combines the incoming prompt status with the login result: login 0 gives 7 after prompt 101
     * and 1 otherwise; 199 gives 6 after prompt 101 and 0 otherwise; 100 gives 0, 101 gives 5, 102
     * gives 2, and any other value gives 0.
     */
    private int mapStatus( int prompt, int login ){
    	int status = 0;
    	switch(login){
    	case 0:
    			
    			if( prompt == 101 )
    				status = 7;
    			else
    				status = 1;
    		
    		break;
    	case 199:
    		if( prompt == 101 )
    			status = 6;
    		else
    			status = 0;
    		break;
    	case 100:
    		status = 0;
    		break;
    	case 101:
    		status = 5;
    		break;
    	case 102:
    		status = 2;
    		break;
    	}

    	return status;
    }
    
    /**
     * Returns the value of the first parameter whose prompt key matches the status key, or 0 if
     * none does; that value must be an Integer.
     */
    private int getStatusCode( Map parameters){
        int status = 0;
        Parameter param = null;
        for (Object oKey : parameters.keySet()) {
            param = (Parameter)parameters.get(oKey);
            if (encodedStrings[3].equals(param.getPromptKey())) {
                status = ((Integer) param.getValue()).intValue();
                break;
            }
        }
        return status;
    }
    
	public Trust getTrust() {
		return trust;
	}
	public AuthenticationContext getCtx() {
		return this.context;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		
		return this.status;
	}
	
	public String getHomeGUID() {
		return homeGuid;
	}

	public void setHomeGUID(String homeGuid) {
		this.homeGuid = homeGuid;
	}
	
	public void setSuccess( boolean success ){
		this.success = success;
	}
	
    /**
     * Built once when the class loads, each entry passed through xorChars and then decodeString.
     */
    private static String[] encodedStrings = new String[] {
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
			};
    
    /**
     * Changes only a one-character input, XORing it with 0x3b; longer or empty inputs pass through
     * unchanged.
     */
    private static char[] xorChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x3b;
		}
		return c;
	}

	/**
	 * XORs each character in place with one of five values chosen by its index modulo 5, then
	 * interns the result.
	 */
	private static String decodeString(char[] a) {
		for (int i = 0, n = a.length; i < n; i++) {
			a[i] ^= (char) ((((i % 5) == 0) ? (char) 3
					: (((i % 5) == 1) ? (char) 44 : (((i % 5) == 2) ? (char) 84
							: (((i % 5) == 3) ? (char) 44 : (char) 59)))));
		}
		return new String(a).intern();
	}
}
