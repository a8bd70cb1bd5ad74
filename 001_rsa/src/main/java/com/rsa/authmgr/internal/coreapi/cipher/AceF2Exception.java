/*
 * AceException subtype whose only constructor prefixes the message with a string rebuilt at class
 * load through toXorChars and xorToString. It carries no cause.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public class AceF2Exception extends AceException
{
   static final long serialVersionUID=3575540959483084776L;

   private static String messagePrefix=AceF2Exception.xorToString(AceF2Exception.toXorChars(""));

   public AceF2Exception(String message)
   {
      super(new String(AceF2Exception.messagePrefix+message));
   }

   /**
    * Alters only a one-character string, XORing it with 0x70, the value xorToString uses at
    * position 4.
    */
   private static char[] toXorChars(String s)
   {
      char[] key=s.toCharArray();
      if (key.length==1)
      {
         key[0]^=0x70;
      }
      return key;
   }

   /**
    * XORs characters in place with 0x1e, 0x39, 0x5a, 0x71 and 0x70, repeating by i%5, then interns
    * the result.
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
               xorValue=0x1e;
               break;
            case 1:
               xorValue=0x39;
               break;
            case 2:
               xorValue=0x5a;
               break;
            case 3:
               xorValue=0x71;
               break;
            default:
               xorValue=0x70;
               break;
         }
         keyCharValue^=xorValue;
         key[i]=(char)keyCharValue;
      }
      return new String(key).intern();
   }

}
