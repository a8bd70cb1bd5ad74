/*
 * Describes one trust relationship record: a realm number, a comment, master and slave names and
 * addresses, from-side copies of those four, a primary name and address, two protocol numbers, a
 * trust status and a RealmSecretBlock. Each field has its own accessor, and none is checked
 * against or derived from another. There are no initializers, so numbers start at 0 and references
 * at null.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.RealmSecretBlock;

public class TrustRelationship extends TypedRecord
{
  private static final int MODE_NONE       = 0;
  private static final int MODE_FIRST      = 1;
  private static final int MODE_SECOND     = 2;
  
  private int realmNum;
  private String comment;
  private String masterName;
  private String masterAddr;
  private String slaveName;
  private String slaveAddr;
  /**
   * protocolNumber and peerProtocol are separate ints, and nothing here compares them.
   */
  private int protocolNumber; 
  private int peerProtocol;
  /**
   * Any int is stored, and no method here maps it to a meaning.
   */
  private int trustStatus;
  /**
   * Stored and returned by reference; null until setRealmSecBlk runs.
   */
  private RealmSecretBlock realmSecBlk;
  /**
   * The from fields are kept apart from masterName, masterAddr, slaveName and slaveAddr, so
   * setting one group leaves the other unchanged.
   */
  private String fromMasterName;
  private String fromMasterAddr;
  private String fromSlaveName;
  /**
   * Spelled fromSlaveAdr, unlike slaveAddr, so its accessors are getFromSlaveAdr and
   * setFromSlaveAdr.
   */
  private String fromSlaveAdr;
  /**
   * The primary name and address are set separately from both the master pair and the slave pair.
   */
  private String primaryName;
  private String primaryAddr;

/**
 * The accessors do not follow field order; this block starts with the from-slave address and the
 * primary pair.
 */
public String getFromSlaveAdr() {
	return fromSlaveAdr;
}

public void setFromSlaveAdr(String fromSlaveAdr) {
	this.fromSlaveAdr = fromSlaveAdr;
}

public String getPrimaryAddr() {
	return primaryAddr;
}

public void setPrimaryAddr(String primaryAddr) {
	this.primaryAddr = primaryAddr;
}

public String getPrimaryName() {
	return primaryName;
}

public void setPrimaryName(String primaryName) {
	this.primaryName = primaryName;
}

public String getComment() {
	return comment;
}

public void setComment(String comment) {
	this.comment = comment;
}

public String getFromMasterAddr() {
	return fromMasterAddr;
}

public void setFromMasterAddr(String fromMasterAddr) {
	this.fromMasterAddr = fromMasterAddr;
}

public String getFromMasterName() {
	return fromMasterName;
}

public void setFromMasterName(String fromMasterName) {
	this.fromMasterName = fromMasterName;
}

public String getFromSlaveName() {
	return fromSlaveName;
}

public void setFromSlaveName(String fromSlaveName) {
	this.fromSlaveName = fromSlaveName;
}

public String getMasterAddr() {
	return masterAddr;
}

public void setMasterAddr(String masterAddr) {
	this.masterAddr = masterAddr;
}

public String getMasterName() {
	return masterName;
}

public void setMasterName(String masterName) {
	this.masterName = masterName;
}

public int getPeerProtocol() {
	return peerProtocol;
}

public void setPeerProtocol(int peerProtocol) {
	this.peerProtocol = peerProtocol;
}

public int getProtocolNumber() {
	return protocolNumber;
}

public void setProtocolNumber(int protocolNumber) {
	this.protocolNumber = protocolNumber;
}

public int getRealmNum() {
	return realmNum;
}

public void setRealmNum(int realmNum) {
	this.realmNum = realmNum;
}

public RealmSecretBlock getRealmSecBlk() {
	return realmSecBlk;
}

public void setRealmSecBlk(RealmSecretBlock realmSecBlk) {
	this.realmSecBlk = realmSecBlk;
}

public String getSlaveAddr() {
	return slaveAddr;
}

public void setSlaveAddr(String slaveAddr) {
	this.slaveAddr = slaveAddr;
}

public String getSlaveName() {
	return slaveName;
}

public void setSlaveName(String slaveName) {
	this.slaveName = slaveName;
}

public int getTrustStatus() {
	return trustStatus;
}

public void setTrustStatus(int trustStatus) {
	this.trustStatus = trustStatus;
}
  
  
}
