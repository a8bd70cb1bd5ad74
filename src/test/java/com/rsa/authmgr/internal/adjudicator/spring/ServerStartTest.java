/*
 * Starts one server context, shared by every test in the class, through ServerContextFixture.
 * Before that it reserves a free UDP port and publishes it as the authmgr.auth.port system
 * property; afterwards it stops the context and clears the property. The tests then probe the live
 * context: the schema in the database, whether the authentication port is bound, the adjudicate
 * command against the user-location cache and the replay check, and the merge of instance and
 * global configuration. All tests share the context's state, and each one works on its own keys.
 */
package com.rsa.authmgr.internal.adjudicator.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.configuration.GetAMSectionConfigurationCommand;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;
import com.rsa.authmgr.internal.adjudicator.am.AMHighWaterMarkRequest;
import com.rsa.authmgr.internal.adjudicator.am.UserHomeStats;
import com.rsa.authmgr.internal.adjudicator.am.UserHomeStatsRequest;
import com.rsa.authmgr.internal.adjudicator.am.UserHomeStatsResponse;
import com.rsa.authmgr.internal.adjudicator.command.AdjudicateCommand;
import com.rsa.authmgr.internal.adjudicator.hwm.HighWaterMarkRequest;
import com.rsa.authmgr.internal.adjudicator.hwm.HighWaterMarkResponse;
import com.rsa.common.NameValuePair;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;

import java.net.DatagramSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** Loads the server context the start command loads, on an in-memory database and a free port. */
public class ServerStartTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed before the context starts,
        // so the server can bind that number. The property is set first, so it is in place while
        // the context loads.
        DatagramSocket freeUdp = new DatagramSocket(0);
        System.setProperty("authmgr.auth.port", String.valueOf(freeUdp.getLocalPort()));
        freeUdp.close();
        context = ServerContextFixture.start("servertest");
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
        // Cleared so later test classes in the same JVM do not inherit this port.
        System.clearProperty("authmgr.auth.port");
    }

    @Test
    public void startCreatesSchema() {
        JdbcTemplate jdbc = context.getBean("jdbcTemplate", JdbcTemplate.class);
        // count(*) fails if AM_TOKEN is missing, so a result of zero shows that the table was
        // created and is still empty.
        assertEquals(0, jdbc.queryForInt("select count(*) from AM_TOKEN"));
    }

    @Test
    public void refusedLicenceKeepsTheAuthenticationServiceClosed() throws Exception {
        // Binding succeeds only while no other socket holds the port, so the test passes only if
        // the server never opened it. A bound port makes the constructor throw and fails the test.
        // Integer.getInteger reads the property that start set.
        new DatagramSocket(Integer.getInteger("authmgr.auth.port")).close();
    }

    @Test
    public void adjudicateCommandReadsAndResetsUserHomeStats() throws Exception {
        UserHomeStats stats = new UserHomeStats("node-1");
        stats.incrementAdjudications();
        stats.incrementAdjudications();
        // The same stats object goes into the cache, so the test can check that exact object after
        // the command runs.
        context.getBean("userLocationCache", IMSCacheManager.class).put("user-1", stats);

        AdjudicateCommand command = new AdjudicateCommand(new UserHomeStatsRequest());
        command.execute();

        UserHomeStatsResponse response = (UserHomeStatsResponse) command.getResponse();
        assertTrue(response.isCompleted());
        assertEquals(Long.valueOf(2), response.getUserHomeStats().get("user-1"));
        // Two increments give 2 in the response, and the cached stats now read 0, so the command
        // both reports the count and resets it.
        assertEquals(Long.valueOf(0), stats.getAdjudications());
    }

    @Test
    public void adjudicateCommandRejectsAReplayedTokencode() throws Exception {
        // Same home and serial on every call: the first use at 100 is fresh, repeating 100 is a
        // replay, and 101 is fresh again.
        assertFalse(isReplay(100));
        assertTrue(isReplay(100));
        assertFalse(isReplay(101));
    }

    private static boolean isReplay(int virtualGmt) throws Exception {
        AdjudicatorRequest request = new AMHighWaterMarkRequest(HighWaterMarkRequest.OP_ONE_STEP, "home", "000123456789", virtualGmt);
        AdjudicateCommand command = new AdjudicateCommand(request);
        command.execute();
        return ((HighWaterMarkResponse) command.getResponse()).isReplay();
    }

    @Test
    public void configurationCommandMergesGlobalSettingsOverTheInstance() throws Exception {
        ConfigurationService settings = context.getBean("ConfigurationService", ConfigurationService.class);
        Map<String, String> instance = new HashMap<String, String>();
        instance.put("am.retries", "1");
        instance.put("am.delay", "3");
        settings.setConfiguration("instance-1", instance);
        // The deployment id serves as the global scope. Its am.retries of 2 must win over the
        // instance's 1, while am.delay, set only on the instance, stays 3.
        settings.setConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), Collections.singletonMap("am.retries", "2"));

        GetAMSectionConfigurationCommand command = new GetAMSectionConfigurationCommand();
        command.setInstanceScope("instance-1");
        command.setInstanceSection("am");
        command.setGlobalScope(true);
        command.setGlobalSection("am");
        command.execute();

        Map<?, ?> result = NameValuePair.toMap(command.getProperties());
        assertEquals("2", result.get("am.retries"));
        assertEquals("3", result.get("am.delay"));
    }
}
