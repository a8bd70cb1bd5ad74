package com.rsa.authagent.authapi.v8.datarepository;

/**
 * The manager of file repositories.
 */
public class DefaultRepositoryManager extends RepositoryManager {
}
