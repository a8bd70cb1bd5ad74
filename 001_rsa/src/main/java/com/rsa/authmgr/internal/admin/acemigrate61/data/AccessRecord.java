/*
 * Plain holder for an access entry: five numbers linking a user, list, realm, site and group, a
 * filter flag, and the type inherited from TypedRecord.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

/**
 * Represents the value object for an access record
 */
public class AccessRecord extends TypedRecord {

    /**
     * All five numbers start at 0 and the filter at false, unlike ListRecord and SiteRecord whose
     * numbers start at -1, so here an unset number reads as 0.
     */
    private int userNum = 0;
    private int listNum = 0;
    private int realmNum = 0;
    private int siteNum = 0;
    private int groupNum = 0;
    private boolean filter = false;

    public boolean isFilter () {
        return this.filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getListNum() {
        return listNum;
    }

    public void setListNum(int listNum) {
        this.listNum = listNum;
    }

    public int getRealmNum() {
        return realmNum;
    }

    public void setRealmNum(int realmNum) {
        this.realmNum = realmNum;
    }

    public int getSiteNum() {
        return siteNum;
    }

    public void setSiteNum(int siteNum) {
        this.siteNum = siteNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
