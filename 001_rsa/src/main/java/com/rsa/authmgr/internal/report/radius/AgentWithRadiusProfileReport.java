/*
 * Builds a report of the agents tied to RADIUS profiles in one top-level security domain.
 * generateReport first runs initializeAndValidate, which fills the report, locale, helper, domain
 * id and realm fields that every later step reads, then writes the title block. It then loads the
 * domain's RADIUS profiles and runs one agent search per profile. Each agent becomes a DTO in a
 * TreeSet ordered by a locale-aware comparator, and the set is written row by row through the
 * inner serializer. Any exception is recorded as a failed report generation in the audit log and
 * then rethrown.
 */
package com.rsa.authmgr.internal.report.radius;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.report.AgentHelper;
import com.rsa.authmgr.internal.report.radius.data.AgentWithRadiusProfileDTO;
import com.rsa.authmgr.internal.report.radius.util.AgentWithRadiusProfileComparator;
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

public class AgentWithRadiusProfileReport extends ReportBase {

    public static final String   TABLE_NAME = "AM_REPORT_AGENT_RADIUS_PROFILE";
    private static final AuditLog     auditLog =  AuditLogFactory.getLog(AgentWithRadiusProfileReport.class) ;
    /**
     * These fields stay null until initializeAndValidate runs. generateTitleSubtitleDescription
     * and populateReportDTO use report, locale, helper and realm without null checks, so they must
     * run after it.
     */
    private GUID        securityDomId = null;
    private SecurityDomain  realm = null;
    private ReportDTO     report = null;
    private Locale              locale = null;
    private AgentHelper helper = null;

    private SecurityDomainAdministration sdAdmin;
    private AMRadiusProfileAccess amRadiusProfileDao;
    private AgentAccess agentDao;

    /**
     * The three collaborators are fetched once, by bean name, when the report is constructed. A
     * bean of another type fails here with a ClassCastException.
     */
    public AgentWithRadiusProfileReport() {
        sdAdmin = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
        amRadiusProfileDao = (AMRadiusProfileAccess) ComponentUtils.getBean("AMRadiusProfileAccess");
        agentDao = (AgentAccess) ComponentUtils.getBean("AgentAccess");
    }

    @Override
    public byte generateReport() throws Exception {
        try {
            // This must come first, because the title step and the DTO step both read the fields
            // it assigns.
            initializeAndValidate();
            generateTitleSubtitleDescription();

            // Holds the domain's RADIUS profiles. Each profile id drives one separate agent
            // search, so N profiles cost N queries.
            Collection<RadiusProfilesHBM> dbPrincipals = amRadiusProfileDao.getAllRadiusProfiles(securityDomId);
            // A list keeps duplicates, so an agent returned by two profile searches appears twice
            // here. The TreeSet below decides whether both rows survive.
            Collection<Agent> agents = new ArrayList<Agent>();
            for ( RadiusProfilesHBM profileHBM : dbPrincipals ) {
                agents.addAll(agentDao.searchAgentsByProfileId(profileHBM.getId()));
            }

            // The TreeSet gives sorted output, and it drops any DTO that the comparator rates
            // equal to one already added, so two distinct agents that compare as 0 produce only
            // one row.
            SortedSet<AgentWithRadiusProfileDTO> set =
                    new TreeSet<AgentWithRadiusProfileDTO>(new AgentWithRadiusProfileComparator(locale));

            for ( Agent agent : agents ){
              set.add(populateReportDTO(agent));
            }
            // Rows are handed over in the set's sorted order, one serializer call per DTO.
            writeReport(set, new AgentWithRadiusProfileReportRowSer());
            // The byte 2 is returned only on success. Every failure leaves by the rethrow below
            // instead.
            return 2;

        } catch (Exception e) {
                // The report name is read through getReportDTO() rather than the report field. The
                // original exception is then rethrown unchanged, so the caller still sees the real
                // cause.
                auditLog.logSystemEvent(AMSystemActionKey.GENERATE_REPORT, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,e,
                        new String[] {"Error occured running report " + getReportDTO().getName()});
                throw e;
        }
    }

    /**
     * Copies one agent into a DTO: its profile name, its name and its host's primary IP, plus the
     * validated realm's name. Every row therefore shows the same domain name.
     */
    private AgentWithRadiusProfileDTO populateReportDTO(Agent agent) {
        AgentWithRadiusProfileDTO reportDTO = new AgentWithRadiusProfileDTO();
        reportDTO.setRadiusProfileName(agent.getProfile().getName());
        reportDTO.setAgentName(agent.getName());
        reportDTO.setAgentIpAddr(agent.getHost().getPrimaryIpAddress());
        // The Disable column is the inverse of isEnabled, stored as text. An enabled agent gives
        // "false" and a disabled one gives "true".
        reportDTO.setDisable(agent.isEnabled()? "false" : "true");
        reportDTO.setSecurityDomain(realm.getName());
        return reportDTO;
    }

    private void generateTitleSubtitleDescription() throws SQLException {
        // set title, subtitle and description
        String title = report.getName();
        String subTitle = getDefaultReportSubtitle();
        // The description text is looked up by a resource key in the report's locale, so helper
        // and locale must already be set.
        String desc = helper.getI18NString(locale, "AGENT_WITH_RADIUS_PROFILE_REPORT_DESC", null);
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
        // Validation alone still fills all the working fields, because it shares the same routine
        // that generateReport uses.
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
        // The cast throws a ClassCastException if the SECURITY_DOMAIN parameter holds anything
        // other than a GUID.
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
            // A missing domain id is rejected before any lookup is attempted.
            throw new InvalidArgumentException("Security Domain is requried","AM_ADMIN_SECURITY_DOMAIN_REQUIRED");
        }

        // retrieve the securityDomain
        try {
            // A DataNotFoundException from the lookup becomes an InvalidArgumentException with its
            // own message key, so callers get one kind of validation failure.
            realm = sdAdmin.lookup(securityDomId);
        } catch (DataNotFoundException dnfe) {
            throw new InvalidArgumentException("Invalid Security Domain","AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
        }

        // ensure the securityDomain is a top-level realm
        if (realm != null && !realm.isTopLevel()) {
            // Only the top-level check rejects here. A realm that the lookup returns as null
            // passes this test.
            throw new InvalidArgumentException("Invalid realm","AM_INVALID_REALM_GUID");
        }
    }

    /**
     * This function collects data needed to analyze if a transaction needs to be associated
     *  with the report generation. If this tranaction can be long running it should return true.
     *  otherwise this function should return false.
     */
    @Override
    public boolean requireTransaction() {
        // Always true, so the framework runs every generation of this report inside a transaction.
        return true;
    }



    /**
     * The order of this array fixes the column order of each written row: profile, agent name, IP,
     * disabled flag and domain.
     */
    private class AgentWithRadiusProfileReportRowSer implements
                    ReportBase.RowSerializer<AgentWithRadiusProfileDTO>{
        @Override
        public String[] convertToStrings(AgentWithRadiusProfileDTO obj) {

            return new String[] {obj.getRadiusProfileName(),
                    obj.getAgentName(),
                    obj.getAgentIpAddr(),
                    obj.getDisable(),
                    obj.getSecurityDomain()
            };

        }

    }
}
