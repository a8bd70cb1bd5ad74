package com.rsa.authmgr.internal.admin.smsmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class represents the seed for an SMS authenticator, which
 * is stored encrypted in the database. This class is stored in a SecurityBlock
 * object so that it can be decrypted when it loads from a database, and
 * persisted encrypted in the database. This provides greater security
 * in the event the database is compromised.  
 * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock
 * 
 */
public class SMSAuthenticatorSeedSecurityBlock extends SecurityBlock {

    private static final long serialVersionUID = -8327674035333533507L;

    /* The current version number */
    public static final int VERSION = 1;

    /* The seed to the token */
    private byte[] seed;

    /* The principal ID of the SMS authenticator this object encapsulates */
    private String principalId;


    /**
     * Construct an empty SMSAuthenticatorSeedSecurityBlock object. This constructor
     * is required by Hibernate.
     */
    public SMSAuthenticatorSeedSecurityBlock() {
        // Passes VERSION to the base class. unpackData accepts only this value, so a new layout
        // needs a new VERSION and a case that still reads version 1 blocks.
        super(VERSION);
    }


    /**
     * Construct an SMSAuthenticatorSeedSecurityBlock with a GUID that
     * represents an existing object.
     * @param id The GUID for this security block
     */
    public SMSAuthenticatorSeedSecurityBlock(String id) {
        super(id);
    }


    /**
     * Construct a SMSAuthenticatorSeedSecurityBlock object from an instance of
     * SMSAuthenticatorSeedSecurityBlock; used when creating copies
     * @param other The SMSAuthenticatorSeedSecurityBlock object to copy
     */
    public SMSAuthenticatorSeedSecurityBlock(SMSAuthenticatorSeedSecurityBlock other) {
        super(other);
        // The seed array is shared with the source block, not cloned.
        seed = other.seed;
        principalId = other.principalId;
    }


    /**
     * Set the seed data
     * @param seed The seed data the encapsulated seed should equal
     */
    public void setSeed(byte[] seed) {
        // Loads the block before comparing. The modified flag then reflects a real change from the
        // stored seed.
        readBlock();
        setModified(!areEqual(this.seed, seed));
        this.seed = seed;
    }


    /**
     * Return the seed data
     * @param principalId The principalId String the encapsulated principalId should equal
     * @return The encapsulated seed
     */
    public byte[] getSeed(String principalId) {
        readBlock();

        // The seed is released only to the principal it was stored with. A block moved onto
        // another authenticator's row throws.
        if (!areEqual(this.principalId, principalId)) {
            throw new IllegalStateException(
                    "ID of SMS authenticator does not match security block");
        }
        return seed;
    }


    /**
     * Set the principalId data 
     * @param principalId The principalId data to be encapsulated
     */
    public void setPrincipalId(String principalId) {
        readBlock();
        setModified(!areEqual(this.principalId, principalId));
        this.principalId = principalId;
    }


    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SMSAuthenticatorSeedSecurityBlock)) {
            return false;
        }
        if (assumeEquals(object)) {
            return true;
        }

        SMSAuthenticatorSeedSecurityBlock other = 
            (SMSAuthenticatorSeedSecurityBlock) object;
        return super.equals(other) && 
            areEqual(seed,
                     other.seed) &&
            areEqual(principalId,
                     other.principalId);
    }


    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // HashCodeBuilder requires both numbers to be odd. Appending the byte array hashes its
        // contents, not its identity.
        HashCodeBuilder builder = new HashCodeBuilder(90557, 78335);
        builder.appendSuper(super.hashCode());
        builder.append(principalId);
        builder.append(seed);
        return builder.toHashCode();
    }


    /**
     * Return the size of pack/unpacked data
     * @return The size of the data when packed
     */
    @Override
    protected int dataLength() {
        // the seed length prefix is always written, even for a null seed
        int packedLength = 4;
        
        // Example: a 20-byte seed and a 10-character principal ID pack to 4 + 20 + 4 + 10 = 38
        // bytes. A null seed gives 18.
        if (null != seed) {
            packedLength += this.seed.length;
        }
        // The terms are added in a different order from packData, but the sum is the same.
        packedLength += principalId.length();
        packedLength += 4;

        return packedLength;
    }


    /**
     * Return the data packed into a buffer
     * @param buffer The ByteBuffer in which to pack the data
     * @return The ByteBuffer with the packed data
     */
    @Override
    protected ByteBuffer packData(ByteBuffer buffer) {
        // Layout: int seed length, raw seed bytes, int principal ID length, principal ID bytes in
        // the default charset.
        if (seed == null) {
            buffer.putInt(0);
        } else {
            buffer.putInt(seed.length);
            buffer.put(seed);
        }
        // There is no null branch for principalId, so it must be set before the block is packed.
        buffer.putInt(principalId.length());
        buffer.put(principalId.getBytes());

        return buffer;
    }


    /**
     * Unpack the data in the buffer and set the internal fields accordingly
     * @param version The version of this object when it was written
     * @param buffer The buffer in which the data is packed
     * @return The buffer
     * @throws IOException
     */
    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
        switch (version) {

        case VERSION: {
                int seedSize = buffer.getInt();
                // A length of 0 means no seed. An empty array is written as 0 and comes back as
                // null.
                if (seedSize < 1) {
                    seed = null;
                } else {
                    seed = new byte[seedSize];
                    buffer.get(seed, 0, seedSize);
                }

                int principalIdSize = buffer.getInt();
                if (principalIdSize < 1) {
                    principalId = null;
                } else {
                    byte[] bytes = new byte[principalIdSize];
                    buffer.get(bytes, 0, principalIdSize);
                    principalId = new String(bytes);
                }

                return buffer;
            }
        default: {
                // Any version other than 1 cannot be decoded and fails the load.
                throw new IOException("Incompatible version");
            }
        }
    }
}
