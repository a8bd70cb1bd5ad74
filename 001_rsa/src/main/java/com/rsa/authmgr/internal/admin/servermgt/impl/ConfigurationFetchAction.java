/*
 * Wraps the configuration fetch as a privileged action so the manager can run it under another
 * subject. run reads the manager's service and builder fields each time it is called.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import java.security.PrivilegedExceptionAction;

class ConfigurationFetchAction implements PrivilegedExceptionAction
{
  final ServerConfigManagerImpl configManager;

  ConfigurationFetchAction(ServerConfigManagerImpl configManager)
  {
    this.configManager = configManager;
  }

  public Object run() throws Exception {
    return this.configManager.configurationService.getConfiguration(this.configManager.configBuilder);
  }
}
