package com.rsa.authmgr.internal.coreapi.cipher;

import java.security.GeneralSecurityException;

/**
 * The kind of credential an agent request carries: a plain passcode, an
 * EAP-32 exchange (new or resumed), or a passcode bound to a WP code of
 * algorithm 2 or 5.
 */
public enum CredentialType
{
  PASSCODE,
  EAP32,
  EAP32_RESUME,
  WP_ALGOR2,
  WP_ALGOR5;

  /**
   * @return true for the EAP-32 types.
   */
  public boolean isEap32()
  {
    return this == EAP32 || this == EAP32_RESUME;
  }

  /**
   * @return true for the WP code types.
   */
  public boolean isWpCode()
  {
    return this == WP_ALGOR2 || this == WP_ALGOR5;
  }

  /**
   * @return the cipher that derives the WP codes of this type: algorithm 2
   * keys the nonce cipher (four codes), algorithm 5 the digest cipher (five
   * codes, as many as the initial request carries); null for other types.
   * @throws GeneralSecurityException if the cipher cannot be set up.
   */
  public AbstractCipher getWpcodeAlgor() throws GeneralSecurityException
  {
    switch (this)
    {
      case WP_ALGOR2:
        return new NonceCipher();
      case WP_ALGOR5:
        return new DigestCipher();
      default:
        return null;
    }
  }

  /**
   * Converts the time the request was received (milliseconds) into the
   * time the WP code is derived from: seconds.
   * @param timeReceived time received in milliseconds.
   * @param passcode the passcode of the request.
   * @return the WP time in seconds.
   */
  public int convertToWpTime(Long timeReceived, byte[] passcode)
  {
    return (int) (timeReceived.longValue() / 1000L);
  }

  /**
   * @param name the name of a type, as written by {@link #name()}.
   * @return the type of that name, or null if there is none.
   */
  public static CredentialType getPasscodeTypeFromString(String name)
  {
    for (CredentialType type : values())
    {
      if (type.name().equals(name))
      {
        return type;
      }
    }
    return null;
  }
}
