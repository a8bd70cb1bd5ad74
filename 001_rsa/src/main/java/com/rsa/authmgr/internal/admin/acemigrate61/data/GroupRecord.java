/*
 * Holds one group's name, group and site ids, security block text and access time string; it
 * inherits from UnsupportedCharacterRecord and identifies itself by its group name.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public class  GroupRecord extends UnsupportedCharacterRecord {
    private String name;
    /**
     * groupId and siteId have no initializer, so they read 0 until set, whereas SiteRecord starts
     * its site number at -1.
     */
    private int groupId;
    private int    siteId;
    private String secBlk;
    private String accessTimeArray = null;

    /**
     * @param accessTimeArray The accessTimeArray to set.
     */
    public void setAccessTimeArray(String accessTimeArray) {
        this.accessTimeArray = accessTimeArray;
    }

    /**
     * @return Returns the accessTimeArray.
     */
    public String getAccessTimeArray() {
        return accessTimeArray;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecBlk() {
        return secBlk;
    }

    public void setSecBlk(String secBlk) {
        this.secBlk = secBlk;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    /**
     * Identification uses the name alone, so it is null until setName is called.
     */
    @Override
    public String getKeyValueForRecordIdentification() {
        return getName();
    }
}
