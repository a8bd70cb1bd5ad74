package com.rsa.tcgen;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;

/**
 * Creates the plain passcode validator for token parameters.
 */
public final class TokenValidatorFactory
{
  private TokenValidatorFactory() {}

  public static TokenValidator create(TokenParameters parameters)
  {
    return ValidatorFactory.create(parameters, CredentialType.PASSCODE);
  }
}
