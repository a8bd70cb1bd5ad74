/*
 * Runs a migration batch job by handing itself to a migration bean, looked up by name, and turning
 * the result into a status byte. Passing this lets the migration read the job's parameters through
 * getParamDTO and poll isBatchJobCancelled. validate only traces entry and exit, and
 * requireTransaction returns false.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationBatchJob;
import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationInfoDTO;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.authmgr.internal.admin.acemigrate.AceMigration;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class AceMigrationJobRunner extends BatchJobRunner {
  private static final String loggerName;
  private static TraceLog trace;
  private static String[] strings;
  static {
    // Static initializers run in text order, so loggerName is decoded before getTraceLogger on the
    // line below uses it.
    loggerName = xorDecode(xorChars(""));
    strings = new String[] { xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")) };
    trace = TraceLog.getTraceLogger(loggerName);
  }

  public AceMigrationJobRunner() {
    super();
  }

  public AceMigrationParamDTO getParamDTO() {
    // Casts whatever getBatchJob returns; a job that is not an AceMigrationBatchJob throws
    // ClassCastException.
    return ((AceMigrationBatchJob) getBatchJob()).getParamDTO();
  }

  @Override
  public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
    if (trace.isEnabled(Level.VERBOSE)) {
      trace.traceEnter();
    }
    if (trace.isEnabled(Level.VERBOSE)) {
      trace.traceExit();
    }
  }

  // no additional permission check
  public void checkAddJobPermission() throws InsufficientPrivilegeException {
  }

  public byte startBatchJob() throws Exception {
    if (trace.isEnabled(Level.VERBOSE)) {
      trace.traceEnter();
    }

    // The result is 2 when the migration returns info that needs no rollback, and 3 when it
    // returns null or reports that a rollback is required.
    byte status = 2;
    AceMigrationInfoDTO aceMigrationInfo = new AceMigrationInfoDTO();

    // The bean lookup sits outside the try, so its failures propagate unwrapped.
    AceMigration fileProcessor = (AceMigration) ComponentUtils.getBean(strings[2]);
    try {
      aceMigrationInfo = fileProcessor.performMigrationFromRequest(this);
    } catch (Exception e) {
      // Any failure of the migration itself is rewrapped, with the original exception's text
      // appended to the message.
      throw new AceMigrationException(strings[1] + e.toString(), strings[0]);
    }

    if ((aceMigrationInfo == null) || aceMigrationInfo.isRollbackRequired()) {
      status = 3;
    }

    return status;
  }

  public boolean requireTransaction() {
    return false;
  }

  public void cleanup() throws Exception {
  }

  public boolean isBatchJobCancelled() {
    return isJobCanceled();
  }

  /**
   * A one-char input is XORed with 46 before xorDecode applies its own key at index 0; longer
   * inputs pass unchanged.
   */
  private static char[] xorChars(String str) {
    char[] xor1 = str.toCharArray();
    if (xor1.length == 1) {
      xor1[0] = (char) (xor1[0] ^ 46);
    }
    return xor1;
  }

  // XOR-decodes an obfuscated string
  private static String xorDecode(char[] xor1) {
    // Same scheme as the other record classes, with keys 92, 103, 52, 125 and 46 cycling by index
    // mod 5; the array is modified in place.
    for (int i = 0, n = xor1.length; i < n; i++) {
      int key = 0;
      switch (i % 5) {
        case 0:
          key = 92;
          break;
        case 1:
          key = 103;
          break;
        case 2:
          key = 52;
          break;
        case 3:
          key = 125;
          break;
        case 4:
          key = 46;
          break;
      }
      xor1[i] ^= key;
    }
    return (new String(xor1)).intern();
  }
}
