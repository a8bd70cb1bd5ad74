package com.rsa.authmgr.internal.common.topology;

import com.rsa.common.InsufficientPrivilegeException;

public interface TopologyHelper extends com.rsa.ims.topology.TopologyHelper {

  String helperName = "AMTopologyHelper";

  /**
   * Find if this server is the Primary Server.
   * 
   * @return true - if current server is primary node
   * @throws InsufficientPrivilegeException
   */
  boolean isPrimaryServer() throws InsufficientPrivilegeException;

}
