/*
 * Holds a site's number, starting at -1, and its name, which also identifies the record and is
 * null until set.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public class SiteRecord extends UnsupportedCharacterRecord {
    private int siteNum = -1;
    private String name = null;

    public void setSiteNum(int siteNum) {
        this.siteNum = siteNum;
    }

    public int getSiteNum() {
        return siteNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getKeyValueForRecordIdentification() {
        return this.name;
    }
}
