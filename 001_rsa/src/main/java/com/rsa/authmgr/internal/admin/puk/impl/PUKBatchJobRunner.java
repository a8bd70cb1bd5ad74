/*
 * Runs a batch job that imports PUK records from the job's DTOs through PUKAdministration.
 * validate() requires a job with at least one record. The add, cancel, delete and lookup
 * permission checks all run the same principal-based authorization test, and each denial is
 * audited. startBatchJob converts every DTO to a PUK entity, then imports the records one by one,
 * checking for cancellation before each and updating progress after each. GUIDs of successfully
 * added records are collected so cleanup() can delete them on cancellation, while a failing record
 * only sets a flag that changes the final return code.
 */
package com.rsa.authmgr.internal.admin.puk.impl;

import com.rsa.authmgr.admin.puk.data.PUKBatchJobDTO;
import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.authmgr.internal.admin.puk.PUKDataAccess;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class PUKBatchJobRunner extends BatchJobRunner {
    private AuditLog auditLog = AuditLogFactory.getLog(PUKBatchJobRunner.class);
    private PUKAdministration administration = (PUKAdministration) ComponentUtils
            .getBean(PUKAdministration.class);
    /**
     * GUIDs of the records this run added, in import order; cleanup() deletes exactly these.
     */
    private Vector<GUID> pendingGuids;
    private boolean replaceRecords;
    /**
     * Set by any failed import and never reset, so a single failure decides the final return code.
     */
    private boolean failed;

    public PUKBatchJobRunner() {
        this.pendingGuids = new Vector();
        this.failed = false;
    }

    /**
     * Resolves the job's principal with system privileges, then asks the authorization service
     * whether that principal may act on a resource in its own security domain.
     */
    public void checkAddJobPermission() throws InsufficientPrivilegeException {
        GUID principalId = this.getBatchJob().getPrincipal();

        Principal principal = (Principal) SecurityContext.doAsSystem(new PrincipalLookupAction(
                        this, principalId));

        // denyAccess always throws, so a null principal never reaches getSecurityDomain below.
        if (principal == null) {
            this.denyAccess();
        }

        ResourceData rd = new ResourceData(messages[3], principal
                .getSecurityDomain());
        if (!this.batchJobHelper.getAuthorization().checkAccess(messages[4], rd)) {
            this.denyAccess();
        }
    }

    public void checkCancelPermission() throws InsufficientPrivilegeException {
        this.checkAddJobPermission();
    }

    public void checkDeletePermission() throws InsufficientPrivilegeException {
        this.checkAddJobPermission();
    }

    public void checkLookupPermission() throws InsufficientPrivilegeException {
        this.checkAddJobPermission();
    }

    /**
     * Fetches each pending record by GUID and deletes it, undoing this run's additions;
     * pendingGuids itself is not cleared.
     */
    public void cleanup() throws Exception {
        PUKDataAccess pukDataAccess = (PUKDataAccess) ComponentUtils
                .getBean(PUKDataAccess.class);
        Iterator i = this.pendingGuids.iterator();
        while (i.hasNext()) {
            GUID pukId = (GUID) i.next();
            PUK puk = (PUK) pukDataAccess.getByGuid(pukId);
            pukDataAccess.delete(puk);
        }
    }

    public boolean requireTransaction() {
        return true;
    }

    /**
     * Status is set to 1 before work starts and to 5 on cancellation. The method returns 6 on
     * cancel, 3 if any record failed, and otherwise 2.
     */
    public byte startBatchJob() throws Exception {
        PUKBatchJobDTO pukBatchJob = (PUKBatchJobDTO) this.getBatchJob();
        pukBatchJob.setStatus((byte) 1);

        this.replaceRecords = pukBatchJob.getReplaceRecords();

        // All DTOs are converted before the loop, so a GUID.UnknownGUIDTypeException from any one
        // of them ends the job before anything is imported.
        Collection pukRecords = this.toPuks(pukBatchJob.getPuks());

        pukBatchJob.setTotalNumber(pukRecords.size());
        pukBatchJob.setFinishedNumber(0);

        // Fetches the bean again, replacing the one obtained when the runner was constructed.
        this.administration = (PUKAdministration) ComponentUtils
                .getBean(PUKAdministration.class);

        Iterator i = pukRecords.iterator();
        while (i.hasNext()) {
            // Cancellation is checked before each record. For example, cancelling after 3 of 10
            // imports deletes those 3 through cleanup and returns 6.
            if (this.batchJobHelper.isBatchJobCanceled(pukBatchJob.getId().getId())) {
                pukBatchJob.setStatus((byte) 5);
                this.cleanup();
                return 6;
            }
            PUK record = (PUK) i.next();
            importPuk(record);
            // The finished count advances even when importPuk failed, so it counts processed
            // records, not successful ones.
            this.getBatchJob()
                    .setFinishedNumber(this.getBatchJob().getFinishedNumber() + 1);
            this.refreshProgress();
        }
        if (this.failed) {
            return 3;
        }
        return 2;
    }

    @Override
    public void validate() throws InvalidArgumentException,
            InsufficientPrivilegeException {
        // The job must exist and carry a non-empty PUK array, and both checks throw
        // InvalidArgumentException.
        if (this.getBatchJob() == null) {
            throw new InvalidArgumentException(messages[1], messages[0]);
        }

        PUKBatchJobDTO pukBatchJob = (PUKBatchJobDTO) this.getBatchJob();

        if (pukBatchJob.getPuks() == null || pukBatchJob.getPuks().length == 0) {
            throw new InvalidArgumentException(messages[2], messages[0]);
        }
    }

    private void importPuk(PUK record) {
        GUID pukId = null;
        try {
            // Any exception, including privilege and duplicate errors, is swallowed: the record is
            // skipped, failed is set, and no GUID is recorded, so cleanup never deletes it.
            pukId = this.administration.add(record, this.replaceRecords);
            this.pendingGuids.add(pukId);
        } catch (Exception e) {
            this.failed = true;
        }
    }

    private void denyAccess() throws InsufficientPrivilegeException {
        // Writes a failed MANAGE_PUK_IMPORT audit event with an insufficient-privilege reason,
        // then throws with the job principal's UID as the message argument.
        AdminActionKey actionKey = AMAdminActionKey.MANAGE_PUK_IMPORT;
        this.auditLog.logAdminEvent(actionKey, Result.FAIL,
                ReasonKey.INSUFFICIENT_PRIVILEGE, null, null, new String[0]);
        throw new InsufficientPrivilegeException(messages[5], messages[6],
                new Object[] { this.getBatchJob().getPrincipalUid() });
    }

    private Collection<PUK> toPuks(PUKDTO[] pukRecords)
            throws GUID.UnknownGUIDTypeException {
        Vector<PUK> c = new Vector();
        for (int i = 0; i < pukRecords.length; i++) {
            c.add(this.toPuk(pukRecords[i]));
        }
        return c;
    }

    private PUK toPuk(PUKDTO pukData) throws GUID.UnknownGUIDTypeException {
        PUK puk = new PUK();
        // The entity takes its GUID from the DTO instead of generating one.
        puk.setId(GUID.parse(pukData.getTypedGUID()));
        // The token serial is set first; the key setters that follow don't check it, but the key
        // getters later compare against it.
        puk.setTokenSN(pukData.getTokenSerialNumber());
        puk.setSmartChipSN(pukData.getSmartChipSerialNumber());
        puk.setKeySetVersion(pukData.getKeySetVersion());
        puk.setSecurityDomainAID(pukData.getSecurityDomainAID());
        puk.setAuthenticationKey(pukData.getAuthenticationKey());
        puk.setMACKey(pukData.getMacKey());
        puk.setKeyEncryptionKey(pukData.getKeyEncryptionKey());
        puk.setDefaultPINUnlockingKey(pukData.getDefaultPUK());

        return puk;
    }

// != static init ==============================================================
// =============================================================================
    private static char[] toXorChars(String os) {
        char[] xc = os.toCharArray();
        if (xc.length == 1)
            xc[0] ^= 0x1e;
        return xc;
    }

    /**
     * XORs each char in place with decodeBytes, cycling through its five entries, and interns the
     * result.
     */
    private static String xorDecode(char[] xc) {
        for (int i = 0; i < xc.length; i++) {
            xc[i] ^= decodeBytes[i % 5];
        }
        return (new String(xc)).intern();
    }

    private static final int[] decodeBytes = new int[] {
            0x007b,
            0x0057,
            0x0004,
            0x0040,
            0x001e
    };

    /**
     * Seven strings built at class load: indexes 0 to 2 feed the validation errors, 3 and 4 the
     * authorization check, and 5 and 6 the privilege exception.
     */
    private static String[] messages = {
            xorDecode(toXorChars("")), // 0
            xorDecode(toXorChars("")), // 1
            xorDecode(toXorChars("")), // 2
            xorDecode(toXorChars("")), // 3
            xorDecode(toXorChars("")), // 4
            xorDecode(toXorChars("")), // 5
            xorDecode(toXorChars("")) // 6
    };
//=============================================================================
}
