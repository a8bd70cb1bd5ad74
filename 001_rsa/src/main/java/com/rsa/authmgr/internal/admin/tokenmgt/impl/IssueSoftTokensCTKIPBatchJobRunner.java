/*
 * Runs the soft token batch job for CTKIP provisioning, reusing the parent's search, progress
 * counting, result storage and final status logic. Validation and permission checks build on the
 * parent's checks. When the request is a distribute request, validation also resolves its device
 * type through the TokenTypesAdministration bean and rejects types that are not CTKIP capable.
 * Issuing sends all tokens through the exporter's CTKIP credential call, together with the job's
 * authcode generation key.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensCTKIPBatchJob;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Simple job runner for the CTKIP soft token provisioning workflows. The explicit use
 * of distribute token request will be required in the validate and token issuance methods.
 */
public class IssueSoftTokensCTKIPBatchJobRunner extends IssueSoftTokensBatchJobRunner
{
   /**
    * The parent's VIEW_TOKEN and ISSUE_TOKEN check runs first, then ISSUE_TOKEN is checked again
    * on the same realm with a CT-KIP specific message.
    */
   @Override
   public void checkAddJobPermission() throws InsufficientPrivilegeException
   {
      super.checkAddJobPermission();
      if (!getAdminRoleHelper().doesPrincipalHavePermissionsInRealm(getSearchScopeGUID(),
            "ISSUE_TOKEN"))
      {
         throw new InsufficientPrivilegeException("Administrators must have manage CT-KIP permissions in the realm in which tokens are being issued.",
               "INSUFFICIENT_PRIVILEGE");
      }
   }

   @Override
   public void validate() throws InvalidArgumentException, InsufficientPrivilegeException
   {
      // The parent runs first, so a missing request or bad search base is rejected before the
      // CTKIP cast and device lookup.
      super.validate();
      final IssueSoftTokensCTKIPBatchJob batchJob = (IssueSoftTokensCTKIPBatchJob) getBatchJob();
      final IssueSoftTokenRequest request = batchJob.getRequest();

      // Requests of any other type skip the capability check.
      if (request instanceof DistributeSoftTokenRequest)
      {
         final DistributeSoftTokenRequest distributeRequest = (DistributeSoftTokenRequest) request;

         try
         {
            // A device type GUID that does not parse becomes TOKEN_POLICYMGT_BAD_GUID, and a null
            // result skips the lookup.
            final GUID deviceGuid = GUID.parse(distributeRequest.getDeviceTypeGuid());
            if (deviceGuid != null)
            {
               final TokenTypesAdministration tokenTypesAdministration = (TokenTypesAdministration) ComponentUtils
                     .getBean("TokenTypesAdministration");

               // If no device type exists for the GUID, DataNotFoundException is reported as
               // TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_RECOGNIZED below.
               if (!tokenTypesAdministration.lookupSoftTokenDeviceType(deviceGuid).isCtkipCapable())
               {
                  throw new InvalidArgumentException("IssueSoftTokensCTKIPBatchJob: Selected device is not CTKIP capable.",
                        "TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_CTKIP_CAPABLE");
               }
            }
         }
         catch (GUID.UnknownGUIDTypeException e)
         {
            // the device type guid could not be parsed
            throw new InvalidArgumentException("IssueSoftTokensCTKIPBatchJob: Cannot find soft token device type.",
                  "TOKEN_POLICYMGT_BAD_GUID", distributeRequest.getDeviceTypeGuid());
         }
         catch (DataNotFoundException e)
         {
            // device type is not found for the corresponding guid
            throw new InvalidArgumentException("IssueSoftTokensCTKIPBatchJob: Cannot find soft token device type.",
                  "TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_RECOGNIZED", distributeRequest.getDeviceTypeGuid());
         }
      }
   }


   /**
    * The job's request must be a DistributeSoftTokenRequest because it is cast directly. Issuing
    * reuses the exporter cached during the search, and progress still flows through this runner's
    * inherited callbacks.
    */
   protected GUID issueTokens(String deviceType, Token[] tokens)
         throws InsufficientPrivilegeException, DataNotFoundException,
         InvalidArgumentException, ConcurrentUpdateException,
         ObjectInUseException, DuplicateDataException
   {
      final IssueSoftTokensCTKIPBatchJob batchJob = (IssueSoftTokensCTKIPBatchJob) getBatchJob();
      final DistributeSoftTokenRequest request = (DistributeSoftTokenRequest) batchJob.getRequest();
      final GUID resultContainerGuid = getExporter(deviceType).issueCTKIPCredentials(tokens, request,
            batchJob.getCtkipAuthcodeGenerationKey(), this);

      return resultContainerGuid;
   }
}
