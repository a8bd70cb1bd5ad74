// Stands in for the authentication broker's RandomUtils: random numbers in a range.
package com.rsa.ims.authn.impl.generator;

import java.security.SecureRandom;

public final class RandomUtils {

    private RandomUtils() {
    }

    /** A random number from min to max, both included. */
    public static int randomIntBetween(int min, int max, SecureRandom random) {
        return min + random.nextInt(max - min + 1);
    }
}
