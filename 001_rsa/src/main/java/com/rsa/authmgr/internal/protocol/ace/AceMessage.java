/*
 * Base class for an incoming protocol message held as raw bytes. Construction wraps the bytes,
 * takes the first two as request type and protocol version, and records the creation time. parse()
 * then reads the header from the start of the buffer. Subclasses move through the body with
 * skipBytes or seekBytes before parseTrailer reads the nonce trailer. getCipherProvider builds its
 * cipher lazily from the parsed header's encode value and the stored key, so parse() and setKey
 * must come first.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipher;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.ims.authn.AuthenticationContext;

import java.net.DatagramPacket;
import java.nio.ByteBuffer;

public abstract class AceMessage
{
  protected AceHeader2 header = null;
  private Byte requestType;
  private Byte requestProtocolVersion;
  private AceNonce trailer = null;
  protected Datagram datagram = null;
  protected ByteBuffer buffer = null;
  private long creationTime;
  protected AgentCipher cipherProvider = null;
  private byte[] key;

  public AceMessage(byte[] buffer)
  {
    // wrap shares the caller's array instead of copying it. The two index reads below need at
    // least two bytes, or an ArrayIndexOutOfBoundsException is thrown.
    this.buffer = ByteBuffer.wrap(buffer);
    requestType = new Byte(buffer[0]);
    requestProtocolVersion = new Byte(buffer[1]);
    creationTime = System.currentTimeMillis();
  }


  public AceMessage(Datagram datagram)
  {
    this(datagram.getData());
    // Only messages built through this constructor have a datagram, and getPacket depends on it.
    this.datagram = datagram;
  }


  public void parse()
      throws PacketException
  {
    // Rewinding sets the position back to zero, so a repeated parse reads the header from the
    // first byte again.
    buffer.rewind();
    header = new AceHeader2(buffer);
  }


  public AgentCipher createCipherProvider(byte[] keyBytes) {
    setKey(keyBytes);
    // Clearing the cached cipher makes getCipherProvider rebuild it with the new key. The result
    // is null when the encode value maps to no cipher or creation fails.
    setCipherProvider(null);
    return getCipherProvider();
  }



  protected void skipBytes(int numOfBytes)
      throws PacketException
  {
    try
    {
      // ByteBuffer rejects a position past the limit or below zero. For example, position 10 with
      // limit 12 and a skip of 4 gives 14, which fails and is rethrown as PacketException.
      buffer.position(buffer.position() + numOfBytes);
    } catch (Exception e)
    {
      throw new PacketException(strings[4], e);
    }
  }


  /**
   * Reads the trailer of the message from the given buffer.
   */
  public void parseTrailer(ByteBuffer buffer)
      throws PacketException
  {
    this.trailer = new AceNonce(buffer);
  }


  public AceNonce getTrailer()
  {
    return this.trailer;
  }


  public void setTrailer(AceNonce trailer)
  {
    this.trailer = trailer;
  }


  public AceHeader2 getHeader()
  {
    return header;
  }


  public long getCreationTime()
  {
    return this.creationTime;
  }


  public byte[] getNonce()
  {
    return (this.trailer == null) ? null : this.trailer.getNonce();
  }


  public void setCipherProvider(AgentCipher cipherProvider) {
    this.cipherProvider = cipherProvider;
  }


  public AgentCipher getCipherProvider() {
    if (null == this.cipherProvider) {
      try {
        // Encode values 2 and 3 both ask the factory for cipher type 2, and any other value gives
        // no cipher. If the header is not yet parsed, this line throws NullPointerException, which
        // the catch turns into a null result that is retried on the next call.
        switch (this.header.getEncode()) {

                case 2:
                        this.cipherProvider = AgentCipherFactory
                                        .createCipher((byte) 2, this.key);
                        break;

                case 3:
                        this.cipherProvider = AgentCipherFactory
                                        .createCipher((byte) 2, this.key);
                        break;

                default:
                        this.cipherProvider = null;
                        break;

                }


        }

        catch (Exception e) {
          this.cipherProvider = null;
        }
    }

    return this.cipherProvider;
  }

  protected void seekBytes(int numOfBytes)
      throws PacketException
  {
    try
    {
      // Advances exactly as skipBytes does, with the same failure handling.
      buffer.position(buffer.position() + numOfBytes);
    } catch (Exception e)
    {
      throw new PacketException(strings[4], e);
    }
  }


  public DatagramPacket getPacket()
      throws DatagramException
  {
    return datagram.getDatagramPacket();
  }


  public ByteBuffer getBuffer()
  {
    return buffer;
  }


  public String toString()
  {
    StringBuffer sb = new StringBuffer(2048);

    sb.append(AceMessage.strings[3]);
    // Needs parse() to have run, because a null header throws here.
    sb.append(this.header.toString());
    sb.append(AceMessage.strings[0]);
    sb.append(this.creationTime);
    sb.append(AceMessage.strings[2]);
    sb.append((this.trailer == null) ? AceMessage.strings[1] : this.trailer.toString());
    sb.append("");
    return sb.toString();
  }



  public byte[] generateResponse(AuthenticationContext ac) throws PacketException
  {
      // Default for message types that produce no reply; every call fails.
      throw new PacketException(AceMessage.strings[5]);
  }


  public byte[] getKey()
  {
    return key;
  }


  public void setKey(byte[] new_key)
  {
    key = new_key;
  }


  public Byte getRequestType()
  {
    return requestType;
  }


  public Byte getRequestProtocolVersion()
  {
    return requestProtocolVersion;
  }


  public Datagram getDatagram()
  {
    return datagram;
  }

  private static String[] strings =
  {
     decrypt(xorChars("")), //$NON-NLS-1$
     decrypt(xorChars("")), //$NON-NLS-1$
     decrypt(xorChars("")), //$NON-NLS-1$
     decrypt(xorChars("")), //$NON-NLS-1$
     decrypt(xorChars("")), //$NON-NLS-1$
     decrypt(xorChars(""))  //$NON-NLS-1$
  };

  private static char[] xorChars(String a)
  {
     char[] chars = a.toCharArray();
     // Only a one-character input is changed; any other length is returned as is.
     if(chars.length == 1)
     {
        chars[0] ^= 0x60;
     }
     return(chars);
  }

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decrypt(char[] chars)
  {
     int x = chars.length;
     for(int y = 0; y < x; y++)
     {
        // The key cycles every five characters, so index 5 uses the same key as index 0. Interning
        // lets equal results share one instance.
        int m = y%5;
        char k;
        switch(m)
        {
           case 0:
              k = 0x68;
              break;
           case 1:
              k = 0x4b;
              break;
           case 2:
              k = 0x5e;
              break;
           case 3:
              k = 0x6b;
              break;
           default:
              k = 0x60;
              break;
        }
        chars[y] = (char)(chars[y] ^ k);
     }
     return((new String(chars)).intern());
  }

}
