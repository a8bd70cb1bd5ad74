/*
 * Base for records that carry an integer type, which reads 0 until setType runs.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public abstract class TypedRecord {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
