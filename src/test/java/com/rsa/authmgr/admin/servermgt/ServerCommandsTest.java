/*
 * Builds a bare StaticApplicationContext holding ComponentUtils, two converters, and proxies for
 * ServerAdministration and ServerConfigGenerator. The ServerAdministration proxy answers only
 * search: it records the filter argument in searched and returns an empty array. The generator
 * proxy answers only a generateServerConfig call with no arguments, returning a new IMSGUID. Any
 * other call throws AssertionError, so each test also shows which administration method the
 * command used. A new context is built before each test and closed after it.
 */
package com.rsa.authmgr.admin.servermgt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.admin.servermgt.converter.CommandToBizServerConfigParamsConverter;
import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/** The server search and server configuration commands over administrations that record their calls. */
public class ServerCommandsTest {
    private StaticApplicationContext context;
    /**
     * Filter from the latest search call; each call overwrites it, so after two executes it holds
     * the second one.
     */
    private Filter searched;

    @Before
    public void start() {
        context = new StaticApplicationContext();
        context.registerSingleton("componentUtils", ComponentUtils.class);
        context.registerSingleton("DomainToCommandServerConverter", DomainToCommandServerConverter.class);
        context.registerSingleton("CommandToBizServerConfigParamsConverter", CommandToBizServerConfigParamsConverter.class);
        context.getBeanFactory().registerSingleton("ServerAdministration", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] { ServerAdministration.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("search")) {
                            // The filter is taken from the second argument; the first argument is
                            // not checked.
                            searched = (Filter) args[1];
                            return new AgentProtocolServer[0];
                        }
                        throw new AssertionError("called: " + m.getName());
                    }
                }));
        context.getBeanFactory().registerSingleton("ServerConfigGenerator", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] { ServerConfigGenerator.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // Reflection passes null args for a method without parameters, so this
                        // branch matches only the parameterless generateServerConfig.
                        if (m.getName().equals("generateServerConfig") && args == null) {
                            return new IMSGUID();
                        }
                        // A generateServerConfig call with parameters lands here and fails the
                        // test.
                        throw new AssertionError("called: " + m.getName() + " with parameters");
                    }
                }));
        context.refresh();
    }

    @After
    public void stop() {
        context.close();
    }

    /** A search reused after reset applies no filter of the earlier search. */
    @Test
    public void searchAfterResetUnfiltered() throws Exception {
        SearchAgentProtocolServersCommand search = new SearchAgentProtocolServersCommand();
        search.setFilter(Filter.equal(SearchAgentProtocolServersCommand.ATTR_HOST_ID, "h1"));
        search.execute();
        // The first execute searched with a host-id filter. After reset, the second execute's
        // filter must be empty, which shows the earlier condition was dropped.
        search.reset();
        search.execute();
        assertTrue(searched.checkEmpty());
    }

    /** Parameters set without asking to use them are not used. */
    @Test
    public void parametersUnusedWithoutFlag() throws Exception {
        GenerateServerConfigCommand generate = new GenerateServerConfigCommand();
        generate.setServerConfigParametersDTO(new ServerConfigParametersDTO());
        // A parameters DTO is set without the flag to use it. The proxy accepts only the
        // no-argument call, so a non-null file id shows the parameters were not passed on.
        generate.execute();
        assertNotNull(generate.getFileId());
    }
}
