/*
 * Validates command arguments, turning a blank or unparseable GUID string or an empty list into
 * InvalidArgumentException. Each message places the parameter name between fixed texts from a
 * static table built by XOR helpers.
 */
package com.rsa.authmgr.internal.common.util;

import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

import org.apache.commons.lang.StringUtils;

public class CmdValidatorUtil
{
  private static String[] strings = { decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars(""))
      };

  // $JL-EXC$
  public static GUID guidParse(String strId, String key)
      throws InvalidArgumentException
  {
    // Null or empty input is rejected before GUID.parse is called.
    if (StringUtils.isEmpty(strId))
    {
      throw newInvalidArgument(key);
    }

    try
    {
      GUID objId = GUID.parse(strId);

      // A null result from parsing is treated the same as a parse failure.
      if (objId == null)
      {
        throw newInvalidArgument(key);
      }
      else
      {
        return objId;
      }
    }
    catch (GUID.UnknownGUIDTypeException e)
    {
      // An unknown GUID type also maps to InvalidArgumentException, so callers handle one
      // exception type.
      throw newInvalidArgument(key);
    }
  }

  protected static InvalidArgumentException newInvalidArgument(String key)
  {
    // The message is strings[0], then the key, then strings[3]; strings[2] is the second argument,
    // with no format arguments.
    return new InvalidArgumentException(
      strings[0] + key + strings[3], strings[2], new Object[0]);
  }

  public static void validateList(String[] list, String paramName)
      throws InvalidArgumentException
  {
    // Null and zero-length lists are both rejected, with strings[1] after the parameter name.
    if (list == null || list.length < 1)
    {
      throw new InvalidArgumentException(
        strings[0] + paramName + strings[1], strings[2], new Object[0]);
    }
  }

  private static char[] toXorChars(String o)
  {
    char[] xorChars = o.toCharArray();

    if (xorChars.length == 1)
    {
      xorChars[0] ^= 0x1A;
    }

    return xorChars;
  }

  /**
   * Same per-position XOR scheme as the other helpers, with this class's own masks.
   */
  private static String decrypt(char[] xorChars)
  {
    for (int i = 0, mask = 0, n = xorChars.length; i < n; ++i)
    {
      switch (i % 5)
      {
        default:
          mask = 0x1A;
          break;
        case 0:
          mask = 0x48;
          break;
        case 1:
          mask = 0x42;
          break;
        case 2:
          mask = 0x63;
          break;
        case 3:
          mask = 0x65;
          break;
      }
      xorChars[i] ^= mask;
    }
    return new String(xorChars).intern();
  }
}
