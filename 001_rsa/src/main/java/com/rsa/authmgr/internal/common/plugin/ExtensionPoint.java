/*
 * Holds one extension declared by a plugin: the extension-point name, the class to instantiate,
 * and a back-reference to the owning PluginDescriptor, whose loader is used to load that class.
 * Equality and hashing use only the name and class name, so the same pair declared by two
 * different plugins compares equal.
 */
package com.rsa.authmgr.internal.common.plugin;

public class ExtensionPoint {
	
	private String name;
	private String implementationClassName;
	
	/**
	 * getClassLoader reads this descriptor's loader field at call time, so a loader set on the
	 * descriptor after construction is still seen.
	 */
	final PluginDescriptor descriptor; 

    private static String [] strings = new String [] {            
        xorDecode(toXorChars("")), //[0]
        xorDecode(toXorChars("")) // [1]
    };
	
	
	public ExtensionPoint( PluginDescriptor descriptor, String name, String implementationClassName ) {
		this.descriptor = descriptor;
		this.name = name;
		this.implementationClassName = implementationClassName;
	}
	
	
	public String getName() {
		return name;
	}
	public String getImplementationClassName() {
		return implementationClassName;
	}
	/**
	 * Returns the descriptor's current loader, which stays null until setLoader has been called on
	 * that descriptor.
	 */
	public ClassLoader getClassLoader() {
		return this.descriptor.loader;
	}
	
	
    @Override
	public boolean equals( Object o ) {
		if ( this == o ) return true;
		if ( o == null || getClass() != o.getClass() ) return false;
	
		ExtensionPoint that = ( ExtensionPoint ) o;
	
		// The descriptor is not compared, which keeps equals consistent with hashCode.
		if ( implementationClassName != null ? !implementationClassName.equals( that.implementationClassName ) : that.implementationClassName != null )
			return false;
		if ( name != null ? !name.equals( that.name ) : that.name != null ) return false;
	
		return true;
	}

	
	@Override
	public int hashCode() {
		// For example, a null name and the class name "X" give 29*0+0 = 0, then 29*0 +
		// "X".hashCode() = 88.
		int PRIME = 29;
		int result = 0;
		result = PRIME * result + ( ( name != null ) ? name.hashCode() : 0 );
		result = PRIME * result + ( ( implementationClassName != null ) ? implementationClassName.hashCode() : 0 );
		return result;
	}
	
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Each value is wrapped in single quotes after its prefix from the table, a null value
		// prints as null, and a closing brace ends the text.
		sb.append(strings[0]).append(name).append('\'');
		sb.append(strings[1]).append(implementationClassName).append('\'');
		sb.append('}');
		return sb.toString();
	}

			
	
    // The following methods decode the encoded string constants.
    private static char[] toXorChars(String s) {
        char chars[] = s.toCharArray(); 
        // A one-character input is XORed with 29 here and then again with '}' at index 0 in
        // xorDecode.
        if (chars.length == 1)
            chars[0] ^= 29;         
        return chars;
    }
    
    private static String xorDecode(char chars[]) {
        for (int i = 0, j = chars.length; i < j; i++) {
            char c = chars[i];
            // Each character is XORed with a key picked by its index modulo 5, so index 7 uses
            // '%'.
            switch (i % 5) {
                case 0 :
                c ^= '}';
                break;
                 
                case 1 :
                c ^= '`';
                break;
                 
                case 2 :
                c ^= '%';
                break;
                 
                case 3 :
                c ^= 'g';
                break;
                 
                case 4 :
                default:
                    c ^= 29;
                    break;
                    
             }
             chars[i] = c;   
        }
        // Interning the result makes equal decoded constants share one String instance.
        return (new String(chars)).intern();
    } // xorDecode
    
    
}
