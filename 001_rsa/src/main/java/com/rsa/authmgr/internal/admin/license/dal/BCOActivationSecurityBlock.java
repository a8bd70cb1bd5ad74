/*
 * Holds the state of one BCO activation (expiration date, activation count and active flag) and
 * packs it into the binary form that SecurityBlock keeps for the SECURITY_BLOCK column. Every
 * getter and setter calls readBlock first, so the fields are filled from the stored form before
 * use. Each setter reports through setModified whether the value changed. packData writes a fixed
 * 16-byte record: an 8-byte time followed by two 4-byte ints. unpackData reads that record back
 * for format version 1 and throws an IOException for any other version.
 */
package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>Maintains information about the BCO activations that have been applied
 * to the system.</p>
 */
@Entity
@Table(name="AM_BCO_ACTIVATIONS")
public class BCOActivationSecurityBlock extends SecurityBlock {
	
	private static final long serialVersionUID = 6806732863549823316L;
	public static final int defaultVersion = 1;
    private static final int latestVersion = 2;
    private static final int formatVersion = 1;

	// Data fields
	/*
	 * The expiration date for items activated by the BCO activation.
	 */
    private Date activationExpiration;
    /*
     * The number of activations.
     */
    private int numActivations;
    /*
     * Whether this BCO activation is currently active.
     */
    private boolean isActivated;

	/**
	 * Text of the IOException that unpackData throws on an unknown format version, built once when
	 * the class loads.
	 */
	private static String unsupportedVersionMessage =
		fromChars(toChars(""));

	// Constructors
    public BCOActivationSecurityBlock()
    {
        super(defaultVersion);
    }
    
    public BCOActivationSecurityBlock(String security)
    {
        super(security);
    }

	/**
	 * Copy constructor.
	 * Allocates a new security block that is a duplicate of another.
	 * @param other The existing security block.
	 */
    public BCOActivationSecurityBlock(BCOActivationSecurityBlock other)
    {
        // Copies the three fields straight from other's fields rather than through its getters;
        // BCOActivationSecurityBlockType.deepCopy builds its copies with this constructor.
        super(other);
        this.activationExpiration = other.activationExpiration;
        this.numActivations = other.numActivations;
        this.isActivated = other.isActivated;
    }

	// Properties
    public Date getActivationExpiration() { readBlock(); return activationExpiration; }
    public void setActivationExpiration(Date inActivationExpiration) {
    	readBlock(); 
    	// Date references are compared, so setModified gets true whenever a different Date object
    	// is passed, even one holding the same time.
    	setModified(this.activationExpiration != inActivationExpiration);
    	this.activationExpiration = inActivationExpiration; 
    }
	
    public int getNumActivations() { readBlock(); return this.numActivations; }
    public void setNumActivations(int inNumActivations) {
    	readBlock(); 
    	// setModified gets false when the count is unchanged, for example when setting 3 over a
    	// stored 3.
    	setModified(this.numActivations != inNumActivations);
    	this.numActivations = inNumActivations; 
    }
	
    public boolean isActivated() { readBlock(); return this.isActivated; }
    public void setActivated(boolean inIsActivated) { 
    	readBlock(); 
    	setModified(this.isActivated != inIsActivated);
    	this.isActivated = inIsActivated;	
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!(obj instanceof BCOActivationSecurityBlock))
			return false;
		
		// When the base class's assumeEquals answers true, the field comparison is skipped.
		if (this.assumeEquals(obj))
			return true;

		// Starts true and ANDs in each field check, so the first mismatch fixes the result at
		// false.
		boolean equal = true;
		
		BCOActivationSecurityBlock that = (BCOActivationSecurityBlock)obj;    

		equal = equal && this.activationExpiration == that.activationExpiration;
        equal = equal && this.numActivations == that.numActivations;
		equal = equal && this.isActivated == that.isActivated;
		
		return equal;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same seed and multiplier as BCOActivation, folding in the base hash and the
		// three data fields.
		final int multiplier = 33781;
		final int initialNonZeroOddNumber = 66453;
		return new HashCodeBuilder(initialNonZeroOddNumber, multiplier)
			.appendSuper(super.hashCode())
            .append(this.activationExpiration)
            .append(this.numActivations)
            .append(this.isActivated)
			.toHashCode();
	}

	// Pack/unpack
    
	@Override
	protected int dataLength() { return 8 + 4 + 4; }
	
	/**
	 * Writes the fields in the order unpackData reads them, and the result must fill the 16 bytes
	 * that dataLength reports.
	 */
	@Override
	protected ByteBuffer packData(ByteBuffer bb) {
        if(activationExpiration != null) {
            bb.putLong(activationExpiration.getTime());
        } else {
            // Zero marks a missing date; unpackData turns any stored time of 0 or less back into
            // null.
            bb.putLong(0L);
        }
        bb.putInt(numActivations);
        // The flag takes a full int: 1 for true, 0 for false.
        bb.putInt(isActivated ? 1 : 0);

        return bb;
	}
   
	@Override
    protected ByteBuffer unpackData(int formatVersion,ByteBuffer bb) throws IOException {
    	// formatVersion here is the parameter passed in by the caller, which shadows the static
    	// field of the same name.
    	switch(formatVersion) {
    	case 1:
    	    Long longTime = bb.getLong();
            // A time of 0 or below reads as no date, so a stored 0 gives null while 1 gives a Date
            // one millisecond after the epoch.
            if(longTime > 0) {
                activationExpiration = new Date(longTime);
            } else {
                activationExpiration = null;
            }
            numActivations = bb.getInt();
            // Only exactly 1 reads as activated; 0 or any other int gives false.
            isActivated = bb.getInt() == 1;
    		return bb;
    	default:
    		throw new IOException(unsupportedVersionMessage);
    	}
	}

    /*
     * Internal methods for de-obfuscation.
     */
    private static char[]toChars(final String toConvert) {
        // A one-character input has that character XORed with '[' here, before fromChars XORs it
        // again.
        final char[] chars = toConvert.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '[';
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result so equal strings share one instance.
     */
    private static String fromChars(final char[]toConvert) {
        for (int i = 0, elen = toConvert.length; i < elen; i++) {
            final char xorCharacter;
            switch (i % 5) {
                case 0:
                    xorCharacter = '^';
                    break;
                case 1:
                    xorCharacter = 'H';
                    break;
                case 2:
                    xorCharacter = ';';
                    break;
                case 3:
                    xorCharacter = '$';
                    break;
                case 4:
                    xorCharacter = '[';
                    break;
                default:
                    xorCharacter = '[';
                    break;
            }
            toConvert[i] ^= xorCharacter;
        }
        return new String(toConvert).intern();
    }

}
