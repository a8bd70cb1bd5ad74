package com.rsa.authmgr.internal.smsplugin;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.common.SystemException;

import java.util.List;

/**
 * The SMSPluginManager is responsible for communicating with the active transmission mechanism
 * class for ondemand authentication.
 */
public interface SMSPluginManager {
  /**
   * Name for looking up the implementation of this interface. Code that fetches the manager by
   * name should use this constant rather than repeating the literal.
   */
  public final static String BEAN_NAME = "SMSPluginManager";

  /**
   * Lists the name of all mechanisms that impliment this interface
   * @return a list of all configured transmission mechanism
   */
  List<String> listAllPlugins() throws SystemException;

  /**
   * Returns the active transmission mechanism plugin as an instance of TransmissionPlugin
   * @param key a key used to obtain other resources from a transmission plugin
   * @return plugin implimentation
   * @throws SystemException if the plugin could not be constructed
   */
  TransmissionPlugin getActivePlugin(TransmissionMechanism key) throws SystemException;

  /**
   * Returns the named transmission mechanism plugin as an instance of TransmissionPlugin
   * @param transmissionPluginName the name of the transmission plugin to get
   * @return plugin implimentation
   * @throws SystemException
   */
  TransmissionPlugin getPlugin(String transmissionPluginName)  throws SystemException;
}
