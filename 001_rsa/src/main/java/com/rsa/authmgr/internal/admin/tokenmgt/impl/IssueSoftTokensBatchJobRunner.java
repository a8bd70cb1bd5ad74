/*
 * Issues software tokens as a batch job, one exporter call for the whole set. validate and
 * checkAddJobPermission check the job's request, its search base GUID and the caller's realm
 * permissions before the job runs. startBatchJob then picks a device type, searches for issuable
 * tokens, issues them and turns the counts into a status byte. The exporter reports each token
 * back through tokenIssueSucceeded or tokenIssueFailed, which update the shared counters and
 * progress. Whether the run succeeds or throws, a finally block stores the counts and file type as
 * results and forces a final progress refresh.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.batchjob.impl.AmBatchJobRunner;
import com.rsa.authmgr.internal.admin.common.AdminRoleHelper;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJob;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportEventHandler;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.Map;

public class IssueSoftTokensBatchJobRunner extends AmBatchJobRunner
      implements SoftTokenExportEventHandler
{
   private static TraceLog trace = TraceLog.getTraceLogger(IssueSoftTokensBatchJobRunner.class);

   /**
    * Progress is pushed only when the finished count is a multiple of this, so with 12 tokens
    * refreshes happen at 5 and 10, and the final one is forced.
    */
   private static final int UPDATE_PROGRESS_INTERVAL = 5;
   /**
    * Stored as the result file type when looking up the format throws.
    */
   private static final String FILE_TYPE_UNKNOWN = "";
   /**
    * These counters are changed only by the exporter callbacks and the setters, and startBatchJob
    * never resets them. If the run throws, the finally block stores whatever they hold at that
    * point.
    */
   private int successCount = 0;
   private int failureCount = 0;
   /**
    * Set on the first getExporter call, and later calls return it whatever device type they pass.
    */
   private SoftTokenExporter exporter;
   private SecurityDomainAdministration sdAdmin;
   private AdminRoleHelper adminRoleHelper;

   public IssueSoftTokensBatchJobRunner()
   {
   }

   public void validate()
         throws InvalidArgumentException, InsufficientPrivilegeException
   {
      final IssueSoftTokensBatchJob batchJob = (IssueSoftTokensBatchJob) getBatchJob();

      if (batchJob.getRequest() == null)
      {
         throw new InvalidArgumentException("IssueSoftTokensBatchJob: Required field request was not set.",
               "TOKENMGT_SOFTTOKEN_BATCH_MISSING_REQUEST");
      }
      // Null and empty values are rejected separately from malformed ones, so each case gets its
      // own message key.
      if (batchJob.getSearchBase() == null || "".equals(batchJob.getSearchBase()))
      {
         throw new InvalidArgumentException("IssueSoftTokensBatchJob: Required field searchBase was not set.",
               "TOKENMGT_SOFTTOKEN_BATCH_MISSING_SEACH_BASE");
      }
      try
      {
         // The parsed value is dropped; this only rejects a bad GUID at validation time with a
         // checked InvalidArgumentException.
         GUID.parse(batchJob.getSearchBase());
      }
      catch (GUID.UnknownGUIDTypeException e)
      {
         throw new InvalidArgumentException("IssueSoftTokensBatchJob: Field searchBase GUID was not valid.",
               "TOKENMGT_SOFTTOKEN_BATCH_INVALID_SEACH_BASE", e);
      }
   }

   public void checkAddJobPermission() throws InsufficientPrivilegeException
   {
      GUID searchScopeGUID = getSearchScopeGUID();
      // Both permissions must be held in the realm named by the search base, not just one of them.
      if (!getAdminRoleHelper().doesPrincipalHavePermissionsInRealm(searchScopeGUID,
            "VIEW_TOKEN", "ISSUE_TOKEN"))
      {
         //checking view and issue permissions
         throw new InsufficientPrivilegeException("Administrators must have view and issue permissions in the realm in which tokens are being issued.",
               "INSUFFICIENT_PRIVILEGE");
      }

   }

   /**
    * Expects validate to have accepted the search base already; an unparseable value is logged at
    * error level and becomes an unchecked SystemException.
    */
   protected GUID getSearchScopeGUID()
   {
      final String searchBase = ((IssueSoftTokensBatchJob) getBatchJob()).getSearchBase();
      GUID searchScopeGUID;
      try
      {
         searchScopeGUID = GUID.parse(searchBase);
      }
      catch (GUID.UnknownGUIDTypeException e)
      {
         if (trace.isEnabled(Level.ERROR))
         {
            trace.log(Level.ERROR, "Unable to parse guid for searchScope: " + searchBase, e);
         }
         throw new SystemException("Unable to parse guid for searchScope: " + searchBase, e);
      }
      return searchScopeGUID;
   }

   public byte startBatchJob()
      throws Exception
   {
      final IssueSoftTokensBatchJob batchJob = (IssueSoftTokensBatchJob) getBatchJob();
      GUID resultContainerGuid = null;
      final IssueSoftTokenRequest request = batchJob.getRequest();
      String deviceTypePluginModuleName = null;
      Token[] issuableTokens = null;
      // A distribute request uses its plugin module name instead of its device type. The chosen
      // string then drives exporter creation, the token search and the result file type.
      if (request instanceof DistributeSoftTokenRequest)
      {
         deviceTypePluginModuleName = ((DistributeSoftTokenRequest) request).getDeviceTypePluginModuleName();
      }
      else
      {
         deviceTypePluginModuleName = request.getDeviceType();
      }

      try
      {
         // The first getExporter call in a run creates and caches the exporter that issueTokens
         // and getFileType reuse later.
         issuableTokens = getExporter(deviceTypePluginModuleName)
               .searchForIssuableTokens(batchJob.getTokenFilter(), batchJob.getSearchBase(), deviceTypePluginModuleName);

         // Finished and total are set to 0 and n before issuing, so observers see 0 of n until the
         // callbacks start arriving.
         batchJob.setFinishedNumber(0);
         batchJob.setTotalNumber(issuableTokens.length);
         refreshProgress();

         resultContainerGuid = issueTokens(deviceTypePluginModuleName, issuableTokens);

         return calculateFinalStatusPostExport();
      }
      catch (Exception e)
      {
         if (trace.isEnabled(Level.ERROR))
         {
            trace.log(Level.ERROR, "Failure during IssueSoftTokensBatchJob execution.", e);
         }
         // The exception is rethrown after logging, and the finally block still records partial
         // results.
         throw e;
      }
      finally
      {
         // resultContainerGuid stays null if the search or issuance throws, so results are then
         // stored with no container.
         final Map<String, String> parameters = buildResultsMap(successCount, failureCount, deviceTypePluginModuleName);
         storeResults(parameters, resultContainerGuid);
         // Forced so a final count that is not a multiple of five, such as 12, still gets
         // published.
         updateProgress(true);
      }
   }

   protected GUID issueTokens(String deviceType, Token[] tokens)
         throws InsufficientPrivilegeException, DataNotFoundException,
         InvalidArgumentException, ConcurrentUpdateException,
         ObjectInUseException, DuplicateDataException
   {
      GUID resultContainerGuid = null;
      final IssueSoftTokensBatchJob batchJob = (IssueSoftTokensBatchJob) getBatchJob();
      // Passes this runner as the event handler, which is how the exporter reaches the per-token
      // callbacks below.
      resultContainerGuid = getExporter(deviceType).issueSoftwareTokens(tokens,
            batchJob.getRequest(), this);
      return resultContainerGuid;
   }

   /**
    * If finished equals total, the result is 2 when there were no failures and 7 otherwise; for
    * example 10 of 10 with 2 failures gives 7. If not all tokens finished, the result is 6 when
    * cancel was requested and 7 otherwise; for example 4 of 10 after a cancel gives 6.
    */
   protected byte calculateFinalStatusPostExport()
   {
      byte newStatus;
      if (getBatchJob().getFinishedNumber() == getBatchJob().getTotalNumber())
      {
         // Had everything to do, so status should be success or partial success
         if (failureCount == 0)
         {
            newStatus = 2;
         }
         else
         {
            newStatus = 7;
         }
      }
      else if (isCancelRequested())
      {
         newStatus = 6;
      }
      else
      {
         newStatus = 7;
      }
      return newStatus;
   }

   public boolean requireTransaction()
   {
      return false;
   }

   /**
    * The exporter is made once per runner, so the device type argument matters only on the first
    * call.
    */
   protected SoftTokenExporter getExporter(String deviceType)
   {
      if (exporter == null)
      {
         final SoftTokenExporterFactory exporterFactory =
               (SoftTokenExporterFactory) ComponentUtils.getBean("SoftTokenExporterFactory");
         exporter = exporterFactory.createExporter(deviceType);
      }
      return exporter;
   }

   protected AdminRoleHelper getAdminRoleHelper()
   {
      if (adminRoleHelper == null)
      {
         adminRoleHelper = (AdminRoleHelper) ComponentUtils.getBean("AMAdminRoleHelper");
      }
      return adminRoleHelper;
   }

   protected SecurityDomainAdministration getSdAdmin()
   {
      if (sdAdmin == null)
      {
         sdAdmin = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
      }
      return sdAdmin;
   }

   public void tokenIssueSucceeded(GUID tokenID)
   {
      successCount++;
      updateProgress(false);
   }

   public void tokenIssueFailed(GUID tokenID)
   {
      failureCount++;
      updateProgress(false);
   }

   /**
    * The finished count is always written as success plus failure, while the refresh is throttled.
    * For example 3 successes and 2 failures give 5 and trigger a refresh, but 6 does not.
    */
   private void updateProgress(boolean force)
   {
      final int numbersFinished = successCount + failureCount;
      getBatchJob().setFinishedNumber(numbersFinished);
      if (force || (numbersFinished % UPDATE_PROGRESS_INTERVAL == 0))
      {
         refreshProgress();
      }
   }

   /**
    * Looking up the file type goes through the exporter and its adapter, and any exception falls
    * back to FILE_TYPE_UNKNOWN. This matters because the method runs inside startBatchJob's
    * finally block, where a throw would hide the original outcome.
    */
   private Map<String, String> buildResultsMap(int success, int failures, String deviceType)
   {
      final Map<String, String> resultParams = new HashMap<String, String>(3);
      try
      {
         resultParams.put("ISSUE_FILE_TYPE", String.valueOf(getFileType(deviceType)));
      }
      catch (Exception e)
      {
         resultParams.put("ISSUE_FILE_TYPE", FILE_TYPE_UNKNOWN);
      }
      resultParams.put("ISSUE_SUCCESS_COUNT", String.valueOf(success));
      resultParams.put("ISSUE_FAILURE_COUNT", String.valueOf(failures));
      return resultParams;
   }

   private int getFileType(String deviceType)
   {
      // This may create the cached exporter if the search never got that far.
      return getExporter(deviceType).getAdapter(deviceType).getDeviceInfo().getFileFormat();
   }

   public boolean isCancelRequested()
   {
      // The cancel flag is read through the shared static batch job helper, keyed by the job id as
      // a string.
      return BatchJobRunner.batchJobHelper.isBatchJobCanceled(getBatchJob().getId().toString());
   }

   public boolean canHandleTokenFailure(GUID tokenID, Exception e)
   {
      return true; // Not canceling batch job for any failure.
   }

   public int getSuccessCount()
   {
      return successCount;
   }

   public int getFailureCount()
   {
      return failureCount;
   }

   /**
    * Replace the running totals from outside the callbacks; they change what progress and the
    * final status report.
    */
   public void setSuccessCount(int successCount)
   {
      this.successCount = successCount;
   }

   public void setFailureCount(int failureCount)
   {
      this.failureCount = failureCount;
   }
}
