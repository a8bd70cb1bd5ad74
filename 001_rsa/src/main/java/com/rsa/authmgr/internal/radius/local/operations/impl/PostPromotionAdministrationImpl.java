/*
 * Completes a replica's promotion to primary after the local server has been promoted.
 * finishPromotion first sends a publish request for the replication package through the direct XUI
 * server access for the given GUID. It then looks up the RADIUS server record through the
 * administration service, sets its replica type to PRIMARY and saves it. Both collaborators are
 * injected through setters and must be set before finishPromotion is called.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.impl.RadiusReplicationAdministrationImpl;
import com.rsa.authmgr.internal.radius.local.operations.PostPromotionAdministration;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * RADIUS Server administration activities on the Replica RADIUS server AFTER it has been promoted.
 * 
 * 
 */
public class PostPromotionAdministrationImpl implements PostPromotionAdministration {

    private static final TraceLog trace = TraceLog.getTraceLogger(PostPromotionAdministrationImpl.class);
    private XUIConnectionManager xuiConnMgr;
    private RadiusServerAdministration admin;
   
    @Override
    public void finishPromotion(GUID guid) throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException {
        // Publishing runs first. If it throws, the record is not switched to PRIMARY; if the later
        // update fails, the package has already been published.
        publishRepPackage(guid);
        updateThisReplica(guid);
        trace.log(Level.VERBOSE, "Successfully completed Post Promotion");        
    }
    
    /**
     * Reads the current record and writes it back with only the replica type changed. Lookup and
     * update failures, such as an unknown GUID or a concurrent change, propagate to the caller.
     */
    private void updateThisReplica(GUID guid) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException{
        RadiusServer server  = admin.lookup(guid);
        server.setReplicaType(ReplicaType.PRIMARY);
        admin.update(server);
        trace.log(Level.VERBOSE, "Sucessfully updated the given Replica RADIUS server to be PRIMARY");
    }

    private boolean publishRepPackage(GUID guid) throws InvalidArgumentException, DataNotFoundException  {
        // Creates the resource under the publish path with a PUBLISH payload built by the
        // replication administration; the payload's second argument is a single space.
        xuiConnMgr.getDirectServerAccess(guid).create("/CCM/publish/",
             RadiusReplicationAdministrationImpl.createXMLPayLoad(RadiusReplicationAdministrationImpl.ReplicationAction.PUBLISH, " "));
        trace.log(Level.VERBOSE, "Successfully published replication package");
        // Returns true whenever no exception was thrown, and finishPromotion ignores the value.
        return true;
    }
    
    public RadiusServerAdministration getAdmin() {
        return admin;
    }

    public void setAdmin(RadiusServerAdministration admin) {
        this.admin = admin;
    }

    public XUIConnectionManager getXuiConnMgr() {
        return xuiConnMgr;
    }

    public void setXuiConnMgr(XUIConnectionManager xuiConnMgr) {
        this.xuiConnMgr = xuiConnMgr;
    }
    
    
}
