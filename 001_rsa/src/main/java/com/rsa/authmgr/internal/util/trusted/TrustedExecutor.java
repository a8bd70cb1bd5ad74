package com.rsa.authmgr.internal.util.trusted;

import java.lang.reflect.Proxy;

import org.springframework.util.ClassUtils;

/**
 * Runs calls on a service as the system subject: the proxy it returns hands every call of the
 * target's interfaces to a SecurityContextInvocationHandler.
 */
public final class TrustedExecutor {

    private TrustedExecutor() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T trustedCall(T target) {
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(),
                ClassUtils.getAllInterfaces(target), new SecurityContextInvocationHandler(target));
    }
}
