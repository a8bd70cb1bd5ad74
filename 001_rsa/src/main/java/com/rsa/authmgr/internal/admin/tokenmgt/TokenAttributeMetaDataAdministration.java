/*
 * Declares storage for TokenAttributeMetaData keyed by a String uid (add, lookup, update, delete),
 * plus two queries mapping an int token type number to sets of labels or UIDs.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.util.Set;

public interface TokenAttributeMetaDataAdministration {
	
	public static final String INTERFACE_NAME = "TokenAttributeMetaDataAdministration";

	void addMetaData(String uid, TokenAttributeMetaData metaData)
	throws DuplicateDataException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

	/**
	 * Declares only InvalidArgumentException, so an absent uid is not reported through
	 * DataNotFoundException as it is for update and delete.
	 */
	TokenAttributeMetaData lookupMetaData(String uid)
	throws InvalidArgumentException;

	void deleteMetaData(String uid)
	throws DataNotFoundException,
		   InsufficientPrivilegeException, InvalidArgumentException;

	void updateMetaData(String uid, TokenAttributeMetaData metaData)
	throws InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

	Set<String> lookupTokenTypeLabels(int tokenTypeNumber);
	Set<String> lookupTokenTypeUIDs(int tokenTypeNumber);

}
