// Stands in for the identity store's Modification: one change to an attribute of a stored
// object (1 = add the value, 2 = replace the values, 3 = remove the attribute), applied by
// PrincipalAdministration.update.
package com.rsa.ims.admin;

public class Modification implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String attributeName;
    private Object value;

    public static final int ADD = 1, REPLACE = 2, REMOVE = 3;

    public Modification(int type, String attributeName, Object value) {
        this.type = type;
        this.attributeName = attributeName;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public Object getValue() {
        return value;
    }
}
