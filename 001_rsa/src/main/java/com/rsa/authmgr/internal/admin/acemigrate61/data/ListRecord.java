/*
 * Holds a list's name and number and a task-list flag; the name is what identifies the record.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

/**
 * Represents value object for a list record
 */
public final class ListRecord extends UnsupportedCharacterRecord {
    private String listName = null;
    /**
     * Starts at -1 until set; the flag below starts true, so a record counts as a task list unless
     * setSDITaskList(false) is called.
     */
    private int listNum = -1;
    private boolean sdiTaskList = true;

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListName() {
        return listName;
    }

    public void setListNum(int listNum) {
        this.listNum = listNum;
    }

    public int getListNum() {
        return listNum;
    }

    public void setSDITaskList(boolean flag) {
        this.sdiTaskList = flag;
    }

    public boolean getSDITaskList() {
        return this.sdiTaskList;
    }

    @Override
    public String getKeyValueForRecordIdentification() {
        return listName;
    }
}
