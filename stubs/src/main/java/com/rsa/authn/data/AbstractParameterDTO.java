// Stands in for the authentication commands' AbstractParameterDTO: a login parameter as a command
// carries it (its key, its value, whether it is masked and whether it is a text field).
package com.rsa.authn.data;

import java.io.Serializable;

public class AbstractParameterDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String promptKey;
    private final Serializable value;
    private final boolean masked;
    private final boolean field;

    public AbstractParameterDTO(String promptKey, Serializable value, boolean masked, boolean field) {
        this.promptKey = promptKey;
        this.value = value;
        this.masked = masked;
        this.field = field;
    }

    public String getPromptKey() {
        return promptKey;
    }

    public Serializable getValue() {
        return value;
    }

    public boolean isMasked() {
        return masked;
    }

    public boolean isField() {
        return field;
    }
}
