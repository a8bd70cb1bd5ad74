/*
 * Fetches the server configuration by running a privileged action as the system subject, then
 * attaches the allowed retry and timeout choices. Saving the configuration copies the object's
 * fields into a map of plain values and writes it for the builder's instance. Both paths use
 * configBuilder and configurationService, so both setters must be called before either method.
 * Failures are rethrown as the exception types the interface declares.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.common.configuration.ServerConfigurationBuilder;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;

/**
 * Reads and writes the server configuration. Reading runs as the
 * system subject.
 */

public class ServerConfigManagerImpl implements ServerConfigHelper
{
  public static final int MIN_ALLOWED_RETRIES = 2;
  public static final int MAX_ALLOWED_RETRIES = 6;
  public static final int MIN_ALLOWED_TIMEOUT_SECS = 1;
  public static final int MIN_RETRY_INTERVAL_SECS = 1;
  public static final int MAX_ALLOWED_TIMEOUT_SECS = 20;
  public static final int MIN_DEFAULT_COUNT = 1; 
  
  ServerConfigurationBuilder configBuilder;
  ConfigurationService configurationService;

  private Subject systemSubject = SecurityContext.getSystemSubject();
  /**
   * The action holds this manager, not the field values, so the setters may run after construction
   * as long as they run before getServerConfig.
   */
  private PrivilegedExceptionAction fetchAction = new ConfigurationFetchAction(this);
  
  /**
   * Message and key strings are built once at class load through xorDecode, and the methods below
   * refer to them only by index.
   */
  private static String[] encodedStrings = new String[] {
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")) };

  public ServerConfiguration getServerConfig()
    throws DataNotFoundException, ServerConfigGenerationException
  {
    ServerConfiguration serverConfig = new ServerConfiguration();
    try
    {
      // The fetched object replaces the placeholder created above.
      serverConfig = (ServerConfiguration)SecurityContext.doAs(systemSubject, fetchAction);
    }
    catch (DataNotFoundException daex)
    {
      // Keeps the original message and attaches the second argument.
      throw new DataNotFoundException(daex.getMessage(), encodedStrings[15]);
    }
    catch (Exception ex)
    {
      // Any other exception from the privileged call becomes a ServerConfigGenerationException.
      throw new ServerConfigGenerationException(encodedStrings[14], encodedStrings[13]);
    }

    // The option lists are computed locally rather than fetched, so they are the same on every
    // call.
    serverConfig.setAllowedRetries(getRetryOptions());
    serverConfig.setAllowedTimeoutInSecs(getTimeoutOptions());

    return serverConfig;
  }

  public void applyServerConfig(ServerConfiguration serverConfig)
    throws InsufficientPrivilegeException, InvalidConfigurationException
  {
    // A null argument raises an unchecked exception that is not in the throws clause.
    if (serverConfig == null)
    {
      throw new IllegalArgumentException(encodedStrings[12]);
    }

    // Primitive values are boxed as Integer. Null strings from the getters are stored as they are,
    // since HashMap accepts null values.
    Map<String, Object> config = new HashMap();
    config.put(encodedStrings[5], serverConfig.getAuthenticationServiceName());
    config.put(encodedStrings[1], new Integer(serverConfig.getNumberOfRetries()));
    config.put(encodedStrings[7], new Integer(serverConfig.getTimeBetweenRetries()));
    config.put(encodedStrings[3], serverConfig.getOfflineAuthenticationDownloadServiceName());
    config.put(encodedStrings[0], new Integer(serverConfig.getOfflineAuthenticationDownloadServicePort()));
    config.put(encodedStrings[9], serverConfig.getOfflineAuthenticationDownloadServiceProtocol());
    config.put(encodedStrings[6], serverConfig.getAgentAutoRegistrationServiceName());
    config.put(encodedStrings[2], new Integer(serverConfig.getAgentAutoRegistrationServicePort()));
    config.put(encodedStrings[11], serverConfig.getAgentAutoRegistrationServiceProtocol());
    config.put(encodedStrings[8], serverConfig.getAuthenticationServiceProtocol());
    config.put(encodedStrings[4], new Integer(serverConfig.getAuthenticationServicePort()));

    try
    {
      // The whole map is written for the builder's instance id. A DataNotFoundException is
      // rethrown as a SystemException with the cause kept.
      configurationService.setConfiguration(configBuilder.getInstanceId(), config);
    }
    catch (DataNotFoundException ce)
    {
      throw new SystemException(encodedStrings[10], ce);
    }
  }

  public void setConfigBuilder(ServerConfigurationBuilder configBuilder)
  {
    this.configBuilder = configBuilder;
  }

  public void setConfigurationService(ConfigurationService configurationService)
  {
    this.configurationService = configurationService;
  }

  String[] getRetryOptions()
  {
    int minRetries = 2;
    // maxRetries holds the number of options, not the largest one: 6 - 2 + 1 = 5, giving "2"
    // through "6".
    int maxRetries = 6 - minRetries + 1;
    String[] retryOptions = new String[maxRetries];
    int i = 0;
    for (int numRetries = minRetries; i < retryOptions.length; numRetries++)
    {
      retryOptions[i] = String.valueOf(numRetries);
      i++;
    }

    return retryOptions;
  }

  String[] getTimeoutOptions()
  {
    int maxTimeout = 20;
    int minTimeout = 1;


    // 20 - 1 + 1 = 20 entries, giving "1" through "20". numRetries here steps through timeout
    // seconds.
    int maxTimeouts = maxTimeout - minTimeout + 1;
    String[] timeoutOptions = new String[maxTimeouts];
    int i = 0;
    for (int numRetries = minTimeout; i < timeoutOptions.length; numRetries++)
    {
      timeoutOptions[i] = String.valueOf(numRetries);
      i++;
    }

    return timeoutOptions;
  }

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    // Only a one-character string is changed here. Longer strings pass through unchanged.
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 0xB));
    }
    return chars;
  }

  /**
   * XORs each character in place with a key chosen by its position modulo 5, then interns the
   * result.
   */
  private static String xorDecode(char[] arr) {
    for (int i = 0; i < arr.length; i++) {
      int j = 0;
      switch (i % 5) {
      case 0:  j = 11; break;
      case 1:  j = 120; break;
      case 2:  j = 113; break;
      case 3:  j = 115; break;
      default:  j = 11;
      }

      arr[i] = ((char)(arr[i] ^ j));
    }
    return new String(arr).intern();
  }
}
