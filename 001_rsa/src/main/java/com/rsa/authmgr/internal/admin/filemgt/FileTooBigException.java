/*
 * Checked exception for a file larger than the allowed size. Each constructor takes a resource
 * bundle name and a message ID, packs zero to three positional arguments (or a given array) into
 * an Object array, and hands them to LocalizableException.
 */
package com.rsa.authmgr.internal.admin.filemgt;

import com.rsa.common.LocalizableException;

public class FileTooBigException extends LocalizableException {
    private static final long serialVersionUID = 2223172986920409840L;

    /**
     * An empty array is passed rather than null, so the superclass gets an array even with no
     * message parameters.
     */
    public FileTooBigException(String bundleName, String messageID) {
        super(bundleName, messageID, new Object[] {});
    }

    public FileTooBigException(String bundleName, String messageID,
            Object param0) {
        super(bundleName, messageID, new Object[] { param0 });
    }

    public FileTooBigException(String bundleName, String messageID,
            Object param0, Object param1) {
        super(bundleName, messageID, new Object[] { param0, param1  });
    }

    public FileTooBigException(String bundleName, String messageID,
            Object param0, Object param1, Object param2) {
        super(bundleName, messageID, new Object[] { param0, param1, param2 });
    }

    public FileTooBigException(String bundleName, String messageID,
            Object[] params) {
        super(bundleName, messageID, params);
    }
}
