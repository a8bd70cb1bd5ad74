// Stands in for the session service's ResourceClassConfigImpl: the plain ResourceClassConfig.
package com.rsa.ims.session.impl;

import com.rsa.common.GUID;
import com.rsa.ims.session.ResourceClassConfig;

import java.io.Serializable;

public class ResourceClassConfigImpl implements ResourceClassConfig, Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;
    private String name;
    private String notes;
    private boolean defaultClass;
    private boolean hidden;
    private int maxSessionInactivity;
    private int maxSessionTimeToLive;

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isDefault() {
        return defaultClass;
    }

    public void setDefault(boolean defaultClass) {
        this.defaultClass = defaultClass;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getMaxSessionInactivity() {
        return maxSessionInactivity;
    }

    public void setMaxSessionInactivity(int maxSessionInactivity) {
        this.maxSessionInactivity = maxSessionInactivity;
    }

    public int getMaxSessionTimeToLive() {
        return maxSessionTimeToLive;
    }

    public void setMaxSessionTimeToLive(int maxSessionTimeToLive) {
        this.maxSessionTimeToLive = maxSessionTimeToLive;
    }
}
