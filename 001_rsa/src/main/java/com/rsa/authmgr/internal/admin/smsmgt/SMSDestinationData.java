package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.ims.admin.Attribute;

/**
 * The destination of one transmission mechanism for a user: the principal attribute holding the
 * address, whether that mechanism can be used, and whether the address can be edited.
 */
public class SMSDestinationData implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Attribute attribute;
    private boolean valid;
    private boolean editable;

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public String getAttributeName() {
        return attribute == null ? null : attribute.getName();
    }

    /** The address, or null when the attribute is absent or has no value. */
    public String getValue() {
        return attribute == null ? null : (String) attribute.getValue();
    }

    /** Replaces the address held in the located attribute. */
    public void setValue(String value) {
        attribute.setValues(new Object[] { value });
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
