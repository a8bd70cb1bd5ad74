package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;

/**
 * Provides low-level access to repository records of type {@link RemotePrincipalAttributeValue}.
 */
public interface RemotePrincipalAttributeValueAccess
	extends DataObjectAccess<RemotePrincipalAttributeValue>
{
	/**
	 * Lookup name for this access, implicitly public static final.
	 */
	String accessName = "RemotePrincipalAttributeValueAccess";
}
