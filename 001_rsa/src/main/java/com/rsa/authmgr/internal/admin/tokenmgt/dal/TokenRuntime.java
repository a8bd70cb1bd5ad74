/*
 * Stores per-token runtime state in AM_TOKEN_OOB, keyed by the token's GUID in AM_TOKEN_ID: the
 * last login date, a first-login flag, a remaining event counter, and two security blocks. The
 * blocks are persisted whole in columns SB_6 and SB_2 through their custom Hibernate types, while
 * callers see them only as plain ints through transient getters and setters that delegate to the
 * blocks. Both blocks start as new instances so a fresh object can be used before it is loaded or
 * saved. compareTo, equals and hashCode all use the same six fields.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "AM_TOKEN_OOB")	
public class TokenRuntime extends DataObjectBase implements Comparable, Serializable {
	
    public static final String TOKEN_RUNTIME_NAME = "tokenRuntime";
    public static final String LAST_LOGIN_DATE = "lastLoginDate";
    public static final String EVENT_REMAINING_COUNTER = "eventTokenRemainingCounter";
    private static final long serialVersionUID = -435689289023904L;

    /** The date of the last login. */
    private Date lastLoginDate = null;
    /**
     * Created eagerly so getOffset and setOffset work on a new object; loading replaces it through
     * the private setter.
     */
    private TokenOffsetSecurityBlock offsetSecurityBlock = new TokenOffsetSecurityBlock();
    private EventTokenCounterSecurityBlock currentCounterSecurityBlock = new EventTokenCounterSecurityBlock();
    private boolean firstLogin = true;
    private int eventTokenRemainingCounter = -500000;
    private GUID id;
    
    @Override
    @Id
    @org.hibernate.annotations.Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    @Column(name = "AM_TOKEN_ID", length = 32, nullable = false)
    public GUID getId()
    {
        return id;
    }

    @Override
    public void setId(GUID value)
    {
        id = value;
    }
    
    @DbReader
    @Basic
    @Column(name = "LAST_LOGIN_DATE", nullable = true)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    @Basic
    @Column(name = "SB_6", length = 400, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.tokenmgt.dal.EventTokenCounterSecurityBlockType")
    protected EventTokenCounterSecurityBlock getEventTokenCounterSecurityBlock() {
        return currentCounterSecurityBlock;
    }

    protected void setEventTokenCounterSecurityBlock(EventTokenCounterSecurityBlock securityBlock) {
        this.currentCounterSecurityBlock = securityBlock;
    }

    @DbReader(isSecurityBlock = true)
    @Transient
    public int getEventTokenCurrentCounter() {
        return this.currentCounterSecurityBlock.getCurrentCounter();
    }

    public void setEventTokenCurrentCounter(int value) {
        this.currentCounterSecurityBlock.setCurrentCounter(value);
    }

    @Basic
    @Column(name = "SB_2", length = 400, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenOffsetSecurityBlockType")
    private TokenOffsetSecurityBlock getOffsetSecurityBlock() {
        return offsetSecurityBlock;
    }

    private void setOffsetSecurityBlock(TokenOffsetSecurityBlock offsetSecurityBlock) {
        this.offsetSecurityBlock = offsetSecurityBlock;
    }

    @DbReader(isSecurityBlock = true)
    @Transient
    public int getOffset() {
        return this.offsetSecurityBlock.getOffset();
    }

    public void setOffset(int value) {
        this.offsetSecurityBlock.setOffset(value);
    }

    @DbReader
    @Basic
    @Column(name = "IS_FIRST_LOGIN", length = 1)
    public boolean isFirstLogin() {
        return this.firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    @DbReader
    @Basic
    @Column(name = "EVENT_REMAIN_COUNTER", length = 9)
    public int getEventTokenRemainingCounter() {
         return eventTokenRemainingCounter;
    }
    
    public void setEventTokenRemainingCounter(int remainingCounter) {
        this.eventTokenRemainingCounter = remainingCounter;
    }
    
    @Override
    @Transient
    public String getNaturalKey() {
        // Requires the id to be set; a null id throws here, and so does toString, which calls
        // this.
        return this.getId().getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "TOKEN_OOB";
    }
    
    /**
     * Casts without checking, so a different type throws ClassCastException. Fields are compared
     * in order, with offset block, remaining counter, first-login flag, last login date, id, then
     * counter block, and the first difference decides. CompareToBuilder needs both blocks to be
     * Comparable and sorts null before non-null.
     */
    public int compareTo(Object obj) {
        TokenRuntime that = (TokenRuntime) obj;

        return new CompareToBuilder().append(this.offsetSecurityBlock, that.offsetSecurityBlock)
            .append(this.eventTokenRemainingCounter, that.eventTokenRemainingCounter).append(this.firstLogin, that.firstLogin).append(this.lastLoginDate, that.lastLoginDate).append(this.id, that.id).append(this.currentCounterSecurityBlock, that.currentCounterSecurityBlock).toComparison();
    }
    
    @Override
    public boolean equals(Object oThat) {
        if (!(oThat instanceof TokenRuntime)) {
        	return false;
        }

        TokenRuntime that = (TokenRuntime) oThat;

        // Also requires the superclass equality, then the same six fields that hashCode uses, so
        // equal objects hash alike.
        return new EqualsBuilder().appendSuper(super.equals(oThat)).append(this.offsetSecurityBlock, that.offsetSecurityBlock)
            .append(this.eventTokenRemainingCounter, that.eventTokenRemainingCounter).append(this.firstLogin, that.firstLogin).append(this.lastLoginDate, that.lastLoginDate).append(this.id, that.id).append(this.currentCounterSecurityBlock, that.currentCounterSecurityBlock).isEquals();
    }

    @Override
    public int hashCode() {
        // Both seeds must be odd for HashCodeBuilder; the appended fields mirror equals.
        return new HashCodeBuilder(1163761723, -578377003).appendSuper(super.hashCode()).append(this.offsetSecurityBlock)
            .append(this.eventTokenRemainingCounter).append(this.firstLogin).append(this.lastLoginDate).append(this.id).append(this.currentCounterSecurityBlock).toHashCode();
    }

    @Override
    public String toString() {
        // Goes through getEventTokenCurrentCounter and getOffset, so the printed values come from
        // the security blocks rather than from separate fields.
        return (new ToStringBuilder(this)).append("lastLoginDate", this.lastLoginDate).append("eventTokenRemainingCounter", this.eventTokenRemainingCounter)
            .append("", this.id).append("eventTokenCurrentCounter", this.getEventTokenCurrentCounter()).append("naturalKey", this.getNaturalKey())
            .append("offset", this.getOffset()).append("dataObjectType", this.getDataObjectType()).append("firstLogin", this.firstLogin).toString();
    }    
    
}//end TokenRuntime
