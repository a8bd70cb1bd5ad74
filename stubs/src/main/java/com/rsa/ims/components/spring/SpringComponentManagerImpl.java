// Stands in for the platform's Spring component manager: holds the bean factory a loader made
// and, when asked to register, offers it to ComponentUtils.
package com.rsa.ims.components.spring;

import com.rsa.ims.components.ComponentInitializationException;
import com.rsa.ims.components.ComponentUtils;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.access.BeanFactoryReference;

public class SpringComponentManagerImpl {
    private BeanFactoryReference reference;
    private BeanFactory beanFactory;
    private boolean register;

    public void setBeanFactory(BeanFactoryReference reference) {
        this.reference = reference;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public ListableBeanFactory getBeanFactory() {
        return (ListableBeanFactory) beanFactory;
    }

    /** Releases the bean factory the loader made (an application context is closed). */
    public void close() {
        reference.release();
    }

    public void initialize() throws ComponentInitializationException {
        try {
            beanFactory = reference.getFactory();
        } catch (RuntimeException e) {
            throw new ComponentInitializationException("The bean factory could not be obtained", e);
        }
        if (register) {
            ComponentUtils.setProvider(this);
        }
    }
}
