package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSADataCorruptionException;
import com.rsa.authmgr.internal.token.aes.exceptions.RSADecryptionErrorException;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * The Class TokenRecord.
 */
public class TokenRecord {

    /** The add pin. */
    private int addPIN = -1;

    /** The alg. */
    private int alg = -1;

    /** The app derived seeds. */
    private int appDerivedSeeds;

    /** The precision. */
    private int precision = -1;

    /** The copy protection. */
    private int copyProtection = -1;

    /** The digits. */
    private int digits = -1;

    /** The interval. */
    private int interval = -1;

    /** The pin type. */
    private int pinType = -1;

    /** The keypad. */
    private int keypad = -1;

    /** The large win. */
    private int largeWin = -1;

    /** The local pin. */
    private int localPIN = -1;

    /** The medium win. */
    private int mediumWin = -1;

    /** The mode. */
    private int mode = -1;

    /** The prot level. */
    private int protLevel = -1;

    /** The revision. */
    private int revision;

    /** The small win. */
    private int smallWin = -1;

    /** The birth. */
    private Date birth;

    /** The death. */
    private Date death;

    /** The time derived seeds. */
    private int timeDerivedSeeds = -1;

    /** The seed. */
    String seed;

    /** The seed bytes. */
    private byte[] seedBytes;

    /** The serial number. */
    private String serialNumber;

    /** The denormalized sn. */
    private String denormalizedSN;

    /** The user first name. */
    private String userFirstName;

    /** The user last name. */
    private String userLastName;

    /** The user login. */
    private String userLogin;

    /** The token attributes. */
    private HashMap<String, String> tokenAttributes = new HashMap<String, String>();

    /** The token mac. */
    private String tokenMAC;

    /** The form factor. */
    private long formFactor = -1;

    /** The seed deriver. */
    private KeyDeriver seedDeriver;

    /** The batch passwd. */
    private String batchPasswd;

    /** The dest passwd. */
    private String destPasswd;

    /** The ctkip capable. */
    private boolean ctkipCapable;

    /** The current counter. */
    private int currentCounter = 0;

    /** The max counter. */
    private int maxCounter = 0;

    /** The serial number template used to normalize serial numbers. */
    private static String snPrefixValue = xorDecode(toXorChars(""));

    /** The KEY_DEVICE_TYPE */
    public static final String KEY_DEVICE_TYPE = xorDecode(toXorChars(""));

    /** The KEY_NICKNAME */
    public static final String KEY_NICKNAME = xorDecode(toXorChars(""));

    /** The KEY_DEVICE_SERIAL */
    public static final String KEY_DEVICE_SERIAL = xorDecode(toXorChars(""));

    /** The KEY_DEVICE_TYPE_FAMILY */
    public static final String KEY_DEVICE_TYPE_FAMILY = xorDecode(toXorChars(""));

    /** The KEY_DEVICE_TYPE_VERSION */
    public static final String KEY_DEVICE_TYPE_VERSION = xorDecode(toXorChars(""));

    /** The KEY_CTKIP_CAPABLE */
    public static final String KEY_CTKIP_CAPABLE = xorDecode(toXorChars(""));

    /**
     * The Constructor.
     */
    public TokenRecord() {
    }

    /**
     * The Constructor.
     *
     * @param batchHeader the batch header
     * @param keyDeriver the key deriver
     */
    public TokenRecord(BatchHeader batchHeader, KeyDeriver keyDeriver) {
        alg = batchHeader.getDefAlg();
        precision = batchHeader.getDefPrecision();
        smallWin = batchHeader.getDefSmallWin();
        mediumWin = batchHeader.getDefMediumWin();
        largeWin = batchHeader.getDefLargeWin();
        addPIN = batchHeader.getDefAddPIN();
        localPIN = batchHeader.getDefLocalPIN();
        timeDerivedSeeds = batchHeader.getDefTimeDerivedSeeds();
        keypad = batchHeader.getDefKeypad();
        protLevel = batchHeader.getDefProtLevel();
        digits = batchHeader.getDefDigits();
        keypad = batchHeader.getDefKeypad();
        interval = batchHeader.getDefInterval();
        mode = batchHeader.getDefMode();
        copyProtection = batchHeader.getDefCopyProtection();
        revision = batchHeader.getDefRevision();
        appDerivedSeeds = batchHeader.getDefAppDerivedSeeds();
        formFactor = batchHeader.getDefFormFactor();
        ctkipCapable = Boolean.parseBoolean(batchHeader.getBatchAttribute(KEY_CTKIP_CAPABLE));
        currentCounter = batchHeader.getDefCurrentCounter();
        maxCounter = batchHeader.getDefMaxCounter();
        seedDeriver = keyDeriver;
    }

    /**
     * Gets the adds the pin.
     *
     * @return the addPIN
     */
    public int getAddPIN() {
        return addPIN;
    }

    /**
     * Gets the alg.
     *
     * @return the alg
     */
    public int getAlg() {
        return alg;
    }

    /**
     * Gets the app derived seeds.
     *
     * @return the app derived seeds
     */
    public int getAppDerivedSeeds() {
        return appDerivedSeeds;
    }

    /**
     * Gets the precision.
     *
     * @return the precision
     */
    public int getPrecision() {
        return precision;
    }

    /**
     * Gets the copy protection.
     *
     * @return the copy protection
     */
    public int getCopyProtection() {
        return copyProtection;
    }

    /**
     * Gets the birth.
     *
     * @return the birth
     */
    public Date getBirth() {
        return birth;
    }

    /**
     * Sets the birth.
     *
     * @param birth the birth to set
     */
    public void setBirth(Date birth) {
        this.birth = birth;
    }

    /**
     * Gets the death.
     *
     * @return the death
     */
    public Date getDeath() {
        return death;
    }

    /**
     * Sets the death.
     *
     * @param death the death to set
     */
    public void setDeath(Date death) {
        this.death = death;
    }

    /**
     * Gets the digits.
     *
     * @return the digits
     */
    public int getDigits() {
        return digits;
    }

    /**
     * Gets the interval.
     *
     * @return the interval
     */
    public int getInterval() {
        return interval;

    }

    /**
     * Gets the keypad.
     *
     * @return the keypad
     */
    public int getKeypad() {
        return keypad;
    }

    /**
     * Gets the large win.
     *
     * @return the large win
     */
    public int getLargeWin() {
        return largeWin;
    }

    /**
     * Gets the local pin.
     *
     * @return the local pin
     */
    public int getLocalPIN() {
        return localPIN;
    }

    /**
     * Gets the medium win.
     *
     * @return the medium win
     */
    public int getMediumWin() {
        return mediumWin;
    }

    /**
     * Gets the mode.
     *
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Gets the prot level.
     *
     * @return the prot level
     */
    public int getProtLevel() {
        return protLevel;
    }

    /**
     * Gets the revision.
     *
     * @return the revision
     */
    public int getRevision() {
        return revision;
    }

    /**
     * Gets the small win.
     *
     * @return the small win
     */
    public int getSmallWin() {
        return smallWin;
    }

    /**
     * Gets the time derived seeds.
     *
     * @return the time derived seeds
     */
    public int getTimeDerivedSeeds() {
        return timeDerivedSeeds;
    }

    /**
     * Gets the seed.
     *
     * @return the seed
     */
    public String getSeed() {
        return seed;
    }

    /**
     * Gets the seed bytes.
     *
     * @return the seed bytes
     */
    public byte[] getSeedBytes() {
        return seedBytes;
    }

    /**
     * Gets the sn.
     *
     * @return the sN
     */
    public String getSN() {
        return serialNumber;
    }

    /**
     * Gets the denormalized sn.
     *
     * @return the denormalizedSN
     */
    public String getDenormalizedSN() {
        return denormalizedSN;
    }

    /**
     * Gets the user first name.
     *
     * @return the user first name
     */
    public String getUserFirstName() {
        return userFirstName;
    }

    /**
     * Gets the user last name.
     *
     * @return the user last name
     */
    public String getUserLastName() {
        return userLastName;
    }

    /**
     * Gets the user login.
     *
     * @return the user login
     */
    public String getUserLogin() {
        return userLogin;
    }

    /**
     * Gets the token attribute key set.
     *
     * @return the token attribute key set
     */
    public Set getTokenAttributeKeySet() {
        return tokenAttributes.keySet();
    }

    /**
     * Gets the token attribute.
     *
     * @param key the key
     *
     * @return the token attribute
     */
    public String getTokenAttribute(String key) {
        return tokenAttributes.get(key);
    }

    /**
     * Gets the token mac.
     *
     * @return the token mac
     */
    public String getTokenMAC() {
        return tokenMAC;
    }

    /**
     * Gets the form factor.
     *
     * @return the form factor
     */
    public long getFormFactor() {
        return formFactor;
    }

    /**
     * Sets the adds the pin.
     *
     * @param newAddPIN the addPIN to set
     */
    public void setAddPIN(int newAddPIN) {
        addPIN = newAddPIN;
    }

    /**
     * Sets the alg.
     *
     * @param newAlg the new alg
     */
    public void setAlg(int newAlg) {
        alg = newAlg;
    }

    /**
     * Sets the app derived seeds.
     *
     * @param newAppDerivedSeeds the new app derived seeds
     */
    public void setAppDerivedSeeds(int newAppDerivedSeeds) {
        appDerivedSeeds = newAppDerivedSeeds;
    }

    /**
     * Sets the precision.
     *
     * @param newPrecision the new precision
     */
    public void setPrecision(int newPrecision) {
        precision = newPrecision;
    }

    /**
     * Sets the copy protection.
     *
     * @param newCopyProtection the new copy protection
     */
    public void setCopyProtection(int newCopyProtection) {
        copyProtection = newCopyProtection;
    }

    /**
     * Sets the digits.
     *
     * @param newDigits the new digits
     */
    public void setDigits(int newDigits) {
        digits = newDigits;
    }

    /**
     * Sets the interval.
     *
     * @param newInterval the new interval
     */
    public void setInterval(int newInterval) {
        interval = newInterval;
    }

    /**
     * Gets the pin type.
     *
     * @return the pin type
     */
    public int getPinType() {
        return pinType;
    }

    /**
     * Sets the pin type.
     *
     * @param newPinType the new pin type
     */
    public void setPinType(int newPinType) {
        pinType = newPinType;
    }

    /**
     * Sets the keypad.
     *
     * @param newKeypad the new keypad
     */
    public void setKeypad(int newKeypad) {
        keypad = newKeypad;
    }

    /**
     * Sets the large win.
     *
     * @param newLargeWin the new large win
     */
    public void setLargeWin(int newLargeWin) {
        largeWin = newLargeWin;
    }

    /**
     * Sets the local pin.
     *
     * @param newLocalPIN the new local pin
     */
    public void setLocalPIN(int newLocalPIN) {
        localPIN = newLocalPIN;
    }

    /**
     * Sets the medium win.
     *
     * @param newMediumWin the new medium win
     */
    public void setMediumWin(int newMediumWin) {
        mediumWin = newMediumWin;
    }

    /**
     * Sets the mode.
     *
     * @param newMode the new mode
     */
    public void setMode(int newMode) {
        mode = newMode;
    }

    /**
     * Sets the prot level.
     *
     * @param newProtLevel the new prot level
     */
    public void setProtLevel(int newProtLevel) {
        protLevel = newProtLevel;
    }

    /**
     * Sets the revision.
     *
     * @param newRevision the new revision
     */
    public void setRevision(int newRevision) {
        revision = newRevision;
    }

    /**
     * Sets the small win.
     *
     * @param newSmallWin the new small win
     */
    public void setSmallWin(int newSmallWin) {
        smallWin = newSmallWin;
    }

    /**
     * Sets the time derived seeds.
     *
     * @param newTimeDerivedSeeds the new time derived seeds
     */
    public void setTimeDerivedSeeds(int newTimeDerivedSeeds) {
        timeDerivedSeeds = newTimeDerivedSeeds;
    }

    /**
     * Sets the seed.
     *
     * @param newSeed the new seed
     *
     * @throws RSADataCorruptionException the RSA data corruption exception
     */
    public void setSeed(String newSeed) throws RSADataCorruptionException {
        seed = newSeed;
        try {
            setSeedBytes(seedDeriver.deriveKeyWithPasswords(seed.substring(1), getDenormalizedSN(), getBatchPasswd(),
                    getDestPasswd()));
        }
        catch (RSADecryptionErrorException ex) {
            throw new RSADataCorruptionException(ex.getMessage(), null);

        }

    }

    /**
     * Sets the seed bytes.
     *
     * @param newSeedBytes the new seed bytes
     */
    public void setSeedBytes(byte[] newSeedBytes) {
        seedBytes = new byte[newSeedBytes.length];
        for (int i = 0; i < newSeedBytes.length; i++) {
            seedBytes[i] = newSeedBytes[i];
        }
    }

    /**
     * Sets the sn.
     *
     * @param newSN the new sN
     */
    public void setSN(String newSN) {
        setDenormalizedSN(newSN);
        String sn_prefix_value
                = snPrefixValue;
        if (newSN.length() < sn_prefix_value.length()) {
            serialNumber = sn_prefix_value.substring(0, sn_prefix_value.length() - newSN.length());
            serialNumber += newSN;
        }
        else {
            if (newSN.length() > sn_prefix_value.length()) {
                serialNumber = newSN.substring(0, sn_prefix_value.length());
            }
            else {
                serialNumber = newSN;
            }
        }
    }

    /**
     * Sets the denormalized sn.
     *
     * @param newDenormalizedSN the denormalizedSN to set
     */
    public void setDenormalizedSN(String newDenormalizedSN) {
        denormalizedSN = newDenormalizedSN;
    }

    /**
     * Sets the user first name.
     *
     * @param newUserFirstName the new user first name
     */
    public void setUserFirstName(String newUserFirstName) {
        userFirstName = newUserFirstName;
    }

    /**
     * Sets the user last name.
     *
     * @param newUserLastName the new user last name
     */
    public void setUserLastName(String newUserLastName) {
        userLastName = newUserLastName;
    }

    /**
     * Sets the user login.
     *
     * @param newUserLogin the new user login
     */
    public void setUserLogin(String newUserLogin) {
        userLogin = newUserLogin;
    }

    /**
     * Sets the token attributes.
     *
     * @param key the key
     * @param value the value
     */
    public void setTokenAttributes(String key, String value) {
        tokenAttributes.put(key, value);
    }

    /**
     * Sets the token mac.
     *
     * @param newTokenMAC the new token mac
     */
    public void setTokenMAC(String newTokenMAC) {
        tokenMAC = newTokenMAC;
    }

    /**
     * Sets the form factor.
     *
     * @param newFormFactor the new form factor
     */
    public void setFormFactor(long newFormFactor) {
        formFactor = newFormFactor;
    }

    /**
     * Gets the batch passwd.
     *
     * @return the batchPasswd
     */
    public String getBatchPasswd() {
        return batchPasswd;
    }

    /**
     * Sets the batch passwd.
     *
     * @param newBatchPasswd the batchPasswd to set
     */
    public void setBatchPasswd(String newBatchPasswd) {
        batchPasswd = newBatchPasswd;
    }

    /**
     * Gets the dest passwd.
     *
     * @return the destPasswd
     */
    public String getDestPasswd() {
        return destPasswd;
    }

    /**
     * Sets the dest passwd.
     *
     * @param newDestPasswd the destPasswd to set
     */
    public void setDestPasswd(String newDestPasswd) {
        destPasswd = newDestPasswd;
    }

    /**
     * Checks if is ctkip capable.
     *
     * @return true, if is ctkip capable
     */
    public boolean isCtkipCapable() {
        return ctkipCapable;
    }

    /**
     * Sets the ctkip capable.
     *
     * @param ctkipCapable the new ctkip capable
     */
    public void setCtkipCapable(boolean ctkipCapable) {
        this.ctkipCapable = ctkipCapable;
    }

    /**
     * Sets the device serial number.
     *
     * @param deviceSerialNumber the new device serial number
     */
    public void setDeviceSerialNumber(String deviceSerialNumber) {
        setTokenAttributes(KEY_DEVICE_SERIAL, deviceSerialNumber);

    }

    /**
     * Sets the nickname.
     *
     * @param nickname the new nickname
     */
    public void setNickname(String nickname) {
        setTokenAttributes(KEY_NICKNAME, nickname);

    }

    /**
     * Sets the device type.
     *
     * @param deviceType the new device type
     */
    public void setDeviceType(String deviceType) {
        setTokenAttributes(KEY_DEVICE_TYPE, deviceType);

    }

    /**
     * Sets the CTKIP capable.
     *
     * @param CTKIPcapable the new CTKIP capable
     */
    public void setCTKIPCapable(String CTKIPcapable) {
        setTokenAttributes(KEY_CTKIP_CAPABLE, CTKIPcapable);
    }

    /**
     * Gets the token attributes.
     *
     * @return the token attributes
     */
    public HashMap<String, String> getTokenAttributes() {
        return tokenAttributes;
    }

    /**
     * Gets the current counter.
     *
     * @return the current counter
     */
    public int getCurrentCounter() {
        return currentCounter;
    }

    /**
     * Sets the current counter.
     *
     * @param currentSyncCounter the new current counter
     */
    public void setCurrentCounter(int currentSyncCounter) {
        this.currentCounter = currentSyncCounter;
    }

    /**
     * Gets the max counter.
     *
     * @return the max counter
     */
    public int getMaxCounter() {
        return maxCounter;
    }

    /**
     * Sets the max counter.
     *
     * @param maxSyncCounter the new max counter
     */
    public void setMaxCounter(int maxSyncCounter) {
        this.maxCounter = maxSyncCounter;
    }

    /**
     * Sets the device type family.
     *
     * @param deviceTypeFamily the new device type family
     */
    public void setDeviceTypeFamily(String deviceTypeFamily) {
        setTokenAttributes(KEY_DEVICE_TYPE_FAMILY, deviceTypeFamily);

    }

    /**
     * Sets the device type version.
     *
     * @param deviceTypeVersion the new device type version
     */
    public void setDeviceTypeVersion(String deviceTypeVersion) {
        setTokenAttributes(KEY_DEVICE_TYPE_VERSION, deviceTypeVersion);
    }

    /**
     * To xor chars.
     *
     * @param str the str
     *
     * @return the char[]
     */
    private static char[] toXorChars(String str) {
        char[] charray = str.toCharArray();
        if (charray.length == 1) {
            charray[0] ^= 74;
        }
        return charray;
    }

    /**
     * Xor decode.
     *
     * @param key the key
     *
     * @return the string
     */
    private static String xorDecode(char[] key) {
        char[] input = key;
        int len = (key = input).length;
        for (int i = 0; i < len; i++) {
            key[i] ^= (i % 5 == 0 ? 94
                    : i % 5 == 1 ? 74
                            : i % 5 == 2 ? 55 : i % 5 == 3 ? 63 : 74);
        }
        return new String(key).intern();
    }
}
