package com.rsa.authmgr.internal.protocol.ace.util;

/**
 * Interface used for generating node secrets.
 */
public interface NodeSecretGenerator {

  public static final int SECRET_LENGTH = 16;

  public byte[] generate() throws NodeSecretGenerationException;

}
