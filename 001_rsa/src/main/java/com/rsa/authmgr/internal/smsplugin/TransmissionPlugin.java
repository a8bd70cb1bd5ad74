package com.rsa.authmgr.internal.smsplugin;

import com.rsa.authmgr.internal.message.TextMessage;

/**
 * An object implementing this interface may perform the work associated
 * with sending a text message via the proprietory interface
 */
public interface TransmissionPlugin {

  /**
   * Sends a text message.
   * @param textMessage the message to send.
   * @return {@code true} if the message was sent successfully;  {@code false} otherwise
   */
  boolean send(TextMessage textMessage);

  /**
   * Get the name of this plugin
   * @return plugin name
   */
  String getName();

}
