/*
 * Abstract request packet that turns a raw agent datagram into readable fields under a node
 * secret. applyNodeSecret parses the header and checks its encode byte against whether a secret
 * was supplied. decryptPayload then decrypts the body from byte offset 8 when encode is neither 0
 * nor 2. Encode 2 bodies are read here as a user name, an int and a WP code, and every other body
 * goes to the subclass through parseResponseBody. Subclasses also supply processResponseCiphers,
 * which processCipherOptions calls only while the request is authenticated or in progress.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

import java.nio.ByteBuffer;

public abstract class SecuredAceRequest extends AceResponse2 {
  protected byte[]         userNameBytes;
  protected int            nodeSecretRequested;
  protected byte[]         wpCode;
  protected byte[]         userClientAddr;
  protected int            authMode;
  protected boolean        userIsAuthenticated;
  protected boolean        inProgress;
  protected byte[]         codeToMatch;
  protected byte[]         responseNodeSecret;
  protected PinPolicy      pin;
  protected ResponsePacket keyContext;

  public SecuredAceRequest(Datagram aRequestDatagram) {
    super(aRequestDatagram);
    // These array sizes set the read lengths in decryptPayload. An encode 2 body takes 64 + 4 + 16
    // = 84 bytes from offset 8, ending at byte 92.
    userNameBytes       = new byte[64];
    wpCode              = new byte[16];
    userClientAddr      = new byte[4];
    // authMode 100 and the superclass default PASSCODE stay in place until a setter or the encode
    // 2 path changes them.
    authMode            = 100;
    userIsAuthenticated = false;
    inProgress          = false;
    keyContext          = null;
    codeToMatch         = null;
    responseNodeSecret  = new byte[16];
    pin                 = new PinPolicy();
  }

  public void applyNodeSecret(byte[] nodeSecret)
      throws NodeVerificationException, PacketException {
    // getHeader is read only after parse has run.
    parse();

    byte encode = getHeader().getEncode();

    // Encode 3 requires a node secret and encode 2 forbids one. For example, encode 2 with a
    // secret from the agent lookup fails with NS_EXPECTED_BUT_NOT_USED before any body is read.
    // Any other encode value passes this check either way.
    if (encode == 3 && nodeSecret == null) {
      throw new NodeVerificationException(strings3[3],
          NodeVerificationException.Reason.NS_USED_BUT_NOT_EXPECTED);
    }

    if (encode == 2 && nodeSecret != null) {
      throw new NodeVerificationException(strings3[2],
          NodeVerificationException.Reason.NS_EXPECTED_BUT_NOT_USED);
    }

    decryptPayload(nodeSecret);
  }

  protected void decryptPayload(byte[] nodeSecret) throws PacketException,
      NodeVerificationException {

    try {
      byte encode = getHeader().getEncode();
      int offset = 8;

      // Encode 0 and 2 bodies are read as they stand. Every other value is decrypted with a cipher
      // built from the bytes at offset 8 and the node secret, which may be null for encodes other
      // than 3.
      if (encode != 0
          && encode != 2) {
        byte[] buf = buffer.array();
        cipherProvider = AgentCipherFactory.createCipherAt(buf, offset,
            nodeSecret);

        // The output goes to a fresh array of the same length. buffer is then replaced by a
        // wrapper around it, so later reads see the decrypted bytes.
        byte[] dest = new byte[buf.length];
        try {
          cipherProvider.transform(buf, offset, dest);
        } catch (AgentCipherException e) {
          // A cipher failure is reported as a node verification failure with reason NS_MISMATCH,
          // not as a packet error.
          throw new NodeVerificationException(strings3[0],
              NodeVerificationException.Reason.NS_MISMATCH, e);
        }
        // create a new buffer using the de-crypted buffer
        buffer = ByteBuffer.wrap(dest);
      }

      // position at the start of the body
      int pos = offset;
      // Reading starts at offset 8 on both paths, whether or not buffer was replaced.
      buffer.position(pos);

      // key requests carry the user name, the requested node secret and the WP code
      if (encode == 2) {
        buffer.get(userNameBytes);
        nodeSecretRequested = buffer.getInt();
        buffer.get(wpCode);

        credentialType = CredentialType.WP_ALGOR5;
        // codeToMatch and wpCode now point to the same array. A later setWpCode replaces wpCode
        // but leaves codeToMatch on the old array.
        codeToMatch = wpCode;

        createCipherProvider(this.wpCode);
      } else {
        parseResponseBody();
      }

    } catch (NodeVerificationException e) {
      // Node verification failures are rethrown unchanged so their reason survives. Anything else,
      // such as a BufferUnderflowException from a body shorter than the reads above, is wrapped in
      // a PacketException.
      throw e;
    } catch (Exception e) {
      throw new PacketException(strings3[1], e);
    }
  }

  // hand the cipher options to the subclass while authenticated or in progress
  public void processCipherOptions(FixedByteBuffer[] options)
      throws PacketException {
    // Options reach the subclass only when they are non-null and the request is authenticated or
    // in progress. Otherwise the call does nothing.
    if (this.userIsAuthenticated || this.inProgress) {
      if (options != null) {
        processResponseCiphers(options);
      }
    }
  }

  protected abstract void processResponseCiphers(FixedByteBuffer[] options)
      throws PacketException;

  /**
   * Called from decryptPayload for every encode except 2. buffer is positioned at offset 8 and
   * already decrypted where the encode required it.
   */
  protected abstract void parseResponseBody() throws PacketException;

  /**
   * @return the userNameBytes
   */
  public byte[] getUserNameBytes() {
    return userNameBytes;
  }

  /**
   * @return the codeToMatch
   */
  public byte[] getCodeToMatchBytes() {
    // Returns the same array as getCodeToMatch.
    return codeToMatch;
  }

  /**
   * @return the nodeSecretRequested
   */
  public int getNodeSecretRequested() {
    return nodeSecretRequested;
  }

  /**
   * @param userClientAddr the userClientAddr to set
   */
  public void setUserClientAddr(byte[] userClientAddr) {
    this.userClientAddr = userClientAddr;
  }

  /**
   * @return the userClientAddr
   */
  public byte[] getUserClientAddr() {
    return userClientAddr;
  }

  /**
   * @return the authMode
   */
  public int getAuthMode() {
    return authMode;
  }

  /**
   * @param authMode the authMode to set
   */
  public void setAuthMode(int authMode) {
    this.authMode = authMode;
  }

  /**
   * @return the userIsAuthenticated
   */
  public boolean getUserIsAuthenticated() {
    return userIsAuthenticated;
  }

  /**
   * @param userIsAuthenticated the userIsAuthenticated to set
   */
  public void setUserIsAuthenticated(boolean userIsAuthenticated) {
    this.userIsAuthenticated = userIsAuthenticated;
  }

  /**
   * @return the responseNodeSecret
   */
  public byte[] getResponseNodeSecret() {
    return responseNodeSecret;
  }

  /**
   * @param responseNodeSecret the responseNodeSecret to set
   */
  public void setResponseNodeSecret(byte[] responseNodeSecret) {
    this.responseNodeSecret = responseNodeSecret;
  }

  /**
   * @return the pin
   */
  public PinPolicy getPin() {
    return pin;
  }

  /**
   * @param newPin the pin to set
   */
  public void setPin(PinPolicy newPin) {
    this.pin = newPin;
  }

  /**
   * @return the inProgress
   */
  public boolean isInProgress() {
    return inProgress;
  }

  /**
   * @param inProgress the inProgress to set
   */
  public void setInProgress(boolean inProgress) {
    this.inProgress = inProgress;
  }

  /**
   * @return the wpCode
   */
  public byte[] getWpCode() {
    return wpCode;
  }

  /**
   * @param wpCode the wpCode to set
   */
  public void setWpCode(byte[] wpCode) {
    this.wpCode = wpCode;
  }

  /**
   * @return the codeToMatch
   */
  public byte[] getCodeToMatch() {
    return codeToMatch;
  }

  /**
   * @param codeToMatch the codeToMatch to set
   */
  public void setCodeToMatch(byte[] codeToMatch) {
    this.codeToMatch = codeToMatch;
  }

  /**
   * Messages for the exceptions thrown above, built once when the class loads.
   */
  private static String[] strings3 = {
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars(""))
  };

  /**
   * Returns the characters of s. A one-character string has its only character XORed with 44, and
   * other lengths pass through unchanged.
   */
  private static char[] xorChars(String s) {
      char[] cs = s.toCharArray();
      if (cs.length == 1) {
          cs[0] ^= (char) 44;
      }
      return cs;
  }

  /**
   * XORs each char in place with a key chosen by its index modulo 5, so index 6 uses the same key
   * as index 1. The input array itself is changed, and the result is interned.
   */
  private static String decrypt(char[] s2) {
      char[] s1arr = s2;
      char[] s1 = s1arr;
      for (int nc = s2.length, sc=0; sc < nc; sc++) {
          switch (sc%5){
              case 0:
                  s1[sc]=(char)(((int) s1[sc])^127);  break;
              case 1:
                  s1[sc]=(char)(((int) s1[sc])^124);  break;
              case 2:
                  s1[sc]=(char)(((int) s1[sc])^45);  break;
              case 3:
                  s1[sc]=(char)(((int) s1[sc])^124);  break;
              default:
                  s1[sc]=(char)(((int) s1[sc])^44);  break;
          }
      }
      return new String(s1).intern();
  }
}
