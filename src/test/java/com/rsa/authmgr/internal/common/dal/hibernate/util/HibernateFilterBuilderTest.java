package com.rsa.authmgr.internal.common.dal.hibernate.util;

import static org.junit.Assert.assertEquals;

import com.rsa.common.search.Filter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.junit.Test;

/**
 * The filter's values bound to the query it builds, on a session that records what is bound
 * (every attribute maps to a string).
 */
public class HibernateFilterBuilderTest {

    /** Hands out the query, factory and metadata of a session and keeps the values set on the query. */
    private static class RecordingSession implements InvocationHandler {
        final List<Object> bound = new ArrayList<Object>();

        Object as(Class<?> type) {
            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, this);
        }

        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("getSessionFactory")) {
                return as(SessionFactory.class);
            } else if (name.equals("createQuery")) {
                return as(Query.class);
            } else if (name.equals("getClassMetadata")) {
                return as(ClassMetadata.class);
            } else if (name.equals("getIdentifierType") || name.equals("getPropertyType")) {
                return Hibernate.STRING;
            } else if (name.equals("setParameter")) {
                bound.add(args[1]);
                return proxy;
            }
            return null;
        }
    }

    @Test
    public void equalValueBoundToQuery() {
        RecordingSession session = new RecordingSession();
        HibernateFilterBuilder builder = new HibernateFilterBuilder(Filter.equal("name", "Laptops"), "p.", null);
        builder.createQuery((Session) session.as(Session.class), "from Policy p", Object.class);
        assertEquals(Collections.singletonList("Laptops"), session.bound);
    }
}
