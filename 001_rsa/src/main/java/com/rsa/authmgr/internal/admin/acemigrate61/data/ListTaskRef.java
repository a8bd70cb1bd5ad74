package com.rsa.authmgr.internal.admin.acemigrate61.data;

// List Task Refs are a simple join between List and Task
public final class ListTaskRef extends TypedRecord
{
    /**
     * Both numbers start at -1 until a setter runs.
     */
    private int			 listNum 					= -1;
    private int			 taskNum 					= -1;
	public void setListNum(int listNum) {
		this.listNum = listNum;
	}
	public int getListNum() {
		return listNum;
	}
	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}
	public int getTaskNum() {
		return taskNum;
	}
	
	
}
