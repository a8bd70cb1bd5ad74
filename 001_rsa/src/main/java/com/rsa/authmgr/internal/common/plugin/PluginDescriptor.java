/*
 * Describes one plugin: its name, its description, the class loader it was given, and the
 * extension points it declares. addExtensionPoint builds each ExtensionPoint with a back-reference
 * to this descriptor, so every extension point reads the loader from here once setLoader has been
 * called. equals compares all four fields, while hashCode uses the name alone.
 */
package com.rsa.authmgr.internal.common.plugin;

import java.util.ArrayList;
import java.util.List;

public class PluginDescriptor {

	/**
	 * getExtensionPoints returns this list itself, so callers see and change the live contents.
	 */
	private List<ExtensionPoint> extensionPoints = new ArrayList<ExtensionPoint>(); 
	private String name;
	private String description;

	/**
	 * transient keeps the loader out of Java serialization, although equals and toString still
	 * include it.
	 */
	transient ClassLoader loader;

    private static String [] strings = new String [] {            
        xorDecode(toXorChars("")), //[0]
        xorDecode(toXorChars("")), // [1]
        xorDecode(toXorChars("")), // [2]
        xorDecode(toXorChars("")) // [3]
                                   
    };
	

	public PluginDescriptor() {
		
	}
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}
	
	
	
	/**
	 * ExtensionPoint.getClassLoader reads this field, so classes cannot be loaded through an
	 * extension point until this has been called.
	 */
	public void setLoader( ClassLoader loader ) {
		this.loader = loader;
	}

	public List<ExtensionPoint> getExtensionPoints() {
		return extensionPoints;
	}
	
	public void addExtensionPoint( String name, String implementationClass ) {
		ExtensionPoint ep = new ExtensionPoint( this, name, implementationClass );
		this.extensionPoints.add(ep);
	}
	

	@Override
	public boolean equals( Object o ) {
		if ( this == o ) return true;
		if ( o == null || getClass() != o.getClass() ) return false;
	
		PluginDescriptor that = ( PluginDescriptor ) o;
	
		if ( description != null ? !description.equals( that.description ) : that.description != null ) return false;
		if ( extensionPoints != null ? !extensionPoints.equals( that.extensionPoints ) : that.extensionPoints != null ) return false;
		if ( loader != null ? !loader.equals( that.loader ) : that.loader != null ) return false;
		// Requires name to be set, because a null name here throws NullPointerException.
		if ( !name.equals( that.name ) ) return false;
	
		return true;
	}


	@Override
	public int hashCode() {
		// Hashing on the name alone stays consistent with equals, since equal descriptors always
		// have equal names; the name must be non-null.
		return name.hashCode();
	}
	

	@Override
	public String toString() {
		// The extension points print through the list's toString, which calls
		// ExtensionPoint.toString for each element.
		return strings[1] + name + '\'' +
				strings[2] + description + '\'' +
				strings[0] + extensionPoints +
				strings[3] + loader +
				'}';
	}
	
	
	
	
	
    // The following methods decode the encoded string constants.
    private static char[] toXorChars(String s) {
        char chars[] = s.toCharArray(); 
        // A one-character input is XORed with 109 here before xorDecode XORs it again with ';'.
        if (chars.length == 1)
            chars[0] ^= 109;         
        return chars;
    }
    
    private static String xorDecode(char chars[]) {
        for (int i = 0, j = chars.length; i < j; i++) {
            char c = chars[i];
            // The key cycles by index modulo 5, so index 6 uses 'E'.
            switch (i % 5) {
                case 0 :
                c ^= ';';
                break;
                 
                case 1 :
                c ^= 'E';
                break;
                 
                case 2 :
                c ^= ')';
                break;
                 
                case 3 :
                c ^= 'R';
                break;
                 
                case 4 :
                default:
                    c ^= 'm';
                    break;
                    
             }
             chars[i] = c;   
        }
        return (new String(chars)).intern();
    } // xorDecode
    
    
    
    
}
