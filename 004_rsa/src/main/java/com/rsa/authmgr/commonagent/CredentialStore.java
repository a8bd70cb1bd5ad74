package com.rsa.authmgr.commonagent;

import java.security.SecureRandom;
import java.security.cert.Certificate;

/**
 * The credentials a client proves itself with: a named secret under an
 * alias, or the certificate of the server it trusts. The JCE provider name
 * and random source go with them.
 */
public class CredentialStore {

    private String alias;
    private String secretName;
    private char[] secret;
    private Certificate certificate;
    private final String providerName;
    private SecureRandom random;

    public CredentialStore(String alias, String secretName, char[] keyPassword, char[] credentials,
            String providerName, SecureRandom random) {
        this(providerName);
        this.alias = alias;
        this.secretName = secretName;
        this.secret = credentials == null ? null : credentials.clone();
        this.random = random;
    }

    public CredentialStore(Certificate certificate, String providerName, SecureRandom random) {
        this(providerName);
        this.certificate = certificate;
        this.random = random;
    }

    /**
     * Credentials without a secret or certificate: not valid.
     */
    public CredentialStore(String providerName) {
        this.providerName = providerName;
    }

    /**
     * @return whether there is a certificate or a non-empty secret
     */
    public boolean isValid() {
        return certificate != null || (secret != null && secret.length > 0);
    }

    @Override
    public String toString() {
        return "CredentialStore[" + (alias == null ? "" : alias + '/' + secretName)
                + (certificate == null ? "" : certificate.getType()) + ',' + providerName + ",valid=" + isValid() + ']';
    }
}
