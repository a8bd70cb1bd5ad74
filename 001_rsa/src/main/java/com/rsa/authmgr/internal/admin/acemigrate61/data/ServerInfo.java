/*
 * Plain holder for one server's name, notes, primary IP address text and primary flag; unlike the
 * record classes it carries no type and no identification key.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

/**
 * Represents the value object for a server
 */
public class ServerInfo {
    private String name = null;

    private String notes = null;

    /**
     * False until set; the three strings stay null until their setters run, and no address format
     * is checked.
     */
    private boolean primaryServer = false;

    private String primaryIpAddress = null;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setPrimaryServer(boolean primaryServer) {
        this.primaryServer = primaryServer;
    }

    public boolean isPrimaryServer() {
        return primaryServer;
    }

    public void setPrimaryIpAddress(String primaryIpAddress) {
        this.primaryIpAddress = primaryIpAddress;
    }

    public String getPrimaryIpAddress() {
        return primaryIpAddress;
    }
}
