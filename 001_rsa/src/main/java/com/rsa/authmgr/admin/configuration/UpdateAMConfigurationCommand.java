package com.rsa.authmgr.admin.configuration;

import com.rsa.authmgr.internal.admin.configuration.AMConfigurationAuditLogUtil;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidConfigurationException;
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
import java.util.Set;

/**
 * Method to Update the configuration data of the NameValuePairs array that is passed in.
 */
public class UpdateAMConfigurationCommand
    extends TargetableCommand
    implements Serializable
{
	private static final long serialVersionUID = -2216430805148960457L;

	/**
	 * The GUID or alias of the instance we are starting from.
	 */
	private String instanceScope = null;

	/**
	 * AM configuration section within the instance to be read (or all of them, should the value be null).
	 */
	private String instanceSection = null;

	/** If the Global settings are updated as well. */
	private boolean globalScope = true;

	/**
	 * Holds the global section to match (AM global prefix) or all such elements if null.
	 */
	private String globalSection = null;

	/**
	 * The configuration data which is to be updated; contains only values for the instance and section whose
	 * settings are to be updated.
	 */
	private NameValuePair[] configdata = null;

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#execute()
	 */
	@Override
	public void execute()
		throws DataNotFoundException, InsufficientPrivilegeException, UnexpectedDataStoreException,
		CommandException, SystemException
	{

		super.execute();
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
	 */
	@Override
	public void execute(CommandTarget target)
		throws DataNotFoundException, InsufficientPrivilegeException, UnexpectedDataStoreException,
		CommandException, SystemException
	{

		super.execute(target);
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */

	protected void performExecute()
		throws DataNotFoundException, InsufficientPrivilegeException, UnexpectedDataStoreException,
		InvalidConfigurationException
	{

		// The work runs in the static nested Executive, which reads its inputs only through this
		// command's getters.
		Executive.execute(this);
	}

	/**
	 * Setter method for the field parameter instanceScope.
	 * 
	 * @param instanceScope
	 *            The instanceScope to set.
	 */
	public void setInstanceScope(String instanceScope)
	{
		this.instanceScope = instanceScope;
	}

	/**
	 * Setter method for the field parameter configData
	 * 
	 * @param configData
	 */
	public void setConfigdata(NameValuePair[] configData)
	{
		this.configdata = configData;
	}

	/**
	 * Reset.
	 */
	public void reset()
	{
		this.instanceScope = null;
		this.instanceSection = null;
		this.globalSection = null;
		this.globalScope = true;
		// Restores defaults; globalScope returns to true, so global settings are updated unless
		// switched off again.
		this.configdata = null;
	}

	/**
	 * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
	 */
	@SuppressWarnings("rawtypes")
	protected void copyResult(TargetableCommand command)
	{
		// As this command doesn't support result, this method is empty.
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.AbstractCommand#hasReturnResult()
	 */
	protected boolean hasReturnResult()
	{

		// This command has no result; copyResult is empty and nothing is written back to the
		// caller's command.
		return false;
	}

	/**
	 * Getter method to retrieve the field value configData
	 * 
	 * @return Returns the configData.
	 */
	public NameValuePair[] getConfigdata()
	{
		return this.configdata;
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
	 * Method checks to see if this command is ready to be executed.
	 */
	protected boolean isReadyToCallExecute()
	{
		// Ready when any one of configdata, instanceScope or instanceSection is set, so configdata
		// may still be null here.
		return this.configdata != null || this.instanceScope != null || this.instanceSection != null;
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
	 * Global section getter method.
	 * 
	 * @return globalSection
	 *         The string value of the global section
	 */
	public String getGlobalSection()
	{
		return this.globalSection;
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

	/**
	 * Global scope getter method.
	 * 
	 * @return globalScope
	 *         Whether the global settings are updated as well.
	 */
	public boolean getGlobalScope()
	{
		return this.globalScope;
	}

	/**
	 * Instance section setter method.
	 * 
	 * @param instanceSection
	 *            the instanceSection to set.
	 */
	public void setInstanceSection(String instanceSection)
	{
		this.instanceSection = instanceSection;
	}

	/**
	 * Instance section getter method.
	 * 
	 * @return instanceSection
	 * 			The string value of the instance section.
	 */
	public String getInstanceSection()
	{
		return this.instanceSection;
	}
	/*
	 * Executive
	 */
	private static final class Executive
	{
		/**
		 * Executes the action of updating AM configuration.
		 */
		public static void execute(UpdateAMConfigurationCommand command)
			throws DataNotFoundException, InsufficientPrivilegeException, UnexpectedDataStoreException,
			InvalidConfigurationException
		{
			ConfigurationService cs = (ConfigurationService) ComponentUtils.getBean("ConfigurationService");

			AMConfigurationAuditLogUtil amconfigAuditLogUtil = (AMConfigurationAuditLogUtil) ComponentUtils
				.getBean("AMConfigurationAuditLogUtil");

			Set<String> keys = null;

			// The requested changes are keyed by setting name. The same map is matched against
			// both instance and global settings, so a key present in both is written to both.
			Map<String, String> cfgSettingsMap = NameValuePair.toMap(command.getConfigdata());

			try
			{
				// Process the Instance settings
				Map<String, String> cfgSettings = null;

				// Instance settings are touched only when a scope is given; a null scope goes
				// straight to the global part.
				if (command.getInstanceScope() != null)
				{

					String instanceGUID = null;

					try
					{
						// A scope that does not parse as a GUID, such as an alias, is used as
						// given.
						instanceGUID = (GUID.parse(command.getInstanceScope())).toString();
					}
					catch (GUID.UnknownGUIDTypeException e)
					{
						instanceGUID = command.getInstanceScope();
					}

					cfgSettings = null;

					String section = command.getInstanceSection();
					// A null section loads all instance settings as candidates for update.
					if (section == null)
						cfgSettings = cs.getConfiguration(instanceGUID);
					else
						cfgSettings = cs.getConfiguration(instanceGUID, section);

					// Iterate through the instance config settings of the current Config File

					keys = cfgSettings.keySet();

					HashMap<String, String> amConfigLogMap = new HashMap<String, String>();

					Object currSetting = null;

					// Only keys that already exist in the stored configuration are considered. A
					// requested key absent from it is ignored, never added.
					for (String currKey : keys)
					{
						if (cfgSettingsMap.containsKey(currKey))
						{
							currSetting = cfgSettings.get(currKey);
							// Set all the modified values only to set the configuration values.
							collectOnlyModifiedSettingsForUpdate(currKey, currSetting,
								cfgSettingsMap.get(currKey), amConfigLogMap);
						}

					}

					// Update the modified values of the instance settings of the current configuration settings
					updateConfigSettings(cs, instanceGUID, amConfigLogMap);
					// Do the audits log of the updated instance settings.
					amconfigAuditLogUtil.handleAuditLog(amConfigLogMap, AMDomainObjectType.AM_INSTANCE_SETTINGS);
				}

				// Global settings are written after instance settings. If the instance write
				// throws, the global part never runs, and instance changes already written remain.
				if (command.getGlobalScope())
				{
					Map<String, String> globalSettings = null;

					String gloablSection = command.getGlobalSection();

					if (gloablSection == null)
						globalSettings = cs.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString());
					else
						globalSettings = cs.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), gloablSection);

					keys = globalSettings.keySet();
					HashMap<String, String> gloablSettingsMap = new HashMap<String, String>();
					Object currSetting = null;
					for (String currKey : keys)
					{
						if (cfgSettingsMap.containsKey(currKey))
						{
							currSetting = globalSettings.get(currKey);
							// Set all the modified values only to set the configuration values.
							collectOnlyModifiedSettingsForUpdate(currKey, currSetting,
								cfgSettingsMap.get(currKey), gloablSettingsMap);
						}
					}
					// Global changes are stored under the deployment GUID, not the instance GUID.
					updateConfigSettings(cs, IMSGUID.DEPLOYMENT_ID.toString(), gloablSettingsMap);
					amconfigAuditLogUtil.handleAuditLog(gloablSettingsMap, AMDomainObjectType.AM_GLOBAL_SETTINGS);

				}

			}
			catch (com.rsa.common.InsufficientPrivilegeException ipe)
			{
				// Service-level privilege and missing-data exceptions are recorded as a failure
				// audit, then rethrown as the command's own exception types.
				amconfigAuditLogUtil.logFailureAuditLog(ipe);
				throw new InsufficientPrivilegeException(ipe);
			}
			catch (com.rsa.common.DataNotFoundException dfe)
			{
				amconfigAuditLogUtil.logFailureAuditLog(dfe);
				throw new DataNotFoundException(dfe);
			}

		}

		/**
		 * Method call the configuration services to update the configuration settings with setConfiguration method.
		 * 
		 * @param cs
		 * @param instanceGUID
		 * @param amConfigDataMap
		 * @throws InsufficientPrivilegeException
		 * @throws DataNotFoundException
		 * @throws InvalidConfigurationException
		 */
		private static void updateConfigSettings(ConfigurationService cs, String instanceGUID,
			Map<String, String> amConfigDataMap)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException
		{
			// An empty map means nothing changed, so setConfiguration is not called; the audit
			// call that follows still receives the empty map.
			if (!amConfigDataMap.isEmpty())
				try
				{
					cs.setConfiguration(instanceGUID, amConfigDataMap);

				}
				catch (com.rsa.common.InsufficientPrivilegeException ife)
				{
					throw new InsufficientPrivilegeException(ife);
				}
				catch (com.rsa.common.DataNotFoundException dne)
				{

					throw new DataNotFoundException(dne);

				}
				catch (com.rsa.common.InvalidConfigurationException ice)
				{

					throw new InvalidConfigurationException(ice);

				}
		}

		/**
		 * Process and collect only the modified values of the configuration setting to collect them in
		 * collectModifiedSettingsMap for updating.
		 * 
		 * @param currKey
		 *            The keyName of the the current Configuration Setting
		 * @param currSetting
		 *            the object containing values of the current Configuration Setting
		 * @param keyVal
		 *            The current Values of the configuration Setting
		 * @param collectModifiedSettingsMap
		 *            The map containing only the modified values in keyName, value pair.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		private static void collectOnlyModifiedSettingsForUpdate(String currKey, Object currSetting, Object keyVal,
			Map collectModifiedSettingsMap)
		{
			// A requested value equal to the stored one is skipped, so only real changes are
			// written and audited. With "5" stored, requesting "5" adds nothing and requesting "6"
			// adds key to "6"; "05" counts as a change.
			if (keyVal.equals(currSetting))
				return;
			collectModifiedSettingsMap.put(currKey, keyVal);

		}

	}
}
