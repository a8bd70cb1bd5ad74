/*
 * Looks up the definition of one attribute value as a privileged action, which
 * Eap32Response.lookupDefinition runs through SecurityContext.doAs with the system subject.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeValue;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class LookupDefinitionAction implements
	PrivilegedExceptionAction<AttributeDefinition> {
	final AttributeDefinitionAdministration admin;
	final AttributeValue value;
	final Eap32Response owner;

	LookupDefinitionAction(final Eap32Response _owner,
		final AttributeDefinitionAdministration _admin,
		final AttributeValue _value) throws DataNotFoundException,
		InsufficientPrivilegeException {

	    owner = _owner;
	    admin = _admin;
	    value = _value;
	}

	/**
	 * Called by doAs, not directly. Exceptions from the lookup leave run unchanged, so the caller
	 * can rethrow privilege and not-found failures and wrap any other checked one in a
	 * SystemException.
	 */
	public AttributeDefinition run() throws Exception {

	    return admin.lookup(value.getAttrDefinition());
	}
}
