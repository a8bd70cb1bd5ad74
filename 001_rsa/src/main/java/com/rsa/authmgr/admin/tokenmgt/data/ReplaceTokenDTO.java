package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * A pair of token GUIDs (typed strings): the token being replaced and the one replacing it.
 */
public class ReplaceTokenDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String replacementTokenGuid;
    private String replacingTokenGuid;

    public String getReplacementTokenGuid() {
        return replacementTokenGuid;
    }

    public void setReplacementTokenGuid(String replacementTokenGuid) {
        this.replacementTokenGuid = replacementTokenGuid;
    }

    public String getReplacingTokenGuid() {
        return replacingTokenGuid;
    }

    public void setReplacingTokenGuid(String replacingTokenGuid) {
        this.replacingTokenGuid = replacingTokenGuid;
    }
}
