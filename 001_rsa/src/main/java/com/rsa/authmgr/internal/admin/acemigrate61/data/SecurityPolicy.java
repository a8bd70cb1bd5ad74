/*
 * Holds one policy snapshot as a mutable bean. It covers the database version, PIN length bounds
 * and PIN rules, realm and agent options, allow flags, the EA and OA settings, day counts and
 * limits, pepper and iteration-count ranges, user extension settings, eap32Reconnect, chRealmId
 * and an AceSystemBlock. Each field has one getter and one setter; boolean getters use the is
 * prefix and the rest use get. No method compares fields, so nothing keeps minPinLen at or below
 * maxPinLen, or any min value at or below its max.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.AceSystemBlock;

public class SecurityPolicy extends TypedRecord
{
  /**
   * Null until setSystemSecBlk runs. It is stored and returned by reference, and nothing here
   * copies values between it and the plain fields.
   */
  private AceSystemBlock systemSecBlk      = null;
  /**
   * Null until setDatabaseVersion runs; the string is kept exactly as given.
   */
  private String         databaseVersion   = null;
  private int            minPinLen;            // Minimum PIN length.
  /**
   * Starts at 3 while minPinLen starts at 0, so a fresh object reports a range of 0 to 3 until
   * both setters run.
   */
  private int            maxPinLen         = 3;     // Maximum PIN length.
  /**
   * These flags have no initializer, so they start false.
   */
  private boolean        mustCrtOwnPin;
  private boolean        alphaPin;
  private boolean        remoteUsrSearch;
  private boolean        allUsrRemoteRealm;
  /**
   * These four have explicit defaults: autoAgentReg, allowSoftId and allowLTPW start false, and
   * allowSecuridAuth starts true. A policy that is never populated therefore still reports
   * allowSecuridAuth as true.
   */
  private boolean        autoAgentReg      = false;
  /**
   * No initializer, so it is 0 until setValidPeriod runs; no unit is attached here.
   */
  private int            validPeriod;
  private boolean        allowSecuridAuth  = true;
  private boolean        allowSoftId       = false;
  private boolean        allowLTPW         = false;
  
  /**
   * These start false and are set independently of the day counts below.
   */
  private boolean        autoDelRepTkn;
  private boolean        offlineAuthEnabled;
  private boolean        loginPasswdEnabled;
  
  /**
   * The day counts start at 0, and nothing checks them against each other or against
   * offlineAuthEnabled.
   */
  private int            offlineDays;
  private int            warningDays;
  private int            eaDays;
  
  /**
   * The EA flags start false. Each contains flag is a separate boolean, so any combination can be
   * stored.
   */
  private boolean        allowEAPasscode;
  private boolean        allowEATokencode;
  private boolean        eaContainsNumber;
  private boolean        eaContainsPunc;
  private boolean        eaContainsChars;

  /**
   * The OA flags start false and minPinLengthOA starts at 0. minPinLengthOA is separate from
   * minPinLen and is never compared with it.
   */
  private boolean        allowOAPasswords;
  private boolean        allowPinlessTkncodeOA;
  private boolean        allowPinPadOA;
  private int            minPinLengthOA;
  
  /**
   * Both limits start at 0 and are stored as given.
   */
  private int            totalFailedAuthLimit;
  private int            maxLostDays;
  
  /**
   * Each min/max pair is stored independently. For example, setMinIterationCount(1000) while
   * maxIterationCount is still 0 leaves min above max, and no setter rejects it.
   */
  private int            pepperLife;
  private int            pepperRefresh;
  private int            minInitPepperLen;
  private int            maxInitPepperLen;
  private int            minIterationCount;
  private int            maxIterationCount;
  
  /**
   * userExtFormat and userExt are set separately, so a format can be stored while userExt is
   * false.
   */
  private int            userExtFormat;
  private boolean        userExt;
  
  /**
   * Starts at 0 and is stored as given.
   */
  private int            eap32Reconnect;
  
  /**
   * Kept as a string, null until setChRealmId runs.
   */
  private String         chRealmId;
  
  

public AceSystemBlock getSystemSecBlk() {
	return systemSecBlk;
}

public void setSystemSecBlk(AceSystemBlock systemSecBlk) {
	this.systemSecBlk = systemSecBlk;
}



public boolean isAllowEAPasscode() {
	return allowEAPasscode;
}

public void setAllowEAPasscode(boolean allowEAPasscode) {
	this.allowEAPasscode = allowEAPasscode;
}

public boolean isAllowLTPW() {
	return allowLTPW;
}

public void setAllowLTPW(boolean allowLTPW) {
	this.allowLTPW = allowLTPW;
}

public boolean isAllowOAPasswords() {
	return allowOAPasswords;
}

public void setAllowOAPasswords(boolean allowOAPasswords) {
	this.allowOAPasswords = allowOAPasswords;
}

public boolean isAllowPinlessTkncodeOA() {
	return allowPinlessTkncodeOA;
}

public void setAllowPinlessTkncodeOA(boolean allowPinlessTkncodeOA) {
	this.allowPinlessTkncodeOA = allowPinlessTkncodeOA;
}

public boolean isAllowPinPadOA() {
	return allowPinPadOA;
}

public void setAllowPinPadOA(boolean allowPinPadOA) {
	this.allowPinPadOA = allowPinPadOA;
}

public boolean isAllowSecuridAuth() {
	return allowSecuridAuth;
}

public void setAllowSecuridAuth(boolean allowSecuridAuth) {
	this.allowSecuridAuth = allowSecuridAuth;
}

public boolean isAllowSoftId() {
	return allowSoftId;
}

public void setAllowSoftId(boolean allowSoftId) {
	this.allowSoftId = allowSoftId;
}

public boolean isAllUsrRemoteRealm() {
	return allUsrRemoteRealm;
}

public void setAllUsrRemoteRealm(boolean allUsrRemoteRealm) {
	this.allUsrRemoteRealm = allUsrRemoteRealm;
}

public boolean isAlphaPin() {
	return alphaPin;
}

public void setAlphaPin(boolean alphaPin) {
	this.alphaPin = alphaPin;
}

public boolean isAutoAgentReg() {
	return autoAgentReg;
}

public void setAutoAgentReg(boolean autoAgentReg) {
	this.autoAgentReg = autoAgentReg;
}

public boolean isAutoDelRepTkn() {
	return autoDelRepTkn;
}

public void setAutoDelRepTkn(boolean autoDelRepTkn) {
	this.autoDelRepTkn = autoDelRepTkn;
}

/**
 * These accessors sit apart from getMaxIterationCount further down. The two methods read
 * independent fields.
 */
public int getMinIterationCount() {
	return minIterationCount;
}

public void setMinIterationCount(int minIterationCount) {
	this.minIterationCount = minIterationCount;
}

public boolean isEaContainsChars() {
	return eaContainsChars;
}

public void setEaContainsChars(boolean eaContainsChars) {
	this.eaContainsChars = eaContainsChars;
}

public boolean isEaContainsNumber() {
	return eaContainsNumber;
}

public void setEaContainsNumber(boolean eaContainsNumber) {
	this.eaContainsNumber = eaContainsNumber;
}

public boolean isEaContainsPunc() {
	return eaContainsPunc;
}

public void setEaContainsPunc(boolean eaContainsPunc) {
	this.eaContainsPunc = eaContainsPunc;
}

public int getEaDays() {
	return eaDays;
}

public void setEaDays(int eaDays) {
	this.eaDays = eaDays;
}

public int getEap32Reconnect() {
	return eap32Reconnect;
}

public void setEap32Reconnect(int eap32Reconnect) {
	this.eap32Reconnect = eap32Reconnect;
}

public boolean isLoginPasswdEnabled() {
	return loginPasswdEnabled;
}

public void setLoginPasswdEnabled(boolean loginPasswdEnabled) {
	this.loginPasswdEnabled = loginPasswdEnabled;
}

public int getMaxInitPepperLen() {
	return maxInitPepperLen;
}

public void setMaxInitPepperLen(int maxInitPepperLen) {
	this.maxInitPepperLen = maxInitPepperLen;
}

public int getMaxIterationCount() {
	return maxIterationCount;
}

public void setMaxIterationCount(int maxIterationCount) {
	this.maxIterationCount = maxIterationCount;
}

public int getMaxLostDays() {
	return maxLostDays;
}

public void setMaxLostDays(int maxLostDays) {
	this.maxLostDays = maxLostDays;
}

public int getMaxPinLen() {
	return maxPinLen;
}

public void setMaxPinLen(int maxPinLen) {
	this.maxPinLen = maxPinLen;
}

public int getMinInitPepperLen() {
	return minInitPepperLen;
}

public void setMinInitPepperLen(int minInitPepperLen) {
	this.minInitPepperLen = minInitPepperLen;
}

public int getMinPinLen() {
	return minPinLen;
}

public void setMinPinLen(int minPinLen) {
	this.minPinLen = minPinLen;
}

public int getMinPinLengthOA() {
	return minPinLengthOA;
}

public void setMinPinLengthOA(int minPinLengthOA) {
	this.minPinLengthOA = minPinLengthOA;
}

public boolean isMustCrtOwnPin() {
	return mustCrtOwnPin;
}

/**
 * The parameter name differs from the field, but the value goes to mustCrtOwnPin, which
 * isMustCrtOwnPin reads.
 */
public void setMustCrtOwnPin(boolean mustCrtUserPin) {
	this.mustCrtOwnPin = mustCrtUserPin;
}

public boolean isOfflineAuthEnabled() {
	return offlineAuthEnabled;
}

public void setOfflineAuthEnabled(boolean offlineAuthEnabled) {
	this.offlineAuthEnabled = offlineAuthEnabled;
}

public int getOfflineDays() {
	return offlineDays;
}

public void setOfflineDays(int offlineDays) {
	this.offlineDays = offlineDays;
}

public int getPepperLife() {
	return pepperLife;
}

public void setPepperLife(int pepperLife) {
	this.pepperLife = pepperLife;
}

public int getPepperRefresh() {
	return pepperRefresh;
}

public void setPepperRefresh(int pepperRefresh) {
	this.pepperRefresh = pepperRefresh;
}

public boolean isRemoteUsrSearch() {
	return remoteUsrSearch;
}

public void setRemoteUsrSearch(boolean remoteUsrSearch) {
	this.remoteUsrSearch = remoteUsrSearch;
}

public int getTotalFailedAuthLimit() {
	return totalFailedAuthLimit;
}

public void setTotalFailedAuthLimit(int totalFailedAuthLimit) {
	this.totalFailedAuthLimit = totalFailedAuthLimit;
}

public boolean isUserExt() {
	return userExt;
}

public void setUserExt(boolean userExt) {
	this.userExt = userExt;
}

public int getUserExtFormat() {
	return userExtFormat;
}

public void setUserExtFormat(int userExtFormat) {
	this.userExtFormat = userExtFormat;
}

public int getValidPeriod() {
	return validPeriod;
}

public void setValidPeriod(int validPeriod) {
	this.validPeriod = validPeriod;
}

public int getWarningDays() {
	return warningDays;
}

public void setWarningDays(int warningDays) {
	this.warningDays = warningDays;
}

public String getChRealmId() {
	return chRealmId;
}

public void setChRealmId(String chRealmId) {
	this.chRealmId = chRealmId;
}

public String getDatabaseVersion() {
	return databaseVersion;
}

public void setDatabaseVersion(String databaseVersion) {
	this.databaseVersion = databaseVersion;
}

/**
 * These accessors come after the version accessors rather than next to the other EA flags.
 */
public boolean isAllowEATokencode() {
	return allowEATokencode;
}

public void setAllowEATokencode(boolean allowEATokencode) {
	this.allowEATokencode = allowEATokencode;
}


}
