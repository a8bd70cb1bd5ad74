/*
 * Verifies a signed token batch in three calls that must come in order. setupRSASignature checks
 * the Base64 batch certificate against a CA certificate from CertificateBytes and, on success,
 * prepares the signature field with the batch certificate's public key. updateSignature then feeds
 * data in, possibly many times, and verifySignature finishes with the Base64 signature text. The
 * signature field is assigned only on setup's success path, so the later calls need a prior
 * successful setup. Each failure is reported as RSADataCorruptionException, and provider and
 * algorithm names come from the decodedStrings table.
 */
package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSADataCorruptionException;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_InputException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_PaddingException;
import com.rsa.jsafe.JSAFE_PublicKey;
import com.rsa.jsafe.JSAFE_SecureRandom;
import com.rsa.jsafe.JSAFE_Signature;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Encapsulates signature verification for importing token batches.
 */
public class RSASignatureVerifier
{
  /**
   * Subject name compared in setupRSASignature. A batch certificate whose subject prints as this
   * value skips the byte-wise signature check.
   */
  private static final String nullSubjectName = xorDecode (toXorChars (""));

  /**
   * Refilled from CertificateBytes on each setup call and parsed as the CA certificate.
   */
  private byte [] certBytes = null;

  /**
   * Carries verification state from setup through updateSignature to verifySignature, so calls for
   * different batches must not interleave on one instance.
   */
  private JSAFE_Signature signature;

  private Base64Decoder decoder = new Base64Decoder ();

  //
  // Setup certificate authority public key and batch certificate
  //
  public void setupRSASignature (String batchCertificate)
    throws RSADataCorruptionException
  {
    String message = decodedStrings[6];

    // A null certificate is rejected before any decoding.
    if (batchCertificate == null)
    {
      throw new RSADataCorruptionException (message);
    }

    CertificateBytes certificateBytes = new CertificateBytes ();
    certBytes = certificateBytes.getCertBytes ();

    // Convert the Base64-encoded batch certificate

    byte [] bbCert = new byte[(batchCertificate.length() * 3/4 + 1)];
    // The buffer of length*3/4 + 1 bytes covers the decoded size; a 100-char input gives 300/4 + 1
    // = 76 bytes. decode returns the byte count n, and only those n bytes are copied into an
    // exact-size array for parsing.
    int n = decoder.decode (bbCert, batchCertificate.getBytes (), batchCertificate.length());
	  byte[] byteBatchCert = new byte[n];
	  System.arraycopy(bbCert, 0, byteBatchCert, 0, n);

    //
    // Verify the batch certificate.
    //

    String op = decodedStrings [15];

    // op is updated before each step, so any caught exception is rethrown with the label of the
    // failing step followed by the cause's message.
    try
    {
      X509Certificate batchCert =
        new X509Certificate (byteBatchCert, 0, 0);
      op = decodedStrings [11];
      
      X509Certificate ca  = new X509Certificate (certBytes, 0, 0);
      op = decodedStrings [9];
      
      JSAFE_PublicKey caPubKey =
        ca.getSubjectPublicKey (decodedStrings [7]);

      // The local signature array declared in this block shadows the signature field only inside
      // the block. The later assignment, outside the block, sets the field.
      if (!batchCert.getSubjectName ().toString ().equals (nullSubjectName))
      {
        byte [] signature = batchCert.getSignature ();
        byte [] signatureBytes = certificateBytes.getBatchCertSignatureBytes ();

        op = decodedStrings [15];
        // Compares the certificate's signature with the expected bytes one position at a time,
        // over the length of the expected array; the first mismatch throws.
        for (int i = 0; i < signatureBytes.length; i++)
        {
          if (signature[i] != signatureBytes[i])
          {
            throw new RSADataCorruptionException (op);
          }
        }
      }
      
      op = decodedStrings[4];;
      // One SecureRandom instance serves both the certificate check and verifyInit below.
      final SecureRandom random = JSAFE_SecureRandom.getInstance (
        decodedStrings[3], decodedStrings [7]);

      op = decodedStrings [14];
      // Checks the batch certificate's signature against the CA public key. A false result throws
      // with decodedStrings[12] and leaves the signature field as it was.
      if (batchCert.verifyCertificateSignature (
            decodedStrings [7], caPubKey, random))
      {
        op = decodedStrings [10];
        JSAFE_PublicKey pubKey =
          batchCert.getSubjectPublicKey (decodedStrings [7]);

        op = decodedStrings [8];
        signature =
          JSAFE_Signature.getInstance (decodedStrings [5], decodedStrings [7]);

        op = decodedStrings [13];
        // Binds the batch certificate's public key, so later updates are verified against that
        // key.
        signature.verifyInit (pubKey, random);
      }
      else
      {
        throw new RSADataCorruptionException (decodedStrings [12]);
      }
    }
    catch (CertificateException ce)
    {
      throw new RSADataCorruptionException (op + " " + ce.getMessage (), ce);
    }

    catch (NoSuchAlgorithmException nsae)
    {
      throw new RSADataCorruptionException (op + " " + nsae.getMessage (), nsae);
    }

    catch (JSAFE_InvalidUseException iue)
    {
      throw new RSADataCorruptionException (op + " " + iue.getMessage (), iue);
    }

    catch (JSAFE_InvalidKeyException ike)
    {
      throw new RSADataCorruptionException (op + " " + ike.getMessage (), ike);
    }

    catch (JSAFE_InvalidParameterException ipe)
    {
      throw new RSADataCorruptionException (op + " " + ipe.getMessage (), ipe);
    }

    catch (JSAFE_UnimplementedException ue)
    {
      throw new RSADataCorruptionException (op + " " + ue.getMessage (), ue);
    }
  }

  //
  // Update signature value.
  //
  public void updateSignature (String data)
    throws RSADataCorruptionException
  {
    try
    {
      // Feeds the default-charset bytes of data into the running verification. Calls accumulate in
      // order until verifySignature.
      signature.verifyUpdate (data.getBytes (), 0, data.length ());
    }

    catch (JSAFE_InvalidUseException iue)
    {
      throw new RSADataCorruptionException (iue.getMessage (), iue);
    }

    catch (JSAFE_InputException ie)
    {
      throw new RSADataCorruptionException (ie.getMessage (), ie);
    }
  }

  //
  // Verify final signature.
  //
  public boolean verifySignature (String signatureText)
    throws RSADataCorruptionException
  {
    String op = decodedStrings [2];
    boolean verified = false;
    try
    {
      op = decodedStrings [1];

      // Uses the same Base64 sizing and trimming as setupRSASignature.
      byte [] sig = new byte[(signatureText.length() * 3/4 + 1)];
      int n = decoder.decode (sig, signatureText.getBytes (), signatureText.length());
  	  byte[] byteSig = new byte[n];
  	  System.arraycopy(sig, 0, byteSig, 0, n);
        
      op = decodedStrings [0];

      // A false result throws, so this method either returns true or throws; callers never see
      // false.
      verified = signature.verifyFinal (byteSig, 0, byteSig.length);
      if (!verified)
	  {
    	  throw new RSADataCorruptionException (op);
      }
    }
    catch (JSAFE_InputException ie)
    {
      throw new RSADataCorruptionException (op, ie);
    }

    catch (JSAFE_InvalidUseException iue)
    {
      throw new RSADataCorruptionException (op, iue);
    }

    catch (JSAFE_PaddingException pe)
    {
      throw new RSADataCorruptionException (op, pe);
    }

    return (verified);
  }

  /**
   * Converts the string to chars, XOR-ing the first char when it is shorter than two chars.
   */
  private static char[] toXorChars (String s)
  {
    char [] chars = s.toCharArray ();

    // Only a one-char string is pre-XORed, with 0x32. Combined with the 0x40 that xorDecode
    // applies at index 0, the net change is XOR with 0x72.
    if (chars.length == 1)
    {
      chars[0] = (char) (chars[0] ^ 0x32);
    }

    return (chars);
  }

  /**
   * XOR's to unscramble the string returning a String instance.
   */
  private static String xorDecode (char [] chars)
  {
    // The same in-place positional XOR as in BatchHeader, but with this class's five keys; indexes
    // 3 and 8 both use 0x5E.
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
      case 0: chars[i] = (char) (chars[i] ^ 0x40); break;
      case 1: chars[i] = (char) (chars[i] ^ 0x7B); break;
      case 2: chars[i] = (char) (chars[i] ^ 0x3A); break;
      case 3: chars[i] = (char) (chars[i] ^ 0x5E); break;
      default: chars[i] = (char) (chars[i] ^ 0x32); break;
      }
    }

    return (new String (chars).intern ());
  }

  /**
   * Static, so it is filled during class initialization, before any method here reads it.
   */
  private static String [] decodedStrings =
    {
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
    };

  /**
   * Another interned String from xorDecode. Interning makes it the same instance as any equal
   * string elsewhere in the JVM.
   */
  private static final Object lock = xorDecode (toXorChars (""));
}
