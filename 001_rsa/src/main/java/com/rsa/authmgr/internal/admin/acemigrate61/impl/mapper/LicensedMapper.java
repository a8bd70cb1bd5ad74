package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.LicenseInfo;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.SystemSecurityBlock;

public abstract class LicensedMapper implements MigrationMapper {
	protected LicenseInfo licenseInfo = null;
	protected SystemSecurityBlock systemSecBlk = null;
	protected boolean replaceUnsupportedCharacters = false; 

	
	public void setlicenseInfo(LicenseInfo licenseInfo) {
		this.licenseInfo = licenseInfo;
	}
	
	public SystemSecurityBlock getSystemSecBlk() {
		return systemSecBlk;
	}
	
	public void setSystemSecBlk(SystemSecurityBlock systemSecBlk) {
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
