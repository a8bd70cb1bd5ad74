/*
 * Wraps each intercepted method call so it runs with a fixed class loader as the thread's context
 * class loader, then puts the previous loader back.
 */
package com.rsa.authmgr.internal.common.plugin;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

class ContextClassLoaderInterceptor implements MethodInterceptor {

	private ClassLoader loader;
	
	public ContextClassLoaderInterceptor( ClassLoader loader) {
		this.loader = loader;
	}
	
	
	@Override
	public Object invoke( MethodInvocation invocation ) throws Throwable {
		// The caller's loader is saved first so the finally block can restore it even when proceed
		// throws.
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
		
		try {		
			Thread.currentThread().setContextClassLoader(loader);
			return invocation.proceed();
		} finally {
			Thread.currentThread().setContextClassLoader(originalClassLoader);			
		}
		
	}
	
	
	
}
