/*
 * Maps one name/value pair of AM_TOKEN_ATTRIBUTES, linked to a Token through TOKEN_ID, with a
 * sequence number and no security domain. The entity is marked deprecated, and selectBeforeUpdate
 * makes the persistence layer read the row before each update. The natural key is the name, and
 * the type tag is TOKEN_ATTRIBUTE.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A name/value attribute of a token (deprecated form of token attributes), kept in the order
 * given by its sequence. Token owns the set through the TOKEN_ID column.
 */
@Deprecated
@Entity
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Table(name = "AM_TOKEN_ATTRIBUTES")
public class TokenAttribute extends SecurityDomainlessDataObjectWithGeneratedGuid {

    private Token token;
    private String name;
    private String value;
    private int sequence;

    /**
     * insertable and updatable are false, so this entity never writes TOKEN_ID; calling setToken
     * alone does not link or relink the row.
     */
    @ManyToOne()
    @JoinColumn(name = "TOKEN_ID", insertable = false, updatable = false)
    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    @Basic
    @Column(name = "NAME", length = 255)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Basic
    @Column(name = "VALUE", length = 255)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Position among the token's attributes; it is 0 until set.
     */
    @Basic
    @Column(name = "SEQUENCE")
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        return name;
    }

    @Override
    @Transient
    public String getDataObjectType() {
        // Unlike the RADIUS entities, this type tag differs from the table name.
        return "TOKEN_ATTRIBUTE";
    }
}
