/*
 * Records per-task metrics in the context's current TaskMetricsDTO instead of writing report text.
 * writeRecord starts a task: it makes the task current, stamps the start time, status and name
 * key, and resets the error flag. writeEntityAction counts created, updated, removed and unchanged
 * rows, and writeSeverityMessage notes whether an ERROR arrived. writeHeader finishes the task
 * with a completion time, 100 percent and a status that depends on that flag, so for each task
 * writeRecord must come before writeHeader.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TaskMetricsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;

import java.util.Date;

public class TaskMetricsOutput extends ReportOutput{
	
	/**
	 * True once an ERROR severity message arrives during the current task; writeRecord clears it
	 * and writeHeader reads it to choose the final status.
	 */
	private boolean errorSeen = false;

	/**
	 * Like most methods here this writes nothing; only writeSeverityMessage, writeEntityAction,
	 * writeRecord and writeHeader do any work.
	 */
	@Override
	public void writeMessage(String message) throws MigrationOutputException {
		
	}

	@Override
	public void flush() throws MigrationOutputException {
		
	}

	@Override
	public void writeSeverityMessage(MessageSeverity severity, String message)
			throws MigrationOutputException {
		// Only ERROR sets the flag; other severities leave it unchanged, and the message text is
		// discarded.
		if(severity == MessageSeverity.ERROR){
			errorSeen = true;
		}
	}

	@Override
	public void writeEntityAction(MigrationEntity entity,
			MigrationAction action, int componentCount, boolean isConfirm,
			boolean isFinal, String detailErrorText, String idName,
			String idValue1, String idValue2, String jobDesc)
			throws MigrationOutputException {
		// Each call adds one to the counter for its action; for example, two CREATE calls and one
		// DELETE raise rowsAdded by 2 and rowsRemoved by 1. Other action values, or a missing
		// context or current metrics, change nothing.
		if(context!= null && context.getCurrentTaskMetrics() != null){
			TaskMetricsDTO dto = context.getCurrentTaskMetrics();
			switch(action){
			case CREATE:
				dto.setRowsAdded(dto.getRowsAdded()+1);
				break;
			case UPDATE:
				dto.setRowsUpdated(dto.getRowsUpdated()+1);
				break;
			case DELETE:
				dto.setRowsRemoved(dto.getRowsRemoved()+1);
				break;
			case UNCHANGED:
				dto.setRowsUnchanged(dto.getRowsUnchanged()+1);
				break;
			}
		}
	}

	@Override
	public void writePhaseMessage(String phaseName, String message, Phase phase)
			throws MigrationOutputException {
		
	}

	@Override
	public void writeRecord(String name, MigrationTask task)
			throws MigrationOutputException {
		if(context != null){
			// The task becomes current first, so the metrics fetched next belong to it; clearing
			// errorSeen keeps an error from the previous task from marking this one.
			context.setCurrentMigrationTask(task);
			TaskMetricsDTO dto = context.getCurrentTaskMetrics();
			dto.setStart(new Date());
			dto.setTaskStatus((byte) 1);
			dto.setTaskKey(task.getTaskNameKey());
			errorSeen = false;
		}
	}

	@Override
	public void writeHeader(String message) throws MigrationOutputException {
		// Finishes the current task: stamps the completion time and 100 percent, and sets status 7
		// if errorSeen is true, otherwise 2.
		if(context != null && context.getCurrentTaskMetrics() != null){
			TaskMetricsDTO dto = context.getCurrentTaskMetrics();
			dto.setComplete(new Date());
			dto.setPercentComplete(100f);
			if(errorSeen){
				dto.setTaskStatus((byte) 7);
			}else{
				dto.setTaskStatus((byte) 2);
			}
		}
		
	}

	@Override
	public void writeDetailMessage(String key, String idName, String idValue) {
		
	}

	@Override
	public void endSection() {
		
	}

	@Override
	public void writeKeyValue(String key, String action) {
		
	}

	@Override
	public void writeNameValue(String name, String value) {
		
	}

	@Override
	public void writeWarning(String message) {
		
	}

	@Override
	public void writeSeparator() {
		
	}

	@Override
	public void writeError(String message) {
		
	}

	@Override
	public void writeChange(String message, String detail) {
		
	}

	@Override
	public void writeNotice(String message) {
		
	}

	@Override
	public void writeFooter() {
		
	}

	@Override
	public void writeDebug(String message) {
		
	}

	@Override
	public void writeBlankLine() {
		
	}

	@Override
	public void writeTrace(String message) {
		
	}

	@Override
	public void settingChangedFromTo(String key, String originalVal,
			String newVal, String detail) {
		
	}

	@Override
	public void settingMigrationMessage(String message) {
		
	}

	@Override
	public void closeOutput() {
		
	}

	@Override
	public void writeFlag(String message, boolean detailed) {
		
	}

	@Override
	public void writeTableRow(String entityType, String entityId,
			String earId, String message, String[] updateValue, int[] errorCode,
			String detail, String[] detailMessages) {

		
	}

	@Override
	public void writeOptionalMessage(String key, String action,
			boolean defaultOnly) {
		
	}

}
