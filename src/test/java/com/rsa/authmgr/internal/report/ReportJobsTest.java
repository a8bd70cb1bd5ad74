/*
 * Starts the server context, finds its system realm and identity source, and tests reports in two
 * ways. Reports run as batch jobs through the processor, and their rows are read back from the
 * report table. Report and comparator classes are also called directly. finish() queues a
 * ReportDTO as the system, polls its status and returns the job. run() requires status 2 and reads
 * rows from AM_REPORT_ADM_FPC, so it fits only reports that write there. The comparator tests sort
 * rows that lack their first key through a TreeSet.
 */
package com.rsa.authmgr.internal.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.internal.report.data.AgentUnassignedIpDto;
import com.rsa.authmgr.internal.report.data.PrincipalTokenReportDTO;
import com.rsa.authmgr.internal.report.data.SMSReportDTO;
import com.rsa.authmgr.internal.report.data.SoftTokenDeployedOnDeviceReportDTO;
import com.rsa.authmgr.internal.report.data.TokenExpirationReportDTO;
import com.rsa.authmgr.internal.report.radius.data.AgentWithRadiusProfileDTO;
import com.rsa.authmgr.internal.report.radius.data.PrincipalWithRadiusProfileDTO;
import com.rsa.authmgr.internal.report.radius.util.AgentWithRadiusProfileComparator;
import com.rsa.authmgr.internal.report.radius.util.PrincipalWithRadiusProfileComparator;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.reportframework.common.OperatorOperand;
import com.rsa.reportframework.common.ReportDTO;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reports run as batch jobs of the server to their rows. The principal and token reports stop at
 * the filter searches of the data access base, whose HQL is hidden; they are not run here.
 */
public class ReportJobsTest {
    private static ClassPathXmlApplicationContext context;
    private static GUID realm;
    private static GUID source;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("reporttest");
        realm = ServerContextFixture.systemRealm(context);
        source = ServerContextFixture.identitySource(context, realm);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * Adds a principal with derived first and last names to the system realm and identity source.
     * The returned GUID is used for role linking and for the direct row insert.
     */
    private static GUID user(String userId) throws Exception {
        Principal p = new Principal();
        p.setUserID(userId);
        p.setFirstName("First " + userId);
        p.setLastName("Last " + userId);
        return context.getBean("PrincipalAdministration", PrincipalAdministration.class).add(realm, source, p);
    }

    /**
     * The job is added inside SecurityContext.doAsSystem. While its status is 1 or lower, it is
     * polled every 10 ms, up to 500 times or about five seconds. The job is looked up whatever
     * status it reached, so a job that outran the wait comes back unfinished.
     */
    private static BatchJob finish(final ReportDTO report) throws Exception {
        final BatchJobProcessor processor = context.getBean(BatchJobProcessor.class);
        GUID id = (GUID) SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                return processor.addBatchJob(report);
            }
        });
        for (int i = 0; i < 500 && processor.checkBatchJobStatus(id).getStatus() <= 1; i++) {
            Thread.sleep(10);
        }
        return processor.lookupBatchJob(id);
    }

    private static List<Map<String, Object>> run(final ReportDTO report) throws Exception {
        BatchJob job = finish(report);
        // Only status 2 is accepted here; the failing-job test calls finish directly and expects
        // 3.
        assertEquals(2, job.getStatus());
        // Rows are selected by the job's id string, in ROW_NUM order.
        return context.getBean(JdbcTemplate.class).queryForList(
                "SELECT * FROM AM_REPORT_ADM_FPC WHERE REPORT_ID = ? ORDER BY ROW_NUM", job.getId().getId());
    }

    @Test
    public void adminsWithFixedPasscodeListed() throws Exception {
        GUID withPasscode = user("fixed1");
        GUID withoutData = user("plain1");
        AdminRole role = new AdminRole();
        role.setName("Super Admin");
        role.setSecurityDomain(realm);
        role.setSuperAdminRole(true);
        AdminRoleAdministration roles = context.getBean("AdminRoleAdministration", AdminRoleAdministration.class);
        // Both users get a super admin role in the realm, but only fixed1 is then marked as having
        // a fixed passcode, so the report must leave plain1 out.
        roles.linkPrincipals(new GUID[] { roles.add(role) }, new GUID[] { withPasscode, withoutData }, false);
        // The fixed passcode itself is kept through the key manager (hidden bean name): the user's
        // row says it is set.
        context.getBean(JdbcTemplate.class).update("INSERT INTO AM_PRINCIPAL (ID, SB_1, SB_2, SB_3, SB_4, DA_DATA_VERSION,"
                + " IS_STATIC_PASSWORD_SET, IS_DEFAULT_ID_SHELL_ALLOWED, PASSWORD_CHANGE_REQUIRED, DOWNLOAD_NEW_EA_PASSCODE, ROW_VERSION)"
                + " VALUES (?, '', '', '', '', 0, TRUE, FALSE, FALSE, FALSE, 0)", withPasscode.getId());

        ReportDTO report = new ReportDTO();
        report.setName("Administrators with fixed passcodes");
        report.setRunnerClassName(AdminWithFixedPasscodeReport.class.getName());
        report.getParameters().put("ADMIN_FPC_DOMAIN_ID", realm);
        // Sub-domain admins are left out, so only the system realm's admins are reported.
        report.getParameters().put("ADMIN_FPC_INCLUDE_SUB_DOMAIN_ADMINS", Boolean.FALSE);
        List<Map<String, Object>> rows = run(report);
        assertEquals(1, rows.size());
        // The one row holds the user ID in C1 and the domain name in C7.
        assertEquals("fixed1", rows.get(0).get("C1"));
        assertEquals("SystemDomain", rows.get(0).get("C7"));
    }

    @Test
    public void agentsNotUpdatedByAutoRegPassTheDaysLimit() throws Exception {
        ReportDTO report = new ReportDTO();
        report.setName("Agents not updated by auto-registration");
        report.setRunnerClassName(AgentNotUpdatedByAutoRegReport.class.getName());
        report.getParameters().put("AGENT_DOMAIN_ID", realm);
        report.getParameters().put("NOT_UPDATED_FOR_MORE_THAN_DAYS", "30");
        // The days are checked against the limit installed at start and the job is queued; it then
        // fails at the agent search, a filter search of the data access base whose HQL is hidden.
        BatchJob job = finish(report);
        assertEquals(3, job.getStatus());
        // Hibernate's refusal of the empty HQL (AgentAccessSql.search, DataObjectAccessSql.searchByFilter).
        assertEquals("java.lang.IllegalArgumentException: node to traverse cannot be null!", job.getErrorMessage());
    }

    @Test
    public void adminFiltersMatchTheWholeValue() {
        AdminWithFixedPasscodeReport report = new AdminWithFixedPasscodeReport();
        // contains (2) and ends with (3), each given the admin's whole user ID
        assertTrue(report.matchString("fixed1", new OperatorOperand(2, "fixed1")));
        assertTrue(report.matchString("fixed1", new OperatorOperand(3, "fixed1")));
    }

    @Test
    public void adminReportSortsInItsOwnLocale() {
        Principal zed = new Principal();
        zed.setUserID("zed");
        Principal oberg = new Principal();
        oberg.setUserID("\u00f6berg");
        // setBatchJob gives the report the locale of its DTO. In English ö sorts with o, so öberg
        // comes before zed.
        assertTrue(adminReport("en").getComparator().compare(oberg, zed) < 0);
        // Swedish sorts \u00f6 after z.
        assertTrue(adminReport("sv").getComparator().compare(oberg, zed) > 0);
    }

    /**
     * Builds the report with only a locale on its DTO, which is all getComparator needs here.
     */
    private static AdminWithFixedPasscodeReport adminReport(String locale) {
        ReportDTO dto = new ReportDTO();
        dto.setLocale(locale);
        AdminWithFixedPasscodeReport report = new AdminWithFixedPasscodeReport();
        report.setBatchJob(dto);
        return report;
    }

    @Test
    public void tokenExpirationFiltersMatchTheWholeValue() {
        EventTokenExpirationbyCounterReport report = new EventTokenExpirationbyCounterReport();
        // The token expiration report keeps the same rule: operands 2 and 3 each match a value
        // equal to the whole operand.
        assertTrue(report.matchString("jsmith", new OperatorOperand(2, "jsmith")));
        assertTrue(report.matchString("jsmith", new OperatorOperand(3, "jsmith")));
    }

    /**
     * Sorting by insertion into a TreeSet drops rows the comparator calls equal. Each assert below
     * therefore also shows that rows differing only in the fallback key are kept apart.
     */
    private static <T> List<T> sorted(Comparator<? super T> comparator, T... rows) {
        TreeSet<T> set = new TreeSet<T>(comparator);
        set.addAll(Arrays.asList(rows));
        return new ArrayList<T>(set);
    }

    private static AgentUnassignedIpDto agent(String name) {
        AgentUnassignedIpDto row = new AgentUnassignedIpDto();
        row.setName(name);
        return row;
    }

    private static TokenExpirationReportDTO expiringToken(String serial) {
        TokenExpirationReportDTO row = new TokenExpirationReportDTO();
        row.setSerialNumber(serial);
        return row;
    }

    private static SoftTokenDeployedOnDeviceReportDTO softToken(String serial) {
        SoftTokenDeployedOnDeviceReportDTO row = new SoftTokenDeployedOnDeviceReportDTO();
        row.setSerialNumber(serial);
        return row;
    }

    private static AgentWithRadiusProfileDTO radiusAgent(String name) {
        AgentWithRadiusProfileDTO row = new AgentWithRadiusProfileDTO();
        row.setAgentName(name);
        return row;
    }

    private static PrincipalWithRadiusProfileDTO radiusPrincipal(String loginId) {
        PrincipalWithRadiusProfileDTO row = new PrincipalWithRadiusProfileDTO();
        row.setPrincipalLoginId(loginId);
        return row;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowsWithoutTheFirstKeySortByTheNext() {
        // Agents without a domain, by name.
        AgentUnassignedIpDto a = agent("a"), b = agent("b");
        // a and b are given in order; the token and soft token rows are given reversed, so the
        // comparator must reorder them.
        assertEquals(Arrays.asList(a, b), sorted(new AgentsComparator(Locale.ENGLISH), a, b));
        // Unassigned tokens (no user domain or names), by serial.
        TokenExpirationReportDTO t1 = expiringToken("000000001"), t2 = expiringToken("000000002");
        assertEquals(Arrays.asList(t1, t2), sorted(new TokenExpirationReportComparator(Locale.ENGLISH), t2, t1));
        // Software tokens without a domain, by serial.
        SoftTokenDeployedOnDeviceReportDTO s1 = softToken("000000001"), s2 = softToken("000000002");
        assertEquals(Arrays.asList(s1, s2), sorted(new SoftTokenDeployedOnDeviceReportComparator(Locale.ENGLISH), s2, s1));
        // RADIUS rows without a profile name, by agent name and by login ID.
        AgentWithRadiusProfileDTO ra = radiusAgent("a"), rb = radiusAgent("b");
        assertEquals(Arrays.asList(ra, rb), sorted(new AgentWithRadiusProfileComparator(Locale.ENGLISH), ra, rb));
        PrincipalWithRadiusProfileDTO pa = radiusPrincipal("a"), pb = radiusPrincipal("b");
        assertEquals(Arrays.asList(pa, pb), sorted(new PrincipalWithRadiusProfileComparator(Locale.ENGLISH), pa, pb));
    }

    /**
     * Every row has the same token serial, so only the domain and the last name tell rows apart.
     */
    private static PrincipalTokenReportDTO principalToken(String domain, String lastName) {
        PrincipalTokenReportDTO row = new PrincipalTokenReportDTO();
        row.setPrincipalSecurityDomain(domain);
        row.setPrincipalLastName(lastName);
        row.setTokenSerialNumber("000000001");
        return row;
    }

    private static SMSReportDTO smsRow(String domain, String lastName) {
        SMSReportDTO row = new SMSReportDTO();
        row.setPrincipalSecurityDomain(domain);
        row.setPrincipalLastName(lastName);
        // The SMS rows also share one transmission attribute, for the same reason.
        row.setTransmissionAttribute("555 0100");
        return row;
    }

    @Test
    public void principalRowsWithoutADomainKeepTheDomainOrder() {
        // These two comparators take a Collator rather than a Locale.
        Collator collator = Collator.getInstance(Locale.ENGLISH);
        PrincipalTokenReportDTO none = principalToken(null, "m"), inB = principalToken("b", "a"), inA = principalToken("a", "z");
        List<PrincipalTokenReportDTO> tokens = sorted(new PrincipalTokenComparator(collator), none, inB, inA);
        // inB has last name a and inA last name z, yet inA sorts first. The domain is compared
        // before the last name, and the row without a domain does not upset that order.
        assertTrue(tokens.indexOf(inA) < tokens.indexOf(inB));
        SMSReportDTO smsNone = smsRow(null, "m"), smsInB = smsRow("b", "a"), smsInA = smsRow("a", "z");
        List<SMSReportDTO> sms = sorted(new SMSAuthenticatorComparator(collator), smsNone, smsInB, smsInA);
        assertTrue(sms.indexOf(smsInA) < sms.indexOf(smsInB));
    }
}
