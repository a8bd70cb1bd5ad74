/*
 * Wraps a proxy-token lookup for a replacement token as a PrivilegedExceptionAction, so it can run
 * under AccessController.doPrivileged; the constructor only stores references.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class TokenReplacementAction implements PrivilegedExceptionAction
{

	final Token replacementToken;
	final AdminDirectorImpl adminDirector;
	TokenReplacementAction(final AdminDirectorImpl adminDirector,  final Token replacementTokenArgument) throws DataNotFoundException, InsufficientPrivilegeException
	{
		super();
		this.adminDirector = adminDirector;
		this.replacementToken = replacementTokenArgument;
	}

	public Object run() throws Exception
	{
		// The lookup result comes back as a plain Object, so the caller must cast it.
		return adminDirector.tokenAdministration.lookupProxyToken(replacementToken);
	}
}
