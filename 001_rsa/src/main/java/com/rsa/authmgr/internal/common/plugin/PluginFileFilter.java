/*
 * Chooses which entries of the plugin directory PluginManager2 treats as plugins: any name ending
 * in a fixed suffix, or any subdirectory. Each accepted entry later gets its own class realm.
 */
package com.rsa.authmgr.internal.common.plugin;

import java.io.File;
import java.io.FilenameFilter;

class PluginFileFilter implements FilenameFilter {

	
	final PluginManager2 manager;

    /**
     * Suffix of accepted plugin files.
     */
    private static String strings = xorDecode(toXorChars(""));
    
	PluginFileFilter( PluginManager2 manager ) {
		this.manager = manager;
	}
	
	
	@Override
	public boolean accept( File path, String name) {		
		// The suffix test runs first, so File.isDirectory is checked only for names that lack the
		// suffix.
		return name.endsWith(strings) || (new File(path, name)).isDirectory();
	}

    // The following methods decode the encoded string constants.
    private static char[] toXorChars(String s) {
        char chars[] = s.toCharArray(); 
        // A one-character input is XORed with 3 here and then again with '^' at index 0.
        if (chars.length == 1)
            chars[0] ^= 3;         
        return chars;
    }
    
    private static String xorDecode(char chars[]) {
        for (int i = 0, j = chars.length; i < j; i++) {
            char c = chars[i];
            // Each character's key depends on its index modulo 5, so index 3 uses 30 and index 8
            // uses 30 as well.
            switch (i % 5) {
                case 0 :
                c ^= '^';
                break;
                 
                case 1 :
                c ^= 'X';
                break;
                 
                case 2 :
                c ^= 'I';
                break;
                 
                case 3 :
                c ^= 30;
                break;
                 
                case 4 :
                default:
                    c ^= 3;
                    break;
                    
             }
             chars[i] = c;   
        }
        return (new String(chars)).intern();
    } // xorDecode
    
    
	
}
