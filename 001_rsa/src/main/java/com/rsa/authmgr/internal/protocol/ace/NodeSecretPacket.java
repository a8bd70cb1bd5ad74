package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

/**
 * This class is used to represent a node secret packet
 * The response to the node secret packets is a TimeStamp packet
 *
 */
public class NodeSecretPacket extends AceMessage {

  /**
   * Nonce to mask with
   */
  private byte[] nonceMask = new byte[8];

  /**
   * Session key
   */
  private byte[] sessionKey = new byte[64];

  /**
   * message counter
   */
  private byte[] counter = new byte[4];

  /**
   * response packet
   */
  private ResponsePacket response = null;

  /**
   * Constructs a NodeSecretPacket from given request Datagram
   * @param requestPacket request datagram
   */
  public NodeSecretPacket(Datagram requestPacket) {
    super(requestPacket);
  }

  /**
   * Sets up encryption state, parses and decrypts.
   * @param nodeSecret node secret
   * @throws PacketException if an error occurs processing the packet
   * @throws NodeVerificationException if an error occurs during decryption
   */
  public void applyNodeSecret(byte[] nodeSecret)
      throws PacketException, NodeVerificationException {
    super.parse();
    decryptPayload(nodeSecret);
    AceNonce nonce = getTrailer();
    byte[] newNonce = nonce.getNonce();
    
    if (newNonce.length == nonceMask.length) {
      for  (int i = 0; i < newNonce.length; i++) {
        newNonce[i] ^= nonceMask[i];
      }

      nonce.setNonce(newNonce);
      setTrailer(nonce);
    }

    // done with cipher
    setCipherProvider(null);
    // prepare response
    response = new TimestampResponse(this);
  }


  /**
   * Parse the encrypted payload, if necessary, and load encrypted properties.
   *
   * @param nodeSecret the decryption key to use during processing.
   * @throws PacketException
   * @throws NodeVerificationException
   */
  private void decryptPayload(byte[] nodeSecret)
      throws PacketException, NodeVerificationException {
    try {
      // Decryption is only needed for encodings other than 0 and 2.
      byte encode = getHeader().getEncode();
      if (encode == 0 || encode == 2) {
        // done.
        return;
      }
      if (nodeSecret == null) {
        throw new NodeVerificationException(
          lookupStrings[2],
          NodeVerificationException.Reason.NS_USED_BUT_NOT_EXPECTED);
      }

      // Create a cipher using the node secret
      int offset = 8;
      cipherProvider = AgentCipherFactory.createCipherAt(
                                         buffer.array(),
                                         offset,
                                         nodeSecret);

      byte[] tmpDecoded = new byte[2048];
      int size = 0;
      try {
        size = cipherProvider.process(buffer.array(),
                                      offset,
                                      tmpDecoded);
      } catch (AgentCipherException e) {
        throw new NodeVerificationException(lookupStrings[1],
                                            NodeVerificationException.Reason.NS_MISMATCH, e);
      }

      // refill the buffer with the decoded bytes
      buffer.clear();
      buffer.put(tmpDecoded, 0, size);
      buffer.position(offset);

      // Then fill in non-encrypted decodevars...
      // 1. 8-byte nonce...
      buffer.get(nonceMask);
      // 2. 64-byte session key...
      buffer.get(sessionKey);
      // 3. 4-byte message counter...
      buffer.get(counter);
      // skip the 16 bytes of padding, and then parse the trailer
      skipBytes(16); //pad
      parseTrailer(buffer);

    } catch (NodeVerificationException nve) {
      throw nve;
    } catch (Exception e) {
      throw new PacketException(lookupStrings[3], e);
    }
  }


  /**
   * Returns a reference to the response packet
   * @return the response packet to this packet
   */
  public ResponsePacket getResponse() {
    return response;
  }


  /**
   * Provides a string representation of this class.
   *
   * @return the string representation.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(2048);

    // Construct string.
    sb.append(lookupStrings[0]);

    return sb.toString();
  }


/*
====================================================================
All statics defined below
====================================================================
*/
private static char[] xorChars(String ___source)
{
    final char[] ___chars = ___source.toCharArray();
    if (___chars.length == 1)
    {
        ___chars[0] = (char) (___chars[0] ^ 7);
    }
    return ___chars;
}

private static String decrypt(char[] ___chars)
{

    for (int ___i = 0, ___x = ___chars.length; ___i < ___x; ___i++)
    {
        ___chars[___i] = (char) (___chars[___i] ^ (
            ((___i % 5) == 0) ? 124 :
            ((___i % 5) == 1) ? 84 :
            ((___i % 5) == 2) ? 26 :
            ((___i % 5) == 3) ? 101 :
            7));
    }
    return new String(___chars).intern();
}

private static String[] lookupStrings = {decrypt(xorChars("")),decrypt(xorChars("")),decrypt(xorChars("")),decrypt(xorChars("")),};

}
