// Stands in for the platform batch job framework's BatchJobStatus: the status of a stored batch
// job as read back by BatchJobProcessor.checkBatchJobStatus.
package com.rsa.batchjob.common;

import java.io.Serializable;

public class BatchJobStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte status;

    public BatchJobStatus(byte status) {
        this.status = status;
    }

    public byte getStatus() {
        return status;
    }
}
