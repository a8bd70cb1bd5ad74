/*
 * Drives the pepper runtime against an in-memory map behind a proxy of the pepper access
 * interface, with settings giving a 30-day lifetime and a 4-day refresh window. One test validates
 * a new pepper, ages it past the lifetime, and expects an expiry refusal that also deletes it,
 * followed by a not-found refusal. Another makes every settings read throw and checks that the
 * pepper is kept. The third checks that refresh starts between 25 and 27 days.
 */
package com.rsa.authmgr.internal.eap32.authn.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.eap32.authn.InvalidPepperException;
import com.rsa.authmgr.internal.eap32.config.EAP32Config;
import com.rsa.authmgr.internal.eap32.config.EAP32ConfigBuilder;
import com.rsa.authmgr.internal.eap32.dal.EAP32Pepper;
import com.rsa.authmgr.internal.eap32.dal.EAP32PepperAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;

/**
 * A pepper stored, used while fresh, and deleted by the runtime once it has expired. The peppers
 * are kept in a map in place of EAP32PepperAccessSQL: its security block needs the data key, whose
 * key-manager bean name is a hidden string (DataEnciphermentKeyAction).
 */
public class EAP32PepperRuntimeImplTest {
    /**
     * The 24L makes the product a long, so multiples such as 40 * DAY do not overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty map keyed by
     * pepper ID.
     */
    private final Map<Integer, EAP32Pepper> store = new HashMap<Integer, EAP32Pepper>();

    private EAP32PepperRuntimeImpl runtime() {
        EAP32PepperRuntimeImpl runtime = new EAP32PepperRuntimeImpl();
        // The handler recognises only save, delete and lookupByAMPepperId by method name; any
        // other method returns null.
        runtime.setPepperAccess((EAP32PepperAccess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { EAP32PepperAccess.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                        if (m.getName().equals("save")) {
                            // Stores the object itself, so a later setLastUpdatedOn on the test's
                            // reference changes what the runtime reads.
                            store.put(((EAP32Pepper) args[0]).getPepperId(), (EAP32Pepper) args[0]);
                        } else if (m.getName().equals("delete")) {
                            store.remove(((EAP32Pepper) args[0]).getPepperId());
                        } else if (m.getName().equals("lookupByAMPepperId")) {
                            // A missing ID throws DataNotFoundException, which the first test sees
                            // come back as an EAP32_PEPPER_NOT_FOUND refusal.
                            if (!store.containsKey(args[0]))
                                throw new DataNotFoundException("no pepper " + args[0]);
                            return store.get(args[0]);
                        }
                        return null;
                    }
                }));
        // The builder below ignores this service and returns fixed values.
        runtime.setConfigService(new ConfigurationService());
        runtime.setConfigBuilder(new ConfigurationBuilder() {
            public Object buildConfiguration(ConfigurationService service) {
                EAP32Config config = new EAP32Config();
                // With lifetime 30 and refresh 4, refresh is due after 30 - 4 = 26 days and expiry
                // after 30 days.
                config.setPepperLifetimeDays(30);
                config.setPepperRefreshDays(4);
                return config;
            }
        });
        return runtime;
    }

    /**
     * Returns the exception thrown by validate so the caller can check its reason; if validate
     * returns normally, the test fails.
     */
    private static InvalidPepperException refused(EAP32PepperRuntimeImpl runtime, int pepperId) {
        try {
            runtime.validate(pepperId);
        } catch (InvalidPepperException e) {
            return e;
        }
        // fail throws, so the following return is not reached.
        fail("pepper " + pepperId + " accepted");
        return null;
    }

    @Test
    public void expiredPepperIsDeleted() throws Exception {
        EAP32PepperRuntimeImpl runtime = runtime();
        EAP32Pepper pepper = new EAP32Pepper(7, (GUID) new IMSGUID(), new byte[EAP32Pepper.PEPPER_LEN]);
        // Goes through the proxy, so the pepper lands in the map.
        runtime.getPepperAccess().save(pepper);
        runtime.validate(7);

        // 31 days is past the 30-day lifetime; changing the shared object is enough because the
        // map holds the same instance.
        pepper.setLastUpdatedOn(new Date(System.currentTimeMillis() - 31 * DAY));
        assertEquals(AMReasonKey.EAP32_PEPPER_EXPIRED, refused(runtime, 7).getReason());
        // The expiry path called delete, so ID 7 is gone and the next validate finds nothing.
        assertFalse(store.containsKey(7));
        assertEquals(AMReasonKey.EAP32_PEPPER_NOT_FOUND, refused(runtime, 7).getReason());
    }

    @Test
    public void pepperKeptWhenSettingsCannotBeRead() throws Exception {
        EAP32PepperRuntimeImpl runtime = runtime();
        // Every settings read throws, and the real config builder is set so that the runtime
        // builds its settings from this service.
        runtime.setConfigService(new ConfigurationService() {
            public Map getConfiguration(String scope, String section) {
                throw new SystemException("settings database unavailable");
            }
        });
        runtime.setConfigBuilder(new EAP32ConfigBuilder());
        EAP32Pepper pepper = new EAP32Pepper(9, (GUID) new IMSGUID(), new byte[EAP32Pepper.PEPPER_LEN]);
        // 40 days would be past the 30-day lifetime used in the other tests.
        pepper.setLastUpdatedOn(new Date(System.currentTimeMillis() - 40 * DAY));
        runtime.getPepperAccess().save(pepper);
        try {
            runtime.validate(9);
            fail("pepper validated without settings");
        } catch (SystemException e) {
            // The settings failure comes out as SystemException, and the pepper is still in the
            // map.
            assertTrue(store.containsKey(9));
        }
    }

    @Test
    public void refreshStartsAfterLifetimeLessRefreshDays() throws Exception {
        EAP32Pepper pepper = new EAP32Pepper(8, (GUID) new IMSGUID(), new byte[EAP32Pepper.PEPPER_LEN]);
        // 25 days is below the 26-day refresh point, so no refresh; 27 days is past it, so refresh
        // is needed.
        pepper.setLastUpdatedOn(new Date(System.currentTimeMillis() - 25 * DAY));
        assertFalse(runtime().needsPepperRefresh(pepper));
        pepper.setLastUpdatedOn(new Date(System.currentTimeMillis() - 27 * DAY));
        assertTrue(runtime().needsPepperRefresh(pepper));
    }
}
