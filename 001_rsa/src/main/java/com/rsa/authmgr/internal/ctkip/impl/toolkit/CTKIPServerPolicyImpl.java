/*
 * Holds the CTKIP service policy: whether OTP key configuration data is supported, the OTP format,
 * mode and length, and the key expiry date. These are plain fields set and read through accessors.
 * Since init does nothing, each field keeps its Java default (false, null or 0) until its setter
 * is called.
 */
package com.rsa.authmgr.internal.ctkip.impl.toolkit;

import com.rsa.authmgr.internal.ctkip.common.CTKIPServiceFailureException;
import com.rsa.ctkip.toolkit.configuration.CTKIPServicePolicy;
import com.rsa.ctkip.toolkit.types.OTPFormatType;
import com.rsa.ctkip.toolkit.types.OTPModeType;

import java.util.Calendar;

/**
 * This class provides access to the CTKIP service policy configuration
 * information.
 */
public class CTKIPServerPolicyImpl implements CTKIPServicePolicy {

    private boolean supportOTPKeyConfigurationData;
    
    private OTPFormatType otpFormat;
    
    private OTPModeType otpMode;
    
    private int otpLength;
    
    /**
     * The Calendar is stored and returned by reference, so a caller's later changes to it show
     * through getKeyExpiryDate.
     */
    private Calendar keyExpiryDate;
    
	public void init() throws CTKIPServiceFailureException {


	}

	public boolean isSupportOTPKeyConfigurationData() {
		
		return supportOTPKeyConfigurationData;
	}

	public void setSupportOTPKeyConfigurationData(boolean supp) {
		
		supportOTPKeyConfigurationData = supp;
	}

	public OTPFormatType getOtpFormat() {
		
		return otpFormat;
	}

	public void setOtpFormat(OTPFormatType format) {
		otpFormat = format;
	}

	public OTPModeType getOtpMode() {

		return otpMode;
	}

	public void setOtpMode(OTPModeType mode) {
		otpMode = mode;
	}

	public int getOtpLength() {
		
		return this.otpLength;
	}

	public void setOtpLength(int length) {
		
		otpLength = length;
	}

	public Calendar getKeyExpiryDate() {
		
		return keyExpiryDate;
	}

	public void setKeyExpiryDate(Calendar cal) {
		keyExpiryDate = cal;
	}

}
