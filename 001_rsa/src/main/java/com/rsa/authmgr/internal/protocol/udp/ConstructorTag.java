/*
 * Empty type whose only use is as the parameter of a package-visible SecureRandomThreadLocal
 * constructor.
 */
package com.rsa.authmgr.internal.protocol.udp;

class ConstructorTag
{
}
