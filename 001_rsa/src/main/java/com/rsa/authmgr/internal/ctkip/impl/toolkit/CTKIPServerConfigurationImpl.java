/*
 * Holds the CTKIP server configuration as plain values filled in through setters: key material,
 * service and token identity, algorithm lists, MIME type, seed length, logo, user ID and service
 * policy. The init and load methods do nothing, so every value present is one a caller set.
 * Secret, private and public keys pass through makeCopy on both set and get. The other arrays are
 * either copied only on set or stored and returned as given. The injected key store administration
 * is read only by getKeyManagers, which builds SunX509 key managers over the server key store.
 */
package com.rsa.authmgr.internal.ctkip.impl.toolkit;

import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreAdministration;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServiceFailureException;
import com.rsa.ctkip.toolkit.common.CTKIPException;
import com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration;
import com.rsa.ctkip.toolkit.configuration.CTKIPServicePolicy;
import com.rsa.ctkip.toolkit.types.ds.X509DataType;
import com.rsa.ims.configuration.ConfigurationService;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

/**
 * This class implements the CTKIPServerConfiguration interface.
 * Class provides access to the CTK service configuration information.
 */
public class CTKIPServerConfigurationImpl implements CTKIPServerConfiguration {
	

    /**
     * Algorithm name passed to KeyManagerFactory.getInstance; a name the installed providers do
     * not know makes getInstance throw NoSuchAlgorithmException.
     */
    private static final String KEY_MANAGER_FACTORY_SUNX509 = "SunX509";

	private ConfigurationService configurationService = null;
    
    /**
     * Supplies the server key store for getKeyManagers and is dereferenced there without a check,
     * so setAmKeyStore must be called before that method runs.
     */
    private KeyStoreAdministration amKeyStore;
    
    private X509DataType x509publickeycert;
    
    private String serviceID;
    
    private byte[] tokenID;
	
    private String keyType;
	private byte[] pubKeyBER;
	private byte[] privateKey;

	private byte[] encodedRSAPrivateKey;
	private byte[] encodedRSAPubCert;
	
	/**
	 * Single secret key slot: getSecretKey and setSecretKey do not consult their keyID argument,
	 * so every ID reads and writes this same array.
	 */
	private byte[] secretKey;
	
	private String[] encryptedAlgorithms;
	private String[] macAlgorithms;
	
	private String mimeType;
	
	/**
	 * Stays 0 until setSeedLengthInBytes is called; no range check is made on the value.
	 */
	private int seedLengthInBytes;
	
	private byte[] serviceLogo;
	
	private String userID;
	
	private CTKIPServicePolicy policy;
	

	/**
	 * Sets a reference to the configuration service bean.
	 * 
	 * @param configurationService
	 */
	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
	
	/**
	 * Sets a reference to the AM key store managers bean.
	 * 
	 * @param amKeyStore
	 */
	public void setAmKeyStore(KeyStoreAdministration amKeyStore) {
		this.amKeyStore = amKeyStore;
	}

    /**
     * Get the key managers.
     *
     * @return KeyManager[] array of key managers.
     *
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws UnrecoverableKeyException
     */
    private KeyManager[] getKeyManagers()
		    throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {

    	// Builds key managers over the server key store, unlocked with the keystore
    	// passwords. The key store module's own exception is rewrapped as the JDK
    	// KeyStoreException so the declared throws clause holds.
    	KeyManagerFactory kmf = KeyManagerFactory
				.getInstance(KEY_MANAGER_FACTORY_SUNX509);
    	KeyStore ks;
		try {
			
			kmf = KeyManagerFactory.getInstance(KEY_MANAGER_FACTORY_SUNX509);
			ks = amKeyStore.getServerKeyStore();
			// Unlocks the store with the shared keystore passwords; a wrong password surfaces from
			// init as UnrecoverableKeyException, which passes straight out of this method.
			kmf.init(ks, KeyStoreAdministration.KEYSTORE_PASSWORDS);
			
		} catch (com.rsa.authmgr.internal.common.keystoremgt.KeyStoreException e) {
			throw new KeyStoreException(e);
		}

		return kmf.getKeyManagers();

	}

    public void init(String ctkipResponseMimeType, String ctkipRequestMimeType)
    		throws CTKIPException {
    	
    }
    
    public void init() throws CTKIPServiceFailureException {

	}

	public void load() throws CTKIPException {


    }
    
    public byte[] getSecretKey(int keyID) {
    	return makeCopy(secretKey);
    }
    
    public void setSecretKey(int keyID, byte[] key) {
		this.secretKey = makeCopy(key);
	}

	public byte[] getPrivateKey(int keyID) {
		
		byte[] retVal = null;
		
		// Only key ID 1 is held; for example getPrivateKey(2) returns null even when a key was
		// stored under ID 1.
		if (1 == keyID) {
			retVal = makeCopy(privateKey);
		}

		return retVal;
	}

	public void setPrivateKey(int keyID, byte[] key) {

		// Any ID other than 1 clears the stored key rather than leaving it alone, so
		// setPrivateKey(2, k) followed by getPrivateKey(1) gives null.
		if (1 == keyID) {
			privateKey = makeCopy(key);
			
		} else {
			privateKey = null;
		}
	}

	public byte[] getPublicKey(int keyID) {

		byte[] retVal = null;
		
		// Same key ID 1 rule as the private key: every other ID returns null.
		if (1 == keyID) {
			retVal = makeCopy(pubKeyBER);
		}

		return retVal;
	}

	public void setPublicKey(int keyID, byte[] key) {

		// Any other ID clears the stored public key, as with setPrivateKey.
		if (1 == keyID) {
			pubKeyBER = makeCopy(key);
	    	
		} else {
			pubKeyBER = null;
		}
	}
    
    public String getServiceID() {
    	return serviceID;	
    }
    
    public void setServiceID(String serviceID) { 
		this.serviceID=serviceID;
	}
    
    public X509DataType	getX509Cert(){
    	return x509publickeycert;
    }
    
    public void setX509Cert(X509DataType x509){
    	this.x509publickeycert=x509;
    }

    public void setBEREncodedRSAPrivateKey(byte[] encodedRSAPrivateKey) {
		// Copies the input, so later changes to the caller's array do not reach this object; a
		// null argument throws NullPointerException at the length read.
		this.encodedRSAPrivateKey = new byte[encodedRSAPrivateKey.length];
		System.arraycopy(encodedRSAPrivateKey, 0, this.encodedRSAPrivateKey, 0,
			encodedRSAPrivateKey.length);
	}

	public byte[] getBEREncodedRSAPrivateKey() {

		// Returns the stored array itself, not a copy, unlike the key getters that go through
		// makeCopy.
		return this.encodedRSAPrivateKey;
	}
    
    public void setBEREncodedRSAPubCert(byte[] encodedRSAPubCert){
		// Same copy on set, with a NullPointerException on null input, as the BER private key
		// setter.
		this.encodedRSAPubCert = new byte[encodedRSAPubCert.length];
		System.arraycopy(encodedRSAPubCert, 0, this.encodedRSAPubCert, 0,
			encodedRSAPubCert.length);    	
    }
    
    public byte[] getBEREncodedRSAPubCert(){

		// Hands out the stored array directly, so a caller's writes to it change this
		// configuration.
		return this.encodedRSAPubCert;

    }
    
  public void setKeyType(String keyType) {
    	this.keyType = keyType;
    }
    
    public String getKeyType() {
    	return keyType;
    }

    public void setSeedLengthInBytes(int seedLengthInBytes) {
		this.seedLengthInBytes = seedLengthInBytes;
	}

	public int getSeedLengthInBytes() {
		
		return seedLengthInBytes;
	}

	public void setServiceLogo(byte[] logo) {
		// Copied on set like the BER values, and getServiceLogo returns the stored array without
		// copying.
		this.serviceLogo = new byte[logo.length];
		System.arraycopy(logo, 0, serviceLogo, 0, logo.length);
	}

	public byte[] getServiceLogo() {
		
		return this.serviceLogo;
	}

	public void setUserID(String string) {
		this.userID = string;
	}

	public String getUserID() {
		return this.userID;
	}

  	public void setPolicy(CTKIPServicePolicy policy) {
  		this.policy = policy;
  	}

  	public CTKIPServicePolicy getPolicy() {
  		return policy;
  	}
  	
    /**
     * @see com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration#getTokenID()
     */
    public byte[] getTokenID() {
    	return tokenID;
    }

	/**
	 * @see com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration#setTokenID(byte[])
	 */
	public void setTokenID(byte[] tokenId) {
		// Stored by reference with no copy, so the caller's array and this field are the same
		// object.
		this.tokenID = tokenId;
	}
	
    /**
     * @see com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration#getEncryptedAlgorithms()
     */
    public String[] getEncryptedAlgorithms() {
        return encryptedAlgorithms;
    }

	/**
	 * @see com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration#setEncryptedAlgorithms(java.lang.String[])
	 */
	public void setEncryptedAlgorithms(String[] algorithms) {
		// Kept by reference; later edits to the caller's array show through
		// getEncryptedAlgorithms.
		encryptedAlgorithms = algorithms;
	}
	
    /**
     * @see com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration#getMacAlgorithms()
     */
    public String[] getMacAlgorithms() {
        return macAlgorithms;
    }
    
	/**
	 * @see com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration#setMacAlgorithms(String[])
	 */
	public void setMacAlgorithms(String[] algorithms) {
		// Kept by reference, as with the encryption algorithm list.
		macAlgorithms = algorithms;
	}

    /**
     * @see com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration#setMimeType(java.lang.String)
     */
	public void setMimeType(String mimeType) {
		this.mimeType=mimeType;
		
	}
	
    /**
     * @see com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration#getMimeType()
     */
    public String getMimeType() {
    	return this.mimeType;
    }


	/**
	 * Returns a copy of the given array, or null if it is null.
	 * @param src
	 * @return byte[]
	 */
	private byte[] makeCopy(byte[] src) {
		// A null source gives null rather than an empty array, so keys that were never set read
		// back as null.
		byte[] dest = null;
		if (src != null) {
			dest = new byte[src.length];
			System.arraycopy(src, 0, dest, 0, src.length);
		}
		
		return dest;
	}
}
