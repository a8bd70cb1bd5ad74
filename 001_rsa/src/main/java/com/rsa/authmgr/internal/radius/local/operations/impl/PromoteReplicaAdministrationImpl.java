/*
 * Promotes the local replica RADIUS server to primary by running a command-line setup tool. init
 * checks the configuration and fills in defaults: the server directory must be non-blank and, when
 * validation is on, an existing directory, while the tool name, timeout and option fall back to
 * built-in values. promoteThisReplica stops the server through the injected controller, runs the
 * tool via actualPromote, restarts the server whatever the outcome, then waits before returning.
 * Because the defaults are filled only in init, init must run after the setters and before any
 * promotion.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.internal.radius.local.operations.InvalidRadiusServerStateException;
import com.rsa.authmgr.internal.radius.local.operations.LocalRadiusServerController;
import com.rsa.authmgr.internal.radius.local.operations.PromoteReplicaAdministration;
import com.rsa.authmgr.internal.radius.local.operations.PromotionFailureException;
import com.rsa.authmgr.internal.util.process.ProcessBuilderUtil;
import com.rsa.common.InvalidConfigurationException;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of promote replica operation to take effect on the local RADIUS Server using CLU
 * 
 * 
 */
public class PromoteReplicaAdministrationImpl implements PromoteReplicaAdministration {
    private static final String SBR_SETUP_TOOL = "sbrsetuptool";
    private static final String PROMOTE_OPTION = "-promote";
    /**
     * Fallback tool timeout that init uses when the configured value is zero or negative.
     */
    private static final int PROMOTE_CLU_TIME_OUT = 120000;
    /**
     * Pause after the restart before promoteThisReplica returns, passed to Thread.sleep in
     * milliseconds: 20000 is 20 seconds.
     */
    private static final int ADMIN_CHANNEL_WAIT_TIME_AFTER_PROMOTION = 20000;

    private LocalRadiusServerController radiusServerController;
    private String radiusServerDir;
    private String radiusServerAdminUser;
    private String radiusServerAdminPass;
    private String radiusServerIpAddress;
    private String promotionCLUName;
    private int promteTimeOut;
    private String cluOptions;
    private boolean validateDirectory;

    /**
     * Throws IllegalArgumentException instead of returning a status, so an invalid directory is
     * rejected before any promotion can run.
     */
    public void init() {
        if (StringUtils.isBlank(radiusServerDir)) {
            throw new IllegalArgumentException("Invalid initialization parametes");
        }

        // Existence is checked only when validation is enabled. With validation off, a
        // non-existent path passes and is handed to the tool as it is.
        if (validateDirectory) {
            File seedDir = new File(radiusServerDir);
            if (!(seedDir.exists() && seedDir.isDirectory())) {
                throw new IllegalArgumentException("Need valid RADIUS server directory");
            }
        }

        if (StringUtils.isBlank(promotionCLUName)) {
            // With no tool name configured, Windows hosts get "sbrsetuptool.exe" and all others
            // get "sbrsetuptool". A configured name is kept unchanged.
            if (System.getProperty("os.name").startsWith("Windows")) {
                promotionCLUName = SBR_SETUP_TOOL + ".exe"; // need to use appropriate file extension
            } else {
                promotionCLUName = SBR_SETUP_TOOL;
            }
        }
        // For example, an unset timeout of 0 becomes 120000, while a configured 60000 is kept.
        if (promteTimeOut <= 0) {
            promteTimeOut = PROMOTE_CLU_TIME_OUT;
        }
        // A blank option string becomes "-promote".
        if (StringUtils.isBlank(cluOptions)) {
            cluOptions = PROMOTE_OPTION;
        }
    }

    public String getRadiusServerAdminPass() {
        return radiusServerAdminPass;
    }

    public void setRadiusServerAdminPass(String radiusServerAdminPass) {
        this.radiusServerAdminPass = radiusServerAdminPass;
    }

    public String getRadiusServerAdminUser() {
        return radiusServerAdminUser;
    }

    public void setRadiusServerAdminUser(String radiusServerAdminUser) {
        this.radiusServerAdminUser = radiusServerAdminUser;
    }

    /**
     * @return the radiusServerDir
     */
    public String getRadiusServerDir() {
        return radiusServerDir;
    }

    /**
     * @param radiusServerDir
     *            the radiusServerDir to set
     */
    public void setRadiusServerDir(String radiusServerDir) {
        this.radiusServerDir = radiusServerDir;
    }

    /**
     * @return the promotionCLUName
     */
    public String getPromotionCLUName() {
        return promotionCLUName;
    }

    /**
     * @param promotionCLUName
     *            the promotionCLUName to set
     */
    public void setPromotionCLUName(String promotionCLUName) {
        this.promotionCLUName = promotionCLUName;
    }

    /**
     * @return the promteTimeOut
     */
    public int getPromteTimeOut() {
        return promteTimeOut;
    }

    /**
     * @param promteTimeOut
     *            the promteTimeOut to set
     */
    public void setPromteTimeOut(int promteTimeOut) {
        this.promteTimeOut = promteTimeOut;
    }

    public String getRadiusServerIpAddress() {
        return radiusServerIpAddress;
    }

    public void setRadiusServerIpAddress(String radiusServerIpAddress) {
        this.radiusServerIpAddress = radiusServerIpAddress;
    }

    public LocalRadiusServerController getRadiusServerController() {
        return radiusServerController;
    }

    public void setRadiusServerController(LocalRadiusServerController radiusServerController) {
        this.radiusServerController = radiusServerController;
    }

    public boolean promoteThisReplica() throws InvalidConfigurationException, InvalidRadiusServerStateException {
        // The server is stopped before the tool runs and started after it. If the tool fails,
        // PromotionFailureException propagates after startServer is called, so the server is
        // running again.
        radiusServerController.stopServer();
        // If stopServer throws, the tool never runs and no restart is attempted.
        try {
            actualPromote();
        } finally {
            radiusServerController.startServer();
        }
        try {
            // The pause runs only when both promotion and restart succeeded, because an exception
            // from either one skips it.
            Thread.sleep(ADMIN_CHANNEL_WAIT_TIME_AFTER_PROMOTION);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption. The method
            // then returns true without finishing the wait.
            Thread.currentThread().interrupt();
        }
        return true;
    }

    private boolean actualPromote() {
        // cluOptions is wrapped as a one-element list, so the whole option string reaches the tool
        // as a single argument, e.g. "-promote". No environment entries are added, and any result
        // other than 0 counts as failure.
        if (ProcessBuilderUtil.executeOSCommand(promotionCLUName, Arrays.asList(cluOptions), Collections.EMPTY_MAP, radiusServerDir, promteTimeOut) != 0) {
            // The exception is unchecked, so it passes through promoteThisReplica's finally block
            // without being declared.
            throw new PromotionFailureException("Could not promote RADIUS server", "PROMOTION_FAILED");
        }
        return true;
    }

    public boolean isValidateDirectory() {
        return validateDirectory;
    }

    public void setValidateDirectory(boolean validateDirectory) {
        this.validateDirectory = validateDirectory;
    }
}
