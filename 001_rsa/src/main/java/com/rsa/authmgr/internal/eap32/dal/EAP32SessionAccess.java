package com.rsa.authmgr.internal.eap32.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;

import java.util.List;

/**
 * Data access for EAP32 session entities.
 */
public interface EAP32SessionAccess extends
		DataObjectAccess<EAP32Session>
{
    
    /** Bean name of this data access */
    static final String BEAN_NAME = "EAP32SessionAccess";
    
    /**
     * Returns the list of session entities
     * 
     * @return the list of session
     */
    List<EAP32Session> getAllEAP32Session();
    
    /**
     * Looks up one session by its string id, the primary key of EAP32Session.
     */
    EAP32Session getEAP32Session(String sessionId);
    
	boolean saveEAP32Session(EAP32Session session);

	boolean removeEAP32Session(String sessionId);

	/**
	 * Takes the raw SRK bytes, which EAP32Session keeps only inside its security block.
	 */
	boolean updateEAP32Session(String sessionId, byte[] srk);

}
