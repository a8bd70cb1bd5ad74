/*
 * Single yes-or-no query telling callers whether output is enabled.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

public interface OutputSwitch {
    boolean isOutputEnabled();
}
