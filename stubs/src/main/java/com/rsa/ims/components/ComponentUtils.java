// Stands in for the platform's component registry: looks components up, by name or by type, in
// the running Spring bean factory. Declared as a bean (<bean class="...ComponentUtils"/>) it is
// handed the application context that holds it; setProvider puts another component manager in
// its place.
package com.rsa.ims.components;

import com.rsa.common.SystemException;
import com.rsa.ims.components.spring.SpringComponentManagerImpl;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ComponentUtils implements ApplicationContextAware {
    private static volatile BeanFactory beanFactory;

    public void setApplicationContext(ApplicationContext applicationContext) {
        beanFactory = applicationContext;
    }

    public static void setProvider(SpringComponentManagerImpl provider) {
        beanFactory = provider.getBeanFactory();
    }

    public static Object getBean(String name) {
        return factory().getBean(name);
    }

    public static Object getBean(Class<?> type) {
        return factory().getBean(type);
    }

    /** The bean factory the components come from, or null before one is running. */
    public static BeanFactory getBeanFactory() {
        return beanFactory;
    }

    private static BeanFactory factory() {
        BeanFactory f = beanFactory;
        if (f == null) {
            throw new SystemException("No component provider: no application context is running");
        }
        return f;
    }
}
