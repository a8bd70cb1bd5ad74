/*
 * Gives each thread its own SimpleDateFormat, because one shared instance cannot be used by
 * several threads at once. The pattern string is built once, when the class loads, by two XOR
 * passes over a character array.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import java.text.SimpleDateFormat;
import java.util.Locale;

class DateFormatThreadLocal 
  extends ThreadLocal<SimpleDateFormat>
{

  private static String datePattern  = 
    decodeToString(toXorChars(""));
  
  @Override
  protected synchronized SimpleDateFormat initialValue()
  {
    // Locale.US keeps month and day names the same whatever the JVM default locale is.
    return new SimpleDateFormat(datePattern,Locale.US);
  }
  
  private static char[] toXorChars(String privateKeyString)
  {
    char[] privateKeyChars = privateKeyString.toCharArray();
    if( privateKeyChars.length == 1 )
    {
      int chrInt = (int)privateKeyChars[0];
      chrInt = chrInt ^ 99;
      privateKeyChars[0] = (char)chrInt;
    }

    return privateKeyChars;
  }

  private static String decodeToString(char[] chars){

    for( int i = 0, len = chars.length; i < len; i++)
    {
      int key = 0;
      // The key repeats every five characters. For example, index 7 gives 7 % 5 = 2, so that
      // character is XORed with 51.
      switch( i % 5 )
      {
      case 0 :
        key = 107;
        break;
      case 1 :
        key = 11;
        break;
      case 2 :
        key = 51;
        break;
      case 3 :
        key = 46;
        break;
      default:
        key = 99;
        break;
      }
      chars[i] = (char)(((int)chars[i]) ^ key);
    }
    return new String(chars).intern();
  }
}
