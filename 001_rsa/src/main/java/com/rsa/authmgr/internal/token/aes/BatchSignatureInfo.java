package com.rsa.authmgr.internal.token.aes;

/**
 * Holds the certificate and signature information associated with a token batch
 * import.
 *
 * @see RSASignatureVerifier
 */
public class BatchSignatureInfo
{
  private String batchSignature = "";

  private String batchCertificate = "";

  /**
   * Gets the batch certificate.
   *
   * @return Returns the batchCertificate.
   */
  public String getBatchCertificate ()
  {
    return batchCertificate;
  }

  /**
   * Sets the batch certificate.
   *
   * @param batchCertificate The batchCertificate to set.
   */
  public void setBatchCertificate (String batchCertificate)
  {
    this.batchCertificate = batchCertificate;
  }

  /**
   * Gets the batch signature.
   *
   * @return Returns the batchSignature.
   */
  public String getBatchSignature ()
  {
    return batchSignature;
  }

  /**
   * Sets the batch signature.
   *
   * @param batchSignature The batchSignature to set.
   */
  public void setBatchSignature (String batchSignature)
  {
    this.batchSignature = batchSignature;
  }
}
