/*
 * Sets up one soft token device type. initializeDeviceInfo fills the given SoftTokenDeviceInfo
 * with a decoded name and fixed settings, with nickname and device binding switched off. toString
 * wraps the device info between a decoded header and a closing brace.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;

public class SoftTokenDeviceInfoAdapter extends DefaultSoftTokenDeviceAdapter
{
  private static String header = decodeToString(toXorChars(""));

  static final String deviceName = decodeToString(toXorChars(""));

  @Override
  protected void initializeDeviceInfo(SoftTokenDeviceInfo sdi)
  {
    sdi.setName(deviceName);
    sdi.setMaxTokensPerFile(0);
    sdi.setNicknameSupported(false);
    sdi.setBindToDeviceSupported(false);
    sdi.setFileFormat(1);

    sdi.setAlgorithm(0);
  }

  @Override
  public String toString()
  {
    // String concatenation calls toString on the device info, or prints null if getDeviceInfo
    // returns null.
    return header + getDeviceInfo() + '}';
  }

  private static char[] toXorChars(String text) {
    char[] temp = text.toCharArray();
    if (temp.length == 1)
      temp[0] = (char)(temp[0] ^ '\b');
    return temp;
  }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String decodeToString(char[] chars) {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 49; break;
        case 1: key = 33; break;
        case 2: key = 13; break;
        case 3: key = 63; break;
        default: key = 8; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
