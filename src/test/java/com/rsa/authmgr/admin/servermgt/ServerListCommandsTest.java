package com.rsa.authmgr.admin.servermgt;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.SecurityContext;

import java.net.ServerSocket;
import java.security.PrivilegedExceptionAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Agent protocol server lists added and looked up through the admin commands. */
public class ServerListCommandsTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("authmgr.adjudicator.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("authmgr.db.url", "jdbc:h2:mem:serverlisttest;DB_CLOSE_DELAY=-1");
        context = new ClassPathXmlApplicationContext("authmgr-server.xml");
    }

    @AfterClass
    public static void stop() {
        context.close();
        System.clearProperty("authmgr.db.url");
        System.clearProperty("authmgr.adjudicator.port");
    }

    private static void run(final TargetableCommand command) throws Exception {
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                command.execute();
                return null;
            }
        });
    }

    private static AddAgentProtocolServerListCommand add(AgentProtocolServerListDTO dto) {
        AddAgentProtocolServerListCommand add = new AddAgentProtocolServerListCommand();
        add.setAgentProtocolServerListDTO(dto);
        return add;
    }

    @Test
    public void listAddedAndLookedUp() throws Exception {
        AgentProtocolServerListDTO dto = new AgentProtocolServerListDTO();
        dto.setName("Branch offices");
        dto.setAgentProtocolServerDTOs(new AgentProtocolServerDTO[0]);
        AddAgentProtocolServerListCommand add = add(dto);
        run(add);

        LookupAgentProtocolServerListCommand lookup = new LookupAgentProtocolServerListCommand();
        lookup.setApsListGuid(add.getGuid());
        run(lookup);
        assertEquals("Branch offices", lookup.getAgentProtocolServerList().getName());
    }

    @Test(expected = InvalidArgumentException.class)
    public void automaticListNotAddedByHand() throws Exception {
        AgentProtocolServerListDTO dto = new AgentProtocolServerListDTO();
        dto.setName("Automatic");
        dto.setInstanceGuid(new IMSGUID().getTypedGuid());
        run(add(dto));
    }
}
