/*
 * Starts a server context once and adds agent protocol server lists through
 * AddAgentProtocolServerListCommand instances built by add(). The first test adds a named list
 * with an empty server array and looks it up by the GUID the add command exposes. The second gives
 * a list an instance GUID and expects the add to be refused with InvalidArgumentException.
 */
package com.rsa.authmgr.admin.servermgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.common.IMSGUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Agent protocol server lists added and looked up through the admin commands. */
public class ServerListCommandsTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("serverlisttest");
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * Only wraps the DTO in a new command; the caller runs it.
     */
    private static AddAgentProtocolServerListCommand add(AgentProtocolServerListDTO dto) {
        AddAgentProtocolServerListCommand add = new AddAgentProtocolServerListCommand();
        add.setAgentProtocolServerListDTO(dto);
        return add;
    }

    @Test
    public void listAddedAndLookedUp() throws Exception {
        AgentProtocolServerListDTO dto = new AgentProtocolServerListDTO();
        dto.setName("Branch offices");
        // The list gets an empty server array rather than none.
        dto.setAgentProtocolServerDTOs(new AgentProtocolServerDTO[0]);
        AddAgentProtocolServerListCommand add = add(dto);
        runAsSystem(add);

        LookupAgentProtocolServerListCommand lookup = new LookupAgentProtocolServerListCommand();
        // The GUID is read from the add command after it has run, so the lookup needs the add
        // first.
        lookup.setApsListGuid(add.getGuid());
        runAsSystem(lookup);
        assertEquals("Branch offices", lookup.getAgentProtocolServerList().getName());
    }

    @Test(expected = InvalidArgumentException.class)
    public void automaticListNotAddedByHand() throws Exception {
        AgentProtocolServerListDTO dto = new AgentProtocolServerListDTO();
        dto.setName("Automatic");
        // Unlike the list in the first test, this one carries an instance GUID and sets no server
        // array, and the add must throw InvalidArgumentException.
        dto.setInstanceGuid(new IMSGUID().getTypedGuid());
        runAsSystem(add(dto));
    }
}
