package com.rsa.authmgr.internal.admin.acemigrate61.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents the metrics per task.
 */
public class TaskMetricsDTO implements Serializable {

    /**
     * The explicit serialVersionUID keeps stored instances readable across compatible edits.
     */
    private static final long serialVersionUID = 3956853335503174948L;

    private String taskKey = null;

    /**
     * A raw byte starting at 0. This class defines no status codes.
     */
    private byte taskStatus = 0;

    /**
     * start and complete stay null until set, so a duration can only be worked out once both are
     * set. Both getters return the stored Date itself, so changing it changes this object.
     */
    private Date start;

    private Date complete;

    /**
     * No range is enforced. Any value is kept as given, for example 150f or -1f.
     */
    private float percentComplete = 0;

    /**
     * The four row counters start at 0 and are set independently. Nothing checks them against each
     * other or for negative values.
     */
    private int rowsAdded = 0;

    private int rowsUpdated = 0;

    private int rowsRemoved = 0;

    private int rowsUnchanged = 0;

    /**
     * @return the complete
     */
    public Date getComplete() {
        return complete;
    }

    /**
     * @param complete the complete to set
     */
    public void setComplete(Date complete) {
        this.complete = complete;
    }

    /**
     * @return the percentComplete
     */
    public float getPercentComplete() {
        return percentComplete;
    }

    /**
     * @param percentComplete the percentComplete to set
     */
    public void setPercentComplete(float percentComplete) {
        this.percentComplete = percentComplete;
    }

    /**
     * @return the rowsAdded
     */
    public int getRowsAdded() {
        return rowsAdded;
    }

    /**
     * @param rowsAdded the rowsAdded to set
     */
    public void setRowsAdded(int rowsAdded) {
        this.rowsAdded = rowsAdded;
    }

    /**
     * @return the rowsRemoved
     */
    public int getRowsRemoved() {
        return rowsRemoved;
    }

    /**
     * @param rowsRemoved the rowsRemoved to set
     */
    public void setRowsRemoved(int rowsRemoved) {
        this.rowsRemoved = rowsRemoved;
    }

    /**
     * @return the rowsUnchanged
     */
    public int getRowsUnchanged() {
        return rowsUnchanged;
    }

    /**
     * @param rowsUnchanged the rowsUnchanged to set
     */
    public void setRowsUnchanged(int rowsUnchanged) {
        this.rowsUnchanged = rowsUnchanged;
    }

    /**
     * @return the rowsUpdated
     */
    public int getRowsUpdated() {
        return rowsUpdated;
    }

    /**
     * @param rowsUpdated the rowsUpdated to set
     */
    public void setRowsUpdated(int rowsUpdated) {
        this.rowsUpdated = rowsUpdated;
    }

    /**
     * @return the start
     */
    public Date getStart() {
        return start;
    }

    /**
     * @param start the start to set
     */
    public void setStart(Date start) {
        this.start = start;
    }

    /**
     * @return the taskStatus
     */
    public byte getTaskStatus() {
        return taskStatus;
    }

    /**
     * @param taskStatus the taskStatus to set
     */
    public void setTaskStatus(byte taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * @return the taskKey
     */
    public String getTaskKey() {
        return taskKey;
    }

    /**
     * @param taskKey the taskKey to set
     */
    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }
}
