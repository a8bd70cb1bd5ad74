package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.authmgr.radius.local.operations.dto.FileDTO;
import com.rsa.common.InvalidConfigurationException;

import java.util.List;

/**
 * Performs remote file administration activities as needed by the Enterprise level failover operations such as Disaster Recovery and Promotion operations.
 * 
 * 
 */
public interface RemoteFileAdministration {

	/**
	 * Lookup name for this service. getRemoteFileContent may return an empty array.
	 * saveRemoteFileContent only writes the file, so the server does not use the new content until
	 * it is applied separately. A false return means the file was not saved.
	 */
	public static final String	BEAN_NAME	= "RemoteFileAdministration";

	/**
	 * Gets the remote file list inside radius server conf dir for tuning ssf
	 * 
	 * @return list of FileDTO for conf files available
	 * @throws InvalidConfigurationException
	 */
	public List<FileDTO> getRemoteFileList(String os, String sbrTime) throws InvalidConfigurationException;

	/**
	 * Get content of the file of given name.
	 * 
	 * @param file
	 *            the file whose content is to be fetched.
	 * @return content of file, can be empty.
	 * @throws InvalidConfigurationException
	 */
	public byte[] getRemoteFileContent(FileDTO file) throws InvalidConfigurationException;

	/**
	 * Saves the content provided for file supplied. This just writes the file. Does not "apply" changes to the server.
	 * 
	 * @param file
	 *            the file whose content is to be updated.
	 * @param newContent
	 *            new contents of the file.
	 * @return true if file was saved successfully.
	 * @throws InvalidConfigurationException
	 */
	public boolean saveRemoteFileContent(FileDTO file, byte[] newContent) throws InvalidConfigurationException;

}
