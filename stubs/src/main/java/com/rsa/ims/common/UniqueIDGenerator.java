// Stands in for the platform's generator of unique ids for new objects.
package com.rsa.ims.common;

import java.util.UUID;

public final class UniqueIDGenerator {
    private UniqueIDGenerator() {
    }

    /** A new id: 32 hex digits of a random UUID. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
