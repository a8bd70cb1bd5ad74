/*
 * Gives each CredentialType ordinal a case number for ValidatorFactory's switches: PASSCODE 1,
 * EAP32 2, WP_ALGOR2 3, WP_ALGOR5 4; all other constants stay 0.
 */
package com.rsa.tcgen;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;

class CredentialTypeOrdinalMap
{
  static final int[] ordinalMap = new int[CredentialType.values().length];
  static {
    // If a constant is absent, the NoSuchFieldError is swallowed so the other entries are still
    // filled.
    try { ordinalMap[CredentialType.PASSCODE.ordinal()] = 1; } catch (NoSuchFieldError x) {
    }
    try { ordinalMap[CredentialType.EAP32.ordinal()] = 2; } catch (NoSuchFieldError x) {
    }
    try { ordinalMap[CredentialType.WP_ALGOR2.ordinal()] = 3; } catch (NoSuchFieldError x) {
    }
    try { ordinalMap[CredentialType.WP_ALGOR5.ordinal()] = 4; } catch (NoSuchFieldError x) {
    }
  }
}
