/*
 * Contract for loading the plugin instances registered under a named extension point and returning
 * them as a list.
 */
package com.rsa.authmgr.internal.common.plugin;

import java.util.List;

public interface PluginManager3
{
  public List loadPlugins(String extensionPointName)
      throws IllegalAccessException, ClassNotFoundException,
      InstantiationException;
}
