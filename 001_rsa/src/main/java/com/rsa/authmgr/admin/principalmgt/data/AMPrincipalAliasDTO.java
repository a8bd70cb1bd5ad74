package com.rsa.authmgr.admin.principalmgt.data;

import java.io.Serializable;

/**
 * Serializable carrier for one alias of a principal. Every field starts null except rowVersion,
 * which starts at -1.
 */
public class AMPrincipalAliasDTO implements Serializable {
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    static final long serialVersionUID = 8981367299117184921L;

    /**
     * Global Unique Identifier of the alias.
     */
    private String guid = null;

    /**
     * Group Global Unique Identifier.
     */
    private String groupGuid = null;

    /**
     * Alias User ID.
     */
    private String aliasUserID = null;

    /**
     * Name of the shell.
     */
    private String shellPath = null;

    /**
     * Attribute used for optimistic locking.
     */
    private long rowVersion = -1;
    
    /** Radius related information */
    private String radiusProfileGuid;

    /**
     * Constructor
     */
    public AMPrincipalAliasDTO() {
    }

    /**
     * Change (set) group Guid.
     *
     * @param groupGuid group Guid.
     */
    public void setGroupGuid(String groupGuid) {
        this.groupGuid = groupGuid;
    }

    /**
     * Return group Guid.
     *
     * @return group guid.
     */
    public String getGroupGuid() {
        return groupGuid;
    }

    /**
     * Change (set) alias userID.
     *
     * @param aliasUserID alias userID.
     */
    public void setAliasUserID(String aliasUserID) {
        this.aliasUserID = aliasUserID;
    }

    /**
     * Return alias userID.
     *
     * @return alias userID.
     */
    public String getAliasUserID() {
        return aliasUserID;
    }

    /**
     * Change (set) shell path.
     *
     * @param shellPath shell path.
     */
    public void setShellPath(String shellPath) {
        this.shellPath = shellPath;
    }

    /**
     * Return shell path.
     *
     * @return shell path.
     */
    public String getShellPath() {
        return shellPath;
    }

    /**
     * Get the guid of the alias.
     *
     * @return guid.
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Set the guid of the alias.
     *
     * @param guid alias guid.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Get the row version (used for optimistic locking).
     *
     * @return row version.
     */
	public long getRowVersion() {
		return rowVersion;
	}

    /**
     * Set the row version (used for optimistic locking).
     *
     * @param rowVersion.
     */
	public void setRowVersion(long rowVersion) {
		// Keep the value that came with the record, since it drives optimistic locking. A DTO
		// never given a version still carries the initial -1.
		this.rowVersion = rowVersion;
	}
	
	/**
	 * Returns RADIUS profile GUID.
	 * 
	 * @return the radiusProfileGuid
	 */
	public String getRadiusProfileGuid() {
	    return radiusProfileGuid;
	}

	/**
	 * Sets RADIUS profile GUID
	 * 
	 * @param radiusProfileGuid the radiusProfileGuid to set
	 */
	public void setRadiusProfileGuid(String radiusProfileGuid) {
	    // Stored as given. Null is allowed and is also the initial value.
	    this.radiusProfileGuid = radiusProfileGuid;
	}
}
