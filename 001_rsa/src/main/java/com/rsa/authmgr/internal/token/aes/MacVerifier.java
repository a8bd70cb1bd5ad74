package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSAXMLMACException;
import com.rsa.jsafe.JSAFE_IVException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_UnimplementedException;

/**
 * The Class MacVerifier.
 */
public class MacVerifier {

    /** The supplied mac. */
    private byte[] suppliedMac;

    /** The mac engine. */
    private AesMacCalculator macEngine;

    /**
     * Gets the supplied mac.
     *
     * @return the suppliedMac
     */
    public byte[] getbSuppliedMAC() {
        return suppliedMac;
    }

    /**
     * Has no effect.
     *
     * @param suppliedMac ignored
     */
    public void setbSuppliedMAC(byte[] suppliedMac) {
    }

    /**
     * Gets the mac engine.
     *
     * @return the macEngine
     */
    public AesMacCalculator getMacEngine() {
        return macEngine;
    }

    /**
     * Has no effect.
     *
     * @param macEngine ignored
     */
    public void setMacEngine(AesMacCalculator macEngine) {
    }

    /**
     * Setup mac check.
     *
     * @param maxKey the max key
     * @param encryptedMac the encrypted mac
     *
     * @throws RSAXMLMACException the RSA xml mac exception
     * @throws JSAFE_UnimplementedException the JSAFE unimplemented exception
     * @throws JSAFE_InvalidParameterException the JSAFE invalid parameter exception
     * @throws JSAFE_InvalidUseException the JSAFE invalid use exception
     * @throws JSAFE_InvalidKeyException the JSAFE invalid key exception
     * @throws JSAFE_IVException the JSAFE IV exception
     */
    public void setupMACCheck(byte[] maxKey, byte[] encryptedMac) throws RSAXMLMACException,
            JSAFE_UnimplementedException, JSAFE_InvalidParameterException, JSAFE_InvalidUseException,
            JSAFE_InvalidKeyException, JSAFE_IVException {
        suppliedMac = new byte[16];
        macEngine = new AesMacCalculator();
        macEngine.init(maxKey, encryptedMac);
    }

    /**
     * Update mac.
     *
     * @param packetData the packet data
     *
     * @throws RSAXMLMACException the RSA xml mac exception
     */
    public void updateMac(String packetData) throws RSAXMLMACException {
        macEngine.update(packetData.getBytes(), packetData.length());
    }

    /**
     * Finish mac.
     *
     * @return the byte[]
     *
     * @throws RSAXMLMACException the RSA xml mac exception
     */
    public byte[] finishMac() throws RSAXMLMACException {
        byte[] packetData = new byte[16];
        return macEngine.finish();
    }
}
