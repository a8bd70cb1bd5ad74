package com.rsa.authmgr.internal.admin.filemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;

/**
 * The DataAccessObject interface for FileData entities.
 *
 */
public interface FileDataAccess extends DataObjectAccess<FileData> {
	
	public static final String DATA_ACCESS_NAME = "FileDataAccess";

}
