/*
 * Spring factory bean that builds a remote file administrator for the RADIUS server directory. The
 * container injects a common comma-separated config file list plus one Unix-specific and one
 * Windows-specific list. getObject picks the list matching the os.name system property and joins
 * it onto the common list with mergeBothLists. It then passes the result, the server directory and
 * the validation flag to RemoteFileAdministrationImpl. Since isSingleton returns true, the
 * container keeps that first instance.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.FactoryBean;

public class PlatformAwareRemoteFileAdministrationFactoryBean implements FactoryBean {
	public static final String	COMMA	= ",";
	private String				commonConfigFiles;
	private String				unixSpecificConfigFiles;
	private String				windowsSpecicConfigFiles;
	private String				radiusServerDir;
	private boolean				validateDirectory;

	public Object getObject() throws Exception {
		String configFiles = null;
		String sys = System.getProperty("os.name");
		// Any os.name starting with "Windows" uses the Windows list, and every other platform uses
		// the Unix list.
		if (sys.startsWith("Windows")) {
			configFiles = mergeBothLists(this.commonConfigFiles, this.windowsSpecicConfigFiles);
		} else {
			configFiles = mergeBothLists(this.commonConfigFiles, this.unixSpecificConfigFiles);
		}
		return new RemoteFileAdministrationImpl(radiusServerDir, configFiles, validateDirectory);
	}

	/**
	 * Appends the second comma separated list to the first one, unless it is blank.
	 */
	private String mergeBothLists(String commaSeparatedListOfFiles1, String commaSeparatedListOfFiles2) {
		// A null, empty or whitespace-only platform list is skipped, so with common "a,b" and a
		// blank platform list the result stays "a,b" with no trailing comma.
		if (StringUtils.isBlank(commaSeparatedListOfFiles2)) {
			return commaSeparatedListOfFiles1;
		}

		// For common "a,b" and platform "c" this yields "a,b,c". Entries are joined as plain text,
		// so a name present in both lists appears twice.
		return commaSeparatedListOfFiles1 + COMMA + commaSeparatedListOfFiles2;
	}

	/**
	 * Reports the concrete implementation class, matching what getObject returns.
	 */
	public Class getObjectType() {
		return RemoteFileAdministrationImpl.class;
	}

	public boolean isSingleton() {
		return true;
	}

	/**
	 * @return the commonConfigFiles
	 */
	public String getCommonConfigFiles() {
		return commonConfigFiles;
	}

	/**
	 * @param commonConfigFiles
	 *            the commonConfigFiles to set
	 */
	public void setCommonConfigFiles(String commonConfigFiles) {
		this.commonConfigFiles = commonConfigFiles;
	}

	/**
	 * @return the unixSpecificConfigFiles
	 */
	public String getUnixSpecificConfigFiles() {
		return unixSpecificConfigFiles;
	}

	/**
	 * @param unixSpecificConfigFiles
	 *            the unixSpecificConfigFiles to set
	 */
	public void setUnixSpecificConfigFiles(String unixSpecificConfigFiles) {
		this.unixSpecificConfigFiles = unixSpecificConfigFiles;
	}

	/**
	 * @return the windowsSpecicConfigFiles
	 */
	public String getWindowsSpecicConfigFiles() {
		return windowsSpecicConfigFiles;
	}

	/**
	 * @param windowsSpecicConfigFiles
	 *            the windowsSpecicConfigFiles to set
	 */
	public void setWindowsSpecicConfigFiles(String windowsSpecicConfigFiles) {
		this.windowsSpecicConfigFiles = windowsSpecicConfigFiles;
	}

	/**
	 * @return the radiusServerDir
	 */
	public String getRadiusServerDir() {
		return radiusServerDir;
	}

	/**
	 * @param radiusServerDir
	 *            the radiusServerDir to set
	 */
	public void setRadiusServerDir(String radiusServerDir) {
		this.radiusServerDir = radiusServerDir;
	}

	public boolean isValidateDirectory() {
		return validateDirectory;
	}

	public void setValidateDirectory(boolean validateDirectory) {
		this.validateDirectory = validateDirectory;
	}

}
