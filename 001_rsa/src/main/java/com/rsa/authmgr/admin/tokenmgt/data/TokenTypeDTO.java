/*
 * Holds a token type's fields with plain getters and setters and no checks; every field is 0,
 * false or null until set.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AttributeCategoryDTO;
import java.io.Serializable;

/**
 * Command-layer form of a token type.
 */
public class TokenTypeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private AttributeCategoryDTO attrCategoryDTO;
    /**
     * A long held as given. Under the JavaBeans naming rule, a name that starts with two capitals
     * keeps them, so the bean property of getFFMask and setFFMask is FFMask.
     */
    private long FFMask;
    private String guid;
    private String labelKey;
    /**
     * Zero on a new instance, which cannot be told apart from a type number set to 0.
     */
    private int typeNumber;
    private boolean hardware;

    public AttributeCategoryDTO getAttrCategoryDTO() {
        return attrCategoryDTO;
    }

    public void setAttrCategoryDTO(AttributeCategoryDTO attrCategoryDTO) {
        this.attrCategoryDTO = attrCategoryDTO;
    }

    public long getFFMask() {
        return FFMask;
    }

    public void setFFMask(long FFMask) {
        this.FFMask = FFMask;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    public boolean isHardware() {
        return hardware;
    }

    public void setHardware(boolean hardware) {
        this.hardware = hardware;
    }
}
