/*
 * Spring factory that yields a single CommandTarget for remote EJB calls. Connection settings come
 * in through the setters. On the first getObject call, if any of the four settings is null, all
 * four are replaced by values read from ServerAccessInfo. They are then put into a JNDI
 * environment for an EJBRemoteTarget, which is cached and returned on later calls.
 */
package com.rsa.authmgr.internal.ctkip.command;

import com.rsa.command.CommandTarget;
import com.rsa.command.EJBRemoteTarget;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.util.Properties;

import javax.naming.Context;

import org.springframework.beans.factory.FactoryBean;

public final class RemoteCommandTargetFactoryBean implements FactoryBean 
{
	private String initialContextFactory = null;
	private String providerURL = null;
	private String securityPrincipal = null;
	private String securityCredentials = null;
	/**
	 * Built lazily by getObject and reused afterwards, in line with isSingleton returning true.
	 */
	private CommandTarget target;
	
	public final void setInitialContextFactory(String initialContextFactory)
	{
		this.initialContextFactory = initialContextFactory;
	}

    public final void setProviderURL(String providerURL)
    {
		this.providerURL = providerURL;
	}

    public final void setSecurityPrincipal(String securityPrincipal)
    {
		this.securityPrincipal = securityPrincipal;
	}

    public final void setSecurityCredentials(String securityCredentials)
    {
		this.securityCredentials = securityCredentials;
	}
	
	public final Object getObject() throws Exception 
	{
		if (target == null)
		{
			Properties env = new Properties();
			// One missing setting throws away all four injected values, not only the missing one.
			// For example, if only providerURL was set, all four values still come from
			// ServerAccessInfo.
			if (initialContextFactory == null || providerURL == null ||
					securityPrincipal == null || securityCredentials == null)
			{
				ServerAccessInfo sai = new ServerAccessInfo();
				initialContextFactory = sai.getStringValue("java.naming.factory.initial");
				providerURL = sai.getStringValue("java.naming.provider.url");
				securityPrincipal = sai.getStringValue("com.rsa.cmdclient.user");
				securityCredentials = sai.getStringValue("com.rsa.cmdclient.user.password");
			}
			env.put(Context.INITIAL_CONTEXT_FACTORY,  initialContextFactory);
			env.put(Context.PROVIDER_URL, providerURL);
			env.put(Context.SECURITY_PRINCIPAL, securityPrincipal);
			env.put(Context.SECURITY_CREDENTIALS, securityCredentials);
			
			target = new EJBRemoteTarget(env);
		}
		return target;
	}

	public final Class getObjectType() {
		return CommandTarget.class;
	}

	public final boolean isSingleton() {
		return true;
	}

}
