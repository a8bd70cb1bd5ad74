/*
 * Runs the license batch job. It allows only system or super administrators to add the job, and it
 * checks that the job carries a parseable security domain id. startBatchJob hands a
 * PrivilegedJobCleanupAction to SecurityContext.doAs under the system subject and returns 2 when
 * the action completes. Every failure is traced and rethrown as a plain Exception. The job asks
 * for no transaction and runs the base cleanup before a restart. Message texts are built in the
 * static initializer from position-keyed XOR helpers.
 */
package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.authmgr.internal.admin.batchjob.impl.AmBatchJobRunner;
import com.rsa.authmgr.internal.admin.license.LicenseBatchJob;
import com.rsa.authmgr.internal.admin.license.LicenseBatchJobOperations;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

public class LicenseBatchJobRunner extends AmBatchJobRunner implements LicenseBatchJobOperations
{
    /**
     * Package-visible so PrivilegedJobCleanupAction can trace through the same logger.
     */
    static TraceLog traceLog;
    /**
     * Filled in by validate from the job's security domain string.
     */
    private GUID securityDomainGuid;
    private static final String jobNameKey;
    private static String[] strings;
    
    /**
     * Casts the framework's generic job to LicenseBatchJob; a job of another type raises
     * ClassCastException.
     */
    private LicenseBatchJob getLicenseJobDto() {
        return (LicenseBatchJob)this.getBatchJob();
    }
    
    /**
     * Returns quietly for system or super administrators; any other caller gets
     * InsufficientPrivilegeException built from fixed message texts.
     */
    public void checkAddJobPermission() throws InsufficientPrivilegeException {
        if (BatchJobRunner.batchJobHelper.getAuthorization().isSystemOrSuperAdmin()) {
            return;
        }
        throw new InsufficientPrivilegeException(LicenseBatchJobRunner.strings[0], LicenseBatchJobRunner.strings[1]);
    }
    
    /**
     * Declares system execution for this job, and startBatchJob also switches to the system
     * subject explicitly.
     */
    public boolean runAsSystem() {
        return true;
    }
    
    /**
     * A missing job fails at once with SystemException. Otherwise the security domain string is
     * parsed into securityDomainGuid, and the two catch blocks below handle parse failures.
     */
    @Override
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
        LicenseBatchJobRunner.traceLog.traceEnter();
        final LicenseBatchJob batchJob = this.getLicenseJobDto();
        if (batchJob == null) {
            throw new SystemException(LicenseBatchJobRunner.strings[11]);
        }
        try {
            this.securityDomainGuid = GUID.parse(batchJob.getSecurityDomain());
        }
        catch (NullPointerException nullEx) {
            if (LicenseBatchJobRunner.traceLog.isEnabled(Level.ERROR)) {
                final String id = batchJob.getSecurityDomain();
                final String invalidId = (id == null || id.equals("")) ? LicenseBatchJobRunner.strings[13] : id;
                throw new InvalidArgumentException(LicenseBatchJobRunner.strings[8], LicenseBatchJobRunner.strings[14]);
            }
        }
        catch (GUID.UnknownGUIDTypeException unknownGuidFormatEx) {
            if (LicenseBatchJobRunner.traceLog.isEnabled(Level.ERROR)) {
                final String id = batchJob.getSecurityDomain();
                // A null or empty id is replaced by a placeholder text, so the trace line names
                // something readable.
                final String invalidId = (id == null || id.equals("")) ? LicenseBatchJobRunner.strings[13] : id;
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, LicenseBatchJobRunner.strings[12] + invalidId);
                throw new InvalidArgumentException(LicenseBatchJobRunner.strings[10], LicenseBatchJobRunner.strings[9]);
            }
        }
        LicenseBatchJobRunner.traceLog.traceExit();
    }
    
    /**
     * Returns 2 once the cleanup action finishes. Each failure type is printed and then traced at
     * ERROR with its own heading, its message and its toString. It is then rethrown as a plain
     * Exception with one shared fixed message, so callers always see the same type.
     */
    public byte startBatchJob() throws Exception {
        try {
            // The action runs with the system subject as the current identity rather than the
            // caller's.
            SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrivilegedJobCleanupAction(this));
            return 2;
        }
        catch (InsufficientPrivilegeException ipEx) {
            ipEx.printStackTrace();
            if (LicenseBatchJobRunner.traceLog.isEnabled(Level.ERROR)) {
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, LicenseBatchJobRunner.strings[6]);
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, ipEx.getMessage());
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, ipEx.toString());
            }
            throw new Exception(LicenseBatchJobRunner.strings[5]);
        }
        catch (SystemException sysEx) {
            sysEx.printStackTrace();
            if (LicenseBatchJobRunner.traceLog.isEnabled(Level.ERROR)) {
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, LicenseBatchJobRunner.strings[7]);
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, sysEx.getMessage());
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, sysEx.toString());
            }
            throw new Exception(LicenseBatchJobRunner.strings[5]);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            if (LicenseBatchJobRunner.traceLog.isEnabled(Level.ERROR)) {
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, LicenseBatchJobRunner.strings[4]);
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, ex.getMessage());
                LicenseBatchJobRunner.traceLog.log(Level.ERROR, ex.toString());
            }
            throw new Exception(LicenseBatchJobRunner.strings[5]);
        }
    }
    
    /**
     * No transaction is requested for this job; the call is traced only at VERBOSE.
     */
    public boolean requireTransaction() {
        LicenseBatchJobRunner.traceLog.log(Level.VERBOSE, LicenseBatchJobRunner.strings[3]);
        return false;
    }
    
    /**
     * Delegates to the inherited cleanup before the job restarts, after a VERBOSE trace.
     */
    public void beforeRestart() throws Exception {
        LicenseBatchJobRunner.traceLog.log(Level.VERBOSE, LicenseBatchJobRunner.strings[2]);
        this.cleanup();
    }
    
    static {
        // Fifteen texts read by index throughout the class, so their order must not change.
        LicenseBatchJobRunner.strings = new String[] { unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")) };
        // The logger is obtained by a name built from a static text rather than from the class
        // object.
        LicenseBatchJobRunner.traceLog = TraceLog.getTraceLogger(unscramble(scrambleChars("")));
        jobNameKey = unscramble(scrambleChars(""));
    }
    
    /**
     * Changes only a one-character input, by XORing it with a constant; other lengths pass through
     * unchanged.
     */
    private static char[] scrambleChars(final String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            final int n = 0;
            chars[n] ^= 'S';
        }
        return chars;
    }
    
    /**
     * XORs in place with a five-position repeating key and interns the result.
     */
    private static String unscramble(final char[] cypher) {
        for (int i = 0, n = cypher.length; i < n; ++i) {
            cypher[i] ^= ((i % 5 == 0) ? ',' : ((i % 5 == 1) ? '(' : ((i % 5 == 2) ? 'u' : ((i % 5 == 3) ? '\u0016' : 'S'))));
        }
        return new String(cypher).intern();
    }
}
