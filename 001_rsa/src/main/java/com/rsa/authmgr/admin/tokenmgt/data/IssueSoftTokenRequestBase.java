/*
 * Serializable request shared by soft token issue requests, carrying the device type, output and
 * protection choices, an optional password, a regenerate flag and token attributes. The int
 * constants give the allowed values of outputMethod and protectedMethod, and both fields start at
 * -1, which matches none of them. Token attributes exist in a deprecated form (tokenSubType,
 * tokenAttributeDTOs) and a current one (tokenAttrValueDTOs), stored independently with no
 * conversion between them.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;

import java.io.Serializable;

public class IssueSoftTokenRequestBase implements Serializable {

    private static final long serialVersionUID = 3938355159179207733L;
    /**
     * Values for outputMethod. They overlap numerically with the protection constants below, so a
     * value only means something together with the field it is stored in.
     */
    public static final int ST_OUTPUT_ONE_PER_FILE = 0;
    public static final int ST_OUTPUT_MULTIPLE_PER_FILE = 1;
    public static final int ST_PROTECTED_BY_PASSWORD =0;
    public static final int ST_PROTECTED_BY_USERID =1;
    public static final int ST_PROTECTED_BY_BOTH =2;

    // device guid
    private String deviceType;

    // SoftTokenFileOutputType
    private int outputMethod = -1;
    
    // indicate if the soft token file is copy-protected
    private boolean copyProtected;
    
    // protected method: SoftTokenPasswordSource/SoftTokenEncryptStageMask
    private int protectedMethod = -1;
    
    // protect password
    private String password;
    
    // indicate if issue or regenerate seed
    // default is false for issue
    // true for regenerate
    private boolean regenerateSeed;
    
    private String tokenSubType;
    
    @Deprecated
    private TokenAttributeDTO[] tokenAttributeDTOs;
    
    private AMTokenAttributeValueDTO[] tokenAttrValueDTOs;

    public boolean isCopyProtected() {
        return copyProtected;
    }

    public void setCopyProtected(boolean copyProtected) {
        this.copyProtected = copyProtected;
    }

    /**
     * Returns -1 until setOutputMethod is called, so callers can tell an unset choice from
     * ST_OUTPUT_ONE_PER_FILE (0).
     */
    public int getOutputMethod() {
        return outputMethod;
    }

    public void setOutputMethod(int outputMethod) {
        this.outputMethod = outputMethod;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Like outputMethod, this is -1 until set, while the ST_PROTECTED_ values run from 0 to 2.
     */
    public int getProtectedMethod() {
        return protectedMethod;
    }

    public void setProtectedMethod(int protectedMethod) {
        this.protectedMethod = protectedMethod;
    }

    public boolean isRegenerateSeed() {
        return regenerateSeed;
    }

    public void setRegenerateSeed(boolean regenerateSeed) {
        this.regenerateSeed = regenerateSeed;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @deprecated instead use getTokenAttrValueDTOs
     */
    @Deprecated
	public String getTokenSubType() {
		return tokenSubType;
	}

	/**
	 * @deprecated instead use setTokenAttrValueDTOs
	 */
    @Deprecated
	public void setTokenSubType(String tokenSubType) {
		this.tokenSubType = tokenSubType;
	}
	
	/**
	 * @deprecated instead use getTokenAttrValueDTOs
	 */
    @Deprecated
	public TokenAttributeDTO[] getTokenAttributeDTOs() {
		return tokenAttributeDTOs;
	}

	/**
	 * @deprecated instead use setTokenAttrValueDTOs
	 */
    @Deprecated
	public void setTokenAttributeDTOs(TokenAttributeDTO[] tokenAttributeDTOs) {
		this.tokenAttributeDTOs = tokenAttributeDTOs;
	}

	public AMTokenAttributeValueDTO[] getTokenAttrValueDTOs() {
		return tokenAttrValueDTOs;
	}

	/**
	 * The array is kept by reference, so later changes to the caller's array show through this
	 * request. Setting it does not clear or fill the deprecated attribute fields.
	 */
	public void setTokenAttrValueDTOs(
			AMTokenAttributeValueDTO[] tokenAttrValueDTOs) {
		this.tokenAttrValueDTOs = tokenAttrValueDTOs;
	}
}
