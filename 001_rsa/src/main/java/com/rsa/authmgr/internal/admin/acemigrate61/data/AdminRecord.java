package com.rsa.authmgr.internal.admin.acemigrate61.data;

/**
 * Represents the value object for an admin record
 */
public final class AdminRecord extends TypedRecord {
    /** The admin user number */
    private int userNum = -1;
    /** The admin type */
    private int adminType = -1;

    /**
     * Like userNum and adminType, this starts at -1, so an unset value differs from 0.
     */
    private int adminDomain = -1;

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public int getAdminType() {
        return adminType;
    }

    public void setAdminDomain(int adminDomain) {
        this.adminDomain = adminDomain;
    }

    public int getAdminDomain() {
        return adminDomain;
    }
}
