/*
 * Runs the license job's work under the system subject. It acts only on the primary server: it
 * deletes every batch job whose name equals a fixed name, then makes the LicenseUserLimitChecker
 * bean enforce both limits and recheck the user limit. On other servers it traces an error and
 * returns without doing anything. Every collaborator is looked up by bean name through
 * ComponentUtils.
 */
package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.authmgr.internal.admin.license.LicenseUserLimitChecker;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.search.Filter;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;

import java.security.PrivilegedExceptionAction;

class PrivilegedJobCleanupAction
    implements PrivilegedExceptionAction
{
    final LicenseBatchJobRunner outer;
    /**
     * Texts used by index: 0 is the job name to delete, 1 the batch job processor bean, 2 the
     * limit checker bean, 3 the non-primary error message, and 4 the topology helper bean.
     */
    private static String[] strings = {
        PrivilegedJobCleanupAction.xorToString(PrivilegedJobCleanupAction.xorToChars("")), PrivilegedJobCleanupAction.xorToString(PrivilegedJobCleanupAction.xorToChars("")), PrivilegedJobCleanupAction.xorToString(PrivilegedJobCleanupAction.xorToChars("")), PrivilegedJobCleanupAction.xorToString(PrivilegedJobCleanupAction.xorToChars("")), PrivilegedJobCleanupAction.xorToString(PrivilegedJobCleanupAction.xorToChars(""))
    };

    PrivilegedJobCleanupAction(final LicenseBatchJobRunner outer)
        throws Exception
    {
        this.outer = outer;
    }

    /**
     * Returns null on every path; results are reported only through exceptions and side effects.
     */
    public Object run()
        throws Exception
    {
        final TopologyHelper topoHelper = (TopologyHelper)ComponentUtils.getBean(PrivilegedJobCleanupAction.strings[4]);
        // Stops here when this is not the primary server, so deletions and limit checks run only
        // on the primary server.
        if (!topoHelper.isPrimaryServer()) {
            if (LicenseBatchJobRunner.traceLog.isEnabled(Level.ERROR)) {
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, PrivilegedJobCleanupAction.strings[3]);
            }
            return null;
        }
        final Filter emptyFilter = Filter.empty();
        final BatchJobProcessor bjp = (BatchJobProcessor)ComponentUtils.getBean(PrivilegedJobCleanupAction.strings[1]);
        // The empty filter puts no condition on the search; a null result skips the deletion loop
        // entirely.
        final BatchJob[] jobs = bjp.searchBatchJob(emptyFilter, 0);
        if (jobs != null) {
            for (int i = 0; i < jobs.length; ++i) {
                if (jobs[i].getName().equals(PrivilegedJobCleanupAction.strings[0])) {
                    try {
                        // Deletion failures are ignored, so one job that cannot be deleted does
                        // not stop the loop or the limit checks that follow.
                        bjp.deleteBatchJob(jobs[i].getId(), false);
                    }
                    catch (Exception ex) {}
                }
            }
        }
        final LicenseUserLimitChecker chk = (LicenseUserLimitChecker)ComponentUtils.getBean(PrivilegedJobCleanupAction.strings[2]);
        // Both counts are refreshed before recheckUserLimit runs; an exception from either call
        // propagates out of run to startBatchJob.
        chk.enforceLimit(true, true);
        chk.recheckUserLimit();
        return null;
    }
    
    /**
     * Changes only a one-character input, by XORing it with a constant.
     */
    private static char[] xorToChars(final String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            final int n = 0;
            chars[n] ^= '$';
        }
        return chars;
    }
    
    /**
     * XORs each character in place with a key that repeats every five positions, then interns the
     * resulting text.
     */
    private static String xorToString(final char[] cypher) {
        for (int i = 0, n = cypher.length; i < n; ++i) {
            cypher[i] ^= ((i % 5 == 0) ? '\r' : ((i % 5 == 1) ? '=' : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '<' : '$'))));
        }
        return new String(cypher).intern();
    }
}
