/*
 * Persists a one-time tokencode for a token in AM_TOKEN_OTT, with the code held in a
 * TokenOttSecurityBlock that Hibernate maps to the SB column through TokenOttSecurityBlockType.
 * The block's own getter and setter are private, so callers reach the code only through
 * getOneTimeTokencode and setOneTimeTokencode. Reading the code passes the linked token's serial
 * number to the block, so setToken must come first.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

@Entity
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Table(name = "AM_TOKEN_OTT")
public class TokenOtt extends DataObjectWithGeneratedGuidBase {

    private Token token;
    /**
     * The field starts with a fresh block, so the setters work before Hibernate supplies one. A
     * loaded row replaces it through the private setter.
     */
    private TokenOttSecurityBlock ottSecurityBlock = new TokenOttSecurityBlock();
    private String serialNumber ;

    @Basic
    @Column(name="SB", length=400)
    @Type(type="com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenOttSecurityBlockType")
    private TokenOttSecurityBlock getOttSecurityBlock() {
        return ottSecurityBlock;
    }

    private void setOttSecurityBlock(TokenOttSecurityBlock ottSecurityBlock) {
        this.ottSecurityBlock = ottSecurityBlock;
    }

    @DbReader(isSecurityBlock=true)
    @Transient
    public String getOneTimeTokencode()
    {
        // The serial number is taken from the linked token on every read and overwrites the field.
        // A null token throws NullPointerException here.
        serialNumber = token.getSerialNumber();
        return ottSecurityBlock.getOneTimeTokenCode(serialNumber);
    }
    public void setOneTimeTokencode(String ott)
    {
        ottSecurityBlock.setOneTimeTokenCode(ott);
    }
    public void setSerialNumber(String sno)
    {
        serialNumber = sno;
        // The number goes both to this entity's field and into the block, so it is stored inside
        // the SB column as well.
        ottSecurityBlock.setSerialNumber(sno);
    }
   
    
    @ManyToOne()
    @JoinColumn(name = "TOKEN_ID",insertable=false,updatable=false)
    public Token getToken() {
        return token;
    }
    public void setToken(Token token) {
        this.token = token;
    }
    @Override
    @Transient
    public String getNaturalKey() {
        return null;
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "TOKEN_OTT";
    }

}
