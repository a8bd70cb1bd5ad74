package com.rsa.authmgr.internal.admin.acemigrate61.impl;

/**
 * The keys of extension records (the legacy server's extension data of a principal): the key
 * names the attribute the record's data is a value of.
 */
public final class ExtensionKeys {

    private ExtensionKeys() {
    }

    /** The attribute name an extension key stands for: the key without the padding around it. */
    public static String toAttributeName(String key) {
        return key == null ? null : key.trim();
    }
}
