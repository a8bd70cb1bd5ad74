package com.rsa.authagent.authapi.v8.datarepository;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Gives the repositories of one kind by name; a name is the path of the
 * repository's file.
 */
public abstract class RepositoryManager {

    private static final ConcurrentMap<String, RepositoryManager> managers =
            new ConcurrentHashMap<String, RepositoryManager>();

    private final ConcurrentMap<String, DataRepository> repositories =
            new ConcurrentHashMap<String, DataRepository>();

    /**
     * @param type the name of a RepositoryTypes value
     * @return the manager of that kind of repository
     */
    public static RepositoryManager getInstance(String type) {
        RepositoryTypes.valueOf(type);
        RepositoryManager manager = managers.get(type);
        if (manager == null) {
            managers.putIfAbsent(type, new DefaultRepositoryManager());
            manager = managers.get(type);
        }
        return manager;
    }

    public DataRepository getRepository(String name) {
        DataRepository repository = repositories.get(name);
        if (repository == null) {
            repositories.putIfAbsent(name, new DataRepository(new File(name)));
            repository = repositories.get(name);
        }
        return repository;
    }
}
