/*
 * Adapts a PrincipalVisitor to the PrincipalProcessor interface: process hands each migration
 * state straight to the wrapped visitor's visit, and any exception propagates unchanged.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalMigrationState;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalProcessor;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalVisitor;

public class DelegatingMigrationTask implements PrincipalProcessor {

	private PrincipalVisitor delegate;
	
	
	public DelegatingMigrationTask(PrincipalVisitor delegate) {
		super();
		this.delegate = delegate;
	}


	@Override
	public void process(PrincipalMigrationState state)
			throws Exception {
		delegate.visit(state);
		
	}

}
