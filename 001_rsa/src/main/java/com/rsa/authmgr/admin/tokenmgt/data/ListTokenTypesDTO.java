/*
 * Pairs two arrays of type descriptions. The setters keep the caller's arrays rather than copies,
 * and the getters hand back those same arrays, so element changes made through either side show in
 * both.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * The token types and software token device types known to the server.
 */
public class ListTokenTypesDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each array is null, not empty, until set.
     */
    private SoftTokenDeviceTypeDTO[] softTokenDeviceTypes;
    private TokenTypeDTO[] tokenTypes;

    public SoftTokenDeviceTypeDTO[] getSoftTokenDeviceTypes() {
        return softTokenDeviceTypes;
    }

    public void setSoftTokenDeviceTypes(SoftTokenDeviceTypeDTO[] softTokenDeviceTypes) {
        this.softTokenDeviceTypes = softTokenDeviceTypes;
    }

    public TokenTypeDTO[] getTokenTypes() {
        return tokenTypes;
    }

    public void setTokenTypes(TokenTypeDTO[] tokenTypes) {
        this.tokenTypes = tokenTypes;
    }
}
