/*
 * Packages the unlinking of a token's principal as a PrivilegedExceptionAction. The constructor
 * only stores the director and the token, and run() passes the token's id to unlinkPrincipal on
 * the director's token administration.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class UnlinkPrincipalAction implements PrivilegedExceptionAction
{
    final Token token;
    final AdminDirectorImpl adminDirector;

    UnlinkPrincipalAction( AdminDirectorImpl adminDirector, Token theToken ) throws 
        ConcurrentUpdateException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, DataNotFoundException
    {
        this.adminDirector = adminDirector;
        this.token = theToken;
    }

    public Object run() throws Exception
    {
        // Exceptions from unlinkPrincipal leave through run's throws Exception, and the null
        // return carries no result.
        adminDirector.tokenAdministration.unlinkPrincipal( token.getId() );
        return null;
    }
}
