/*
 * Looks up RADIUS server records through the DataObjectAccessSql base typed to RadiusServer.
 * Single-server lookups throw InvalidArgumentException for null or empty input, build a filter on
 * domain, host id or host name, and pass it to lookupResultsHelper. The searches return
 * collections: all primary servers, or those of one security domain with an optional extra filter.
 * Domain and host matches use GUID.getId(), not toString(). The four overrides at the end supply
 * RADIUS-server-specific message keys in place of the base class's.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * SQL based access of RadiusServer hibernate objects
 */
public class RadiusServerAccessSQL extends DataObjectAccessSql<RadiusServer>
                                                    implements RadiusServerAccess {

    /**
     * Ctor
     */
    public RadiusServerAccessSQL()
    {
        // Binds the inherited search methods to RadiusServer.
        super( RadiusServer.class );
    }

    /** {@inheritDoc} */
    public RadiusServer lookupPrimaryServerBySecurityDomain( GUID p_replicaGUID )
        throws InvalidArgumentException,
               DataNotFoundException {

        if ( p_replicaGUID == null ) {
            throw new InvalidArgumentException( "Null SecurityDomain GUID",
                                                "SECURITY_DOMAIN_NULL" );
        }

        // Both conditions must hold: the server belongs to the given domain and its replicaTypeStr
        // equals the string form of ReplicaType.PRIMARY.
        return lookupResultsHelper(Filter.and(Filter.equal("securityDomainId", p_replicaGUID.getId()),
                Filter.equal("replicaTypeStr", ReplicaType.PRIMARY.toString( ))));
    }

    /** {@inheritDoc} */
    public Collection < RadiusServer > getAllPrimaryRadiusServers() {
        // No domain filter, so primary servers of every security domain are returned.
        return super.search(Filter.equal("replicaTypeStr", ReplicaType.PRIMARY.toString()));
    }

    /** {@inheritDoc} */
    public RadiusServer lookupByHostId( GUID p_hostId )
        throws InvalidArgumentException,
               DataNotFoundException {

        if ( p_hostId == null  ) {
            throw new InvalidArgumentException( "Host ID GUID may not be null",
                                                "INVALID_GUID" );
        }

        // Filters on the id property of the server's host.
        return lookupResultsHelper(Filter.equal("host.id", p_hostId.getId()));
    }

    /** {@inheritDoc} */
    public RadiusServer lookupByHostname( String p_hostname )
        throws InvalidArgumentException, DataNotFoundException {

        // StringUtils.isEmpty treats both null and the empty string as empty, so both are
        // rejected.
        if ( StringUtils.isEmpty(p_hostname))
        {
            throw new InvalidArgumentException( "Host ID GUID may not be null",
                                                "INVALID_GUID" );
        }

        // Exact match on the host's name property.
        return lookupResultsHelper(Filter.equal("host.name", p_hostname));
    }

    /** {@inheritDoc} */
    public Collection<RadiusServer> search(Filter pFilter, GUID pTenantId) throws InvalidArgumentException {
        // A tenant GUID is required; the passed filter is ANDed with the domain condition, so
        // results never leave that domain.
        if (pTenantId == null) {
            throw new InvalidArgumentException("Security Domain GUID may not be null", "INVALID_GUID" );
        }

        Filter filter = Filter.equal("securityDomainId", pTenantId.getId());
        return super.search(Filter.and(pFilter, filter), 0, null, null);
    }

    /** {@inheritDoc} */
    public Collection<RadiusServer> search( GUID pTenantId) throws InvalidArgumentException {
        // Passes Filter.empty() so the domain condition is the only real restriction.
        return search(Filter.empty(), pTenantId);
    }

    /**
     * Overrides the base class's keys with RADIUS-server ones; changing these strings changes the
     * keys that exceptions for this entity carry.
     */
    @Override
    protected String getDuplicateObjectMessageKey() {
        return "RADIUS_SERVER_ALREADY_EXISTS";
    }

    @Override
    protected String getConcurrentUpdateMessageKey() {
        return "RADIUS_SERVER_CONCURRENT_UPDATE";
    }

    @Override
    protected String getObjectInUseMessageKey() {
        return "RADIUS_SERVER_OBJECT_INUSE";
    }

    @Override
    protected String getDataNotFoundMessageKey() {
        return "RADIUS_SERVER_DATA_NOT_FOUND";
    }
}
