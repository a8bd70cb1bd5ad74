/*
 * JPA entity mapped to table AM_FILE_DATA that holds one stored file: the owning admin's ID, the
 * file name, an optional expiry time and the content. The content is written through the
 * FileContentType user type as Base64 text. The ID and security domain come from inherited
 * members. getNaturalKey returns the ID's string form. getSimpleDomainObjectDetails packages the
 * name, ID and security domain for audit events.
 */
package com.rsa.authmgr.internal.admin.filemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * A FileData represents the database representation of a File.
 *
 */
@Entity
@Table(name="AM_FILE_DATA")
public class FileData
            extends DataObjectWithGeneratedGuid implements DataObject {

    private String adminId;
    private Date timeToLive;
    private String fileName;
    
    /** the content of this file. */
    private FileContent fileContent;

    /**
     * Blank constructor.
     */
    public FileData() {
    }

    @Override
    @Transient
    public String getDataObjectType() {
        // Marked @Transient, so this type tag is computed rather than mapped to a column.
        return "FILE_DATA";
    }

    /**
     * The named user type converts the bytes to and from Base64 text in the FILE_CONTENT column.
     */
    @Type(type="com.rsa.authmgr.internal.admin.filemgt.dal.FileContentType")
    @Column(name = "FILE_CONTENT" )
    @Basic
    public FileContent getFileContent() {
        return fileContent;
    }

    public void setFileContent(FileContent fileContent) {
        this.fileContent = fileContent;
    }

    @Column(name="ADMIN_ID",nullable=false,length=256)
    @Basic
    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    @Column(name="FILE_NAME",nullable=false,length=256)
    @Basic
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * Unlike ADMIN_ID and FILE_NAME this column may be null; buildFileData in the administration
     * code sets it to one hour after creation.
     */
    @Column(name="TIME_TO_LIVE",length=7)
    @Basic
    public Date getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(Date timeToLive) {
        this.timeToLive = timeToLive;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getNaturalKey()
     */
    @Transient
	public String getNaturalKey() {
		// The key is the generated ID's string, so it depends on neither the file name nor the
		// owning admin, and two files with the same name get different keys.
		return getId().getId();
	}

    
    
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Audit details use the AM_FILE type, with the file name as the display name plus the ID
        // and security domain.
        return new SimpleDomainObjectDetails(
                AMDomainObjectType.AM_FILE,
                this.getFileName(),
                this.getId(),
                this.getSecurityDomainId());
    }
}
