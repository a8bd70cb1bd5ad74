package com.rsa.authmgr.internal.radius.sbr.xui.impl;

import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.impl.util.DelegatedObservable;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.internal.radius.sbr.xui.ssl.XUISSLSocketFactory;
import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.certmanager.CertificateManager;
import com.rsa.ims.security.certmanager.StoredCertificate;
import com.rsa.ims.security.utils.X509CertificateUtils;
import com.rsa.security.SecurityContext;
import com.rsa.security.certmanager.CertificatePurpose;

import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Observable;

import javax.security.auth.Subject;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.lang.StringUtils;

/**
 * Responsible for connecting to the XUI server. Connections are created on first use and cached, the cache key being
 * the realm GUID. During AM administration with a change in the RADIUS server information (hostname, username etc) the
 * cached connection is replaced if the change is to the primary RADIUS server
 * 
 */
public class XUIConnectionManagerImpl implements XUIConnectionManager {

  // constants
  private static String FAILURE_MSG_PREFIX = "Could not create/get an XUI connection - ";

  public static final String XUI_CONNECTION_PROTO = "https://";

  public static final int XUI_ADMIN_PORT = 1813;

  /**
   * 180000 ms is 3 minutes; used only for uncached direct connections.
   */
  private static final int DEFAULT_TIMEOUT_MSEC = 180000;

  // logging
  private static TraceLog trace = TraceLog.getTraceLogger(XUIConnectionManagerImpl.class);

  // data members

  private IMSCacheManager cacheManager;

  private RadiusServerAccess serverAccess;

  private CertificateManager certificateManager;

  private boolean areConnsInitd = false;

  // config. params
  private int xuiTimeout;

  public RadiusServerAccess getServerAccess() {
    return serverAccess;
  }

  public void setServerAccess(RadiusServerAccess serverAccess) {
    this.serverAccess = serverAccess;
  }

  public IMSCacheManager getCacheManager() {
    return cacheManager;
  }

  public void setCacheManager(IMSCacheManager cacheManager) {
    this.cacheManager = cacheManager;
  }

  // used for securely retrieving server SSL certs
  public CertificateManager getCertificateManager() {
    return certificateManager;
  }

  public void setCertificateManager(CertificateManager certificateManager) {
    this.certificateManager = certificateManager;
  }

  /**
   * If the cached XUI connection for this security domain is not found then one is created and added to the cache
   * 
   * @param domainGUID
   *          - primary database key for the top level SD.
   * @return XUIAccess
   */
  public XUIAccess getAccess(GUID domainGUID) {
    // A new XUIAccessImpl is made on every call, but it wraps the shared cached client.
    HttpClient xuiConn = getXUIConnection(domainGUID);
    return new XUIAccessImpl(xuiConn);
  }

  /**
   * HTTP connection is not cached
   * 
   * @param serverGUID
   * @return
   */
  public XUIAccess getDirectServerAccess(GUID serverGUID) throws InvalidArgumentException, DataNotFoundException {

    if (serverGUID == null) {
      throw new InvalidArgumentException("Invalid RADIUS Server GUID", "INVALID_GUID");
    }

    // get radius server access
    RadiusServer radiusServer = this.serverAccess.getByGuid(serverGUID);

    // Not cached: each call builds a plain HttpClient with its own default connection manager,
    // port 1813 and the fixed 180000 ms timeout, ignoring the server's admin port and xuiTimeout.
    HttpClient xuiConn = createXUIConnectionUsingCustomSSLFactory(radiusServer.getAdminUsername(), radiusServer
        .getAdminPassword(), radiusServer.getHost().getName());
    return new XUIAccessImpl(xuiConn);

  }

  /**
   * Create connection to XUI server, using the Radius custom SSL Factory
   * 
   * @param adminUsername
   * @param adminPass
   * @param hostname
   * @return
   */
  public static HttpClient createXUIConnectionUsingCustomSSLFactory(String adminUsername, String adminPass,
      String hostname) {
    XUISSLSocketFactory sslFactory = new XUISSLSocketFactory(hostname, XUI_ADMIN_PORT);
    Protocol httpsProtocol = new Protocol("https", sslFactory, XUI_ADMIN_PORT);

    // the protocol is given to this connection's host configuration only, not registered JVM-wide
    HostConfiguration hostConfig = new HostConfiguration();
    hostConfig.setHost(hostname, XUI_ADMIN_PORT, httpsProtocol);
    HttpClient xuiConn = new HttpClient();

    // ensure the connection does not hang, but raise a error

    initHttpClient(xuiConn, hostConfig, adminUsername, adminPass, DEFAULT_TIMEOUT_MSEC);

    return xuiConn;
  }

  private HttpClient getXUIConnection(final GUID domainGUID) {

    if (domainGUID == null) {
      throw new IllegalArgumentException("Top-level SD could not be null");
    }

    // first load the connections, if they haven't been
    // loaded already
    checkConnectionsInited();

    HttpClient xuiConn = null;
    // cache hit ?
    boolean putWasCalled = false;
    try {
      // The key is the security domain id string, the same key used by performNotifyAction and
      // initConnections.
      xuiConn = (HttpClient) this.cacheManager.get(domainGUID.getId());
    } catch (IMSCacheEntryNeedsRefreshException e) {
      try {
        // cache miss - so create HttpCleint
        RadiusServer server = lookupRadiusServer(domainGUID);
        xuiConn = createXUIConnection(server);
        cacheManager.put(domainGUID.getId(), xuiConn);

        putWasCalled = true;
      } finally {
        if (!putWasCalled) {
          // Runs whenever put was not reached, for example when the server lookup or connection
          // creation throws, so the refresh opened by the failed get is always closed by either
          // put or cancelUpdate.
          cacheManager.cancelUpdate(domainGUID.getId());
        }
      }
    }

    return xuiConn;
  }

  // lookup and return the radius server for specified security domain
  private RadiusServer lookupRadiusServer(GUID guid) {
    RadiusServer radServer = null;
    try {
      // Any failure, unchecked ones included, is reported as "server not configured", with the
      // original exception kept as the cause.
      radServer = this.serverAccess.lookupPrimaryServerBySecurityDomain(guid);

    } catch (Exception e) {

      // if the primary server could not be looked up, then throw a RadiusSystemException
      String errMsg = FAILURE_MSG_PREFIX + "lookup RADIUS server failed - " + e.getMessage();
      String errorCode = "RADIUS_SERVER_NOT_CONFIGURED";
      throw new RadiusSystemException(RadiusFailureCauses.RADIUS_SERVER_IS_NOT_CONFIGURED, errMsg, errorCode, e);
    }
    return radServer;
  }

  private HttpClient createXUIConnection(RadiusServer server) {
    // validating the credentials
    validateCredentials(server);
    // now set up the connection to the server
    RadiusSSLSocketFactory certTrustFactory = new RadiusSSLSocketFactory(lookupAndParseServerSslCert(server));
    // 443 is only the protocol's default port; the port actually used is the admin port given to
    // the host configuration below.
    Protocol httpsProtocol = new Protocol("https", certTrustFactory, 443);
    HostConfiguration hostConfig = new HostConfiguration();
    hostConfig.setHost(server.getHost().getName(), server.getAdminPort(), httpsProtocol);

    String adminUsername = server.getAdminUsername();
    String adminPass = server.getAdminPassword();

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, "initXUIConnections() " + "Connecting as '" + adminUsername + "' via "
          + hostConfig.getHostURL());
    }
    // One pooled connection manager per security domain, shared by every client built for that
    // domain; removeXUIConnection shuts it down and drops it.
    MultiThreadedHttpConnectionManager managerConfig = MultiThreadedHttpConnectionManagerCache
        .getMultiThreadedHttpConnectionManager(server.getSecurityDomainId().getId());
    HttpClient xuiConn = new HttpClient(managerConfig);

    initHttpClient(xuiConn, hostConfig, adminUsername, adminPass, this.xuiTimeout);
    trace.log(Level.VERBOSE, "createXUIConnection() - Connected OK");
    return xuiConn;
  }

  private static void initHttpClient(HttpClient xuiConn, HostConfiguration hostConfig, String adminUsername,
      String adminPass, int timeout) {
    // ensure the connection does not hang, but raise a error
    xuiConn.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, new Integer(timeout));

    // Credentials are scoped to this host and port only, so they are not offered to any other
    // target.
    AuthScope as = new AuthScope(hostConfig.getHost(), hostConfig.getPort());
    UsernamePasswordCredentials creds = new UsernamePasswordCredentials(adminUsername, adminPass);

    xuiConn.setHostConfiguration(hostConfig);
    xuiConn.getState().setCredentials(as, creds);

  }

  private Certificate lookupAndParseServerSslCert(RadiusServer server) {
    StoredCertificate[] certs = null;
    try {
      certs = lookupServerSslCert(server.getId());
    } catch (UnexpectedDataStoreException e) {
      trace.log(Level.WARN, "Error retrieving RADIUS server SSL certificate", e);
      // A null certificate is handed to RadiusSSLSocketFactory; the connection is still created.
      return null;
    } catch (InsufficientPrivilegeException e) {
      trace.log(Level.WARN, "Error retrieving RADIUS server SSL certificate", e);
      return null;
    }

    // the cert is used only if it is the single DEPLOYMENT_CA_CERT found
    if ((certs.length == 1) && (certs[0].getPurpose() == CertificatePurpose.DEPLOYMENT_CA_CERT)) {
      X509Certificate cert = null;
      try {
        cert = X509CertificateUtils.bytesToCertificate(certs[0].getCertificateBytes());
      } catch (InvalidArgumentException e) {
        trace.log(Level.WARN, "Unable to correctly parse RADIUS server SSL certificate", e);
        return null;
      }

      if (trace.isEnabled(Level.VERBOSE)) {
        trace.log(Level.VERBOSE, "Found RADIUS server SSL certificate <<<< " + cert.toString() + " >>>>");
      }
      return cert;

    } else {
      if (trace.isEnabled(Level.VERBOSE)) {
        trace.log(Level.VERBOSE, "Not found RADIUS server SSL certificate");
      }
      return null;
    }
  }

  // look up the SSL certs stored under the given id
  private StoredCertificate[] lookupServerSslCert(GUID securityDomainId) throws InsufficientPrivilegeException {

    // Certificates are matched by name against the GUID string passed in; createXUIConnection
    // passes the RADIUS server's own id.
    final Filter filter = Filter.equal("name", securityDomainId.getId());

    // the search is run as the system subject
    Subject system = SecurityContext.getSystemSubject();
    PrivilegedExceptionAction<StoredCertificate[]> action = new PrivilegedExceptionAction<StoredCertificate[]>() {
      public StoredCertificate[] run() throws Exception {
        return (StoredCertificate[]) certificateManager.search(filter);
      }
    };

    try {
      // Every failure inside the search, including a privilege failure, comes back wrapped in a
      // SystemException.
      return (StoredCertificate[]) SecurityContext.doAs(system, action);
    } catch (Exception e) {
      throw new SystemException("Unable to search SSL certs" + e.getMessage(), e);
    }

  }

  private void validateCredentials(RadiusServer server) {

    if (server == null) {
      throw new IllegalArgumentException("Radius server cannot be null");
    }

    // first validate the credentials of the primary server
    if (StringUtils.isBlank(server.getAdminUsername())) {
      String errMsg = FAILURE_MSG_PREFIX + "Primary Radius Server has no Admin Username";
      throw new RadiusSystemException(RadiusFailureCauses.RADIUS_SERVER_IS_NOT_CONFIGURED, errMsg,
          "RADIUS_SERVER_NOT_CONFIGURED");
    }

    if (StringUtils.isBlank(server.getAdminPassword())) {
      String errMsg = FAILURE_MSG_PREFIX + "Primary Radius Server has no Admin Password";
      throw new RadiusSystemException(RadiusFailureCauses.RADIUS_SERVER_IS_NOT_CONFIGURED, errMsg,
          "RADIUS_SERVER_NOT_CONFIGURED");
    }
    
    // a zero admin port is accepted, only negative ports are rejected
    if (server.getAdminPort() < 0) {
      String errMsg = FAILURE_MSG_PREFIX + "Primary Radius Server has invalid Admin port";
      throw new RadiusSystemException(RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE, errMsg,
          "RADIUS_SERVER_NOT_CONFIGURED");
    }

  }

  @SuppressWarnings("unchecked")
  public void update(Observable observable, Object obj) {

    if (obj instanceof RadiusServer) {
      final RadiusServer radiusServer = (RadiusServer) obj;

      if (trace.isEnabled(Level.VERBOSE)) {
        trace.log(Level.VERBOSE, "Recieved notification - Radius server");
      }

      // Only changes to a primary server affect the cache, since only primaries are cached.
      if (radiusServer.isPrimaryRadiusServer()) {

        // Only a DelegatedObservable carries the CREATE, UPDATE or DELETE action needed to decide
        // what to do.
        if (observable instanceof DelegatedObservable) {
          performNotifyAction((DelegatedObservable) observable, radiusServer);
        }

      }
    }
  }

  /**
   * Notification handling
   * 
   * @param delegateObserver
   * @param radiusServer
   */
  private void performNotifyAction(DelegatedObservable delegateObserver, RadiusServer radiusServer) {

    String realm = radiusServer.getSecurityDomainId().getId();
    switch (delegateObserver.getNotifyAction()) {

    // CREATE builds and caches the connection at once, so a misconfigured server fails here rather
    // than at first use.
    case CREATE:
      HttpClient xuiConn = null;

      // create a connection for the newly configured realm
      trace.log(Level.VERBOSE, "Connecting to " + radiusServer.getHost().getName());
      xuiConn = this.createXUIConnection(radiusServer);
      this.cacheManager.put(realm, xuiConn);
      break;

    // UPDATE and DELETE only evict; the connection is rebuilt lazily by the next getAccess, which
    // then sees the changed server details.
    case UPDATE:
    case DELETE:
      removeXUIConnection(realm);
      break;

    default:
      if (trace.isEnabled(Level.VERBOSE)) {
        trace.log(Level.VERBOSE, "Invalid action for this notification");
      }
      break;
    }

  }

  /**
   * Remove the XUI connection from the cache
   * 
   * @param realm
   */
  public void removeXUIConnection(String realm) {
    try {
      HttpClient xuiConn = (HttpClient) this.cacheManager.get(realm);
      // Shutdown closes the realm's pooled connections before the manager is dropped from its
      // cache, so the next createXUIConnection gets a fresh manager.
      MultiThreadedHttpConnectionManager connectionManager = (MultiThreadedHttpConnectionManager) xuiConn.getHttpConnectionManager();
      connectionManager.shutdown();
      MultiThreadedHttpConnectionManagerCache.removeMultiThreadedHttpConnectionManager(realm);
    } catch (IMSCacheEntryNeedsRefreshException e) {
      cacheManager.cancelUpdate(realm);
    }
    // Runs on both paths, after the pool is shut down or after the refresh is cancelled, so the
    // realm always ends up with no cached entry.
    this.cacheManager.remove(realm);

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, "Removed a XUI connection object belonging to realm - " + realm);
    }

  }

  /**
   * Creates and initialises HttpClient connections to all the configured XUI servers
   * 
   */
  protected void initConnections() {

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, "Boostrapping XUI connections for all the " + "configured Primary RADIUS server with AM");
    }

    // get the list of all server configs
    List<RadiusServer> serverList = (List<RadiusServer>) this.serverAccess.getAllPrimaryRadiusServers();

    // for every config, create a HttpClient connection
    for (final RadiusServer server : serverList) {
      // One cache entry per security domain; a later server in the list with the same domain
      // replaces the earlier entry.
      String realm = server.getSecurityDomainId().getId();

      trace.log(Level.VERBOSE, "Connecting to " + server.getHost().getName());

      HttpClient xuiConn = null;
      try {
        xuiConn = this.createXUIConnection(server);
      } catch (RadiusSystemException e) {
        // leave this realm uncached; it is created on first use by getXUIConnection
        trace.log(Level.WARN, "Could not bootstrap XUI connection for realm - " + realm, e);
        continue;
      }
      this.cacheManager.put(realm, xuiConn);
    }

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, "Completed boostrapping XUI connections");
    }
  }

  protected void checkConnectionsInited() {
    if (areConnsInitd) {
      return;
    }

    initConnections();
    // Set only after initConnections returns, so if bootstrapping throws, the flag stays false and
    // the next getAccess call tries again.
    areConnsInitd = true;
  }

  public int getXuiTimeout() {
    return xuiTimeout;
  }

  public void setXuiTimeout(int xuiTimeout) {
    this.xuiTimeout = xuiTimeout;
  }

}
