/*
 * Adds one RADIUS server. The caller supplies a RadiusServerDTO without a GUID, and execution
 * converts it to the data-layer RadiusServer, hands it to the RadiusServerAdministration bean
 * looked up by name, and stores the new server's typed GUID string in guid. Common-package
 * exceptions raised by the bean are rethrown as the command-package exceptions of the same simple
 * name. A GUID type that cannot be resolved during conversion becomes InvalidArgumentException
 * with key INVALID_GUID. copyResult carries only the guid across, and reset clears both the input
 * and the result.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * AddRadiusServerCommand command is used to add a RadiusServer. The GUID of the added server
 * is returned as the guid of this command.
 */
public class AddRadiusServerCommand extends  TargetableCommand { 
    private static final long serialVersionUID = 5566951425229986661L;

    /**
     * Input server; it must be non-null, have a host and carry no GUID for isReadyToCallExecute to
     * return true.
     */
    private RadiusServerDTO serverDTO;    
    
    /**
     * Typed GUID string of the created server; null until an execution succeeds and again after
     * reset.
     */
    private String guid;
    
    public AddRadiusServerCommand() {
        super();
    }

    public AddRadiusServerCommand(RadiusServerDTO serverDTO) {
        super();
        this.serverDTO = serverDTO;
    }       
    
    protected void performExecute() throws DuplicateDataException, InvalidArgumentException,
    InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException {
        Executive.execute(this);
    }

    /**
     * Ready only for a new server (no guid yet) that has a host.
     */
    protected boolean isReadyToCallExecute() {
        // A missing DTO or one with a GUID already set is rejected; beyond that, only the host is
        // checked for null.
        if((serverDTO == null) || (serverDTO.getGuid() != null)){
            return false;
        }
        if(serverDTO.getHost() == null){
            return false;
        }
        return true;
    }    
    
    protected void copyResult(TargetableCommand command) {
        AddRadiusServerCommand copiedResultFrom = (AddRadiusServerCommand) command;
        // Only the guid is copied; serverDTO on this instance is left as it was.
        this.guid = copiedResultFrom.guid;
    }

    public void reset() {
        guid = null;
        serverDTO = null;
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * @param guid the guid to set
     * @throws GUID.UnknownGUIDTypeException 
     */
    public void setGuid(String guid) throws GUID.UnknownGUIDTypeException {
        // Stores the string as given; no parsing takes place here.
        this.guid = guid;
    }
    
    /**
     * @return the serverDTO
     */
    public RadiusServerDTO getServerDTO() {
        return serverDTO;
    }

    /**
     * @param serverDTO the serverDTO to set
     */
    public void setServerDTO(RadiusServerDTO serverDTO) {
        this.serverDTO = serverDTO;
    }

    private static final class Executive{
        protected Executive(){}
        
        public static void execute(AddRadiusServerCommand command) throws DuplicateDataException,
            InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException {
            RadiusServerAdministration bean = (RadiusServerAdministration)ComponentUtils.getBean("RadiusServerAdministration");

            try {
                RadiusServer server = RadiusServerConverter.convertFromCommandToDAL(
                    command.getServerDTO());
                // Guard on the converted object: a server that already has an id is refused with
                // INVALID_GUID before the bean is asked to add anything.
                if (server.getId() != null){
                    throw new InvalidArgumentException("GUID cannot be set before calling this command.", "INVALID_GUID", new Object[] {});
                }
                GUID result = bean.add(server);
                // The GUID returned by the bean is kept only in its typed string form, which is
                // what getGuid then returns.
                command.guid = result.getTypedGuid();
            }
            catch (com.rsa.common.DuplicateDataException e){
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e){
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e){
                throw new InvalidArgumentException(e);
            }
            catch (GUID.UnknownGUIDTypeException e){
                // The converter's UnknownGUIDTypeException is reported as an invalid argument
                // carrying its message and a null parameter array, rather than being passed
                // through.
                throw new InvalidArgumentException(e.getMessage(),"INVALID_GUID", (Object[])null);
            }
            catch (com.rsa.common.DataNotFoundException e){
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.ConcurrentUpdateException e){
                throw new ConcurrentUpdateException(e);
            }        
        }
    }    
}
