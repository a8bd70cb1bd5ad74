/*
 * Builds a ServerConfiguration from values held by a ConfigurationService. A static initializer
 * runs string literals through two XOR steps to produce the category names, property keys and log
 * messages used elsewhere, so every constant is ready before any instance method runs.
 * buildConfiguration starts from the configuration's defaults, reads one category for the home
 * instance and several for the deployment, and copies each value it finds onto the configuration.
 * When a category or a needed offline value is missing, it logs a warning or an error instead.
 * getCacheKey combines the home instance ID with the main category and remembers the result.
 */
package com.rsa.authmgr.internal.common.configuration;

import com.rsa.common.DataNotFoundException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance holds only its cached key; the keys, messages and logger are shared statics.
 */
public class ServerConfigurationBuilder
        implements ConfigurationBuilder
{
    /**
     * Each of these final constants is assigned exactly once, in the static block below, and is
     * only read afterwards.
     */
    public static final String mainCategory;
    public static final String offlineCategory;
    public static final String reservedKey;
    public static final String authenticationPortKey;
    public static final String threadPoolSizeKey;
    public static final String queueSizeKey;
    public static final String responseLifetimeKey;
    public static final String responseCleanupKey;
    public static final String clientResponseDelayKey;
    public static final String queueOldResponsesKey;
    public static final String queueTransactionsKey;
    public static final String queueSizeAltKey;
    private static final String tokenKey;
    private static final String sessionKey;
    private static final String hostKey;
    /**
     * Assigned last in the static block, after all constants have been produced.
     */
    private static TraceLog logger;
    public static final String authenticationServiceNameKey;
    public static final String numberOfRetriesKey;
    public static final String timeBetweenRetriesKey;
    public static final String offlineServiceNameKey;
    public static final String offlineServicePortKey;
    public static final String offlineServiceProtocolKey;
    public static final String agentAutoRegServiceNameKey;
    public static final String agentAutoRegServicePortKey;
    public static final String agentAutoRegProtocolKey;
    public static final String authenticationProtocolKey;
    public static final String agentAutoRegEnabledKey;
    public static final String defaultAgentAutoRegRealmKey;
    public static final String flexAgentAutoRegKey;
    public static final String enforceIpUnprotectedKey;
    public static final String aliasNameMaxLenKey;
    public static final String aliasShellMaxLenKey;
    public static final String deleteReplacedTokenKey;
    /**
     * Null until the first call to getCacheKey, which fills it.
     */
    private String cacheKeyValue;
    /**
     * Fourteen messages at indices 0 to 13. buildConfiguration picks each one by index, so the
     * order of assignment in the static block must match those indices.
     */
    private static String[] logMessages;

    /**
     * Every constant passes through toXoredChars and then applyXorToString. None of these
     * assignments reads another constant, so their relative order only matters for the message
     * indices.
     */
    static 
    {
        String[] fields = new String[14];
        queueSizeAltKey = applyXorToString(toXoredChars(""));
        flexAgentAutoRegKey = applyXorToString(toXoredChars(""));
        authenticationProtocolKey = applyXorToString(toXoredChars(""));
        timeBetweenRetriesKey = applyXorToString(toXoredChars(""));
        aliasShellMaxLenKey = applyXorToString(toXoredChars(""));
        responseCleanupKey = applyXorToString(toXoredChars(""));
        responseLifetimeKey = applyXorToString(toXoredChars(""));
        aliasNameMaxLenKey = applyXorToString(toXoredChars(""));
        agentAutoRegServicePortKey = applyXorToString(toXoredChars(""));
        queueTransactionsKey = applyXorToString(toXoredChars(""));
        reservedKey = applyXorToString(toXoredChars(""));
        deleteReplacedTokenKey = applyXorToString(toXoredChars(""));
        clientResponseDelayKey = applyXorToString(toXoredChars(""));
        threadPoolSizeKey = applyXorToString(toXoredChars(""));
        numberOfRetriesKey = applyXorToString(toXoredChars(""));
        offlineServicePortKey = applyXorToString(toXoredChars(""));
        defaultAgentAutoRegRealmKey = applyXorToString(toXoredChars(""));
        enforceIpUnprotectedKey = applyXorToString(toXoredChars(""));
        offlineServiceNameKey = applyXorToString(toXoredChars(""));
        queueSizeKey = applyXorToString(toXoredChars(""));
        agentAutoRegServiceNameKey = applyXorToString(toXoredChars(""));
        authenticationPortKey = applyXorToString(toXoredChars(""));
        agentAutoRegEnabledKey = applyXorToString(toXoredChars(""));
        tokenKey = applyXorToString(toXoredChars(""));
        agentAutoRegProtocolKey = applyXorToString(toXoredChars(""));
        offlineServiceProtocolKey = applyXorToString(toXoredChars(""));
        offlineCategory = applyXorToString(toXoredChars(""));
        queueOldResponsesKey = applyXorToString(toXoredChars(""));
        authenticationServiceNameKey = applyXorToString(toXoredChars(""));
        mainCategory = applyXorToString(toXoredChars(""));
        sessionKey = applyXorToString(toXoredChars(""));
        hostKey = applyXorToString(toXoredChars(""));
        fields[0] = applyXorToString(toXoredChars(""));
        fields[1] = applyXorToString(toXoredChars(""));
        fields[2] = applyXorToString(toXoredChars(""));
        fields[3] = applyXorToString(toXoredChars(""));
        fields[4] = applyXorToString(toXoredChars(""));
        fields[5] = applyXorToString(toXoredChars(""));
        fields[6] = applyXorToString(toXoredChars(""));
        fields[7] = applyXorToString(toXoredChars(""));
        fields[8] = applyXorToString(toXoredChars(""));
        fields[9] = applyXorToString(toXoredChars(""));
        fields[10] = applyXorToString(toXoredChars(""));
        fields[11] = applyXorToString(toXoredChars(""));
        fields[12] = applyXorToString(toXoredChars(""));
        fields[13] = applyXorToString(toXoredChars(""));
        // The array is published only after all fourteen slots are filled.
        logMessages = fields;
        logger = TraceLog.getTraceLogger(ServerConfigurationBuilder.class);
    }

    /**
     * The first call builds the key from the home instance ID followed by mainCategory. Later
     * calls return the stored string without calling HomeInstanceID.get() again.
     */
    public String getCacheKey()
    {
        if (cacheKeyValue == null)
        {
            cacheKeyValue = HomeInstanceID.get().toString() + "" + mainCategory;
        }
        return cacheKeyValue;
    }

    /**
     * Unlike getCacheKey, this looks the ID up on every call.
     */
    public String getInstanceId() {
        return HomeInstanceID.get().toString();
    }
    
    /**
     * Returns a ServerConfiguration unless an exception escapes. When either main map is empty it
     * returns the untouched defaults after a warning; otherwise it overlays the values it finds.
     * Only the two offline lookups are guarded. Exceptions from the other getConfiguration calls,
     * and a ClassCastException when a stored value has a different type from the cast, leave the
     * method.
     */
    public Object buildConfiguration(ConfigurationService configurationService)
        throws Exception
    {
        logger.log(Level.INFO, logMessages[13]);

        ServerConfiguration serverConfiguration = new ServerConfiguration();

        // Per-instance map: thread pool, queue, response timing, commit and retry values are read
        // from it.
        Map configMap = configurationService.getConfiguration(HomeInstanceID.get().toString(), mainCategory);
        // Deployment-wide map for the same category: ports, service names and protocols, client
        // response delay and default realm are read from it.
        Map propertiesMap= configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), mainCategory);
        
        // Each of these six maps is fetched from a category whose name equals the key later looked
        // up in it. For example, configMap1 is fetched with agentAutoRegEnabledKey as the category
        // and then queried with that same key.
        Map configMap1= configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), agentAutoRegEnabledKey);
        Map configMap2= configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), aliasNameMaxLenKey);
        Map configMap3= configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), aliasShellMaxLenKey);
        Map configMap4= configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), deleteReplacedTokenKey);
        Map configMap5= configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), flexAgentAutoRegKey);
        Map configMap6= configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), enforceIpUnprotectedKey);

        // Only these two maps decide whether anything is copied. If either is empty, the six
        // optional maps are not examined and the defaults are returned.
        if (configMap.isEmpty())
        {
            logger.log(Level.WARN, logMessages[0]);
        }
        else
        if (propertiesMap.isEmpty())
        {
            logger.log(Level.WARN, logMessages[12]);
        }
        else
        {
            // An empty optional map only causes a warning. Its get call further down then returns
            // null, and the matching default stays.
            if (configMap1.isEmpty())
                logger.log(Level.WARN, logMessages[10]);
            
            if (configMap2.isEmpty())
                logger.log(Level.WARN, logMessages[8]);
            
            if (configMap3.isEmpty())
                logger.log(Level.WARN, logMessages[6]);
            
            if (configMap4.isEmpty())
                logger.log(Level.WARN, logMessages[5]);
           
            if (configMap5.isEmpty())
                logger.log(Level.WARN, logMessages[3]);
           
            if (configMap6.isEmpty())
                logger.log(Level.WARN, logMessages[2]);
           
            // The same pattern holds for each number and flag below: a null lookup leaves the
            // constructor default. For example, with no port entry the port stays 5500.
            Integer authenticationServicePort = (Integer)propertiesMap.get(authenticationPortKey);
            if (authenticationServicePort != null)
            {
                serverConfiguration.setAuthenticationServicePort(authenticationServicePort.intValue());
            }

            Integer threadPoolSize = (Integer)configMap.get(threadPoolSizeKey);
            if (threadPoolSize != null)
            {
                serverConfiguration.setThreadPoolSize(threadPoolSize.intValue());
            }
            
            Integer queueSize = (Integer)configMap.get(queueSizeKey);
            if (queueSize != null)
            {
                serverConfiguration.setQueueSize(queueSize.intValue());
            }
            
            Integer responseLifetimeMilliSecs = (Integer)configMap.get(responseLifetimeKey);
            if (responseLifetimeMilliSecs != null)
            {
                serverConfiguration.setResponseLifetimeMilliSecs(responseLifetimeMilliSecs.intValue());
            }

            Integer responseCleanupIntervalMillisecs = (Integer)configMap.get(responseCleanupKey);
            if (responseCleanupIntervalMillisecs != null)
            {
                serverConfiguration.setResponseCleanupIntervalMillisecs(responseCleanupIntervalMillisecs.intValue());
            }

            // Read from the deployment map, not the per-instance one. Setting it does not change
            // the commit interval derived in the constructor.
            Integer clientRetryDelaySecs = (Integer)propertiesMap.get(clientResponseDelayKey);
            if (clientRetryDelaySecs != null)
            {
                serverConfiguration.setClientResponseDelayMillisecs(clientRetryDelaySecs.intValue());
            }

            Boolean queueOldResponses = (Boolean)configMap.get(queueOldResponsesKey);
            if (queueOldResponses != null)
            {
                serverConfiguration.setQueueOldResponses(queueOldResponses.booleanValue());
            }

            Boolean queueTransactions = (Boolean)configMap.get(queueTransactionsKey);
            if (queueTransactions != null)
            {
                serverConfiguration.setQueueTransactions(queueTransactions.booleanValue());
            }

            // A second key that also sets the queue size.
            Integer transactionQueueSize = (Integer)configMap.get(queueSizeAltKey);
            // Read after queueSizeKey, so this value wins when both keys are present. For example,
            // 100 under queueSizeKey and 250 here leaves the queue size at 250.
            if (transactionQueueSize != null)
            {
                serverConfiguration.setQueueSize(transactionQueueSize.intValue());
            }

            Integer commitSetSize = (Integer)configMap.get(tokenKey);
            if (commitSetSize != null)
            {
                serverConfiguration.setCommitSetSize(commitSetSize.intValue());
            }
            
            Integer commitIntervalMillisecs = (Integer)configMap.get(sessionKey);
            if (commitIntervalMillisecs != null)
            {
                // Stored raw; the minimum read next is applied only when the interval is read
                // back.
                serverConfiguration.setCommitIntervalMillisecs(commitIntervalMillisecs.intValue());
            }

            // The value under hostKey becomes the floor that getCommitIntervalMillisecs applies.
            Integer commitIntervalAltMillisecs = (Integer)configMap.get(hostKey);
            if (commitIntervalAltMillisecs != null)
            {
                serverConfiguration.setMinimumCommitIntervalMillisecs(commitIntervalAltMillisecs.intValue());
            }
            
            // These strings are set without a null check, so a missing entry stores null. For the
            // authentication service name, that makes isValid return false.
            String authenticationServiceHostName = (String)propertiesMap.get(authenticationServiceNameKey);
            serverConfiguration.setAuthenticationServiceName(authenticationServiceHostName);

            String agentAutoRegistrationServiceName =(String)propertiesMap.get(agentAutoRegServiceNameKey);
            serverConfiguration.setAgentAutoRegistrationServiceName(agentAutoRegistrationServiceName);

            String agentAuReservedtoRegistrationServiceProtocol =(String)propertiesMap.get(agentAutoRegProtocolKey);
            serverConfiguration.setAgentAutoRegistrationServiceProtocol(agentAuReservedtoRegistrationServiceProtocol);

            String authenticationServiceProtocol = (String)propertiesMap.get(authenticationProtocolKey);
            serverConfiguration.setAuthenticationServiceProtocol(authenticationServiceProtocol);

            String defaultRealm =(String)propertiesMap.get(defaultAgentAutoRegRealmKey);
            serverConfiguration.setDefaultAgentAutoRegRealm(defaultRealm);

            // Starts as an empty map, so that if the lookup throws DataNotFoundException the get
            // calls below return null instead of failing.
            Map deploymentConfigMap = new HashMap();
            
            try
            {
            	deploymentConfigMap = configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), ServerConfigurationBuilder.offlineCategory);
            }
            catch (DataNotFoundException dnfe)
            {
            	logger.log(Level.WARN, logMessages[9]);
            }
            Map hostConfigMap  = new HashMap();
            // Same fallback as the deployment map: on DataNotFoundException this stays empty and
            // every lookup in it yields null.
            try
            {
            	hostConfigMap = configurationService.getConfiguration(HomeInstanceID.get().toString(), ServerConfigurationBuilder.offlineCategory );
            }
            catch (DataNotFoundException dnfe)
            {
            	logger.log(Level.WARN, logMessages[7]);
            }

            // Offline values from the host take precedence over the deployment values.
            String offlineProtocol = (String)hostConfigMap.get(offlineServiceProtocolKey);
            // Example: the host map has no protocol but the deployment map does, so the deployment
            // value is used. If the host map has one, the deployment map is not consulted.
            if (offlineProtocol == null)
            {
            	offlineProtocol = (String)deploymentConfigMap.get(offlineServiceProtocolKey);
            }
            // Missing from both maps: the error is logged, the field stays null and building
            // carries on.
            if (offlineProtocol == null)
            {
            	logger.log(Level.ERROR, logMessages[4]);
            }
            else
            {
            	serverConfiguration.setOfflineAuthenticationDownloadServiceProtocol(offlineProtocol);
            }
            
            String offlineName = (String)hostConfigMap.get(offlineServiceNameKey);
            if (offlineName == null)
            {
            	offlineName = (String)deploymentConfigMap.get(offlineServiceNameKey);
            }
            // A missing name leaves the field null, which later makes isValid return false.
            if (offlineName == null)
            {
            	logger.log(Level.ERROR, logMessages[1]);
            }
            else
            {
            	serverConfiguration.setOfflineAuthenticationDownloadServiceName(offlineName);
            }

            Integer offlinePort = (Integer)hostConfigMap.get(offlineServicePortKey);
            if (offlinePort == null){
            	offlinePort = (Integer)deploymentConfigMap.get(offlineServicePortKey);
            }
            // A missing port leaves the field at 0, since the configuration's constructor never
            // assigns it.
            if (offlinePort == null)
            {
            	logger.log(Level.ERROR, logMessages[11]);
            }
            else
            {
            	// Auto-unboxing is fine here because offlinePort is non-null on this branch.
            	serverConfiguration.setOfflineAuthenticationDownloadServicePort(offlinePort);
            }
            
            // isValid needs both retry values to be positive; a missing entry keeps 0 and makes it
            // return false.
            Integer numberOfRetries = (Integer)configMap.get(numberOfRetriesKey);
            if (numberOfRetries != null)
            {
                serverConfiguration.setNumberOfRetries(numberOfRetries.intValue());
            }

            Integer timeBetweenRetries = (Integer)configMap.get(timeBetweenRetriesKey);
            if (timeBetweenRetries != null)
            {
                serverConfiguration.setTimeBetweenRetries(timeBetweenRetries.intValue());
            }

            Integer agentAutoRegistrationServicePort = (Integer)propertiesMap.get(agentAutoRegServicePortKey);
            if (agentAutoRegistrationServicePort != null)
            {
                serverConfiguration.setAgentAutoRegistrationServicePort(agentAutoRegistrationServicePort.intValue());
            }
           
            // Each flag comes from its own category map. An empty map yields null here, so the
            // flag keeps its default of false.
            Boolean  agentAutoRegEnabledFlag=(Boolean) configMap1.get(agentAutoRegEnabledKey);
            if (agentAutoRegEnabledFlag != null)
            {
                serverConfiguration.setAgentAutoRegEnabledFlag(agentAutoRegEnabledFlag.booleanValue());
            }
            
            Boolean  flexAgentAutoRegFlag=(Boolean) configMap5.get(flexAgentAutoRegKey);
            if (flexAgentAutoRegFlag != null)
            {
                   serverConfiguration.setFlexAgentAutoRegFlag(flexAgentAutoRegFlag.booleanValue());
            }
      
            Boolean  enforceIpUnprotectedFlag =(Boolean) configMap6.get(enforceIpUnprotectedKey);
            if (enforceIpUnprotectedFlag !=null)
            {
                  serverConfiguration.setEnforceIpUnprotected(enforceIpUnprotectedFlag .booleanValue());
            }
               
            Boolean  deleteReplacedTokenFlag= (Boolean) configMap4.get(deleteReplacedTokenKey);
            if (deleteReplacedTokenFlag != null)
            {
                  serverConfiguration.setDeleteReplacedTokenFlag(deleteReplacedTokenFlag.booleanValue());
            }

            // A missing entry keeps the default length of 0.
            Integer principalmgtAliasNameMaxLen = (Integer)configMap2.get(aliasNameMaxLenKey);
            if (principalmgtAliasNameMaxLen != null)
            {
                 serverConfiguration.setPrincipalmgtAliasNameMaxLen(principalmgtAliasNameMaxLen.intValue());
            }

            Integer principalmgtAliasShellMaxLen = (Integer)configMap3.get(aliasShellMaxLenKey);
            if (principalmgtAliasShellMaxLen != null)
            {
                  serverConfiguration.setPrincipalmgtAliasShellMaxLen(principalmgtAliasShellMaxLen.intValue());
            }
         }
        // Every path that ends normally arrives here, including the two early warnings. The
        // returned object alone does not show whether values were loaded, and isValid is the check
        // available for that.
        return serverConfiguration;
    }

    // First step of decoding the string constants.
    private static char[] toXoredChars(String str)
    {
        // toCharArray returns a new array, so the in-place changes here and in applyXorToString
        // never affect the string passed in.
        char result[] = str.toCharArray();

        // Only a one-character input gets this extra XOR with 0x4c; every other length passes
        // through unchanged.
        if (result.length == 1)
        {
            result[0] = (char) (result[0] ^ 0x4c);
        }

        return result;
    }

    // Second step of decoding the string constants: a repeating five-value XOR key.
    private static String applyXorToString(char[] str)
    {
        // The key value cycles with i % 5: indices 0 to 4 use 3, 2, 62, 86 and 76, and index 5
        // starts over at 3. For example, the character at index 7 (7 % 5 = 2) is XORed with 62.
        for (int i=0, len=str.length; i<len; i++)
        {
            str[i] = (char) (str[i] ^ (i%5 == 0 ? 3 : i%5 == 1 ? 2 : i%5 == 2 ? 62 : i%5 == 3 ? 86 : 76));
        }

        // intern returns the pooled instance, so constants with equal text end up as the same
        // String object.
        return new String(str).intern();
    }
}
