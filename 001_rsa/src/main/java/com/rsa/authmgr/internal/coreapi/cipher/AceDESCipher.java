/*
 * Encrypts and decrypts byte arrays with a JSAFE symmetric cipher that uses an all-zero IV and a
 * caller-supplied key, and the ciphertext is as long as the cleartext. Whole 8-byte blocks go
 * through the cipher. A trailing partial block is XORed with the encryption of the last full
 * ciphertext block, or of a zero block when the input is shorter than 8 bytes. decrypt rebuilds
 * the same stream from the ciphertext before the tail, then decrypts the whole blocks. Both
 * methods reinitialize the one shared cipher and key, so calls on an instance must not overlap.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.jsafe.JSAFE_IVException;
import com.rsa.jsafe.JSAFE_InputException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_PaddingException;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;
import com.rsa.jsafe.JSAFE_UnimplementedException;

public class AceDESCipher
{
   /**
    * Fixed at 8 for splitting input into whole blocks and a tail, while the IV size is taken from
    * the cipher itself.
    */
   private static final int BLOCK_SIZE=8;
   JSAFE_SymmetricCipher cipher;
   JSAFE_SecretKey secretKey;
   /**
    * Rebuilt once at class load by xorToString; getInstance receives index 1 as its first argument
    * and index 0 as its second.
    */
   private static String[] messages=
   {
      AceDESCipher.xorToString(AceDESCipher.toXorChars("")),
      AceDESCipher.xorToString(AceDESCipher.toXorChars("")),
   };

   /**
    * Converts the key with String.getBytes, which uses the platform default charset, so the same
    * text can give different key bytes on different platforms.
    */
   public AceDESCipher(String key) throws AceDESCipherException
   {
      this(key.getBytes());
   }

   /**
    * Any JSAFE failure while choosing the algorithm, setting the IV or loading the key is rethrown
    * as AceDESCipherException, with the original exception as cause.
    */
   public AceDESCipher(byte[] key) throws AceDESCipherException
   {
      try
      {
         cipher=JSAFE_SymmetricCipher.getInstance(messages[1], messages[0]);
         // A new array is all zeros, so every instance starts from a zero IV, which encrypt and
         // decrypt share.
         byte[] iv=new byte[cipher.getBlockSize()];
         cipher.setIV(iv, 0, iv.length);
         secretKey=cipher.getBlankKey();
         secretKey.setSecretKeyData(key, 0, key.length);
      }
      catch(JSAFE_UnimplementedException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_InvalidParameterException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_IVException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_InvalidKeyException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
   }

   /**
    * Example: 13 bytes give extradataSize 5. Bytes 0..7 are block-encrypted, that 8-byte result is
    * encrypted once more, and its first 5 bytes are XORed with cleartext bytes 8..12, giving 13
    * output bytes. A length that is a multiple of 8 skips the tail step.
    */
   public byte[] encrypt(byte[] cleartext) throws AceDESCipherException
   {
      int outputSize=0;
      byte[] output=new byte[cleartext.length];
      try
      {
         cipher.encryptInit(secretKey);
         int extradataSize=cleartext.length%BLOCK_SIZE;
         // Only the whole-block part is sized and encrypted here. The tail step below indexes
         // cleartext at ciphertext.length, so it expects this buffer to match that whole-block
         // length.
         byte[] ciphertext=new byte[cipher.getOutputBufferSize(cleartext.length-extradataSize)];
         int updateSize=cipher.encryptUpdate(cleartext, 0, cleartext.length-extradataSize,
             ciphertext, 0);
         int finalSize=cipher.encryptFinal(ciphertext, updateSize);
         outputSize=updateSize+finalSize;
         if (extradataSize>0)
         {
            // encrypt the last full ciphertext block (the zero IV when there is none) to get the xor stream
            byte[] iv=new byte[BLOCK_SIZE];
            byte[] ctr=new byte[BLOCK_SIZE];
            // With fewer than 8 input bytes no block was produced, so iv stays zero.
            if (ciphertext.length>=iv.length)
               System.arraycopy(ciphertext, ciphertext.length-iv.length, iv, 0, iv.length);
            // Restarting the cipher before this single block lets decrypt reproduce the same
            // stream with a fresh encryptInit.
            cipher.encryptReInit();
            cipher.encryptUpdate(iv, 0, iv.length, ctr, 0);

            // xor the trailing partial block of cleartext with that stream
            byte[] lastBlockBytes=new byte[extradataSize];
            for(int i=0; i<lastBlockBytes.length; i++)
            {
               lastBlockBytes[i]=(byte)(cleartext[ciphertext.length+i]^ctr[i]);
            }

            // now copy the ciphertext and lastBlockBytes into the return value
            System.arraycopy(ciphertext, 0, output, 0, ciphertext.length);
            System.arraycopy(lastBlockBytes, 0, output, ciphertext.length, lastBlockBytes.length);
         }
         else
            System.arraycopy(ciphertext, 0, output, 0, ciphertext.length);
      }
      catch(JSAFE_IVException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_InvalidKeyException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_InvalidUseException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_InputException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_PaddingException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      return(output);
   }

   /**
    * Example: 13 bytes give extradataSize 5. Ciphertext bytes 0..7 are encrypted to form the
    * stream for bytes 8..12, then bytes 0..7 are decrypted, and the two parts are joined into 13
    * bytes.
    */
   public byte[] decrypt(byte[] ciphertext) throws AceDESCipherException
   {
      byte[] lastBlockBytes=null;
      byte[] newCipherText=null;
      byte[] decryptedBytes=null;

      try
      {
         int extradataSize=ciphertext.length%BLOCK_SIZE;
         if (extradataSize>0)
         {
            lastBlockBytes=new byte[extradataSize];
            byte[] encryptedCTR=new byte[BLOCK_SIZE];
            byte[] ctr=new byte[BLOCK_SIZE];
            // For input shorter than 8 bytes ctr stays zero, matching the zero block that encrypt
            // used.
            if (ciphertext.length-extradataSize>=BLOCK_SIZE)
               System.arraycopy(ciphertext, ciphertext.length-extradataSize-BLOCK_SIZE, ctr, 0, BLOCK_SIZE);
            byte[] extradata=new byte[extradataSize];
            System.arraycopy(ciphertext, ciphertext.length-extradataSize, extradata, 0, extradataSize);
            // The tail stream comes from encrypting, not decrypting, the preceding block, just as
            // in encrypt.
            cipher.encryptInit(secretKey);
            cipher.encryptUpdate(ctr, 0, ctr.length, encryptedCTR, 0);
            for(int i=0; i<lastBlockBytes.length; i++)
               lastBlockBytes[i]=(byte)(extradata[i]^encryptedCTR[i]);
         }
         newCipherText=new byte[ciphertext.length-extradataSize];
         System.arraycopy(ciphertext, 0, newCipherText, 0, newCipherText.length);
         decryptedBytes=new byte[newCipherText.length];
         cipher.decryptInit(secretKey);
         int updateSize=cipher.decryptUpdate(newCipherText, 0, newCipherText.length, decryptedBytes, 0);
         int finalSize=cipher.decryptFinal(decryptedBytes, updateSize);
         updateSize+=finalSize;
         // The output length is the whole-block length plus the tail length, which equals the
         // input length.
         byte[] output=new byte[decryptedBytes.length+extradataSize];
         System.arraycopy(decryptedBytes, 0, output, 0, decryptedBytes.length);
         if (extradataSize>0)
            System.arraycopy(lastBlockBytes, 0, output, decryptedBytes.length, extradataSize);
         return(output);
      }
      catch(JSAFE_IVException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_InvalidKeyException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_InvalidUseException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_InputException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
      catch(JSAFE_PaddingException e)
      {
         throw new AceDESCipherException(e.getMessage(), e);
      }
   }

   /**
    * Returns the characters unchanged unless the string is exactly one character long. In that
    * case the character is XORed with 0x53, the same value xorToString uses at positions 3 and 4.
    */
   private static char[] toXorChars(String s)
   {
      char[] key=s.toCharArray();
      if (key.length==1)
      {
         key[0]^=0x53;
      }
      return key;
   }

   /**
    * XORs each character in place with a repeating five-value key picked by i%5, so positions 0, 5
    * and 10 all use 0x1c. toXorChars supplies a fresh array, and the result is interned.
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
               xorValue=0x1c;
               break;
            case 1:
               xorValue=0x15;
               break;
            case 2:
               xorValue=0x46;
               break;
            case 3:
               xorValue=0x53;
               break;
            default:
               xorValue=0x53;
               break;
         }
         keyCharValue^=xorValue;
         key[i]=(char)keyCharValue;
      }
      return new String(key).intern();
   }

}
