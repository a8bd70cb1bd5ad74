package com.rsa.authmgr.internal.ctkip.impl.toolkit;

import com.rsa.ctkip.toolkit.configuration.CTKIPCallbackConfiguration;

/**
 * Implements the CTKIPCallbackConfiguration interface which is responsible for
 * providing information relating to the implementation classes for the CTKIP
 * callback methods.
 * 
 * Only the phase 2 postprocessing callback has an implementation class here;
 * all other callbacks are returned as null. The setters ignore their values.
 */
public class CTKIPCallbackConfigurationImpl implements
	CTKIPCallbackConfiguration {

	/**
	 * Returns null: no implementation class is configured for this callback, nor for the other
	 * preprocess and postprocess callbacks below.
	 */
	public String getCtkipAuthorizationCallbackImplClassname() {
		return null;
	}

	public String getCtkipPhase1PreprocessCallbackImplClassname() {
		return null;
	}

	public String getCtkipPhase2PreprocessCallbackImplClassname() {
		return null;
	}

	public String getCtkipPhase1PostprocessCallbackImplClassname() {
		return null;
	}

	/**
	 * The only callback with an implementation class. This string must be kept in step with
	 * CTKIPPhase2PostprocessingCallbackImpl if that class is renamed or moved.
	 */
	public String getCtkipPhase2PostprocessCallbackImplClassname() {
		String retVal = "com.rsa.authmgr.internal.ctkip.impl.toolkit.CTKIPPhase2PostprocessingCallbackImpl";
		return retVal;
	}

	/**
	 * All setters discard their argument, so the getters above return the same values whatever is
	 * configured.
	 */
	public void setCtkipAuthorizationCallbackImplClassname(
		String authorizationCallbackImplClassname) {

	}

	public void setCtkipPhase1PreprocessCallbackImplClassname(
		String phase1PreprocessCallbackImplClassname) {

	}

	public void setCtkipPhase2PreprocessCallbackImplClassname(
		String phase2PreprocessCallbackImplClassname) {

	}

	public void setCtkipPhase1PostprocessCallbackImplClassname(
		String phase1PostprocessCallbackImplClassname) {

	}

	public void setCtkipPhase2PostprocessCallbackImplClassname(
		String phase2PostprocessCallbackImplClassname) {

	}
}
