package com.rsa.authmgr.internal.util.trusted;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedExceptionAction;

/**
 * Implementation of PrivilegedExceptionAction that invokes a method on the delegate of a
 * SecurityContextInvocationHandler.
 */
class PrivilegedMethodInvoker implements PrivilegedExceptionAction {

	/**
	 * The method to invoke.
	 */
	final Method method;

	/**
	 * The argumnts to be applied to the method when it is invoked.
	 */
	final Object[] args;

	/**
	 * The owning object, which has a delegate upon which the method invocation will occur.
	 */
	final SecurityContextInvocationHandler owner;

	/**
	 * Constructor.
	 * 
	 * @param owner is the handler whose delegate receives the invocation
	 * @param method it the method to invoke
	 * @param args it the arguments to apply to the method invocation
	 */
	PrivilegedMethodInvoker(SecurityContextInvocationHandler owner, Method method, Object[] args)
			throws InvocationTargetException, IllegalAccessException {
		this.owner = owner;
		this.method = method;
		this.args = args;
	}

	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws Exception {
		return this.method.invoke(this.owner.delegate, this.args);
	}
}
