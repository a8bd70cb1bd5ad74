/*
 * Maps one token's PIN unlocking key record to the AM_TOKEN_PUK table, with JPA annotations on the
 * getters so persistence goes through properties rather than fields. The plain columns are held as
 * fields. The four key values live only inside a PUKSecurityBlock, which PUKSecurityBlockType
 * stores as the single SB_1 column; their getters are @Transient, so they are not mapped one by
 * one. The token serial number is kept both here and inside the block, and each key getter passes
 * the entity's copy so the block can reject a mismatch. Audit details resolve the owning token's
 * security domain through the TokenAccess bean.
 */
package com.rsa.authmgr.internal.admin.puk.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * The PIN unlocking key record of a token, identified by the token serial
 * number. The key material is held in a security block.
 */
@Entity
@Table(name = "AM_TOKEN_PUK")
public class PUK extends DataObjectWithGeneratedGuidBase implements DataObject {
    /**
     * Equals the name of the tokenSN property.
     */
    public static final String FILTER_TOKEN_SERIAL_NUM = "tokenSN";

    /**
     * Created eagerly so the key setters work on a new entity before any load; Hibernate may later
     * swap it through setSecurityBlock.
     */
    private PUKSecurityBlock securityBlock = new PUKSecurityBlock();
    private String tokenSN;
    private String smartChipSN;
    private short keySetVersion;
    private String securityDomainAID;

    @Basic
    @Column(name = "KEY_SET_VERSION", nullable = false)
    public short getKeySetVersion() {
        return keySetVersion;
    }

    public void setKeySetVersion(short keySetVersion) {
        this.keySetVersion = keySetVersion;
    }

    @Basic
    @Column(name = "SECURITY_DOMAIN_AID", nullable = false, length = 16)
    public String getSecurityDomainAID() {
        return securityDomainAID;
    }

    public void setSecurityDomainAID(String securityDomainAID) {
        this.securityDomainAID = securityDomainAID;
    }

    @Basic
    @Column(name = "SMART_CHIP_SERIAL_NUMBER", nullable = false, length = 16)
    public String getSmartChipSN() {
        return smartChipSN;
    }

    public void setSmartChipSN(String smartChipSN) {
        this.smartChipSN = smartChipSN;
    }

    @Basic
    @Column(name = "TOKEN_SERIAL_NUMBER", nullable = false, length = 12)
    public String getTokenSN() {
        return tokenSN;
    }

    public void setTokenSN(String tokenSN) {
        this.tokenSN = tokenSN;
        // Mirrors the serial into the block. The key getters compare the two copies and throw
        // IllegalStateException when they differ, so both must change together.
        securityBlock.setTokenSN(tokenSN);
    }

// != Security Block Methods ===================================================
// ============================================================================
    @Transient
    public String getAuthenticationKey() {
        // Passing tokenSN lets the block check that it belongs to this token before it returns the
        // key.
        return securityBlock.getAuthKey(tokenSN);
    }

    public void setAuthenticationKey(final String authenticationKey) {
        securityBlock.setAuthKey(authenticationKey);
    }

    @Transient
    public String getDefaultPUK() {
        return securityBlock.getDefPUK(tokenSN);
    }

    public void setDefaultPINUnlockingKey(final String defaultPINUnlockingKey) {
        securityBlock.setDefPUK(defaultPINUnlockingKey);
    }

    @Transient
    public String getKeyEncryptionKey() {
        return securityBlock.getKeyEncryptionKey(tokenSN);
    }

    public void setKeyEncryptionKey(final String keyEncryptionKey) {
        securityBlock.setKeyEncryptionKey(keyEncryptionKey);
    }

    @Transient
    public String getMACKey() {
        return securityBlock.getMACKey(tokenSN);
    }

    public void setMACKey(final String macKey) {
        securityBlock.setMACKey(macKey);
    }

    /**
     * This private mapped property lets Hibernate read and write the whole block through
     * PUKSecurityBlockType as one column of at most 400 characters.
     */
    @Column(name = "SB_1", nullable = false, length = 400)
    @Type(type = "com.rsa.authmgr.internal.admin.puk.dal.PUKSecurityBlockType") private PUKSecurityBlock getSecurityBlock() {
        return securityBlock;
    }

    /**
     * Called by Hibernate when it loads a row, replacing the eagerly created default block.
     */
    @SuppressWarnings("unused")
    private void setSecurityBlock(final PUKSecurityBlock securityBlock) {
        this.securityBlock = securityBlock;
    }
//=============================================================================

    @Override
    @Transient
    public String getDataObjectType() {
        return "PIN_UNLOCK_KEY";
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // The token serial number is the natural key, so it is also the key that audit details
        // name.
        return tokenSN;
    }

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Look up the token securityDomainId from this PUK token SN
        TokenAccess tokenAccess = (TokenAccess) ComponentUtils.getBean(TokenAccess.class);
        Token token = null;
        // A missing token is not an error here: the catch leaves token null, and the details are
        // built with a null security domain.
        try {
            token = tokenAccess.lookupBySerialNumber(tokenSN);
        }catch (DataNotFoundException dnfEx){
            // no token for this serial number
        }
        GUID securityDomainGUID = (token == null) ? null: token.getSecurityDomainId();

        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_PUK, getNaturalKey(), getId(), securityDomainGUID);
    }
}
