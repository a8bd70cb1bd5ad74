/*
 * Maps one row of AM_TOKEN_POLICY_PIN_HISTORY, which records one stored PIN value of a token. The
 * stored value, sequence timestamp, version and id come from TokenPolicyHistoryBase; this class
 * adds the token's GUID. The named query lists a token's entries newest first by sequence. equals
 * and hashCode rely on the value, token, version and sequence, leaving the generated id out.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Type;

/**
 * History entry of a PIN of a token.
 */

@Entity
@Table(name = "AM_TOKEN_POLICY_PIN_HISTORY")
@NamedQuery(name = "searchPins.by.tokenGuid",
            query = "from TokenPolicyPinHistory as history "
                    + "where history.tokenGuid = :tokenGuid "
                    + "order by history.sequence desc")
public final class TokenPolicyPinHistory extends TokenPolicyHistoryBase implements DataObject {
    /**
     * Token this entry belongs to; it has to be set before getNaturalKey is called.
     */
    private GUID tokenGuid;

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getDataObjectType()
     */
    @Override
    @Transient
    public String getDataObjectType() {
        // Identical to the table name.
        return "AM_TOKEN_POLICY_PIN_HISTORY";
    }


    public void setTokenGuid(GUID tokenGuid) {
        this.tokenGuid = tokenGuid;
    }

    /**
     * Persisted in TOKEN_ID through the custom GUID column type.
     */
    @Basic
    @Column(name = "TOKEN_ID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getTokenGuid() {
        return tokenGuid;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // Shared by every entry of one token; throws NullPointerException when tokenGuid is null.
        return tokenGuid.getId();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Since the class is final, instanceof matches only TokenPolicyPinHistory itself.
        if (!(obj instanceof TokenPolicyPinHistory)) {
            return false;
        }

        final TokenPolicyPinHistory other = (TokenPolicyPinHistory) obj;
        // Null-safe comparison of each field. Because rowVersion is included, an entry no longer
        // equals a copy taken before Hibernate updated it.
        return ((data == null) ? other.data == null : data.equals(other.data)) &&
                ((tokenGuid == null) ? other.tokenGuid == null : tokenGuid.equals(other.tokenGuid)) &&
                rowVersion == other.rowVersion &&
                ((sequence == null) ? other.sequence == null : sequence.equals(other.sequence));
    } // equals()


    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, which keeps hashing consistent with
        // equality.
        return new HashCodeBuilder(7, 31).append(data).append(tokenGuid).append(rowVersion).append(sequence).toHashCode();
    } // hashCode()
}
