/*
 * Holds a single pepper byte array inside the inherited SecurityBlock format, which EAP32Pepper
 * stores in its SB_1 column through EAP32PepperSecurityBlockType. packData writes a 4-byte length
 * followed by the bytes. unpackData reverses this for version 1 only and rejects any other version
 * with an IOException. Both accessors call readBlock before touching the field, so the pepper is
 * read from the block before it is returned or compared.
 */
package com.rsa.authmgr.internal.eap32.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Contains EAP32 pepper information encrypted and stored in DB
 * 
 */
public class EAP32PepperSecurityBlock extends SecurityBlock
{

    private static final long serialVersionUID = 3319116247255444471L;

    /** Version of this SecurityBlock implementation */
    private static final int VERSION = 1;

    /** Indicates the EAP32 pepper */
    private byte[] pepper;

    // constructors
    protected EAP32PepperSecurityBlock()
    {
        super(VERSION);
    }

    public EAP32PepperSecurityBlock(String sb)
    {
        super(sb);
    }

    public EAP32PepperSecurityBlock(EAP32PepperSecurityBlock copySource)
    {
        super(copySource);

        // Goes through getPepper so the source block is read before its value is taken; the array
        // itself is shared between the two blocks, not copied.
        this.pepper = copySource.getPepper();
    }

    /**
     * Reserves a 4-byte length prefix plus PEPPER_LEN bytes, 4 + 16 = 20, so the pepper is
     * expected to be PEPPER_LEN bytes long.
     */
    @Override
    protected int dataLength()
    {
        // dataLength of pepper as int(len) + pepper
        return 4 + EAP32Pepper.PEPPER_LEN;
    }

    @Override
    protected ByteBuffer packData(ByteBuffer bb)
    {
        bb.putInt(pepper.length);
        bb.put(pepper);

        return bb;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer bb) throws IOException
    {
        switch (version) {
        case 1:
            return unpackV1(bb);
        default:
            throw new IOException("Incompatible SB version");
        }
    }

    protected ByteBuffer unpackV1(ByteBuffer bb) throws IOException
    {
        // Example: a stored length of 16 allocates a 16-byte array and copies the next 16 bytes
        // from the buffer into it.
        int pepperLength = bb.getInt();
        pepper = new byte[pepperLength];
        bb.get(pepper, 0, pepperLength);
        return bb;
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(47523, 97457).appendSuper(super.hashCode()).append(pepper).
            toHashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Check our trivial cases
        if (this == obj) {
            return true;
        } else if (!(obj instanceof EAP32PepperSecurityBlock)) {
            return false;
        }

        // Next see if there are any persistent differences
        if (assumeEquals(obj)) {
            return true;
        }

        EAP32PepperSecurityBlock o = (EAP32PepperSecurityBlock) obj;

        // Finally compare all of our encrypted content.
        return super.equals(o) && areEqual(pepper, o.pepper);
    }

    /**
     * @return pepper
     */
    public byte[] getPepper()
    {
        readBlock();
        return pepper;
    }

    /**
     * @param pepper
     */
    public void setPepper(byte[] pepper)
    {
        readBlock();
        // Because readBlock runs first, the comparison sees the stored value, so setting an equal
        // pepper leaves the block unmodified.
        setModified(!areEqual(this.pepper, pepper));
        this.pepper = pepper;
    }

}
