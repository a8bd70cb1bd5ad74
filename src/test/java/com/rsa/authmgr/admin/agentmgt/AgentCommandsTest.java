package com.rsa.authmgr.admin.agentmgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.ims.common.IMSGUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Agents looked up through the admin commands. */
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
}
