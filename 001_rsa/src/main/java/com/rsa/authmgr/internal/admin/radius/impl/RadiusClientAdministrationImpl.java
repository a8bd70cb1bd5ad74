/*
 * Creates, updates, lists, looks up and deletes RADIUS clients that live in two stores at once:
 * rows in the AM database, reached through AMRadiusClientAccess, and entries on the SBR server,
 * reached as XML through the XUI connection manager. Each public operation runs a license check,
 * argument validation and an authorization check before it touches either store. Writes open a
 * fresh Spring transaction that changes the AM row first and calls SBR second, so a runtime
 * exception from the SBR step rolls the AM change back. Checked data-layer exceptions are wrapped
 * in TransactionException to get out of the callback and are unwrapped afterwards. Reads fetch
 * from SBR and join the results to AM rows by client name, repairing or flagging entries found in
 * only one store. Agents are tied to clients through a separate association table; all
 * collaborators are injected through setters, and init must run before any XML conversion.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientAgentGUIDsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAssocHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.authmgr.internal.admin.radius.impl.exception.TransactionException;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.radius.jaxb.device.DeviceModels;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClient;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClients;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.internal.radius.util.JAXBUtil;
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
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Implementation class for all the APIs exposed by Adminstration service for
 * managing RADIUS clients.
 * 
 */

public class RadiusClientAdministrationImpl implements RadiusClientAdministration
{

    /* CONSTANTS **************************************************************/
    private static final TraceLog             trace                        = TraceLog.getTraceLogger(RadiusClientAdministrationImpl.class);

    /**
     * Written only after an operation has succeeded: create and update log once the client is
     * stored in both places, and delete logs once its transaction has committed.
     */
    protected static AuditLog                 audit                        = AuditLogFactory.getLog(RadiusClientAdministrationImpl.class);

    /**
     * Label handed to JAXBUtil together with the client JAXB context, used both when reading and
     * when writing client XML.
     */
    private static final String               DOMAIN_OBJECT                = "RADIUS clients";

    /* MEMBERS ****************************************************************/

    // JAXB unmarshaller for radius client translation into Java object
    // JAXBContext
    private JAXBContext                       m_jaxbContext;

    /**
     * Context for SBR device model XML, built from a different JAXB package than the client
     * context and used only by the device model conversion.
     */
    private JAXBContext                       m_jaxbContextDevice;

    /* userAuthz - checks authorization of user for various operations */
    private RadiusAuthzCheck                  authz;

    /**
     * Data access for the AM-side client rows; every load, save, update and delete of the AM copy
     * goes through it.
     */
    private AMRadiusClientAccess              amRadiuClientAcces;

    // collaborators

    private AgentAdministration agentAdmin = null;

    /**
     * Finds agents by IP when a client is created, and by GUID when the agent tied to a client is
     * updated or deleted.
     */
    private AgentLocator agentLocator = null;

    /**
     * A new TransactionTemplate is built from this manager on every create, update and delete, so
     * it must be injected before any of those run.
     */
    private PlatformTransactionManager        platformTransactionManager   = null;

    /**
     * Hands out an XUI access object per GUID, a security domain in most calls here, whose read,
     * create and delete calls reach SBR.
     */
    private XUIConnectionManager              xuiConnMgr;

    /**
     * Reads and writes the agent-to-client association rows used to find, link and delete the
     * agent that belongs to a client.
     */
    private AgentRadiusClientAccess agentRadiusAssocAccess;

    /* CREATORS ***************************************************************/

    public RadiusClientAdministrationImpl()
    {
        super();
    }

    /**
     * Meant to run once after the setters; until it runs, both JAXB contexts are null, and every
     * XML conversion in this class passes one of them to JAXBUtil.
     */
    public void init()
    {
        initJAXBCtx();
    }

    /**
     * Initialize the JAXB contexts
     */
    private void initJAXBCtx()
    {
        // JAXBContext.newInstance with a package name needs that package to hold JAXB-bound
        // classes (an ObjectFactory or jaxb.index); a failure for either package becomes an
        // unchecked SystemException, so the object is not left half set up.
        try
        {
            // Create JAXBContext object to represent RadiusClieuts
            m_jaxbContext = JAXBContext
                    .newInstance("com.rsa.authmgr.internal.radius.jaxb.radiusclient");
            // Create JAXBContext object to represent RadiusDevices
            m_jaxbContextDevice = JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.device");
        }
        catch (JAXBException e)
        {
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR,
                        " [JAXB_ISSUE] Unable to initialize JAXB context(s)for RADIUS clients", e);
            }
            throw new SystemException("Unable to initialize JAXB context", e);
        }
    }


    /**
     * @return the platformTransactionManager
     */
    public PlatformTransactionManager getPlatformTransactionManager()
    {
        return platformTransactionManager;
    }

    /**
     * @param platformTransactionManager
     *            the platformTransactionManager to set
     */
    public void setPlatformTransactionManager(
            PlatformTransactionManager platformTransactionManager)
    {
        this.platformTransactionManager = platformTransactionManager;
    }

    /**
     * @return the authz
     */
    public RadiusAuthzCheck getAuthz()
    {
        return authz;
    }

    /**
     * @param authz
     *            the authz to set
     */
    public void setAuthz(RadiusAuthzCheck authz)
    {
        // Every public create, update, view and delete ends in authZCheck, which delegates the
        // final decision to this object, so it must be set first.
        this.authz = authz;
    }

    /**
     * @return the amRadiuClientAcces
     */
    public AMRadiusClientAccess getAmRadiuClientAcces()
    {
        return amRadiuClientAcces;
    }

    /**
     * @param amRadiuClientAcces
     *            the amRadiuClientAcces to set
     */
    public void setAmRadiuClientAcces(AMRadiusClientAccess amRadiuClientAcces)
    {
        this.amRadiuClientAcces = amRadiuClientAcces;
    }

    /**
     * @return the xuiConnMgr
     */
    public XUIConnectionManager getXuiConnMgr()
    {
        return xuiConnMgr;
    }

    /**
     * @param xuiConnMgr
     *            the xuiConnMgr to set
     */
    public void setXuiConnMgr(XUIConnectionManager xuiConnMgr)
    {
        this.xuiConnMgr = xuiConnMgr;
    }


    /**
     * @return the agentAdmin
     */
    public AgentAdministration getAgentAdmin()
    {
        return agentAdmin;
    }


    /**
     * @param agentAdmin
     *            the agentAdmin to set
     */
    public void setAgentAdmin(AgentAdministration agentAdmin)
    {
        this.agentAdmin = agentAdmin;
    }


    /**
     * @return the agentLocator
     */
    public AgentLocator getAgentLocator()
    {
        return agentLocator;
    }


    /**
     * @param agentLocator
     *            the agentLocator to set
     */
    public void setAgentLocator(AgentLocator agentLocator)
    {
        this.agentLocator = agentLocator;
    }


    /**
     * @return the agentRadiusAssocAccess
     */
    public AgentRadiusClientAccess getAgentRadiusAssocAccess()
    {
        return agentRadiusAssocAccess;
    }

    /**
     * @param agentRadiusAssocAccess
     *            the agentRadiusAssocAccess to set
     */
    public void setAgentRadiusAssocAccess(
            AgentRadiusClientAccess agentRadiusAssocAccess)
    {
        this.agentRadiusAssocAccess = agentRadiusAssocAccess;
    }


    /* METHODS ****************************************************************/

    /**
     * This method is responsible for creating a given RADIUS client.
     * AM create the RADIUS client in AM db and SBR
     * 
     * @param p_client
     * @return the GUIDs of the newly created RADIUS client and of the
     *         automatically linked agent, if any
     * @throws InvalidArgumentException
     * @throws com.rsa.common.InsufficientPrivilegeException
     * @throws DuplicateDataException
     */
    public RadiusClientAgentGUIDsDTO createRadiusClient(RadiusClientDTO p_client)
            throws InsufficientPrivilegeException, InvalidArgumentException,
            DuplicateDataException
    {
        // Stays null until the inner create returns; DataNotFoundException and
        // ConcurrentUpdateException from that path are traced and turned into SystemException
        // below, so callers only see the declared checked exceptions.
        RadiusClientAgentGUIDsDTO guids = null;

        trace.log(Level.VERBOSE, "createRadiusClient() - Enters");



        // The order matters: an unlicensed call fails before the DTO is inspected, and an invalid
        // DTO fails before the security domain it names is used for the authorization check.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_CLIENT);

        // 1.0
        // Validate the inputs for the create method
        RadiusValidators.validateRadiusClientDTO(p_client,
                RadiusValidators.Actions.CREATE);


        // 1.1
        authZCheck(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT,
                p_client.getSecurityDomain(),
                p_client.getSimpleDomainObjectDetails());


        // 1.2 Create the RADIUS client
        try
        {
            // The false flag selects the save path in the AM data layer and the IP-based agent
            // search in autoLinkRadiusClientAndAgent.
            guids = createRadiusClient(p_client, false);
            trace.log(Level.VERBOSE,
                    "createRadiusClient() - success: "
                            + p_client.getSimpleDomainObjectDetails());
            // Reached only when both stores were written; the agent link may still be missing,
            // because errors from linking are caught and traced without failing the call.
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT,
                    p_client.getSimpleDomainObjectDetails());
        }
        catch (DataNotFoundException e)
        {
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR,
                        " [RADIUS_DAL_ISSUE] Unexcepted issue in creating RADIUS client",
                        e);
            }
            throw new SystemException("Unexcepted issue in creating RADIUS client");
        } catch (ConcurrentUpdateException e)
        {
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR,
                        " [RADIUS_DAL_ISSUE] Unexcepted issue in creating RADIUS client",
                        e);
            }
            throw new SystemException("Unexcepted issue in creating RADIUS client");
        }


        trace.log(Level.VERBOSE, "createRadiusClient() - Exit");
        return guids;
    }

    /**
     * Create or update the RADIUS client both in AM and SBR databases
     * 
     * @param p_client
     * @param p_update
     * @return
     * @throws DataNotFoundException
     */
    private RadiusClientAgentGUIDsDTO createRadiusClient(final RadiusClientDTO p_client, final boolean p_update)
            throws InsufficientPrivilegeException, DuplicateDataException,
            ConcurrentUpdateException, DataNotFoundException
    {

        // Set from the transaction result and non-null after the try, because the callback throws
        // instead of returning a null GUID.
        GUID guid = null;

        // Create the TransactionTemplate
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                getPlatformTransactionManager());

        // set the propagation behaviour
        transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);

        try
        {

            guid = (GUID) transactionTemplate
                    .execute(new TransactionCallback()
                    {

                        // Runs inside the new transaction; any runtime exception thrown here makes
                        // the template roll back, which is what undoes the AM write when the SBR
                        // push fails.
                        public Object doInTransaction(TransactionStatus status)
                        {
                            // 1.2.1 Save the RADIUS client into AM db
                            GUID guid = createOrUpdateAMRadiusClientInTransaction(
                                    p_client, p_update);
                            boolean l_radiusClientSaved = guid != null;
                            if (!l_radiusClientSaved)
                            {
                                if (trace.isEnabled(Level.ERROR))
                                {
                                    trace.log(
                                            Level.ERROR,
                                            " [RADIUS_DAL_ISSUE] Unknow issue - unable to create/update RADIUS client in AM database\n");
                                }
                                throw new SystemException(
                                        "Unknow issue - unable to create/update RADIUS client - "
                                                + p_client.toString());
                            }
                            else
                            {
                                if (trace.isEnabled(Level.VERBOSE))
                                {
                                    trace.log(
                                            Level.VERBOSE,
                                            "Succesfully created/updated RADIUS client in AM database");
                                }
                            }

                            // 1.3
                            boolean sbrRadiusClientCreated = createRadiusClientToSBRInTranscation(p_client);
                            // A false result from SBR is turned into an exception rather than
                            // returned, since returning normally would commit an AM row that has
                            // no SBR counterpart.
                            if (!sbrRadiusClientCreated)
                            {
                                throw new SystemException(
                                        "Unknow issue - unable to create/update RADIUS client in SBR");
                            }
                            // Both flags are already true here, because each failure branch above
                            // throws.
                            boolean radiusClientCreated = l_radiusClientSaved
                                    && sbrRadiusClientCreated;
                            if (radiusClientCreated)
                            {
                                trace.log(Level.VERBOSE,
                                        "Succesfully created/updated RADIUS client");
                            }
                            return guid;
                        }
                    });
        }
        catch (TransactionException e)
        {

            // Only the three causes wrapped by createOrUpdateAMRadiusClientInTransaction are
            // unwrapped and rethrown as their own checked types; any other cause is wrapped in
            // SystemException.
            if (e.getCause() instanceof ConcurrentUpdateException)
            {
                if (trace.isEnabled(Level.ERROR))
                {
                    trace.log(
                            Level.ERROR,
                            " [RADIUS_DAL_ISSUE] Administrators are concurrently updating the same RADIUS client object\nRadiusClient :  "
                                    + p_client.toString());
                }
                throw (ConcurrentUpdateException) e.getCause();
            }
            else
                if (e.getCause() instanceof DuplicateDataException)
                {
                    if (trace.isEnabled(Level.ERROR))
                    {
                        trace.log(
                                Level.ERROR,
                                " [RADIUS_DAL_ISSUE] Administrators are trying to create/update a duplicate RADIUS client object\nRadiusClient :  "
                                        + p_client.toString());
                    }
                    throw (DuplicateDataException) e.getCause();
                }
                else
                    if (e.getCause() instanceof DataNotFoundException)
                    {
                        if (trace.isEnabled(Level.ERROR))
                        {
                            trace.log(
                                    Level.ERROR,
                                    " [RADIUS_DAL_ISSUE] Could not find RADIUS client for update "
                                            + p_client.toString());
                        }
                        throw (DataNotFoundException) e.getCause();
                    }
                    else
                    {
                        throw new SystemException(
                                "Unexpected issue in creating/updating"
                                        + "RADIUS client", e);
                    }
        }

        // Runs after the transaction has committed, so the agent step below is not part of it; a
        // failure there cannot undo the client already stored in both places.
        RadiusClientAgentGUIDsDTO guids = new RadiusClientAgentGUIDsDTO();
        guids.setRadiusClientGuid(guid.getTypedGuid());
        // On create this is the linked agent's GUID or null; on update it is the agent GUID the
        // DTO carried, or null when it carries none.
        String associatedAgentGUID = autoLinkRadiusClientAndAgent(p_client, p_update, guid);
        guids.setAssociatedAgentGuid(associatedAgentGUID);
        return guids;
    }

    /**
     * Automatically link an Agent to RADIUS client obejct by looking up the
     * agent using RADIUS client's IP address
     * 
     * @param p_client
     * @param p_update
     * @param guid
     * @return the associated Agent GUID if found, else null
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    public String autoLinkRadiusClientAndAgent(RadiusClientDTO p_client,
            boolean p_update, GUID guid) throws InsufficientPrivilegeException,
            DataNotFoundException
    {
        // Update and create take separate paths: on update the agent found through the stored
        // association only gets its IP refreshed, while on create an agent is searched for by the
        // client's IP.
        if (p_update)
        {
            return updateAgentAssociation(p_client);
        }
        Agent agent = lookupAgentByIp(p_client);
        if (agent == null)
        {
            return null;
        }
        // Linking needs both an IP match and a case-insensitive name match. For example, a client
        // named "gw-east" whose IP finds an agent with host name "GW-EAST" is linked, while an
        // agent at that IP named "gw-west" is left alone and null is returned.
        if (!StringUtils.isEmpty(p_client.getName())
                && p_client.getName()
                        .equalsIgnoreCase(agent.getHost().getName()))
        {
            try
            {
                // Any exception while linking is traced and reported as no link (null), so
                // creating the client still succeeds.
                linkAgentToRadiusClient(guid, agent);
            } catch (Exception e)
            {
                // ignore exception
                trace.log(Level.ERROR,
                        "Unexpected issue in automatically linking an agent with RADIUS client",
                        e);
                return null;
            }                 
            // The agent's GUID, just assigned by linkAgentToRadiusClient when the agent was new,
            // is returned in its typed string form.
            return agent.getId().getTypedGuid();
        }
        return null;
    }

    /**
     * Writes the AM copy inside the caller's transaction. TransactionCallback.doInTransaction
     * cannot throw checked exceptions, so each of the three data-layer exceptions is wrapped in
     * the unchecked TransactionException, and the caller unwraps it by cause type.
     */
    private GUID createOrUpdateAMRadiusClientInTransaction(
            RadiusClientDTO p_client, boolean p_update)
    {

        GUID l_radiusClientGUID = null;
        RadiusClientHBM l_radiusClient = null;
        try
        {

            // Convert RadiusClientDTO to AMRadiusClient
            l_radiusClient = RadiusConverters
                    .createAMRadiusClient(p_client);

            // On update the returned id is whatever the converter put on the object from the DTO;
            // on create the data layer hands back the new GUID from the save.
            if (p_update)
            {
                // Update RADIUS client as an AMRadiusClient
                l_radiusClient.setNotes("UPDATING RADIUS client");
                amRadiuClientAcces
                        .updateRadiusClient(l_radiusClient);
                l_radiusClientGUID = l_radiusClient.getId();
            }
            else
            {
                // Save RADIUS client as an AMRadiusClient
                l_radiusClient.setNotes("CREATING RADIUS client");
                l_radiusClientGUID = amRadiuClientAcces
                        .saveRadiusClient(l_radiusClient);
            }
        }
        catch (ConcurrentUpdateException e)
        {
            throw new TransactionException(e);
        }
        catch (DuplicateDataException e)
        {
            throw new TransactionException(e);
        }
        catch (DataNotFoundException e)
        {
            throw new TransactionException(e);
        }

        return l_radiusClientGUID;
    }

    /**
     * Pushes one client to SBR: it is wrapped in a RadiusClients list of one, marshalled to XML
     * and posted to a URL built from the client's id. The same create call is made whether the AM
     * side was created or updated, and XUI's boolean is returned as is.
     */
    private boolean createRadiusClientToSBRInTranscation(RadiusClientDTO p_client)
    {

        RadiusClient l_radiusClient = RadiusConverters
                .creatRadiusClientFromDTO(p_client);


        RadiusClients l_radiusClients = new RadiusClients();

        l_radiusClients.getRadiusClient().add(l_radiusClient);
        boolean createRadiusClientSuccessful = false;
        try
        {
            String l_uri = XUIUrlBuilder
                    .buildCreateRadiusClientURL(l_radiusClient.getId());
            createRadiusClientSuccessful = xuiConnMgr.getAccess(p_client
                    .getSecurityDomain()).create(l_uri,
                    convertToXml(l_radiusClients));
        }

        catch (RadiusSystemException e)
        {
            trace.log(Level.ERROR,
                    " [XUI_ISSUE] Unable to create/update RADIUS client");
            // Rethrown unchanged after tracing; it is unchecked, so it also rolls back the
            // enclosing transaction.
            throw e;
        }

        return createRadiusClientSuccessful;
    }

    /**
     * Returns null when no agent has the client's IP, because DataNotFoundException means no
     * match, while a privilege failure is still passed to the caller.
     */
    private Agent lookupAgentByIp(RadiusClientDTO p_client)
            throws InsufficientPrivilegeException
    {
        try
        {
            Agent agent = TrustedExecutor.trustedCall(this.agentLocator)
                    .lookupByIP(p_client.getIpaddress());
            return agent;
        }
        catch (InsufficientPrivilegeException e)
        {
            throw e;
        }
        catch (DataNotFoundException e)
        {
            // ignore the exception, no Agent was found
        }
        return null;
    }

    /**
     * Returns the agent GUID stored in the association row for this client, or null when the data
     * layer reports no row.
     */
    private GUID lookupAssociatedAgentGuid(GUID p_radiusClientGuid)
    {
        AgentRadiusClientAssocHBM assocHBM = null;
        try
        {
            assocHBM = this.agentRadiusAssocAccess
                    .getAssociatedAgent(p_radiusClientGuid);
        }
        catch (DataNotFoundException e)
        {
            // ignore exception
        }

        GUID associatedAgentGuid = assocHBM != null ? assocHBM.getAgentGuid()
                : null;
        return associatedAgentGuid;
    }

    /**
     * Returns null without touching any agent when the DTO has no agent GUID. Otherwise the agent
     * is found through the stored association for the client's GUID, not through the DTO's agent
     * GUID, and its primary IP is set to the client's IP. The returned value is the DTO's own
     * agent GUID string.
     */
    public String updateAgentAssociation(RadiusClientDTO p_client)
            throws InsufficientPrivilegeException, DataNotFoundException
    {
        if (StringUtils.isEmpty(p_client.getAgentGuid()))
        {
            return null;
        }
        Agent agent;
        GUID associatedAgentGuid = lookupAssociatedAgentGuid(p_client.getGuid());
        try
        {
            agent = TrustedExecutor.trustedCall(this.agentLocator).lookup(
                    associatedAgentGuid);
        }
        catch (InsufficientPrivilegeException e)
        {
            throw e;
        }
        // Copies the client IP, possibly changed by this update, onto the agent's host; for
        // example, moving a client to a new address moves its linked agent to that address too, so
        // a later lookup by IP still finds it.
        agent.getHost().setPrimaryIpAddress(p_client.getIpaddress());
        try
        {
            // Any failure from the agent update, checked or not, is wrapped in SystemException; it
            // happens after the client transaction has committed.
            TrustedExecutor.trustedCall(this.agentAdmin).update(agent);
        }
        catch (Exception e)
        {
            throw new SystemException("Unable to update the associated agent",
                    e);
        }
        return p_client.getAgentGuid();
    }

    /**
     * Deletes the agent linked to the given client. Failing to find the association or the agent,
     * or failing the delete, is turned into a SystemException, so the method returns true whenever
     * it returns normally.
     */
    public boolean deleteAssociatedAgent(GUID p_radiusClientGuid)
    {
        Agent agent = null;
        try
        {
            GUID associatedAgentGuid = lookupAssociatedAgentGuid(p_radiusClientGuid);
            agent = TrustedExecutor.trustedCall(this.agentLocator).lookup(
                    associatedAgentGuid);
        }
        catch (Exception e)
        {
            throw new SystemException(
                    "Unable to find the associated Agent for this RADIUS client",
                    e);
        }

        try
        {
            TrustedExecutor.trustedCall(this.agentAdmin).delete(agent.getId());
        }
        catch (Exception e)
        {
            throw new SystemException("Unable to delete associated Agent", e);
        }
        return true;
    }

    /**
     * Registers the agent and points its association row at the given client. An agent without an
     * id is added and takes the new GUID, and one with an id is updated. The association is looked
     * up by agent, so each call leaves that agent's row pointing at this client, creating the row
     * if none exists.
     */
    public boolean linkAgentToRadiusClient(GUID p_radiusClient, Agent p_agent)
            throws InvalidArgumentException,
            InsufficientPrivilegeException, DuplicateDataException,
            DataNotFoundException, ConcurrentUpdateException,
            ObjectInUseException
    {
        //Assign RADIUS agent type
        p_agent.setClientType(4);
        // The id must be set before the association step below, because that row is looked up and
        // keyed by the agent's GUID.
        if (p_agent.getId() == null)
        {
            //create a new agent
            GUID agentId = TrustedExecutor.trustedCall(agentAdmin).add(p_agent);
            p_agent.setId(agentId);
        }
        else
        {
            //update the existing agent
            TrustedExecutor.trustedCall(agentAdmin).update(p_agent);
        }
        //create or update the association between p_radiusClient and p_agent
        AgentRadiusClientAssocHBM assocHBM = null;
        try
        {
            assocHBM = this.agentRadiusAssocAccess
                    .getAssociatedRadiusClient(p_agent.getId());
        }
        catch (DataNotFoundException e)
        {
            // ignore exception
        }
        // Both branches set the same two fields; the update branch reuses the existing row, so an
        // agent moved to another client does not gain a second association row.
        if (assocHBM == null)
        {
            assocHBM = new AgentRadiusClientAssocHBM();
            assocHBM.setAgentGuid(p_agent.getId());
            assocHBM.setRadiusClientGuid(p_radiusClient);
            this.agentRadiusAssocAccess.add(assocHBM);
        }
        else
        {
            assocHBM.setAgentGuid(p_agent.getId());
            assocHBM.setRadiusClientGuid(p_radiusClient);
            this.agentRadiusAssocAccess.update(assocHBM);
        }
        return true;
    }

    public boolean linkAgentToRadiusClient(GUID p_radiusClient, AgentDTO p_agent)
            throws InvalidArgumentException,
            InsufficientPrivilegeException, DuplicateDataException,
            DataNotFoundException, ConcurrentUpdateException,
            ObjectInUseException
    {
        // Public entry for linking from an AgentDTO. The license check, GUID validation and null
        // check come first; the DTO is then converted to the data-layer Agent and handed to the
        // Agent overload, and conversion errors, including an unknown GUID type, are reported as
        // InvalidArgumentException.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.LINK_RADIUS_CLIENT_AND_AGENT);

        RadiusValidators.validateGUIDObjects(new GUID[] { p_radiusClient });
        if (p_agent == null)
        {
            throw new InvalidArgumentException("Agent cannot be null",
                    "AGENTMGT_AGENT_INVALID_ARGUMENT");
        }
        Agent l_agent;
        try
        {
            l_agent = Converter.convertToDalObject(p_agent, null);
        }
        catch (com.rsa.command.exception.InvalidArgumentException e)
        {
            throw new InvalidArgumentException(e);
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            throw new InvalidArgumentException("Unknow GUID Type exception",
                    "UNKNOW_GUID_TYPE_EXP");
        }
        return linkAgentToRadiusClient(p_radiusClient, l_agent);
    }

    @SuppressWarnings("unchecked")
    public List<RadiusClientDTO> getRadiusClients(GUID p_sd)
            throws InsufficientPrivilegeException, InvalidArgumentException
    {

        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_CLIENT);

        RadiusValidators.validateGUIDObjects(new GUID[] { p_sd });

        // Authorization is checked against the whole domain, described by a RADIUS_CLIENTS object
        // that carries only the domain GUID, rather than against any single client.
        authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT, p_sd,
                new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, null, null, p_sd));

        List<RadiusClientDTO> p_clientDTOList = null;

        // Listing the RADIUS client in SBR
        String l_rawResponseData = null;
        try
        {
            String l_uri = "/radiusClients/";
            // Reads SBR's list endpoint through the domain's XUI access; a RadiusSystemException
            // is traced and rethrown unchanged.
            l_rawResponseData = xuiConnMgr.getAccess(p_sd).read(l_uri);
        }
        catch (RadiusSystemException e)
        {
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to List RADIUS client", e);
            }
            throw e;
        }


        // A blank SBR reply returns an immutable empty list without reading the AM table at all,
        // so AM-only rows are not reported in that case.
        if (StringUtils.isBlank(l_rawResponseData))
        {
            return Collections.<RadiusClientDTO> emptyList();
        }
        RadiusClients l_radiusClients = convertFromXML(l_rawResponseData);

        // Convert the JAXB based POJOs to List<RadiusClientDTO>
        p_clientDTOList = convertFromJAXBPojoToClientDTO(l_radiusClients,
                p_sd);

        return p_clientDTOList;
    }

    /**
     * Convert the JAXB based POJOs to List<RadiusClientDTO>
     * 
     * @param p_jaxbObject
     * @param sd
     * @return
     */
    @SuppressWarnings("unchecked")
    private List<RadiusClientDTO> convertFromJAXBPojoToClientDTO(
            RadiusClients p_jaxbObject, GUID sd)
    {
        // Joins the SBR list to the domain's AM rows by client name. Matched pairs take their
        // GUID, domain, row version and agent GUID from AM and are removed from both working
        // lists, so whatever is left in either list exists in only one store. For example, SBR {A,
        // B} with AM {A, C} gives A matched, B saved into AM and C reported as dangling, and the
        // result is ordered A, B, C.
        List<RadiusClientDTO> radiusClientDTOList;
        List<RadiusClientHBM> allRadiusClients;
        // Convert the JAXB based POJOs to List<RadiusClientDTO>
        radiusClientDTOList = RadiusConverters.getRadiusClients(p_jaxbObject);
        allRadiusClients = (List<RadiusClientHBM>) amRadiuClientAcces.getAllRadiusClient(sd);

        // convert the list of radius clients into a map
        Map<String, RadiusClientHBM> radClientsMap = new HashMap<String, RadiusClientHBM>();
        for (RadiusClientHBM amRadiusClient : allRadiusClients)
        {
            // Keyed by name, so when two AM rows share a name only the last one put in the map can
            // be matched.
            radClientsMap.put(amRadiusClient.getName(), amRadiusClient);
        }

        List<RadiusClientDTO> deepCopy = new ArrayList<RadiusClientDTO>(
                allRadiusClients.size());
        Iterator<RadiusClientDTO> sbrSideRadiusClient = radiusClientDTOList.iterator();
        while (sbrSideRadiusClient.hasNext())
        {
            RadiusClientDTO radiusClient = sbrSideRadiusClient.next();
            String name = radiusClient.getName();
            RadiusClientHBM amRadiusClient = radClientsMap.get(name);
            if (amRadiusClient != null)
            {
                radiusClient.setGuid(amRadiusClient.getId());
                radiusClient.setSdGuid(amRadiusClient
                        .getSecurityDomainId());
                radiusClient.setRowVer(amRadiusClient.getRowVersion());
                // Depends on the GUID set just above, because the association is looked up by
                // client GUID.
                radiusClient.setAgentGuid(getAssociatedAgentGUID(radiusClient));
                deepCopy.add(radiusClient);
                // Both removals are needed: allRadiusClients then holds only AM-only rows, and the
                // iterator's remove leaves radiusClientDTOList holding only SBR-only entries,
                // which needToResolveOutOfSynch inspects.
                allRadiusClients.remove(amRadiusClient);
                sbrSideRadiusClient.remove();
            }
        }

        if (needToResolveOutOfSynch(radiusClientDTOList, allRadiusClients))
        {
            return resolveOutOfSynch(radiusClientDTOList,
                    allRadiusClients, deepCopy, sd);
        }
        else
        {
            return deepCopy;
        }

    }

    /**
     * True when any entry from either store went unmatched; with a full match both lists are empty
     * and the joined list is returned unchanged.
     */
    private boolean needToResolveOutOfSynch(
            List<RadiusClientDTO> radiusClientDTOList,
            List<RadiusClientHBM> allRadiusClients)
    {
        return radiusClientDTOList.size() > 0 || allRadiusClients.size() > 0;
    }

    private List<RadiusClientDTO> resolveOutOfSynch(
            List<RadiusClientDTO> radiusClientDTOList,
            List<RadiusClientHBM> allRadiusClients,
            List<RadiusClientDTO> deepCopy, GUID sd)
    {

        // Appends repaired SBR-only entries first and then the AM-only entries, to the same result
        // list the matched clients are already in.
        trace.log(Level.ERROR, "RADIUS Client are out of synch");

        if (radiusClientDTOList.size() > 0)
        {
            // resolve in AM side (create them on AM side)
            resolveSBRDBOutofSynch(radiusClientDTOList,
                    deepCopy, sd);
        }

        if (allRadiusClients.size() > 0)
        {
            // report the AM-only clients as dangling
            resolveAMDBOutOfSynch(allRadiusClients, deepCopy);
        }

        return deepCopy;

    }

    private void resolveAMDBOutOfSynch(List<RadiusClientHBM> allRadiusClients,
            List<RadiusClientDTO> deepCopy)
    {

        // AM-only rows are only reported; none is deleted from AM or pushed to SBR. Each becomes a
        // DTO with its AM identity and the dangling flag set, so callers can tell it apart from a
        // client present in both stores.
        trace.log(Level.ERROR,
                "AM has dangling RADIUS clients , which does not exists in SBR server");

        trace.log(Level.ERROR,
                "List of RADIUS clients which exists in"
                        + "AM but not in SBR server"
                        + allRadiusClients.size());
        trace.log(Level.ERROR, allRadiusClients.toString());

        for (RadiusClientHBM radiusClient : allRadiusClients)
        {
            RadiusClientDTO radiusClientDTO = new RadiusClientDTO();
            radiusClientDTO.setGuid(radiusClient.getId());
            radiusClientDTO.setName(radiusClient.getName());
            radiusClientDTO.setDescription(radiusClient.getDescription());
            radiusClientDTO.setSdGuid(radiusClient.getSecurityDomainId());
            radiusClientDTO.setRowVer(radiusClient.getRowVersion());

            // assign ipaddress and shared secret, since it is not known yet
            radiusClientDTO.setIpaddress("1.2.3.4");
            radiusClientDTO.setSharedSecret("abcd");

            // mark the client as dangling
            radiusClientDTO.setDangling(true);

            deepCopy.add(radiusClientDTO);
        }
    }

    private void resolveSBRDBOutofSynch(
            List<RadiusClientDTO> radiusClientDTOList,
            List<RadiusClientDTO> deepCopy, GUID sd)
    {


        // SBR-only clients are written into AM under the given domain with their name, description
        // and IP, then reloaded to get the GUID and row version the data layer assigned. The whole
        // loop sits in one try, so the first failure ends it: entries already saved stay in the
        // result, the failing and later ones are left out, and the error is only traced.
        trace.log(Level.ERROR,
                "SBR has some RADIUS clients out of synch with AM ");

        trace.log(Level.ERROR,
                "List of RADIUS clients which exists in "
                        + " SBR but not in AM"
                        + radiusClientDTOList.size());
        trace.log(Level.ERROR, radiusClientDTOList.toString());

        RadiusClientHBM amRadiusClientObj = null;
        GUID amRadiusGuid = null;

        try
        {
            for (RadiusClientDTO sbrRadiusClient : radiusClientDTOList)
            {
                // create RADIUS client object
                amRadiusClientObj = new RadiusClientHBM();
                amRadiusClientObj.setName(sbrRadiusClient.getName());
                amRadiusClientObj.setDescription(sbrRadiusClient
                        .getDescription());
                amRadiusClientObj.setSecurityDomainId(sd);
                amRadiusClientObj.setIpAddress(sbrRadiusClient.getIpaddress());

                // save the in the AM db
                amRadiusGuid = amRadiuClientAcces
                        .saveRadiusClient(amRadiusClientObj);

                // Lookup the object for the GUID
                amRadiusClientObj = amRadiuClientAcces
                        .load(amRadiusGuid);

                // No agent GUID is set on these repaired entries, unlike matched clients; a null
                // reload is traced and the entry is left out of the result.
                if (amRadiusClientObj != null)
                { // update the guid and row version
                    sbrRadiusClient.setGuid(amRadiusClientObj.getId());
                    sbrRadiusClient.setRowVer(amRadiusClientObj.getRowVersion());
                    sbrRadiusClient.setSdGuid(amRadiusClientObj
                            .getSecurityDomainId());

                    deepCopy.add(sbrRadiusClient);
                }
                else
                {
                    trace.log(Level.ERROR,
                            "Failed to lookup an AM RADIUSclient object which was just created"
                                    + "before lookup");
                }
            }
        }
        catch (Exception e)
        {
            trace.log(
                    Level.ERROR,
                    "Unexpected issue in resolving AMDB out-of-synch with SBR server's DB",
                    e);
        }
    }

    /**
     * Convert the JAXB based POJOs to RadiusClientDTO
     * 
     * @param p_jaxbObject
     * @param amRadiusClient
     * @return
     */
    @SuppressWarnings("unchecked")
    private RadiusClientDTO convertSingleJAXBPojoToClientDTO(
            RadiusClients p_jaxbObject, RadiusClientHBM amRadiusClient)
    {
        // Builds the lookup result from SBR's reply and the AM row. When SBR returns no client, a
        // dangling DTO is made from the AM name and description; otherwise only the first SBR
        // entry is used. Either way the GUID, domain and row version come from AM, and the agent
        // GUID comes from the association table.
        List<RadiusClientDTO> radiusClientDTOList;
        RadiusClientDTO radiusClientDTO = null;
        // Convert the JAXB based POJOs to List<RadiusClientDTO>
        radiusClientDTOList = RadiusConverters.getRadiusClients(p_jaxbObject);
        if (radiusClientDTOList == null || radiusClientDTOList.isEmpty())
        {
            radiusClientDTO = new RadiusClientDTO();
            radiusClientDTO.setName(amRadiusClient.getName());
            radiusClientDTO.setDescription(amRadiusClient.getDescription());
            radiusClientDTO.setDangling(true);
            // placeholder values, the real ones are not known
            radiusClientDTO.setIpaddress("1.2.3.4");
            radiusClientDTO.setSharedSecret("abcd");
        }
        else
        {
            radiusClientDTO = radiusClientDTOList.get(0);
        }
        radiusClientDTO.setGuid(amRadiusClient.getId());
        radiusClientDTO.setSdGuid(amRadiusClient.getSecurityDomainId());
        radiusClientDTO.setRowVer(amRadiusClient.getRowVersion());
        // Must come after setGuid above, since the association is found by the client GUID.
        radiusClientDTO.setAgentGuid(getAssociatedAgentGUID(radiusClientDTO));
        return radiusClientDTO;
    }


    /**
     * Method gets the GUID of the agent associated with this RADIUS client
     * 
     * @param p_client
     * @return the associated agent GUID, or null if there is none
     */
    private String getAssociatedAgentGUID(RadiusClientDTO p_client)
    {
        // Requires the DTO's GUID to be set already; returns the linked agent's typed GUID string,
        // or null when the data layer reports no association.
        AgentRadiusClientAssocHBM assoc = null;
        try
        {
            assoc = this.agentRadiusAssocAccess.getAssociatedAgent(p_client
                    .getGuid());
        }
        catch (DataNotFoundException e)
        {
            return null;
        }
        return assoc.getAgentGuid().getTypedGuid();
    }

    private RadiusClients convertFromXML(String p_XMLData)
    {
        // Unmarshals with the context built in init; the cast requires the XML root to map to
        // RadiusClients.
        return (RadiusClients) JAXBUtil.convertFromXMLToObject(
                p_XMLData, DOMAIN_OBJECT, m_jaxbContext);
    }

    private DeviceModels convertFromDeviceModelXML(String p_XMLData)
    {
        // Uses the device context from init and the "Device Models" label; the cast requires the
        // root to map to DeviceModels.
        return (DeviceModels) JAXBUtil.convertFromXMLToObject(
                p_XMLData, "Device Models", m_jaxbContextDevice);
    }


    /**
     * Deletes a client from both stores, along with any agent linked to it, in a new transaction.
     * It returns true whenever it returns normally, because each failing step throws rather than
     * returning false.
     */
    public boolean deleteRadiusClient(final GUID p_client, final GUID p_sd)
            throws InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException, DataNotFoundException
    {

        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.DELETE_RADIUS_CLIENT);

        // 1. Validate the inputs for the delete method
        RadiusValidators.validateGUIDObjects(new GUID[] { p_sd });


        // The AM row is loaded before authorization because its domain object details feed both
        // the authorization check and the audit entry, and its name is the SBR key used inside the
        // transaction.
        final RadiusClientHBM l_client = amRadiuClientAcces.load(p_client);

        // 1.1 Authorization Check
        authZCheck(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT, p_sd,
                l_client.getSimpleDomainObjectDetails());

        // Create the TransactionTemplate
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                getPlatformTransactionManager());

        // set the propagation behaviour
        transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);

        boolean deleted = false;
        try
        {
            deleted = (Boolean) transactionTemplate
                    .execute(new TransactionCallback()
                    {
                        public Object doInTransaction(TransactionStatus status)
                        {
                            // Captured before the AM delete, since SBR addresses clients by name
                            // and the AM row is gone afterwards.
                            String name = l_client.getName();
                            // delete in AM db.
                            boolean amRadiusDeleted = deleteAMRadiusClientInTransaction(p_client);
                            // Runs after the AM delete so that its failure, turned into a
                            // SystemException, rolls the AM delete back with the rest of the
                            // transaction.
                            boolean sbrRadiusDeleted = deleteSBRRadiusClientInTransaction(
                                    p_sd, name);
                            if (!sbrRadiusDeleted)
                            {
                                throw new SystemException(
                                        "Unknow reason - failed to delete RADIUS client in SBR");
                            }
                            return amRadiusDeleted && sbrRadiusDeleted;
                        }
                    });

            // Logged only after the transaction returns, so a rolled-back delete is never audited.
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT,
                    l_client.getSimpleDomainObjectDetails());
        }
        catch (TransactionException e)
        {
            // Only a concurrent-update cause is rethrown as a checked exception; every other cause
            // becomes a SystemException.
            if (e.getCause() instanceof ConcurrentUpdateException)
            {
                if (trace.isEnabled(Level.ERROR))
                {
                    trace.log(
                            Level.ERROR,
                            " [RADIUS_DAL_ISSUE] Administrators are concurrently deleting the same RADIUS client object\nRadiusClient :  "
                                    + p_client.toString());
                }
                throw (ConcurrentUpdateException) e.getCause();
            }

            throw new SystemException(
                    "Unexpected issue in deleting a"
                            + "Radius client object", e);
        }

        return deleted;
    }

    public RadiusClientAgentGUIDsDTO updateRadiusClient(RadiusClientDTO p_client)
            throws InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException, DuplicateDataException,
            DataNotFoundException
    {
        // Same flow as create but with the update flag, and checked data-layer exceptions from the
        // shared helper reach the caller as declared instead of being converted.
        RadiusClientAgentGUIDsDTO guids = null;

        trace.log(Level.VERBOSE, "updateRadiusClient() - Enters");


        // 1.0 License Check
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.UPDATE_RADIUS_CLIENT);
        // 2.0
        // Validate the inputs for the update method
        RadiusValidators.validateRadiusClientDTO(p_client,
                RadiusValidators.Actions.UPDATE);

        // 3.0 Authorization Check
        authZCheck(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT,
                p_client.getSecurityDomain(),
                p_client.getSimpleDomainObjectDetails());

        // 1.2 Update the RADIUS client
        guids = createRadiusClient(p_client, true);

        // Audited after both stores and the agent step have finished; an exception from any of
        // them skips this entry.
        audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT,
                p_client.getSimpleDomainObjectDetails());


        trace.log(Level.VERBOSE,
                "updateRadiusClient() - success: "
                        + p_client.getSimpleDomainObjectDetails());
        return guids;
    }

    private String convertToXml(RadiusClients p_jaxbObject)
    {
        // Marshals with the same context that reads client XML, so both directions use one
        // binding.
        return JAXBUtil.convertFromObjectToXML(p_jaxbObject, DOMAIN_OBJECT,
                m_jaxbContext);
    }


    public RadiusClientDTO lookupRadiusClient(GUID p_client, GUID p_sd)
            throws InsufficientPrivilegeException, DataNotFoundException
    {
        // Finds one client by its AM GUID and then reads its SBR entry by the AM name. Null
        // arguments fail with IllegalArgumentException before authorization, a blank SBR reply
        // returns null, and an empty client list in the reply gives a dangling DTO.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_CLIENT);
        if (p_client == null || p_sd == null)
        {
            throw new IllegalArgumentException(
                    "Valid RADIUS client guid and top-level security domain GUID are expected.");
        }
        authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT, p_sd,
                new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, null, null, p_sd));

        RadiusClientHBM amRadiusClient = amRadiuClientAcces.load(p_client);
        if (amRadiusClient == null)
        {
            // A null load is treated as unexpected and raised as SystemException, not as
            // DataNotFoundException.
            throw new SystemException(
                    "Unexpected issue - Unable to get a Radius client from AM datstore\n.");
        }
        RadiusClientDTO result = null;
        String l_rawResponseData = null;

        // Looking up the RADIUS client in SBR
        try
        {
            String l_uri = XUIUrlBuilder
                    .buildLookupRadiusClientURL(amRadiusClient.getName());
            l_rawResponseData = xuiConnMgr.getAccess(p_sd).read(l_uri);
        }
        catch (RadiusSystemException e)
        {
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to lookup Radius client"
                                + amRadiusClient.getName());
            }
            throw e;
        }

        if (StringUtils.isBlank(l_rawResponseData))
        {
            return result;
        }
        // JAXB POJOs based object
        l_rawResponseData = formatXML(l_rawResponseData);
        RadiusClients p_jaxbObject = convertFromXML(l_rawResponseData);

        // JAXB POJOs to RadiusClientDTO object
        result = convertSingleJAXBPojoToClientDTO(p_jaxbObject, amRadiusClient);
        return result;
    }

    private String formatXML(String p_inputXML)
    {
        // Trims the reply, strips one leading declaration only when it matches this exact
        // spelling, spaces included, and rewraps the body. For example, "
        // <radiusClient>...</radiusClient>" becomes the declaration, then <radiusClients>, then
        // the body, then </radiusClients>.
        String senstive = "<?xml version = \"1.0\"?>";
        p_inputXML = p_inputXML.trim();
        if (p_inputXML.startsWith(senstive))
        {
            // remove the xml version data
            p_inputXML = p_inputXML.substring(senstive.length(),
                    p_inputXML.length());
        }
        StringBuilder sb = new StringBuilder(p_inputXML.length() + 50);
        sb.append(senstive);
        sb.append("<radiusClients>");
        sb.append(p_inputXML);
        sb.append("</radiusClients>");

        return sb.toString();
    }

    private void authZCheck(final AdminActionKey action, GUID securityDomain,
            DomainObjectDetails domainObjectDetails)
            throws InsufficientPrivilegeException
    {
        // Maps each of the four client actions to its CRUD verb; any other action key is rejected
        // with InsufficientPrivilegeException before authz is consulted.
        String method = null;
        if (action.equals(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT))
        {
            method = "CREATE";
        }
        else
            if (action.equals(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT))
            {
                method = "UPDATE";
            }
            else
                if (action.equals(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT))
                {
                    method = "READ";
                }
                else
                    if (action.equals(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT))
                    {
                        method = "DELETE";
                    }
                    else
                    {
                        throw new InsufficientPrivilegeException(
                                "Unknown operation");
                    }

        // The verb, the action, the RADIUS_CLIENT object type, the domain and the details all go
        // to RadiusAuthzCheck, which makes the decision.
        authz.authzCheck(method, action, "RADIUS_CLIENT", securityDomain,
                domainObjectDetails);
    }


    @SuppressWarnings("unchecked")
    public List<DeviceModelDTO> getAllDeviceModels(GUID p_client)
    {
        // Reads SBR's device model list under the create-client license key; the GUID argument is
        // used only to pick the XUI access.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_CLIENT);

        List<DeviceModelDTO> deviceModelsDTO = null;
        String l_uri = "/deviceModels/";
        String l_rawResponseData = null;
        // Listing the device models in SBR
        try
        {
            l_rawResponseData = xuiConnMgr.getAccess(p_client).read(l_uri);
        }
        catch (RadiusSystemException e)
        {
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to get RADIUS client's make/model");
            }
            throw e;
        }

        // A blank reply gives an immutable empty list; otherwise the XML is unmarshalled with the
        // device context and converted to DTOs.
        if (StringUtils.isBlank(l_rawResponseData))
        {
            return Collections.<DeviceModelDTO> emptyList();
        }

        // JAXB POJOs based object
        DeviceModels p_jaxbObject = convertFromDeviceModelXML(l_rawResponseData);

        deviceModelsDTO = RadiusProfileConverter.getDeviceModels(p_jaxbObject);

        return deviceModelsDTO;
    }


    private boolean deleteAMRadiusClientInTransaction(GUID p_client) 
    {
        // Deletes the linked agent, if the association table has one, before the AM client row. A
        // concurrent update is wrapped for the caller to unwrap, and a false result from the data
        // layer becomes a SystemException so that the transaction rolls back.
        int resultCount = 0;
        boolean isClientDeleted = false;
        try
        {   
            GUID associatedAgentGuid = lookupAssociatedAgentGuid(p_client);
            if (associatedAgentGuid != null)
            {
                deleteAssociatedAgent(p_client);
            }
            isClientDeleted = this.amRadiuClientAcces.deleteRadiusClient(p_client);
        }
        catch(ConcurrentUpdateException e)
        {  
            throw new TransactionException(e);
        }
        if (!isClientDeleted)
        {
            throw new SystemException("Unknow reason - failed to delete RADIUS  client");
        }
        return isClientDeleted;

    }
        
    private boolean deleteSBRRadiusClientInTransaction(GUID p_sd, String name)
    {
        // Deletes the SBR entry by name through the domain's XUI access and returns XUI's boolean;
        // the caller turns false into an exception, and a RadiusSystemException is traced and
        // rethrown unchanged.
        int resultCount = 0;
        boolean radiusClientDeleted = false;
        try
        {
            String l_uri = XUIUrlBuilder.buildDeleteRadiusClientURL(name);
            radiusClientDeleted = xuiConnMgr.getAccess(p_sd).delete(l_uri);
        }

        catch (RadiusSystemException e)
        {
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to delete Radius client", e);
            }

            throw e;
        }

        return radiusClientDeleted;
    }

}
