/*
 * Chooses a software token exporter bean for a device type name, going by the seed length of that
 * type's registered adapter. The adapter map is filled by setAdapters from a supplied list plus
 * two built-in adapters. The error prefix and bean names come from a static string table built
 * when the class loads.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SoftTokenExporterFactory
{
   /**
    * Built once in the static block: entry 0 is the error message prefix, 1 the bean name for long
    * seeds and 2 the bean name for short seeds.
    */
   private static String[] s;

   // XORs each char with a key that repeats every five positions
   private static String unscrambleToString(char[] chars) {
	      int len = chars.length;
	      for (int i = 0; i < len; i++) {
	         chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 0x14 :
	               (i % 5 == 1) ? 0x66 : (i % 5 == 2) ? 0x10 : (i % 5 == 3) ? 0x41 : 0x3d));
	      }
	      // The chars array is changed in place, and the result is interned so equal strings share
	      // one pooled instance.
	      return new String(chars).intern();
	   }
	   
	   /**
	    * Only a one-character string is changed; any other length is returned as its raw
	    * characters.
	    */
	   private static char[] toScrambledChars(String s) {
	      char[] chars = s.toCharArray();
	      if (chars.length == 1) {
	         chars[0] = (char) (chars[0] ^ 0x3d);
	      }
	      return chars;
	   }

	    public static final String SOFT_TOKEN_DEVICE_TYPE = unscrambleToString(toScrambledChars(""));
	    
		private static final int LONG_SEED_LENGTH = 16;
		
		private static final int SHORT_SEED_LENGTH = 8;
		
		/**
		 * Keyed by each adapter's device info name, so a later adapter with the same name replaces
		 * an earlier one.
		 */
		private Map<String, SoftTokenDeviceAdapter> adapters = new HashMap<String, SoftTokenDeviceAdapter>();

   private SoftTokenExporterFactory()
   {
   }

   public SoftTokenExporter createExporter(String deviceType)
   {
      SoftTokenExporter exporter = null;
      SoftTokenDeviceAdapter adapter = findAdapter(deviceType);
      if (adapter == null)
      {
         throw new SystemException(s[0] + deviceType);
      }
      // A 16-character seed selects bean s[1] and an 8-character seed selects s[2], while any
      // other length, such as 12, throws like an unknown type.
      if (adapter.getDeviceInfo().getSeedLength() == LONG_SEED_LENGTH)
      {
         exporter = (SoftTokenExporter) ComponentUtils.getBean(s[1]);
      }
      else if (adapter.getDeviceInfo().getSeedLength() == SHORT_SEED_LENGTH)
      {
         exporter = (SoftTokenExporter) ComponentUtils.getBean(s[2]);
      }
      else
      {
         throw new SystemException(s[0] + deviceType);
      }
      return exporter;
   }

	private SoftTokenDeviceAdapter findAdapter(String deviceType) {
		return adapters.get(deviceType);
	}

	/**
	 * The list adapters go in first and the two built-in adapters last, so a list entry with a
	 * built-in adapter's name is overwritten. Each list element is cast to SoftTokenDeviceAdapter.
	 */
	public void setAdapters(List adapters) {
		Iterator iter = adapters.iterator();
		while (iter.hasNext()) {
			SoftTokenDeviceAdapter adapter = (SoftTokenDeviceAdapter) iter
					.next();
			this.adapters.put(adapter.getDeviceInfo().getName(), adapter);
		}
		SoftTokenDeviceAdapter defaultAdapter = new DefaultSoftTokenDeviceAdapter();
		this.adapters.put(defaultAdapter.getDeviceInfo().getName(),
				defaultAdapter);
		defaultAdapter = new SoftTokenDeviceInfoAdapter();
		this.adapters.put(defaultAdapter.getDeviceInfo().getName(),
				defaultAdapter);
	}
	
   /**
    * Runs at class initialization after the earlier static field initializers, and before any
    * instance can call createExporter, which reads s.
    */
   static
   {
      s = new String[] { unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")) };
   }

}
