/*
 * Checked exception for a file whose bytes cannot be fully read. Each constructor takes a resource
 * bundle name and a message ID, packs zero to three positional arguments (or a given array) into
 * an Object array, and passes them to LocalizableException.
 */
package com.rsa.authmgr.internal.admin.filemgt;

import com.rsa.common.LocalizableException;

public class FileNotReadableException extends LocalizableException {
    private static final long serialVersionUID = 2736867127664104346L;

    /**
     * An empty array is passed rather than null, so the superclass receives a parameter array even
     * when the message has no parameters.
     */
    public FileNotReadableException(String bundleName, String messageID) {
        super(bundleName, messageID, new Object[] {});
    }

    public FileNotReadableException(String bundleName, String messageID,
            Object param0) {
        super(bundleName, messageID, new Object[] { param0 });
    }

    public FileNotReadableException(String bundleName, String messageID,
            Object param0, Object param1) {
        super(bundleName, messageID, new Object[] { param0, param1  });
    }

    public FileNotReadableException(String bundleName, String messageID,
            Object param0, Object param1, Object param2) {
        super(bundleName, messageID, new Object[] { param0, param1, param2 });
    }

    public FileNotReadableException(String bundleName, String messageID,
            Object[] params) {
        super(bundleName, messageID, params);
    }
}
