package com.rsa.authmgr.internal.smsplugin.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.GlobalSMSConfiguration;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.smsplugin.SMSPluginManager;
import com.rsa.authmgr.internal.smsplugin.TransmissionPlugin;
import com.rsa.common.SystemException;
import com.rsa.ims.extensions.PluginChangeEvent;
import com.rsa.ims.extensions.PluginManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

/**
 * Registers Transmission Plugins and carries out transmission using the correct plugin, based on AM configuration.
 * Implements ApplicationListener to receive PluginChangeEvents raised by the Transmission Plugin Extension Point.
 * While the ExtensionPoint provides the most recent plug-in, this class abstracts the change away from the plugin consumers -
 * i.e. the clients ask this class for a given plugin by name and don't need to go via the extension point, looking up and
 * resolving references at each call.
 *
 */
public class SMSPluginManagerImpl implements SMSPluginManager, ApplicationListener {
    /**
     * Logger for use by concrete subclasses.
     */
    protected static TraceLog trace = TraceLog.getTraceLogger(SMSPluginManagerImpl.class);
    /**
     * Logger for use by concrete subclasses.
     */
    protected static AuditLog system = AuditLogFactory.getLog(SMSPluginManagerImpl.class);

    /**
     * Optional plugins. The whole list is replaced on each PluginChangeEvent.
     */
    private List<TransmissionPlugin> droppablePlugins;

    /**
     * Mandatory plugins, set once by injection. Change events never touch this list.
     */
    private List<TransmissionPlugin> corePlugins;
    /**
     * Name-to-plugin lookup rebuilt from both lists. All lookups read only this map, so a list
     * change has no effect until refreshAvailablePlugins runs.
     */
    private Map<String, TransmissionPlugin> availablePlugins = new HashMap<String, TransmissionPlugin>();

    private SMSConfigurationManager configManager;
    private PluginManager pluginManager;

    private String extensionPoint;

    /**
     * Sets the configuration manager which stores the system level SMS settings.
     * @param configManager
     */
    public void setConfigManager(SMSConfigurationManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Sets the plugin container interface responsible for exposing the SMSPluginManagerImpl as an extension point
     * and providing the means to inform interested clients of changes to registered plugins.
     * @param pluginManager
     */
    public void setPluginManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * Sets the name of the extension point that this class acts as a container for.
     * @param extensionPoint
     */
    public void setExtensionPoint(String extensionPoint) {
        this.extensionPoint = extensionPoint;
    }

    /**
     * Sets the initial list of "droppable" transmission plug-ins - i.e. ones that are OPTIONAL.
     * @param droppablePlugins
     */
    public void setDroppablePlugins(List<TransmissionPlugin> droppablePlugins) {
        this.droppablePlugins = droppablePlugins;

        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE, "Set droppable transmission plug-in list");
            logPluginNames(this.droppablePlugins, "Found droppable transmission plug-in: ");
        }
        // Rebuilds now so the map is usable whichever setter the container calls first. A list
        // that is still null is skipped.
        refreshAvailablePlugins();
    }

    /**
     * Sets the initial list of "core" transmission plug-ins - i.e. ones that are MANDATORY and will always be present.
     * @param corePlugins
     */
    public void setCorePlugins(List<TransmissionPlugin> corePlugins) {
        this.corePlugins = corePlugins;

        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE, "Set core transmission plug-in list");
            logPluginNames(this.corePlugins, "Found core transmission plug-in: ");
        }
        refreshAvailablePlugins();
    }

    /**
     * Returns a copy of the names, so callers may modify the result. Throws instead of returning
     * an empty list when nothing is registered.
     */
    public synchronized List<String> listAllPlugins() throws SystemException {
        if (availablePlugins.isEmpty()) {
            String message = "No transmission plug-ins are currently configured";
            trace.log(Level.VERBOSE, message);
            throw new SystemException(message);
        }
        return new ArrayList<String>(availablePlugins.keySet());
    }

    /**
     * {@inheritDoc}
     */
    public TransmissionPlugin getActivePlugin(TransmissionMechanism mechanism) throws SystemException {
        // Checked before reading the configuration, so an empty registry reports that cause and
        // skips the configuration lookup.
        if (isRegistryEmpty()) {
            String message = "No transmission plug-ins are currently configured";
            trace.log(Level.ERROR, message);
            throw new SystemException(message);
        }

        String pluginName = getConfiguredPlugin(mechanism);
        // An empty name is treated the same as an unset one.
        if (pluginName == null || pluginName.length() == 0) {
            String message = "No transmission plug-in is configured for transmission mechanism: " + mechanism;
            trace.log(Level.ERROR, message);
            throw new SystemException(message);
        }

        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE, "Transmission plug-in " + pluginName + " is configured for the " + mechanism
                    + "transmission mechanism");
        }
        // The configured name must match some plugin's getName() exactly, otherwise getPlugin
        // throws.
        return getPlugin(pluginName);
    }

    /**
     * @param name the name of the {@link TransmissionPlugin} required
     * @return the {@link TransmissionPlugin} if it is available
     * @throws SystemException if the {@link TransmissionPlugin} is not available
     */
    public synchronized TransmissionPlugin getPlugin(String name) throws SystemException {
        TransmissionPlugin plugin = availablePlugins.get(name);
        if (plugin == null) {
            String message = "Unable to find a configured transmission plug-in named: " + name;
            trace.log(Level.ERROR, message);
            throw new SystemException(message);
        }

        return plugin;
    }

    /**
     * {@inheritDoc}
     */
    public void onApplicationEvent(ApplicationEvent event) {
        // Other application events are ignored.
        if (event instanceof PluginChangeEvent) {
            List rawPlugins;
            try {
                // If this call throws, the previous droppable list is kept.
                rawPlugins = pluginManager.getExtensionPoint(this.extensionPoint);

                // clear the dropped plugin list and repopulate it
                droppablePlugins = new ArrayList<TransmissionPlugin>();
                // An entry that is not a TransmissionPlugin throws ClassCastException here.
                // droppablePlugins then holds only the entries cast so far, and the finally block
                // builds the map from that partial list.
                for (Object rawPlugin : rawPlugins) {
                    droppablePlugins.add((TransmissionPlugin) rawPlugin);
                }

                if (trace.isEnabled(Level.VERBOSE)) {
                    trace.log(Level.VERBOSE, "Refreshed droppable transmission plug-in list");
                    logPluginNames(droppablePlugins, "Found droppable transmission plug-in: ");
                }

            } catch (Exception e) {
                // Failures are audited, not rethrown, so no exception reaches the event publisher.
                system.logSystemEvent(AMSystemActionKey.REFRESH_TRANSMISSION_PLUGINS, Result.FAIL,
                        AMReasonKey.UNEXPECTED_EXCEPTION, e, new String[0]);
            } finally {
                // Runs on success and failure alike, so the map always reflects the current lists.
                refreshAvailablePlugins();
            }
        }
    }

    /**
     * Create the full map of available plugins, retaining any "core" plugins and injecting the new "droppable" ones.
     */
    private synchronized void refreshAvailablePlugins() {
        // Cleared first so that plugins dropped since the last refresh disappear.
        availablePlugins.clear();

        injectPlugins(droppablePlugins);
        // Core plugins go in last, so on a name clash the core plugin replaces the droppable one.
        injectPlugins(corePlugins);
    }

    /**
     * Adds the given plugins to the map of available plugins, using the plugin name as key.
     *
     * @param lst
     */
    private void injectPlugins(List<TransmissionPlugin> lst) {
        if (lst != null && lst.size() > 0) {
            for (TransmissionPlugin plugin : lst) {
                String key = plugin.getName();
                // A duplicate name within one list keeps the later entry.
                availablePlugins.put(key, plugin);
            }
        }
    }

    private String getConfiguredPlugin(TransmissionMechanism mechanism) throws SystemException {
        // The configuration is read as the system subject, so the lookup does not depend on the
        // caller's own permissions.
        GlobalSMSConfiguration globalConfig = (GlobalSMSConfiguration) SecurityContext.doAs(SecurityContext
                .getSystemSubject(), new PrivilegedAction<GlobalSMSConfiguration>() {
            public GlobalSMSConfiguration run() {
                return configManager.lookupFullConfiguration();
            }
        });

        String pluginName = null;
        switch (mechanism) {
            case SMTP:
                pluginName = globalConfig.getSMTPPluginName();
                break;
            case SMS:
                pluginName = globalConfig.getSMSPluginName();
                // Only SMS records the chosen provider in instrumentation; SMTP does not.
                AMInstrumentation.OTT_SMS_PROVIDER.set(pluginName);
                break;
            // Any mechanism other than SMTP or SMS fails here instead of returning null.
            default:
                String message = "Unrecognized transmission mechanism: " + mechanism;
                trace.log(Level.ERROR, message);
                throw new SystemException(message);
        }
        return pluginName;
    }

    private synchronized boolean isRegistryEmpty() {
        return availablePlugins.isEmpty();
    }

    private void logPluginNames(List<TransmissionPlugin> lst, String prefix) {
        if (lst != null && lst.size() > 0) {
            for (TransmissionPlugin plugin : lst) {
                trace.log(Level.VERBOSE, prefix + plugin.getName());
            }
        }
    }
}
