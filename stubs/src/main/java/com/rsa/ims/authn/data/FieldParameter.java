// Stands in for the authentication broker's FieldParameter: a text field shown to the user (for
// example the passcode prompt), maybe editable or masked, with an optional help object.
package com.rsa.ims.authn.data;

public class FieldParameter extends Parameter {

    private static final long serialVersionUID = 1L;

    private String value;
    private boolean editable;
    private Object helpObject;

    public FieldParameter() {
    }

    public FieldParameter(String promptKey, String value) {
        setPromptKey(promptKey);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Object getHelpObject() {
        return helpObject;
    }

    public void setHelpObject(Object helpObject) {
        this.helpObject = helpObject;
    }
}
