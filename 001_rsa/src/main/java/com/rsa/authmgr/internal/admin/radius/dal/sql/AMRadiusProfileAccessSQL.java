/*
 * Stores and looks up RADIUS profiles through the DataObjectAccessSql base typed to
 * RadiusProfilesHBM. Create, update and optimistic-locking delete delegate to base methods.
 * ConcurrentUpdateException, DataNotFoundException and DuplicateDataException from update are
 * logged and rethrown unchanged; other failures become SystemException. Unlike the client access
 * class, a null GUID or profile given to delete or update returns false instead of throwing.
 * getAllRadiusProfiles and getExistingObject scope to a realm through the securityDomainId filter,
 * while lookupByName searches by name alone.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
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

/**
 * data access layer for Radius profiles
 *
 */
public class AMRadiusProfileAccessSQL extends DataObjectAccessSql<RadiusProfilesHBM>
        implements AMRadiusProfileAccess {

    /**
     * Shared logger; most log calls below check isEnabled before building their message.
     */
    private static final TraceLog trace = TraceLog.getTraceLogger( AMRadiusProfileAccessSQL.class );

    public AMRadiusProfileAccessSQL() {
        // Binds the inherited add, update, getByGuid and search to RadiusProfilesHBM.
        super( RadiusProfilesHBM.class );

    }

    /**
     * @serial API to persist a Radius profile
     */
    public GUID createRadiusProfile( RadiusProfilesHBM radiusPrfile ) throws DuplicateDataException {

        GUID guidOfCreatedProfile = null;

        if ( radiusPrfile == null ) {
            throw new IllegalArgumentException( "RadiusProfile cannot be null" );
        }

        try {
            // Returns the GUID the base class assigns; DuplicateDataException reaches the caller
            // unchanged, while InvalidArgumentException is wrapped in SystemException.
            guidOfCreatedProfile = super.add( radiusPrfile );
        }
        catch ( InvalidArgumentException e ) {
            throw new SystemException( "Unable to create RadiusProfile", e );
        }

        return guidOfCreatedProfile;
    }

    /**
     * @serial profile corresponding to the passed in GUID is deleted. version
     * checking is done before deleting.
     */
    public boolean deleteRadiusProfile(GUID p_id) throws ConcurrentUpdateException {

        boolean returnValue = false;
        RadiusProfilesHBM radiusProfileToDelete = null;

        // A null id counts as nothing to delete and returns false, not an error.
        if (p_id == null) {
            return returnValue;
        }

        try {
            // Calls the base getByGuid directly, not load, so load's IllegalArgumentException
            // check is skipped; p_id is known non-null here.
            radiusProfileToDelete = getByGuid(p_id);
        }
        catch ( DataNotFoundException e1 ) {
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] " + "Unable to delete the RADIUS profile" +
                        " because it does not exists"
                        + p_id.getTypedGuid(), e1 );
            }
            // Not found becomes an unchecked SystemException without a cause; only the trace entry
            // above keeps the original exception and the typed GUID.
            throw new SystemException( "Unable to delete RadiusProfile" + "with the given GUID" );
        }

        // Only reached if getByGuid returns null rather than throwing.
        if (radiusProfileToDelete == null) {
            return false;
        }

        try {
            // Version-checked delete; returnValue becomes true only if it completes.
            super.deleteWithOptimisticLocking(radiusProfileToDelete);
            returnValue = true;
        }
        catch ( ConcurrentUpdateException e ) {
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Multiple administrators are " +
                        "tryinng to update/delete a RADIUS profile", e );
            }
            throw e;
        }
        catch ( Exception e ) {
            // Must follow the ConcurrentUpdateException catch; this log call runs without an
            // isEnabled check, and the failure is wrapped in SystemException.
            trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to delete Radius profile", e );
            throw new SystemException( "Unable to delete Radius profile", e );
        }

        return returnValue;
    }

    /**
     * @serial updates the Radius profile. version checking is considered.
     */
    public boolean updateRadiusProfile(RadiusProfilesHBM currProfile)
            throws ConcurrentUpdateException, DuplicateDataException, DataNotFoundException {

        boolean isSavedObject = false;

        // Null input returns false without touching the database.
        if ( currProfile == null ) {
            return isSavedObject;
        }

        try {/**
             * if the client has a copy of this object, and the object has been
             * updated by some other user, the below update should throw an
             * exception
             */
            super.update( currProfile );
            // Reached only when update returns normally.
            isSavedObject = true;
        }
        catch ( ConcurrentUpdateException e ) {
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Multiple administrators are " +
                        "tryinng to update a RADIUS profile", e );
            }
            throw e;
        }
        catch ( DataNotFoundException e ) {
            // Each specific catch rethrows its own type and must precede the generic Exception
            // catch, which wraps anything else in SystemException.
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to update Radius profile", e );
            }
            throw e;
        }
        catch ( DuplicateDataException e ) {
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to update Radius profile", e );
            }
            throw e;
        }
        catch (Exception e) {
            if ( trace.isEnabled( Level.ERROR ) ) {
                trace.log( Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to update Radius profile", e );
            }
            throw new SystemException( "Unable to update RadiusProfile", e ); }

        return isSavedObject;
    }

    /**
     * @serial retrives hbm corresponding to GUID
     */
    public RadiusProfilesHBM load(GUID radiusProfileGUID) throws DataNotFoundException {
        if ( radiusProfileGUID == null ) {
            throw new IllegalArgumentException( "Lookedup GUID cannot be null" );
        }
        return super.getByGuid( radiusProfileGUID );
    }
    /**
     * retrives profile with same name
     */
    public RadiusProfilesHBM lookupByName(String p_name) throws DataNotFoundException {
        Collection<RadiusProfilesHBM> results = null;
        RadiusProfilesHBM returnValue = null;
        // Searches by name across every security domain with limit 1, so when several realms hold
        // the same name only one of those profiles comes back.
        results = search( Filter.equal( "name", p_name ), 1 );
        if ( results.isEmpty() == false ) {
            // The cast assumes the base search returns a List.
            returnValue = ( ( List<RadiusProfilesHBM> )results ).get( 0 );
        }
        else
        {
            // An empty result is raised as DataNotFoundException, so callers never receive null
            // from this method.
            throw new DataNotFoundException ( "Could NOT find RADIUS profile "
                    + " named :" + p_name,      // exception message
                    getDataNotFoundMessageKey() ); // UI message key
        }
        return returnValue;
    }
    /**
     * looks up for a RadiusProfile HBM object corresponding to the given
     * RadiusProfile object based on name
     *
     * @param currProfile
     */
    private RadiusProfilesHBM getExistingObject(RadiusProfilesHBM currProfile) {
        // Null input yields null.
        if (currProfile == null) {
            return null;
        }

        RadiusProfilesHBM returnValue = null;
        // Same-name lookup restricted to the profile's own security domain, unlike lookupByName;
        // limit 1 keeps at most one match.
        Collection<RadiusProfilesHBM> gotObj = getRadiusProfiles(
                currProfile.getSecurityDomainId(),
                Filter.equal("name", currProfile.getName()), 1);

        if (gotObj.isEmpty() == false) {
            // Takes the first element through the iterator, so no List cast is needed.
            returnValue = gotObj.iterator().next();
        }

        return returnValue;
    }

    /**
     * searches profiles of the given realm, optionally narrowed by an
     * additional filter
     */
    private Collection<RadiusProfilesHBM> getRadiusProfiles( GUID pRealmGuid,
                                                             Filter pFilter,
                                                             int pLimit ) {

        // A null realm gives an empty list.
        if(pRealmGuid == null) {
            return Collections.emptyList();
        }

        // Scoping condition; an extra filter is ANDed on, so it can only narrow results. For
        // example, realm R with name equal 'p1' yields only profiles in R named p1.
        Filter filter = Filter.equal("securityDomainId", pRealmGuid.toString());

        if ( pFilter == null ) {
            return search(filter, pLimit);
        }
        else {
            return search(Filter.and(filter, pFilter), pLimit);
        }
    }

    /**
     * fetches all profiles in the current Realm
     */
    public Collection<RadiusProfilesHBM> getAllRadiusProfiles(GUID pRealmGuid) {

        // No extra filter and limit 0; a null realm yields the empty list from getRadiusProfiles.
        return getRadiusProfiles(pRealmGuid, null, 0);

    }
}
