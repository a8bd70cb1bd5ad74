package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.Collection;

/**
 * Provides low-level access to repository records of type {@link AttributeDefinition}.
 */
public interface AttributeDefinitionAccess
	extends DataObjectAccess<AttributeDefinition>
{
	/**
	 * The AM prefix makes this differ from the interface name, so look this access up by the
	 * constant, not by the class name.
	 */
	String accessName = "AMAttributeDefinitionAccess";

	AttributeDefinition getByGuid(GUID id) throws DataNotFoundException;

	/**
	 * Finds AttributeDefinition by parentId.
	 *
	 * @param parentId parentId for which child entities are to be retrieved
	 * @return Collection of Attribute definitions matching for the given parentId
	 * @throws DataNotFoundException in case child entities are not found
	 */
	Collection<AttributeDefinition> findByGuid(GUID parentId) throws DataNotFoundException;
}
