// Stands in for the platform's marker of classes that hold message keys.
package com.rsa.common;

public interface MessageKey {
}
