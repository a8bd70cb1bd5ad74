/*
 * Binds the generic SQL data-access base to the FileData entity class and adds no queries of its
 * own; the protected constructor limits direct construction to same-package code and subclasses.
 */
package com.rsa.authmgr.internal.admin.filemgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileDataAccess;

/**
 * Access Object class for File data objects.
 * 
 */

public class FileDataAccessSql extends DataObjectAccessSql<FileData> implements FileDataAccess
{
	protected FileDataAccessSql()
	{
		super(FileData.class);
	}
}
