package com.rsa.authmgr.internal.eap32.config;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * Plain holder filled by EAP32ConfigBuilder. No field is validated here, so min/max ordering and
 * the lifetime/refresh relation are not enforced. EAP32PepperRuntimeImpl copes with refresh days
 * greater than or equal to the lifetime.
 */
public class EAP32Config 
{
    private int pepperLenMin;
    
    private int pepperLenMax;
    
    private int iterationCountMin;
    
    private int iterationCountMax;
    
    /**
     * EAP32PepperRuntimeImpl treats a pepper older than this many days as expired and deletes it
     * on validation. A value of 1 or less disables refresh checks.
     */
    private int pepperLifetimeDays;
    
    /**
     * Subtracted from the lifetime to give the age at which refresh is due.
     */
    private int pepperRefreshDays;
    
    private boolean eap32SessionResumptionEnabled;
    
    /**
     * Getter for the maximum number of iterations
     * 
     * @return the largest iteration count
     */
    public int getIterationCountMax()
    {
        return this.iterationCountMax;
    }
    
    public void setIterationCountMax(int iterationCountMax)
    {
        this.iterationCountMax = iterationCountMax;
    }

    /**
     * Getter for the minimum number of iterations
     * 
     * @return the smallest iteration count
     */
    public int getIterationCountMin()
    {
        return iterationCountMin;
    }

    public void setIterationCountMin(int iterationCountMin)
    {
        this.iterationCountMin = iterationCountMin;
    }

    /**
     * Getter for the pepper life time - unit is in days
     * 
     * @return pepperLifetimeDays
     */
    public int getPepperLifetimeDays()
    {
        return this.pepperLifetimeDays;
    }
    
    public void setPepperLifetimeDays(int pepperLifetimeDays)
    {
        this.pepperLifetimeDays = pepperLifetimeDays;
    }

    /**
     * Getter for the maximum size of pepper
     * 
     * @return the maximum size of pepper
     */
    public int getPepperLenMax()
    {
        return pepperLenMax;
    }

    public void setPepperLenMax(int pepperLenMax)
    {
        this.pepperLenMax = pepperLenMax;
    }
    
    /**
     * Getter for the minimum size of pepper
     * 
     * @return the minimum size of pepper
     */
    public int getPepperLenMin()
    {
        return this.pepperLenMin;
    }

    public void setPepperLenMin(int pepperLenMin)
    {
        this.pepperLenMin = pepperLenMin;
    }

    /**
     * Getter for the number of days remaining before the Pepper needs to be refreshed
     * @return number of days before the Pepper needs to be refreshed
     */
    public int getPepperRefreshDays()
    {
        return this.pepperRefreshDays;
    }

    public void setPepperRefreshDays(int pepperRefreshDays)
    {
        this.pepperRefreshDays = pepperRefreshDays;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The reflective output lists every field and is written to the trace log at VERBOSE
        // level.
        return ReflectionToStringBuilder.toString(this);
    }

    /**
     * Getter for whether EAP 32 session resumption is enabled
     * @return EAP32 session resumption capability
     */
    public boolean isEap32SessionResumptionEnabled()
    {
        return eap32SessionResumptionEnabled;
    }

    public void setEap32SessionResumptionEnabled(boolean eap32SessionResumptionEnabled)
    {
        this.eap32SessionResumptionEnabled = eap32SessionResumptionEnabled;
    }
}
