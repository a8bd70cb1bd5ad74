/*
 * Fetches the authenticator at a given index through the trusted getter. The action type allows no
 * checked exceptions, so a DataNotFoundException is recorded as a failed license-check audit event
 * and rethrown inside the unchecked SystemException. The message prefix is decoded once, when the
 * class is initialized.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

import java.security.PrivilegedAction;

class TrustedAuthenticatorAction implements PrivilegedAction {
  final int index;
  final AdminDirectorImpl adminDirector;

  TrustedAuthenticatorAction(AdminDirectorImpl adminDirector, int index) {
    this.adminDirector = adminDirector;
    this.index = index;
  }

  @Override
  public Object run() {
      try {
          return adminDirector.authenticatorAdministration.trustedGetAuthenticator(index);
      } catch (DataNotFoundException e) {
          // The original exception goes to the audit log with an unexpected-exception reason
          // before it is wrapped.
          AdminDirectorImpl.auditLog.logSystemEvent(AMSystemActionKey.LICENSE_CHECK, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
          // The message is the prefix followed by the index in decimal, so index 3 appends "3".
          throw new SystemException(errorPrefix + index, e);
      }
  }
  
  // Single-character strings get an extra XOR before the main decoding pass.
  private static char[] xorCharsFromString(String s) {
      // toCharArray returns a new array, so the in-place changes below leave the input string
      // untouched.
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
          chars[0] = (char) (chars[0] ^ 81);
      }
      return chars;
  }
  
  // XORs each character with a repeating five-value key and interns the result.
  private static String xorDecodeString(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
          // The key cycles on i % 5, so positions 0 to 4 use 51, 90, 52, 104 and 81, and position
          // 7 uses 52 because 7 % 5 is 2.
          chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 51 : i % 5 == 1 ? 90 : i % 5 == 2 ? 52 : i % 5 == 3 ? 104 : 81));
      }
      return new String(chars).intern();
  }

  /**
   * This is computed once during class initialization, so run does no decoding per call.
   */
  private static String errorPrefix = xorDecodeString(xorCharsFromString(""));
}
