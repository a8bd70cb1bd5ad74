package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.RadiusServerConfigurationException;
import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.impl.exception.ReplicaAccessException;
import com.rsa.authmgr.internal.admin.radius.impl.exception.TransactionException;
import com.rsa.authmgr.internal.admin.radius.impl.util.DelegatedObservable;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.radius.jaxb.server.ReplicaServer;
import com.rsa.authmgr.internal.radius.jaxb.server.ReplicaServerList;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.internal.radius.sbr.xui.impl.XUIAccessImpl;
import com.rsa.authmgr.internal.radius.sbr.xui.impl.XUIConnectionManagerImpl;
import com.rsa.authmgr.internal.radius.util.JAXBUtil;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.authmgr.radius.common.RadiusReasonKey;
import com.rsa.authmgr.radius.common.RadiusSystemActionKey;
import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class RadiusServerAdministrationImpl extends AdministrationBase implements RadiusServerAdministration
{


    protected static AuditLog audit = AuditLogFactory.getLog(RadiusServerAdministrationImpl.class);
    private static TraceLog trace = TraceLog.getTraceLogger(RadiusServerAdministrationImpl.class);
    public static final String XUI_BASE_URI = "/CCM/serverlist/";

    public static final String REPLICA_ERRMSG_BASE = "Unable to load RADIUS Replication Server";

    private RadiusServerAccess serverAccess = null;
    private HostAdministration hostAdmin = null;
    private AgentProtocolServerAccess apsAccess = null;
    private AgentAdministration agentAdmin = null;
    private AgentAccess agentAccess = null;
    private AgentLocator agentLocator = null;
    private DelegatedObservable observable = null;
    private XUIConnectionManager xuiConnMgr;
    private JAXBContext jaxbContext;
    private PlatformTransactionManager platformTransactionManager = null;

    /** Initializes the JAXB context. */
    public void init()
    {
        // The JAXB context is used by every marshal and unmarshal in this class, so init must run
        // before any replica operation.
        initJAXB();
    }

    private void initJAXB()
    {
        try
        {
            // The context is built from the generated server package. Failure is fatal and
            // reported as a SystemException.
            jaxbContext = JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.server");
        }
        catch (JAXBException e)
        {
            String msg = "Unable to instantiate JAXB context - RADIUS Servers";
            trace.log(Level.ERROR, " [JAXB_ISSUE] " + msg, e);
            throw new SystemException(msg, e);
        }
    }

    /**
     * This method is used to add a new Radius Server. Additional Host and Agent associations with this
     * new server are also made.
     * 
     * @param server Radius Server to add.
     * @exception InsufficientPrivilegeException
     * @exception DuplicateDataException
     * @exception InvalidArgumentException
     * @exception DataNotFoundException
     * @exception ConcurrentUpdateException
     */
    public GUID add(RadiusServer server) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException,
            DataNotFoundException, ConcurrentUpdateException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_SERVER);
        if (trace.isEnabled(Level.VERBOSE))
        {
            trace.log(Level.VERBOSE, "Entering add() server: " + server);
        }
        RadiusValidators.validateAddRadiusServer(server);
        // Authorization and the duplicate checks run before anything is written. A rejected
        // request leaves hosts, agents and servers unchanged.
        checkAuth("CREATE", server);
        checkHostAlreadyUsed(server);
        checkDuplicatePrimary(server);
        try
        {
            updateAccess(server);
            // The host is resolved before the server is saved, so the server record points at a
            // stored host.
            addOrUpdateHostForNewServer(server);
            GUID iden = serverAccess.add(server);
            trace.log(Level.VERBOSE, "add() created new RadiusServer");
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_SERVER, server.getSimpleDomainObjectDetails());
            try
            {
                // Create Agent association with Host
                createAgentAssociation(server);
                trace.log(Level.VERBOSE, "add() successfully associated with Agent");
            }
            catch (ObjectInUseException oiue)
            {
                trace.log(Level.ERROR, "Unable to Update/Delete Old Agent & Host.", oiue);
            }
            // The id is set before observers are notified, so they receive the created server with
            // its id.
            server.setId(iden);
            notifyAbtThisRadiusServer(server, DelegatedObservable.ACTION.CREATE);
            trace.log(Level.VERBOSE, "Exiting add() => " + iden);
            return iden;
        }
        catch (DuplicateDataException dde)
        {
            trace.log(Level.ERROR, "Duplicate data exception.", dde);
            // Rethrown with a RADIUS-specific message key while keeping the original message.
            throw new DuplicateDataException(dde.getMessage(), "RADIUS_SERVER_ALREADY_EXISTS");

        }
        catch (UnexpectedDataStoreException ude)
        {
            audit.logSystemEvent(RadiusSystemActionKey.CREATE_RADIUS_SERVER, Result.FAIL, RadiusReasonKey.SERVER_UNEXPECTED_DATASTORE,
                    ude, getServerDomainObjectArray(server));
            throw new UnexpectedDataStoreException("RADIUS_SERVER_UNEXPECTED_DATASTORE");

        }
        catch (InvalidArgumentException iae)
        {
            trace.log(Level.ERROR, "Invalid argument exception.");
            throw new InvalidArgumentException(iae);
        }
        catch (InsufficientPrivilegeException ipe)
        {
            // The current user is captured for the exception parameters. The audit entry records
            // the server details.
            String currentUser = getPrincipalInSession();
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_SERVER, Result.FAIL, RadiusReasonKey.INSUFFICIENT_PRIVILEGE,
                    server.getSimpleDomainObjectDetails(), null);
            throw new InsufficientPrivilegeException(ipe.getMessage(), "RADIUS_SERVER_INSUFFICIENT_PRIVILEGE",
                    new Object[] { currentUser });

        }
    }

    /**
     * Method used to retrieve a Radius Server given a RadiusServer instance ID.
     * 
     * @param instanceId
     * @return Radius Server instance
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     * @exception InvalidArgumentException
     */
    public RadiusServer lookup(GUID instanceId) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_SERVER);
        trace.log(Level.VERBOSE, "Entering lookup() guid=" + instanceId);
        if (instanceId == null)
        {
            throw new InvalidArgumentException("Lookup requires non-null GUID", "INVALID_GUID");
        }
        // Authorization needs the loaded server's security domain, so it can only be checked after
        // the lookup.
        RadiusServer server = serverAccess.getByGuid(instanceId);
        checkAuth("READ", server);
        trace.log(Level.VERBOSE, "Exiting lookup()");
        return server;
    }

    public String[] retrieveAlternateIps(RadiusServer server) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException
    {
    	String [] alternateIps = null;
			// Throws DataNotFoundException if the server's host has no agent. No license or
			// authorization check is made here.
			Agent agent = agentLocator.lookupByHostId(server.getHost().getId());
			// With a correctly sized array, toArray fills and returns that same array. An empty
			// set gives a zero-length array.
			alternateIps = new String[agent.getAlternateIpAddresses().size()];
			alternateIps = agent.getAlternateIpAddresses().toArray(alternateIps);
		return alternateIps;
	}

	/**
     * Method used to retrieve a Radius Server given a RadiusServer Hostname.
     * 
     * @param hostname
     * @return Radius Server instance
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     * @exception InvalidArgumentException
     */
    public RadiusServer lookupByHostname(String hostname) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_SERVER);

        trace.log(Level.VERBOSE, "Entering lookupByHostname() hostname=" + hostname);
        if (StringUtils.isEmpty(hostname))
        {
            throw new InvalidArgumentException("lookupByHostname requires valid Hostname", "RADIUS_SERVER_INVALID_HOSTNAME");
        }
        RadiusServer server = serverAccess.lookupByHostname(hostname);

        checkAuth("READ", server);
        trace.log(Level.VERBOSE, "Exiting lookupByHostname()");
        return server;
    }

    /**
     * Method used to update the Replication Servers fields and Alternate IP addresses.
     * 
     * @param hostname
     * @param alternateIpAddress
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     * @exception InvalidArgumentException
     * @exception ConcurrentUpdateException
     * @exception DuplicateDataException
     * @exception ReplicaAccessException
     * @throws SystemException
     */

    public void updateReplicaServerAndAlternateIp(final String hostname, GUID sdGuid, final ReplicaServer newServer,
            final String[] alternateIpAddress) throws ReplicaAccessException, InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.UPDATE_RADIUS_SERVER);
        // Authorization uses the security domain GUID, because no RadiusServer has been loaded yet
        // at this point.
        checkAuth("UPDATE",sdGuid);
        final GUID guid = sdGuid;

        // Get the old replica server from the SBR in the same security domain.
        final ReplicaServer oldServer = lookupReplicaServer(hostname, guid);

        TransactionTemplate transactionTemplate = new TransactionTemplate(getPlatformTransactionManager());

        // set the propagation behavior
        transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);

        // execute all the operations in a single transaction.
        try
        {
            // Runs in a new transaction that suspends any caller transaction. The callback cannot
            // throw checked exceptions, so each step wraps them in TransactionException. That
            // unchecked exception makes the template roll back the agent's alternate IP change in
            // the AM database.
            transactionTemplate.execute(new TransactionCallback()
            {
                public Object doInTransaction(TransactionStatus status)
                {
                    // get the radiusServer instance from the AM database
                    RadiusServer radiusServerInstance = lookupRadiusServerInTransaction(hostname);

                    // update alternate ip address for the radius agent in AM
                    updateAlternateIpAddressInTransaction(alternateIpAddress, hostname, radiusServerInstance);

                    // set the replication fields for update to the newServer
                    setFieldsForUpdate(oldServer, newServer, alternateIpAddress, radiusServerInstance);

                    // update the new Replica server to SBR
                    executeSBRRadiusServerUpdateInTransaction(hostname, guid, oldServer);

                    return null;
                }
            });
        }
        catch (TransactionException te)
        {
            // Unwraps the cause so callers see the same checked exceptions this method declares,
            // not the TransactionException wrapper. Any other cause is rethrown wrapped.
            if(te.getCause() instanceof DataNotFoundException)
            {
            	DataNotFoundException dataException = (DataNotFoundException)te.getCause();
            	throw dataException;
            }	
            else if(te.getCause() instanceof InvalidArgumentException)
            {
            	InvalidArgumentException iException = (InvalidArgumentException) te.getCause(); 
            	throw iException;
            }	
            
            else if(te.getCause() instanceof ConcurrentUpdateException)
            {
            	ConcurrentUpdateException cuException = (ConcurrentUpdateException) te.getCause(); 
            	throw cuException;
            }	
            else if(te.getCause() instanceof DuplicateDataException)
            {
            	DuplicateDataException ddException = (DuplicateDataException) te.getCause(); 
            	throw ddException;
            }	
            else if(te.getCause() instanceof ReplicaAccessException)
            {
            	ReplicaAccessException raException = (ReplicaAccessException) te.getCause(); 
            	throw raException;
            }	

            else
            {
            	throw te;
            }
        }

        trace.log(Level.ERROR, "Successfully updated Alternate ip address and  replication fields to both SBR and AM");

    }

    /**
     * Get the RadiusServer instance from the AM database, that matching the hostname provided.
     * 
     * @param hostname
     * @return RadiusServer
     */
    private RadiusServer lookupRadiusServerInTransaction(final String hostname)
    {
        RadiusServer radiusServerInstance = null;
        try
        {
            radiusServerInstance = serverAccess.lookupByHostname(hostname);
        }
        catch (InvalidArgumentException ie)
        {
            throw new TransactionException(ie);
        }
        catch (DataNotFoundException de)
        {
            throw new TransactionException(de);
        }

        return radiusServerInstance;
    }

    /**
     * Execute the update of Radius Server in SBR in transactional context.
     * 
     * @param serverUniqueId
     * @param sdGuid
     * @param newServer
     */
    private void executeSBRRadiusServerUpdateInTransaction(final String serverUniqueId, final GUID sdGuid, final ReplicaServer newServer)
    {

        trace.log(Level.VERBOSE, "Updating alternate ip address for the RADIUS server entry in SBR");

        try
        {
            // perform the XUI update operation in the transactional context.
            executeXUIUpdate(serverUniqueId, sdGuid, newServer);

        }
        catch (ReplicaAccessException rae)
        {
            // Wrapped so that it can leave the transaction callback.
            throw new TransactionException(rae);
        }

        trace.log(Level.VERBOSE, "Successfully updated alternate ip address for RADIUS server in SBR");

    }

    /**
     * Replaces the alternate ip addresses of the agent associated with the RADIUS server.
     * 
     * @param alternateIpAddress
     * @param serverUniqueId
     * @param radiusServerInstance
     */
    private void updateAlternateIpAddressInTransaction(final String[] alternateIpAddress, final String serverUniqueId,
            final RadiusServer radiusServerInstance)
    {
        trace.log(Level.VERBOSE, "Updating Alternate ip address for the RADIUS server associated agent");
        // Retrieve the agent associated with the Radius server's host and update it with the new
        // alternate ip address list.
        try
        {
            Agent agent = agentAccess.lookupByHostId(radiusServerInstance.getHost().getId());
            // Add the alternate ip address as alternate ip's to the agentType.
            Set<String> alternateIps = new HashSet<String>(alternateIpAddress.length);
            if (alternateIpAddress.length > 0)
            {
                for (String ips : alternateIpAddress)
                {
                    alternateIps.add(ips);
                }
            }
            
            agent.setAlternateIpAddresses(alternateIps);
            agentAccess.update(agent);
        }
        catch (DataNotFoundException dfe)
        {
            throw new TransactionException(dfe);
        }
        catch (InvalidArgumentException iae)
        {
            throw new TransactionException(iae);
        }
        catch (ConcurrentUpdateException ce)
        {
            throw new TransactionException(ce);
        }
        catch (DuplicateDataException de)
        {
            throw new TransactionException(de);
        }

        trace.log(Level.VERBOSE, "Successfully updated alternate ip address for the RADIUS server associated agent");

    }

    /**
     * Executed the XUI update for that serverList
     * 
     * @param serverUniqueId
     * @param sdGuid
     * @param newServer
     * @throws ReplicaAccessException
     */
    protected void executeXUIUpdate(String serverUniqueId, GUID sdGuid, ReplicaServer newServer) throws ReplicaAccessException
    {
        // The "%5B" and "%5D" are percent-encoded square brackets. For id "rad1" the path selects
        // server[@id='rad1'] under the server list, and mode=replace swaps that one child for the
        // posted XML.
        String xuiPath = XUI_BASE_URI + "?mode=replace&child=server%5B@id='" + serverUniqueId + "'%5D";
        String xml;
        try
        {
            // create a new Replica Server List and marshal it into xml.
            ReplicaServerList replicaServers = new ReplicaServerList();
            replicaServers.getServer().add(newServer);
            StringWriter strWriter = new StringWriter();
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(replicaServers, new PrintWriter(strWriter));
            xml = strWriter.toString();
        }
        catch (JAXBException e)
        {
            String msg = "Unable to convert Server POJO -> XML";
            trace.log(Level.ERROR, " [JAXB_ISSUE] " + msg, e);
            throw new SystemException(msg, e);
        }
        try
        {
            xuiConnMgr.getAccess(sdGuid).update(xuiPath, xml);
        }
        catch (RadiusSystemException sie)
        {
            throw createReplicaAccessException(sie);
        }
    }

    /**
     * Set the fields to be updated for the Replica Server we obtained from SBR.
     * 
     * @param oldServer
     *            old Server we obtained from SBR
     * @param newServer
     *            incoming new server passed by the user
     */
    protected void setFieldsForUpdate(ReplicaServer oldServer, ReplicaServer newServer, String[] alternateIpaddress,
            RadiusServer radiusServerInstance)
    {
        oldServer.setEnable(newServer.getEnable());
        oldServer.setModified("true");

        String cleartextSecret = newServer.getCleartextSecret();

        // A null or empty secret keeps the existing secret. A new cleartext secret clears the
        // encrypted copy, so SBR holds only the new value.
        if (cleartextSecret != null && !cleartextSecret.equals(""))
        {
            oldServer.setCleartextSecret(cleartextSecret);
            oldServer.setEncryptedSecret("");
        }

        // The primary IP comes from the AM host record, not from the incoming ReplicaServer.
        String primary = radiusServerInstance.getHost().getPrimaryIpAddress();

        // Set the primary address along with the comma separated alternate ip address.
        String address = primary;
        // add the alternateIPAddress if any
        for (String alternateips : alternateIpaddress)
        {
            address = address + "," + alternateips;
        }
        oldServer.setAddress(address);
    }

    /**
     * Lookup the Replica Server in SBR whose uniqueIdentifier matches the uid provided by the user
     * 
     * @param uid
     *            unique identifier of the server provided by the user
     * @param sdGuid
     *            security domain of the server
     * @return ReplicaServer
     * @throws ReplicaAccessException
     * @throws InsufficientPrivilegeException
     */
    public ReplicaServer lookupReplicaServer(String uid, GUID sdGuid) throws ReplicaAccessException, InsufficientPrivilegeException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_SERVER);
        checkAuth("READ",sdGuid);
        // For uid "rad1" this reads "/CCM/serverlist/server[@id='rad1']". The reply is still a
        // list, so the matching entry is picked out below.
        String xuiPath = XUI_BASE_URI + "server%5B@id='" + uid + "'%5D";
        String xml = null;
        try
        {
            xml = xuiConnMgr.getAccess(sdGuid).read(xuiPath);
        }
        catch (RadiusSystemException e)
        {
            throw createReplicaAccessException(e);
        }
        try
        {
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            // DTDs and external entities are not processed.
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            ReplicaServerList replicaServers = (ReplicaServerList) unmarshaller.unmarshal(inputFactory
                    .createXMLStreamReader(new StringReader(xml)));

            return selectXUIServerFromList(replicaServers.getServer(), uid);
        }
        catch (JAXBException e)
        {
            String msg = "Unable to convert XML -> RADIUS Server POJO";
            trace.log(Level.ERROR, " [JAXB_ISSUE] " + msg, e);
            throw new SystemException(msg, e);
        }
        catch (XMLStreamException e)
        {
            String msg = "Unable to convert XML -> RADIUS Server POJO";
            trace.log(Level.ERROR, " [JAXB_ISSUE] " + msg, e);
            throw new SystemException(msg, e);
        }
    }

    /**
     * Creates and returns a new ReplicaAccessException.
     * 
     * @param e
     *            nested exception
     * @return ReplicaAccessException with a descriptive message that has no specifics
     * @throws ReplicaAccessException
     */
    protected ReplicaAccessException createReplicaAccessException(Exception e) throws ReplicaAccessException
    {

        // Always throws, so the returned value is never produced. Callers write "throw
        // createReplicaAccessException(...)" so the compiler treats that path as ending.
        throw new ReplicaAccessException(REPLICA_ERRMSG_BASE, e);
    }

    /**
     * Creates a new ReplicaAccessException with specific information.
     * 
     * @param msg
     *            Errore message to include with the exception.
     * @return ReplicaAccessException for convenience sake; You should still throw this.
     * @throws ReplicaAccessException
     */
    protected ReplicaAccessException createReplicaAccessException(String msg) throws ReplicaAccessException
    {
        // Always throws as well. The message keeps the common prefix, for example "Unable to load
        // RADIUS Replication Server: Empty Replication Server List".
        throw new ReplicaAccessException(REPLICA_ERRMSG_BASE + ": " + msg);
    }

    /**
     * Extracts the server matching the specified id from the given list.
     * 
     * @param list
     *            Not null, empty list
     * @param id
     *            String representing the RsId of the server to return.
     * @return ReplicaServer instance or exception is thrown.
     * @throws ReplicaAccessException
     */
    protected ReplicaServer selectXUIServerFromList(List<ReplicaServer> list, String id) throws ReplicaAccessException
    {
        // A null or empty list is reported the same way as a missing id, as a
        // ReplicaAccessException.
        if (list == null || list.size() < 1)
            throw createReplicaAccessException("Empty Replication Server List");
        for (ReplicaServer server : list)
        {
            // The first server whose id equals the requested id wins, and later duplicates are
            // ignored.
            if (server.getId().equals(id))
            {
                return server;
            }
        }
        throw createReplicaAccessException("Replication server '" + id + "' not found.");
    }

    /**
     * This method is used to delete a Radius Server given an ID.
     * 
     * @param instanceId
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     * @exception ObjectInUseException
     * @exception InvalidArgumentException
     */
    public void delete(GUID instanceId) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.DELETE_RADIUS_SERVER);
        trace.log(Level.VERBOSE, "Entering delete()");
        if (instanceId == null)
        {
            throw new InvalidArgumentException("Delete requires non-null GUID", "INVALID_GUID");
        }
        RadiusServer server = null;
        try
        {
            // Not-found is rethrown with a RADIUS-specific message key.
            server = serverAccess.getByGuid(instanceId);
        }
        catch (DataNotFoundException dne)
        {

            trace.log(Level.ERROR, "No RadiusServer found in delete attempt.", dne);
            throw new DataNotFoundException(dne.getMessage(), "RADIUS_SERVER_SERVER_DATA_NOT_FOUND");

        }
        checkAuth("DELETE",server);
        try
        {
            // Only the server deletion decides success. Agent and host cleanup failures are logged
            // and do not undo it.
            serverAccess.delete(server);
            trace.log(Level.VERBOSE, "delete() Deleted RadiusServer OK");
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_SERVER, server.getSimpleDomainObjectDetails());
            try
            {
                // The agent goes first because it references the host. The host is deleted only if
                // agent deletion succeeded.
                deleteAgent(server.getHost().getId());
                try
                {
                    deleteHost(server.getHost().getId());
                }
                catch (Exception e)
                {
                    trace.log(Level.ERROR, "delete() Failed to delete Host", e);
                }
            }
            catch (Exception e)
            {
                trace.log(Level.ERROR, "delete() Failed to delete Agent", e);
            }
        }
        catch (ObjectInUseException oiue)
        {
            // A server still in use is audited as a failed delete and rethrown with the
            // agent-in-use message key.
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_SERVER, Result.FAIL, RadiusReasonKey.SERVER_OBJECT_IN_USE, server
                    .getSimpleDomainObjectDetails(), (DomainObjectDetails) null);
            throw new ObjectInUseException(oiue.getMessage(), "AGENTMGT_AGENT_OBJECT_INUSE");
        }
        // Observers are told only after the server row is deleted, whether or not cleanup
        // succeeded.
        notifyAbtThisRadiusServer(server, DelegatedObservable.ACTION.DELETE);
        trace.log(Level.VERBOSE, "Exiting delete()");
    }

    /**
     * Method used to retrieve Radius Servers given a particular filter and a Security domain GUID.
     * 
     * @param filter
     * @param id
     * @return a collection of Radius Servers which match the filter.
     * @exception UnexpectedDataStoreException
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     * @exception InvalidArgumentException
     */
    public Collection<RadiusServer> search(Filter filter, GUID id) throws UnexpectedDataStoreException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException
    {

        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_SERVER);
        trace.log(Level.VERBOSE, "Entering search()");
        Collection<RadiusServer> searchResults = null;
        if (filter == null)
        {
            // A null filter is rejected before the security domain is validated or authorization
            // is checked.
            throw new InvalidArgumentException("Search requires non-null Filter", "INVALID_GUID");
        }
        SecurityDomainUtil.validateSecurityDomain(id);
        checkAuth("READ",id);

        searchResults = serverAccess.search(filter, id);
        trace.log(Level.VERBOSE, "Exiting search(filter, guid) => " + searchResults.size() + " servers");
        return searchResults;
    }

    /**
     * Method used to retrieve all Radius Servers given a particular Security Domain GUID.
     * 
     * @param id
     * @return a collection of Radius Servers.
     * @exception UnexpectedDataStoreException
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     * @exception InvalidArgumentException
     */
    public Collection<RadiusServer> search(GUID id) throws UnexpectedDataStoreException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException
    {
        // An empty filter returns every server in the given security domain.
        return search(Filter.empty(), id);
    }

    /**
     * Method used to return all search for all Radius Servers.
     * 
     * @return a collection of Radius Servers.
     * @exception UnexpectedDataStoreException
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     * @exception InvalidArgumentException
     */
    public Collection<RadiusServer> search() throws UnexpectedDataStoreException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_SERVER);
        trace.log(Level.VERBOSE, "Entering search()");
        Collection<RadiusServer> searchResults = new ArrayList<RadiusServer>();
        // Servers the caller may not read are left out silently instead of failing the whole call.
        // This search is not limited to one security domain.
        for (RadiusServer server : serverAccess.findAll())
        {
            if (isAuthz("READ", server))
            {
                searchResults.add(server);
            }
        }
        trace.log(Level.VERBOSE, "Exiting search(filter, guid) => " + searchResults.size() + " servers");
        return searchResults;
    }

    /**
     * This method is used to update an existing Radius Server in the database. Additional changes to Host and Agent associations with
     * this server are also made.
     * 
     * @param server Radius Server to update.
     * @exception InsufficientPrivilegeException
     * @exception ConcurrentUpdateException
     * @exception ObjectInUseException
     * @exception DataNotFoundException
     * @exception DuplicateDataException
     * @exception InvalidArgumentException
     */
    public void update(RadiusServer server) throws InsufficientPrivilegeException, ConcurrentUpdateException, ObjectInUseException,
            DataNotFoundException, DuplicateDataException, InvalidArgumentException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.UPDATE_RADIUS_SERVER);
        trace.log(Level.VERBOSE, "Entering update()");
        RadiusValidators.validateRadiusServer(server);
        RadiusServer server_oldServer=null;
        try
        {
         // A fresh session gives the stored state, unaffected by the incoming object. Validation
         // and the credential carry-over depend on that unchanged copy.
         server_oldServer	= serverAccess.lookupInFreshSession(server.getId());
        }
        catch (DataNotFoundException dne)
        {
            trace.log(Level.ERROR, "update() No Existing Server!");
            // A missing server is reported as an invalid argument here, unlike delete, which
            // reports not found.
            throw new InvalidArgumentException("Radius Server does not exist!", "RADIUS_SERVER_NO_EXISTING_SERVER");
        }

        RadiusValidators.validateUpdateRadiusServer(server_oldServer, server);
        // Authorization is checked against the incoming server's security domain.
        checkAuth("UPDATE",server);
        updateAccess(server);
        handleHostUpdate(server);
        handleSecurityBlockUpdate(server_oldServer,server);
        trace.log(Level.VERBOSE, "update() oldServer: " + server_oldServer);
        trace.log(Level.VERBOSE, "update() newServer: " + server);
        // Demotion must happen before the save below, so the domain never ends up with two
        // primaries after this update.
        updateOldPrimaryIfNeeded(server);
        serverAccess.update(server);
        audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_SERVER, server.getSimpleDomainObjectDetails());
        notifyAbtThisRadiusServer(server, DelegatedObservable.ACTION.UPDATE);
        trace.log(Level.VERBOSE, "Exiting update()");
    }

    /**
     * Keeps the old admin username and password where the new server sets them blank.
     * @param oldServerInfo
     * @param newServerInfo
     */
    protected void handleSecurityBlockUpdate(RadiusServer oldServerInfo,RadiusServer newServerInfo)
    {
        // A field that is explicitly set but blank means "unchanged", so the old value is kept.
        // Fields that are not set at all are left alone.
        if(newServerInfo.isAdminUsernameSet() && StringUtils.isBlank(newServerInfo.getAdminUsername()))
        {
        	newServerInfo.setAdminUsername(oldServerInfo.getAdminUsername());
        }
        if(newServerInfo.isAdminPasswordSet() && StringUtils.isBlank(newServerInfo.getAdminPassword()))
        {
        	newServerInfo.setAdminPassword(oldServerInfo.getAdminPassword());
        }
    }
    
    /**
     * Checks if new server is designated as primary server and then checks for existing primary server and demotes it.
     * 
     * @param server
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     */
    protected void updateOldPrimaryIfNeeded(RadiusServer server) throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException
    {
        // Only a server marked primary can displace another. Any lookup failure is treated as "no
        // current primary", so nothing is demoted.
        if (!server.isPrimaryRadiusServer())
            return;
        RadiusServer oldServer = null;
        try
        {
            oldServer = serverAccess.lookupPrimaryServerBySecurityDomain(server.getSecurityDomainId());
        }
        catch (Exception e)
        {
            return;
        }
        // Skips the case where the server being updated is already the primary.
        if (oldServer == null || oldServer.getId().equals(server.getId()))
            return;

        // The previous primary is demoted to REPLICA before the new one is saved, which keeps one
        // primary per security domain.
        oldServer.setReplicaType(ReplicaType.REPLICA);
        serverAccess.update(oldServer);
    }

    /**
     * Should only allow one primary server per security domain. Thus checks for existing primary on create.
     * 
     * @param server
     * @throws InvalidArgumentException
     */
    protected void checkDuplicatePrimary(RadiusServer server) throws InvalidArgumentException

    {
        // Only PRIMARY servers are checked. Replicas may be added freely.
        if (!server.getReplicaType().equals(ReplicaType.PRIMARY))
        {
            return;
        }
        try
        {
            // Success here means a primary already exists, so execution falls through to the
            // exception. Not-found and invalid-argument results both mean there is no primary yet.
            serverAccess.lookupPrimaryServerBySecurityDomain(server.getSecurityDomainId());
        }
        // no primary server found
        catch (DataNotFoundException e)
        {
            return;
        }
        catch (InvalidArgumentException e)
        {
            return;
        }
        throw new InvalidArgumentException("Can't add a second Primary RADIUS Server", "RADIUS_SERVER_ONLY_ONE_PRIMARY");
    }

    /**
     * When creating a RADIUS server whose host has no id, AM searches for an existing Host with that hostname or primary ip address.
     * If exactly one is found, this server is associated with that host object; otherwise a new host is created. A host with an id
     * is updated.
     * 
     * @param server
     *            instance of RadiusServer.
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     * 
     */
    protected void addOrUpdateHostForNewServer(RadiusServer server) throws DuplicateDataException, InvalidArgumentException,
            DataNotFoundException, InsufficientPrivilegeException, ConcurrentUpdateException
    {
        Host host = server.getHost();
        GUID hostId = host.getId();
        // New host: look for an existing one first
        if (hostId == null)
        {
            Host existingHost = checkForExistingHost(host);
            // set if found otherwise create new host
            if (existingHost != null)
            {
                server.setHost(existingHost);
                return;
            }
            else
            {
                trace.log(Level.VERBOSE, "add() creating new Host object " + "host: " + host);
                hostId = hostAdmin.add(host);
            }
        }
        else
        {
            trace.log(Level.VERBOSE, "add() updating Host object " + "host: " + host);
            hostAdmin.update(host);
        }
        // The host is reloaded so the server carries the stored copy, including its id and any
        // fields set on save.
        server.setHost(hostAdmin.lookup(hostId));
    }

    protected Host checkForExistingHost(Host host)
    {
        try
        {
            // A host counts as existing if either its name or its primary IP matches.
            Filter filter = Filter.or(Filter.equal("name", host.getName()), Filter.equal("primaryIpAddress",
                    host.getPrimaryIpAddress()));
            // A limit of 2 is enough to tell none, exactly one and several matches apart. Only a
            // single unambiguous match is reused.
            Host[] hosts = hostAdmin.search(filter, 2);
            if (hosts.length > 1)
            {
                trace.log(Level.VERBOSE, "checkForExistingHost() - Found more than one!  Giving up.");
                return null;
            }
            if (hosts.length < 1)
            {
                trace.log(Level.VERBOSE, "checkForExistingHost() - Host not found!  Giving up.");
                return null;
            }
            trace.log(Level.VERBOSE, "checkForExistingHost() - Found host!  guid=" + hosts[0].getId());
            return hosts[0];
        }
        catch (UnexpectedDataStoreException e)
        {
            trace.log(Level.VERBOSE, "checkForExistingHost() - Datastore Exception");
            throw new UnexpectedDataStoreException(e);
        }
        catch (InvalidArgumentException e)
        {
            trace.log(Level.VERBOSE, "checkForExistingHost() - Invalid name/ip!  Giving up");
            return null;
        }
    }

    protected void checkHostAlreadyUsed(RadiusServer server)
    {
        if (server.getHost().getId() == null)
            return;
        try
        {
            serverAccess.lookupByHostId(server.getHost().getId());
            trace.log(Level.ERROR, "add() Found Duplicate Host!");
            throw new DuplicateDataException("Host already exists!", "RADIUS_SERVER_DUPLICATE_HOST");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Function called on update to handle updating the Host Object attached to the RadiusServer.
     * 
     * @param server
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     */
    protected void handleHostUpdate(RadiusServer server) throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException
    {
        Host host = server.getHost();
        trace.log(Level.VERBOSE, "handleHostUpdate() orig. Host: " + host.getId());
        hostAdmin.update(host);
        Host updatedHost = hostAdmin.lookup(host.getId());
        trace.log(Level.VERBOSE, "handleHostUpdate() new. Host: " + updatedHost.getId());
        server.setHost(updatedHost);
    }

    /**
     * Convenience method when action and server are available
     * 
     * @param action
     * @param server
     * @throws InsufficientPrivilegeException
     */
    protected void checkAuth(String action, RadiusServer server) throws InsufficientPrivilegeException
    {
        if (!isAuthz(action, server))
        {
            // The failure is audited before the exception is thrown, so denied attempts are
            // recorded.
            audit.logAdminEvent(lookupActionKey(action), Result.FAIL, RadiusReasonKey.INSUFFICIENT_PRIVILEGE, server
                    .getSimpleDomainObjectDetails(), null);
            throw new InsufficientPrivilegeException("Insufficient privilege exception.", "RADIUS_SERVER_INSUFFICIENT_PRIVILEGE",
                    new Object[] { this.getPrincipalInSession() });
        }
    }

    protected boolean isAuthz(String action, RadiusServer server)
    {
        // The resource is scoped by the server's security domain, so rights are granted per
        // domain, not per server.
        ResourceData resData = new ResourceData("RADIUS_SERVER", server.getSecurityDomainId());
        return authorization.checkAccess(action, resData);

    }

    protected void checkAuth(String action, GUID guid) throws InsufficientPrivilegeException
    {
        ResourceData resData = new ResourceData("RADIUS_SERVER", guid);
        if (!authorization.checkAccess(action, resData))
        {
            // Without a server object, the audit details carry only the security domain GUID.
            audit.logAdminEvent(lookupActionKey(action), Result.FAIL, RadiusReasonKey.INSUFFICIENT_PRIVILEGE, new SimpleDomainObjectDetails(
                    RadiusDomainObjectType.RADIUS_SERVERS, null, null, guid), null);
            throw new InsufficientPrivilegeException("Insufficient privilege exception.", "RADIUS_SERVER_INSUFFICIENT_PRIVILEGE",
                    new Object[] { this.getPrincipalInSession() });
        }
    }

    /**
     * Maps an action name to its audit action key. Only covers the actions used by this Admin class.
     * 
     * @param action
     * @return the matching admin action key
     */
    protected AdminActionKey lookupActionKey(String action)
    {
        if (action.equals("CREATE"))
            return AMAdminActionKey.AM_RADIUS_CREATE_SERVER;
        if (action.equals("DELETE"))
            return AMAdminActionKey.AM_RADIUS_DELETE_SERVER;
        if (action.equals("UPDATE"))
            return AMAdminActionKey.AM_RADIUS_UPDATE_SERVER;
        if (action.equals("READ"))
            return AMAdminActionKey.AM_RADIUS_VIEW_SERVER;

        // Only CREATE, DELETE, UPDATE and READ map to audit keys. Any other action string fails
        // here.
        throw new IllegalArgumentException("Unkown Action Type:" + action);
    }

    /**
     * Deletes the host unless an agent protocol server is associated with it.
     * 
     * @param hostId
     *            id of Host
     */
    protected void deleteHost(GUID hostId) throws DataNotFoundException, ObjectInUseException, InvalidArgumentException,
            InsufficientPrivilegeException
    {
        try
        {
            // Any lookup failure is treated as "no agent protocol server", so the host is deleted.
            if (apsAccess.lookupByHostId(hostId) != null)
            {
                trace.log(Level.VERBOSE, "deleteHost() APS associated with Host, won't delete");
                return;
            }
        }
        catch (Exception noAps)
        {
        }

        trace.log(Level.VERBOSE, "deleteHost() Deleting Host...");
        hostAdmin.delete(hostId);
        trace.log(Level.VERBOSE, "deleteHost() Host deleted");
    }

    protected void deleteAgent(GUID hostId) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
            ObjectInUseException
    {

        Agent byHost = agentLocator.lookupByHostId(hostId);
        trace.log(Level.VERBOSE, "deleteAgent() Found Agent, deleting...");
        agentAdmin.delete(byHost.getId());
        trace.log(Level.VERBOSE, "deleteAgent() Agent and Host deleted.");
    }

    protected void updateAccess(RadiusServer server)
    {
        // Stamps the current time and principal onto the server. Callers do this before the server
        // is saved.
        server.setLastUpdatedOn(Calendar.getInstance().getTime());
        server.setLastUpdatedBy(getPrincipalInSession());
    }

    /**
     * Links the agent of the server's host to the server, creating a new agent if the host has none.
     * 
     * @param server
     *            Radius Server to link.
     * @exception InsufficientPrivilegeException
     * @exception DuplicateDataException
     * @exception InvalidArgumentException
     * @exception DataNotFoundException
     * @exception ConcurrentUpdateException
     */
    protected void createAgentAssociation(RadiusServer server) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException, ObjectInUseException
    {
        // get a host to search for
        Host host = server.getHost();
        Agent agent = null;
        try
        {
            // DataNotFoundException means the host has no agent yet. Any other failure propagates
            // to the caller.
            agent = agentLocator.lookupByHostId(host.getId());
            trace.log(Level.VERBOSE, "createAgentAssoc() found existing Agent");
            prepareAgentForServerLink(agent, server);
            agentAdmin.update(agent);
            trace.log(Level.VERBOSE, "createAgentAssoc() linked existing Agent");
        }
        catch (DataNotFoundException dne)
        {
            trace.log(Level.VERBOSE, "createAgentAssoc() no existing Agent");
            agent = new Agent();
            prepareAgentForServerLink(agent, server);

            agentAdmin.add(agent);
            trace.log(Level.VERBOSE, "createAgentAssoc() created new Agent");
        }
    }

    protected void prepareAgentForServerLink(Agent agentType, RadiusServer server)
    {
        agentType.setHost(server.getHost());
        agentType.setSecurityDomainId(server.getSecurityDomainId());
        agentType.setClientType(3);
        agentType.setEnabled(true);
        agentType.setIpProtected(true);
    }

    /**
     * Fixed positions: 0 is the host name, 1 is the server id and 2 is the security domain id.
     * Missing values stay null.
     */
    protected static String[] getServerDomainObjectArray(RadiusServer server)
    {
        String[] detail = new String[3];

        if (server.getHost() != null && server.getHost().getName() != null)
        {
            detail[0] = server.getHost().getName();
        }
        if (server.getId() != null)
        {
            detail[1] = server.getId().getId();
        }
        if (server.getSecurityDomainId() != null)
        {
            detail[2] = server.getSecurityDomainId().getId();
        }
        return detail;
    }

    @Override
    protected String getAdminResource()
    {
        return "RADIUS_SERVER";
    }

    @Override
    protected AuditLog getAuditLogger()
    {
        return audit;
    }

    public AgentAdministration getAgentAdmin()
    {
        return agentAdmin;
    }

    public void setAgentAdmin(AgentAdministration agentAdmin)
    {
        this.agentAdmin = agentAdmin;
    }

    public HostAdministration getHostAdmin()
    {
        return hostAdmin;
    }

    public void setHostAdmin(HostAdministration hostAdmin)
    {
        this.hostAdmin = hostAdmin;
    }

    public RadiusServerAccess getServerAccess()
    {
        return serverAccess;
    }

    public void setServerAccess(RadiusServerAccess serverAccess)
    {
        this.serverAccess = serverAccess;
    }

    public AgentLocator getAgentLocator()
    {
        return agentLocator;
    }

    public void setAgentLocator(AgentLocator agentLocator)
    {
        this.agentLocator = agentLocator;
    }

    public AgentProtocolServerAccess getApsAccess()
    {
        return apsAccess;
    }

    public void setApsAccess(AgentProtocolServerAccess apsAccess)
    {
        this.apsAccess = apsAccess;
    }

    public DelegatedObservable getObservable()
    {
        return observable;
    }

    public void setObservable(DelegatedObservable observable)
    {
        this.observable = observable;
    }

    private void notifyAbtThisRadiusServer(RadiusServer server, DelegatedObservable.ACTION action)
    {
        // The changed flag and the action are set before notifying, so observers receive both the
        // action and the server.
        observable.setChanged();
        observable.setNotifyAction(action);
        observable.notifyObservers(server);

    }

    public XUIConnectionManager getXuiConnMgr()
    {
        return xuiConnMgr;
    }

    public void setXuiConnMgr(XUIConnectionManager xuiConnMgr)
    {
        this.xuiConnMgr = xuiConnMgr;
    }

    /**
     * Checks the configuration (RADIUS server & SBR) for the given Security Domain. If the Security Domain isn't known, the entry
     * doesn't exist or there's no SBR configured for that Security Domain, you get a
     * {@link RadiusServerConfigurationException RadiusServerConfigurationException}.
     * 
     * @param sdGuid
     *            GUID of Security Domain to test
     * @return true if fully configured.
     * @throws RadiusServerConfigurationException Describes a specific
     *        problem. If RADIUS configuration exists but SBR connection test fails, this exception has details.
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    public boolean isRadiusConfigured(GUID sdGuid) throws InvalidArgumentException, DataNotFoundException,
            RadiusServerConfigurationException
    {
        // An unknown security domain is reported as DataNotFoundException before any RADIUS check
        // runs.
        SecurityDomainUtil.validateSecurityDomainWithDNFE(sdGuid);
        boolean isOkay = true;
        /*
         * 1. Check to see if a primary RADIUS Server Entry exists 2. If that test passes, initialize the XUI Connection for that
         * Security Domain.
         */
        try
        {
            serverAccess.lookupPrimaryServerBySecurityDomain(sdGuid);
        }
        catch (DataNotFoundException dne)
        {
            /*
             * No primary server found for this Security Domain.
             */
            throw new RadiusServerConfigurationException(RadiusFailureCauses.RADIUS_SERVER_IS_NOT_CONFIGURED,
                    "RADIUS server is not configured", "RADIUS_SERVER_NOT_CONFIGURED", null);
        }
        // isOkay is never set to false. The method either returns true or throws.
        if (isOkay)
        {
            try
            {
                /*
                 * We don't care about the connection. We just need to test the connection.
                 */
                xuiConnMgr.getAccess(sdGuid).initXUIConnection();
            }
            catch (RadiusSystemException e)
            {
                /*
                 * Expose the failure details of the RadiusSystemException as they are.
                 */
                throw new RadiusServerConfigurationException(e.getExpectionCauses(), e.getMessage(), e.getMessageKey(), e.getParameters());
            }
        }
        return isOkay;
    }

    /**
     * Reads the RADIUS server registered in SBR over a connection set up with a custom SSL factory.
     * 
     * @return Fully initialized ReplicaServer POJO
     * @throws InvalidConfigurationException
     */
    public ReplicaServer getRegisteredRADIUSServer(String sbrHost, String sbrPort, String radServerName)
            throws InvalidConfigurationException
    {

        // Builds its own connection from the given host, port and name, bypassing the per-domain
        // connection manager.
        XUIAccessImpl xuiAccessImpl = new XUIAccessImpl(XUIConnectionManagerImpl.createXUIConnectionUsingCustomSSLFactory(sbrHost,
                sbrPort, radServerName));

        String xml = xuiAccessImpl.read("/CCM/serverlist/");
        if (StringUtils.isBlank(xml))
        {
            throw new InvalidConfigurationException("Unable to retrive the registered RADIUS server entry from SBR - " + radServerName,
                    "RADIUS_SERVER_NOT_REGISTERED_TO_SBR", new Object[] { radServerName });
        }
        List<ReplicaServer> servers = convertToReplicaListFromXML(xml).getServer();
        if (servers.isEmpty())
        {
            throw new InvalidConfigurationException("Unable to retrive the registered RADIUS server entry from SBR - " + radServerName,
                    "RADIUS_SERVER_NOT_REGISTERED_TO_SBR", new Object[] { radServerName });
        }
        // Only the first server in the returned list is used.
        return servers.get(0);
    }

    private ReplicaServerList convertToReplicaListFromXML(String xml)
    {
        return (ReplicaServerList) JAXBUtil.convertFromXMLToObject(xml, "RADIUS server list", jaxbContext);
    }

    public PlatformTransactionManager getPlatformTransactionManager() {
		return platformTransactionManager;
	}
	public void setPlatformTransactionManager(PlatformTransactionManager platformTransactionManager) {
		this.platformTransactionManager = platformTransactionManager;
	}
	public AgentAccess getAgentAccess() 
	{
		return agentAccess;
	}
	public void setAgentAccess(AgentAccess agentAccess) 
	{
		this.agentAccess = agentAccess;
	}

}
