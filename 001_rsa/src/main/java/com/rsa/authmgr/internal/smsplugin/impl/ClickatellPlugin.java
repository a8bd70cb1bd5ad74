/*
 * Sends SMS text messages through the Clickatell gateway and reports each result as true or false.
 * Each thread keeps its own cached ClickatellConnection. Before each send, that connection is
 * replaced if an SMSConfigurationChangeEvent arrived after it was built, so new settings take
 * effect lazily, one thread at a time. The trust manager for the gateway's SSL connection is built
 * once, on first use, from the server's configured trust store and the root-signer alias in the
 * configuration. Gateway and I/O failures go to the audit log instead of being thrown. Both
 * setters must run before the first send.
 */
package com.rsa.authmgr.internal.smsplugin.impl;

import com.rsa.authmgr.internal.admin.smsmgt.config.ClickatellConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationChangeEvent;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.GlobalSMSConfiguration;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.message.TextMessage;
import com.rsa.authmgr.internal.smsplugin.TransmissionPlugin;
import com.rsa.authmgr.internal.smsplugin.impl.clickatell.ClickatellConnection;
import com.rsa.authmgr.internal.smsplugin.impl.clickatell.ClickatellException;
import com.rsa.authmgr.internal.smsplugin.impl.clickatell.WLSTrustManager;
import com.rsa.ims.container.KeyStoreInformation;
import com.rsa.ims.container.SSLStateManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

import weblogic.security.SSL.TrustManager;

/**
 * This class holds methods and attributes that are specific to the Clickatell
 * SMS gateway.
 */
public class ClickatellPlugin implements TransmissionPlugin, ApplicationListener {
  public static final String BEAN_NAME = "ClickatellPlugin";

  private static AuditLog auditLog = AuditLogFactory.getLog(ClickatellPlugin.class);
  private static TraceLog traceLog = TraceLog.getTraceLogger(ClickatellPlugin.class);

  /**
   * Because this ThreadLocal is static, each thread has one connection that every instance of this
   * class shares, and no two threads share a connection.
   */
  private static final ThreadLocal<ClickatellConnection> threadLocalConnection = new ThreadLocal<ClickatellConnection>();

  // Time of the last SMS configuration change.
  private AtomicLong atomicLastConfigurationChangeTime = new AtomicLong(System.currentTimeMillis());

  /**
   * Queried inside a privileged action by loadConfiguration each time a connection is built.
   */
  private SMSConfigurationManager smsConfigurationManager;

  /**
   * Dereferenced by createTrustManager, so it must be set before the first connection is created.
   */
  private SSLStateManager sslStateMgr;

  /**
   * This may hold null when building the trust manager failed, and that null is cached like a real
   * result.
   */
  private TrustManager trustManager;
  /**
   * Separates "not yet built" from "built but null", so a failed build is not tried again for the
   * life of this object, even after a configuration change.
   */
  private boolean isTrustManagerInit;

  /**
   * Returns the name of the plugin
   * @return The plugin name
   */
  public String getName() {
    // Also passed as an audit argument on every send failure.
    return "Clickatell";
  }

  /**
   * Sends an SMS message to a Clickatell API.
   * @param textMessage The message to send.
   * @return {@code true} if the message was sent successfully;  {@code false} otherwise
   */
  public boolean send(TextMessage textMessage) {
    // Returns the thread's cached connection, or a fresh one if none exists or the cached one is
    // older than the last configuration change.
    ClickatellConnection connection = getConnectionForCurrentThread();

    try {
      // An open connection is reused across sends on the same thread, and is opened only the first
      // time it is needed.
      if (connection.isOpen() == false) {
        connection.open();
      }
      // The returned gateway message ID is used only for trace output.
      String messageId = connection.sendMessage(textMessage.getAddress(), textMessage.getMessage());

      if (traceLog.isEnabled(Level.VERBOSE)) {
        traceLog.log(Level.VERBOSE,
                     "Successfully sent an SMS message with message ID " + messageId +
                     " via the Clickatell HTTP API to phone number: " + textMessage.getAddress());
      }

      return true;
    } catch (ClickatellException e) {
      // The gateway reported an error, and its number is mapped to a specific audit reason. The
      // cached connection is kept for the thread's next send.
      logClickatellTransmissionError(e, textMessage);
      traceLog.log(Level.VERBOSE,
                   "Unable to send an SMS message via the Clickatell HTTP API to phone number: " + textMessage.getAddress(),
                   e);
      return false;
    } catch (IOException e) {
      // A transport failure is audited with the generic send-command reason, without mapping any
      // gateway error number.
      auditLog.logSystemEvent(AMSystemActionKey.TRANSMIT_TXT_MSG_SMS, Result.FAIL,
                              AMReasonKey.SMS_CLICKATELL_SEND_MESSAGE_COMMAND_FAILURE, e,
                              new String[] { textMessage.getAddress(), getName() });
      traceLog.log(Level.VERBOSE,
                   "Unable to send an SMS message via the Clickatell HTTP API to phone number: " + textMessage.getAddress(),
                   e);
      return false;
    }
  }

  /**
   * Listen for SMS configuration change events.
   */
  public void onApplicationEvent(ApplicationEvent event) {
    if (event instanceof SMSConfigurationChangeEvent) {
      // Only records the time here, because connections belong to other threads. Each thread
      // compares this time with its own connection's creation time at its next send. The cached
      // trust manager is not rebuilt.
      atomicLastConfigurationChangeTime.set(System.currentTimeMillis());
      traceLog.log(Level.VERBOSE, "Received notification that the SMS configuration has changed");
    }
  }

  /**
   * Discards the connection cached for the current thread.
   */
  protected void resetConnectionForCurrentThread() {
    // Drops only the calling thread's entry without closing it, so the next send on this thread
    // builds a new connection.
    threadLocalConnection.remove();
  }

  private ClickatellConnection getConnectionForCurrentThread() {
    ClickatellConnection connection = threadLocalConnection.get();
    // This is the first send on this thread, so a connection is created and cached.
    if (connection == null) {
      connection = createConnection();
      threadLocalConnection.set(connection);
    }
    else if (atomicLastConfigurationChangeTime.get() > connection.getCreationTime()) {
      // Connection is out of date, create a new one.
      connection.close();
      // The comparison is strict. A connection created at 1000 ms is replaced after a change at
      // 1500 ms, but not after a change recorded at the same 1000 ms.
      connection = createConnection();
      threadLocalConnection.set(connection);
    }

    return connection;
  }

  private ClickatellConnection createConnection() {
    // The configuration is reread on every build, so a new connection picks up the latest gateway,
    // credential and proxy settings.
    ClickatellConfiguration clickatellConfig = loadConfiguration();
    String baseURL = clickatellConfig.getBaseURL();
    String apiID = clickatellConfig.getApiID();
    String user = clickatellConfig.getUser();
    String password = clickatellConfig.getPassword();
    String proxyHost = clickatellConfig.getProxyHost();
    Integer proxyPort = clickatellConfig.getProxyPort();
    // The trust manager may be null here if building it failed, and it is passed on unchanged.
    return new ClickatellConnection(baseURL, apiID, user, password, getTrustManager(clickatellConfig), proxyHost, proxyPort);
  }

  /**
   * Synchronized so that threads building their first connections at the same moment create only
   * one trust manager. The first caller's configuration decides which alias is used.
   */
  private synchronized TrustManager getTrustManager(ClickatellConfiguration clickatellConfig) {
    if (isTrustManagerInit == false) {
      trustManager = createTrustManager(clickatellConfig);
      isTrustManagerInit = true;
    }
    return trustManager;
  }

  private TrustManager createTrustManager(ClickatellConfiguration clickatellConfig) {
    // A null result means the server has no SSL trust store configured, which is audited as a
    // warning and yields no trust manager.
    KeyStoreInformation trustKSInfo = sslStateMgr.getConfiguredTrustStore();
    if (trustKSInfo == null) {
      traceLog.log(Level.ERROR, "Unable to obtain configured trust store.  Server not configured for SSL.");
      auditLog.logSystemEvent(AMSystemActionKey.SMS_CLICKATELL_SSL_INITIALIZATION_FAILURE, Result.WARN,
                              AMReasonKey.SMS_CLICKATELL_TRUST_STORE_NOT_FOUND, new String[0]);
      return null;
    }

    try {
      KeyStore trustKS = loadTrustStore(trustKSInfo);
      String alias = clickatellConfig.getCertificateRootSignerAlias();
      // KeyStore.getCertificate returns null when no certificate exists under the alias, which the
      // next check handles.
      Certificate trustedRootCert = trustKS.getCertificate(alias);
      if (trustedRootCert == null) {
        traceLog.log(Level.ERROR, "Could not find trusted root cert for Clickatell SSL connection by expected alias: " + alias +
            " in keystore: " + trustKSInfo.getFileName());
        auditLog.logSystemEvent(AMSystemActionKey.SMS_CLICKATELL_SSL_INITIALIZATION_FAILURE, Result.WARN,
            AMReasonKey.SMS_CLICKATELL_ROOT_CERT_NOT_FOUND, new String[0]);
        return null;
      }
      // Trusts exactly one certificate, the configured root signer.
      return new WLSTrustManager(new Certificate[] { trustedRootCert });
    } catch (Exception e) {
      // Any failure while loading the store or reading the certificate ends here, is traced and
      // audited, and falls through to return null.
      traceLog.log(Level.ERROR,
                   "Unexpected exception while loading trusted root cert for Clickatell SSL connection from keystore: " +
                       trustKSInfo.getFileName(),
                   e);
      auditLog.logSystemEvent(AMSystemActionKey.SMS_CLICKATELL_SSL_INITIALIZATION_FAILURE, Result.WARN,
                              ReasonKey.UNEXPECTED_EXCEPTION, e, new String[0]);
    }
    return null;
  }

  /**
   * Load the keystore
   * @param trustKSInfo the keystore info
   */
  private KeyStore loadTrustStore(KeyStoreInformation trustKSInfo) throws KeyStoreException, FileNotFoundException,
                                                                          IOException, NoSuchAlgorithmException,
                                                                          CertificateException {
    KeyStore trustStore = KeyStore.getInstance(trustKSInfo.getType());
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(trustKSInfo.getFileName());
      // Uses the passphrase from the same KeyStoreInformation. The finally block closes the stream
      // even if load throws.
      trustStore.load(fis, trustKSInfo.getPassPhrase());
    } finally {
      if (fis != null) {
        fis.close();
      }
    }

    return trustStore;
  }

  /**
   * Load the global configuration.
   */
  private ClickatellConfiguration loadConfiguration() {
    // Runs the lookup as the system subject, so the configuration can be read whatever identity
    // the sending thread carries.
    GlobalSMSConfiguration configuration = (GlobalSMSConfiguration)SecurityContext.doAs(SecurityContext.getSystemSubject(),
                                                                    new PrivilegedAction<GlobalSMSConfiguration>() {
                                                                      public GlobalSMSConfiguration run() {
                                                                        return smsConfigurationManager.lookupFullConfiguration();
                                                                      }
                                                                    });
    // Only the Clickatell part of the global configuration is used.
    return configuration.getClickatellPluginConfiguration();
  }

  private void logClickatellTransmissionError(ClickatellException e, TextMessage textMessage) {
    // Only the first three characters of the error number are used, so it must be at least three
    // characters long. A shorter value throws here, outside the try, and the exception leaves send
    // uncaught.
    String errorNumber = e.getErrorNumber().substring(0, 3);
    Integer num = null;
    try {
      // Leading zeros parse away, so "007" becomes 7 and "105" becomes 105.
      num = new Integer(errorNumber);
    } catch (Exception e2) {
      // Non-numeric error code: nothing is audited
    }

    ReasonKey reasonKey = null;
    if (num != null) {
      // Codes without a case, such as 6 or 115, fall to the default case and use the generic
      // send-command reason.
      switch (num.intValue()) {
        case 1:
          reasonKey = AMReasonKey.SMS_CLICKATELL_AUTHENTICATION_FAILED;
          break;

        case 2:
          reasonKey = AMReasonKey.SMS_CLICKATELL_UNKNOWN_USERNAME_OR_PASSWORD;
          break;

        case 3:
          reasonKey = AMReasonKey.SMS_CLICKATELL_SESSION_ID_EXPIRED;
          break;

        case 4:
          reasonKey = AMReasonKey.SMS_CLICKATELL_ACCOUNT_FROZEN;
          break;

        case 5:
          reasonKey = AMReasonKey.SMS_CLICKATELL_MISSING_SESSION_ID;
          break;

        case 7:
          reasonKey = AMReasonKey.SMS_CLICKATELL_IP_LOCKDOWN_VIOLATION;
          break;

        case 101:
          reasonKey = AMReasonKey.SMS_CLICKATELL_INVALID_OR_MISSING_PARAMS;
          break;

        case 102:
          reasonKey = AMReasonKey.SMS_CLICKATELL_INVALID_USER_DATA_HEADER;
          break;

        case 103:
          reasonKey = AMReasonKey.SMS_CLICKATELL_UNKNOWN_API_MESSAGE_ID;
          break;

        case 104:
          reasonKey = AMReasonKey.SMS_CLICKATELL_UNKNOWN_CLIENT_MESSAGE_ID;
          break;

        case 105:
          reasonKey = AMReasonKey.SMS_CLICKATELL_INVALID_DESTINATION_ADDRESS;
          break;

        case 106:
          reasonKey = AMReasonKey.SMS_CLICKATELL_INVALID_SOURCE_ADDRESS;
          break;

        case 107:
          reasonKey = AMReasonKey.SMS_CLICKATELL_EMPTY_MESSAGE;
          break;

        case 108:
          reasonKey = AMReasonKey.SMS_CLICKATELL_INVALID_OR_MISSING_API_ID;
          break;

        case 109:
          reasonKey = AMReasonKey.SMS_CLICKATELL_MISSING_MESSAGE_ID;
          break;

        case 110:
          reasonKey = AMReasonKey.SMS_CLICKATELL_ERROR_WITH_EMAIL_MESSAGE;
          break;

        case 111:
          reasonKey = AMReasonKey.SMS_CLICKATELL_INVALID_PROTOCOL;
          break;

        case 112:
          reasonKey = AMReasonKey.SMS_CLICKATELL_INVALID_MESSAGE_TYPE;
          break;

        case 113:
          reasonKey = AMReasonKey.SMS_CLICKATELL_MAXIMUM_MESSAGE_PARTS_EXCEEDED;
          break;

        case 114:
          reasonKey = AMReasonKey.SMS_CLICKATELL_CANNOT_ROUTE_MESSAGE;
          break;

        default:
          reasonKey = AMReasonKey.SMS_CLICKATELL_SEND_MESSAGE_COMMAND_FAILURE;
          break;
      }

      if (reasonKey == null) {
        reasonKey = AMReasonKey.SMS_CLICKATELL_SEND_MESSAGE_COMMAND_FAILURE;
      }

      // Passes the same arguments as the IOException path in send, namely the destination address
      // and the plugin name.
      auditLog.logSystemEvent(AMSystemActionKey.TRANSMIT_TXT_MSG_SMS, Result.FAIL, reasonKey, e,
                              new String[] { textMessage.getAddress(), getName() });
    }
  }

  /**
   * Sets the SMS configuration manager.
   * @param smsConfigurationManager A reference to the SMSConfigurationManager
   */
  public void setSmsConfigurationManager(SMSConfigurationManager smsConfigurationManager) {
    // Must be called before the first send, because loadConfiguration uses this reference.
    this.smsConfigurationManager = smsConfigurationManager;
  }

  /**
   * Setter for the SSL state manager.
   * @param sslStateMgr The SSL state manager.
   */
  public void setSSLStateManager(SSLStateManager sslStateMgr) {
    // Must be called before the first send, because building the trust manager reads the trust
    // store from it.
    this.sslStateMgr = sslStateMgr;
  }
}
