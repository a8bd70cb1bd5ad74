package com.rsa.authmgr.internal.admin.attributemgt;

/**
 * This interface holds the default attribute category names.
 * 
 */
public interface AttributeCategoryConstants {

	/**
	 * The attribute category label for the built-in RADIUS attributes
	 */
	String radiusBuiltin = "RADIUS_BUILTIN";

	/**
	 * The attribute category label for the custom RADIUS attributes
	 */
	String radiusCustom = "RADIUS_CUSTOM";

	/**
	 * The attribute category label for the custom PRINCIPAL attributes
	 */
	String principalCustom = "PRINCIPAL_CUSTOM";
	
	/**
	 * The attribute category label for the custom TOKEN attributes
	 */
	String tokenCustom = "TOKEN_CUSTOM";
	
	/**
	 * The attribute category label for the general token attributes
	 */
	String token = "TOKEN";
	
	/**
	 * The attribute category label for the software pc-tokens attributes
	 */
	String tokenSoftPc = "TOKEN_SOFT_PC";

	/**
	 * The attribute category label for the software toolbar-tokens attributes
	 */
	String categoryTokenSoftToolbar = "CATEGORY_TOKEN_SOFT_TOOLBAR";

	/**
	 * The attribute category label for the software palm-tokens attributes
	 */
	String tokenSoftPalm = "TOKEN_SOFT_PALM";

	/**
	 * The attribute category label for the software bb-tokens attributes
	 */
	String tokenSoftBb = "TOKEN_SOFT_BB";

	/**
	 * The attribute category label for the software mobile-tokens attributes
	 */
	String tokenSoftMobile = "TOKEN_SOFT_MOBILE";

	/**
	 * The attribute category label for the software sim-tokens attributes
	 */
	String tokenSoftSim = "TOKEN_SOFT_SIM";
	
	/**
	 * The attribute category label for the Token with their custom attributes
	 */
	public static final String tokenCategory = "TOKEN";
	
	/**
	 * The attribute category label for the Principal with their custom attributes
	 */
	public static final String principalCategory = "PRINCIPAL";
	
	
}
