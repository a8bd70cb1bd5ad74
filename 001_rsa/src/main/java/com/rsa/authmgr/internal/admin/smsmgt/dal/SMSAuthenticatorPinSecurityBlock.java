package com.rsa.authmgr.internal.admin.smsmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class represents the pin for a SMS authenticator, which
 * is stored encrypted in the database. This class is stored in a SecurityBlock
 * object so that it can be decrypted when it loads from a database, and
 * persisted encrypted in the database. This provides greater security
 * in the event the database is compromised.  
 * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock
 * 
 */
public class SMSAuthenticatorPinSecurityBlock extends SecurityBlock {

    private static final long serialVersionUID = 5439367919196441647L;

    /* The current version number */
    public static final int VERSION = 1;

    /* The pin of the SMS authenticator */
    private String pin;

    /* The principal ID of the SMS authenticator this object encapsulates */
    private String principalId;


    /**
     * Construct an empty SMSAuthenticatorPinSecurityBlock object. This
     * constructor is required by Hibernate.
     */
    public SMSAuthenticatorPinSecurityBlock() {
        // Passes VERSION to the base class. unpackData accepts only this value, so a new layout
        // needs a new VERSION and a case that still reads version 1 blocks.
        super(VERSION);
    }


    /**
     * Construct an SMSAuthenticatorPinSecurityBlock with a GUID that
     * represents an existing object.
     * @param id The GUID for this security block
     */
    public SMSAuthenticatorPinSecurityBlock(String id) {
        super(id);
    }


    /**
     * Construct a SMSAuthenticatorPinSecurityBlock object from an instance of
     * SMSAuthenticatorPinSecurityBlock; used when creating copies
     * @param other The SMSAuthenticatorPinSecurityBlock object to copy
     */
    public SMSAuthenticatorPinSecurityBlock(SMSAuthenticatorPinSecurityBlock other) {
        super(other);
        // A String is immutable, so sharing the reference with the source block is enough for a
        // copy.
        pin = other.pin;
        principalId = other.principalId;
    }


    /**
     * Set the pin data
     * @param pin The pin String the encapsulated pin should equal
     */
    public void setPin(String pin) {
        // Loads the block before comparing. The modified flag then reflects a real change from the
        // stored pin, not from an unloaded field.
        readBlock();
        setModified(!areEqual(this.pin, pin));
        this.pin = pin;
    }


    /**
     * Return the pin data
     * @param principalId The principalId String the encapsulated principalId should equal
     * @return The encapsulated pin
     */
    public String getPin(String principalId) {
        readBlock();

        // The pin is released only to the principal it was stored with. A block moved onto another
        // authenticator's row throws rather than reveal its pin.
        if (!areEqual(this.principalId, principalId)) {
            throw new IllegalStateException(
                "The ID of SMS authenticator does not match security block");
        }
        return pin;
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
        if (!(object instanceof SMSAuthenticatorPinSecurityBlock)) {
            return false;
        }
        if (assumeEquals(object)) {
            return true;
        }

        SMSAuthenticatorPinSecurityBlock other = 
            (SMSAuthenticatorPinSecurityBlock) object;
        return super.equals(other) && 
            areEqual(pin,
                     other.pin) &&
            areEqual(principalId,
                     other.principalId);
    }


    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // HashCodeBuilder requires both numbers to be odd.
        HashCodeBuilder builder = new HashCodeBuilder(11997, 69901);
        builder.appendSuper(super.hashCode());
        builder.append(principalId);
        builder.append(pin);
        return builder.toHashCode();
    }


    /**
     * Return the size of pack/unpacked data
     * @return The size of the data when packed
     */
    @Override
    protected int dataLength() {
        // the pin length prefix is always written, even for a null pin
        int packedLength = 4;
        
        // Example: pin "1234" and a 10-character principal ID pack to 4 + 4 + 4 + 10 = 22 bytes. A
        // null pin gives 18.
        if (null != pin) {
            packedLength += pin.length();
        }
        packedLength += 4;
        packedLength += principalId.length();

        return packedLength;
    }


    /**
     * Return the data packed into a buffer
     * @param buffer The ByteBuffer in which to pack the data
     * @return The ByteBuffer with the packed data
     */
    @Override
    protected ByteBuffer packData(ByteBuffer buffer) {
        // Layout: int pin length, pin bytes, int principal ID length, principal ID bytes.
        // dataLength must add up to exactly what is written here.
        if (pin == null) {
            buffer.putInt(0);
        } else {
            buffer.putInt(pin.length());
            // getBytes uses the platform default charset, and unpackData decodes with the same
            // default.
            buffer.put(pin.getBytes());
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
                int pinSize = buffer.getInt();
                // A length of 0 means no pin. An empty pin is written as 0 and so comes back as
                // null.
                if (pinSize < 1) {
                    pin = null;
                } else {
                    byte[] bytes = new byte[pinSize];
                    buffer.get(bytes, 0, pinSize);
                    pin = new String(bytes);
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
