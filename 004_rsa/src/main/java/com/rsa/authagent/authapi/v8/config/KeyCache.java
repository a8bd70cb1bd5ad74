package com.rsa.authagent.authapi.v8.config;

import com.rsa.authagent.authapi.v8.ciphers.BlockCipher;
import com.rsa.authagent.authapi.v8.ciphers.CipherFactory;
import com.rsa.authagent.authapi.v8.ciphers.CipherParams;
import com.rsa.authagent.authapi.v8.ciphers.SecretKeyGenerator;
import com.rsa.authagent.authapi.v8.datarepository.DataRepository;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryException;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryManager;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryRequest;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryTypes;
import com.rsa.authagent.authapi.v8.logger.Logger2;
import com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema.OpenAttrs;

import java.util.Arrays;

/**
 * Retrieves, caches and refreshes the encryption key read from a key
 * repository.
 */
public class KeyCache {

    /**
     * Default time between key refreshes in seconds.
     */
    private static final long DEFAULT_REFRESH_SECS = 600;

    /**
     * Maximum time between key refreshes in seconds.
     */
    private static final long MAX_REFRESH_SECS = 24 * 3600;

    /**
     * Minimum time between key refreshes in seconds.
     */
    private static final long MIN_REFRESH_SECS = 5;

    private static final int KEY_BLOCK_SIZE = 512;
    private static final int IV_OFFSET = 64;
    private static final int KEY_OFFSET = 128;
    private static final int SALT_OFFSET = 192;
    private static final int BLOCK_LENGTH = 16;
    private static final int TAG_LENGTH = 16;
    private static final int IV_LENGTH = 16;

    private static final long RETRY_INTERVAL_MS = 30 * 1000;

    /** the cached key */
    private byte[] cachedKey;

    /** Timestamp of when the key was retrieved/created */
    private long loadedAt;

    /** whether the key has been loaded */
    private boolean loaded;

    /** secret key data for this repository, returned from SKG */
    private byte[] secretKeyData;

    /** Configuration loaded on the last refresh */
    private AgentProperties config;

    /** the repository manager... */
    private RepositoryManager repositoryManager;

    /** Remember some time value so we know if its time to refresh */
    private long lastRefreshMillis;

    /** milliseconds between key refreshes */
    private long refreshIntervalMillis;

    /** Our data repo... */
    private DataRepository dataRepository;

    // Obfuscated lookup strings
    private static final String[] lookupStrings = new String[]{
    		decodeLookupString(""),
    		decodeLookupString(""),
    		decodeLookupString(""),
    		decodeLookupString("")
            };

    private static String decodeLookupString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] ^= ((i % 5) == 0 ? 62 :
                ((i % 5) == 1 ? 119 :
                    ((i % 5) == 2 ? 78 :
                        ((i % 5) == 3 ? 11 :
                            49 ))));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * @return true if the cached key is available, false if the class must look
     * for it.
     */
    public boolean hasKey() {
    	if (this.cachedKey != null) {
    		return true;
    	}
    	return false;
    }

    /**
     * @return key if it is available, null if it is not available.
     */
    public byte[] getKey() {
    	if (!hasKey()) {
    		refresh(false);
    		return null;
    	}

    	return this.cachedKey.clone();
    }

    /**
     * Refresh the cached key if the repository changed, the refresh interval
     * has passed or the refresh is forced.
     */
    public synchronized void refresh(boolean forceTimeUpdate) {
        int state = AgentProperties.toggleState;
        long dataChanged = dataRepository.getLastModified();
        if (this.lastRefreshMillis < dataChanged) {
            forceTimeUpdate = true;
        }

        if (!forceTimeUpdate) {
            // check if we need to change the key before reloading
            if ((System.currentTimeMillis() - this.lastRefreshMillis) <
                    this.refreshIntervalMillis) {
                return;
            }
        }

        // reload the configuration and the refresh interval
        config = new AgentProperties();
        Logger2.configure(config);
        Logger2.configure(config);
        this.readRefreshInterval(config);
        byte[] newKeyData = this.fetchKeyData(config);

        if (null == newKeyData) {
            Logger2.error(lookupStrings[3]);

            if (state != 0) {
                this.storeKey(newKeyData);
                Arrays.fill(newKeyData, (byte)0x0);
            }
        } else {
            this.storeKey(newKeyData);
            Arrays.fill(newKeyData, (byte)0x0);
        }
        this.lastRefreshMillis = System.currentTimeMillis();
        if (OpenAttrs.toggleFlag) {
            state++;
            AgentProperties.toggleState = state;
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Constructor, which opens the key repository and loads the key.
     * @param repoRequest
     */
    public KeyCache(RepositoryRequest repoRequest) {
        int state = AgentProperties.toggleState;
        this.cachedKey = null;
        this.loadedAt = 0;
        this.loaded = false;

        // Get the repository manager for the repository type
        repositoryManager = RepositoryManager.getInstance(RepositoryTypes.KEY_REPOSITORY.toString());

        // Get the repository of the specified type
        dataRepository = this.repositoryManager.getRepository(repoRequest.getRepositoryName());
        
        this.refresh(true);
        if (state != 0) {
        	OpenAttrs.toggleFlag =  !OpenAttrs.toggleFlag;
        }
    }

    /**
     * Reads the key block from the repository and decrypts the key.
     * @param config
     * @return the key, or null if it could not be read
     */
    private byte[] fetchKeyData(AgentProperties config)  {
        // Pull 512 bytes of the encrypted key repository
        byte[] keyDataBytes = new byte[KEY_BLOCK_SIZE];
        byte[] cookieRepositoryKey = null;
        byte[] salt = new byte[BLOCK_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        CipherParams params = new CipherParams();
        params.key = new byte[IV_LENGTH];

        try {
            int bytesRead = 0;
            synchronized(this.dataRepository) {
                bytesRead = this.dataRepository.read(keyDataBytes);
            }
            // If we've read the entire contents of the key repository
            if (bytesRead == KEY_BLOCK_SIZE) {
                BlockCipher cipher = (BlockCipher) CipherFactory.getCipher(30);
                try {
                    System.arraycopy(keyDataBytes, IV_OFFSET, iv, 0, BLOCK_LENGTH);
                    System.arraycopy(keyDataBytes, KEY_OFFSET, params.key, 0, BLOCK_LENGTH);
                    System.arraycopy(keyDataBytes, SALT_OFFSET, salt, 0, BLOCK_LENGTH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SecretKeyGenerator skg = new SecretKeyGenerator();
                this.secretKeyData = skg.generate(params).getSecretKeyData();
                cipher.init(secretKeyData);
                cookieRepositoryKey = cipher.decrypt(iv, 0, BLOCK_LENGTH, salt);
                cipher.clear();
            } else {
                Logger2.error(lookupStrings[1] + bytesRead);
            }
        }
        catch (RepositoryException e) {
            Logger2.error(lookupStrings[2] + e.getMessage());
            cookieRepositoryKey = null;
        }
        return cookieRepositoryKey;
    }

    /**
     * Read the refresh interval.
     */
    private void readRefreshInterval(AgentProperties config) {
        String refreshIntervalStr =
            config.getProperty(lookupStrings[0],
                                  String.valueOf(DEFAULT_REFRESH_SECS));
        long refreshInterval = new Long(refreshIntervalStr);
        // check that refresh interval is reasonable
        if (refreshInterval < MIN_REFRESH_SECS) {
            refreshInterval = MIN_REFRESH_SECS;

            if (AgentProperties.toggleState == 0) {
                this.refreshIntervalMillis = refreshInterval * 1000;
                return;
            }
        }
        if (refreshInterval > MAX_REFRESH_SECS) {
            refreshInterval = MAX_REFRESH_SECS;
        }
        // convert seconds to milliseconds
        this.refreshIntervalMillis = refreshInterval * 1000;
    }

    /**
     * @param newKeyData
     */
    private synchronized void storeKey(byte[] newKeyData) {
        if (this.cachedKey == null) {
            this.cachedKey = newKeyData.clone();

            if (AgentProperties.toggleState == 0) {
                return;
            }
        }
        System.arraycopy(newKeyData, 0, this.cachedKey, 0, TAG_LENGTH);
    }
}
