package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.common.PermissionType;

/**
 * What a legacy administrative task (by its task id) becomes in an admin role: the permission
 * types it maps to, if any, and the texts the report lists for it. The table of legacy task ids
 * is not in this tree, so it has no entries: PermissionMigrationUtils reports every task id as
 * unmapped.
 */
public enum PermissionMapping {
	;

	private final int taskId;
	private final PermissionType[] permissionTypes;
	private final String taskListDescriptionKey;
	private final String amPermissionDescription;

	private PermissionMapping(int taskId, String taskListDescriptionKey, String amPermissionDescription,
			PermissionType... permissionTypes) {
		this.taskId = taskId;
		this.taskListDescriptionKey = taskListDescriptionKey;
		this.amPermissionDescription = amPermissionDescription;
		this.permissionTypes = permissionTypes;
	}

	public int getTaskId() {
		return taskId;
	}

	/** Whether the task has a counterpart among the permission types. */
	public boolean isMapsToAM() {
		return permissionTypes.length > 0;
	}

	public PermissionType[] getPermissionTypes() {
		return permissionTypes;
	}

	public String getTaskListDescriptionKey() {
		return taskListDescriptionKey;
	}

	public String getAmPermissionDescription() {
		return amPermissionDescription;
	}
}
