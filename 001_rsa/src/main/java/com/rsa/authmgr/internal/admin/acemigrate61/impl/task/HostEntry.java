package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

/**
 * A host name and IP address pair. 
 *
 */
class HostEntry {
    
    final MigrationTaskHost migrationTaskHost;
    private String hostName;
    private String ipAddress;
    
    /**
     * Sets up an host entry with a name and an ip address.
     * 
     * @param migrationTaskHost the owning migration task host
     * @param hostName the host name of the host entry
     * @param ipAddress the IP address of the host entry
     */
    public HostEntry(final MigrationTaskHost migrationTaskHost,
        final String hostName, final String ipAddress) {
        
        this.migrationTaskHost = migrationTaskHost;
        this.hostName = null;
        this.ipAddress = null;
        
        this.hostName = hostName ;
        this.ipAddress = ipAddress;
    }

    /**
     * Sets the host name.
     * @param hostName the host name
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
        
    }

    /**
     * @return the hostName
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Sets the IP address.
     * @param ipAddress the IP address
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * @return the ipAddress
     */
    public String getIpAddress() {
        return ipAddress;
    }
}
