/*
 * Describes one replica: its id, fully qualified name, network address, port and three aliases;
 * startup delay and replication interval; a service name; flags for database connection, primary
 * role, enablement, server contact and a pending push; and a replication sequence number. Each
 * field has its own accessor, with no checks or links between fields. There are no initializers,
 * so numbers start at 0, strings at null and flags at false.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public class ReplicaInfo extends TypedRecord
{
  
  /**
   * replicaId and replicaPort are plain ints, so any int is accepted, including a negative port or
   * one above 65535.
   */
  private int   replicaId;
  private String repFullyQualifiedName;
  /**
   * The name, address and three aliases are separate strings, and nothing here checks that they
   * refer to the same host.
   */
  private String repNetAddress;
  private int   replicaPort;
  private boolean dbConnected;
  /**
   * Both values are stored as given; the class attaches no unit to the delay or the interval.
   */
  private int   repStartupDelayInt;
  private int   replicationInterval;
  private String repServiceName;
  /**
   * The boolean getters use the get prefix rather than is, so look for names such as
   * getServerIsPrimary and getDbPushNeeded.
   */
  private boolean serverIsPrimary;
  private boolean replicaEnabled;
  private boolean serverHasConnected;
  private boolean dbPushNeeded;
  /**
   * Stored as given; no method here increments it.
   */
  private int   dbRepSeqNum;
  private String replicaAlias1;
  private String replicaAlias2;
  private String replicaAlias3;
  
public boolean getDbPushNeeded() {
	return dbPushNeeded;
}
public void setDbPushNeeded(boolean dbPushNeeded) {
	this.dbPushNeeded = dbPushNeeded;
}
public int getDbRepSeqNum() {
	return dbRepSeqNum;
}
public void setDbRepSeqNum(int dbRepSeqNum) {
	this.dbRepSeqNum = dbRepSeqNum;
}
public String getRepFullyQualifiedName() {
	return repFullyQualifiedName;
}
public void setRepFullyQualifiedName(String repFullyQualifiedName) {
	this.repFullyQualifiedName = repFullyQualifiedName;
}
public String getReplicaAlias1() {
	return replicaAlias1;
}
public void setReplicaAlias1(String replicaAlias1) {
	this.replicaAlias1 = replicaAlias1;
}
public String getReplicaAlias2() {
	return replicaAlias2;
}
public void setReplicaAlias2(String replicaAlias2) {
	this.replicaAlias2 = replicaAlias2;
}
public String getReplicaAlias3() {
	return replicaAlias3;
}
public void setReplicaAlias3(String replicaAlias3) {
	this.replicaAlias3 = replicaAlias3;
}
public boolean getReplicaEnabled() {
	return replicaEnabled;
}
public void setReplicaEnabled(boolean replicaEnabled) {
	this.replicaEnabled = replicaEnabled;
}
public int getReplicaId() {
	return replicaId;
}
public void setReplicaId(int replicaId) {
	this.replicaId = replicaId;
}
public int getReplicaPort() {
	return replicaPort;
}
public void setReplicaPort(int replicaPort) {
	this.replicaPort = replicaPort;
}
public int getReplicationInterval() {
	return replicationInterval;
}
public void setReplicationInterval(int replicationInterval) {
	this.replicationInterval = replicationInterval;
}
public String getRepNetAddress() {
	return repNetAddress;
}
public void setRepNetAddress(String repNetAddress) {
	this.repNetAddress = repNetAddress;
}
public String getRepServiceName() {
	return repServiceName;
}
public void setRepServiceName(String repServiceName) {
	this.repServiceName = repServiceName;
}
public int getRepStartupDelayInt() {
	return repStartupDelayInt;
}
public void setRepStartupDelayInt(int repStartupDelayInt) {
	this.repStartupDelayInt = repStartupDelayInt;
}
public boolean getServerHasConnected() {
	return serverHasConnected;
}
public void setServerHasConnected(boolean serverHasConnected) {
	this.serverHasConnected = serverHasConnected;
}
public boolean getServerIsPrimary() {
	return serverIsPrimary;
}
public void setServerIsPrimary(boolean serverIsPrimary) {
	this.serverIsPrimary = serverIsPrimary;
}
public boolean getDbConnected() {
	return dbConnected;
}
public void setDbConnected(boolean dbConnected) {
	this.dbConnected = dbConnected;
}

  
}
