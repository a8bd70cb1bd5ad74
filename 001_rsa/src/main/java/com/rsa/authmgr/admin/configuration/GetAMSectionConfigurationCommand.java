package com.rsa.authmgr.admin.configuration;

import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves a subset of (AM related) configuration file information from a specified instance or overall (global)
 * deployment.
 */
public class GetAMSectionConfigurationCommand
    extends TargetableCommand
    implements Serializable
{
	// Constants
	private static final long serialVersionUID = -3817621033541052957L;

	private static final String GLOBAL_DEPLOYMENT_ID = "IMS.0000-Global-0000";

	// Instance members
	/**
	 * The GUID of the instance that we are starting from; if it cannot be parsed as a GUID it is used as given.
	 */
	private String instanceScope = null;

	/**
	 * AM configuration section within the instance to be read (or all of them, should the value be null).
	 */
	private String instanceSection = null;

	/** If the getAMConfiguration should return the Global configuration. */
	private boolean globalScope = true;

	/**
	 * Holds the global section to match (AM global prefix) or all such elements if null.
	 */
	private String globalSection = null;

	/** The returned instance configuration properties. */
	private NameValuePair[] properties = null;

	protected byte getTxOption()
	{
		return 0;
	}

	protected byte getCmdCategory()
	{
		return 66;
	}

	@Override
	public void execute()
		throws DataNotFoundException, InsufficientPrivilegeException, UnexpectedDataStoreException, CommandException,
		SystemException
	{
		super.execute();
	}

	@Override
	public void execute(CommandTarget target)
		throws DataNotFoundException, InsufficientPrivilegeException, UnexpectedDataStoreException, CommandException,
		SystemException
	{
		super.execute(target);
	}

	protected void performExecute()
		throws DataNotFoundException, InsufficientPrivilegeException, UnexpectedDataStoreException
	{
		ConfigurationService cs = (ConfigurationService) ComponentUtils.getBean("ConfigurationService");

		Map<String, String> aMConfig = null;

		String instanceGUID = null;
		try
		{
			// A scope that does not parse as a GUID is passed to the configuration service
			// unchanged.
			instanceGUID = (GUID.parse(instanceScope)).toString();
		}
		catch (GUID.UnknownGUIDTypeException e)
		{
			instanceGUID = instanceScope;
		}
		try
		{
			aMConfig = null;

			// A null section reads the whole instance configuration; otherwise only the named
			// section is read.
			if (instanceSection == null)
				aMConfig = cs.getConfiguration(instanceGUID);
			else
				aMConfig = cs.getConfiguration(instanceGUID, instanceSection);

			// Global config.
			Map<String, String> globalConfig = null;

			// Global settings are read under the deployment GUID, not the instance one, and are
			// skipped entirely when globalScope is false.
			if (globalScope)
			{
				if (globalSection == null)
					globalConfig = cs.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString());
				else
					globalConfig = cs.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), globalSection);
			}

			// Global entries are added last, so a key present in both maps ends up with the global
			// value.
			Map<String, String> toReturn = new HashMap<String, String>();

			if (aMConfig != null)
				toReturn.putAll(aMConfig);

			if (globalConfig != null)
				toReturn.putAll(globalConfig);

			// Assigned only on success; if an exception is thrown, properties keeps its previous
			// value.
			properties = NameValuePair.fromMap(toReturn);
		}
		catch (com.rsa.common.InsufficientPrivilegeException e)
		{
			// Service-level exceptions are rewrapped as the command exception types that
			// performExecute declares.
			throw new InsufficientPrivilegeException(e);
		}
		catch (com.rsa.common.DataNotFoundException e)
		{
			throw new DataNotFoundException(e);
		}

	}

	/**
	 * Getter method to retrieve the field value instanceScope
	 * 
	 * @return Returns the instanceScope.
	 */
	public String getInstanceScope()
	{
		return instanceScope;
	}

	/**
	 * Getter method to retrieve the field value instanceSection
	 * 
	 * @return Returns the instanceSection.
	 */
	public String getInstanceSection()
	{
		return instanceSection;
	}

	/**
	 * InstanceSection setter method.
	 * 
	 * @param instanceSection
	 *            the instanceSection to set.
	 */
	public void setInstanceSection(String instanceSection)
	{
		this.instanceSection = instanceSection;
	}

	/**
	 * InstanceScope setter method.
	 * 
	 * @param instanceScope
	 *            the instanceScope to set.
	 */
	public void setInstanceScope(String instanceScope)
	{
		this.instanceScope = instanceScope;
	}

	/**
	 * Getter method to retrieve the field value properties
	 * 
	 * @return Returns the properties.
	 */
	public NameValuePair[] getProperties()
	{
		return properties;
	}

	/**
	 * Reset.
	 */
	public void reset()
	{
		// Restores the field defaults; globalScope goes back to true, so global settings are
		// included again.
		this.instanceScope = null;
		this.instanceSection = null;
		this.properties = null;
		this.globalScope = true;
		this.globalSection = null;
	}

	/**
	 * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
	 */
	protected void copyResult(TargetableCommand sourceCommand)
	{
		// Only these four fields are taken from the executed command; globalSection keeps the
		// value set on this instance.
		@SuppressWarnings("unchecked")
		GetAMSectionConfigurationCommand sCommand = (GetAMSectionConfigurationCommand) sourceCommand;

		this.instanceScope = sCommand.getInstanceScope();
		this.properties = sCommand.getProperties();
		this.instanceSection = sCommand.getInstanceSection();
		this.globalScope = sCommand.globalScope;
	}

	protected boolean hasReturnResult()
	{
		// Marks this command as producing a result, which copyResult takes from the executed copy.
		return true;
	}

	/**
	 * Setter method for the field parameter properties.
	 * 
	 * @param properties
	 *            The properties to set.
	 */
	public void setProperties(NameValuePair[] properties)
	{
		this.properties = properties;
	}

	protected boolean isReadyToCallExecute()
	{
		// The command counts as ready once instanceScope is set; a null instanceSection reads all
		// sections, and the global fields are not checked.
		return this.instanceScope != null;
	}

	/**
	 * Global section setter method.
	 * 
	 * @param globalSection
	 *            the globalSection to set.
	 */
	public void setGlobalSection(String globalSection)
	{
		this.globalSection = globalSection;
	}

	/**
	 * Global section scope setter method.
	 * 
	 * @param globalScope
	 *            the globalScope to set.
	 */
	public void setGlobalScope(boolean globalScope)
	{
		this.globalScope = globalScope;
	}

}
