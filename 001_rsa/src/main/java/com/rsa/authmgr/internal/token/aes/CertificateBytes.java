/*
 * Holds two byte arrays that the constructor sets to empty; the getters return those same array
 * objects, not copies.
 */
package com.rsa.authmgr.internal.token.aes;

public class CertificateBytes {
    private final byte[] certBytes;
    private final byte[] batchCertSignatureBytes;
    
    public CertificateBytes()
    {
        certBytes = new byte[]{};
        batchCertSignatureBytes = new byte[]{};
    }
    
	/**
	 * Always length zero, since the field is final and only assigned empty.
	 */
	public byte[] getBatchCertSignatureBytes() {
		return batchCertSignatureBytes;
	}

	public byte[] getCertBytes() {
		return certBytes;
	}
				 
}
