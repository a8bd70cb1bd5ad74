/*
 * Supplies a new empty HashMap from ByteBuffer keys to AgentPlainCipher values as the initial map.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.ims.common.MapThreadLocal;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

class KeyedBlockThreadLocal extends MapThreadLocal<Map<ByteBuffer, AgentPlainCipher>> {
    protected Map<ByteBuffer, AgentPlainCipher> initialValue() {
        return new HashMap<>();
    }
}
