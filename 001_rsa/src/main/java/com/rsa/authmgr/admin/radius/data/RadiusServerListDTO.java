/*
 * Carries the summary of a RADIUS server for lists: guid, notes, security domain, locking stamp,
 * replica type and a HostDTO that owns the name and primary IP. The name and IP accessors delegate
 * to that host, so it must be non-null before they are used. toString joins getDTOType and
 * buildDescriptor, which subclasses override to relabel and extend the text.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.admin.hostmgt.data.HostDTO;

import java.io.Serializable;

/** 
 * Data object for the list of RADIUS servers.
 */
public class RadiusServerListDTO implements Serializable {

    private static final long serialVersionUID = -1026594131369078675L;

    /** 
     * Globally Unique ID
     */
    private String guid;

    /** 
     * Free form notes
     */
    private String notes;

    /** 
     * The security domain that this server
     *  is a member of.
     */
    private String securityDomainName;
    private String securityDomainId;

    /** 
     * Optimistic Locking version stamp
     */
    private long rowVersion;

    /** 
     * Connectivity information
     */
    private HostDTO host;

    /** 
     * Is this a primary or replica server?
     */
    private ReplicaType replicaType = ReplicaType.PRIMARY;

    /**
     * Creates an empty HostDTO so the name and IP delegates work on a fresh object.
     */
    public RadiusServerListDTO() {
        host = new HostDTO();
    }

    /**
     * Keeps the given host as-is; with a null host, getName, getIP, their setters and toString
     * throw NullPointerException.
     */
    public RadiusServerListDTO(HostDTO host) {
        this.host = host;
    }
    
    public RadiusServerListDTO(HostDTO host, String replicaType) {
        this(host);
        // Replaces the PRIMARY default with the constant named exactly by replicaType.
        this.replicaType = ReplicaType.valueOf(replicaType);
    }
    
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
    
    public ReplicaType getReplicaType() {
        return replicaType;
    }
    
    public void setReplicaType(ReplicaType replicaType) {
        this.replicaType = replicaType;
    }

    /** 
     * @return the replicaType
     */
    public ReplicaType getReplicaTypeEnum() {
        // Same field as getReplicaType; both accessor pairs read and write one value.
        return replicaType;
    }

    /** 
     * @param replicaType The replicaType to set.
     */
    public void setReplicaTypeEnum(ReplicaType replicaType) {
        this.replicaType = replicaType;
    }

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    public String getSecurityDomainName() {
        return securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName) {
        this.securityDomainName = securityDomainName;
    }

    public HostDTO getHost() {
        return host;
    }

    public void setHost(HostDTO host) {
        this.host = host;
    }
    
    /* Delegate methods to the host */

    public String getName() {
        return host.getName();
    }
    
    public void setName(String name) {
        host.setName(name);
    }

    public String getIP() {
        return host.getPrimaryIpAddress();
    }

    public void setIP(String ip) {
        host.setPrimaryIpAddress(ip);
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    @Override
    public String toString() {
        // For example "RadiusServerListDTO: Host(srv1/ip1 id=h1) id=g1 Type=PRIMARY".
        return getDTOType() + ": " + buildDescriptor();
    }

    protected String getDTOType() {
        return "RadiusServerListDTO";
    }

    protected String buildDescriptor() {
        // Reads the host directly, so a null host throws here; null fields print as "null".
        return "Host(" + host.getName() + "/" + host.getPrimaryIpAddress() + " id="
                + host.getGuid() + ")"
                + " id=" + guid
                + " Type=" + replicaType;
    }
}
