package com.rsa.authmgr.internal.report;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.reportframework.common.ReportDTO;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Map;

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

    private static GUID user(String userId) throws Exception {
        Principal p = new Principal();
        p.setUserID(userId);
        p.setFirstName("First " + userId);
        p.setLastName("Last " + userId);
        return context.getBean("PrincipalAdministration", PrincipalAdministration.class).add(realm, source, p);
    }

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
        assertEquals(2, job.getStatus());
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
        report.getParameters().put("ADMIN_FPC_INCLUDE_SUB_DOMAIN_ADMINS", Boolean.FALSE);
        List<Map<String, Object>> rows = run(report);
        assertEquals(1, rows.size());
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
}
