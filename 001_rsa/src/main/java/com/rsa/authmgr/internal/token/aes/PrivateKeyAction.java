package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

/**
 * A privileged action object to be used to get access to the server private key.
 */

class PrivateKeyAction implements PrivilegedExceptionAction
{
	final SignedTokenWriter signedTokenWriter;
		
	PrivateKeyAction(SignedTokenWriter signedTokenWriter)throws KeyStoreException {
		this.signedTokenWriter = signedTokenWriter;
	}
	
	/**
	 * @return JSAFE_PrivateKey The server's private key.
	 */
	public Object run() throws DataNotFoundException, ConcurrentUpdateException, InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException, KeyStoreException{
		return signedTokenWriter.keyStoreAdmin.getServerPrivateKey();
	}
}
