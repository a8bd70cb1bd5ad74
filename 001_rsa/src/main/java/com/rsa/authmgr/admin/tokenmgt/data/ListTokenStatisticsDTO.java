/*
 * Serializable holder for token counts, set field by field by whoever builds the statistics. Every
 * counter and statisticType start at 0, and nothing here computes, validates or relates them.
 * Totals such as numberOfAllTokenTypes are therefore not checked against the per-type counts.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

public class ListTokenStatisticsDTO implements Serializable {

	/**
	 * Fixed explicitly, so the serialized form carries this identifier rather than one computed
	 * from the class shape. It has package access, not private.
	 */
	static final long serialVersionUID = -5970089782705745413L;

    private int numberOfAllTokenTypes = 0;
    /**
     * Hardware and software counts have separate setters, and a caller may set one without the
     * other. A count that was never set reads as 0, the same as none found.
     */
    private int numberOfAllHardwareTokens = 0;
    private int numberOfAllSoftwareTokens = 0;
    private int numberOfKeyFobTokens = 0;
    /**
     * Per-type counts exist only for key fob, standard card, pin pad and flex tokens; other token
     * types have no counter here.
     */
    private int numberOfStandardCardTokens = 0;
	private int numberOfPinPadTokens = 0;
    private int numberOfFlexTokens=0;
	/**
	 * The meaning of its values is not defined in this class; 0 is only the default, not a checked
	 * code.
	 */
	private int statisticType = 0;
	
	/**
	 * The explicit super() call adds nothing beyond the implicit one; all starting state comes
	 * from the field initializers.
	 */
	public ListTokenStatisticsDTO() {
		super();
	}
	
	/**
	 * @param numberOfAllTokenTypes
	 */
	public void setNumberOfAllTokenTypes(int numberOfAllTokenTypes) {
		this.numberOfAllTokenTypes = numberOfAllTokenTypes;
	}
	/**
	 * @return Returns the numberOfAllTokenTypes.
	 */
	public int getNumberOfAllTokenTypes() {
		return numberOfAllTokenTypes;
	}

	
	/**
	 * @param numberOfAllHardwareTokens
	 */
	public void setNumberOfAllHardwareTokens(int numberOfAllHardwareTokens) {
		this.numberOfAllHardwareTokens = numberOfAllHardwareTokens;
	}
	/**
	 * @return Returns the numberOfAllHardwareTokens.
	 */
	public int getNumberOfAllHardwareTokens() {
		return numberOfAllHardwareTokens;
	}
	
	
	/**
	 * @param numberOfAllSoftwareTokens
	 */
	public void setNumberOfAllSoftwareTokens(int numberOfAllSoftwareTokens) {
		this.numberOfAllSoftwareTokens = numberOfAllSoftwareTokens;
	}
	/**
	 * @return Returns the numberOfAllSoftwareTokens.
	 */
	public int getNumberOfAllSoftwareTokens() {
		return numberOfAllSoftwareTokens;
	}
	
	
	/**
	 * @param numberOfKeyFobTokens
	 */
	public void setNumberOfKeyFobTokens(int numberOfKeyFobTokens) {
		this.numberOfKeyFobTokens = numberOfKeyFobTokens;
	}
	/**
	 * @return Returns the numberOfKeyFobTokens.
	 */
	public int getNumberOfKeyFobTokens() {
		return numberOfKeyFobTokens;
	}
	
	
	/**
	 * @param numberOfStandardCardTokens
	 */
	public void setNumberOfStandardCardTokens(int numberOfStandardCardTokens) {
		this.numberOfStandardCardTokens = numberOfStandardCardTokens;
	}
	/**
	 * @return Returns the numberOfStandardCardTokens.
	 */
	public int getNumberOfStandardCardTokens() {
		return numberOfStandardCardTokens;
	}

    /**
	 * @param numberOfPinPadTokens
	 */
	public void setNumberOfPinPadTokens(int numberOfPinPadTokens) {
		this.numberOfPinPadTokens = numberOfPinPadTokens;
	}
	/**
	 * @return Returns the numberOfPinPadTokens.
	 */
	public int getNumberOfPinPadTokens() {
		return numberOfPinPadTokens;
	}
	/**
	 * @return Returns the numberOfFlexTokens.
	 */
	public int getNumberOfFlexTokens() {
		return numberOfFlexTokens;
	}
	
	/**
	 * @param numberOfFlexTokens
	 */
	public void setNumberOfFlexTokens(int numberOfFlexTokens) {
		this.numberOfFlexTokens = numberOfFlexTokens;
	}

	public void setStatisticType(int statisticType)
	{
		this.statisticType=statisticType;
	}
	public int getStatisticType()
	{
		return this.statisticType;
	}
}
