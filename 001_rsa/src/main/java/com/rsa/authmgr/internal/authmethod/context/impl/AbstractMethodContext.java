/*
 * Base for context inspectors that holds one AuthenticationMethod, read and written through a
 * plain getter and setter with no checks, while concrete subclasses supply the
 * AuthnContextInspector behaviour.
 */
package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector;
import com.rsa.ims.authn.AuthenticationMethod;

public abstract class AbstractMethodContext
		implements
			AuthnContextInspector {

	private AuthenticationMethod method;

	/**
	 * @return the method
	 */
	public AuthenticationMethod getMethod() {
		return method;
	}

	/**
	 * @param method
	 *            the method to set
	 */
	public void setMethod( AuthenticationMethod method ) {
		this.method = method;
	}

}
