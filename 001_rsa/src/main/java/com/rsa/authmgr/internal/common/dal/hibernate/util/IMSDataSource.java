/*
 * Exposes a pooled connection source as a javax.sql.DataSource. getConnection delegates to the
 * ConnectionManager given through setConnectionManager, while the login timeout and log writer are
 * only stored and returned. Neither constructor sets the manager, so setConnectionManager must be
 * called before getConnection.
 */
package com.rsa.authmgr.internal.common.dal.hibernate.util;

import com.rsa.ims.connectionpool.manager.ConnectionManager;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class IMSDataSource implements DataSource {

  private int loginTimeout;
  private PrintWriter logWriter;
  private ConnectionManager connectionManager;

  public IMSDataSource(){

  }

  public IMSDataSource(int loginTimeout, PrintWriter logWriter) {
    super();
    this.loginTimeout = loginTimeout;
    this.logWriter = logWriter;
  }

  public int getLoginTimeout() throws SQLException {
    return loginTimeout;
  }

  public void setLoginTimeout(int seconds) throws SQLException {
    this.loginTimeout = seconds;
  }

  public PrintWriter getLogWriter() throws SQLException {
    return logWriter;
  }

  public void setLogWriter(PrintWriter out) throws SQLException {
    this.logWriter = out;
  }

  public Connection getConnection() throws SQLException {
    // Each call asks the manager for an IMS SQL connection and returns the JDBC Connection it
    // wraps.
    return connectionManager.getIMSSQLConnection().getConnection();
  }

  public Connection getConnection(String username, String password)
      throws SQLException {
    return null;
  }

  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    throw new java.sql.SQLFeatureNotSupportedException();
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // No interface can be unwrapped, which matches isWrapperFor always returning false; the
    // exception message is just the requested interface name.
    throw new SQLException(iface.getName());
  }

  public boolean isWrapperFor(Class<?> iface) {
    return false;
  }

  public ConnectionManager getConnectionManager() {
    return connectionManager;
  }

  public void setConnectionManager(ConnectionManager connectionManager) {
    this.connectionManager = connectionManager;
  }
}
