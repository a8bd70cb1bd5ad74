package com.rsa.authmgr.commonagent;

/**
 * The services of a server the client sends requests to.
 */
public enum EndpointType {
    CONFIG,
    MESSAGE_KEY,
    AUTHN
}
