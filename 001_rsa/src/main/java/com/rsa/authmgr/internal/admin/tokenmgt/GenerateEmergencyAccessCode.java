package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.security.crypto.CryptoException;

/**
 * Both methods take the ID of an existing token and declare the same four checked exceptions, so
 * callers must handle data-not-found, bad-argument, crypto and privilege failures for either call.
 */
public interface GenerateEmergencyAccessCode {
	
	/**
	 * Generates new emergency access passcode
	 * @param tokenId ID of the token to be used for access
	 * @return new emergency access passcode
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws CryptoException
	 * @throws InsufficientPrivilegeException
	 */
	public String generateEaCode(GUID tokenId) throws DataNotFoundException, 
			InvalidArgumentException, CryptoException, InsufficientPrivilegeException;

	/**
	 * Generates desired number of One Time Tokens
	 * 
	 * @param tokenId ID of the token to be used for authentication
	 * @param noOfTokens number of OTTs requested
	 * @return array of newly generated OTTs
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws CryptoException
	 * @throws InsufficientPrivilegeException
	 */
	public String[] generateOtts(GUID tokenId,int noOfTokens)throws DataNotFoundException, 
			InvalidArgumentException, CryptoException, InsufficientPrivilegeException;
}
