/*
 * Holds the shared context that MigrationMapper requires: license data, the system security block
 * and the flag for replacing unsupported characters, each set through plain setters and read by
 * the mappers that extend it.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.SecurityBlockFile;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.AceSystemBlock;

public abstract class LicensedMapper implements MigrationMapper {
	protected SecurityBlockFile licenseInfo = null;
	/**
	 * Stays null until setSystemSecBlk is called, and AgentMapper dereferences it for field 2.
	 */
	protected AceSystemBlock systemSecBlk = null;
	protected boolean replaceUnsupportedCharacters = false; 

	
	public void setlicenseInfo(SecurityBlockFile licenseInfo) {
		this.licenseInfo = licenseInfo;
	}
	
	public AceSystemBlock getSystemSecBlk() {
		return systemSecBlk;
	}
	
	public void setSystemSecBlk(AceSystemBlock systemSecBlk) {
		this.systemSecBlk = systemSecBlk;
	}

	public boolean isReplaceUnsupportedCharacters() {
		return replaceUnsupportedCharacters;
	}

	public void setReplaceUnsupportedCharacters(
			boolean replaceUnsupportedCharacters) {
		this.replaceUnsupportedCharacters = replaceUnsupportedCharacters;
	}
}
