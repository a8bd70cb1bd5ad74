package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.jsafe.JSAFE_MessageDigest;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Simple HMAC implementation built on a JSAFE message digest.
 */
public class HmacDigest
{
  private static final int BLOCK_SIZE = 64;
  
  private static final int KEY_SIZE = 16;
  
  private static final int MAC_SIZE = 20;
  
  private static final byte[] EMPTY_BYTES = {};
  
  // encoded digest parameters and error message parts
  private static String[] lookupStrings = new String[] { 
    xorDecode(toCharsXor("")),
    xorDecode(toCharsXor("")),
    xorDecode(toCharsXor("")),
    xorDecode(toCharsXor("")) };
  
  /**
   * Message digest used in the implementation.
   */
  private JSAFE_MessageDigest digest;
  
  /**
   * Pad used in inner hash.
   */
  private byte[] innerPad;
  
  /**
   * Pad used in outer hash.
   */
  private byte[] outerPad;
  
  /**
   * Constructs a new instance.
   * @throws AgentCipherException if error occurs.
   */
  HmacDigest()
    throws AgentCipherException
  {
    innerPad = new byte[BLOCK_SIZE];
    outerPad = new byte[BLOCK_SIZE];
    try
    {
      digest = JSAFE_MessageDigest.getInstance(lookupStrings[1], lookupStrings[0]);
    }
    catch (Exception e)
    {
      throw new AgentCipherException(e.toString());
    }
  }
  
  /**
   * Sets the HMAC key.
   * @param key an array of bytes containing hash key.
   * @throws AgentCipherException if error occurs.
   */
  public void setHMACKey(byte[] key)
    throws AgentCipherException
  {
    byte[] keyBytes = null;
    try
    {
      digest.digestInit();
      digest.digestUpdate(key, 0, key.length);
      digest.digestUpdate(EMPTY_BYTES, 0, EMPTY_BYTES.length);
      keyBytes = digest.digestFinal();
    }
    catch (Exception e)
    {
      throw new AgentCipherException(e.toString());
    }
    
    System.arraycopy(keyBytes, 0, innerPad, 0, KEY_SIZE);
    System.arraycopy(keyBytes, 0, outerPad, 0, KEY_SIZE);
    
    for (int ii=0; ii<BLOCK_SIZE; ++ii)
    {
      innerPad[ii] ^= (byte)0x36;
      outerPad[ii] ^= (byte)0x5C;
    }
  }
  
  /**
   * Computes an HMAC.
   *
   * @param data the data to authenticate.
   * @param dataLength the length of the buffer to authenticate.
   *
   * @return an array of bytes containing the HMAC.
   * @throws AgentCipherException if error occurs.
   */
  public byte[] computeHmac(byte[] data, int dataLength)
    throws AgentCipherException
  {
    byte[] hashValue = new byte[MAC_SIZE];
    try
    {
      digest.digestInit();
      digest.digestUpdate(innerPad, 0, innerPad.length);
      digest.digestUpdate(data, 0, dataLength);
      digest.digestFinal(hashValue, 0);

      digest.digestInit();
      digest.digestUpdate(outerPad, 0, outerPad.length);
      digest.digestUpdate(hashValue, 0, hashValue.length);
      digest.digestFinal(hashValue, 0);

      return hashValue;
    }
    catch (Exception e)
    {
      throw new AgentCipherException(e.toString());
    }
  }

  /**
   * Verifies an HMAC.
   *
   * @param data the data to authenticate.
   * @param dataLength the length of the data to authenticate.
   * @param expected an array containing the expected HMAC.
   * @param expectedOffset offset within expected array to check.
   * @param expectedLength length of the expected HMAC.
   *
   * @return true if HMACs match, otherwise false.
   * @throws AgentCipherException if error occurs.
   */
  public boolean verifyHmac(byte[] data, int dataLength, byte[] expected, int expectedOffset, int expectedLength)
    throws AgentCipherException
  {
    byte[] computed = computeHmac(data, dataLength);

    if (expected.length < expectedOffset + expectedLength || expectedLength > computed.length)
    {
      throw new AgentCipherException(lookupStrings[2] + expectedLength + lookupStrings[3]);
    }

    return MessageDigest.isEqual(Arrays.copyOf(computed, expectedLength),
        Arrays.copyOfRange(expected, expectedOffset, expectedOffset + expectedLength));
  }
  
  /*************************************************************************
   * String decoding methods.
   ************************************************************************/

  private static char[] toCharsXor(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 'O');
    }
    return chars;
  }

  private static String xorDecode(char[] chars) {
    char[] buffer = chars;int length = buffer.length;
    for (int index = 0; length > index; ++index) {
      char c = buffer[index];
      switch (index % 5) {
        case 0:
          buffer[index] = (char) (c ^ 'E');
          break;
        case 1:
          buffer[index] = (char) (c ^ 'H');
          break;
        case 2:
          buffer[index] = (char) (c ^ '\b');
          break;
        case 3:
          buffer[index] = (char) (c ^ '\020');
          break;
        default:
          buffer[index] = (char) (c ^ 'O');
      }
    }

    return new String(buffer).intern();
  }
}
