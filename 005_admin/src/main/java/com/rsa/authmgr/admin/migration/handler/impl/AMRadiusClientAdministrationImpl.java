package com.rsa.authmgr.admin.migration.handler.impl;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientAgentGUIDsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentCreatedEvent;
import com.rsa.authmgr.internal.admin.agentmgt.AgentCreatedEventListener;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAssocHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.impl.exception.TransactionException;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.authmgr.internal.radius.jaxb.device.DeviceModels;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClient;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClients;
import com.rsa.authmgr.internal.radius.sbr.xui.RSARadiusDataStream;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.internal.radius.util.JAXBUtil;
import com.rsa.authmgr.internal.radius.util.SessionUtil;
import com.rsa.authmgr.internal.radius.util.XUIUrlBuilder;
import com.rsa.authmgr.internal.util.trusted.TrustedExecutor;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.authmgr.radius.common.RadiusSystemActionKey;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Keeps RADIUS clients in the AM database and on SBR through the XUI connection. It also links new
 * agents to clients whose IPv4 address matches the agent's host.
 */
public class AMRadiusClientAdministrationImpl implements RadiusClientAdministration,AgentCreatedEventListener
{
	private static final TraceLog trace = TraceLog.getTraceLogger(AMRadiusClientAdministrationImpl.class);
    protected static AuditLog audit = AuditLogFactory.getLog(AMRadiusClientAdministrationImpl.class);

    private static final String      DOMAIN_OBJECT    = "RADIUS clients";
    
    private JAXBContext m_jaxbContext=null;
    private JAXBContext m_jaxbContextDevice =null;
    private RadiusAuthzCheck authz;
    private AMRadiusClientAccess amRadiuClientAcces;
    private AgentAdministration agentAdmin = null;
    private AgentLocator agentLocator=null;
    private PlatformTransactionManager platformTransactionManager=null;
    private XUIConnectionManager  xuiConnMgr;
    private AgentRadiusClientAccess agentRadiusAssocAccess;
    private TopologyHelper topologyHelper=null;
    private RadiusServerAccess serverAccess=  null;
    /**
     * Read through getMissingClientsinSBR and getMissingClientsinAM. They are replaced by every
     * synchronization that finds differences.
     */
    private List<RadiusClientHBM> missingClientsInSBR=null;
    private List<RadiusClientDTO> missingClientsInAM=null;
	/**
	 * init must run before any XML conversion, because convertFromXML, convertToXml and
	 * getAllDeviceModels use the contexts it builds.
	 */
	public void init()
    {
    	initJAXBCtx();
    }
    private void initJAXBCtx()
    {
    	try
    	{
       	 	// One context per JAXB package: client lists use the first and device models the
       	 	// second. A failure stops initialization with SystemException.
       	 	m_jaxbContext = JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.radiusclient");
       	 	m_jaxbContextDevice = JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.device");
    	}
    	catch(JAXBException exp)
    	{
    		if (trace.isEnabled(Level.ERROR))
    		{
    			trace.log(Level.ERROR, " [JAXB_ISSUE] Unable to initialize JAXB context(s)for RADIUS clients",exp);
    		}
    		throw new SystemException("Unable to initialize JAXB context",
    									exp);
    	}
    }
    public PlatformTransactionManager getPlatformTransactionManager(){
		return platformTransactionManager;
	}
	public void setPlatformTransactionManager(PlatformTransactionManager tm) {
		this.platformTransactionManager = tm;
	}
	public RadiusAuthzCheck getAuthz()
	{
		return authz;
	}
	public void setAuthz(RadiusAuthzCheck authz)
	{
		this.authz = authz;
	}
	public AMRadiusClientAccess getAmRadiuClientAcces()
	{
		return amRadiuClientAcces;
	}
	public void setAmRadiuClientAcces(AMRadiusClientAccess amRadiuClientAcces)
	{
		this.amRadiuClientAcces = amRadiuClientAcces;
	}
	public XUIConnectionManager getXuiConnMgr()
	{
		return xuiConnMgr;
	}
	public void setXuiConnMgr(XUIConnectionManager xuiConnMgr)
	{
		this.xuiConnMgr = xuiConnMgr;
	}
	public AgentAdministration getAgentAdmin()
	{
		return agentAdmin;
	}
	public void setAgentAdmin(AgentAdministration agentAdmin)
	{
        // Stores the object returned by TrustedExecutor.trustedCall rather than the injected one.
        // All agent calls in this class go through that returned object. The same applies to the
        // agent locator and the topology helper.
        this.agentAdmin = (AgentAdministration) TrustedExecutor.trustedCall(agentAdmin);
	}
	public AgentLocator getAgentLocator()
	{
		return agentLocator;
	}
	public void setAgentLocator(AgentLocator agentLocator)
	{
		 this.agentLocator =  (AgentLocator) TrustedExecutor.trustedCall(agentLocator);
	}
	public AgentRadiusClientAccess getAgentRadiusAssocAccess()
	{
		return agentRadiusAssocAccess;
	}
	public void setAgentRadiusAssocAccess(AgentRadiusClientAccess agentRadiusAssocAccess)
	{
		this.agentRadiusAssocAccess = agentRadiusAssocAccess;
	}
	public RadiusServerAccess getServerAccess()
	{
		return serverAccess;
	}
	public void setServerAccess(RadiusServerAccess serverAccess)
	{
		this.serverAccess = serverAccess;
	}
    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration#createRadiusClient(com.rsa.authmgr.admin.radius.data.RadiusClientDTO)
     * 1) Check for RSA Radius License.
 	 * 2) Validate the input Radius Client data transfer object.
 	 * 3) Perform AuthZ check.
 	 * 4) Create client in AM database and SBR server.
 	 * 5) Write success message to audit log.
     */
    public RadiusClientAgentGUIDsDTO createRadiusClient(RadiusClientDTO p_client) 
    	throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException{
		trace.log(Level.VERBOSE,"createRadiusClient() - Enters");
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_CLIENT);
		RadiusValidators.validateRadiusClientDTO(p_client, RadiusValidators.Actions.CREATE);
		// A client named "<ANY>" skips the host check. Any other client's IPv4 address must not
		// exactly equal the primary IP of a RADIUS server in its security domain. IPv6 addresses
		// are not compared.
		if(!(p_client.getName().equals("<ANY>")))
		{
			//check to see if the radius client's host is the same as a RADIUS server's host
			GUID sdGuid = null;
			try {
				// A security domain GUID that fails to parse surfaces here as SystemException,
				// because this check runs before getSecurityDomainGUID could report it as
				// InvalidArgumentException.
				sdGuid = GUID.parse2(p_client.getSecurityDomain().getTypedGuid());
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new SystemException("Invalid security domain GUID " + p_client.getSecurityDomain());
			}	
			Collection<RadiusServer> results = serverAccess.search(Filter.empty(), sdGuid);
			for(RadiusServer server : results)
			{
				if(server.getHost().getPrimaryIpAddress().equals(p_client.getIpaddress()))
	        		throw new InvalidArgumentException("A RADIUS client cannot be on the same host as a RADIUS server", "CLIENT_ON_SAME_HOST_AS_SERVER");
			}
		}
		GUID securityDomainGUID = getSecurityDomainGUID(p_client);
		/**Invoke AuthZ check*/
		this.authZCheck(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT, securityDomainGUID,fetchSimpleDomainObjectDetails(p_client));
		RadiusClientAgentGUIDsDTO dto = null;
		try {
			 // p_update is false, so ConcurrentUpdateException and DataNotFoundException, which
			 // the shared helper declares for updates, are turned into SystemException below.
			 dto = createRadiusClient(p_client, false, securityDomainGUID);
			/**Write audit log*/
			trace.log(Level.VERBOSE,"createRadiusClient() - success: " + fetchSimpleDomainObjectDetails(p_client));
			// The audit entry is written only after both stores succeeded and the agent link step
			// returned.
			audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT,
					fetchSimpleDomainObjectDetails(p_client));
		} catch (ConcurrentUpdateException conExp) {
			//this should not happen as this is create operation.
			//this is unexpected issue.
			if (trace.isEnabled(Level.ERROR)){
				trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Unexcepted issue in creating RADIUS client",conExp);
			}
			throw new SystemException("Unexcepted issue in creating RADIUS client");
		} catch (DataNotFoundException dnfExp) {
			//this should not happen as this is create operation.
			//this is unexpected issue.
			if (trace.isEnabled(Level.ERROR)){
				trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Unexcepted issue in creating RADIUS client",dnfExp);
			}
			throw new SystemException("Unexcepted issue in creating RADIUS client");
		}
		trace.log(Level.VERBOSE,"createRadiusClient() - Exit");
		return dto;
	}
	private GUID getSecurityDomainGUID(RadiusClientDTO p_client) throws InvalidArgumentException{
		GUID securityDomainGUID=null;
		try {
			securityDomainGUID = GUID.parse2(p_client.getSecurityDomain().getTypedGuid());
		} catch (GUID.UnknownGUIDTypeException e) {
			throw new InvalidArgumentException("Invalid Security Domain GUID", "UNKNOW_GUID_TYPE_EXP");
		}
		return securityDomainGUID;
	}
	/**
	 * Runs the AM write and the SBR write in one new transaction (PROPAGATION_REQUIRES_NEW), so it
	 * commits or rolls back on its own, whatever transaction the caller has open. Create and
	 * update both come through here, told apart by p_update.
	 */
	private RadiusClientAgentGUIDsDTO createRadiusClient(final RadiusClientDTO p_client,
			final boolean p_update,
			final GUID securityDomain) 
		throws InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException, DataNotFoundException 
	{
		GUID amclientGuid =null;
		TransactionTemplate creatTransaction = new TransactionTemplate(this.getPlatformTransactionManager());
		creatTransaction.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		try {
			amclientGuid = (GUID) creatTransaction.execute(new TransactionCallback(){
				public Object doInTransaction(TransactionStatus status) {
					boolean amStatus=false;
					boolean sbrStatus=false;
					// Checked DAL exceptions cannot leave doInTransaction, so the helper wraps
					// them in the unchecked TransactionException. That rolls the transaction back,
					// and the catch below unwraps the cause into its checked type again.
					GUID guid= createOrUpdateAMRadiusClientInTransaction(p_client, p_update);
					amStatus = (guid!=null);
					if(!amStatus){
						if (trace.isEnabled(Level.ERROR)){
							trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Unknow issue - unable to create/update RADIUS client in AM database\n");
						}
						throw new SystemException("Unknow issue - unable to create/update RADIUS client - " + p_client.toString());
					}
					if(trace.isEnabled(Level.VERBOSE)){
						trace.log(Level.VERBOSE, "Succesfully created/updated RADIUS client in AM database");
					}
					// The SBR call comes after the AM write and inside the same callback, so a
					// RadiusSystemException from SBR rolls back the AM row. A false result from
					// SBR only changes the trace message; the transaction still commits.
					sbrStatus = createRadiusClientToSBRInTranscation(p_client, securityDomain);
					if(amStatus && sbrStatus){
						trace.log(Level.VERBOSE, "Succesfully created/updated RADIUS client");
					}
					return guid;
				}
			});
		} catch (TransactionException transExp) {
			if(transExp.getCause() instanceof ConcurrentUpdateException){
				if (trace.isEnabled(Level.ERROR)){
					trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Administrators are concurrently updating the same RADIUS client object\n" +
							"RadiusClient :  " + p_client.toString());
				}
				throw (ConcurrentUpdateException)transExp.getCause();
			}
			else
				if (transExp.getCause() instanceof DuplicateDataException){
					if (trace.isEnabled(Level.ERROR)){
						trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Administrators are trying to create/update a duplicate RADIUS client object\n" +
								"RadiusClient :  " + p_client.toString());
					}
					throw (DuplicateDataException)transExp.getCause();
				}
			else
			if (transExp.getCause() instanceof DataNotFoundException){
					if (trace.isEnabled(Level.ERROR)){
						trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Could not find RADIUS client for update " + p_client.toString());
					}
					throw (DataNotFoundException)transExp.getCause();
			}
			throw new SystemException("Unexpected issue in creating/updating" +
					"RADIUS client",transExp);
		}
		// Agent linking runs after the commit, outside the transaction. A failure here leaves the
		// client saved in AM and SBR. On create, autoLinkRadiusClientAndAgent turns link failures
		// into a null agent GUID. On update, updateAgentAssociation throws SystemException.
		RadiusClientAgentGUIDsDTO guidDTO = new RadiusClientAgentGUIDsDTO();
		// amclientGuid is never null here, because a null GUID from the AM write throws inside the
		// callback.
		guidDTO.setRadiusClientGuid(amclientGuid.getTypedGuid());
		guidDTO.setAssociatedAgentGuid(autoLinkRadiusClientAndAgent(p_client, p_update, amclientGuid));
		return guidDTO;
	}
	
	/**
	 * API that aims to automatically link an agent to a RADIUS client
	 * based on IP address. On update, the association of the client is
	 * updated instead. On create, the agent found by the client's IP
	 * address is linked only if its host name matches the client name.
	 *
	 * @param client
	 * @param isUpdate
	 * @param amclientGuid
	 * @return the linked agent guid, or null if no agent was linked
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */
	public String autoLinkRadiusClientAndAgent(RadiusClientDTO client,
			boolean isUpdate, GUID amclientGuid)
			throws InsufficientPrivilegeException,
			DataNotFoundException {
		if(isUpdate)
		{
			return updateAgentAssociation(client, amclientGuid);
		}
		else
		{
			Agent agent = lookupAgentByIp(client);
			if(agent == null)
			{
				return null;
			}
			else
			{
				// On create, the agent found by IPv4 address is linked only if its host name
				// equals the client name, ignoring case. For example, client "vpn01" links to host
				// "VPN01" but not to "vpn01.example".
				if(!(StringUtils.isEmpty(client.getName())) && client.getName().equalsIgnoreCase(agent.getHost().getName()))
				{
					try {
						// Any link failure is traced and reported as no linked agent, so creation
						// still succeeds without an association.
						linkAgentToRadiusClient(amclientGuid, agent);
					} catch (Exception anyExp) {
						trace.log(Level.ERROR, "Unexpected issue in automatically linking an agent with RADIUS client", anyExp);
						return null;
					}
					return agent.getId().getTypedGuid();
				}
				else
					return null;
			}
		}
	}
	
	/**
	 * Helper method to create/update a Radius Client record in AM database.
	 * 
	 * @param p_client
	 * @param p_update - if it is update operation, then this value must be true.
	 * @return
	 */
	private GUID createOrUpdateAMRadiusClientInTransaction(RadiusClientDTO p_client, boolean p_update)
	{
		GUID guid = null;
		try
		{
			RadiusClientHBM tmp = RadiusConverters.createAMRadiusClient(p_client);
			if(p_update)
			{
				tmp.setNotes("UPDATING RADIUS client");
				amRadiuClientAcces.updateRadiusClient(tmp);
				guid = tmp.getId();
			}
			else
			{
				tmp.setNotes("CREATING RADIUS client");
				guid = amRadiuClientAcces.saveRadiusClient(tmp);
			}
			return guid;
		}
		catch(ConcurrentUpdateException conExp)
		{
			throw new TransactionException(conExp);
		} catch (DuplicateDataException dupExp) {
			throw new TransactionException(dupExp);
		} catch (DataNotFoundException dnfExp) {
			throw new TransactionException(dnfExp);
		}
	}
	private boolean createRadiusClientToSBRInTranscation(RadiusClientDTO p_client, GUID securityDomain){
		RadiusClient l_client = RadiusConverters.creatRadiusClientFromDTO(p_client);
		// The SBR request body is a RadiusClients wrapper holding exactly one client. Updates also
		// go through this create call.
		RadiusClients l_clients = new RadiusClients();
		List<RadiusClient> l_lists = l_clients.getRadiusClient();
		l_lists.add(l_client);
		boolean sbrStatus=false;
		try
		{
			sbrStatus = xuiConnMgr.getAccess(securityDomain).create(
					XUIUrlBuilder.buildCreateRadiusClientURL(l_client.getId()),
					convertToXml(l_clients));
		}
		catch(RadiusSystemException anyExp)
		{
			trace.log(Level.ERROR," [XUI_ISSUE] Unable to create/update RADIUS client");
			throw anyExp;
		}	
		return sbrStatus;
	}
	/**
	 * Helper method tp lookup associate agent based on IP address.
	 * 
	 * @param p_client
	 * @return
	 * @throws InsufficientPrivilegeException
	 */
	private Agent lookupAgentByIp(RadiusClientDTO p_client)
			throws InsufficientPrivilegeException {
		// DataNotFoundException means no agent has this IP and becomes null. Privilege failures
		// still propagate.
		try {
			return agentLocator.lookupByIP(p_client.getIpaddress());
		} catch (InsufficientPrivilegeException inSuffExp) {
			throw inSuffExp;
		} catch (DataNotFoundException dnfExp) {
			return null;
		}
	}
	/**
	 * Helper method to find the associate agent with the RADIUS client.
	 * 
	 * @param p_clientGuid - RADIUS client guid.
	 * @return
	 */
	private GUID lookupAssociatedAgentGuid(GUID p_clientGuid){
		AgentRadiusClientAssocHBM assoc = null;
		try
		{
			// A missing association is treated as no associated agent.
			assoc = agentRadiusAssocAccess.getAssociatedAgent(p_clientGuid);
		}
		catch(DataNotFoundException dnfExp)
		{
			
		}
		return (assoc != null) ? assoc.getAgentGuid() : null;
	}
	/**
	 * Helper method to update associate agent with RADIUS client data.
	 * This should get called during RADIUS client update operation.
	 * NOTE: Agent dangling issue - we do (as part of this method) update the Agent guid in AM, however, if any of
	 * the transaction fails, then the Agent guid remains the same in AM though the RADIUS client IP might have
	 * changed and the RADIUS client must point to the new agent with new IP. Then we end up facing dangling RADIUS
	 * client issue. We did not solve dangling Agent issue here, since this is an error scenario. 
	 * 
	 * @param client - Client data transfer object to update.
	 * @param amRadiusClient - RADIUS client guid.
	 * @return Updated agent guid
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */
	public String updateAgentAssociation(RadiusClientDTO client,GUID amRadiusClient) throws InsufficientPrivilegeException ,DataNotFoundException {
		// Runs only when the DTO names an agent. It then edits the agent found through the stored
		// association, not the one named by the DTO, setting its primary IP to the client's IPv4
		// address. It returns the DTO's agent GUID.
		if(StringUtils.isEmpty(client.getAgentGuid()))
		{
			return null;
		}
		Agent agent = agentLocator.lookup(this.lookupAssociatedAgentGuid(amRadiusClient));
       agent.getHost().setPrimaryIpAddress(client.getIpaddress());
	    try
        {
            agentAdmin.update(agent);
        }
 	   catch (Exception anyExp) 
 	   {
			throw new SystemException("Unable to update the associated agent",
					anyExp);		
		}
		return client.getAgentGuid();
	}
	/**
	 * Helper method to delete RADIUS clients associate agent.
	 * 
	 * @param p_clientGuid - RADIUS client guid.
	 * @return
	 */
	public boolean deleteAssociatedAgent(GUID p_clientGuid){
		Agent agent=null;
		try {
			agent = agentLocator.lookup(lookupAssociatedAgentGuid(p_clientGuid));
		} catch (Exception anyExp) {
			throw new SystemException("Unable to find the associated Agent for this RADIUS client",anyExp);
		}
	   try
       {
           agentAdmin.delete(agent.getId());
       }
	   catch(ObjectInUseException objInUseExp)
	   {
		   //Swallow this exception for deleting associated agent since the logic of dangling
		   //radius client should be taken care of in its respective methods
		    trace.log(Level.VERBOSE," [RADIUS_DAL_ISSUE] Unable to delete associated RADIUS client's agent since it is in use");
	   }
 	   catch (Exception anyExp) 
 	   {
			throw new SystemException("Unable to delete associated Agent",
					anyExp);		
		}
		return true;
	}
	/**
	 * API that aims to link a pre-existing or new agent
	 * to a RADIUS client 
	 *
	 * @param clientId
	 * @param agent
	 * @return
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 * @throws ObjectInUseException
	 */
	public boolean linkAgentToRadiusClient(GUID clientId,
			Agent agent) throws InvalidArgumentException,
			InsufficientPrivilegeException, DuplicateDataException,
			DataNotFoundException, ConcurrentUpdateException, ObjectInUseException {
		// The client type is set before both add and update, so an existing agent is saved with it
		// as well.
		agent.setClientType(4);
		GUID agentId = agent.getId();
		// A null id means the agent is new. Only that path runs the agent CREATE authz check.
		// Existing agents are updated without a check here.
		if(agentId == null)
		{
			authz.authzCheck("CREATE",
		                AMAdminActionKey.AUTHMGR_AGENT_CREATE, "AGENT",
		                agent.getSecurityDomainId(), new SimpleDomainObjectDetails(
		                        AMDomainObjectType.AM_AGENT, null, null,
		                        agent.getSecurityDomainId()));
			agentId = agentAdmin.add(agent);
		}
		else
		{
			agentAdmin.update(agent);
		}
		try
		{
			// Each agent has at most one association row. An existing row is repointed to this
			// client. DataNotFoundException means there is none, so a new row is added.
			AgentRadiusClientAssocHBM assoc = agentRadiusAssocAccess.getAssociatedRadiusClient(agentId);
			assoc.setAgentGuid(agentId);
			assoc.setRadiusClientGuid(clientId);
			agentRadiusAssocAccess.update(assoc);
		}
		catch(DataNotFoundException empExp)
		{
			AgentRadiusClientAssocHBM assoc = new AgentRadiusClientAssocHBM();
			assoc.setAgentGuid(agentId);
			assoc.setRadiusClientGuid(clientId);
			agentRadiusAssocAccess.add(assoc);
		}
		return true;
	}
	/**
	 * API that aims to link a pre-existing or new agent to an
	 * existing RADIUS client
	 *
	 * @param p_client
	 * @param p_agentDTO
	 * @return
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 * @throws ObjectInUseException
	 */
	public boolean linkAgentToRadiusClient(GUID p_client, AgentDTO p_agentDTO) throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, DataNotFoundException, ConcurrentUpdateException, ObjectInUseException
	{
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.LINK_RADIUS_CLIENT_AND_AGENT);
		RadiusValidators.validateGUIDObjects(p_client);
		if(p_agentDTO == null)
        {
             throw new InvalidArgumentException("Agent cannot be null", "AGENTMGT_AGENT_INVALID_ARGUMENT");
        }
		final Agent bizAgentObj;
        try
        {
            bizAgentObj = (Agent)Converter.convertToDalObject(p_agentDTO, null);
        }
        catch (com.rsa.command.exception.InvalidArgumentException e1)
        {
          throw new InvalidArgumentException(e1);
        } 
        catch (com.rsa.common.GUID.UnknownGUIDTypeException e) 
        {
        	  throw new InvalidArgumentException("Unknown GUID Type exception","UNKNOW_GUID_TYPE_EXP");
        }
		return linkAgentToRadiusClient(p_client, bizAgentObj);
	}
	/** Method is to list all the radius clients within the input top level security domain
	 * @param p_sd
	 * @return
	 * @throws InsufficientPrivilegeException
	 */
	public List<RadiusClientDTO> getRadiusClients(GUID p_sd)
			throws InsufficientPrivilegeException,
			InvalidArgumentException {
		return getRadiusClients(p_sd,Filter.empty(),0);
	}

	public List<RadiusClientDTO> getRadiusClients(GUID p_sd,Filter filter) throws InsufficientPrivilegeException, InvalidArgumentException {
		return getRadiusClients(p_sd,filter,0);
	}
	public List<RadiusClientDTO> getRadiusClients(GUID p_sd,Filter filter, int limit) throws InsufficientPrivilegeException, InvalidArgumentException{
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_CLIENT);
		RadiusValidators.validateGUIDObjects(p_sd);
		/**Invoke AuthZ check*/
		this.authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT, p_sd,new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, null, null, p_sd));
		return getRadiusClientList(p_sd,filter,limit);
	}
	public List<RadiusClientDTO> getRadiusClients(GUID p_sd,Filter filter, int limit,int after) throws InsufficientPrivilegeException, InvalidArgumentException{
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_CLIENT);
		RadiusValidators.validateGUIDObjects(p_sd);
		/**Invoke AuthZ check*/
		this.authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT, p_sd,new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, null, null, p_sd));
		return getRadiusClientList(p_sd,filter,limit,after);
	}
	/** Method to synchronize RADIUS clients in AM database with XUI server.
	 * @param p_sd
	 * @param deleteDanglingRecords - Determines if we delete the RADIUS clients from AM that do not exist on SBR.
	 * In case of a manual synchronization, we allow deletion of such records, where as they are not deletable
	 * during an automatic synchronization.
	 * @return
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 */
	public List<RadiusClientDTO> synchronizeRadiusClients(GUID p_sd,boolean deleteDanglingRecords) throws InsufficientPrivilegeException,
			InvalidArgumentException, DuplicateDataException, DataNotFoundException, 
			ConcurrentUpdateException {
		// Synchronization requires a system or super admin. This check runs before the license
		// check and before any SBR call.
		if(!(authz.getAuthz().isSystemOrSuperAdmin()))
       	{
	        throw new InsufficientPrivilegeException("Unauthorized RADIUS synchronization attempted.",
            "RADIUS_INSUFFICIENT_PRIVILEGE");
       	}
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_CLIENT);
		RadiusValidators.validateGUIDObjects(p_sd);
		/** Get the RADIUS clients from server */
		String l_respXML = null;
		try {
		        l_respXML = xuiConnMgr.getAccess(p_sd).read("/radiusClients/");
		}
		catch(RadiusSystemException anyExp)
		{
			if (trace.isEnabled(Level.ERROR))
			{
				trace.log(Level.ERROR, " [XUI_ISSUE] Unable to List RADIUS client", anyExp);
			}
			throw anyExp;
		}
		// A blank SBR response returns an empty list and changes nothing in AM, so AM-only clients
		// are not treated as dangling in that case.
		if(StringUtils.isBlank(l_respXML))
		{
			return Collections.emptyList();
		}
		return convertFromJAXBPojoToClientDTO(this.convertFromXML(l_respXML),p_sd,deleteDanglingRecords);
	}
	
	/** Method to synchronize only the IPv6 addresses of RADIUS clients in AM database with
	 * the information stored in the SBR server's mapped disk.
	 * @param p_sd
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 */
	public void synchronizeIPv6RadiusClients(GUID p_sd) throws InsufficientPrivilegeException,
			InvalidArgumentException, DuplicateDataException, DataNotFoundException, 
			ConcurrentUpdateException {
		if(!(authz.getAuthz().isSystemOrSuperAdmin()))
       	{
	        throw new InsufficientPrivilegeException("Unauthorized RADIUS synchronization attempted.",
            "RADIUS_INSUFFICIENT_PRIVILEGE");
       	}
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_CLIENT);
		RadiusValidators.validateGUIDObjects(p_sd);
		/** Get the RADIUS clients from server */
		String l_respXML = getSBRClientsXML(p_sd);
		if(StringUtils.isBlank(l_respXML))
		{
			return;
		}
		int i = syncIPv6(this.convertFromXML(l_respXML),p_sd);
        if (trace.isEnabled(Level.INFO))
            trace.log(Level.INFO, " [RADIUS_DEBUG] Synchronized " 
            				+ i + " RADIUS client IPv6 addresses." );
	}
	
	/**
	 *  Retrieves the data stream from the SBR server that contains the XML
	 *  listing of the attributes from the newer versions of the radiusClient
	 *  XML files.
	 * 
	 * @return
	 */
	private String getSBRClientsXML(GUID p_sd)
	{
		String l_respXML = null;
		RSARadiusDataStream radiusDataStream = null;
		BufferedReader bufReader = null;

		try 
		{
			radiusDataStream = new RSARadiusDataStream(xuiConnMgr.getAccess(p_sd).read("/radiusClients/"));
            // The stream is decoded as UTF-8 and read in 4096-char chunks until read returns -1.
            bufReader = new BufferedReader(new InputStreamReader(radiusDataStream.getInputStream(), "UTF-8"));
            char[] buffer = new char[4096];
            int len = 0;
            StringBuilder sb = new StringBuilder();
            while ((len = bufReader.read(buffer)) != -1)
            {
                sb.append(buffer, 0, len);
            }
            l_respXML = sb.toString();
        }
        catch(RadiusSystemException anyExp)
		{
			if (trace.isEnabled(Level.ERROR))
			{
				trace.log(Level.ERROR, " [XUI_ISSUE] Unable to List RADIUS client", anyExp);
			}
			throw anyExp;
		}
		catch (Exception exc) 
		{
			if (trace.isEnabled(Level.ERROR))
			{
				trace.log(Level.ERROR, "Unable to List RADIUS clients", exc);
			}
			throw new SystemException("Unable to List RADIUS clients", exc);
		} 
		finally 
		{
	            // The reader is closed and the connection released even when reading fails. Errors
	            // while closing are ignored so the release still runs.
	            try
	            {
	            	if (bufReader != null) {
	                bufReader.close();
	            	}
	            }catch(Exception e) {
	            	// swallow the exception
	            }            
	            if (radiusDataStream != null) {
		                radiusDataStream.releaseConnection();
		        }       
		}
		return l_respXML;
	}
	/**
	 * Helper method to sync only the IPv6 addresses of RADIUS Clients in AM database with 
	 * that of XUI server disk.
	 * @param p_clients
	 * @param p_topLevelSD
	 * @return the number of IPv6 addresses that got synched
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 */
	private int syncIPv6(RadiusClients p_clients,GUID p_topLevelSD) throws DuplicateDataException,
			DataNotFoundException, ConcurrentUpdateException{
		int i = 0;
		String ipV6AddressSBR=null;
		String ipV6AddressAM=null;
		List<RadiusClientDTO> xuiRadiusClientList = RadiusConverters.getRadiusClients(p_clients);
		List<RadiusClientHBM> amRadiusClientList = (List<RadiusClientHBM>) amRadiuClientAcces.getRadiusClients(p_topLevelSD,null, 0);
		//Matching the two lists using the unique names of the RADIUS clients.
		HashMap<String,RadiusClientHBM> radClntsMap = new HashMap<String,RadiusClientHBM>(amRadiusClientList.size());
		for(RadiusClientHBM radClnt:amRadiusClientList) 
		{
			radClntsMap.put(radClnt.getName(), radClnt);
		}
		
		Iterator<RadiusClientDTO> iter = xuiRadiusClientList.iterator();
		while(iter.hasNext())
		{
			RadiusClientDTO dto = iter.next();
			// Both sides are trimmed, with null treated as empty, and compared ignoring case. For
			// example, SBR "FE80::1" against AM "fe80::1" is not counted, while SBR "" against AM
			// "fe80::1" clears the AM value and adds one to the count.
			ipV6AddressSBR=StringUtils.trimToEmpty(dto.getIpV6address());
			RadiusClientHBM amRadiusClient = radClntsMap.get(dto.getName());
			if (amRadiusClient != null) 
			{
				ipV6AddressAM=StringUtils.trimToEmpty(amRadiusClient.getIpV6Address());
				if(!(ipV6AddressSBR.equalsIgnoreCase(ipV6AddressAM)))
				{
				//sync
				amRadiusClient.setIpV6Address(ipV6AddressSBR);
				/** update AM DB with IPv6 detail */
				amRadiuClientAcces.updateRadiusClient(amRadiusClient);
				i++;
				}
			}
		}
		return i;
	}
	/**
	 * Helper method to get the list of radius clients from Authentication Manager
	 * @param p_topLevelSD
	 * @param filter
	 * @param limit
	 * @return
	 */
	private List<RadiusClientDTO> getRadiusClientList(GUID p_topLevelSD,Filter filter,int limit)
	{
		List<RadiusClientHBM> amRadiusClientList = (List<RadiusClientHBM>) amRadiuClientAcces.getRadiusClients(p_topLevelSD,filter, limit);
		List<RadiusClientDTO> finalList= getRadiusClientDTOs(amRadiusClientList);
		return finalList;
	}
	/**
	 * Helper method to get the list of radius clients from Authentication Manager
	 * @param p_topLevelSD
	 * @param filter
	 * @param limit
	 * @param after
	 * @return
	 */
	private List<RadiusClientDTO> getRadiusClientList(GUID p_topLevelSD,Filter filter,int limit,int after)
	{
		List<RadiusClientHBM> amRadiusClientList = (List<RadiusClientHBM>) amRadiuClientAcces.getRadiusClients(p_topLevelSD,filter, limit,after);
		List<RadiusClientDTO> finalList= getRadiusClientDTOs(amRadiusClientList);
		return finalList;
	}
	/**
	 * All associations are loaded once and indexed by client GUID, so building the list costs no
	 * lookup per client. Clients without an association get a null agent GUID.
	 */
	private List<RadiusClientDTO> getRadiusClientDTOs(List<RadiusClientHBM> amRadiusClientList) {
		List<AgentRadiusClientAssocHBM> amRadiusClientAgentAssocList = agentRadiusAssocAccess.getAllRadiusClientAgentAssoc();
		HashMap<GUID,AgentRadiusClientAssocHBM> radClntsAgentAssocMap = new HashMap<GUID,AgentRadiusClientAssocHBM>(amRadiusClientAgentAssocList.size());
		for(AgentRadiusClientAssocHBM assoc:amRadiusClientAgentAssocList) 
		{
			radClntsAgentAssocMap.put(assoc.getRadiusClientGuid(), assoc);
		}		List<RadiusClientDTO> finalList = new ArrayList<RadiusClientDTO>(amRadiusClientList.size());
		RadiusClientDTO dto=null;
		for(RadiusClientHBM amRadiusClient:amRadiusClientList)
		{
			dto = new RadiusClientDTO();
			dto.setId(amRadiusClient.getId().getTypedGuid());
			dto.setName(amRadiusClient.getName());
			dto.setIpaddress(amRadiusClient.getIpAddress());
			dto.setIpV6address(amRadiusClient.getIpV6Address());
			dto.setDescription(amRadiusClient.getDescription());
			dto.setModel(amRadiusClient.getMakeAndModel());
			dto.setSecurityDomain(amRadiusClient.getSecurityDomainId().getTypedGuid());
			dto.setRowVer(amRadiusClient.getRowVersion());
			dto.setLastUpdatedOn(amRadiusClient.getLastUpdatedOn());
			dto.setLastUpdatedBy(amRadiusClient.getLastUpdatedBy());
			dto.setAgentGuid((radClntsAgentAssocMap.get(amRadiusClient.getId()) == null) ? null : radClntsAgentAssocMap.get(amRadiusClient.getId()).getAgentGuid().getTypedGuid());
			finalList.add(dto);	
		}
		return finalList;
	}

	/**
    Helper method to synchronize RADIUS clients in AM database with XUI server.
     */
	private List<RadiusClientDTO> convertFromJAXBPojoToClientDTO(RadiusClients p_clients,GUID p_topLevelSD,boolean deleteDanglingRecords) throws DuplicateDataException,
			DataNotFoundException, ConcurrentUpdateException{
		// Clients are matched by name, not GUID. Each matched pair is removed from both lists, so
		// afterwards xuiRadiusClientList holds only SBR-only clients and amRadiusClientList holds
		// only AM-only clients. If two AM clients share a name, the later one in the list wins the
		// map entry.
		List<RadiusClientDTO> xuiRadiusClientList = RadiusConverters.getRadiusClients(p_clients);
		List<RadiusClientHBM> amRadiusClientList = (List<RadiusClientHBM>) amRadiuClientAcces.getRadiusClients(p_topLevelSD,null, 0);
		List<AgentRadiusClientAssocHBM> amRadiusClientAgentAssocList = agentRadiusAssocAccess.getAllRadiusClientAgentAssoc();
		HashMap<GUID,AgentRadiusClientAssocHBM> radClntsAgentAssocMap = new HashMap<GUID,AgentRadiusClientAssocHBM>(amRadiusClientAgentAssocList.size());
		for(AgentRadiusClientAssocHBM assoc:amRadiusClientAgentAssocList) 
		{
			radClntsAgentAssocMap.put(assoc.getRadiusClientGuid(), assoc);
		}
		//Finding out the difference in the two lists using the unique names of the RADIUS clients.
		HashMap<String,RadiusClientHBM> radClntsMap = new HashMap<String,RadiusClientHBM>(amRadiusClientList.size());
		for(RadiusClientHBM radClnt:amRadiusClientList) 
		{
			radClntsMap.put(radClnt.getName(), radClnt);
		}
		Iterator<RadiusClientDTO> iter = xuiRadiusClientList.iterator();
		while(iter.hasNext())
		{
			RadiusClientDTO dto = iter.next();
			RadiusClientHBM amRadiusClient = radClntsMap.get(dto.getName());
			if (amRadiusClient != null) 
			{
				dto.setId(amRadiusClient.getId().getTypedGuid());
				dto.setSecurityDomain(amRadiusClient.getSecurityDomainId().getTypedGuid());
				dto.setRowVer(amRadiusClient.getRowVersion());
				dto.setLastUpdatedOn(amRadiusClient.getLastUpdatedOn());
				dto.setLastUpdatedBy(amRadiusClient.getLastUpdatedBy());
				dto.setAgentGuid((radClntsAgentAssocMap.get(amRadiusClient.getId()) == null) ? null : radClntsAgentAssocMap.get(amRadiusClient.getId()).getAgentGuid().getTypedGuid());
				amRadiusClientList.remove(amRadiusClient);
				// iter.remove is needed because removing through the list while it is being
				// iterated would throw ConcurrentModificationException. Matched clients are
				// dropped here and are not part of the returned list.
				iter.remove();
			}
		}
		List<RadiusClientDTO> updatedList = new ArrayList<RadiusClientDTO>();
		//Resolve out of synchronization issues if any
		if(needToResolveOutOfSynch(xuiRadiusClientList, amRadiusClientList)){
			// These fields keep the leftover lists from the most recent synchronization that found
			// differences. They stay null until such a run. They are the same list objects passed
			// on below, so SBR-only entries imported into AM carry their new ids afterwards.
			missingClientsInSBR = amRadiusClientList;
			missingClientsInAM = xuiRadiusClientList;
			//Clients missing in AM are only added to AM when we are on the primary instance.
			//On secondaries, we will just detect and report the missing clients for synchronization.
			return resolveOutOfSynch(xuiRadiusClientList, amRadiusClientList,updatedList,p_topLevelSD,deleteDanglingRecords);
		}
		return updatedList;
	}
	public List<RadiusClientHBM> getMissingClientsinSBR() {
		return missingClientsInSBR;
	}
	public List<RadiusClientDTO> getMissingClientsinAM() {
		return missingClientsInAM;
	}
	private String lookupAssocAgentGUID(HashMap<GUID,AgentRadiusClientAssocHBM> radClntsAgentAssocMap,GUID guid)
	{
		if(radClntsAgentAssocMap.get(guid)!=null)
		{
			AgentRadiusClientAssocHBM assoc = radClntsAgentAssocMap.get(guid);
			return assoc.getAgentGuid().getTypedGuid();
		}
		return null;
	}
	/**
	 * Helper method to check if there is a need to resolve out of synchronization.
	 * @param xuiRadiusClientList
	 * @param amRadiusClientList
	 * @return
	 */
	private boolean needToResolveOutOfSynch(List<RadiusClientDTO> xuiRadiusClientList,List<RadiusClientHBM> amRadiusClientList)
	{
		// True when either side still has unmatched clients after name matching.
		return (xuiRadiusClientList.size() >0 || amRadiusClientList.size()>0);
	}
	/**
	 * Helper method to resolve out of synchronization.
	 * @param xuiRadiusClientList
	 * @param amRadiusClientList
	 * @param updatedList
	 * @param topLevelSD
	 * @return
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 */
	private List<RadiusClientDTO> resolveOutOfSynch(List<RadiusClientDTO> xuiRadiusClientList,List<RadiusClientHBM> amRadiusClientList,List<RadiusClientDTO> updatedList,GUID topLevelSD,boolean deleteDanglingRecords) throws DuplicateDataException,
			DataNotFoundException, ConcurrentUpdateException{
		trace.log(Level.ERROR, "RADIUS Client are out of synch");
		// SBR-only clients are written into AM only on the primary instance. On other instances
		// they are only recorded in missingClientsInAM. AM-only clients are handled on every
		// instance.
		if(xuiRadiusClientList.size()>0 && topologyHelper.isPrimaryInstance())
		{
			resolveSBRDBOutofSynch(xuiRadiusClientList,updatedList,topLevelSD);
		}
		if(amRadiusClientList.size()>0)
		{
			resolveAMDBOutOfSynch(amRadiusClientList,updatedList,deleteDanglingRecords);
		}
		return updatedList;
	}
	/**
	 * Helper method to resolve the fact that the RADIUS clients exist in AM database but not in SBR server.
	 * @param amRadiusClientList
	 * @param updatedList
	 * @throws ConcurrentUpdateException
	 */
	private void resolveAMDBOutOfSynch(List<RadiusClientHBM> amRadiusClientList,List<RadiusClientDTO> updatedList,boolean deleteDanglingRecords) throws ConcurrentUpdateException{
		trace.log(Level.ERROR, "AM has dangling RADIUS clients that do not exist in SBR server");
		trace.log(Level.ERROR, "List of RADIUS clients that exist in AM but not in SBR server" +amRadiusClientList.size());
		trace.log(Level.ERROR, amRadiusClientList.toString());
		// With deleteDanglingRecords, the AM row is deleted before the audit entry is written. A
		// GUID that fails to parse only skips the audit entry, not the delete. Without the flag,
		// the client is returned with dangling set and no agent GUID.
		for(RadiusClientHBM tmp:amRadiusClientList)
		{
			//this is a case of dangling RADIUS clients that exist in AM database but do not exist in SBR server.
			//If deletion is allowed, they are deleted from the AM database,
			//otherwise they are returned AS IS so that administrators could delete them.
			if(deleteDanglingRecords)
			{
				amRadiuClientAcces.deleteRadiusClient(tmp.getId());
				logInfo("Deleted the dangling RADIUS client in AM database: "+tmp.getName());
				try
				{
					audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT,new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, 
							tmp.getName(),GUID.parse(tmp.getId().getTypedGuid()), GUID.parse(tmp.getSecurityDomainId().getTypedGuid())));
				} catch (GUID.UnknownGUIDTypeException e) {
					trace.log(Level.ERROR,"Invalid GUID found when deleting client "+tmp.getName()+" from database.");
				}
			}
			else
			{
				RadiusClientDTO dto = new RadiusClientDTO();
				dto.setId(tmp.getId().getTypedGuid());
				dto.setName(tmp.getName());
				dto.setDescription(tmp.getDescription());
				dto.setModel(tmp.getMakeAndModel());
				dto.setSecurityDomain(tmp.getSecurityDomainId().getTypedGuid());
				dto.setRowVer(tmp.getRowVersion());
				dto.setLastUpdatedOn(tmp.getLastUpdatedOn());
				dto.setLastUpdatedBy(tmp.getLastUpdatedBy());
				dto.setIpaddress(tmp.getIpAddress());
				dto.setIpV6address(tmp.getIpV6Address());
				dto.setDangling(true);
				updatedList.add(dto);
			}

		}		
	}
	/**
	 * Helper method to resolve the fact that the RADIUS clients exist in SBR server but not in AM database.
	 * @param xuiRadiusClientList
	 * @param finalList
	 * @param topLevelSD
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 */
	private void resolveSBRDBOutofSynch(List<RadiusClientDTO> xuiRadiusClientList,List<RadiusClientDTO> finalList,GUID topLevelSD) throws DuplicateDataException,
			DataNotFoundException
	{
		trace.log(Level.ERROR, "SBR has some RADIUS clients out of synch with AM ");
		trace.log(Level.ERROR, "List of RADIUS clients that exist in SBR but not in AM" +xuiRadiusClientList.size());
		trace.log(Level.ERROR, xuiRadiusClientList.toString());
		GUID guid=null;
		RadiusClientHBM lookupObj = null;
		for(RadiusClientDTO xuiObj:xuiRadiusClientList)
		{
			lookupObj = null;
			try
			{
				RadiusClientHBM amObj = new RadiusClientHBM();
				amObj.setName(xuiObj.getName());
				amObj.setDescription(xuiObj.getDescription());
				amObj.setMakeAndModel(xuiObj.getModel());
				// Imported clients always go into the top-level security domain passed in. Blank
				// IPv4 or IPv6 values are stored as null rather than as empty strings.
				amObj.setSecurityDomainId(topLevelSD);
				if(StringUtils.isBlank(xuiObj.getIpaddress()))
				{
					amObj.setIpAddress(null);
				}
				else
				{
					amObj.setIpAddress(xuiObj.getIpaddress());
					}
				if(StringUtils.isBlank(xuiObj.getIpV6address()))
				{
					amObj.setIpV6Address(null);
				}
				else
				{
					amObj.setIpV6Address(xuiObj.getIpV6address());
					}
				amObj.setLastUpdatedBy(SessionUtil.getPrincipalInSession());
				amObj.setLastUpdatedOn(new Date());
				guid= amRadiuClientAcces.saveRadiusClient(amObj);
				logInfo("Added the RADIUS client from SBR database to AM database: "+xuiObj.getName());
				// The client is reloaded so the DTO gets the stored GUID and row version. Only
				// clients that reload successfully are audited and returned.
				lookupObj = amRadiuClientAcces.load(guid);
		    }
	    	// catch block will handle the case when we are trying to save a RADIUS client into AM database which already
	    	//exists in AM database with the same name. This will be seen when some of them are deleted at SBR server,
	    	//but still exist (with same name) in our database.
			catch(Exception e)
			{
				logError("Failed to add the RADIUS client from SBR database to AM database: "+xuiObj.getName()+" "+e.getMessage());
				if(!(e instanceof DuplicateDataException))
				{
					throw new SystemException("Failed to add the RADIUS client from SBR database to AM database: "+xuiObj.getName(), e);
				}
				deleteSBRRadiusClientInTransaction(topLevelSD, xuiObj.getName());
				logInfo("Deleted RADIUS client from SBR database "+xuiObj.getName());
			}
			if(lookupObj!=null)
			{
				xuiObj.setId(lookupObj.getId().getTypedGuid());
				xuiObj.setRowVer(lookupObj.getRowVersion());
				xuiObj.setSecurityDomain(lookupObj.getSecurityDomainId().getTypedGuid());
				try {
					audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT,fetchSimpleDomainObjectDetails(xuiObj));
					} 
				catch (InvalidArgumentException e) {
					trace.log(Level.ERROR,"Failed to write to audit log when adding client "+xuiObj.getName()+" to database.");
				}
				finalList.add(xuiObj);
			}
			else
			{
				trace.log(Level.ERROR, "Failed to lookup an AM RADIUS client object which was just created before lookup");
			}
		}
	}
	

	private RadiusClientDTO convertSingleJAXBPojoToClientDTO(RadiusClients p_xuiRadiusClients,RadiusClientHBM p_amRadiusClient)
	{
		List<RadiusClientDTO> xuiRadiusClientList = RadiusConverters.getRadiusClients(p_xuiRadiusClients);
		RadiusClientDTO dto=null;
		if(xuiRadiusClientList!=null && !(xuiRadiusClientList.isEmpty()))
		{
			// Only the first client in the response is used. An empty response yields a dangling
			// DTO built from the AM record plus fixed address and secret values. In both cases the
			// id, domain, row version and audit fields come from AM.
			dto = xuiRadiusClientList.get(0);

		}
		else
		{
			dto = new RadiusClientDTO();
			dto.setName(p_amRadiusClient.getName());
			dto.setDescription(p_amRadiusClient.getDescription());
			dto.setModel(p_amRadiusClient.getMakeAndModel());
			dto.setDangling(true);
			//client is missing on the SBR server, so fill in placeholder values
			dto.setIpaddress("1.2.3.4");
			dto.setIpV6address("::ffff:1.2.3.4");
			dto.setSharedSecret("abcd");
		}
		dto.setId(p_amRadiusClient.getId().getTypedGuid());
		dto.setSecurityDomain(p_amRadiusClient.getSecurityDomainId().getTypedGuid());
		dto.setRowVer(p_amRadiusClient.getRowVersion());
		dto.setLastUpdatedOn(p_amRadiusClient.getLastUpdatedOn());
		dto.setLastUpdatedBy(p_amRadiusClient.getLastUpdatedBy());
		dto.setAgentGuid(getAssociatedAgentGUID(dto,p_amRadiusClient.getId()));
		return dto;
	}
	private String getAssociatedAgentGUID(RadiusClientDTO p_dto,GUID amRadiusClient)
	{
		AgentRadiusClientAssocHBM assoc = null;
		try
		{
			assoc = this.agentRadiusAssocAccess.getAssociatedAgent(amRadiusClient);
		}
		catch(Exception e)
		{
			return null;
		}
		// Any failure to find the association returns null.
		return assoc.getAgentGuid().getTypedGuid();
	}
	/** Convert given input XML into JAXB generated POJO */
    public RadiusClients convertFromXML(String p_xml)
    {
    	return (RadiusClients)JAXBUtil.convertFromXMLToObject(p_xml,DOMAIN_OBJECT,m_jaxbContext);
    }
    /** Convert given input DeviceModelXML into JAXB generated POJO */
    private DeviceModels  convertFromDeviceModelXML(String p_xml)
    {
    	return (DeviceModels)JAXBUtil.convertFromXMLToObject(p_xml,"Device Models",m_jaxbContextDevice);
    }
	
	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration#deleteRadiusClient(com.rsa.common.GUID, com.rsa.common.GUID)
	 *  0) Check for RSA RADIUS License
	 *  1) Validate the given input GUIDs
	 *  2) Lookup the given client GUID & perform authz check on AM children objects(since client object is unknown here)
	 *  3) Delete the clients from AM & SBR transactionally 
	 *     In case of not able to delete from SBR then, roll back the delete client from AM
	 *  4) Write the success case to audit log
	 */
	public boolean deleteRadiusClient(final GUID p_client, final GUID p_sd)
			throws InsufficientPrivilegeException, InvalidArgumentException,
			ConcurrentUpdateException, DataNotFoundException 
	{
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.DELETE_RADIUS_CLIENT);
		//0) Validate given input GUIDs
		RadiusValidators.validateGUIDObjects(p_sd);
		//1) Get the client object that exist in AM database
		final RadiusClientHBM l_client = amRadiuClientAcces.load(p_client);
		//2) Perform the AuthZ Check
		authZCheck(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT, p_sd, l_client.getSimpleDomainObjectDetails());
		//3) Delete the clients from AM database and SBR
		TransactionTemplate deleteTransaction = new TransactionTemplate(this.getPlatformTransactionManager());
		deleteTransaction.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		Boolean status=null;
		try
		{
			status = (Boolean) deleteTransaction.execute(new TransactionCallback(){
                public Object doInTransaction(TransactionStatus status) {
                    String l_clientName = l_client.getName();
					//DAL call to delete from the AM database
					boolean amStatus=deleteAMRadiusClientInTransaction(p_client);
					//DAL call to delete from the SBR
					boolean sbrStatus=deleteSBRRadiusClientInTransaction(p_sd,l_clientName);
					return amStatus && sbrStatus;
				}	
			});
			/**Write audit log*/ 
			audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT,l_client.getSimpleDomainObjectDetails());
		}
		catch(TransactionException transExp)
		{
			// Only ConcurrentUpdateException is unwrapped. Every other TransactionException cause
			// becomes a SystemException.
			if(transExp.getCause() instanceof ConcurrentUpdateException){
				if (trace.isEnabled(Level.ERROR)){
					trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Administrators are concurrently deleting the same RADIUS client object\n" +
							"RadiusClient :  " + p_client.toString());
				}
				throw (ConcurrentUpdateException)transExp.getCause();
			}
			throw new SystemException("Unexpected issue in deleting a" +
          			"Radius client object",transExp);
		}
		return status;
	}
	
	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration#updateRadiusClient(com.rsa.authmgr.admin.radius.data.RadiusClientDTO)
	 * 1. Validate the input Radius Client DTO
	 * 2. Perform AZ check
	 * 3. Update the client details in AM and XUI server
	 * 4. Write the success to audit log
	 */
	@Override
	public RadiusClientAgentGUIDsDTO updateRadiusClient(RadiusClientDTO p_client) 
		throws InsufficientPrivilegeException, InvalidArgumentException, 
			ConcurrentUpdateException,DuplicateDataException,DataNotFoundException 
	{
		trace.log(Level.VERBOSE,"updateRadiusClient() - Enters");
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.UPDATE_RADIUS_CLIENT);
		// 1. Validate thie input RADIUS Client DTO
		RadiusValidators.validateRadiusClientDTO(p_client, RadiusValidators.Actions.UPDATE);
				// Same host check as create, with its own error key for updates.
				if(!(p_client.getName().equals("<ANY>")))
				{
					//check to see if the radius client's host is the same as a RADIUS server's host
					GUID sdGuid = null;
					try {
						sdGuid = GUID.parse2(p_client.getSecurityDomain().getTypedGuid());
					} catch (GUID.UnknownGUIDTypeException e) {
						throw new SystemException("Invalid security domain GUID " + p_client.getSecurityDomain());
					}	
					Collection<RadiusServer> results = serverAccess.search(Filter.empty(), sdGuid);
					for(RadiusServer server : results)
					{
						if(server.getHost().getPrimaryIpAddress().equals(p_client.getIpaddress()))
			        		throw new InvalidArgumentException("A RADIUS client to be updated cannot be on the same host as a RADIUS server", "UPDATED_CLIENT_ON_SAME_HOST_AS_SERVER");
					}
				}
		GUID securityDomainGUID = getSecurityDomainGUID(p_client);
		//2. Perform AuthZ Check
		authZCheck(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT, securityDomainGUID, fetchSimpleDomainObjectDetails(p_client));
		//3. Now, update the record in AM database and SBR server
		RadiusClientAgentGUIDsDTO dto = createRadiusClient(p_client,true,securityDomainGUID);//using same method
		//4. Write the success message to the audit log
		audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT,fetchSimpleDomainObjectDetails(p_client));
		trace.log(Level.VERBOSE,"updateRadiusClient() - success: " +fetchSimpleDomainObjectDetails(p_client));
		return dto;
	}
	
	/** Helper method that converts the input JAXB POJO to XML
	 */
	private String convertToXml(RadiusClients p_client)
	{
		return JAXBUtil.convertFromObjectToXML(p_client,DOMAIN_OBJECT,m_jaxbContext);
	}
	
	private DomainObjectDetails fetchSimpleDomainObjectDetails(RadiusClientDTO p_client) throws InvalidArgumentException {
		
		try {
			// The client id is parsed with GUID.parse and the security domain with GUID.parse2.
			// Failure of either is reported as InvalidArgumentException.
			return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, p_client.getName(),GUID.parse(p_client.getGuidStr()), GUID.parse2(p_client.getSecurityDomain().getTypedGuid()));
		} catch (GUID.UnknownGUIDTypeException e) {
			throw new InvalidArgumentException("Invalid GUIDs", "UNKNOW_GUID_TYPE_EXP");
		}

}

	
	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration#lookupRadiusClient
	 * 0. This method is  synchronization cost call since it could take additional computing time depending upon the size of clients present on the server.
     * 1. Validate the input GUIDs 
     * 2. Perform AuthZ check
     * 3. Get the GUID from AM data base
     * 4. Make REST client call to get the client details from SBR server
     * 5. Convert the client JAXB Object and send it back
	 */
	public RadiusClientDTO lookupRadiusClient(GUID p_client, GUID p_sd)
			throws InsufficientPrivilegeException, DataNotFoundException 
	{
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_CLIENT);
		// Null GUIDs throw the unchecked IllegalArgumentException here, not the
		// InvalidArgumentException that validateGUIDObjects gives elsewhere.
		if(p_client ==null || p_sd == null)
		{
			 throw new IllegalArgumentException("Valid RADIUS client guid and top-level security domain GUID are expected.");
		}
		//2) Perform the AuthZ Check
		authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT, p_sd,new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, null, null, p_sd));
		//3. Get the client object from AM for given client unique guid
		final RadiusClientHBM amObj = amRadiuClientAcces.load(p_client);
		if(amObj == null)
		{
			throw new SystemException("Unexpected issue - Unable to get a Radius client from AM datstore\n.");
		}
		//4. Make the GET call using REST client to get the client stuff from XUI server
		String getUrl = XUIUrlBuilder.buildLookupRadiusClientURL(amObj.getName());
		String respXML = null;
		try
		{
			respXML = xuiConnMgr.getAccess(p_sd).read(getUrl);
		}	
		catch(RadiusSystemException anyExp)
		{
			if(trace.isEnabled(Level.ERROR))
				trace.log(Level.ERROR," [XUI_ISSUE] Unable to lookup Radius client"+amObj.getName());
			throw anyExp;
		}
		// A blank SBR response returns null rather than a dangling DTO.
		if(StringUtils.isBlank(respXML))
		{
			return null;
		}
		respXML = formatXML(respXML);
		return convertSingleJAXBPojoToClientDTO(convertFromXML(respXML),amObj);
	}
	
	/* Helper method that converts the given inputXML appends RADIUS clients
	 * element to the inpuXML
	 */
	private String formatXML(String p_origXML)
	{
		String xmlPI = "<?xml version = \"1.0\"?>";
		String tempXml = p_origXML.trim();
		if (tempXml.startsWith(xmlPI)) 
		{
		    tempXml = tempXml.substring(xmlPI.length(), tempXml.length());
		}
		StringBuilder buffer = new StringBuilder(p_origXML.length() + 50);
		buffer.append(xmlPI);
		buffer.append("<radiusClients>");
		buffer.append(tempXml);
		buffer.append("</radiusClients>");
		return buffer.toString();
	}
	/**
	 *  Helper method to perform AuthZ check
	 * 
	 * @param p_actionKey
	 * @param p_sd
	 * @throws InsufficientPrivilegeException
	 */
	private void authZCheck(AdminActionKey p_actionKey,GUID p_sd, DomainObjectDetails 
	p_domainObj) throws InsufficientPrivilegeException
	{
           String action =null;
           if(p_actionKey.equals(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT))
           {
        	   action = "CREATE";
           }
           else if(p_actionKey.equals(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT))
           {
           	   action = "UPDATE";
           }
           else if(p_actionKey.equals(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT))
           {
           	   action = "READ";
           }
           else if(p_actionKey.equals(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT))
           {
           	   action = "DELETE";
           }
           else
           {
        	   // Any action key other than these four is refused as a privilege failure, not as an
        	   // argument error.
        	   throw new InsufficientPrivilegeException("Unknown operation");
           }
	   authz.authzCheck(action,p_actionKey, "RADIUS_CLIENT", p_sd,p_domainObj);
	}
	
	/*Method is to list all device make and models  available on the server*/	
	@Override
	public List<DeviceModelDTO> getAllDeviceModels(GUID p_sd) {
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_CLIENT);
		//This is to get XML from SBR server
		String getUrl="/deviceModels/";
		String l_respXML=null;
		try
		{
			l_respXML = xuiConnMgr.getAccess(p_sd).read(getUrl);
		}
		catch(RadiusSystemException anyExp)
		{
			if(trace.isEnabled(Level.ERROR))
				trace.log(Level.ERROR," [XUI_ISSUE] Unable to get RADIUS client's make/model");
			throw anyExp;
		}
		if(StringUtils.isBlank(l_respXML))
		{
			// A blank SBR response yields an empty device model list.
			return Collections.emptyList();
		}
		return RadiusProfileConverter.getDeviceModels(convertFromDeviceModelXML(l_respXML));
	}
	/** Helper method to delete the RADIUS client in AM database. */
	private boolean deleteAMRadiusClientInTransaction(GUID p_client){
		boolean amStatus=false;
		try
		{
			//check if this client has an associated agent (if any)
			if(lookupAssociatedAgentGuid(p_client) != null)
				amStatus = deleteAssociatedAgent(p_client);
			amStatus = amRadiuClientAcces.deleteRadiusClient(p_client);
		}
		catch(ConcurrentUpdateException concExp){
			throw new TransactionException(concExp);
		}
		if(!amStatus){
			throw new SystemException("Unknow reason - failed to delete RADIUS " +
					" client");
		}
		return amStatus;
	}
	/** Helper method to delete the RADIUS client in SBR server. */
	private boolean deleteSBRRadiusClientInTransaction(GUID p_sd,String l_clientName){
		boolean sbrStatus=false;
		try
		{
			//do the delete operation on SBR server
			sbrStatus = xuiConnMgr.getAccess(p_sd).delete(
		              XUIUrlBuilder.buildDeleteRadiusClientURL(l_clientName));
		}
		catch(RadiusSystemException anyExp)
		{
			if(trace.isEnabled(Level.ERROR))
			{
				trace.log(Level.ERROR," [XUI_ISSUE] Unable to delete Radius client",anyExp);
			}
			throw anyExp;
		}
		return sbrStatus;
	}
	 public void onApplicationEvent(IMSEvent event) {
		if(event instanceof AgentCreatedEvent)
		{
			AgentCreatedEvent agentEvent = (AgentCreatedEvent)event;
			try
			{
				Agent agent = agentLocator.lookup(agentEvent.getAgentId());
				// The search is limited to one result, so the size test passes whenever any client
				// has the new agent's primary IPv4 address, and that client is linked. Any failure
				// is thrown out of the event handler as SystemException.
				Collection<RadiusClientHBM> clients = amRadiuClientAcces.search(Filter.equal("ipAddress", agent.getHost().getPrimaryIpAddress()), 1);
				if(clients.size()==1)
				{
					RadiusClientHBM client = clients.iterator().next();
					linkAgentToRadiusClient(client.getId(), agent);
				}
			}
			catch(Exception e)
			{
				throw new SystemException("Failed to associate agent with radius client",e);
			}
		}
	}
	public TopologyHelper getTopologyHelper()
	{
		return topologyHelper;
	}
	public void setTopologyHelper(TopologyHelper topologyHelper)
	{
		this.topologyHelper = (TopologyHelper) TrustedExecutor.trustedCall(topologyHelper);
	}
	public  void setEventRegister(IMSEventRegister eventRegister)
	{
		// Registers this bean for AgentCreatedEvent only, which drives onApplicationEvent.
		eventRegister.registerForEvent(this, AgentCreatedEvent.class, null);
	}
	public String trustedLookupRadiusClientsMakeAndModel(GUID guid, String clientIP) throws DataNotFoundException, InvalidArgumentException
	{
		return new String();
	}
	/**
	 * Migration messages go to the migration logger, not to the trace log.
	 */
	private void logInfo(String msg)
    {
    	MigrationLoggingHelper.getmigrationLogger().log(java.util.logging.Level.INFO,msg);
    }
    private void logError(String msg)
    {
    	MigrationLoggingHelper.getmigrationLogger().log(java.util.logging.Level.SEVERE,msg);
    }
}
