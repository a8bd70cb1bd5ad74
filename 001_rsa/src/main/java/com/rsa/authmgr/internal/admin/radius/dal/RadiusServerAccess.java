package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * The RadiusServerAccess interface that is used by other components to access
 * the database to search RadiusServer objects.
 */
public interface RadiusServerAccess
        extends DataObjectAccess<RadiusServer> {
    /* Name used to access bean from application context */

    String BEAN_NAME = "RadiusServerAccess";

    /**
     * Retrieve a collection of RadiusServer objects from the database that belong to the given
     * security domain.
     *
     * @param securityDomainId radius servers belong to
     *
     * @return Collection of RadiusServer objects that matched the search
     *
     * @throws InvalidArgumentException on invalid parameter
     */
    public Collection<RadiusServer> search(GUID securityDomainId) throws InvalidArgumentException;

    /**
     * Retrieve a collection of RadiusServer objects from the database that match the given search
     * filter within the given security domain.
     *
     * @param filter search filter
     * @param securityDomainId radius servers belong to
     *
     * @return Collection of RadiusServer objects that matched the search
     *
     * @throws InvalidArgumentException on invalid parameter
     */
    public Collection<RadiusServer> search(Filter filter, GUID securityDomainId)
            throws InvalidArgumentException;

    /**
     * Retrieve the RadiusServer object from the database that runs on the given host.
     *
     * @param hostId Host guid to retrieve
     *
     * @return RadiusServer matching object
     *
     * @throws InvalidArgumentException on invalid search parameter
     * @throws DataNotFoundException if RadiusServer could not be found
     */
    public RadiusServer lookupByHostId(GUID hostId) throws InvalidArgumentException, DataNotFoundException;

    /**
     * Retrieve the primary RadiusServer object from the database for the given security domain.
     *
     * @param securityDomainId Security Domain Guid to retrieve
     *
     * @return RadiusServer matching object
     *
     * @throws InvalidArgumentException on invalid search parameter
     * @throws DataNotFoundException if RadiusServer could not be found
     */
    public RadiusServer lookupPrimaryServerBySecurityDomain(GUID securityDomainId) throws InvalidArgumentException,
            DataNotFoundException;

    /**
     * Returns a list of all the primary radius servers.
     * @return the primary radius servers
     */
    public Collection<RadiusServer> getAllPrimaryRadiusServers();

    /**
     * Retrieve the RadiusServer object from the database that runs on the host with the given name.
     *
     * @param hostname Host name to retrieve
     *
     * @return RadiusServer matching object
     *
     * @throws InvalidArgumentException on invalid search parameter
     * @throws DataNotFoundException if RadiusServer could not be found
     */
    public RadiusServer lookupByHostname(String hostname) throws  InvalidArgumentException, DataNotFoundException;

}
