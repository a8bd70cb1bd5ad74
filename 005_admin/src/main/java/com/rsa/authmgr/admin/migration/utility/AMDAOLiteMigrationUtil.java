/*
 * Boots the Spring component context for a migration step and installs it as the process-wide
 * component provider. init picks one of two bean-reference context files by action and obtains the
 * "amdaolite" bean factory from it. It hands that reference to a SpringComponentManagerImpl and
 * initializes it. Only then does it register the manager with ComponentUtils, so init must run
 * before components are taken from ComponentUtils.
 */
package com.rsa.authmgr.admin.migration.utility;

import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentInitializationException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.components.spring.SpringComponentManagerImpl;

import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.beans.factory.access.BootstrapException;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

/*
 * AMDAOLite pre post utility class
 */
public class AMDAOLiteMigrationUtil {

	/**
	 * Constructor private so no instantiation of this class is allowed
	 */
	private AMDAOLiteMigrationUtil() {

	}

	/**
	 * Initializes this instance
	 */
	@SuppressWarnings("resource")
	public static void init(String action) {
		BeanFactoryLocator locator = null;
		// The action is matched case-insensitively. Any value other than premigrate or migrate
		// leaves the locator null, so the lookup below fails and is rethrown as a SystemException.
		if(action.equalsIgnoreCase("premigrate")) {
			locator = ContextSingletonBeanFactoryLocator.getInstance("amdaoliteBeanRefContext-85.xml");
		} else if(action.equalsIgnoreCase("migrate")) {
			locator = ContextSingletonBeanFactoryLocator.getInstance("amdaoliteBeanRefContext-86.xml");
          }
		
		BeanFactoryReference ref = null;
		try {
			ref = locator.useBeanFactory("amdaolite");
		} catch (BootstrapException e) {
			throw new SystemException(
					"AMDAOLiteUtil initialization failure.  Consult nested exception for more information", e);
		} catch (Exception anyExp) {
			throw new SystemException(
					"AMDAOLiteUtil initialization failure.  Consult nested exception for more information", anyExp);
		}

		SpringComponentManagerImpl impl = new SpringComponentManagerImpl();
		impl.setBeanFactory(ref);
		try {
			impl.initialize();
		} catch (ComponentInitializationException e) {
			throw new SystemException(
					"AMDAOLiteUtil initialization failure.  Consult nested exception for more information", e);
		} catch (Exception anyExp) {
			throw new SystemException(
					"AMDAOLiteUtil initialization failure.  Consult nested exception for more information", anyExp);
		}

		// Registered only after initialize succeeds, so a failed start never replaces the current
		// provider.
		ComponentUtils.setProvider(impl);
	}

}
