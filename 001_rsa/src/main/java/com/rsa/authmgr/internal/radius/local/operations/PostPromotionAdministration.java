package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

/**
 * Performs RADIUS Server administration activities on the Replica RADIUS server AFTER it has been promoted.
 * 
 * 
 */
public interface PostPromotionAdministration {

    /**
     * Lookup name for this service. Changing the string breaks any lookup made by the old name.
     * finishPromotion is meant to run only after promotion has already succeeded on the server,
     * and only by a RADIUS administrator.
     */
    public static final String BEAN_NAME = "PostPromotionAdministration";

    /**
     * 
     * Attempts to finish the promotion completed successfully in Steel-Belted Radius.
     * Internally, This methods publishes the replication package of this Replica and
     * updates the <i>ReplicaType</i> of this Replica be PRIMARY on the RSA Admin portal.<br>
     * Note: The Replica Radius Server which has to be promoted from REPLICA to PRIMARY 
     * must be logged in by the RADIUS Administrator
     * 
     * @param guid GUID of the RADIUS server
     * @throws InvalidArgumentException if GUID of the Replica Radius Server was <b>null</b>
     * @throws DataNotFoundException if the given GUID of the Replica Radius Server does not exist in the DB
     * @throws InsufficientPrivilegeException if current user is not an RADIUS Administrator
     * @throws ConcurrentUpdateException
     * @throws ObjectInUseException
     * @throws DuplicateDataException
     * 
     */
    public void finishPromotion(GUID guid) throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException, ConcurrentUpdateException, ObjectInUseException,
            DuplicateDataException;
}
