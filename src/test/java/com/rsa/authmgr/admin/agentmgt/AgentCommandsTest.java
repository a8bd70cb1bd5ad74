/*
 * Checks agent and file commands against a server context on its own in-memory database. A lookup
 * of an unknown agent id must fail with DataNotFoundException. Adding an agent must stop in the
 * data store, and the test confirms from the system log table which SQL ran. A file stored through
 * FileDataAccess and read back in a second transaction must produce no entity update.
 */
package com.rsa.authmgr.admin.agentmgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileContent;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileDataAccess;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/** Agents added and looked up through the admin commands. */
public class AgentCommandsTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("agenttest");
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    @Test(expected = DataNotFoundException.class)
    public void unknownAgentNotFound() throws Exception {
        // The id comes from the no-argument IMSGUID constructor, and the test expects no agent to
        // have it.
        final LookupAgentCommand lookup = new LookupAgentCommand(new IMSGUID().getTypedGuid());
        runAsSystem(lookup);
    }

    @Test
    public void newAgentReachesTheAddressLookUp() throws Exception {
        HostDTO host = new HostDTO();
        host.setName("agent1.example");
        host.setPrimaryIpAddress("127.0.0.21");
        AgentDTO dto = new AgentDTO();
        // The agent's domain is the typed form of a newly added SystemDomain's GUID.
        dto.setSecurityDomainId(ServerContextFixture.systemRealm(context).getTypedGuid());
        dto.setHost(host);
        dto.setEnabled(true);
        try {
            // Reaching fail would mean the add succeeded; the test expects
            // UnexpectedDataStoreException instead.
            runAsSystem(new AddAgentCommand(dto));
            fail("the agent was added");
        } catch (UnexpectedDataStoreException e) {
            // Past the converter's GUID.parse(null) for the absent id and server list, the duplicate check
            // runs the address look-up, whose SQL is a hidden string (AgentAccessSql.lookupByIPAddress).
            String cause = new JdbcTemplate(context.getBean("dataSource", DataSource.class)).queryForObject(
                    "SELECT CAUSE FROM IMS_LOG_SYSTEM WHERE ARG1 = ?", String.class, "agent1.example");
            // The logged cause is used as the assertion message, so a different failure shows its
            // own text.
            assertTrue(cause, cause.contains("SQL []"));
        }
    }

    @Test
    public void storedNodeSecretFileIsNotRewrittenWhenRead() throws Exception {
        final FileDataAccess files = context.getBean("FileDataAccess", FileDataAccess.class);
        // The add and the read each run in their own transaction from this template, so the read's
        // session never wrote the row.
        TransactionTemplate tx = new TransactionTemplate(context.getBean("transactionManager", PlatformTransactionManager.class));
        final GUID id = tx.execute(new TransactionCallback<GUID>() {
            public GUID doInTransaction(TransactionStatus status) {
                FileData file = new FileData();
                file.setAdminId("admin");
                file.setFileName("nodesecret.zip");
                file.setFileContent(new FileContent());
                file.getFileContent().setContent(new byte[] {1, 2, 3});
                try {
                    return files.add(file);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        SessionFactory sessions = context.getBean("sessionFactory", SessionFactory.class);
        // Statistics are enabled and cleared after the add, so only the read's transaction is
        // counted.
        sessions.getStatistics().setStatisticsEnabled(true);
        sessions.getStatistics().clear();
        // The read's result is discarded; only what Hibernate flushes when this transaction ends
        // matters.
        tx.execute(new TransactionCallback<FileData>() {
            public FileData doInTransaction(TransactionStatus status) {
                try {
                    return files.getByGuid(id);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Hibernate compares the content with its copy of it when the read's transaction ends.
        assertEquals(0, sessions.getStatistics().getEntityUpdateCount());
    }
}
