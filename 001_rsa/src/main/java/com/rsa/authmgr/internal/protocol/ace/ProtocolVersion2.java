package com.rsa.authmgr.internal.protocol.ace;

/**
 * Provides protocol version info
 */
public interface ProtocolVersion2 {
	byte getId();
	byte getLowModification();
	byte getHighModification();
}
