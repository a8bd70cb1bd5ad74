/*
 * Carries one request into a Spring transaction. sendReply hands an instance to
 * TransactionTemplate.execute, which calls doInTransaction, and the StringBuffer returned becomes
 * the reply written to the agent.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.agentreg.msgprocessor.request.AgentRequestFactoryRegistry;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.ims.components.ComponentUtils;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

class RequestTransactionCallback
implements TransactionCallback {
    final String reqType;
    final ParsedFields message;
    final AgentAutoregSession session;

    /**
     * Bean name of the request factory registry, built once at class load by the private XOR
     * helpers below.
     */
    private static String requestBeanName = xorDecode(toXorChars(""));

    RequestTransactionCallback(AgentAutoregSession agentAutoregSession, String reqType, ParsedFields message) {
        this.session = agentAutoregSession;
        this.reqType = reqType;
        this.message = message;
    }

    @Override
    public Object doInTransaction(TransactionStatus status) {
        // The registry is looked up by name on every call; the session's behavior then picks the
        // factory that builds the processor for this request type.
        AgentRequestFactoryRegistry registry = ((AgentRequestFactoryRegistry)ComponentUtils.getBean(requestBeanName));
        AgentRequestProcessor request = registry.getRequestFactory(session.behavior).createRequest(this.reqType, this.message);
        // AgentAutoregServerException must be unchecked, since this method declares no exceptions.
        // A failure here therefore makes TransactionTemplate roll back and rethrow it to
        // sendReply.
        request.process();
        return request.getResponse();
    }
	
	private static char[] toXorChars(String s){ 
		char[] xorChars = s.toCharArray();
	   	
	   	if(xorChars.length == 1){
			int k =	27 ;
			xorChars[0] ^= k;
		}
		return xorChars;
	}
	
	private static String xorDecode(char[] s){	
		for (int i = 0, n = s.length; i < n; i++) {
			int k =	27 ;
			switch(i % 5) {		
				case 0: k = 109; break;
			   	case 1: k = 91; break;
			   	case 2: k = 94; break;
			   	case 3: k = 14; break;
			}
			s[i] ^= k;
		}
		return (new String(s)).intern();
	}
}
