/*
 * Registers a RADIUS server: the request is validated and converted to a stored server record,
 * which is added, or, if it already exists, the stored entry is overwritten with the request's
 * connection values. A REPLICA server then has its replica entry enabled on a best-effort basis.
 * The stored record is reloaded, its host name is reconciled with the name the RADIUS server
 * itself reports, and a result is built holding a freshly generated server configuration file and
 * a node secret for the agent on the server's host. Failures while enabling the replica are only
 * logged, but failures in every other step propagate to the caller.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.agentmgt.data.ExportNodeSecretRequest;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerResultDTO;
import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.hostmgt.dal.HostAccess;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.RegisterRadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.impl.exception.ReplicaAccessException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.authmgr.internal.radius.jaxb.server.ReplicaServer;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Class responsible for registering a RADIUS server
 */
public class RegisterRadiusServerAdministrationImpl implements RegisterRadiusServerAdministration {

    private static TraceLog trace = TraceLog.getTraceLogger(RegisterRadiusServerAdministrationImpl.class);
    private static final String FIXED_PASSWORD="PassWord123$";
    private RadiusServerAdministration radServAdmin;
    private ServerConfigGenerator serverConfigAdmin;
    private AgentAdministration agentAdmin;
    private AgentLocator agentLocatorAdmin;
    /**
     * Used only to persist the host after its name is changed to match the RADIUS server's own
     * record.
     */
    private HostAccess hostAccess = null;
      
	public AgentAdministration getAgentAdmin() {
		return agentAdmin;
	}
	public void setAgentAdmin(AgentAdministration agentAdmin) {
		this.agentAdmin = agentAdmin;
	}

	public RadiusServerAdministration getRadServAdmin() {
		return radServAdmin;
	}
	public void setRadServAdmin(RadiusServerAdministration radServAdmin) {
		this.radServAdmin = radServAdmin;
	}

	public ServerConfigGenerator getServerConfigAdmin() {
		return serverConfigAdmin;
	}


	public void setServerConfigAdmin(
			ServerConfigGenerator serverConfigAdmin) {
		this.serverConfigAdmin = serverConfigAdmin;
	}
	
	public AgentLocator getAgentLocatorAdmin() {
		return agentLocatorAdmin;
	}
	public void setAgentLocatorAdmin(AgentLocator agentlocatoradmin) {
		this.agentLocatorAdmin = agentlocatoradmin;
	}

	@Override
	public RegisterRadiusServerResultDTO registerRadiusServer(RegisterRadiusServerDTO dto)
			throws RadiusSystemException, InsufficientPrivilegeException,
			DuplicateDataException, InvalidArgumentException,
			DataNotFoundException, ConcurrentUpdateException,
			ServerConfigGenerationException, UnexpectedDataStoreException, ObjectInUseException {

		//Note: Not checking the license here.
		
    	RadiusValidators.validateRegisterRadiusServerDTO(dto);
        // The request is converted through the command DTO into a record; a command-layer argument
        // error and an unknown GUID type both surface as InvalidArgumentException, the latter with
        // the INVALID_GUID key.
        RadiusServer rs = null;

        try {
            rs = RadiusServerConverter.convertFromCommandToDAL(createRadiusServerDTOFromDTO(dto));
        } catch (com.rsa.command.exception.InvalidArgumentException e) {
			throw  new InvalidArgumentException(e);
		} catch (GUID.UnknownGUIDTypeException e) {
			throw new InvalidArgumentException(e.getLocalizedMessage(), "INVALID_GUID");
		}

        GUID radiusId = null;
        // A DuplicateDataException is treated as a re-registration and routed to
        // updateRadiusServer, which returns the id of the record already stored.
        try {
            radiusId = radServAdmin.add(rs);
        } catch (DuplicateDataException e) {
            radiusId = updateRadiusServer(rs);
        }
        
        // This check reads the record converted from the request, not the stored one. Only the
        // REPLICA type triggers enabling, and that step never aborts registration.
        if(rs.getReplicaType().equals(ReplicaType.REPLICA)) enableRadiusReplica(rs);

        // Reloading by id makes the following steps work on the stored state, which on the update
        // path is the pre-existing record.
        rs = radServAdmin.lookup(radiusId);
        ensureRadiusServerHostNameMatchesSBR(rs,dto);
            
        return buildResultDTO(rs);
    }
	
	private void ensureRadiusServerHostNameMatchesSBR(RadiusServer rs, RegisterRadiusServerDTO dto) throws InsufficientPrivilegeException, ConcurrentUpdateException, ObjectInUseException, DataNotFoundException, DuplicateDataException, InvalidArgumentException{
		// Queries the RADIUS server with the request's admin credentials and hostname, and takes
		// the id of the registered entry it returns as that server's own host name.
		String sbrHostname = radServAdmin.getRegisteredRADIUSServer(dto.getRadiusServerAdminUserName(), dto.getRadiusServerAdminPassword(), dto.getRadiusServerHostname()).getId();
		String amHostname = rs.getHost().getName();
		
		trace.log(Level.INFO, "Ensuring both SBR and AM registered RADIUS entry matches");
		trace.log(Level.INFO, "AM Registered hostname :" + amHostname);
		trace.log(Level.INFO, "SBR registered hostname :" + sbrHostname);
		// The comparison is case-sensitive. For example, a stored name "rad1" against a reported
		// "rad1-alt" renames the host to "rad1-alt" and writes it through hostAccess.
		if(amHostname.equals(sbrHostname)){
			trace.log(Level.INFO, "Both SBR and AM registration entries matches");
		}else{
			trace.log(Level.INFO, "Both SBR and AM registration entries DOES NOT matches");
			rs.getHost().setName(sbrHostname);
			trace.log(Level.INFO, "Updating AM registration entry to match SBR");
			hostAccess.update(rs.getHost());
			trace.log(Level.INFO, "Successfully updated RADIUS server entry");
		}
	}

	/**
	 * Generation runs in order, configuration file first and then node secret, and any exception
	 * propagates. So a returned result, whose status is always true, carries both files.
	 */
	protected RegisterRadiusServerResultDTO buildResultDTO(RadiusServer rs) throws ServerConfigGenerationException, InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException {

		RegisterRadiusServerResultDTO result = new RegisterRadiusServerResultDTO();
        result.setRegistrationStatus(true);
        result.setSdconfrecFileContent(generateSdConfrec());
        result.setSecuridFileContent(generateNodeSecret(rs));
		return result;
	}

	/**
	 * Finds the existing entry by the request's host name, copies the request's values onto it and
	 * saves it. A DataNotFoundException here means the add reported a duplicate that cannot be
	 * found by host name, and it is turned into an unchecked exception.
	 */
	protected GUID updateRadiusServer(RadiusServer rs) throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException  {
        RadiusServer rsReplica;
        try {
            rsReplica = radServAdmin.lookupByHostname(rs.getHost().getName());
            prepareServerForUpdate(rsReplica, rs);
            
            radServAdmin.update(rsReplica);
           return rsReplica.getId();
        } catch (DataNotFoundException e1) {
            throw new RuntimeException("Error Updating RADIUS Server - Server Exists, but can't be looked up.");
        } 
	}

	/**
	 * Copies from the second argument, the incoming request record, onto the first, the stored
	 * record: host name, primary IP, admin port, replica type, admin username and password. Other
	 * fields, such as the RADIUS secret and security domain, keep their stored values.
	 */
	protected void prepareServerForUpdate(RadiusServer rs1,
			RadiusServer rsreplica) {
		rs1.getHost().setName(rsreplica.getHost().getName());
		rs1.getHost().setPrimaryIpAddress(rsreplica.getHost().getPrimaryIpAddress());
		rs1.setAdminPort(rsreplica.getAdminPort());  
		rs1.setReplicaType(rsreplica.getReplicaType());
		rs1.setAdminUsername(rsreplica.getAdminUsername());
		rs1.setAdminPassword(rsreplica.getAdminPassword());
		
	}
    
	   /**
	    * Looks up the replica entry by host name and security domain, marks it enabled, and writes
	    * it back with an empty alternate-IP array. Every exception is logged at WARN and
	    * swallowed, so registration continues.
	    */
	   protected void enableRadiusReplica(RadiusServer toSaveRS) {
	        try {
	        	ReplicaServer replica = radServAdmin.lookupReplicaServer(toSaveRS.getHost().getName(), toSaveRS.getSecurityDomainId());
	        	replica.setEnable("true");
	        	radServAdmin.updateReplicaServerAndAlternateIp(toSaveRS.getHost().getName(), toSaveRS.getSecurityDomainId(), replica, new String[0]);
	        } catch(InsufficientPrivilegeException ipe) {
	        	trace.log(Level.WARN, "Unable to enable RADIUS Replica, no Permission: "+ipe);
	        } catch(ReplicaAccessException e) {
	        	trace.log(Level.WARN, "Unable to enable RADIUS Replica: "+e);	        	
	        } catch(Exception e) {
	        	trace.log(Level.WARN, "Unable to enable RADIUS Replica : "+e);
	        }
	   }


	/**
	 * Two calls in sequence: a new server configuration is generated, and its bytes are downloaded
	 * by the GUID that generation returns.
	 */
	private byte[] generateSdConfrec() throws ServerConfigGenerationException, InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException {
		GUID serverConfigGuid = serverConfigAdmin.generateServerConfig();
		return serverConfigAdmin.downloadServerConfig(serverConfigGuid);
	}

	private byte[] generateNodeSecret(RadiusServer rs)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException, ConcurrentUpdateException,
			ObjectInUseException, DuplicateDataException {
		// The agent is found by the stored host's id. The request names that single agent and asks
		// for a new node secret, and after the export call the returned bytes are read back from
		// the same request object.
		Agent agent = agentLocatorAdmin.lookupByHostId(rs.getHost().getId());
		ExportNodeSecretRequest generateNodeSecretRequest = new ExportNodeSecretRequest();
		generateNodeSecretRequest.setAgentGuids(new String[] { agent.getId().getTypedGuid() });
		generateNodeSecretRequest.setPassword(FIXED_PASSWORD);
		generateNodeSecretRequest.setGenNodeSecret(true);	
		agentAdmin.exportNodeSecret(generateNodeSecretRequest);
		return generateNodeSecretRequest.getUnProtectedAgentNodeSecret();
	}

    /**
     * Only the host name and primary IP address are carried over into the host DTO.
     */
    public static HostDTO createHostDTOFromDTO(RegisterRadiusServerDTO dto) {
        HostDTO hDTO = new HostDTO();

        hDTO.setName(dto.getRadiusServerHostname());
        hDTO.setPrimaryIpAddress(dto.getRadiusServerIpAddress());

        return hDTO;
    }

    /**
     * The replication secret becomes the RADIUS secret and the server type becomes the replica
     * type; the admin port is not set from the registration request.
     */
    public static RadiusServerDTO createRadiusServerDTOFromDTO(RegisterRadiusServerDTO radiusRegistrationDTO) {
        RadiusServerDTO rsDTO = new RadiusServerDTO();

        HostDTO hDTO = createHostDTOFromDTO(radiusRegistrationDTO);
        rsDTO.setHost(hDTO);
        rsDTO.setAdminUsername(radiusRegistrationDTO.getRadiusServerAdminUserName());
        rsDTO.setAdminPassword(radiusRegistrationDTO.getRadiusServerAdminPassword());
        rsDTO.setRadiusSecret(radiusRegistrationDTO.getReplicationSecret());
        rsDTO.setSecurityDomainId(radiusRegistrationDTO.getSecurityDomainGuid());
        rsDTO.setReplicaType(radiusRegistrationDTO.getServerType());

        return rsDTO;
    }

    public HostAccess getHostAccess() {
        return hostAccess;
    }

    public void setHostAccess(HostAccess hostAccess) {
        this.hostAccess = hostAccess;
    }


}
