/*
 * Creates SHA1PRNG generators, each seeded with 20 bytes from a new default SecureRandom before
 * being returned.
 */
package com.rsa;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Makes the random number generators of the agent.
 */
public final class SecureRandomFactory {

    private SecureRandomFactory() {
    }

    public static SecureRandom create() throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(new SecureRandom().generateSeed(20));
        return random;
    }
}
