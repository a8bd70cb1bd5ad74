/*
 * Packages the deletion of a token as a PrivilegedExceptionAction so that it can be handed to code
 * that runs such actions. The constructor only stores the director and the token, and run() later
 * passes the token's id to the director's token administration.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.security.PrivilegedExceptionAction;

/**
 * Deletes a token through the token administration of the admin director.
 *
 */
class DeleteTokenAction implements PrivilegedExceptionAction
{
    final Token token;
    final AdminDirectorImpl adminDirector;
    
    /**
     * The declared checked exceptions are never thrown here, since the body only assigns the two
     * fields.
     */
    DeleteTokenAction( AdminDirectorImpl adminDirector, Token theToken ) throws DuplicateDataException, InvalidArgumentException, 
            ConcurrentUpdateException, ObjectInUseException, DataNotFoundException, InsufficientPrivilegeException
    {
        this.adminDirector = adminDirector;
		this.token = theToken;
    }
    
    public Object run() throws Exception
    {
    	// The id is read when run() executes, and any failure from delete propagates through run's
    	// throws Exception.
    	adminDirector.tokenAdministration.delete( token.getId() );
        return null;
    }
}
