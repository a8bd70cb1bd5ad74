// Stands in for the platform's loader of a Spring application from context files on the class
// path.
package com.rsa.ims.components.spring;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SimpleApplicationLoader implements BeanFactoryLocator {
    private String[] paths;

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    /** Loads the context files; the key is not used, the loader holds one application. */
    public BeanFactoryReference useBeanFactory(String factoryKey) throws BeansException {
        final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(paths);
        return new BeanFactoryReference() {
            public BeanFactory getFactory() {
                return context;
            }

            public void release() {
                context.close();
            }
        };
    }
}
