package com.rsa.authmgr.admin.hostmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable host record that the host commands pass to and from their callers.
 */
public class HostDTO implements Serializable {
    
    static final long serialVersionUID = -1354712548186639924L;
    
    private String name;
    
    /**
     * Stays -1 until a value is set.
     */
    private long rowVersion = -1;
    
    /**
     * The host converters map this to and from the Host server flag.
     */
    private boolean usedByServer;
    
    private boolean primaryServer;
    
    private String primaryIpAddress;

    /**
     * String form of the Host id, filled by the host converters.
     */
    private String guid;

    private Date lastUpdatedOn;

    private String lastUpdatedBy;
    
    private String notes; 
    
    private String securityDomainGuid;
    
	public String getGuid() {
		return guid;
	}

	public void setGuid( String guid ) {
		this.guid = guid;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy( String lastUpdatedBy ) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Date getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn( Date lastUpdatedOn ) {
		// Stores a copy, so later changes to the caller's Date do not alter this DTO; null clears
		// the field.
		if ( lastUpdatedOn != null ) {
			this.lastUpdatedOn = new Date( lastUpdatedOn.getTime() );
		}
		else {
			this.lastUpdatedOn = null;
		}
	}

    /**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes( String notes ) {
		this.notes = notes;
	}

	public String getSecurityDomainGuid() {
		return securityDomainGuid;
	}

	public void setSecurityDomainGuid( String securityDomainGuid ) {
		this.securityDomainGuid = securityDomainGuid;
	}

	/**
     * @return the name.
     */   
    public String getName() {
        return name;
    }

    /**
     * This method sets name field.
     * 
     * @param <tt>name</tt>
     *            the String name.
     */    
    public void setName( final String name ) {
        this.name = name;
    }
    
    /**
     * @return the rowVersion.
     */
    public long getRowVersion() {
        return rowVersion;
    }
    
    /**
     * This method sets rowVersion field.
     * 
     * @param <tt>rowVersion</tt>
     *            the long rowVersion.
     */
    public void setRowVersion( final long rowVersion ) {
        this.rowVersion = rowVersion;
    }
    
    /**
     * @return the primaryServer
     */
    public boolean isPrimaryServer() {
        return primaryServer;
    }

    /**
     * @param primaryServer the primaryServer to set
     */
    public void setPrimaryServer( final boolean primaryServer ) {
        this.primaryServer = primaryServer;
    }
    
    /**
     * @return the usedByServer
     */
    public boolean isUsedByServer() {
        return usedByServer;
    }
    
    /**
     * @param usedByServer the usedByServer to set
     */
    public void setUsedByServer( final boolean usedByServer ) {
        this.usedByServer = usedByServer;
    }
    
    /**
     * @return the primaryIpAddress
     */
    public String getPrimaryIpAddress() {
        return primaryIpAddress;
    }
    
    /**
     * @param primaryIpAddress the primaryIpAddress to set
     */
    public void setPrimaryIpAddress( final String primaryIpAddress ) {
        this.primaryIpAddress = primaryIpAddress;
    }
}
