package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.components.ComponentUtils;

import java.security.PrivilegedExceptionAction;

class AdminRolesLookupAction implements PrivilegedExceptionAction {
  final GUID principalId;

  final SyncTokensBatchJob owner;

  AdminRolesLookupAction(SyncTokensBatchJob owner, GUID principalId)
    throws DataNotFoundException {
    this.owner = owner;
    this.principalId = principalId;
  }

  public Object run() throws Exception {
    AdminRoleAdministration roleAdministration = (AdminRoleAdministration) ComponentUtils
      .getBean(adminRoleBeanName);
    return roleAdministration.getAdminRolesForPrincipal(principalId);
  }

  private static final String adminRoleBeanName = decode(toXorChars(""));

  /**
   * Obfuscates the raw character source provided.
   * 
   * @param source the source to convert.
   * @return the obfuscated character array.
   */
  private static char[] toXorChars(String source) {
    char[] chars = source.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 'M';
    return chars;
  }

  /**
   * Deobfuscates the source character array. First this method
   * removes the xor encryption that was performed; second this method returns the string that these
   * characters represent.
   * 
   * @param source the character array source to convert to a string.
   * @return String the string that this source character array represents.
   */
  private static String decode(char[] source) {
    char[] chars = source;
    for (int i = 0, mask; i < source.length; i++) {
      switch (i % 5) {
      case 3:
        mask = 54;
        break;
      case 0:
        mask = 8;
        break;
      case 4:
        mask = 77;
        break;
      case 1:
        mask = 51;
        break;
      case 2:
        mask = 28;
        break;
      default:
        mask = 0;
      }
      chars[i] = (char) (source[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
