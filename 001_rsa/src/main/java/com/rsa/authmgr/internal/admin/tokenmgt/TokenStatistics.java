/*
 * Plain bag of seven int totals, each starting at 0 and set and read only through its own setter
 * and getter. Nothing links the totals: the all-types, hardware and software counts are not
 * derived from the per-form counts and hold whatever the caller last set.
 * TokenAdministration.getTokenStatistics returns arrays of these objects.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

public class TokenStatistics {

	private int numberOfAllTokenTypes=0;
	private int numberOfAllHardwareTokens=0;
	private int numberOfAllSoftwareTokens=0;
	private int numberOfKeyFobTokens=0;
	private int numberOfStandardCardTokens=0;
	private int numberOfPinPadTokens=0;	
	private int numberOfFlexTokens = 0;
	
	/**
	 * Setters take any int, negatives included, with no range check, so a count is only as valid
	 * as its producer makes it.
	 */
	public void setNumberOfAllTokenTypes(int numberOfAllTokenTypes) {
		this.numberOfAllTokenTypes = numberOfAllTokenTypes;
	}
	public int getNumberOfAllTokenTypes() {
		return numberOfAllTokenTypes;
	}
	public void setNumberOfAllHardwareTokens(int numberOfAllHardwareTokens) {
		this.numberOfAllHardwareTokens = numberOfAllHardwareTokens;
	}
	public int getNumberOfAllHardwareTokens() {
		return numberOfAllHardwareTokens;
	}
	public void setNumberOfAllSoftwareTokens(int numberOfAllSoftwareTokens) {
		this.numberOfAllSoftwareTokens = numberOfAllSoftwareTokens;
	}
	public int getNumberOfAllSoftwareTokens() {
		return numberOfAllSoftwareTokens;
	}
	public void setNumberOfKeyFobTokens(int numberOfKeyFobTokens) {
		this.numberOfKeyFobTokens = numberOfKeyFobTokens;
	}
	public int getNumberOfKeyFobTokens() {
		return numberOfKeyFobTokens;
	}
	public void setNumberOfStandardCardTokens(int numberOfStandardCardTokens) {
		this.numberOfStandardCardTokens = numberOfStandardCardTokens;
	}
	public int getNumberOfStandardCardTokens() {
		return numberOfStandardCardTokens;
	}
	public void setNumberOfPinPadTokens(int numberOfPinPadTokens) {
		this.numberOfPinPadTokens = numberOfPinPadTokens;
	}
	public int getNumberOfPinPadTokens() {
		return numberOfPinPadTokens;
	}
	/**
	 * The flex count follows the same pattern as the others, with its getter placed before its
	 * setter.
	 */
	public int getNumberOfFlexTokens() {
		return numberOfFlexTokens;
	}
	public void setNumberOfFlexTokens(int numberOfFlexTokens) {
		this.numberOfFlexTokens = numberOfFlexTokens;
	}
	
}
