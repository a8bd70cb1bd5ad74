package com.rsa.authmgr.common.ondemandmgt;

/**
 * 
* @ClassName: TransmissionMechanism 
* @Description: Will pass this information from Application Layer to the Application Driving Token Ondemand Operation  
* @when the SelectedTokenPolicy method is configured for On-demand
*
 */
public enum TransmissionMechanism
{	 
	/**
	 * The chosen constant names the channel used to reach the user.
	 */
	SMS,// sent to user via SMS
	
	SMTP;// sent to user via Email
	
}
