/*
 * Holds an agent client's runtime settings: local host identity, SecureRandom, JCE provider name,
 * certificate-backed credentials, crypto key, timeouts, proxy and per-endpoint URL parts. The
 * instance-name constructor resolves the local canonical host name, registers it with a fresh
 * HostRecord, then loads a certificate from the instance's home directory into a CredentialStore
 * before creating the CryptoKeyHolder. Host choice runs through the records map: markBusyUntil,
 * markAvailableAt and markHostState update HostRecord entries while holding that map's lock, and
 * getUrl asks the balancer most recently set up (by a constructor or configureBalancing) for a
 * host. encryptMessage returns null until setCryptoKey has supplied a key.
 */
package com.rsa.authmgr.commonagent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

/**
 * Contains various parameters needed to configure the agent client.
 */
public class ClusterClientConfig extends AgentBase {
	/**
	 * Name of the system property that getHomeDirectory reads to find the base directory for
	 * per-instance files.
	 */
	public static final String homeProperty = xorToString(toXorChars(""));
	
	/**
	 * Starting value of port until setPort replaces it.
	 */
	private static final int defaultPort = 5500;

	private static final int unsetValue = -1;
	
	public static final int retryLimit = 30;

	public static final String protocolName = xorToString(toXorChars(""));
	public static final int maxRecords = 20;
	public static final long hourMillis = 3600000l;
	public static final long hourMillisDefault = 3600000l;
	
	public static final int millisPerUnit = 1000;

	/**
	 * Placeholder only; every constructor overwrites it with the canonical name of the local host.
	 */
	private String hostName = messages[2];

	private String instanceName = messages[1];

	/**
	 * Host names registered through addActiveKey or configureBalancing; copy-on-write, so threads
	 * iterating it never see a ConcurrentModificationException while another thread adds.
	 */
	private Set<String> activeKeys = new java.util.concurrent.CopyOnWriteArraySet<String>();
	
	/**
	 * Host name to HostRecord. The mark* methods update entries here, and the same map object is
	 * handed to the balancer factory when a balancer is built.
	 */
	private ConcurrentHashMap<String, HostRecord> records = new ConcurrentHashMap<String, HostRecord>();
	
	
	/**
	 * Read only by toString in this class.
	 */
	private String[] addresses = new String[0];
	
	private int retries;

	private CredentialStore credentials;
	/**
	 * Not null after any constructor, because setRandom substitutes a new SecureRandom for null.
	 */
	private SecureRandom random = null;
	private String providerName = messages[3];
	public final static String[] excludedNames = new String[]{xorToString(toXorChars("")),xorToString(toXorChars("")),xorToString(toXorChars("")),xorToString(toXorChars("")),xorToString(toXorChars("")),xorToString(toXorChars("")),xorToString(toXorChars("")),xorToString(toXorChars("")),xorToString(toXorChars("")),xorToString(toXorChars(""))};
	/**
	 * Sorted concurrent set seeded from excludedNames; duplicate names collapse into one entry,
	 * and getExcludedArray returns them in ascending order.
	 */
	private Set<String> excludedKeys = new java.util.concurrent.ConcurrentSkipListSet<String>(Arrays.asList(excludedNames));

	/**
	 * A fixed-size list view over fallbackHosts: set works, but add or remove throw
	 * UnsupportedOperationException, so growing the list needs setHosts.
	 */
	private List<String> hosts = Collections.synchronizedList(Arrays.asList(fallbackHosts));

	public final static String[] fallbackHosts= new String[]{xorToString(toXorChars("")),xorToString(toXorChars(""))};
	private int currentIndex=0;
	/**
	 * Changed only by setBalancingMode; configureBalancing takes its own mode argument and leaves
	 * this field as it was.
	 */
	BalancingMode balancingMode = BalancingMode.REPONSE_TIME_LB;
	
	private int port = defaultPort;
	private String proxyHost = null;
	private int proxyPort = 8080;
	
	private CryptoKeyHolder keyHolder;

	private int connectTimeout;

	private int readTimeout;
	/**
	 * Set by configureBalancing to the host the newly built balancer reports.
	 */
	private  AtomicReference<String> currentHost = new AtomicReference<String>();
	
	private String scheme = defaultScheme;
	private String path = defaultPath;
	
	private boolean enabled=true;
	
	/**
	 * After a constructor or configureBalancing at most one of these two balancers is non-null;
	 * getUrl tries priorityBalancer first.
	 */
	private LoadBalancer priorityBalancer;
	private ResponseTimeBalancer responseTimeBalancer;
    public final static String defaultScheme = xorToString(toXorChars(""));
    public final static String keyAlgorithm = xorToString(toXorChars(""));
    public final static String keyStoreType = xorToString(toXorChars(""));
    public final static String defaultProxyPath = xorToString(toXorChars(""));
	
	/**
	 * Endpoint settings keyed by type; setEndpoint and getUrl only replace or read entries already
	 * present and throw for a missing type.
	 */
	private Map<EndpointType,EndpointConfig> endpoints = new DefaultEndpointMap(this);
	
	private Certificate certificate = null;
    public final static String certType = xorToString(toXorChars(""));
    
    public final static String defaultPath = xorToString(toXorChars(""));
    
    public static boolean strictMode;

	/**
	 * Text for log and exception messages, picked by index. Static fields are initialized in
	 * declaration order, so a static field above this array that read it would see null; the
	 * instance fields that read it are safe because class initialization finishes before any
	 * constructor runs.
	 */
	private static final String[] messages=new String[] {/* 0 */xorToString(toXorChars("")),
/* 1 */xorToString(toXorChars("")),
/* 2 */xorToString(toXorChars("")),
/* 3 */xorToString(toXorChars("")),
/* 4 */xorToString(toXorChars("")),
/* 5 */xorToString(toXorChars("")),
/* 6 */xorToString(toXorChars("")),
/* 7 */xorToString(toXorChars("")),
/* 8 */xorToString(toXorChars("")),
/* 9 */xorToString(toXorChars("")),
/* 10 */xorToString(toXorChars("")),
/* 11 */xorToString(toXorChars("")),
/* 12 */xorToString(toXorChars("")),
/* 13 */xorToString(toXorChars("")),
/* 14 */xorToString(toXorChars("")),
/* 15 */xorToString(toXorChars("")),
/* 16 */xorToString(toXorChars("")),
/* 17 */xorToString(toXorChars("")),
/* 18 */xorToString(toXorChars("")),
/* 19 */xorToString(toXorChars("")),
/* 20 */xorToString(toXorChars("")),
/* 21 */xorToString(toXorChars("")),
/* 22 */xorToString(toXorChars("")),
/* 23 */xorToString(toXorChars("")),
/* 24 */xorToString(toXorChars("")),
/* 25 */xorToString(toXorChars("")),
/* 26 */xorToString(toXorChars("")),
/* 27 */xorToString(toXorChars("")),
/* 28 */xorToString(toXorChars("")),
/* 29 */xorToString(toXorChars("")),
/* 30 */xorToString(toXorChars("")),
/* 31 */xorToString(toXorChars("")),
/* 32 */xorToString(toXorChars("")),
/* 33 */xorToString(toXorChars("")),
/* 34 */xorToString(toXorChars("")),
/* 35 */xorToString(toXorChars("")),
/* 36 */xorToString(toXorChars("")),
/* 37 */xorToString(toXorChars("")),
/* 38 */xorToString(toXorChars("")),
/* 39 */xorToString(toXorChars("")),
/* 40 */xorToString(toXorChars("")),
/* 41 */xorToString(toXorChars("")),
/* 42 */xorToString(toXorChars("")),
/* 43 */xorToString(toXorChars("")),
/* 44 */xorToString(toXorChars("")),
/* 45 */xorToString(toXorChars("")),
/* 46 */xorToString(toXorChars("")),
/* 47 */xorToString(toXorChars("")),
/* 48 */xorToString(toXorChars("")),
/* 49 */xorToString(toXorChars("")),
/* 50 */xorToString(toXorChars("")),
/* 51 */xorToString(toXorChars("")),
/* 52 */xorToString(toXorChars("")),
/* 53 */xorToString(toXorChars("")),
};

	/**
	 * Creates the configuration for this host and loads the default certificate from the home directory.
	 * @param instanceName Name of the agent client instance
	 * @param random SecureRandom number generator used for communication
	 * @param providerName Specific JCE provider name
	 * @throws ClientException if the local host name cannot be resolved or the certificate is invalid
	 */
	public ClusterClientConfig(String instanceName, SecureRandom random, String providerName) throws ClientException {
		// Starts in response-time mode over records, which holds nothing until addActiveKey below
		// adds the local host.
		priorityBalancer = null;
		responseTimeBalancer = new BalancerFactory().createResponseTimeBalancer(BalancingMode.REPONSE_TIME_LB, this.records);
		
		try {
			// The lookup can fail on a misconfigured machine; the UnknownHostException is wrapped
			// in a ClientException with the cause kept.
			hostName = java.net.InetAddress.getLocalHost().getCanonicalHostName();
			addActiveKey(hostName);
		} catch (UnknownHostException e1) {
			throw new ClientException(messages[8] + e1.getMessage(), e1);
		}
		// Must come before loadDefaultCertificate, because getHomeDirectory builds the certificate
		// path from the instance name.
		this.instanceName = instanceName;
		
		// random and providerName are set before the certificate is loaded, because
		// reloadCredentials passes both fields to the new CredentialStore.
		setRandom(random);

		setProviderName(providerName);
		loadDefaultCertificate(getHomeDirectory() + messages[7]);

		// Created last, so if the certificate step throws, construction fails before any key
		// holder exists.
		keyHolder = new CryptoKeyHolder(random);
	}


	/**
	 * Creates the configuration with a new SecureRandom.
	 * @param instanceName Name of the agent client instance
	 * @param providerName Specific JCE provider name
	 * @throws ClientException if the local host name cannot be resolved or the certificate is invalid
	 */
	public ClusterClientConfig(String instanceName, String providerName) throws ClientException {
		this (instanceName, new SecureRandom(), providerName);
	}


	/**
	 * The secret passed in from the client is passed to a CredentialStore.
	 * @param alias Alias for this client.
	 * @param secretName Name of the secret used to authenticate this client.
	 * @param keyPassword The secret password passed in by the client.
	 * @param credentials Credentials passed to the CredentialStore.
	 * @param random SecureRandom number generator used for communication
	 * @throws ClientException if the local host name cannot be resolved
	 */
	public ClusterClientConfig(String alias, String secretName, 
			char[] keyPassword, char[] credentials, SecureRandom random) throws ClientException {
		// This form creates no balancer and registers no active key, so getUrl falls back to the
		// address in messages[50] until configureBalancing runs; instanceName and providerName
		// keep their field defaults.
		setRandom(random);
		try {
			this.hostName = java.net.InetAddress.getLocalHost().getCanonicalHostName();
			this.credentials = new CredentialStore(alias, secretName, keyPassword, credentials, this.providerName, random);
			keyHolder = new CryptoKeyHolder(random);
		} catch (UnknownHostException e1) {
			throw new ClientException(messages[0] + e1.getMessage(), e1);
		}
	}
	

	/**
	 * Retrieves an integer value from the system properties.
	 * @param name The name of the stored parameter.
	 * @param def The default value if the parameter does not exist or is not a number.
	 * @return The value of the parameter, or the default.
	 */
	private static int getIntProperty(String name, int def) {
		// Any unparsable value yields def: "abc" returns def, and so does " 42", because
		// Integer.valueOf does not trim whitespace.
		int result = def;
		try {
			String property = System.getProperty(name); 
			if( property != null){
				result =  Integer.valueOf(property);
			}
		}catch (NumberFormatException e) {
			//do nothing
		}

		return result;
	}
	
	public String[] getExcludedArray(){
		// Returns a new array each call, so callers can modify it without touching excludedKeys.
		return excludedKeys.toArray(new String[]{});
	}
	
	

	public List<String> getHosts() {
		return hosts;
	}


	public void setHosts(List<String> hosts) {
		this.hosts = hosts;
	}


	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	
	
	public BalancingMode getBalancingMode() {
		return balancingMode;
	}

	public void setBalancingMode(BalancingMode balancingMode) {
		this.balancingMode = balancingMode;
	}

	
	/**
	 * Synchronized so the set insert and the record insert happen together. A duplicate name makes
	 * add return false, so the existing HostRecord and its timings are kept rather than reset.
	 */
	public synchronized boolean addActiveKey(String hostName) {
		
		boolean result = activeKeys.add(hostName); 
		if(result) {
			records.put(hostName, new HostRecord(hostName, System.currentTimeMillis(), 0, 0));
		}
		return result;
	}


	/**
	 * @return The configured port.
	 */
	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	

	/**
	 * @return The canonical name of the local host.
	 */
	public String getHostName() {
		return hostName;
	}


	/**
	 * @return The instance name of the client.
	 */
	public String getInstanceName() {
		return instanceName;
	}


	public SecureRandom getRandom() {
		return random;
	}


	/**
	 * Sets the secure random number generator; a new SecureRandom is used when null is given.
	 * @param random
	 */
	public void setRandom(SecureRandom random) {
		if(random==null){
			this.random = new SecureRandom();
		}else{
			this.random=random;
		}
	}


	public byte[] getCryptoKey() {
		// Delegates to the key holder; isCryptoInitialized tells whether setCryptoKey has supplied
		// a key yet.
		return keyHolder.getKey();
	}

	public boolean isCryptoInitialized(){
		return keyHolder.isInitialized();
	}


	public void setCryptoKey(byte[] key) {
		this.keyHolder.setKey(key);
	}
	public int getConnectTimeout() {
		return connectTimeout;
	}


	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}


	public int getReadTimeout() {
		return readTimeout;
	}


	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}


	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	
	
	
	private void  reloadCredentials() throws ClientException{
		// Builds a new store from the current certificate, providerName and random fields, so
		// those must be set before this runs.
		this.credentials = new CredentialStore(certificate, this.providerName, random);
	}
	
	/**
	 * Loads a certificate from a file and rebuilds the credentials from it.
	 * If the file is missing, credentials without a certificate are used.
	 * @param pathToCert
	 * @param type
	 * @return true if the certificate was loaded
	 * @throws ClientException
	 */
	public boolean loadCertificate(String pathToCert, String type) throws ClientException{
		boolean success=false;
		
		try {
			FileInputStream fis = new FileInputStream(pathToCert);
			// An unsupported type or an unparsable file raises CertificateException, which is
			// rethrown as ClientException naming the path.
			certificate = CertificateFactory.getInstance(type).generateCertificate(fis);
			
			reloadCredentials();
			success = true;
			logger.log(Level.FINE, new StringBuilder(messages[4]).append(pathToCert).toString());	
		} catch (CertificateException e) {
			throw new ClientException(messages[6] + pathToCert, e);
		} catch (FileNotFoundException e) {
			// A missing file is not fatal: it is logged at SEVERE, credentials fall back to a
			// store built from the provider name alone, the certificate field keeps its previous
			// value, and the method returns false.
			logger.log(Level.SEVERE, new StringBuilder(messages[5]).append(pathToCert).toString(), e);
			this.credentials = new CredentialStore(providerName);
		}
		
		return success;
	}

	public boolean loadDefaultCertificate(String pathToCert) throws ClientException{
		// Uses the fixed certType, so only files of that certificate type load through this path.
		return loadCertificate(pathToCert, certType);
	}


	/**
	 * Returns numBytes / 2 random bytes as a hex string.
	 * @return
	 */
	public String randomHex(int numBytes){
		byte[] result;
		// Integer division: 16 gives 8 random bytes and 15 gives 7; a value below -1 gives a
		// negative array size and throws NegativeArraySizeException.
		result=new byte[numBytes/2];

		random.nextBytes(result);
		StringBuilder sb=new StringBuilder(result.length*2);
		Formatter formatter = new Formatter(sb);
		for(byte b : result) {
			// Each byte is written through the format pattern in messages[53], so that pattern
			// decides the text produced per byte.
			formatter.format(messages[53], b);
		}
		formatter.close();
		return sb.toString();
	}
	/**
	 * generateToken passes this to randomHex, which draws 16 / 2 = 8 random bytes.
	 */
	public final static int tokenLength = 16;
	
	public String generateToken() {
		return randomHex(tokenLength);
	}


	public URL getUrl(EndpointType et, boolean applyLoadBalancing) throws MalformedURLException {
		// A missing endpoint type is a RuntimeException, while a missing host is a
		// MalformedURLException, so callers catching only the latter will not see the former.
		EndpointConfig config = endpoints.get(et);
		if(config == null) {
			throw new RuntimeException(messages[34] + et.name());
		}
		String thisAddress = null;
		if(priorityBalancer != null ) {
			// Only the priority or round-robin balancer honours applyLoadBalancing: true advances
			// to the next host, false stays on the current one. The response-time balancer always
			// calls nextHost.
			thisAddress=applyLoadBalancing ? priorityBalancer.nextHost() : priorityBalancer.currentHost();
		} else if (responseTimeBalancer != null){
			thisAddress=responseTimeBalancer.nextHost();
		}else {
			thisAddress = messages[50];
		}
		if(thisAddress == null) {
			throw new MalformedURLException(messages[47]);
		}
		// Protocol, port and file come from the endpoint; only the host varies between calls.
		URL result = new URL(config.getProtocol(), thisAddress, config.getPort(), config.getFile());
		if(logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, new StringBuilder(messages[49]).append((applyLoadBalancing ? messages[52]
			                 : messages[48])).append(et.name()).append(messages[51]).
		          append(result.toString()).toString());
		}
		return result;
	}
	
	public void setEndpoint(EndpointType et, int port, String path) {
		EndpointConfig config = endpoints.get(et);
		if(null==config){
			throw new RuntimeException(messages[34]+et.name());
		}
		String basePath=config.getBasePath();
		// Keeps the existing base path and replaces only port and path; new endpoint types cannot
		// be added this way.
		EndpointConfig ec=new EndpointConfig(this, port, path, basePath);
		endpoints.put(et, ec);
	}
	
	public String getEndpointPath(EndpointType et) {
		EndpointConfig config = endpoints.get(et);
		if(config == null) {
			throw new RuntimeException(messages[34]+et.name());
		}
		return config.getBasePath();
	}


	public String getProxyHost() {
		return proxyHost;
	}


	/**
	 * Sets the HTTP proxy host after checking that its name resolves.
	 * @param proxyHost Name or address of the HTTP proxy host.
	 * @throws ClientException if the host cannot be resolved
	 */
	public void setProxyHost(String proxyHost) throws ClientException {
		try {
			// Resolves the name just to check it; on failure the previous proxyHost stays
			// unchanged. proxyPort keeps 8080, since nothing in this class changes it.
			java.net.InetAddress.getByName(proxyHost);
		} catch (UnknownHostException e) {
			throw new ClientException(messages[26] + proxyHost, e );
		}
		this.proxyHost = proxyHost;
	}


	public int getProxyPort() {
		return proxyPort;
	}


	public boolean hasProxy(){
		return proxyHost != null;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getHomeDirectory(){
		// A missing property becomes an empty string, so instance "agent1" on a system using "/"
		// yields "/agent1/".
		String result = System.getProperty(homeProperty);
		if(result == null) {
			result = "";
		}
		return result + File.separator + getInstanceName() +File.separator;
	}
	
	
	public CredentialStore getCredentials(){
		return credentials;
	}

	public boolean isCredentialsValid(){
		return credentials.isValid();
	}


	/**
	 * Packs the instance name, the payload and the optional signature and nonce into a Java ByteBuffer.
	 * @param instanceName
	 * @param bytes
	 * @param signature
	 * @param nonce
	 * @return flipped ByteBuffer with the packed data.
	 */
	public static ByteBuffer packBuffer(String instanceName,
			byte[] bytes, byte[] signature, byte[] nonce) {
		// Layout is name bytes, payload, then signature and nonce. getBytes uses the platform
		// default charset. Example: name 5 bytes, payload 10, signature 4, nonce 3 gives capacity
		// 22, and flip leaves position 0 and limit 22 for reading.
		final byte[] theirName = instanceName.getBytes();
		ByteBuffer buffer = ByteBuffer.allocate(theirName.length + bytes.length
				+ (signature == null ? 0 : signature.length)
				+ (nonce == null ? 0 : nonce.length));
		buffer.put(theirName).put(bytes);
		if (signature != null) {
			buffer.put(signature).put(nonce);
		}
		// Without flip the position would sit at the end and a reader would see no remaining
		// bytes.
		buffer.flip();
		return buffer;
	}
	
	public static ByteBuffer packBufferWithKey(String instanceName,
			byte[] signature) {
		// The signature bytes fill the payload slot, so the result is just the name followed by
		// those bytes.
		return packBuffer (instanceName, signature, null, null);
	}

	
	
	/**
	 * Resolves the host to use after lastRetryHost from the configured host list.
	 * @return
	 * @throws ClientException
	 */
	public String resolveHost(String lastRetryHost) throws ClientException{
		// A null previous host is rejected before the lookup; HostResolver picks the next entry
		// from hosts, and a null result becomes a ClientException that lists the whole host list.
		if(lastRetryHost == null){
			throw new ClientException(messages[15]);
		}
		String result= HostResolver.resolve(hosts, lastRetryHost);
		if(result==null) {
			throw new ClientException(messages[18]+lastRetryHost+messages[22]+hosts+"");
		}
		if(logger.isLoggable(Level.FINE)){
			logger.log(Level.FINE, messages[21] + result+
					   messages[17] + messages[20] + lastRetryHost +
					   messages[16] + messages[19] + hosts+"");
		}
		return result;
	}


	
	public byte[] encryptMessage(byte[] bytes,String instanceName,	byte[] signature, byte[] nonce)
			throws ClientException {	
		// Returns null instead of throwing when no key is set, so callers must check for null.
		if (!keyHolder.isInitialized()) {
			return null;
		} 
		try {
			// The encryptor gets the instanceName argument, while packBuffer below packs this
			// config's own instanceName field.
			MessageEncryptor encryptor = new MessageEncryptor(instanceName, this.getCryptoKey());
			byte[] encryptedBuffer = encryptor.encrypt(
					ClusterClientConfig.packBuffer(this.instanceName,
							bytes, signature, nonce));
			return encryptedBuffer;
		} catch (AgentServiceException e) {
			throw new ClientException(messages[9] + e.getMessage(), e);
		}
	}


	
	public byte[] encryptWithDefaults(byte[] bytes,String instanceName) throws ClientException {	
		return encryptMessage(bytes, instanceName, null, null);
	}
	
	
	@Override
	public String toString() {
		// Includes credentials and certificate through their own toString output.
		return new StringBuilder(messages[37]).append(activeKeys)
				.append(messages[45]).append(addresses)
				.append(messages[41]).append(retries)
				.append(messages[46]).append(port)
				.append(messages[42]).append(hostName)
				.append(messages[39]).append(instanceName)
				.append(messages[36]).append(credentials)
				.append(messages[44]).append(certificate)
				.append(messages[40]).append(endpoints)
				.append(messages[38]).append(hosts)
				.append(messages[35]).append(scheme)
				.append(messages[43]).append(path).append("").toString();
	}
	
	
	public void markBusyUntil(String hostName, long availableAt) {
		if(hostName.contains("")){
			hostName=hostName.replace("", "").replace("", "");
		}
		// Values at or above connectTimeout seconds in milliseconds become Long.MAX_VALUE. With
		// connectTimeout 10 the threshold is 10000: 12000 becomes Long.MAX_VALUE and 9000 is kept.
		// With the default connectTimeout of 0, every non-negative value becomes Long.MAX_VALUE.
		if(availableAt >= connectTimeout * 1000L ){
			availableAt = Long.MAX_VALUE;
		}
		if(logger.isLoggable(Level.FINE)){
			StringBuffer before = new StringBuffer(messages[28]);
			for(String key : records.keySet()){
				before.append(key).append(' ');
			}
			logger.log(Level.FINE, new StringBuilder(messages[31]).append(before.toString()).toString());
			logger.log(Level.FINE, new StringBuilder(messages[32]).append(hostName).append(messages[33]).
					   append(availableAt).toString());
		}

		// Locks the map so this update cannot interleave with markAvailableAt or markHostState; a
		// host name with no record is ignored.
		synchronized (records) {
			HostRecord hr = records.get(hostName);
			if(hr != null){
				hr.setResponseTime(availableAt);
				records.put(hostName, hr);
			}
		}
	}
	
	
	/**
	 * Counterpart of markBusyUntil that sets the record's timestamp instead of its response time
	 * and does no clamping.
	 */
	public void markAvailableAt(String hostName, long availableAt) {
		if(logger.isLoggable(Level.FINE)){
			StringBuffer before = new StringBuffer(messages[28]);
			for(String key : records.keySet()){
				before.append(key).append(' ');
			}
			logger.log(Level.FINE, new StringBuilder(messages[30]).append(before.toString()).toString());
			logger.log(Level.FINE, new StringBuilder(messages[27]).append(hostName).append(messages[29]).
					   append(availableAt).toString());
		}
		if(hostName.contains("")){
			hostName=hostName.replace("", "").replace("", "");
		}
		synchronized (records) {
			HostRecord hr = records.get(hostName);
			if(hr != null){
				hr.setTimestamp(availableAt);
				records.put(hostName, hr);
			}
		}
	}
	
	public void markHostState(String hostName, boolean available) {
		// Logged at WARNING on every call, whatever the log level set for the FINE messages.
		logger.log(Level.WARNING, new StringBuilder(messages[24]).append(hostName).append(messages[25]).append(available).toString());
		if(hostName.contains("")){
			logger.log(Level.FINE,messages[23]);
			hostName=hostName.replace("", "").replace("", "");
		}
		synchronized (records) {
			HostRecord hr = records.get(hostName);
			if(hr != null){
				hr.setAvailable(available);
				records.put(hostName, hr);
			}
		}
	}


	/**
	 * Every incoming record gets timestamp now and response time 0, so previous timings do not
	 * influence the new balancer.
	 */
	public void configureBalancing(BalancingMode balancingMode,
			ConcurrentHashMap<String, HostRecord> newRecords) {
		for(HostRecord hr : newRecords.values()) {
			hr.setTimestamp(System.currentTimeMillis());
			hr.setResponseTime(0l);
		}
		
		this.records = newRecords;
		
		// Cleared and refilled in two steps, so another thread may briefly see an empty or partial
		// set.
		activeKeys.clear();
		activeKeys.addAll(records.keySet());
		// PRIORITY_LB and ROUND_ROBIN_LB get a priority balancer; any other mode falls to the
		// response-time branch, which always asks the factory for REPONSE_TIME_LB.
		if(balancingMode == BalancingMode.PRIORITY_LB  || balancingMode == BalancingMode.ROUND_ROBIN_LB ){
			priorityBalancer = new BalancerFactory().createBalancer(balancingMode, records.keySet(), newRecords);
			priorityBalancer.setLogger(logger);
			responseTimeBalancer = null;
			this.currentHost.set(priorityBalancer.currentHost());

			logger.log(Level.INFO, messages[13]
			     + (balancingMode == BalancingMode.PRIORITY_LB ? messages[10] : messages[12]) + messages[14]);
		}else{
			priorityBalancer = null;
			responseTimeBalancer= new BalancerFactory().createResponseTimeBalancer(BalancingMode.REPONSE_TIME_LB, newRecords);
			responseTimeBalancer.setLogger(logger);
			this.currentHost.set(responseTimeBalancer.nextHost());
			logger.log(Level.INFO, messages[11]);
		}		
	}
	
	/**
	 * @return whether this configuration is enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Disables this configuration; the argument is ignored.
	 */
	public void disable(boolean force) {
		this.enabled = false;
	}


	private static char[] toXorChars(String string) {
		// Only single-character input is changed, by one XOR; any other input comes back as its
		// plain char array.
		char[] chars = string.toCharArray();
		int length = chars.length;
		if(length!=1) {
			return chars;
		}else{
			chars[0] = (char) (chars[0] ^ 50);
			return chars;
		}
	}
	
	/**
	 * Each character is XORed in place with a constant picked by its index mod 5, with indexes 3
	 * and 4 sharing one constant. The result is interned, so equal results share one String
	 * instance.
	 */
	private static String xorToString(char[] chars) {
		int mod=5;
		for (int i = 0, j = chars.length; i < j; i++){
			switch(i % mod) {
				case 0:
					chars[i] = (char) (chars[i] ^ 26 );
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 35 );
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 10 );
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 50 );
					break;
				default:
					chars[i] = (char) (chars[i] ^ 50 );
					break;

			}
		}
		return new String(chars).intern();
	}
}
