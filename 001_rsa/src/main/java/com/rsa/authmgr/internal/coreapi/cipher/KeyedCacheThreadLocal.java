/*
 * Supplies a new empty HashMap from ByteBuffer keys to AgentEncryptedCipher values. Mutating a
 * ByteBuffer key after insertion changes its hash.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.ims.common.MapThreadLocal;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

class KeyedCacheThreadLocal extends MapThreadLocal<Map<ByteBuffer, AgentEncryptedCipher>> {
    protected Map<ByteBuffer, AgentEncryptedCipher> initialValue() {
        return new HashMap<>();
    }
}
