/*
 * Checked exception for failures in AceDESCipher. The one-argument constructor prepends a prefix
 * rebuilt at class load. The message-and-cause constructor, which is the form AceDESCipher uses,
 * passes both through unchanged.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public class AceDESCipherException extends Exception
{
   private static final long serialVersionUID = 5497595038785498079L;


   /**
    * Computed once when the class loads, by the same XOR routine the cipher classes use but with
    * this class's own key values.
    */
   private static String messagePrefix=AceDESCipherException.xorToString(AceDESCipherException.toXorChars(""));

   AceDESCipherException(String message)
   {
      super(new String(AceDESCipherException.messagePrefix+message));
   }

   AceDESCipherException(String message, Throwable throwable)
   {
      super(message, throwable);
   }

   private static char[] toXorChars(String s)
   {
      char[] key=s.toCharArray();
      if (key.length==1)
      {
         key[0]^=0xd;
      }
      return key;
   }

   /**
    * The key cycles through five values by i%5, and index 4 uses 0xd, the same value toXorChars
    * applies to a lone character.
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
               xorValue=0x5c;
               break;
            case 1:
               xorValue=0x3c;
               break;
            case 2:
               xorValue=0x30;
               break;
            case 3:
               xorValue=0xf;
               break;
            default:
               xorValue=0xd;
               break;
         }
         keyCharValue^=xorValue;
         key[i]=(char)keyCharValue;
      }
      return new String(key).intern();
   }

}
