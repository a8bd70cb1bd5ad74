package com.rsa.authmgr.internal.common.util.impl;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.AuthenticationState;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.session.InvalidSessionException;
import com.rsa.ims.session.Session;
import com.rsa.ims.session.SessionManager;

import java.io.Serializable;

/**
 * 
 * IMS session management helper utilities that provide the implementation of
 * the {@link SMCUtil} interface methods.
 *
 */
public class SessionUtilImpl implements SMCUtil {
	
	private static AuditLog auditLog = AuditLogFactory
    .getLog(decodeString(decodeChars("")));
	
	/** The session manager reference */
	private SessionManager sessionManager;

    private static String[] messages = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

	};
	
	// //////////////////////////////////////////////////////////////////////////////////////
	// public methods
	// //////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Create a new SessionUtilImpl instance object.
	 */
	public SessionUtilImpl() {
		super();
	}
	
	/**
	 * Flags the given attributes as server-only in the session manager.
	 * 
	 * @param sessionAttributes List of attributes to flag as server-only.
	 */
	public void init( String[] sessionAttributes ) {
		
		if ( sessionAttributes == null ) {
			throw new IllegalArgumentException( messages[8] );
		}
		for (int i = 0; i < sessionAttributes.length; i++) {
			sessionManager.addServerOnlyAttribute( sessionAttributes[i] );
		}
	}
	
	/**
	 * @param session Session to update.  Must exist.
	 * @param name Name of attribute to set.
	 * @param value Object to associate with key the name.
	 */
	public void setAttribute(Session session, String name, Serializable value)
			throws SessionOperationException {
		
		if ( session == null || name == null) {
			throw new IllegalArgumentException( messages[7] );
		}
		try {
			session.setAttribute( name, value );
		} catch (InvalidSessionException e) {
			throw new SessionOperationException( messages[6] + session.getId() );
		}
	}

	/**
	 * @param sessionId SessionId of object to update.  Must exist.
	 * @param name Name of attribute to set.
	 * @param value Object to associate with key the name.
	 */
	public void setAttribute(String sessionId, String name, Serializable value)
			throws SessionOperationException {
				
		setAttribute(locateSession(sessionId), name, value);
	}
	
	/**
	 * Sets a note on the given session.
	 */
	public void setNote(Session session, String name, Object value)
			throws SessionOperationException {
		
		if ( session == null || name == null) {
			throw new IllegalArgumentException( messages[5] );
		}
		try {
			session.setNote( name, value );
		} catch (InvalidSessionException e) {
			throw new SessionOperationException( messages[6] + session.getId() );
		}
	}

	/**
	 * Sets a note on the session with the given id.
	 */
	public void setNote(String sessionId, String name, Object value)
			throws SessionOperationException {
		
		setNote(locateSession(sessionId), name, value);
	}
	
	/**
	 * @param session Session to read.  Must exist.
	 * @param name Name of attribute to get.
	 * @return Object associated with key the name.
	 * @throws SessionOperationException
	 * @throws IllegalArgumentException
	 */
	public Serializable getAttribute(Session session, String name)
			throws SessionOperationException {
		
		Serializable value = null;
		if ( session == null || name == null) {
			throw new IllegalArgumentException(messages[7]);
		}
		try {
			value = session.getAttribute(name);
		} catch (InvalidSessionException e) {
			throw new SessionOperationException( messages[6] + session.getId() );
		}
		return value;
	}
	
	/**
	 * @param sessionId SessionId of object to read.  Must exist.
	 * @param name Name of attribute to get.
	 * @return Object associated with key the name.
	 * @throws SessionOperationException
	 * @throws IllegalArgumentException
	 */
	public Serializable getAttribute(String sessionId, String name)
			throws SessionOperationException {
		
		return getAttribute(locateSession(sessionId), name);
	}
	
	/**
	 * @param session Session to read.  Must exist.
	 * @param name Name of attribute to get.
	 * @return Object associated with key the name.
	 * @throws SessionOperationException
	 * @throws IllegalArgumentException
	 */
	public Object getNote(Session session, String name)
			throws SessionOperationException {
		
		Object value = null;
		if ( session == null || name == null) {
			throw new IllegalArgumentException(messages[5]);
		}
		try {
			value = session.getNote(name);
		} catch (InvalidSessionException e) {
			throw new SessionOperationException( messages[6] + session.getId() );
		}
		return value;
	}
	   
    /**
	 * @param sessionId SessionId of object to read.  Must exist.
	 * @param name Name of attribute to get.
	 * @return Object associated with key the name.
	 * @throws SessionOperationException
	 * @throws IllegalArgumentException
	 */
	public Object getNote(String sessionId, String name)
			throws SessionOperationException {
		
		return getNote(locateSession(sessionId), name);
	}
    
    
    /**
	 * Create a new transient session.  
	 * 
	 * @param domainName  Stored as an attribute of the transient session.
	 * @param userId Stored as an attribute of the transient session.
	 * @param authLevel Stored as an attribute of the transient session.
	 *   
	 * @return The new transient Authentication session
	 */
	public Session createSession(String domainName, GUID userId, GUID authLevel) {
		
		Session session = sessionManager.createTransientSession();
		try {
			
			session.setAttribute( messages[3] , domainName );
			session.setAttribute( messages[2], userId );
			session.setAttribute( messages[0], authLevel );
            session.setAttribute( messages[4], AuthenticationState.IN_PROGRESS );
						
		} catch (InvalidSessionException e) {

			auditLog.logSystemEvent(
					AMSystemActionKey.SESSION_CREATE, 
					Result.FAIL, 
					AMReasonKey.INVALID_ARGUMENT_EXCEPTION, 
											   e, new String[]{});
			throw new SystemException( messages[1], e );
		}
		
		return session;			
	}
 
	/**
	 * Not supported.
	 */
	public void closeSession(String sessionId) {
		
		throw new UnsupportedOperationException( messages[12] );
	   	
	}
	
	/**
	 * Locate the session with the given sessionId.
	 * 
	 * @param sessionId The session identifier.
	 * 
	 * @return A transient Authentication session
	 * 
	 * @throws SessionOperationException Session does not exist.
	 */
	public Session locateSession(String sessionId) throws SessionOperationException {
		
		if ( sessionId == null ) {
			throw new IllegalArgumentException( messages[9] );
		}
		Session session = sessionManager.findSession( sessionId, messages[11]);
		if ( session == null ) {
			throw new SessionOperationException( messages[10] + sessionId );
		}
		
		return session;
	}
	
	/**
	 * Injector for sessionManager
	 * 
	 * @param sessionManager <code>SessionManager</code> the new session manager.
	 */
	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

    private static char[] decodeChars(String encoded)
    {
        char[] c = encoded.toCharArray();

        // strings of a single character carry an extra mask
        if (c.length==1)
        {
            c[0]=(char)(c[0]^0x9);
        }

        return c;

    }


    private static String decodeString(char[] c)
    {
        for (int i=0, n=c.length; i<n; i++)
        {
            int m;
            switch(i%5)
            {
                case 0: m=0x1a; break;
                case 1: m=0x16; break;
                case 2: m=0x2e; break;
                case 3: m=0x6f; break;
                default: m=0x9;
            }

            c[i]=(char)(c[i]^m);
        }
        return new String(c).intern();
    }

}
