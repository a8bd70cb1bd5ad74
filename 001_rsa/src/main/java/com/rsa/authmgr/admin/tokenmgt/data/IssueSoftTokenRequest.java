package com.rsa.authmgr.admin.tokenmgt.data;


/**
 * A request to issue software tokens: the settings of the base plus the GUIDs of the tokens.
 */
public class IssueSoftTokenRequest extends IssueSoftTokenRequestBase {

    private static final long serialVersionUID = 1L;

    private String[] tokenGuids;

    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }
}
