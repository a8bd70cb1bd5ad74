/*
 * Decides whether a stored pepper may still be used and whether it is due for replacement. It
 * measures the pepper's age from its last-updated time against day counts read from the EAP32
 * configuration. validate(int) looks the pepper up through the injected pepper access and hands it
 * to validate(EAP32Pepper), which deletes an expired pepper before rejecting it.
 * needsPepperRefresh applies an earlier threshold derived from the same settings. Each check
 * reloads the configuration through loadEAP32Config, which runs the shared action as the system
 * subject, so configService, configBuilder and pepperAccess must all be set through their setters
 * before either check is called.
 */
package com.rsa.authmgr.internal.eap32.authn.impl;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.eap32.authn.EAP32PepperRuntime;
import com.rsa.authmgr.internal.eap32.authn.InvalidPepperException;
import com.rsa.authmgr.internal.eap32.config.EAP32Config;
import com.rsa.authmgr.internal.eap32.dal.EAP32Pepper;
import com.rsa.authmgr.internal.eap32.dal.EAP32PepperAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * Default runtime services for working with pepper data
 */
public class EAP32PepperRuntimeImpl implements EAP32PepperRuntime
{
    /**
     * 86,400,000 milliseconds; the product fits in an int and becomes long when isOlderThan
     * multiplies it by the long age.
     */
    protected static final long   MSEC_PER_DAY              = 1000 * 60 * 60 * 24;

    private ConfigurationBuilder  configBuilder;

    private ConfigurationService  configService;
    private static final TraceLog trace                     = TraceLog.getTraceLogger(EAP32PepperRuntimeImpl.class);
    private EAP32PepperAccess     pepperAccess;

    /**
     * Captured once when the instance is built; every configuration load runs under this subject.
     */
    private Subject               systemSubject             = SecurityContext.getSystemSubject();

    /**
     * Reads configService and configBuilder when run, not when created, so setter calls made after
     * construction take effect; it is run only through loadEAP32Config.
     */
    private PrivilegedExceptionAction<EAP32Config>  loadEAP32ConfigAction      = new PrivilegedExceptionAction<EAP32Config>()
                                                                               {
                                                                                   @Override
                                                                                   public EAP32Config run()
                                                                                       throws Exception
                                                                                   {
                                                                                       return (EAP32Config) configService
                                                                                           .getConfiguration(configBuilder);
                                                                                   }
                                                                               };

    public EAP32PepperRuntimeImpl()
    {
    }

    public EAP32PepperAccess getPepperAccess()
    {
        return pepperAccess;
    }

    public void setPepperAccess(EAP32PepperAccess pepperAccess)
    {
        this.pepperAccess = pepperAccess;
    }

    @Override
    public void validate(int pepperId) throws InvalidPepperException
    {
        try
        {
            // An unknown id surfaces as DataNotFoundException from the lookup and becomes a
            // not-found rejection; other failures from the lookup are not caught here.
            validate(pepperAccess.lookupByAMPepperId(pepperId));
        }
        catch (DataNotFoundException dnfe)
        {
            trace.log(Level.WARN, "isValidPepper() - so such pepper with pepperId" + pepperId); //$NON-NLS-1$
            throw new InvalidPepperException(AMReasonKey.EAP32_PEPPER_NOT_FOUND, dnfe);
        }
    }

    @Override
    public void validate(EAP32Pepper pepper) throws InvalidPepperException
    {
        if (pepper == null)
        {
            throw new InvalidPepperException(AMReasonKey.EAP32_INVALID_PEPPER_ID);
        }
        // Expiry is strictly greater than the lifetime: with a lifetime of 30 days, a pepper last
        // updated exactly 30 days ago still passes and one a millisecond older fails.
        if (isOlderThan(pepper, loadEAP32Config().getPepperLifetimeDays()))
        {
            trace.log(Level.WARN, "isValidPepper() - Pepper w/ pepperID=" + pepper.getPepperId() + " has expired");
            try
            {
                // A pepper still in use is left in place and only logged; the expired rejection
                // below is thrown whether or not the delete succeeded.
                pepperAccess.delete(pepper);
            }
            catch (ObjectInUseException oiue)
            {
                trace.log(Level.WARN, "Error deleting expired pepper (" + pepper + ")");
            }
            throw new InvalidPepperException(AMReasonKey.EAP32_PEPPER_EXPIRED);
        }
    }

    protected static boolean isOlderThan(EAP32Pepper pepper, long age)
    {
        // Age is now minus the last update in milliseconds, compared with the given days converted
        // to milliseconds; a last-update time in the future gives a negative age and never counts
        // as older.
        return ((System.currentTimeMillis() - pepper.getLastUpdatedOn().getTime()) > (age * MSEC_PER_DAY));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.eap32.authn.EAP32PepperRuntime#needsPepperRefresh(com.rsa.authmgr.internal.eap32.dal.EAP32Pepper)
     */
    @Override
    public boolean needsPepperRefresh(EAP32Pepper pepper) throws InvalidArgumentException
    {
        if (pepper == null)
        {
            throw new InvalidArgumentException("No Pepper Specified (null)", //$NON-NLS-1$
                "EAP32_PEPPER_INVALID_ARGUMENT"); //$NON-NLS-1$
        }
        EAP32Config config = loadEAP32Config();
        // Refresh starts this many days into the lifetime: with the defaults of 30 lifetime days
        // and 4 refresh days, a pepper older than 26 days needs a refresh.
        int refreshThreshold = (config.getPepperLifetimeDays() - config.getPepperRefreshDays());
        // a lifetime of one day or less never triggers a refresh
        if (config.getPepperLifetimeDays() <= 1)
        {
            return false;
        }

        // When refresh days meet or exceed the lifetime, the threshold falls back to one day
        // before expiry: lifetime 5 and refresh 10 give -5, which is replaced by 4.
        if (refreshThreshold < 1)
        {
            refreshThreshold = config.getPepperLifetimeDays() - 1;
        }

        boolean isNeedRefresh = isOlderThan(pepper, refreshThreshold);
        trace.log(Level.VERBOSE, "needsPepperRefresh() - returns " + Boolean.toString(isNeedRefresh)); //$NON-NLS-1$

        return isNeedRefresh;
    }

    protected EAP32Config loadEAP32Config()
    {
        EAP32Config eap32Config = null;

        try
        {
            // Any failure, including one thrown by the configuration service inside the action, is
            // logged and rethrown as SystemException.
            eap32Config = (EAP32Config) SecurityContext.doAs(systemSubject, loadEAP32ConfigAction);
        }
        catch (Exception e)
        {
            trace.log(Level.ERROR, "Error loading EAP32 Config: " + e); //$NON-NLS-1$
            throw new SystemException("Unable to Load EAP-32 Config", e); //$NON-NLS-1$
        }

        if (trace.isEnabled(Level.VERBOSE))
        {
            trace.log(Level.VERBOSE, "loadEAP32Config() - EAP32 Config: " + eap32Config); //$NON-NLS-1$
        }

        return eap32Config;
    }

    /**
     * @return the configBuilder
     */
    public ConfigurationBuilder getConfigBuilder()
    {
        return configBuilder;
    }

    /**
     * @param configBuilder the configBuilder to set
     */
    public void setConfigBuilder(ConfigurationBuilder configBuilder)
    {
        this.configBuilder = configBuilder;
    }

    /**
     * @return the configService
     */
    public ConfigurationService getConfigService()
    {
        return configService;
    }

    /**
     * @param configService the configService to set
     */
    public void setConfigService(ConfigurationService configService)
    {
        this.configService = configService;
    }

}
