/*
 * Cipher with ID 2 that encrypts framed agent packets with two JSAFE ciphers and authenticates
 * them with a truncated HMAC. Both ciphers share one key, derived by digesting the caller's key.
 * encryptTo lays out the base header, an 8-byte IV slot, the payload and 1 to 8 padding bytes. It
 * block-encrypts all but the final four bytes from the length slot on, and XORs those four with
 * the second cipher's encryption of the last ciphertext block. It then patches the length and
 * appends a 10-byte MAC. decryptTo checks the MAC first, then undoes each step. The iv, block and
 * buffer fields are reused scratch state.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.jsafe.JSAFE_MessageDigest;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Random;

public class AgentEncryptedCipher extends AgentCipherBase implements AgentCipher
{
   private static final byte[] EMPTY_SALT=
   {
   };

   private static final String KEY_ALGORITHM=
   AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars(""));

   private static final String DECRYPT_ALGORITHM=
   AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars(""));

   private static final String ENCRYPT_ALGORITHM=
   AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars(""));

   private static final String PROVIDER_NAME=
   AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars(""));

   private static final String DIGEST_ALGORITHM=
   AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars(""));

   private static final String DIGEST_PROVIDER=
   AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars(""));

   /**
    * Keys must be 8 to 16 bytes long; 16 is also the number of digest bytes used as the cipher
    * key.
    */
   private static final int MAX_KEY_LENGTH=0x10;
   private static final int IV_LENGTH=0x8;
   private static final int BLOCK_SIZE=0x8;
   private static final int MIN_KEY_LENGTH=0x8;
   /**
    * Only the first 10 bytes of the computed HMAC are appended and checked.
    */
   private static final int MAC_LENGTH=0xa;
   private static final int DIGEST_LENGTH=0x10;
   private static final int LENGTH_FIELD_SIZE=0x4;
   /**
    * Offset of the payload within the decrypted data: the 4-byte length slot plus the 8-byte IV
    * slot, 12.
    */
   private static final int PAYLOAD_OFFSET=LENGTH_FIELD_SIZE+IV_LENGTH;


   // encoded error messages
   private static String[] messages=
   {
      AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars("")),
      AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars("")),
      AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars("")),
      AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars("")),
      AgentEncryptedCipher.xorToString(AgentEncryptedCipher.toXorChars("")),
   };

   /**
    * blockCipher processes the packet body with the IV. ivCipher encrypts only the single last
    * ciphertext block, whose result masks the trailing four bytes.
    */
   private JSAFE_SymmetricCipher blockCipher;
   private JSAFE_SymmetricCipher ivCipher;
   private JSAFE_SecretKey secretKey;
   private JSAFE_MessageDigest digest;
   private HmacDigest hmac;
   private byte[] iv;
   private byte[] block;
   /**
    * True means the next encryptTo draws a random IV. setIV clears it, and encryptTo sets it back
    * in its finally block.
    */
   private boolean generateIv=true;

   /**
    * Both ciphers come from the same provider and use one key object obtained from blockCipher.
    * setKey then derives and loads the key, so construction fails on a null or wrongly sized key.
    */
   public AgentEncryptedCipher(byte[] key) throws AgentCipherException
   {
      try
      {
         blockCipher=JSAFE_SymmetricCipher.getInstance(ENCRYPT_ALGORITHM, PROVIDER_NAME);
         ivCipher=JSAFE_SymmetricCipher.getInstance(DECRYPT_ALGORITHM, PROVIDER_NAME);
         secretKey=blockCipher.getBlankKey();
         digest=JSAFE_MessageDigest.getInstance(DIGEST_ALGORITHM, DIGEST_PROVIDER);
         hmac=new HmacDigest();
         iv=new byte[IV_LENGTH];
         block=new byte[BLOCK_SIZE];
      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
      setKey(key);
   }

   @Override
   public void setKey(byte[] key) throws AgentCipherException
   {
      if (key==null)
         throw new AgentCipherException(messages[0x2]);

      // Lengths above 16 or below 8 are rejected with the same message; for example, 7 and 17 fail
      // while 8 and 16 pass.
      if (key.length>MAX_KEY_LENGTH)
         throw new AgentCipherException(messages[0x3]+String.valueOf(key.length)+messages[0x4]);

      if (key.length<MIN_KEY_LENGTH)
         throw new AgentCipherException(messages[0x3]+String.valueOf(key.length)+messages[0x4]);

      try
      {
         // The cipher key is the first 16 bytes of the digest of the key plus the empty salt, so
         // the digest must give at least 16 bytes. The HMAC, set afterward, is keyed with the raw
         // key instead.
         digest.digestInit();
         digest.digestUpdate(key, 0, key.length);
         digest.digestUpdate(EMPTY_SALT, 0, EMPTY_SALT.length);
         byte[] digestBytes=digest.digestFinal();
         secretKey.setSecretKeyData(digestBytes, 0, MAX_KEY_LENGTH);
         blockCipher.encryptInit(secretKey);
         ivCipher.encryptInit(secretKey);
      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
      hmac.setHMACKey(key);
   }

   /**
    * Accepts exactly 8 bytes and loads them into the shared iv array and into blockCipher. Because
    * it also clears generateIv, the next encryptTo keeps this IV instead of drawing a random one.
    */
   public void setIV(byte[] ivBytes) throws AgentCipherException
   {
      if (ivBytes.length!=IV_LENGTH)
         throw new AgentCipherException(messages[0x1]);

      // equals on arrays compares references, so the copy is skipped only when ivBytes is the iv
      // field itself, as when decryptTo or encryptTo passes it.
      if (!ivBytes.equals(iv))
         System.arraycopy(ivBytes, 0, iv, 0, iv.length);

      try
      {
         blockCipher.setIV(iv, 0, iv.length);
      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
      generateIv=false;
   }

   @Override
   public int decryptTo(byte[] packet, int length, byte[] result) throws AgentCipherException
   {
      this.setBufferArray(packet);
      // Here length is the caller's header size. The stored length minus 10 gives payloadLen,
      // which equals encryptTo's outputLen, and the MAC sits at length+payloadLen.
      int payloadLen=this.parseHeader(length, result)-MAC_LENGTH;

      // verify the trailing MAC
      boolean verified=hmac.verifyHmac(packet, length+payloadLen,
          packet, length+payloadLen, MAC_LENGTH);
      if (!verified)
         throw new AgentMACVerificationFailure(messages[0x0]);

      // Decrypted payload goes into result right after the header bytes that parseHeader copied
      // there.
      ByteBuffer target=ByteBuffer.wrap(result);
      target.position(length);

      // copy the last full ciphertext block; it is encrypted again later
      // to recover the trailing bytes of the payload
      int encryptedPayloadLen=payloadLen-BLOCK_SIZE;
      // Absolute index of the last block-encrypted block: the length slot at length+4, plus
      // encryptedPayloadLen, minus 8. For a 5-byte payload, outputLen is 24, encryptedPayloadLen
      // is 16 and odd_idx is length+12.
      int odd_idx=length+LENGTH_FIELD_SIZE+encryptedPayloadLen-BLOCK_SIZE;
      for(int i=0; i<BLOCK_SIZE; i++)
         block[i]=buffer.get(odd_idx+i);
         
      // extract the iv
      buffer.get(iv, 0, IV_LENGTH);

      // set the iv on the block cipher
      this.setIV(iv);
      try
      {
         // decrypt the payload data
         blockCipher.decryptReInit();
         // Decryption restarts at the mark, the length slot, which is where encryptTo began
         // encrypting.
         buffer.reset();
         // The first 12 decrypted bytes, covering the length and IV slots, are dropped, and the
         // copy is clipped to the space left in result.
         target.put(blockCipher.decryptUpdate(buffer.array(), buffer.position(), encryptedPayloadLen), PAYLOAD_OFFSET, Math.min(encryptedPayloadLen-PAYLOAD_OFFSET, target.limit()-target.position()));

         target.put(blockCipher.decryptFinal());
         ivCipher.encryptReInit();
         // Encrypting the saved block with ivCipher rebuilds the mask that encryptTo XORed over
         // the last four bytes.
         int outLen=ivCipher.encryptUpdate(block, 0, BLOCK_SIZE, block, 0);
         ivCipher.encryptFinal(block, outLen);

         // XOR the encrypted block with the bytes following the last block
         int oddDataIndex=odd_idx+BLOCK_SIZE;
         for(int i=0; i<LENGTH_FIELD_SIZE; i++)
            block[i]^=buffer.get(oddDataIndex+i);

         // range check the number of trailing bytes before copying them
         int oddLen=LENGTH_FIELD_SIZE-block[3];
         // The last recovered byte is the padding count, so oddLen is 4 minus it. A 5-byte payload
         // has padding 3 and yields one trailing byte; counts of 4 or more give oddLen 0 or less,
         // and nothing is copied.
         if ((oddLen>0)&&(oddLen<=LENGTH_FIELD_SIZE))
            target.put(block, 0, oddLen);

      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
      // Returns the header length plus the payload bytes written.
      return(target.position());
   }

   /**
    * Example: header 6 and length 11 give a 5-byte payload, odd 5, padding 3 and outputLen
    * 5+16+3=24. A payload that is a multiple of 8 gets a full 8 bytes of padding, so the padded
    * payload is always a multiple of 8.
    */
   @Override
   public int encryptTo(byte[] src, int length, int headerLen, byte[] dest) throws AgentCipherException
   {
      int odd=(length-headerLen+2*BLOCK_SIZE)%BLOCK_SIZE;
      int padding=BLOCK_SIZE-odd;
      int outputLen=length-headerLen+2*BLOCK_SIZE+padding;
      this.setBufferArray(dest);
      try
      {
         // fill the iv array with a random value if generateIv is true,
         // which will be true, unless it has been explicitly set to false
         if (generateIv)
         {
            // SecureRandom fills the shared iv in place and setIV loads it. The finally block
            // restores generateIv even when this fails.
            Random random=new SecureRandom();
            random.nextBytes(iv);

            // set the iv on the block cipher
            this.setIV(iv);
         }
      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
      finally
      {
         generateIv=true;
      }

      // add the payload header
      this.setHeader(src, headerLen);
      
      // add the iv in clear text
      buffer.put(iv);

      // add the payload
      buffer.put(src, headerLen, length-headerLen);

      // add the padding
      for(int i=0; i<padding; i++)
      {
         // Each padding byte holds the padding count, which decryptTo later reads from the last
         // recovered byte.
         buffer.put((byte)padding);
      }

      int retLen=0;

      try
      {
         // encrypt the payload
         blockCipher.encryptReInit();
         // Encryption starts at the length slot, so the placeholder length and the 8 IV bytes are
         // encrypted together with the payload.
         buffer.reset();
         int positionAdjust=BLOCK_SIZE;
         // newLength is outputLen minus 8, a multiple of 8, and it leaves the last four bytes of
         // the padded region outside the block encryption. odd then becomes 24-16-4=4 for
         // outputLen 24, and it is 4 for every length.
         int newLength=outputLen-positionAdjust;
         odd=outputLen-newLength-LENGTH_FIELD_SIZE;
         byte[] encryptedData=blockCipher.encryptUpdate(buffer.array(), buffer.position(), newLength);

         // copy the data back into the buffer and advance the buffer's position
         buffer.put(encryptedData);
         buffer.put(blockCipher.encryptFinal());
         // Steps back over the block just written so that block receives the last ciphertext
         // block.
         buffer.position(buffer.position()-BLOCK_SIZE);
         buffer.get(block, 0, BLOCK_SIZE);

         // encrypt the last ciphertext block with the second cipher
         ivCipher.encryptReInit();
         int outLen=ivCipher.encryptUpdate(block, 0, BLOCK_SIZE, block, 0);
         ivCipher.encryptFinal(block, outLen);

         // XOR the trailing bytes with the encrypted block
         for(int i=0; i<odd; i++)
         {
            byte oddData=buffer.get();
            block[i]^=oddData;
         }
         // Moves back over the four bytes just read and overwrites them with their masked form.
         int idx=buffer.position()-odd;
         buffer.position(idx);
         buffer.put(block, 0, odd);

         // set the final length, then produce and append the HMAC
         this.setLength(outputLen+MAC_LENGTH);
         // The preceding setLength writes outputLen+10 at the mark, replacing the first four bytes
         // of the encrypted data; decryptTo reads that value back. The MAC is then computed over
         // the array up to the current position, after that patch.
         byte[] mac=hmac.computeHmac(buffer.array(), buffer.position());
         buffer.put(mac, 0, MAC_LENGTH);
         retLen=buffer.position();
      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
      return(retLen);
   }

   @Override
   public byte getCipherID()
   {
      return(0x2);
   }

   /**
    * gets the number of bytes needed to encrypt a byte array that is "payloadLength" long
    *
    */
   @Override
   public int getOutputLength(int payloadLength)
   {
      // Adds the base 8 framing bytes, 8 IV bytes, 10 MAC bytes and 16 more; for a 20-byte payload
      // that gives 20+8+8+10+16=62.
      payloadLength=super.getOutputLength(payloadLength)+IV_LENGTH+MAC_LENGTH;
      payloadLength+=DIGEST_LENGTH;
      return(payloadLength);
   }

   private static char[] toXorChars(String s)
   {
      char[] key=s.toCharArray();
      if (key.length==1)
      {
         key[0]^=0x54;
      }
      return key;
   }

   /**
    * Same repeating five-value XOR as the sibling classes, with key 0x75, 0x16, 0x34, 0x4f and
    * 0x54; toXorChars uses 0x54 for a lone character.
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
               xorValue=0x75;
               break;
            case 1:
               xorValue=0x16;
               break;
            case 2:
               xorValue=0x34;
               break;
            case 3:
               xorValue=0x4f;
               break;
            default:
               xorValue=0x54;
               break;
         }
         keyCharValue^=xorValue;
         key[i]=(char)keyCharValue;
      }
      return new String(key).intern();
   }

}
