// Stands in for the platform's id of the server instance this JVM runs: the system property
// "com.rsa.ims.instance.id" when set, else an id derived from the host name, so that it stays the
// same from one start to the next.
package com.rsa.ims.common;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HomeInstanceID {
    private static IMSGUID id;

    private HomeInstanceID() {
    }

    public static synchronized IMSGUID get() {
        if (id == null) {
            String value = System.getProperty("com.rsa.ims.instance.id");
            if (value == null) {
                String host;
                try {
                    host = InetAddress.getLocalHost().getHostName();
                } catch (Exception e) {
                    host = "localhost";
                }
                value = UUID.nameUUIDFromBytes(host.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            }
            id = new IMSGUID(value);
        }
        return id;
    }
}
