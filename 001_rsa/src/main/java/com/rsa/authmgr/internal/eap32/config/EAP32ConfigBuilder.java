/*
 * Builds an EAP32Config from the key/value map that the configuration service returns for the
 * deployment-level EAP32 category. buildConfiguration fetches the map once, then reads each
 * setting through getIntValue or getBooleanValue. Both fall back to a fixed default when the map
 * or the key is missing. getCacheKey gives a key that joins the home instance id with the same
 * category prefix.
 */
package com.rsa.authmgr.internal.eap32.config;

import com.rsa.common.DataNotFoundException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Map;

public class EAP32ConfigBuilder implements ConfigurationBuilder
{
    private static TraceLog trace  = TraceLog.getTraceLogger(EAP32ConfigBuilder.class);
    
    /**
     * Every setting name is the prefix plus a suffix, so the lifetime is looked up as
     * auth_manager.eap32.pepper.lifetime in the returned map; the bare prefix names the category
     * requested and ends the cache key.
     */
    public static final String EAP_CONFIG_PREFIX               = "auth_manager.eap32"; //$NON-NLS-1$
    public static final String CONFIGVAL_NAME_PEPPER_MIN       = EAP_CONFIG_PREFIX + ".pepper.size.min"; //$NON-NLS-1$
    public static final String CONFIGVAL_NAME_PEPPER_MAX       = EAP_CONFIG_PREFIX + ".pepper.size.max"; //$NON-NLS-1$
    public static final String CONFIGVAL_NAME_ITERATION_MIN    = EAP_CONFIG_PREFIX + ".iteration_count.min"; //$NON-NLS-1$
    public static final String CONFIGVAL_NAME_ITERATION_MAX    = EAP_CONFIG_PREFIX + ".iteration_count.max"; //$NON-NLS-1$
    public static final String CONFIGVAL_NAME_PEPPER_LIFETIME  = EAP_CONFIG_PREFIX + ".pepper.lifetime"; //$NON-NLS-1$
    public static final String CONFIGVAL_NAME_PEPPER_REFRESH   = EAP_CONFIG_PREFIX + ".pepper.refresh"; //$NON-NLS-1$
    public static final String CONFIGVAL_NAME_EAP32_SESSION_RESUMPTION_ENABLED   = EAP_CONFIG_PREFIX + ".session.resumption.enabled"; //$NON-NLS-1$
    

    /*
     * (non-Javadoc)
     * @see com.rsa.ims.configuration.ConfigurationBuilder#buildConfiguration(com.rsa.ims.configuration.ConfigurationService)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object buildConfiguration(ConfigurationService cfgSvc) throws Exception
    {
        
        EAP32Config _config = new EAP32Config();
        Map<String,Object> configValues = null;
        try
        {
            // A failure to read the category propagates to the caller. If the category is absent
            // or no values are returned, every field takes its default.
            configValues = cfgSvc.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), EAP_CONFIG_PREFIX);
        }
        catch (DataNotFoundException dnfe)
        {
            // configValues stays null here, which makes each getter below return its default.
            trace.log(Level.VERBOSE, "buildConfiguration() - No top level category!  All values defaulted"); //$NON-NLS-1$
        }
        catch (Exception ex)
        {
            trace.log(Level.VERBOSE, "buildConfiguration() - Unable to load top level category!"); //$NON-NLS-1$
            throw ex;
        }

        // Values are taken as stored, with no range check between them; with the defaults, a
        // lifetime of 30 and refresh of 4 give EAP32PepperRuntimeImpl a 26-day refresh threshold.
        _config.setIterationCountMin(getIntValue(configValues, CONFIGVAL_NAME_ITERATION_MIN, 1000));
        _config.setIterationCountMax(getIntValue(configValues, CONFIGVAL_NAME_ITERATION_MAX, 10000));
        _config.setPepperLenMin(getIntValue(configValues, CONFIGVAL_NAME_PEPPER_MIN, 1));
        _config.setPepperLenMax(getIntValue(configValues, CONFIGVAL_NAME_PEPPER_MAX, 3));
        _config.setPepperLifetimeDays(getIntValue(configValues, CONFIGVAL_NAME_PEPPER_LIFETIME , 30));
        _config.setPepperRefreshDays(getIntValue(configValues, CONFIGVAL_NAME_PEPPER_REFRESH , 4));
        _config.setEap32SessionResumptionEnabled(getBooleanValue(configValues, CONFIGVAL_NAME_EAP32_SESSION_RESUMPTION_ENABLED, true));
        
        return _config;
    }

    /**
     * Gets a configuration value that is expected to be an Integer and returns
     * it as an int; returns the supplied default value if there are no
     * configuration values or the named value does not exist.
     */
    protected int getIntValue(Map<String, Object> configValues, String name, int defaultVal)
    {
        if (configValues == null)
        {
            trace.log(Level.VERBOSE, "buildConfiguration() - No Values, '" + name + "' defaulting to " + defaultVal); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            return defaultVal;
        }
        // The stored value must be an Integer; the cast throws ClassCastException for any other
        // type, and that exception propagates out of buildConfiguration.
        Integer intVal = (Integer)configValues.get(name);
        if (intVal == null)
        {
            trace.log(Level.VERBOSE, "buildConfiguration() - No Value Found, '" + name + "' defaulting to " + defaultVal); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            return defaultVal;
        }
        return intVal.intValue();
    }
    
    /**
     * Same lookup as getIntValue for Boolean values: a null map or a missing key yields
     * defaultVal, and a non-Boolean value fails the cast.
     */
    protected boolean getBooleanValue(Map<String, Object> configValues, String name, boolean defaultVal)
    {
        if (configValues == null)
        {
            trace.log(Level.VERBOSE, "buildConfiguration() - No Values, '" + name + "' defaulting to " + defaultVal); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            return defaultVal;
        }
        Boolean boolVal = (Boolean)configValues.get(name);
        if (boolVal == null)
        {
            trace.log(Level.VERBOSE, "buildConfiguration() - No Value Found, '" + name + "' defaulting to " + defaultVal); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            return defaultVal;
        }
        return boolVal.booleanValue();
    }
    /*
     * (non-Javadoc)
     * @see com.rsa.ims.configuration.ConfigurationBuilder#getCacheKey()
     */
    private String cacheKey;
    @Override
    public String getCacheKey()
    {
        // Built on the first call and reused for the life of this builder, so a home instance id
        // that changes later is not picked up; the key is the home instance id text followed by
        // .auth_manager.eap32.
        if (cacheKey == null)
        {
            cacheKey = HomeInstanceID.get().toString() + "." + EAP_CONFIG_PREFIX; //$NON-NLS-1$
        }
        return cacheKey;
    }

}
