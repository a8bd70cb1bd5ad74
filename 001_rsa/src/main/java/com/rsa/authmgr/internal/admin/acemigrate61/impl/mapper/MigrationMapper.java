/*
 * Defines what a field mapper must offer: setters and getters for the license data, the system
 * security block and the unsupported-character flag, plus mapField, which writes one source field
 * into a destination record.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.SecurityBlockFile;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.AceSystemBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.FileValidationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * A mapper that is aware of migration context info.
 */
public interface MigrationMapper {
	
	public abstract void setlicenseInfo (SecurityBlockFile licenseInfo);
	
	public abstract AceSystemBlock getSystemSecBlk() ;

	public abstract void setSystemSecBlk (AceSystemBlock systemSecBlk);
	
	/**
	 * Returns whether the field was stored; implementations may instead throw
	 * AceMigrationException or FileValidationException.
	 */
	public abstract boolean mapField(MigrationFieldValue val,
								 		 TypedRecord destRecord )
	throws AceMigrationException,FileValidationException;
	
	public abstract boolean isReplaceUnsupportedCharacters();

	public abstract void setReplaceUnsupportedCharacters(
			boolean replaceUnsupportedCharacters);

}
