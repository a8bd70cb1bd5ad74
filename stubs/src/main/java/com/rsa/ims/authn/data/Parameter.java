// Stands in for the authentication broker's Parameter: one named value of a login request or
// answer (a prompt for the user, or a hidden value between the steps).
package com.rsa.ims.authn.data;

import java.io.Serializable;

public abstract class Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String promptKey;
    private boolean masked;

    public String getPromptKey() {
        return promptKey;
    }

    public void setPromptKey(String promptKey) {
        this.promptKey = promptKey;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    public abstract Object getValue();
}
