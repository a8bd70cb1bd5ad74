package com.rsa.authmgr.commonagent;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts an agent message with the message key (AES-GCM, through JCE).
 * The peer's instance name is bound in as associated data; the output is the
 * 12-byte IV followed by the cipher text and tag.
 */
public class MessageEncryptor {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final byte[] associatedData;
    private final SecretKeySpec key;

    public MessageEncryptor(String instanceName, byte[] key) {
        this.associatedData = instanceName.getBytes(Charset.forName("UTF-8"));
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(ByteBuffer message) throws AgentServiceException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(associatedData);
            ByteBuffer out = ByteBuffer.allocate(IV_LENGTH + cipher.getOutputSize(message.remaining()));
            out.put(iv);
            cipher.doFinal(message, out);
            return out.array();
        } catch (GeneralSecurityException e) {
            throw new AgentServiceException(e.getMessage(), e);
        }
    }
}
