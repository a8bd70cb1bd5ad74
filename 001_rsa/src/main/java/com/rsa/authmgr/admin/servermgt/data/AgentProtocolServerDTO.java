package com.rsa.authmgr.admin.servermgt.data;

import com.rsa.authmgr.admin.hostmgt.data.HostDTO;

import java.io.Serializable;

/**
 * DTO class meant for carrying an agent protocol server between the user interface and the
 * server: its host, its alias addresses and whether it runs.
 */
public class AgentProtocolServerDTO implements Serializable {

  static final long serialVersionUID = 1L;

  /** GUID */
  private String guid;

  /** Instance GUID */
  private String instanceGuid;

  /** Host of the server */
  private HostDTO hostDTO;

  /** Alias IP addresses */
  private String[] aliasAddresses;

  /** true if the server runs */
  private boolean serverRunning;

  /** Row version */
  private long rowVersion = -1;

  public String getGuid() {
    return guid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public String getInstanceGuid() {
    return instanceGuid;
  }

  public void setInstanceGuid(String instanceGuid) {
    this.instanceGuid = instanceGuid;
  }

  public HostDTO getHostDTO() {
    return hostDTO;
  }

  public void setHostDTO(HostDTO hostDTO) {
    this.hostDTO = hostDTO;
  }

  public String[] getAliasAddresses() {
    return aliasAddresses;
  }

  public void setAliasAddresses(String[] aliasAddresses) {
    this.aliasAddresses = aliasAddresses;
  }

  public boolean isServerRunning() {
    return serverRunning;
  }

  public void setServerRunning(boolean serverRunning) {
    this.serverRunning = serverRunning;
  }

  public long getRowVersion() {
    return rowVersion;
  }

  public void setRowVersion(long rowVersion) {
    this.rowVersion = rowVersion;
  }
}
