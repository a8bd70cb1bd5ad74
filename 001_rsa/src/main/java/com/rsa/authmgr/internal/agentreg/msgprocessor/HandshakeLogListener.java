package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.ims.logging.Level;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

class HandshakeLogListener
implements HandshakeCompletedListener {
    final AgentAutoregSession session;
    private static String handshakeLogMessage = xorDecode(toXorChars(""));

    HandshakeLogListener(AgentAutoregSession session) {
        this.session = session;
    }

    @Override
    public void handshakeCompleted(HandshakeCompletedEvent evt) {
        AgentAutoregSession.log.log(Level.INFO, handshakeLogMessage);
    }
	
	private static char[] toXorChars(String s){ 
		char[] xorChars = s.toCharArray();
	   	
	   	if(xorChars.length == 1){
			int k =	35 ;
			xorChars[0] ^= k;
		}
		return xorChars;
	}
	
	private static String xorDecode(char[] s){	
		for (int i = 0, n = s.length; i < n; i++) {
			int k =	35 ;
			switch(i % 5) {		
				case 0: k = 11; break;
			   	case 1: k = 15; break;
			   	case 2: k = 115; break;
			   	case 3: k = 65; break;
			}
			s[i] ^= k;
		}
		return (new String(s)).intern();
	}
}
