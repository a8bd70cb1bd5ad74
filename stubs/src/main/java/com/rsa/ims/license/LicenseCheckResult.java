// Stands in for the platform licence service's LicenseCheckResult: the outcome of one licence
// check (0 = licensed, 1 = refused, 2 = licensed with a warning) and the messages that explain it,
// keyed by the source that gave them.
package com.rsa.ims.license;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LicenseCheckResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int result;
    private final Map<String, String> messages = new HashMap<String, String>();

    public LicenseCheckResult(int result) {
        this.result = result;
    }

    public LicenseCheckResult(int result, String source, String message) {
        this(result);
        messages.put(source, message);
    }

    public int getResult() {
        return result;
    }

    public Map<String, String> getMessages() {
        return messages;
    }
}
