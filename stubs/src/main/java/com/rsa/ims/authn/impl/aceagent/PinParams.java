// Stands in for the authentication broker's PinParams: what a user is told when a new PIN is
// needed (whether the user may choose it, whether letters are allowed, the PIN the system made).
package com.rsa.ims.authn.impl.aceagent;

import java.io.Serializable;

public class PinParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private int selectable;
    private int alphanumeric;
    private String system;
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getSelectable() {
        return selectable;
    }

    public void setSelectable(int selectable) {
        this.selectable = selectable;
    }

    public int getAlphanumeric() {
        return alphanumeric;
    }

    public void setAlphanumeric(int alphanumeric) {
        this.alphanumeric = alphanumeric;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
