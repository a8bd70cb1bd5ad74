/*
 * Holds a RADIUS server's admin username and password inside a versioned security block whose
 * encoding is handled by the SecurityBlock base class. Subclass hooks size, pack and unpack the
 * two strings, username first and then password, and reading accepts only block version 1. Every
 * getter and setter calls readBlock before touching a field, and each setter reports through
 * setModified whether the value changed.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class RadiusServerSecurityBlock extends SecurityBlock {

    private static final long serialVersionUID = -2019656203374767639L;
    private static final int VERSION = 1;

    /* Begin instance data */
    private String adminUsername;
    private String adminPassword;
    
    /**
     * Starts an empty block tagged with version 1, the only version that unpackData accepts.
     */
    protected RadiusServerSecurityBlock() {
        super(VERSION);
    }
    
    public RadiusServerSecurityBlock(String base64Data) {
        super(base64Data);
    }

    /**
     * Copy constructor used for clone.
     * 
     * @param clonee block to copy
     */
    public RadiusServerSecurityBlock(RadiusServerSecurityBlock clonee) {
        super(clonee);
        
        // Fields are copied directly rather than through the getters, so the copy does not call
        // readBlock.
        this.adminUsername = clonee.adminUsername;
        this.adminPassword = clonee.adminPassword;
    }

    @Override
    protected int dataLength() {
        int dataLength = 0;
        
        // Sums the packed size of the same two strings that packData writes.
        dataLength += calcStringDataLength(adminUsername);
        dataLength += calcStringDataLength(adminPassword);
        
        return dataLength;
    }

    @Override
    protected ByteBuffer packData(ByteBuffer tpBuffer) {
        // Order matters: unpackV1 reads the username and then the password in this same order.
        packString(tpBuffer, adminUsername);
        packString(tpBuffer, adminPassword);
        
        return tpBuffer;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer tpBuffer) throws IOException {
        ByteBuffer retVal = null;
        
        switch(version) {
        case VERSION:
            retVal = unpackV1(tpBuffer);
            break;
        // Any stored version other than 1 fails with an IOException instead of being read.
        default:
            throw new IOException("Incompatible SB version");
        }
        
        return retVal;
    }

    protected ByteBuffer unpackV1(ByteBuffer tpBuffer) {
        adminUsername = unpackString(tpBuffer);
        adminPassword = unpackString(tpBuffer);
        
        return tpBuffer;
    }


    @Override
    public int hashCode() {
        return new HashCodeBuilder( 47523, 97457)
            .appendSuper(super.hashCode())
            .append( adminUsername )
            .append( adminPassword )
            .toHashCode();
    }

    @Override
    public boolean equals( Object arg ) {
        if( this == arg ) {
            return true;
        }

        if( ! ( arg instanceof RadiusServerSecurityBlock ) ) {
            return false;
        }

        if( assumeEquals( arg ) ) {
            return true;
        }

        RadiusServerSecurityBlock toCompare = (RadiusServerSecurityBlock)arg;

        // Equal blocks need equal base state plus equal username and password per areEqual, which
        // matches the fields that hashCode uses.
        return super.equals( toCompare ) 
               && areEqual( adminUsername, toCompare.adminUsername )
               && areEqual( adminPassword, toCompare.adminPassword );
    }


    /**
     * @return the adminPassword
     */
    public String getAdminPassword() {
        readBlock();
        return adminPassword;
    }


    
    /**
     * @param adminPassword the adminPassword to set
     */
    public void setAdminPassword(String adminPassword) {
        readBlock();
        // Passes true only when the new password differs from the current one; for example,
        // setting the same value again passes false.
        setModified( !areEqual( this.adminPassword, adminPassword ) );
        this.adminPassword = adminPassword;
    }


    
    /**
     * @return the adminUsername
     */
    public String getAdminUsername() {
        readBlock();
        return adminUsername;
    }


    
    /**
     * @param adminUsername the adminUsername to set
     */
    public void setAdminUsername(String adminUsername) {
        readBlock();
        // Uses the same change test as setAdminPassword, so an unchanged username passes false to
        // setModified.
        setModified( !areEqual( this.adminUsername, adminUsername ) );
        this.adminUsername = adminUsername;
    }

}
