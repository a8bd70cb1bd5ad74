package com.rsa.authmgr.internal.admin.attributemgt;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

/**
 * This is the interface for the Administration of the Attribute Definition
 * category.
 *
 */
public interface AMAttributeCategoryAdministration {
	/**
	 * This is the name used to lookup the component.
	 */
	public static final String lookupName = "AttributeDefinitionAdministration";

	/**
	 * This method returns the Attribute category specified by name.
	 * 
	 * @param attrCategoryName The non-null, non-empty name of the category
	 *            to find
	 * @return The non-null attribute category object
	 * @throws DataNotFoundException If no AttributeCategory with that name is
	 *             found
	 * @throws InsufficientPrivilegeException If the user doesn't have the
	 *             required privileges
	 */
	public AttributeCategory lookup(String attrCategoryName)
			throws InsufficientPrivilegeException, DataNotFoundException;

}
