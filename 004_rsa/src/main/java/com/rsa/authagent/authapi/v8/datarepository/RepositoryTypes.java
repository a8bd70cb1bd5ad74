package com.rsa.authagent.authapi.v8.datarepository;

/**
 * The kinds of repository a RepositoryManager serves.
 */
public enum RepositoryTypes {
    KEY_REPOSITORY
}
