/*
 * Builds a Spring context holding a proxied session-access singleton plus a ComponentUtils bean.
 * On that proxy, getEAP32Session throws, and removeEAP32Session records the ID and returns TRUE.
 * The listener itself is created with new, not taken from the context. Its read must pass the
 * SystemException up to the caller. A remove on the same thread afterwards must still reach the
 * store exactly once with the same ID. The context is closed in finally even when an assertion
 * fails.
 */
package com.rsa.authmgr.internal.eap32.oscache.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

import com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/** A stored EAP-32 session whose read fails once; the listener's later calls on that thread still reach the store. */
public class EAP32PersistenceListenerTest {

    @Test
    public void failedReadDoesNotBlockLaterRemove() throws Exception {
        final List<String> removed = new ArrayList<String>();
        EAP32SessionAccess access = (EAP32SessionAccess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { EAP32SessionAccess.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("getEAP32Session")) {
                            throw new SystemException("database unavailable");
                        }
                        if (m.getName().equals("removeEAP32Session")) {
                            removed.add((String) args[0]);
                            return Boolean.TRUE;
                        }
                        return null;
                    }
                });
        GenericApplicationContext context = new GenericApplicationContext();
        // Registered as a ready-made singleton, so Spring uses this proxy as it is instead of
        // creating a bean.
        context.getBeanFactory().registerSingleton("EAP32SessionAccess", access);
        context.registerBeanDefinition("componentUtils", new RootBeanDefinition(ComponentUtils.class));
        // Instantiates the ComponentUtils definition; it runs after both registrations and before
        // the listener is used.
        context.refresh();
        try {
            EAP32PersistenceListener listener = new EAP32PersistenceListener();
            try {
                listener.retrieve("s1");
                fail("a failed read was reported as a session");
            } catch (SystemException e) {
                // the read failure reaches the caller
            }
            listener.remove("s1");
            // Exactly one remove call, carrying "s1".
            assertEquals(Collections.singletonList("s1"), removed);
        } finally {
            context.close();
        }
    }
}
