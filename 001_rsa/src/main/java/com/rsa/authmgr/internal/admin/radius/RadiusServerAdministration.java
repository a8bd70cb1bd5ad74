/*
 * Declares the operations on the RADIUS servers this server works with, both as database records
 * (RadiusServer) and as entries in the RADIUS server's own replica list (ReplicaServer). Records
 * are added, updated, deleted and looked up by instance GUID or hostname, and searched with or
 * without a filter and id. Replica entries are read and written through the replica calls, which
 * can fail with ReplicaAccessException.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.RadiusServerConfigurationException;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.impl.exception.ReplicaAccessException;
import com.rsa.authmgr.internal.radius.jaxb.server.ReplicaServer;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Administration of the RADIUS servers (primary and replicas) this server works with, kept in
 * the database and in the RADIUS server's own server list.
 */
public interface RadiusServerAdministration {

    /**
     * Answers the GUID of the server that was added.
     */
    GUID add(RadiusServer server) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

    RadiusServer lookup(GUID instanceId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Reads the alternate IP addresses kept for the given server, as an array.
     */
    String[] retrieveAlternateIps(RadiusServer server)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    RadiusServer lookupByHostname(String hostname)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Updates the replica entry and its alternate IPs together, for the server found by hostname
     * in the given security domain.
     */
    void updateReplicaServerAndAlternateIp(String hostname, GUID sdGuid, ReplicaServer newServer,
            String[] alternateIpAddress) throws ReplicaAccessException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException, ConcurrentUpdateException, ObjectInUseException,
            DuplicateDataException;

    /**
     * Reads from the replica list rather than the database, hence ReplicaAccessException.
     */
    ReplicaServer lookupReplicaServer(String uid, GUID sdGuid)
            throws ReplicaAccessException, InsufficientPrivilegeException;

    void delete(GUID instanceId) throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException;

    /**
     * Three search forms: with a filter and id, with an id only, and with no arguments.
     */
    Collection<RadiusServer> search(Filter filter, GUID id) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Collection<RadiusServer> search(GUID id) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Collection<RadiusServer> search() throws UnexpectedDataStoreException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException;

    void update(RadiusServer server) throws InsufficientPrivilegeException, ConcurrentUpdateException,
            ObjectInUseException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    /**
     * Tells whether RADIUS is configured for the security domain.
     * RadiusServerConfigurationException is declared for a configuration that cannot be read.
     */
    boolean isRadiusConfigured(GUID sdGuid)
            throws InvalidArgumentException, DataNotFoundException, RadiusServerConfigurationException;

    /**
     * Finds a registered server by host, port and name, all given as Strings. It declares only
     * InvalidConfigurationException.
     */
    ReplicaServer getRegisteredRADIUSServer(String sbrHost, String sbrPort, String radServerName)
            throws InvalidConfigurationException;
}
