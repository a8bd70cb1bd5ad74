/*
 * Signals a RADIUS failure with a localized message. The key, subtitle key, optional cause and
 * format arguments go to LocalizableSystemException, and a RadiusFailureCauses value is kept for
 * callers to read.
 */
package com.rsa.authmgr.radius.exception;

import com.rsa.common.LocalizableSystemException;

public class RadiusSystemException  extends LocalizableSystemException{
	 
	private static final long serialVersionUID = 6587542440757922953L;
	/**
	 * Both constructors store this as given, null included, and the setter can replace it at any
	 * time.
	 */
	private RadiusFailureCauses expectionCauses;   
  public RadiusSystemException(RadiusFailureCauses expectionCauses,String key, String subtitleKey, Object... fmtArgs) {
		super(key, subtitleKey, fmtArgs);
		this.expectionCauses = expectionCauses;
	}
   public RadiusSystemException(RadiusFailureCauses expectionCauses,String key, String subtitleKey, Throwable cause, Object... fmtArgs) {
		super( key, subtitleKey, cause, fmtArgs);
		this.expectionCauses = expectionCauses;
	}
	/**
	 * @return the expectionCauses
	 */
	public RadiusFailureCauses getExpectionCauses() {
		return expectionCauses;
	}
	/**
	 * @param expectionCauses the expectionCauses to set
	 */
	public void setExpectionCauses(RadiusFailureCauses expectionCauses) {
		this.expectionCauses = expectionCauses;
	}
  
}
