/*
 * Checked exception whose one-argument constructor prepends a prefix computed at class load, and
 * whose message-and-cause constructor passes both through unchanged. Both constructors are
 * package-private.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public class AceRC5CipherException extends Exception
{
   private static final long serialVersionUID = 4547126979574584548L;

   /**
    * Built once at class load; its content decides how every one-argument message begins.
    */
   private static String messagePrefix = AceRC5CipherException.xorToString(AceRC5CipherException.toXorChars(""));

   AceRC5CipherException(String message)
   {
      super(new String(AceRC5CipherException.messagePrefix+message));
   }

   AceRC5CipherException(String message, Exception cause)
   {
      super(message, cause);
   }

   /**
    * Changes only a one-character string, by XOR with 0x64. Longer or empty strings come back as
    * plain character arrays.
    */
   private static char[] toXorChars(String s)
   {
      char[] key=s.toCharArray();
      if (key.length==1)
      {
         key[0]^=0x64;
      }
      return key;
   }

   /**
    * Position i is XORed in place with entry i%5 of 0x22, 0x21, 0x30, 0x1d and 0x64.
    */
   private static String xorToString(char[] xorChars)
   {
      char[] key=xorChars;
      int keySize=0x5;
      for(int i=0, cmp=key.length; i<cmp; i++)
      {
         int keyCharValue=key[i];
         int xorValue=0;
         switch(i%keySize)
         {
            case 0:
               xorValue=0x22;
               break;
            case 1:
               xorValue=0x21;
               break;
            case 2:
               xorValue=0x30;
               break;
            case 3:
               xorValue=0x1d;
               break;
            default:
               xorValue=0x64;
               break;
         }
         keyCharValue^=xorValue;
         key[i]=(char)keyCharValue;
      }
      return new String(key).intern();
   }
   
}
