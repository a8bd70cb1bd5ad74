/*
 * Builds a report of agents that act in a RADIUS role within one top-level security domain.
 * generateReport validates the SECURITY_DOMAIN parameter through initializeAndValidate, which
 * fills the shared fields, then writes the title block. It collects agents from two sources: the
 * agent associated with each RADIUS client, which is relabelled as client type 4, and the agent on
 * each RADIUS server's host. Each agent becomes a DTO in a locale-aware TreeSet, and the rows are
 * written through a static serializer. Any exception is audited and rethrown.
 */
package com.rsa.authmgr.internal.report.radius;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAssocHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.report.AgentHelper;
import com.rsa.authmgr.internal.report.radius.data.RadiusEnabledAgentsDTO;
import com.rsa.authmgr.internal.report.radius.util.RadiusEnabledAgentsComparator;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.reportframework.common.ReportDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

public class RadiusEnabledAgentReport extends ReportBase {

    public static final String   TABLE_NAME = "AM_REPORT_RADIUS_AGENTS";
    private static final AuditLog     auditLog =  AuditLogFactory.getLog(RadiusEnabledAgentReport.class) ;

    /**
     * These literal labels go into the type column as they are; they are not looked up per locale.
     */
    private static final String RADIUS_SERVER_TYPE = "RADIUS Server";
    private static final String RADIUS_CLIENT_TYPE = "RADIUS Client";

    /**
     * These fields are null until initializeAndValidate runs, and populateReportDTO reads realm
     * without a null check.
     */
    private GUID        securityDomId = null;
    private SecurityDomain  realm = null;
    private ReportDTO     report = null;
    private Locale              locale = null;
    private AgentHelper helper = null;

    private SecurityDomainAdministration sdAdmin;
    private AMRadiusClientAccess amRadiusClientDao;
    private RadiusServerAccess amRadiusServerDao;
    private AgentRadiusClientAccess agentRadiusClientDao;
    private AgentAccess agentDao;

    /**
     * Five collaborators are fetched by bean name at construction: domain lookup, RADIUS clients,
     * RADIUS servers, client-to-agent associations and agents.
     */
    public RadiusEnabledAgentReport() {
        sdAdmin = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
        amRadiusClientDao = (AMRadiusClientAccess) ComponentUtils.getBean("AMRadiusClientAccess");
        amRadiusServerDao = (RadiusServerAccess) ComponentUtils.getBean("RadiusServerAccess");
        agentRadiusClientDao = (AgentRadiusClientAccess) ComponentUtils.getBean("AgentRadiusClientAccess");
        agentDao = (AgentAccess) ComponentUtils.getBean("AgentAccess");
    }

    @Override
    public byte generateReport() throws Exception {
        try {
            initializeAndValidate();
            generateTitleSubtitleDescription();

            // Each RADIUS client in the domain costs one association lookup, plus one agent fetch
            // when an association exists.
            Collection<RadiusClientHBM> dbRadiusClients = amRadiusClientDao.getAllRadiusClient(securityDomId);
            Collection<Agent> agents = new ArrayList<Agent>();
            for ( RadiusClientHBM radiusClientHBM : dbRadiusClients ) {
                // The variable is reset to null on every pass, so a client without an association
                // is never paired with the previous client's agent.
                AgentRadiusClientAssocHBM agentRadiusClientAssociation = null;
                try {
                    // Only DataNotFoundException is swallowed, meaning this client has no
                    // associated agent. Any other exception aborts the report.
                    agentRadiusClientAssociation = agentRadiusClientDao.getAssociatedAgent(radiusClientHBM.getId());
                } catch(DataNotFoundException dnfe) {
                    //do nothing as this exception indicates that there is no agent
                    // associated with this RADIUS Client
                }
                
                //if there is an agent associate this RADIUS Client
                //then add that agent to the final list of Agents
                if ( agentRadiusClientAssociation != null) {
                    Agent agent = agentDao.getByGuid(agentRadiusClientAssociation.getAgentGuid());
                    // This changes the in-memory Agent so that populateReportDTO labels it "RADIUS
                    // Client", whatever type it had before.
                    if ( agent.getClientType() != 4 ) {
                        //report the associated agent as a RADIUS Client (type 4)
                        agent.setClientType(4);
                    }
                    agents.add(agent);
                }
            }

            // Server agents keep their own client type, so only type 3 gets the "RADIUS Server"
            // label.
            Collection<RadiusServer> dbRadiusServers = amRadiusServerDao.search(securityDomId);
            for ( RadiusServer radiusServer : dbRadiusServers ) {
                // One agent is added per server host. An agent reached through both a client and a
                // server appears twice in the list, and the comparator decides whether both rows
                // survive.
                agents.add(agentDao.lookupByHostId(radiusServer.getHost().getId()));
            }

            // The TreeSet orders rows by the locale-aware comparator and drops DTOs that compare
            // equal.
            SortedSet<RadiusEnabledAgentsDTO> set = new TreeSet<RadiusEnabledAgentsDTO>(new RadiusEnabledAgentsComparator(locale));
            for ( Agent agent : agents){
              set.add(populateReportDTO(agent));
            }
            writeReport(set, new RadiusEnabledAgentReportRowSer());
            // The byte 2 is returned only when every step succeeds. Failures leave through the
            // rethrow below.
            return 2;

        } catch (Exception e) {
                // The report name is read through getReportDTO() directly, and the original
                // exception is rethrown after auditing.
                auditLog.logSystemEvent(AMSystemActionKey.GENERATE_REPORT,Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,e,
                        new String[] {"Error occured running report " + getReportDTO().getName()});
                throw e;
        }
    }

    private void generateTitleSubtitleDescription() throws SQLException {
        // set title, subtitle and description
        String title = report.getName();
        String subTitle = getDefaultReportSubtitle();
        String desc = helper.getI18NString(locale, "RADIUS_ENABLED_AGENTS_DESC", null);
        writeTitleSubTitleDescription(title, subTitle, desc);

    }

    /**
     *  The name of the SQL table to which the report is written
     * @return  the table name
     */
    @Override
    public String getReportTableName() {
        return TABLE_NAME;
    }

    /**
     *  Validates the paramter are correct for the report
     *  @throw  InvalidArgumentException
     *  @throw  InsufficientPrivilegeException
     */
    @Override
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
        // This shares initializeAndValidate with generateReport, so validating also fills the
        // working fields.
        initializeAndValidate();
    }

    /**
     * support the private method for validate() and genrateReport()
     *
     *  @throw  InvalidArgumentException
     *  @throw  InsufficientPrivilegeException
     */
    private void initializeAndValidate() throws InvalidArgumentException, InsufficientPrivilegeException {
        report = getReportDTO();
        locale = report.retrieveLocale();
        helper = new AgentHelper(locale);
        // The cast throws a ClassCastException if the parameter is not a GUID.
        securityDomId = (GUID)this.getParameterValue("SECURITY_DOMAIN");
        actualValidate();
    }

    /**
     * validate the securityDomain and ensure is a topLevel domain
     * @throws InvalidArgumentException 
     * @throws InsufficientPrivilegeException 
     */
    private void actualValidate() throws InvalidArgumentException, InsufficientPrivilegeException {
        // validate the securityDomain info passed
        if (securityDomId == null) {
            // A missing domain id fails before the lookup.
            throw new InvalidArgumentException("Security Domain is requried","AM_ADMIN_SECURITY_DOMAIN_REQUIRED");
        }

        // retrieve the securityDomain
        try {
            // A DataNotFoundException becomes an InvalidArgumentException with a not-found message
            // key.
            realm = sdAdmin.lookup(securityDomId);
        } catch (DataNotFoundException dnfe) {
            throw new InvalidArgumentException("Invalid Security Domain","AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
        }

        // ensure the securityDomain is a top-level realm
        if (realm != null && !realm.isTopLevel()) {
            // Only a non-null realm that is not top-level is rejected here.
            throw new InvalidArgumentException("Invalid realm","AM_INVALID_REALM_GUID");
        }
    }

    /**
     * Maps one agent to a row. For example, client type 3 gives "RADIUS Server" and client type 4
     * gives "RADIUS Client". Any other type leaves the agent type unset on the DTO.
     */
    private RadiusEnabledAgentsDTO populateReportDTO(Agent agent) {
        RadiusEnabledAgentsDTO reportDTO = new RadiusEnabledAgentsDTO();
        reportDTO.setAgentName(agent.getName());
        reportDTO.setAgentIpAddr(agent.getHost().getPrimaryIpAddress());

        if(agent.getClientType() == 3) {
            reportDTO.setAgentType(RADIUS_SERVER_TYPE);
        } else if(agent.getClientType() == 4) {
            reportDTO.setAgentType(RADIUS_CLIENT_TYPE);
        }

        // The enabled flag is inverted and stored as text, so an enabled agent shows "false".
        reportDTO.setDisabled(agent.isEnabled()? "false" : "true");
        reportDTO.setSecurityDomain(realm.getName());
        return reportDTO;
    }

    /**
     * This function collects data needed to analyze if a transaction needs to be associated
     *  with the report generation. If this tranaction can be long running it should return true.
     *  otherwise this function should return false.
     */
    @Override
    public boolean requireTransaction() {
        // Always true, so the framework wraps generation in a transaction.
        return true;
    }

    /**
     * Unlike the other serializers, this one is static and needs no outer instance. The array
     * order sets the columns: name, IP, type, disabled flag and domain.
     */
    private static class RadiusEnabledAgentReportRowSer implements ReportBase.RowSerializer<RadiusEnabledAgentsDTO>{
        @Override
        public String[] convertToStrings(RadiusEnabledAgentsDTO obj) {
            return new String[] { obj.getAgentName(),
                        obj.getAgentIpAddr(),
                        obj.getAgentType(),
                        obj.getDisabled(),
                        obj.getSecurityDomain()
            };

        }
    }
}
