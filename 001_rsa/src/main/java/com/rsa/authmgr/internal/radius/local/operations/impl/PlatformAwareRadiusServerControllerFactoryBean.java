/*
 * Spring factory bean that builds the local RADIUS server controller for the host operating
 * system. The container fills the configuration fields through the setters. getObject then reads
 * the os.name system property and returns a Windows implementation configured with the service
 * name, or a Unix one configured with the server directory, control script name and
 * directory-validation flag. Because isSingleton returns true, the container keeps the first
 * product instead of calling getObject again.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.internal.radius.local.operations.LocalRadiusServerController;

import org.springframework.beans.factory.FactoryBean;

/**
 * Factory bean which gives Platform aware instance of {@link LocalRadiusServerController}
 * 
 * 
 */
public class PlatformAwareRadiusServerControllerFactoryBean implements FactoryBean {

    public static final String DEFAULT_WINDOWS_RADIUS_SERVICE_NAME = "Steel-Belted Radius";
    public static final String DEFAULT_UNIX_RADIUS_CONTROL_SCRIPT = "sbrd";

    private String windowsServiceName;
    private String radiusServerDir;
    private String unixControlScript;
    private boolean validateDirectory;
    
    private int controlExecutionTimeout;

    public String getRadiusServerDir() {
        return radiusServerDir;
    }

    public void setRadiusServerDir(String radiusServerDir) {
        this.radiusServerDir = radiusServerDir;
    }

    public String getUnixControlScript() {
        return unixControlScript;
    }

    public void setUnixControlScript(String unixControlScript) {
        this.unixControlScript = unixControlScript;
    }

    public String getWindowsServiceName() {
        return windowsServiceName;
    }

    public void setWindowsServiceName(String windowsServiceName) {
        this.windowsServiceName = windowsServiceName;
    }

    /**
     * Any os.name starting with "Windows" selects the service-based controller, and every other
     * value, e.g. "Linux", selects the script-based one. The settings are read here, so they must
     * be injected before this runs.
     */
    public Object getObject() throws Exception {
        if (System.getProperty("os.name").startsWith("Windows")) {
            return new WindowsLocalRadiusServerControllerImpl(windowsServiceName);
        } else {
            return new UnixLocalRadiusServerControllerImpl(radiusServerDir, unixControlScript, validateDirectory);
        }
    }

    /**
     * Reports the interface rather than either implementation, so the bean can be matched by type
     * before getObject picks one.
     */
    public Class getObjectType() {
        return LocalRadiusServerController.class;
    }

    public boolean isSingleton() {
        return true;
    }

    public boolean isValidateDirectory() {
        return validateDirectory;
    }

    public void setValidateDirectory(boolean validateDirectory) {
        this.validateDirectory = validateDirectory;
    }

    public int getControlExecutionTimeout() {
        return controlExecutionTimeout;
    }

    public void setControlExecutionTimeout(int controlExecutionTimeout) {
        this.controlExecutionTimeout = controlExecutionTimeout;
    }

}
