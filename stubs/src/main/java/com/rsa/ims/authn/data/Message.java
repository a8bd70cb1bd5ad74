// Stands in for the authentication broker's Message: a message for the user, by key, with its
// arguments and its kind.
package com.rsa.ims.authn.data;

import java.io.Serializable;

public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final Object[] arguments;
    private final int type;

    public Message(String key, Object[] arguments, int type) {
        this.key = key;
        this.arguments = arguments;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public int getType() {
        return type;
    }
}
