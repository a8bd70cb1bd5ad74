package com.rsa.authmgr.admin.tokenpolicy.data;

import java.io.Serializable;

/**
 * Summary of a token policy as listed by a search.
 */
public class ListTokenPolicyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    private int maxPasscodeLength;
    private long maxPasscodeLifetime;
    private int maxPinLength;
    private long maxPinLifetime;
    private int minPasscodeLength;
    private long minPasscodeLifetime;
    private int minPinLength;
    private long minPinLifetime;
    private String name;
    private String notes;
    private boolean realmDefault;
    private String realmGuid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getMaxPasscodeLength() {
        return maxPasscodeLength;
    }

    public void setMaxPasscodeLength(int maxPasscodeLength) {
        this.maxPasscodeLength = maxPasscodeLength;
    }

    public long getMaxPasscodeLifetime() {
        return maxPasscodeLifetime;
    }

    public void setMaxPasscodeLifetime(long maxPasscodeLifetime) {
        this.maxPasscodeLifetime = maxPasscodeLifetime;
    }

    public int getMaxPinLength() {
        return maxPinLength;
    }

    public void setMaxPinLength(int maxPinLength) {
        this.maxPinLength = maxPinLength;
    }

    public long getMaxPinLifetime() {
        return maxPinLifetime;
    }

    public void setMaxPinLifetime(long maxPinLifetime) {
        this.maxPinLifetime = maxPinLifetime;
    }

    public int getMinPasscodeLength() {
        return minPasscodeLength;
    }

    public void setMinPasscodeLength(int minPasscodeLength) {
        this.minPasscodeLength = minPasscodeLength;
    }

    public long getMinPasscodeLifetime() {
        return minPasscodeLifetime;
    }

    public void setMinPasscodeLifetime(long minPasscodeLifetime) {
        this.minPasscodeLifetime = minPasscodeLifetime;
    }

    public int getMinPinLength() {
        return minPinLength;
    }

    public void setMinPinLength(int minPinLength) {
        this.minPinLength = minPinLength;
    }

    public long getMinPinLifetime() {
        return minPinLifetime;
    }

    public void setMinPinLifetime(long minPinLifetime) {
        this.minPinLifetime = minPinLifetime;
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

    public boolean isRealmDefault() {
        return realmDefault;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }
}
