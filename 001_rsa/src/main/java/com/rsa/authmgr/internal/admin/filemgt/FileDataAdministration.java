package com.rsa.authmgr.internal.admin.filemgt;

import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

/**
 * This administration interface provides file management
 * operations.
 * 
 */
public interface FileDataAdministration {

	public static final String   ADMINISTRATION_NAME = "FileDataAdministration";

	/**
	 * Creates a file.
	 * 
	 * @param fileData
	 *            contains all of the attributes of the file
	 * @return the GUID of the file
	 * @exception DuplicateDataException
	 *                thrown if there is an existing entry for the same file
	 * @exception InvalidArgumentException
	 *                thrown if any of the input parameters are invalid
	 */
	public GUID create(FileData fileData)
			throws DuplicateDataException, InvalidArgumentException;

	/**
	 * Delete a file.
	 * 
	 * @param guid
	 * @exception ObjectInUseException
	 *                thrown if the file cannot be deleted because it is being
	 *                used by another object
	 * @exception DataNotFoundException
	 *                thrown if the GUID supplied cannot be resolved to a id in
	 *                the data store
	 */
	public void delete(GUID guid) throws ObjectInUseException, DataNotFoundException;
	
	
	/**
	 * Retrieve a file
	 * 
	 * @param guid
	 * @exception DataNotFoundException
	 *                thrown if the GUID supplied cannot be resolved to a id in
	 *                the data store
	 * @exception InvalidArgumentException
	 *                thrown if any of the input parameters are invalid
	 * 
	 */
	public FileData lookup(GUID guid) throws DataNotFoundException,	InvalidArgumentException;
	
	/**
	 * Retrieve file by guid
	 * 
	 * @param guid
	 *            The guid of the file
	 * @return FileData - the file data object
	 * @exception DataNotFoundException
	 *                thrown if the GUID supplied cannot be resolved to a id in
	 *                the data store
	 * @exception InvalidArgumentException
	 *                thrown if any of the input parameters are invalid
	 */
	public FileData findFile(GUID guid) throws DataNotFoundException, InvalidArgumentException;

	
	/**
	 * Check to see if the current authenticated admin has access to the specific file
	 * 
	 * 
	 * @param guid
	 * @param fileOperation
	 *            The description of the file operation or action that is
	 *            performing the check.
	 * @exception DataNotFoundException     
	 * 			  Thrown when the GUID supplied cannot be resolved to an ID in the data store
	 * @exception InsufficientPrivilegeException 
	 * 			  Thrown when the admin does not have access to a file
	 */
	public void checkAccessForFileOperation(GUID guid, String fileOperation)
			throws DataNotFoundException, InsufficientPrivilegeException;
	
	/**
	 * Read from the file locally on the disk
	 * convert it into fileData object and store that 
	 * this method remove the file on disk when the content 
	 * has been create
	 * 
	 * @param dataFilePath the path of file
	 * @param fileName the name of file
	 * @exception FileTooBigException  
	 * 			  Thrown when the file is bigger than our limit
	 * @exception FileNotReadableException 
	 * 			  Thrown when the file is not readable
	 * @exception DuplicateDataException 
	 * 			  Thrown when one that name already exists
	 * @exception InvalidArgumentException 
	 * 			  Thrown when any of the input parameters are invalid 
	 */
	public GUID persistFile(String dataFilePath, String fileName) throws FileTooBigException, FileNotReadableException,
		 DuplicateDataException, InvalidArgumentException;
	
	/**
	 * return the name of the directory where data files are stored temporarily.
	 * 
	 */
	public String getDirName();
	
	/**
	 * set the name of the directory where data files are stored temporarily.
	 * 
	 */
	public void setDirName(String dirName);
}
