package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.policymgt.dal.PinHistoryAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.authn.AuthenticationObjectLocator;
import com.rsa.ims.authn.dal.PasswordHistory;

/**
 * Interface for the management of token policy PIN history.
 * The PIN history is distinct from password history in 
 * that the passwords of principals are associated with the
 * list of security domains they belong to while the PINs
 * of hardware and software SecurID tokens are not.
 * 
 * 
 */
public interface TokenPolicyHistory {

	public final static String TOKEN_HISTORY_NAME = "TokenPolicyHistory";

	public void setTokenPolicyPinHistoryAccess(PinHistoryAccess pinHistoryAccess);
	
	/**
	 * Sets the authentication object locator to use.
	 * @param authnObjLocator
	 * 			the authentication object locator
	 */
	public void setAuthenticationObjectLocator(
			AuthenticationObjectLocator authnObjLocator);
	
	/**
	 * Adds a record of the given token PIN to the token's policy PIN history.
	 * 
	 * @param tokenID
	 *            the token identifier of the record
	 * @param pin
	 *            the PIN to record
	 * @param maxSize
	 *            the token PIN policy history maximum size
	 * @return {@link GUID} of the added pin.
	 * @throws UnexpectedDataStoreException
	 *             thrown when the PIN history could not be retrieved from the
	 *             persistence layer
	 * @throws InvalidArgumentException 
	 * @throws DuplicateDataException 
	 */
	public GUID addPinRecord(GUID tokenID, String pin, int maxSize) throws UnexpectedDataStoreException, InvalidArgumentException, DuplicateDataException;
    
    public void deleteTokenPinRecords(GUID tokenId) throws UnexpectedDataStoreException;
    
    /**
     * Gets the token policy PIN history ordered when returning.
     * 
     * @param tokenID
     *            the token GUID
     * @param maxSize
     *            how many records at most should be fetched
     * @return the sequence of token policy PIN history records
     * @throws UnexpectedDataStoreException
     *             thrown when the PIN history could not be retrieved from the
     *             persistence layer
     */
    public PasswordHistory getOrderedPinHistory(GUID tokenID, int maxSize) throws UnexpectedDataStoreException;

    
    public GUID addPinRecordForToken(GUID tokenId, String pin, int maxSize) throws UnexpectedDataStoreException, InvalidArgumentException, DuplicateDataException,
            DataNotFoundException, InsufficientPrivilegeException;
    
    public void deleteTokenRecordPasscodeRecords(GUID tokenId);
    
    public PasswordHistory getRecentPinHistory(GUID tokenId, int maxSize) throws UnexpectedDataStoreException;
    
    public void clearPinHistory(GUID tokenId);
    
    public void trimPinHistoryTo(GUID tokenId, int maxSize);
    
    public void trimTokenPinHist(GUID tokenId, int maxSize);
    
}
