/*
 * Adds lookup by GUID and by name to the generic DataObjectAccess operations for AttributeCategory
 * records; both lookups declare DataNotFoundException when no record matches.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

/**
 * Provides low-level access to repository records of type {@link AttributeCategory}.
 */
public interface AttributeCategoryAccess
	extends DataObjectAccess<AttributeCategory>
{
	String accessName = "AttributeCategoryAccess";

	AttributeCategory getByGuid(GUID id) throws DataNotFoundException;

	AttributeCategory lookupByName(String name) throws DataNotFoundException;
}
