/*
 * Holds the authentication server's settings as a mutable bean. The constructor fills in defaults,
 * a builder or other caller overwrites single values through the setters, and consumers read them
 * back through the getters. Most accessors just store or return a field. There are two exceptions:
 * getCommitIntervalMillisecs raises the stored interval to a configurable floor, and isValid
 * checks that the retry settings and two service names have been supplied. equals, hashCode and
 * toString work by reflection, so they follow the field set without being edited.
 */
package com.rsa.authmgr.internal.common.configuration;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * A default-constructed instance fails isValid, because the retry count, the time between retries
 * and both required service names start at zero or null. Callers must fill these before the
 * instance passes.
 */
public class ServerConfiguration
{
    private int authenticationServicePort;
    private int threadPoolSize;
    private int queueSize;
    /**
     * Default 120000 milliseconds, that is two minutes.
     */
    private int responseLifetimeMilliSecs;
    private int responseCleanupIntervalMillisecs;
    /**
     * Also the basis for the default commit interval, which the constructor sets to half of it.
     */
    private int clientResponseDelayMillisecs;
    private boolean queueOldResponses;
    /**
     * isValid requires a value above zero, so the default of 0 makes a fresh instance invalid.
     */
    private int numberOfRetries;
    private boolean queueTransactions;
    private int transactionQueueSize;
    private int commitSetSize;
    /**
     * Raw interval as stored; readers get it through getCommitIntervalMillisecs, which never
     * returns less than minimumCommitIntervalMillisecs.
     */
    private int commitIntervalMillisecs;
    /**
     * Floor for the commit interval; default 100 milliseconds.
     */
    private int minimumCommitIntervalMillisecs;
    /**
     * Like numberOfRetries, isValid requires this to be strictly positive, and the default is 0.
     */
    private int timeBetweenRetries;
    private String authenticationServiceName;
    private String authenticationServiceProtocol;
    private String offlineAuthenticationDownloadServiceName;
    /**
     * The constructor does not assign this, so it holds the Java default 0 until a setter runs.
     */
    private int offlineAuthenticationDownloadServicePort;
    private String offlineAuthenticationDownloadServiceProtocol;
    private String agentAutoRegistrationServiceName ;
    /**
     * Also left unassigned by the constructor and therefore 0 until set.
     */
    private int agentAutoRegistrationServicePort ;
    private String agentAutoRegistrationServiceProtocol;
    private boolean agentAutoRegEnabledFlag;
    private boolean flexAgentAutoRegFlag;
    private boolean enforceIpUnprotectedFlag;
    private int principalmgtAliasNameMaxLen;
    private int principalmgtAliasShellMaxLen;
    private boolean  deleteReplacedTokenFlag;

    // Allowed values for the number of retries and the timeout.
    private String [] allowedRetries;
    private String [] allowedTimeoutInSecs;
    /**
     * The constructor gives no default, so this is null until setDefaultAgentAutoRegRealm is
     * called.
     */
    private String defaultAgentAutoRegRealm;

    /**
     * Fills each setting with its default. The two ports not named here stay at 0, and the
     * allowed-value arrays and the default realm stay null.
     */
    public ServerConfiguration()
    {
        authenticationServicePort = 5500;
        threadPoolSize = 32;
        queueSize = 100;
        responseLifetimeMilliSecs = 120000;
        responseCleanupIntervalMillisecs = 2000;
        clientResponseDelayMillisecs = 2000;
        queueOldResponses = true;
        numberOfRetries = 0;
        queueTransactions = true;
        transactionQueueSize = 500;
        commitSetSize = 50;
        // Derived once, from the delay as it stands at this point: 2000 / 2 gives 1000 ms. A later
        // call to setClientResponseDelayMillisecs does not recompute it.
        commitIntervalMillisecs = clientResponseDelayMillisecs/2;
        minimumCommitIntervalMillisecs = 100;
        timeBetweenRetries = 0;
        // Names and protocols start as null, and isValid treats a null service name as missing.
        authenticationServiceName = null;
        authenticationServiceProtocol = null;
        offlineAuthenticationDownloadServiceName = null;
        offlineAuthenticationDownloadServiceProtocol = null;
        agentAutoRegistrationServiceName =null;
        agentAutoRegistrationServiceProtocol = null;
        agentAutoRegEnabledFlag = false;
        flexAgentAutoRegFlag = false;
        enforceIpUnprotectedFlag = false;
        principalmgtAliasNameMaxLen= 0;
        principalmgtAliasShellMaxLen= 0;
        deleteReplacedTokenFlag = false;
    }

    public void setAgentAutoRegEnabledFlag(boolean agentAutoRegEnabledFlag)
    {
        this.agentAutoRegEnabledFlag = agentAutoRegEnabledFlag;
    }
      
    public boolean getAgentAutoRegEnabledFlag()
    {
        return agentAutoRegEnabledFlag;
    }
  
    public void setAgentAutoRegistrationServiceName(String agentAutoRegistrationServiceName)
    {
        this.agentAutoRegistrationServiceName = agentAutoRegistrationServiceName;
    }
    
    public String getAgentAutoRegistrationServiceName()
    {
        return agentAutoRegistrationServiceName;
    }  
    
    public void setAgentAutoRegistrationServicePort(int agentAutoRegistrationServicePort)
    {
        this.agentAutoRegistrationServicePort = agentAutoRegistrationServicePort;
    }

    public int getAgentAutoRegistrationServicePort()
    {
        return agentAutoRegistrationServicePort;
    }  

    public void setAgentAutoRegistrationServiceProtocol(String agentAutoRegistrationServiceProtocol)
    {
        this.agentAutoRegistrationServiceProtocol= agentAutoRegistrationServiceProtocol;
    }

    public String getAgentAutoRegistrationServiceProtocol()
    {
        return agentAutoRegistrationServiceProtocol;
    }  
    
    /**
     * The array is stored by reference, so later changes to its elements by the caller show up
     * here. The same holds for setAllowedTimeoutInSecs and for the arrays the getters return.
     */
    public void setAllowedRetries(String[] allowedRetries)
    {
        this.allowedRetries = allowedRetries;
    }

    public String [] getAllowedRetries()
    {
        return allowedRetries;
    }
    
    public void setAllowedTimeoutInSecs(String[] allowedTimeoutInSecs)
    {
        this.allowedTimeoutInSecs = allowedTimeoutInSecs;
    }

    public String [] getAllowedTimeoutInSecs()
    {
        return allowedTimeoutInSecs;
    }
    
    /**
     * The parameter is called a host name, but it is stored as the service name that isValid
     * requires to be non-empty.
     */
    public void setAuthenticationServiceName(String authenticationServiceHostName)
    {
        authenticationServiceName = authenticationServiceHostName;
    }

    public String getAuthenticationServiceName()
    {
        return authenticationServiceName;
    }

    public void setAuthenticationServicePort(int authenticationServicePort)
    {
        this.authenticationServicePort = authenticationServicePort;
    }

    public int getAuthenticationServicePort()
    {
        return authenticationServicePort;
    }
    
    public void setAuthenticationServiceProtocol(String authenticationServiceProtocol)
    {
        this.authenticationServiceProtocol = authenticationServiceProtocol;
    }

    public String getAuthenticationServiceProtocol()
    {
        return authenticationServiceProtocol;
    }    

    /**
     * Changing this after construction leaves the commit interval at whatever value it already
     * holds.
     */
    public void setClientResponseDelayMillisecs(int clientResponseDelayMillisecs)
    {
        this.clientResponseDelayMillisecs = clientResponseDelayMillisecs;
    }

    public int getClientResponseDelayMillisecs()
    {
        return clientResponseDelayMillisecs;
    }
    
    public void setDeleteReplacedTokenFlag(boolean flag)
    {
        deleteReplacedTokenFlag = flag;
    }

    public boolean getDeleteReplacedTokenFlag()
    {
        return deleteReplacedTokenFlag;
    }

    public void setNumberOfRetries(int numberOfRetries)
    {
        this.numberOfRetries = numberOfRetries;
    }

    public int getNumberOfRetries()
    {
        return numberOfRetries;
    }

    public void setOfflineAuthenticationDownloadServiceName(String offlineAuthenticationDownloadServiceHostName)
    {
        offlineAuthenticationDownloadServiceName = offlineAuthenticationDownloadServiceHostName;
    }

    public String getOfflineAuthenticationDownloadServiceName()
    {
        return offlineAuthenticationDownloadServiceName;
    }
    
    public void setOfflineAuthenticationDownloadServicePort(int offlineAuthenticationDownloadServicePort)
    {
        this.offlineAuthenticationDownloadServicePort = offlineAuthenticationDownloadServicePort;
    }

    public int getOfflineAuthenticationDownloadServicePort()
    {
        return offlineAuthenticationDownloadServicePort;
    }   

    public void setOfflineAuthenticationDownloadServiceProtocol(String offlineAuthenticationDownloadServiceProtocol)
    {
        this.offlineAuthenticationDownloadServiceProtocol = offlineAuthenticationDownloadServiceProtocol;
    }

    public String getOfflineAuthenticationDownloadServiceProtocol()
    {
        return offlineAuthenticationDownloadServiceProtocol;
    }   
    
    public void setPrincipalmgtAliasNameMaxLen(int principalmgtAliasNameMaxLen)
    {
        this.principalmgtAliasNameMaxLen= principalmgtAliasNameMaxLen;
    }

    public int getPrincipalmgtAliasNameMaxLen()
    {
        return principalmgtAliasNameMaxLen;
    }
    
    public void setPrincipalmgtAliasShellMaxLen(int principalmgtAliasShellMaxLen)
    {
        this.principalmgtAliasShellMaxLen= principalmgtAliasShellMaxLen;
    }

    public int getPrincipalmgtAliasShellMaxLen()
    {
        return principalmgtAliasShellMaxLen;
    }
 
    public void setQueueOldResponses(boolean queueOldResponses)
    {
        this.queueOldResponses = queueOldResponses;
    }

    /**
     * Unlike the other boolean getters this one uses the is prefix, so code that finds accessors
     * by name must look for isQueueOldResponses.
     */
    public boolean isQueueOldResponses()
    {
        return queueOldResponses;
    }
    
    public void setQueueSize(int queueSize)
    {
        this.queueSize = queueSize;
    }

    public int getQueueSize()
    {
        return queueSize;
    }

    public void setResponseCleanupIntervalMillisecs(int responseCleanupIntervalMillisecs)
    {
        this.responseCleanupIntervalMillisecs = responseCleanupIntervalMillisecs;
    }

    public int getResponseCleanupIntervalMillisecs()
    {
        return responseCleanupIntervalMillisecs;
    }
    
    public void setResponseLifetimeMilliSecs(int responseLifetimeMilliSecs)
    {
        this.responseLifetimeMilliSecs = responseLifetimeMilliSecs;
    }

    public int getResponseLifetimeMilliSecs()
    {
        return responseLifetimeMilliSecs;
    }

    public void setThreadPoolSize(int threadPoolSize)
    {
        this.threadPoolSize = threadPoolSize;
    }

    public int getThreadPoolSize()
    {
        return threadPoolSize;
    }

    public void setTimeBetweenRetries(int timeBetweenRetries)
    {
        this.timeBetweenRetries = timeBetweenRetries;
    }

    public int getTimeBetweenRetries()
    {
        return timeBetweenRetries;
    }

    /**
     * Compares the two objects field by field through reflection, so a field added later takes
     * part without changing this method.
     */
    public boolean equals(Object o)
    {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    /**
     * Uses the same reflected fields as equals, so two equal instances also produce equal hash
     * codes.
     */
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Builds the text from every field by reflection, so it changes along with the field set.
     */
    public String toString()
    {
        return ReflectionToStringBuilder.toString(this);
    }

    /**
     * Checks, without changing state, whether the retry settings and the two required service
     * names are usable. Example: a fresh instance has numberOfRetries 0, so the first test already
     * clears the flag. With 3 retries, 5 for the time between retries and both names non-empty,
     * the result is true.
     */
    public boolean isValid()
    {
        boolean valid = true;

        // Both values must be strictly positive; 0 or a negative number makes the instance
        // invalid.
        if ((!(numberOfRetries > 0)) || (!(timeBetweenRetries > 0)))
        {
            valid = false;
        }
        // StringUtils.isEmpty is true for null and for a zero-length string, so an unset name
        // fails. A name made only of spaces passes.
        if (StringUtils.isEmpty(authenticationServiceName) ||
            StringUtils.isEmpty(offlineAuthenticationDownloadServiceName))
        {
            valid = false;
        }
        return valid;
    }
    
    public boolean getFlexAgentAutoRegFlag()
    {
        return flexAgentAutoRegFlag;
    }

    public void setFlexAgentAutoRegFlag(boolean flag)
    {
        this.flexAgentAutoRegFlag = flag;
    }

    public boolean getEnforceIpUnprotectedFlag()
    {
        return enforceIpUnprotectedFlag;
    }

    public void setEnforceIpUnprotected(boolean flag)
    {
        this.enforceIpUnprotectedFlag = flag;
    }

    /**
     * Get whether transactions are queued.
     * 
     * @return Transaction queueing enabled.
     */
    public boolean getQueueTransactions()
    {
        return queueTransactions;
    }

    /**
     * Enable or disable queueing of transactions. By default, the value
     * of the queue transactions field is true.
     *  
     * @param queueTransactions Set whether transactions are queued. 
     */
    public void setQueueTransactions(boolean queueTransactions)
    {
        this.queueTransactions = queueTransactions;
    }
    
    /**
     * Get the transaction queue size defined by this instance of the server configuration.
     * 
     * @return The transaction queue size defined by this instance of the server configuration.
     */
    public int getTransactionQueueSize()
    {
        return transactionQueueSize;
    }
    
    /**
     * Set the transaction queue size.
     * 
     * @param queueSize the transaction queue size for this instance of the server configuration.
     */
    public void setTransactionQueueSize(int queueSize)
    {
        // Replaces the default of 500 set in the constructor; nothing here checks the range.
        this.transactionQueueSize = queueSize;
    }
    
    /**
     * Get the commit interval, never less than the minimum commit interval.
     * 
     * @return commit interval in milliseconds.
     */
    public int getCommitIntervalMillisecs()
    {
        // Return the maximum of the minimum commit interval millisecs and the configured value..
        return Math.max(commitIntervalMillisecs, minimumCommitIntervalMillisecs);
    }

    /**
     * Set the time between transaction commits in milliseconds.
     * 
     * @param commitIntervalMillisecs commit interval in milliseconds.
     */
    public void setCommitIntervalMillisecs(int commitIntervalMillisecs)
    {
        // Stored without clamping. For example, 40 is kept as 40, but getCommitIntervalMillisecs
        // returns max(40, 100) = 100 with the default floor.
        this.commitIntervalMillisecs = commitIntervalMillisecs;
    }

    /**
     * Get the maximum size for each set of updates.
     *  
     * @return maximum size for each set of updates.
     */
    public int getCommitSetSize()
    {
        // Default 50; the value is passed through unchanged, with no range check.
        return commitSetSize;
    }

    public void setCommitSetSize(int commitSetSize)
    {
        this.commitSetSize = commitSetSize;
    }

    /**
     * This is the floor getCommitIntervalMillisecs applies. Raising it above the stored interval
     * changes what that getter returns without touching the interval itself.
     */
    public int getMinimumCommitIntervalMillisecs()
    {
        return minimumCommitIntervalMillisecs;
    }

    public void setMinimumCommitIntervalMillisecs(int minimumCommitIntervalMillisecs)
    {
        this.minimumCommitIntervalMillisecs = minimumCommitIntervalMillisecs;
    }

    /**
     * Returns null unless a realm has been set.
     */
    public String getDefaultAgentAutoRegRealm() {
		return this.defaultAgentAutoRegRealm;
	}

	public void setDefaultAgentAutoRegRealm(String defaultAgentAutoRegRealm) {
		this.defaultAgentAutoRegRealm = defaultAgentAutoRegRealm;
	}
}
