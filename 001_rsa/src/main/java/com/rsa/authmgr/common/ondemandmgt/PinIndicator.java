package com.rsa.authmgr.common.ondemandmgt;

/**
 * 
* @ClassName: PinIndicator 
* @Description: Setting this indicator from Application driving Ondemand Token Operation
*
 */

public enum PinIndicator
{	
	/**
	 * Each constant tells the adjudicator how to treat the PIN in one on-demand operation.
	 */
	SET_TEMP_PIN,// indicate Adjudicator to set temporary PIN
	
	NO_PIN_UPDATE,// indicate Adjudicator not to update the PIN
	
	SET_PERM_PIN,// indicate Adjudicator to set Permanent PIN
	
	GENERATE_PIN;// indicate Adjudicator to Generate random PIN
		
}
