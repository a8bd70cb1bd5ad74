package com.rsa.authmgr.radius.local.operations.dto;

import java.io.Serializable;

/**
 * A file of the RADIUS server: its folder and its name.
 */
public class FileDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filePath;
	private String fileName;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
