/*
 * Ties a subtype string to one metadata object. The setter keeps the given object itself, so
 * changes made to it later show through getMetaDataDTO().
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * A token subtype with the attribute metadata defined for it.
 */
public class TokenSubtypeInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set, as is tokenSubtype.
     */
    private TokenAttributeMetaDataDTO metaDataDTO;
    private String tokenSubtype;

    public TokenAttributeMetaDataDTO getMetaDataDTO() {
        return metaDataDTO;
    }

    public void setMetaDataDTO(TokenAttributeMetaDataDTO metaDataDTO) {
        this.metaDataDTO = metaDataDTO;
    }

    public String getTokenSubtype() {
        return tokenSubtype;
    }

    public void setTokenSubtype(String tokenSubtype) {
        this.tokenSubtype = tokenSubtype;
    }
}
