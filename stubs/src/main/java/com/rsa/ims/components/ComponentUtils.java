// Stands in for the platform's component registry: looks components up, by name or by type, in
// the running Spring bean factory. Declared as a bean (<bean class="...ComponentUtils"/>) it is
// handed the application context that holds it; setProvider puts another component manager in
// its place. As a bean it also tells the application when its context is up (an
// IMSApplicationInitializedEvent) and when it closes (an IMSApplicationDestroyedEvent).
package com.rsa.ims.components;

import com.rsa.common.SystemException;
import com.rsa.ims.components.spring.IMSApplicationDestroyedEvent;
import com.rsa.ims.components.spring.IMSApplicationInitializedEvent;
import com.rsa.ims.components.spring.SpringComponentManagerImpl;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ApplicationContextEvent;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

public class ComponentUtils implements ApplicationContextAware, ApplicationListener<ApplicationContextEvent> {
    private static volatile BeanFactory beanFactory;

    private ApplicationContext context;

    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
        beanFactory = applicationContext;
    }

    public void onApplicationEvent(ApplicationContextEvent event) {
        if (event.getApplicationContext() != context) {
            return;
        }
        if (event instanceof ContextRefreshedEvent) {
            context.publishEvent(new IMSApplicationInitializedEvent(context));
        } else if (event instanceof ContextClosedEvent) {
            context.publishEvent(new IMSApplicationDestroyedEvent(context));
            if (beanFactory == context) {
                beanFactory = null;
            }
        }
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
