/*
 * Holds one one-time-password entry: user and token numbers, seed and password bytes, an expiry
 * date, password-number and set-sequence counters, and a OneTimePasswordBlock. Unlike most records
 * here, its numbers default to 0, not -1. Getters and setters pass values straight through.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.OneTimePasswordBlock;
import java.util.Date;

public class OtpRecord extends TypedRecord
{
	
    private int          userNumber           	= 0;
    private int          tokenNumber           	= 0;
    /**
     * Both byte arrays are kept by reference: the setters store the caller's array and the getters
     * return that same array. Writing into either array therefore changes this record.
     */
    private byte[]       seed                     = null;
    private byte[]       oneTimePassword          = null;
    /**
     * Date is mutable and is also shared by reference, so changing a returned Date changes the
     * stored expiry.
     */
    private Date         passwordExpiryDate       = null;
    private int          oneTimePasswordNumber    = 0;
    private int          passwordSetSequence      = 0;
    
	/**
	 * Null until setOtpSecBlock runs; nothing here derives it from seed or oneTimePassword or
	 * keeps them in step.
	 */
	private OneTimePasswordBlock otpSecBlock = null;
    
    
	public int getOneTimePasswordNumber() {
		return oneTimePasswordNumber;
	}
	public void setOneTimePasswordNumber(int oneTimePasswordNumber) {
		this.oneTimePasswordNumber = oneTimePasswordNumber;
	}
	public byte[] getOneTimePassword() {
		return oneTimePassword;
	}
	public void setOneTimePassword(byte[] oneTimePassword) {
		this.oneTimePassword = oneTimePassword;
	}
	public byte[] getSeed() {
		return seed;
	}
	public void setSeed(byte[] seed) {
		this.seed = seed;
	}
	public Date getPasswordExpiryDate() {
		return passwordExpiryDate;
	}
	public void setPasswordExpiryDate(Date passwordExpiryDate) {
		this.passwordExpiryDate = passwordExpiryDate;
	}
	public int getPasswordSetSequence() {
		return passwordSetSequence;
	}
	public void setPasswordSetSequence(int passwordSetSequence) {
		this.passwordSetSequence = passwordSetSequence;
	}

	public int getTokenNumber() {
		return tokenNumber;
	}
	public void setTokenNumber(int tokenNumber) {
		this.tokenNumber = tokenNumber;
	}

	public int getUserNumber() {
		return userNumber;
	}
	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
	public OneTimePasswordBlock getOtpSecBlock() {
		return otpSecBlock;
	}
	public void setOtpSecBlock(OneTimePasswordBlock otpSecBlock) {
		this.otpSecBlock = otpSecBlock;
	}

	
}
