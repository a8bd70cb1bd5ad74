package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The AgentHelper resolves localized strings from the AM report resource bundle
 * for the Agent reports. 
 *
 */

public class AgentHelper {
	/**
	 * resBundle is per instance, so every helper uses the bundle loaded for its own locale.
	 */
	static public final String EMPTY_STRING = "";
	static public final Object[] EMPTY_OBJ_ARRAY = new Object[0];
    private static AuditLog system = AuditLogFactory.getLog( "AgentHelper.class" );
	private static HashMap<String,ResourceBundle> resBundles = new HashMap<String,ResourceBundle>();	
	private ResourceBundle resBundle = null;
	private Locale locale = null;	
	
	
	public AgentHelper(Locale loc) {
		locale = loc;
		try {
			String key = "AM_REPORT_RESOURCE_BUNDLE";
			// The cache key uses the locale's display name. A null locale uses the bare bundle
			// name as the key.
			if ( loc != null )
				key += "." + loc.getDisplayName();
				
			synchronized (resBundles) {
				resBundle = (ResourceBundle)resBundles.get(key);
				if (resBundle == null ) {
					// Bundles are cached per locale display name
					// Loaded through TokenHelper's class loader.
					resBundle = ResourceBundle.getBundle("AM_REPORT_RESOURCE_BUNDLE", loc, TokenHelper.class.getClassLoader());
					resBundles.put(key, resBundle);
				}
			}
		} catch (MissingResourceException e) {
			system.logSystemEvent(AMSystemActionKey.GENERATE_REPORT, Result.WARN,
	                AMReasonKey.MISSING_RESOURCE, e, new String[] {
	                        "Unable to find resource bundle"});			
			// With no bundle, getI18NString returns the key itself.
			resBundle = null;
		}
	}		
	
	/**
	 * Translate a key to a message in this helper's locale.
	 * @param key
	 */
	String getAMI18NString (String key) {
		return getI18NString(locale, key, EMPTY_OBJ_ARRAY);
	}
	/**
	 * Translate a key to a message.
	 * 
	 * @param locale
	 *            - not used; the bundle loaded at construction is used
	 * @param key
	 *            - I18N key to translate
	 * @param parms
	 *            - list of parms to replace {} with
	 * @return the I18N message, or the key itself if no bundle was loaded
	 */
	public String getI18NString(final Locale locale, final String key,
			final Object... parms) {
		if (key == null) {
			return null;
		}

        Locale loc = null;
		String retval = null;

		// The bundle text is a MessageFormat pattern; parms fill {0}, {1} and so on.
		if (resBundle != null)
			retval = (new MessageFormat(resBundle.getString(key))).format(parms);
		else
			retval = key;

		return retval;
	}

}
