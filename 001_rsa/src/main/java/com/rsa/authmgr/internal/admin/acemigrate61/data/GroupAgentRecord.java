package com.rsa.authmgr.internal.admin.acemigrate61.data;

// Group Agent Record is a simple join between group id and an agent num.
public class GroupAgentRecord extends TypedRecord
{
  /**
   * Both numbers start at -1 until a setter runs.
   */
  private int	groupNum  = -1;
  private int   agentNum = -1;
 
	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}
	public int getGroupNum() {
		return groupNum;
	}
	public void setAgentNum(int agentNum) {
		this.agentNum = agentNum;
	}

	public int getAgentNum() {
		return agentNum;
	}
	
}
