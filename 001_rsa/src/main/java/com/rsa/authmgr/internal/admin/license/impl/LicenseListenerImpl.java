/*
 * Waits for the server to report that it is running. It then unregisters its own listener handle
 * from the outer batch job's notification service and runs that job as the system.
 */
package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.ims.common.jmx.AbstractServerStateListener;
import com.rsa.ims.common.jmx.JMXNotificationServiceException;
import com.rsa.ims.logging.Level;
import com.rsa.security.SecurityContext;

public class LicenseListenerImpl extends AbstractServerStateListener
{
    /**
     * Handle to unregister, which must be supplied through setListener before the server-running
     * callback fires.
     */
    private Object listener;
    final LicenseCheckBatchJob outer;
    private static String failureMessage;
    
    public LicenseListenerImpl(final LicenseCheckBatchJob outer, final Object key) throws JMXNotificationServiceException {
        super(key);
        this.outer = outer;
    }
    
    public void setListener(final Object listener) {
        this.listener = listener;
    }
    
    /**
     * The listener is removed before the job runs. Any Throwable from either step is logged at
     * ERROR with a fixed message and not rethrown, so this callback does not propagate failures.
     */
    protected void onServerRunning() {
        try {
            this.outer.notificationService.removeListener(this.listener);
            SecurityContext.doAsSystem(this.outer);
        }
        catch (Throwable th) {
            LicenseCheckBatchJob.log.log(Level.ERROR, LicenseListenerImpl.failureMessage);
        }
    }
    
    /**
     * Changes only a single-character input, by XOR with a constant.
     */
    private static char[] xorToChars(final String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            final int n = 0;
            chars[n] ^= '-';
        }
        return chars;
    }
    
    /**
     * XORs in place with a five-position repeating key and returns the interned text.
     */
    private static String xorToString(final char[] cypher) {
        for (int i = 0, n = cypher.length; i < n; ++i) {
            cypher[i] ^= ((i % 5 == 0) ? '&' : ((i % 5 == 1) ? 'a' : ((i % 5 == 2) ? '$' : ((i % 5 == 3) ? 'w' : '-'))));
        }
        return new String(cypher).intern();
    }
    
    static {
        failureMessage = xorToString(xorToChars(""));
    }
}
