/*
 * Persists and queries RADIUS client records through the generic DataObjectAccessSql base, typed
 * to RadiusClientHBM. Writes go to base-class methods: add, version-checked update, and delete
 * with optimistic locking. Their failures are logged to the class's trace logger, then either
 * rethrown unchanged when the caller is expected to handle them or wrapped in SystemException.
 * Every read except load builds a securityDomainId equality filter from the realm GUID's string
 * form, optionally ANDed with a caller's filter, so results stay inside one security domain. A
 * null domain GUID yields an empty list rather than an error.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AMRadiusClientAccessSQL extends DataObjectAccessSql<RadiusClientHBM> implements AMRadiusClientAccess {

    /**
     * Shared by all instances; the log calls below check isEnabled first, so messages are only
     * built when that level is on.
     */
    private static final TraceLog trace = TraceLog.getTraceLogger( AMRadiusClientAccessSQL.class );

    public AMRadiusClientAccessSQL()
    {
        // Binds the base class to RadiusClientHBM, so the inherited add, update, getByGuid and
        // search all act on that entity.
        super( RadiusClientHBM.class );
    }

    /**
     * @see com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess#deleteRadiusClient(com.rsa.common.GUID)
     */
    public boolean deleteRadiusClient( GUID p_id ) throws ConcurrentUpdateException {
        // Starts true and only turns false when load returns null; a delete that throws never
        // reaches the return.
        boolean returnValue = true;

        if ( ( p_id == null ) ) {
            throw new IllegalArgumentException( "RadiusClient GUID cannot" + "be null" );
        }

        RadiusClientHBM clientConfig = null;

        try {
            // Goes through this class's load, whose own null check cannot fire here because p_id
            // was already checked.
            clientConfig = load( p_id );
        }
        catch( DataNotFoundException e ) {
            // A missing record becomes an unchecked SystemException without the original exception
            // as its cause, so callers cannot tell 'not found' apart by exception type.
            throw new SystemException( "Unable to delete RadiusClient" );
        }

        if ( clientConfig == null )
        {
            returnValue = false;
        }
        else
        {
            try
            {
                // If the row changed since it was loaded, the base class raises
                // ConcurrentUpdateException, which is logged and rethrown as is so the caller can
                // reload and retry.
                super.deleteWithOptimisticLocking( clientConfig );
            } catch ( ConcurrentUpdateException e ) {
                if ( trace.isEnabled( Level.ERROR ) ) {
                    trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Multiple administrators are tryinng to update/delet a RADIUS Client", e );
                }
                throw  e;
            }
            catch (Exception e) {
                // This catch must stay after the ConcurrentUpdateException one; any other failure,
                // checked or not, is logged and wrapped in SystemException.
                if ( trace.isEnabled( Level.ERROR ) ) {
                    trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to delete Radius client", e );
                }
                throw new SystemException( "Unable to delete RadiusClient", e );
            }
        }

        return returnValue;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess#saveRadiusClient(com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM)
     */
    public GUID saveRadiusClient( RadiusClientHBM pObj ) throws DuplicateDataException {
        GUID objectGUID = null;

        if (pObj == null)
            throw new IllegalArgumentException( "User given RadiusClient" +
                    "object should not be null" );
        try {
            // The base class assigns and returns the new GUID; DuplicateDataException passes
            // straight through, while InvalidArgumentException is wrapped.
            objectGUID = super.add( pObj );
        }
        catch ( InvalidArgumentException e ) {
            throw new SystemException( "Unable to create the RadiusClient", e);
        }

        return objectGUID;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess#updateRadiusClient(com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM)
     */
    public boolean updateRadiusClient( RadiusClientHBM clientConfig ) throws ConcurrentUpdateException,
            DuplicateDataException,
            DataNotFoundException {
        boolean returnValue = false;

        if ( clientConfig == null )
            throw new IllegalArgumentException( "User given RadiusClient" +
                    "object should not be null" );

        try {
            // Version-checked like the delete, so a stale copy raises ConcurrentUpdateException.
            super.update( clientConfig );
            // Set only after update returns; every failure leaves by an exception, so for non-null
            // input the method never returns false.
            returnValue = true;
            if ( trace.isEnabled( Level.VERBOSE ) ) {
                trace.log(Level.VERBOSE, "Successfully updated Radius profile - " + clientConfig.toString() );
            }
        } catch ( ConcurrentUpdateException e ) {
            // Each declared exception is logged and rethrown with its own type; these catches must
            // precede the generic Exception catch, which would otherwise wrap them in
            // SystemException.
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Multiple administrators are trying to update a RADIUS Client", e );
            }
            throw  e;
        } catch ( DataNotFoundException e ) {
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to update Radius client", e );
            }
            throw  e;
        } catch ( DuplicateDataException e ) {
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to update Radius client", e );
            }
            throw  e;
        } catch (Exception e) {
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to update Radius client", e );
            }
            throw new SystemException( "Unable to update RadiusClient", e );
        }

        return returnValue;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess#getAllRadiusClient(com.rsa.common.GUID)
     */
    public Collection<RadiusClientHBM> getAllRadiusClient( GUID pRealmGuid ) {
        // A null realm gives an empty immutable list instead of an exception.
        if ( pRealmGuid == null ) {
            return Collections.emptyList();
        }
        // Matches on the GUID's string form; the limit 0 is handed unchanged to the base search.
        return search( Filter.equal( "securityDomainId", pRealmGuid.toString() ), 0 );
    }

    /**
     * searches RadiusClient objects of the given security domain, optionally
     * narrowed by an additional filter
     */
    private Collection<RadiusClientHBM> search( GUID p_securityDomainID, Filter p_Filter, int p_iLimit ) {
        if ( p_securityDomainID == null ) {
            return Collections.emptyList();
        }
        // Base condition scoping every result to the domain; a caller's filter can only narrow it
        // through AND. For example, domain D plus name equal 'nas1' finds only clients in D named
        // nas1.
        Filter filter = Filter.equal( "securityDomainId", p_securityDomainID.toString() );
        if ( p_Filter == null ) {
            return search( filter, p_iLimit );
        }
        else {
            return search( Filter.and( filter, p_Filter ), p_iLimit );
        }
    }

    /**
     * looks up for a RadiusClient HBM object corresponding to the given RadiusClient object
     * based on name
     *
     * @param clientHbmObj
     */
    public Collection<RadiusClientHBM> getRadiusClients( GUID p_securityDomainID, Filter p_Filter, int p_iLimit ) {
        // Public entry to the private three-argument search, with the same null-domain and filter
        // rules.
        return search( p_securityDomainID, p_Filter, p_iLimit );
    }

    public Collection<RadiusClientHBM> getRadiusClients( GUID p_securityDomainID, Filter p_Filter, int p_iLimit, int p_after ) {
        // Repeats the private search's domain scoping inline, then passes null as the second
        // argument of the base paged search.
        if ( p_securityDomainID == null ) {
            return Collections.emptyList();
        }
        Filter filter = Filter.equal( "securityDomainId", p_securityDomainID.toString() );
        // The paged search hands its third argument on as the row count and its fourth as the
        // number of rows skipped.
        return search( p_Filter == null ? filter : Filter.and( filter, p_Filter ), null, p_iLimit, p_after );
    }

    public RadiusClientHBM getExistingObject( RadiusClientHBM clientHbmObj )
    {
        // Null input yields null rather than an exception.
        if ( clientHbmObj == null)
            return null;

        Collection<RadiusClientHBM> results = null;
        RadiusClientHBM returnValue = null;

        // Looks for a same-named client in the same security domain, limit 1; a null domain id on
        // the argument gives the empty list and so a null result.
        results = search( clientHbmObj.getSecurityDomainId(), Filter.equal( "name", clientHbmObj.getName() ), 1 );
        if ( results.isEmpty( ) == false ) {
            // The cast assumes search returns a List; only the first match is used.
            returnValue = ( RadiusClientHBM ) ( ( List<RadiusClientHBM> )results ).get( 0 );
        }

        return returnValue;
    }

    /**
     * Fetches one client by GUID; unlike the searches, a null GUID is rejected with
     * IllegalArgumentException, and getByGuid may throw DataNotFoundException.
     */
    public RadiusClientHBM load(GUID p_guid) throws DataNotFoundException {
        if ( p_guid == null ) {
            throw new IllegalArgumentException( "p_guid cannot be null" );
        }
        return super.getByGuid( p_guid );
    }
}
