/*
 * Produces an agent node secret. exportSecret draws a random 16-byte secret and encrypts it with
 * AceDESCipher under a class-wide key that is built once when the class loads. It embeds the
 * encrypted secret in a 512-byte random block, masks that block with bytes expanded from the
 * request password, and writes a 528-byte packet to the configured stream. The caller receives the
 * plain secret, and the unmasked block stays on the instance. expandSecret, xorBlocks and
 * buildPacket all assume the 512-byte bufferSize, and the stream must be set before exportSecret
 * runs.
 */
package com.rsa.authmgr.internal.admin.agentmgt.crypto;

import com.rsa.authmgr.admin.agentmgt.data.ExportNodeSecretRequest;
import com.rsa.authmgr.internal.common.util.PaddingUtil;
import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipher;
import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc4Stream;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public class NodeSecretExporter
  {
    /**
     * exportSecret writes here but does not flush or close it; a null stream fails at the write.
     */
    private OutputStream output;
    /**
     * Passed to every fillKeystreamRounds call, so the vector derivation and the password
     * expansion use the same seed.
     */
    private final int seed = 56789;
    private final int blockSize = 16;
    private final int secretLength = 16;
    private final int randomLength = 64;
    private final int bufferSize = 512;
    /**
     * Length of each of expandSecret's two parts; 2 × 255 = 510 bytes, leaving bytes 510 and 511
     * to be filled separately.
     */
    private int maxLength = 255;
    /**
     * Holds a copy of the 512-byte block taken before the password mask is applied.
     */
    private byte[] unProtectedAgentNodeSecret;
    private static String cipherKey = null;
    private static final String cipherCaption = "";
    static
      {
        // Runs once per class load, so every instance and every export shares the resulting key.
        cipherKey = decryptString(toCharArrayMasked(cipherCaption));
      }
    public NodeSecretExporter(OutputStream outputStream)
      {
        this.output = outputStream;
      }

    public void setOutputStream(OutputStream outputStream)
      {
        this.output = outputStream;
      }
    public OutputStream getOutputStream()
      {
        return this.output;
      }

    /**
     * the process of exporting the secret happens in the following manner:
     * 
     * 1) Generate a 16 byte raw NODE secret.
     * 2) Generate a 64 byte random value.
     * 3) Encrypt the raw secret with the cipher key.
     * 4) Generate a 432 byte random value.
     * 5) Construct a 512 byte buffer containing the 64 byte random value, the encrypted secret, and the 432 byte random value.
     * 6) Derive an 8 byte vector from the buffer.
     * 7) Generate an expanded key from the password padded with spaces to 16 characters.
     * 8) XOR the 512 byte buffer with the key.
     * 9) Create a packet containing a header, the vector and the encrypted buffer.
     * 
     * @return the raw node secret
     * @throws InvalidArgumentException if encrypting or writing the secret fails
     */
    public byte[] exportSecret(ExportNodeSecretRequest candidate) throws InvalidArgumentException
      {
        // This local hides the static field of the same name; it reads the value fixed by the
        // static initializer.
        String cipherKey = NodeSecretExporter.cipherKey;
        byte[] rawSecret = new byte[this.secretLength];
        byte[] packet = null;
        try
          {                   
            byte[] vector = new byte[8];            
            SecureRandom secureRandom = CryptoFactory.getInstance().getSecureRandom();
            //generating a 16 byte raw NODE secret
            secureRandom.nextBytes(rawSecret);
            //generating a 64 byte random value
            byte[] randomValue = new byte[this.randomLength];
            secureRandom.nextBytes(randomValue);   
            //constructing a 512 byte buffer containing the 64 byte random value, the 
            //encrypted secret, and a 432 byte random value.
            byte[] block = new byte[this.bufferSize];
            //encrypting the raw secret with the cipher key
            AceDESCipher aceDESCipher = new AceDESCipher(cipherKey);
            byte[] encryptedSecret = aceDESCipher.encrypt(rawSecret);
            //generating a 432 byte random 
            byte[] entropy = new byte[this.bufferSize - this.randomLength - this.secretLength];
            secureRandom.nextBytes(entropy);
            
            System.arraycopy(randomValue, 0, block, 0, this.randomLength);
            // Copies only the first 16 bytes of encryptedSecret into bytes 64–79; the entropy then
            // fills 80–511 (512 − 64 − 16 = 432 bytes).
            System.arraycopy(encryptedSecret, 0, block, this.randomLength, this.secretLength);
            System.arraycopy(entropy, 0, block, this.randomLength+this.secretLength, this.bufferSize-this.randomLength-this.secretLength);
            this.unProtectedAgentNodeSecret = new byte[block.length];
            // Copied rather than aliased, so reassigning block after the XOR leaves this stored
            // copy unmasked.
            System.arraycopy(block, 0, this.unProtectedAgentNodeSecret, 0, block.length);
            Rc4Stream.fillKeystreamRounds(vector, block, this.seed);
            String candidatePassword = candidate.getPassword();
            
            char[] argh = new char[16];
            PaddingUtil.setArray(argh, 0, argh.length, 32);
            String bleh = new String(argh);
            // Pads short passwords with spaces to 16 chars. For example, a 5-char password gives
            // substring(5) of 16 spaces, which adds 11 spaces. A 20-char password gives
            // substring(16), which is empty, so the password stays at 20 chars.
            String badSoaps = bleh.substring(Math.min(candidatePassword.length(), bleh.length()));
            candidatePassword += badSoaps;
            // Uses the platform default charset, so non-ASCII passwords can encode to different
            // bytes on different hosts.
            byte[] passwordBytes = candidatePassword.getBytes();
            // Passes blockSize (16), not the password length, so the length check in expandSecret
            // passes and a 512-byte buffer comes back.
            byte[] expanded = expandSecret(passwordBytes, this.blockSize);
            block = xorBlocks(expanded, block);
            packet = buildPacket(block, vector);
            this.output.write(packet);
          }
        catch (CryptoException ce)
          {
            // Each caught failure is rethrown as InvalidArgumentException, with its message and
            // its toString as the two arguments.
            throw new InvalidArgumentException(ce.getMessage(), ce.toString());
          }
        catch (IOException ioe)
          {
            throw new InvalidArgumentException(ioe.getMessage(), ioe.toString());
          }
        catch (AceDESCipherException ace)
          {
            throw new InvalidArgumentException(ace.getMessage(), ace.toString());
          }
        catch (GeneralSecurityException gse)
          {
            throw new InvalidArgumentException(gse.getMessage(), gse.toString());
          }
        return rawSecret;
      }
    private byte[] buildPacket(byte[] expanded, byte[] vector)
      {
        final int asciiZero = 48;
        
        // 16-byte header plus the 512-byte block.
        int totalLength = 528;
        int vectorLength = vector.length;
        int prepadLength = 16;
        byte[] packet = new byte [totalLength];
        // The first three bytes are the ASCII digits '1', '2', '1' (48 + 1, 48 + 2, 48 + 1); byte
        // 3 stays zero.
        packet[0] = asciiZero + 1;
        packet[1] = asciiZero + 2;
        packet[2] = asciiZero + 1;
        
        // Puts the 8-byte vector at bytes 4–11; bytes 12–15 stay zero.
        System.arraycopy(vector, 0, packet, 4, vectorLength);
        // Copies 528 − 16 = 512 bytes, so the first argument must hold at least 512 bytes.
        System.arraycopy(expanded, 0, packet, prepadLength, totalLength-prepadLength);
        return packet;
      }

    private byte[] expandSecret(byte[] secret, int secretLength) throws GeneralSecurityException
      {
        byte[] firstPart = new byte[maxLength];
        byte[] secondPart = new byte[maxLength];
        byte[] outputBuffer = new byte[this.bufferSize];
        byte[] ks = new byte[maxLength];
        
        // Returns null when secretLength exceeds 255; xorBlocks would then fail on the null array.
        if (secretLength <= maxLength)
          {
            Rc4Stream.fillKeystreamRounds(firstPart, secret, this.seed);
            System.arraycopy(firstPart, 0, ks, 0, maxLength);
            // The second part is filled from a copy of the first part rather than from the secret
            // directly.
            Rc4Stream.fillKeystreamRounds(secondPart, ks, this.seed);
            // The first part lands at 0–254 and the second at 255–509.
            System.arraycopy(firstPart, 0, outputBuffer, 0, maxLength);
            System.arraycopy(secondPart, 0, outputBuffer, maxLength, maxLength);
            //adjust 510, 511
            outputBuffer[510] = outputBuffer[489];
            outputBuffer[511] = outputBuffer[340];
          }
        else
          {
            outputBuffer = null;
          }
        return outputBuffer;
      }
    private byte[] xorBlocks(byte[] block1, byte[] block2)
      {
        byte[] output = new byte[this.bufferSize];
        
        
        // Reads 512 bytes from each argument, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i=0; i<this.bufferSize; i++)
          {
            output[i] = (byte)(block1[i] ^ block2[i]);
          }
        return output;
      }
    public byte[] getUnProtectedAgentNodeSecret()
      {
        // Returns the stored array itself, so changes made by the caller affect this instance. It
        // is null until an export succeeds or the setter is used.
        return unProtectedAgentNodeSecret;
      }
    public void setUnProtectedAgentNodeSecret(byte[] unProtectedAgentNodeSecret)
      {
        this.unProtectedAgentNodeSecret = unProtectedAgentNodeSecret;
      }
    private static char[] toCharArrayMasked(String value)
      {
        char[] secValue = value.toCharArray();
        // XORs with 'a' only when the string has exactly one character; any other input passes
        // through unchanged.
        if (secValue.length == 1)
          {
            secValue[0] = (char) (secValue[0] ^ 'a');
          }
        return secValue;
      }

    private static String decryptString(char[] secValue)
      {
        // key aliases secValue, so the loop overwrites the caller's array in place.
        char[] key = secValue;
        final int max = secValue.length;
        for (int i = 0; i < max; i++)
          {
            int ikey = 0;
            // Cycles through five XOR constants by index, e.g. indexes 0 and 5 both use 0x3b.
            switch (i % 5)
              {
              case 0:
                ikey = 0x3b;
                break;
              case 1:
                ikey = 0x69;
                break;
              case 2:
                ikey = 0x46;
                break;
              case 3:
                ikey = 0x05;
                break;
              default:
                ikey = 0x61;
                break;
              }
            key[i] = (char) (secValue[i] ^ ikey);
          }

        return new String(key).intern();

      }
}
