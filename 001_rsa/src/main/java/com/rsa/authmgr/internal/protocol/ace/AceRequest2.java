/*
 * Base for requests whose body is decrypted with the node secret and then checked. verify runs a
 * fixed sequence: parse, decryptPayload, readHeaderFields, verifyWpCode. Each step relies on the
 * buffer position the previous one leaves. Subclasses implement getResponse, building a reply from
 * the fields read here.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

public abstract class AceRequest2 extends AceResponse2 {
    
    protected static final int MAX_BUFFER_SIZE = 2048;
    /**
     * Preallocated at 16 bytes so readHeaderFields fills the array in place.
     */
    protected byte[] newPin = new byte[16];
    protected byte cancelled = 0;
    protected byte hashType = 0;
    protected byte[] wpCode2 = new byte[16];
    protected boolean newPinValid = false;
    protected ResponsePacket response = null;
    private static String[] strings = {
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars(""))};
    
    public AceRequest2(byte[] packetdata) {
        super(packetdata);
    }
    
    public AceRequest2(Datagram datagram) {
        super(datagram);
    }
    
    /**
     * parse runs before the secret is checked, so a null secret fails with NS_MISSING only after
     * parsing succeeds.
     */
    public void verify(byte[] nodesecret, byte[] uncode) throws NodeVerificationException, PacketException {
        parse();
        if (nodesecret != null) {
            decryptPayload(nodesecret);
            readHeaderFields();
            verifyWpCode(uncode);
        } else {
            throw new NodeVerificationException(strings[3], NodeVerificationException.Reason.NS_MISSING);
        }
    }
    
    /**
     * Encode values 0 and 2 leave the body as received. Any other value decrypts from byte 8, just
     * past the header, into a 2048-byte scratch array, clears the buffer and copies the plaintext
     * in from index 0. Either way, reading resumes at position 8.
     */
    protected void decryptPayload(byte[] nodesecret) throws PacketException, NodeVerificationException {
        
        try {
            int offset = 8;
            byte encode = getHeader().getEncode();
            if (encode != 0 && encode != 2) {
                cipherProvider = AgentCipherFactory.createCipherAt(buffer.array(), offset, nodesecret);
                byte[] ba = new byte[MAX_BUFFER_SIZE];
                int plainTextLen = 0;
                try {
                    plainTextLen = cipherProvider.decrypt(buffer.array(), offset, ba);
                } catch (AgentCipherException ex) {
                    throw new NodeVerificationException(strings[2], NodeVerificationException.Reason.NS_MISMATCH, ex);
                }
                buffer.clear();
                buffer.put(ba, 0, plainTextLen);
            }
            buffer.position(offset);
        } catch (NodeVerificationException nve) {
            throw nve;
        } catch (Exception e) {
            throw new PacketException(strings[1], e);
        }
    }
    
    /**
     * Reads 44 bytes from position 8: new PIN (16), cancelled flag (1), hash type (1), 2 skipped
     * bytes, code (16), then two 4-byte MAC values. The rest of the buffer goes to parseTrailer.
     */
    protected void readHeaderFields() throws PacketException {
        buffer.get(newPin);
        cancelled = buffer.get();
        hashType = buffer.get();
        skipBytes(2);
        buffer.get(wpCode2);
        secRespMAC = buffer.getInt();
        msecRespMAC = buffer.getInt();
        parseTrailer(buffer);
    }
    /**
     * Compares only the first uncode.length bytes, so an empty uncode always passes.
     */
    private void verifyWpCode(byte[] uncode) throws PacketException {
        if (!arrayPrefixEquals(wpCode2, uncode, uncode.length)) {
            throw new PacketException(strings[0]);
        }
    }
    private boolean arrayPrefixEquals(byte[] a, byte[] b, int size) {
        for (int i = 0; i < size; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }
    public abstract ResponsePacket getResponse() throws PacketException;
    public byte[] getNewPin() {
        return newPin;
    }
    public void setNewPin(byte[] ba) {
        newPin = ba;
    }
    public byte getCancelled() {
        return cancelled;
    }
    public byte[] getWpCode2() {
        return wpCode2;
    }
    public boolean isNewPinValid() {
        return newPinValid;
    }
    public void setNewPinValid(boolean isNewPinValid) {
        newPinValid = isNewPinValid;
    }
    public byte getHashType() {
        return hashType;
    }
    public void setHashType(byte hashType) {
        this.hashType = hashType;
    }

    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ '\070');
        return chars;
    }

    private static String decrypt(char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {            
            if ((i % 5) == 0) {
                value[i] = (char) (value[i] ^ (char) 93);
            }
            else if ((i % 5) == 1) {
                value[i] = (char) (value[i] ^ (char) 52);                
            }
            else if ((i % 5) == 2) {
                value[i] = (char) (value[i] ^ (char) 95);                
            }
            else if ((i % 5) == 3) {
                value[i] = (char) (value[i] ^ (char) 84);                
            }
            else {
                value[i] = (char) (value[i] ^ (char) 56);
            }
        }
        return new String(value).intern();
    }
}
