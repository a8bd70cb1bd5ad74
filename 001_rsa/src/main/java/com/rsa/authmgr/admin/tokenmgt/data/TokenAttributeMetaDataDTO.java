/*
 * Holds two independent arrays, the names and the name-value defaults. Nothing here keeps them the
 * same length or order, and both are stored and returned without copying.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.common.NameValuePair;
import java.io.Serializable;

/**
 * The attribute names defined for a token type UID, with their default values.
 */
public class TokenAttributeMetaDataDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null, not empty, until set.
     */
    private NameValuePair[] defaultValues;
    private String[] metaData;

    public NameValuePair[] getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(NameValuePair[] defaultValues) {
        this.defaultValues = defaultValues;
    }

    public String[] getMetaData() {
        return metaData;
    }

    public void setMetaData(String[] metaData) {
        this.metaData = metaData;
    }
}
