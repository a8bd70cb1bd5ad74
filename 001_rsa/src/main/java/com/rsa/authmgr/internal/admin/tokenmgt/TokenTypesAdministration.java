package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;

public interface TokenTypesAdministration {

	String INTERFACE_NAME = "TokenTypesAdministration";

	// Call to add a new Token type to the System
	// returns the GUID of the new token type.
	GUID addTokenType(TokenType type)
			throws InsufficientPrivilegeException, InvalidArgumentException,
			DuplicateDataException;

	// Call to add a new SoftTokenDeviceTypes to the System
	// returns the GUID of the new token device type.
	GUID addSoftTokenDeviceType(SoftTokenDeviceType type)
	throws InsufficientPrivilegeException, InvalidArgumentException,
	DuplicateDataException;

	
	// call to list all defined TokenType entries
	TokenType[] getAllTokenTypes() throws InsufficientPrivilegeException,
			DataNotFoundException;
			
	// call to list all defined SoftTokenDeviceType entries
	SoftTokenDeviceType[] getAllSoftTokenDeviceTypes() throws InsufficientPrivilegeException,
		DataNotFoundException;

			
	// lookup a TokenType definition by TokenType Id (GUID)
	TokenType lookupTokenType(GUID id) throws InsufficientPrivilegeException,
			DataNotFoundException;
			
	// lookup a SoftTokenDeviceType definition by id (GUID)
	SoftTokenDeviceType lookupSoftTokenDeviceType(GUID id) throws InsufficientPrivilegeException,
			DataNotFoundException;


	
	// delete a TokenType definition by TokenType Id (GUID)
	void deleteTokenType(GUID id) throws InsufficientPrivilegeException,
			DataNotFoundException, UnexpectedDataStoreException,
			ObjectInUseException, ConcurrentUpdateException,
			InvalidArgumentException, DuplicateDataException;
	
	// delete a SoftTokenDeviceType definition by id (GUID)
	void deleteSoftTokenDeviceType(GUID id) throws InsufficientPrivilegeException,
				DataNotFoundException, UnexpectedDataStoreException,
				ObjectInUseException, ConcurrentUpdateException,
				InvalidArgumentException, DuplicateDataException;

	// find a token type based on the Label Key
	TokenType lookupTokenTypeByLabelKey(String labelKey)
		throws InsufficientPrivilegeException, DataNotFoundException;

	TokenType lookupTokenTypeByTypeNumber(int number)
		throws InsufficientPrivilegeException, DataNotFoundException;

	SoftTokenDeviceType lookupDeviceTypeByLabelKeyAndVersion(String labelKey, String version )
		throws InsufficientPrivilegeException, DataNotFoundException;
	
	SoftTokenDeviceType lookupDeviceTypeByFamilyKeyAndVersion(String familyKey, String version )
		throws InsufficientPrivilegeException, DataNotFoundException;
	
	
	void importSoftTokenDeviceDefinition( String name )
		throws InsufficientPrivilegeException, InvalidArgumentException,
		DuplicateDataException, ObjectInUseException;


}
