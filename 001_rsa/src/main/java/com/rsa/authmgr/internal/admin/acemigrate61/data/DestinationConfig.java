/*
 * Read-write pair of strings: the delta mode and the destination server address.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public interface DestinationConfig {
    String getDeltaMode();

    void setDeltaMode(String deltaMode);

    String getDestinationServerAddress();

    void setDestinationServerAddress(String destinationServerAddress);
}
