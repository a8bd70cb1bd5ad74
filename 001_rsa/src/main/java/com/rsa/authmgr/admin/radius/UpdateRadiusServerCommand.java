/*
 * Writes changes to a RADIUS server record and, unless turned off, to its replica settings. The
 * caller sets a RadiusServerDTO with a GUID and a host, and performExecute passes the command to
 * the nested Executive. Executive converts the DTO into a DAL server and a replica server, updates
 * the server, and then updates the replica and the alternate IP. A replica failure does not abort
 * the command; it sets replicaError, which the caller reads through isReplicaError after the run.
 * updateReplica, true by default, decides whether the replica step runs at all.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.impl.exception.ReplicaAccessException;
import com.rsa.authmgr.internal.radius.jaxb.server.ReplicaServer;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public final class UpdateRadiusServerCommand extends TargetableCommand {
    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = 4205332716547973140L;

    private RadiusServerDTO server;

    /**
     * reset clears replicaError but not updateReplica, so updateReplica keeps its value when the
     * command is reused.
     */
    private boolean replicaError = false;
    /**
     * Defaults to true, so the replica step runs unless setUpdateReplica(false) is called before
     * execution.
     */
    private boolean updateReplica = true;

    public UpdateRadiusServerCommand() {
        super();
    }

    public UpdateRadiusServerCommand(RadiusServerDTO dto) {
        super();
        setServerDTO(dto);
    }

    /**
     * Ready only when the DTO, its GUID and its host are all non-null; other fields are not
     * checked here.
     */
    protected boolean isReadyToCallExecute() {
        if (server == null || server.getGuid() == null) {
            return false;
        } else {
            if (server.getHost() == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    protected boolean hasReturnResult() {
        return false;
    }

    public RadiusServerDTO getServerDTO() {
        return server;
    }

    public void setServerDTO(RadiusServerDTO server) {
        this.server = server;
    }

    protected void performExecute() throws ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException,
            InsufficientPrivilegeException, InvalidArgumentException,
            ObjectInUseException {
        Executive.execute(this);
    }

    /**
     * Copies the server DTO reference from the argument, which must be an
     * UpdateRadiusServerCommand or the cast fails. replicaError and updateReplica are not copied.
     */
    protected void copyResult(TargetableCommand command) {
        UpdateRadiusServerCommand cmd = (UpdateRadiusServerCommand) command;
        server = cmd.server;
    }

    public void reset() {
        this.server = null;
        this.replicaError = false;
    }

    private static final class Executive {

        /**
         * Shared static logger, used here only to record replica failures.
         */
        private static TraceLog trace = TraceLog.getTraceLogger(UpdateRadiusServerCommand.class);
        

        protected Executive() {
        }

      
        public static void execute(UpdateRadiusServerCommand command)
                throws ConcurrentUpdateException, DataNotFoundException,
                DuplicateDataException, InsufficientPrivilegeException,
                InvalidArgumentException, ObjectInUseException {

            RadiusServerAdministration administration =
                    RadiusServerAdministration.class.cast(ComponentUtils.getBean("RadiusServerAdministration"));

            // convert Command input to DAL Input
            try {
                // Both conversions run before any write. A DTO whose GUID type cannot be
                // determined therefore fails with INVALID_GUID before the server or the replica is
                // touched.
                RadiusServer server = RadiusServerConverter
                        .convertFromCommandToDAL(command.getServerDTO());

                // Convert to Replica Server Object
                ReplicaServer replicaServer = RadiusServerConverter.convertFromCommandToDALReplica(command.getServerDTO());

                // The main update runs first. If it throws, the replica step is skipped and the
                // exception is translated in the outer catch blocks.
                administration.update(server);
                try{
                if(command.updateReplica){
                // Takes the host name and security domain from the converted DAL server, but takes
                // the alternate IP directly from the command's DTO.
                administration.updateReplicaServerAndAlternateIp(server.getHost()
                        .getName(), server.getSecurityDomainId(), replicaServer,command.server.getAlternateIpAddress());
                }}catch(ReplicaAccessException rae){
                    // The ReplicaAccessException is absorbed after being flagged and logged. The
                    // server update already made stays in place, and the command returns normally.
                    command.setReplicaError(true);  
                    trace.log(Level.ERROR,"Error setting Replica info: " + rae); 
                }

            } catch (GUID.UnknownGUIDTypeException e) {
                // Keeps the unknown-GUID-type message and tags it with the key INVALID_GUID and no
                // message arguments; the other checked exceptions are rewrapped under their
                // same-named command exceptions.
                throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            }
        }
        
      

    }

    public boolean isReplicaError() {
        return replicaError;
    }

    public void setReplicaError(boolean replicaError) {
        this.replicaError = replicaError;
    }

    public boolean isUpdateReplica() {
        return updateReplica;
    }

    public void setUpdateReplica(boolean updateReplica) {
        this.updateReplica = updateReplica;
    }

}
