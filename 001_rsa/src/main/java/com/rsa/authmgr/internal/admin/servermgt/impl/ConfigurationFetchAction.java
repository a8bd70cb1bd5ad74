package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class ConfigurationFetchAction implements PrivilegedExceptionAction
{
  final ServerConfigManagerImpl configManager;

  ConfigurationFetchAction(ServerConfigManagerImpl configManager)
    throws DataNotFoundException, InsufficientPrivilegeException
  {
    this.configManager = configManager;
  }

  public Object run() throws Exception {
    return this.configManager.configurationService.getConfiguration(this.configManager.configBuilder);
  }
}
