package com.rsa.authmgr.admin.agentmgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.context.support.ClassPathXmlApplicationContext;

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
        final LookupAgentCommand lookup = new LookupAgentCommand(new IMSGUID().getTypedGuid());
        runAsSystem(lookup);
    }

    @Test
    public void newAgentReachesTheAddressLookUp() throws Exception {
        HostDTO host = new HostDTO();
        host.setName("agent1.example");
        host.setPrimaryIpAddress("127.0.0.21");
        AgentDTO dto = new AgentDTO();
        dto.setSecurityDomainId(ServerContextFixture.systemRealm(context).getTypedGuid());
        dto.setHost(host);
        dto.setEnabled(true);
        try {
            runAsSystem(new AddAgentCommand(dto));
            fail("the agent was added");
        } catch (UnexpectedDataStoreException e) {
            // Past the converter's GUID.parse(null) for the absent id and server list, the duplicate check
            // runs the address look-up, whose SQL is a hidden string (AgentAccessSql.lookupByIPAddress).
            String cause = new JdbcTemplate(context.getBean("dataSource", DataSource.class)).queryForObject(
                    "SELECT CAUSE FROM IMS_LOG_SYSTEM WHERE ARG1 = ?", String.class, "agent1.example");
            assertTrue(cause, cause.contains("SQL []"));
        }
    }
}
