/*
 * A serializable bean of string and short fields for one key record, each behind an unchecked
 * getter and setter; unset strings read as null and keySetVersion as 0.
 */
package com.rsa.authmgr.admin.puk.data;

import java.io.Serializable;

/**
 * Command-layer form of a PIN unlocking key record of a smart card token. The GUID is a typed string.
 */
public class PUKDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typedGUID;
    private String tokenSerialNumber;
    private String smartChipSerialNumber;
    /**
     * A short, so only -32768 to 32767 fit; the setter takes any short as given.
     */
    private short keySetVersion;
    private String securityDomainAID;
    /**
     * The four key-related fields are plain Strings, not transient, so they are written out with
     * the rest of the object when it is serialized, and no setter checks their length or format.
     */
    private String authenticationKey;
    private String macKey;
    private String keyEncryptionKey;
    /**
     * Kept as a String like the keys; the class does not override toString, so printing an
     * instance shows Object's default class name and hash code, not these values.
     */
    private String defaultPUK;

    public String getTypedGUID() {
        return typedGUID;
    }

    public void setTypedGUID(String typedGUID) {
        this.typedGUID = typedGUID;
    }

    public String getTokenSerialNumber() {
        return tokenSerialNumber;
    }

    public void setTokenSerialNumber(String tokenSerialNumber) {
        this.tokenSerialNumber = tokenSerialNumber;
    }

    public String getSmartChipSerialNumber() {
        return smartChipSerialNumber;
    }

    public void setSmartChipSerialNumber(String smartChipSerialNumber) {
        this.smartChipSerialNumber = smartChipSerialNumber;
    }

    public short getKeySetVersion() {
        return keySetVersion;
    }

    public void setKeySetVersion(short keySetVersion) {
        this.keySetVersion = keySetVersion;
    }

    public String getSecurityDomainAID() {
        return securityDomainAID;
    }

    public void setSecurityDomainAID(String securityDomainAID) {
        this.securityDomainAID = securityDomainAID;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getKeyEncryptionKey() {
        return keyEncryptionKey;
    }

    public void setKeyEncryptionKey(String keyEncryptionKey) {
        this.keyEncryptionKey = keyEncryptionKey;
    }

    public String getDefaultPUK() {
        return defaultPUK;
    }

    public void setDefaultPUK(String defaultPUK) {
        this.defaultPUK = defaultPUK;
    }
}
