/*
 * Records one token replacement as a row in AM_TOKEN_REPLACEMENT that links the replaced token and
 * its replacement through two required many-to-one references. Its id comes from the
 * generated-GUID base class, and the string form of that id is the natural key. rowVersion is the
 * JPA version column, so concurrent updates to the same row are detected.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.InvalidArgumentException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * A TokenReplacement is created when a token is replaced with another token. This object is used to record the replaced
 * and the replacement token.
 */
@Entity
@Table(name = "AM_TOKEN_REPLACEMENT")
public class TokenReplacement extends DataObjectWithGeneratedGuidBase implements Versioned, DataObject {

    /**
     * Property paths that name each token's id, suited to query criteria on either side of the
     * replacement.
     */
    public static final String REPLACING_TOKEN_ID = "replacingToken.id";
	public static final String REPLACEMENT_TOKEN_ID = "replacementToken.id";

	/** The replacing token. */
    private Token replacingToken;
    /** The replacement token. */
    private Token replacementToken;

    private long rowVersion = -1L;

    @ManyToOne(optional = false)
    @JoinColumn(name = "REPLACING_TOKEN_ID", nullable = false)
    public Token getReplacingToken() {
    	return replacingToken;
    }

    public void setReplacingToken(Token replacingToken) {
    	this.replacingToken = replacingToken;
    }

    @ManyToOne(optional = false)
    @JoinColumn(name = "REPLACEMENT_TOKEN_ID", nullable = false)
    public Token getReplacementToken() {
    	return replacementToken;
    }

    public void setReplacementToken(Token replacementToken) {
    	this.replacementToken = replacementToken;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // Requires the id to be assigned first, because a null id throws here.
        return getId().getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "AM_TOKEN_REPLACEMENT";
    }

    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    protected void validateValue() throws InvalidArgumentException {
    }

}
