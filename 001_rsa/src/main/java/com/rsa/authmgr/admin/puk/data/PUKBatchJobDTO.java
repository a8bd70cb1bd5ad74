/*
 * Carries a batch of PUK records and a replace-records flag as a batch job whose category is fixed
 * to "ImportPUK" and whose runner is named as PUKBatchJobRunner. It serializes itself by hand
 * through Externalizable. writeExternal emits the PUK count, then nine values per PUK, then the
 * inherited job fields with the replace flag placed among them, and readExternal reads them back
 * in exactly the same order. Any change to the field order or to the value types in one method
 * must be mirrored in the other, or the reading side will misread the stream.
 */
package com.rsa.authmgr.admin.puk.data;

import com.rsa.authmgr.internal.admin.puk.impl.PUKBatchJobRunner;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.GUID;
import com.rsa.webservice.encoding.SerializeAsAnyType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Date;

@SerializeAsAnyType
public class PUKBatchJobDTO extends BatchJob implements Externalizable {

    private static final long        serialVersionUID     = 6012199049130821477L;

    /**
     * Batch job category for PUK imports.
     */
    private static final String      BATCH_JOB_CATEGORY = "ImportPUK";
    /**
     * PUK records to import; null until setPuks is called, and writeExternal reads its length, so
     * it must be set before serializing.
     */
    private PUKDTO[]          puks;
    /**
     * Left null by the constructor, so an unset flag is distinguishable from false.
     */
    private Boolean                  replaceRecords;

    public PUKBatchJobDTO() {
        super();
        // Calls the superclass setter directly because this class overrides setCategory to ignore
        // every call; going through the override would leave the category unset.
        super.setCategory(PUKBatchJobDTO.BATCH_JOB_CATEGORY);
        this.puks = null;
        this.replaceRecords = null;
    }

    public PUKDTO[] getPuks() {
        return this.puks;
    }

    public void setPuks(PUKDTO[] puks) {
        this.puks = puks;
    }

    public Boolean getReplaceRecords() {
        return this.replaceRecords;
    }

    public void setReplaceRecords(Boolean replaceRecords) {
        this.replaceRecords = replaceRecords;
    }

    @Override
    public String retrieveBatchJobRunnerClassName() {
        // Returns the runner's canonical class name as a string rather than the class object.
        return PUKBatchJobRunner.class.getCanonicalName();
    }

    /**
     * The category is fixed; attempts to change it are ignored.
     */
    @Override
    protected void setCategory(String category) {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The count comes first and sizes the array. Each PUK is then rebuilt from eight strings
        // in the order authentication key, default PUK, key encryption key, MAC key, security
        // domain AID, smart chip serial, token serial and typed GUID, followed by the key set
        // version read as a short.
        int length = in.read();
        this.puks = new PUKDTO[length];
        for (int i = 0; i < length; i++){
            PUKDTO puk = new PUKDTO();
            puk.setAuthenticationKey((String)in.readObject());
            puk.setDefaultPUK((String)in.readObject());
            puk.setKeyEncryptionKey((String)in.readObject());
            puk.setMacKey((String)in.readObject());
            puk.setSecurityDomainAID((String)in.readObject());
            puk.setSmartChipSerialNumber((String)in.readObject());
            puk.setTokenSerialNumber((String)in.readObject());
            puk.setTypedGUID((String)in.readObject());
            puk.setKeySetVersion((short)in.readShort());
            this.puks[i] = puk;
        }
        
        // The inherited job fields follow in the same sequence writeExternal uses; replaceRecords
        // sits between scheduleId and status, not at the end.
        this.setAge(in.read());
        this.setCompleteDate((Date)in.readObject());
        this.setCreationTime((Date)in.readObject());
        this.setDescription((String)in.readObject());
        this.setErrorKey((String)in.readObject());
        this.setErrorMessage((String)in.readObject());        
        this.setErrroParams((Object[])in.readObject());
        this.setFinishedNumber(in.read());
        this.setId((GUID)in.readObject());
        this.setName((String)in.readObject());
        this.setNodeId((String)in.readObject());
        this.setNotificationEmails((String)in.readObject());
        this.setPrincipal((GUID)in.readObject());
        this.setPrincipalUid((String)in.readObject());
        this.setResult((Serializable)in.readObject());
        this.setResultLocation((String)in.readObject());
        this.setScheduleId((GUID)in.readObject());
        this.setReplaceRecords((Boolean)in.readObject());
        this.setStatus(in.readByte());
        this.setTotalNumber(in.read());
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The count is written first so readExternal can size its array before reading the per-PUK
        // values.
        out.write(this.puks.length);
        for (PUKDTO puk : this.puks) {
            out.writeObject(puk.getAuthenticationKey());
            out.writeObject(puk.getDefaultPUK());
            out.writeObject(puk.getKeyEncryptionKey());
            out.writeObject(puk.getMacKey());
            out.writeObject(puk.getSecurityDomainAID());
            out.writeObject(puk.getSmartChipSerialNumber());
            out.writeObject(puk.getTokenSerialNumber());
            out.writeObject(puk.getTypedGUID());
            out.writeShort(puk.getKeySetVersion());
        }
        // The job fields after the PUK loop must keep this exact sequence and pair with matching
        // reads. For example, status goes out through write and comes back through readByte, and
        // the objects go out through writeObject and come back through readObject with a cast.
        out.write(this.getAge());
        out.writeObject(this.getCompleteDate());
        out.writeObject(this.getCreationTime());
        out.writeObject(this.getDescription());
        out.writeObject(this.getErrorKey());
        out.writeObject(this.getErrorMessage());
        out.writeObject(this.getErrroParams());
        out.write(this.getFinishedNumber());
        out.writeObject(this.getId());
        out.writeObject(this.getName());
        out.writeObject(this.getNodeId());
        out.writeObject(this.getNotificationEmails());
        out.writeObject(this.getPrincipal());
        out.writeObject(this.getPrincipalUid());
        out.writeObject(this.getResult());
        out.writeObject(this.getResultLocation());
        out.writeObject(this.getScheduleId());
        out.writeObject(this.getReplaceRecords());
        out.write(this.getStatus());
        out.write(this.getTotalNumber());
    }

}
