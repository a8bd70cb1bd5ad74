/*
 * Looks up localized message strings across an ordered chain of resource bundles and formats them
 * with arguments. setLocale fixes the locale, setResourceNames then loads one bundle per name, and
 * getI18NString searches those bundles in order. The flag read by hasExtraArginAdminEvent is set
 * by the latest getI18NString call, so it must be read after that call.
 */
package com.rsa.authmgr.internal.activitymonitor.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActivityBase {

  public static final String DETAIL_MESG_SUFFIX = ".message";
  public static final String DETAIL_NOTE_SUFFIX = ".note";
  
  private boolean hasArgsInResBundle = false;
  private ResourceBundle[] resBundleArr;
  private Locale locale;

  public ActivityBase() {
  }

  public ActivityBase(Locale locale) {
    setLocale(locale);
  }

  /**
   * A null locale is replaced by the JVM default, so bundle loading always has a locale.
   */
  public void setLocale(Locale locale) {
    // Make sure not to use null
    if (locale == null) {
      this.locale = Locale.getDefault();
      return;
    }

    this.locale = locale;

  }

  public boolean hasExtraArginAdminEvent(){
	  return hasArgsInResBundle;
  }
  
  /**
   * Returns null when there is no key or no bundles are loaded. Otherwise the first bundle that
   * holds the key wins. If no bundle has the key, or formatting fails, the key itself is returned.
   */
  public String getI18NString(String mesgBundleKey, Object... args) {
    // Ensure we have a valid message bundle key
    if ((mesgBundleKey == null) || (resBundleArr == null)
        || (resBundleArr.length == 0)) {
      return null;
    }

    String retStr = null;
    // Reset on each call so the flag reflects only this lookup.
    hasArgsInResBundle = false;
    // Retrieve the requested bundle string.
    try {
    	for(ResourceBundle rb: resBundleArr){
    		 try{
    			 retStr = rb.getString(mesgBundleKey);
            	 // Set only when the raw template contains the literal placeholder {11}.
            	 if(retStr.contains("{11}")){
            		 hasArgsInResBundle = true;
            	 }

                // Format the message with passed args
                if (args != null) {
                  retStr = MessageFormat.format(retStr, args);
                }
                return retStr;
    		 }catch(MissingResourceException mre){
    			 // Get message from next bundle in chain if avaialable
    			 continue;
    		 }
    	}
    } catch (Exception exc) {
      retStr = null;
    }

    // Return the key
    return retStr == null ? mesgBundleKey : retStr;
  }
  
  /**
   * Call this after setLocale, because the bundles are bound to the locale current at this point;
   * with none set, the default is used. A bundle that cannot be found fails here with
   * MissingResourceException, not at lookup.
   */
  public void setResourceNames(String... resFileNames){
	  resBundleArr = new ResourceBundle[resFileNames.length];
	  for(int i = 0; i < resFileNames.length; i++){
		  resBundleArr[i] = ResourceBundle.getBundle(resFileNames[i], locale == null ? Locale.getDefault() : locale);
	  }
  }

}
