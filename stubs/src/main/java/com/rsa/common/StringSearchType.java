// Stands in for the platform's way of matching a search string.
package com.rsa.common;

public enum StringSearchType {
    STARTS_WITH
}
