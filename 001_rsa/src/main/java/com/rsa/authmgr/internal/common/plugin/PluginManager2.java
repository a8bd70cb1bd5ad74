/*
 * Finds plugins in a directory, gives each one its own class loader, and hands out proxied
 * extension instances by extension-point name. initialize must run first: it lists the directory
 * through PluginFileFilter, creates a ClassRealm for each entry, parses that entry's descriptor
 * resource into a PluginDescriptor with a Digester, and attaches the loader. loadPlugins then
 * instantiates each matching ExtensionPoint's class through that loader and wraps it in a Spring
 * AOP proxy, whose ContextClassLoaderInterceptor switches the thread's context loader on every
 * call. Results are cached per name, so each extension is created once.
 */
package com.rsa.authmgr.internal.common.plugin;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import groovy.lang.GroovyClassLoader;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.codehaus.classworlds.ClassRealm;
import org.codehaus.classworlds.ClassWorld;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.target.SingletonTargetSource;
import org.springframework.util.ClassUtils;

public class PluginManager2 implements PluginManager3 {
	
	private TraceLog logger = TraceLog.getTraceLogger( PluginManager2.class.getName() );
	
    /**
     * Shared by all realms that initialize creates, each realm having the plugin entry's file name
     * as its id.
     */
    private ClassWorld classWorld = new ClassWorld();
    
    /**
     * When true, each plugin's realm loader is wrapped in a GroovyClassLoader that has the plugin
     * path added to its classpath.
     */
    private boolean groovyEnabled = true;
    private File pluginDirectory;
    private List<PluginDescriptor> plugins = new ArrayList<PluginDescriptor>();
    
    
    /**
     * Maps an extension-point name to the proxies built for it; loadPlugins reads and writes it
     * only while holding the lock on this.
     */
    private Map<String,List<Object>> extensionCache = new HashMap<String,List<Object>>();
    
    
    private static String [] strings = new String [] {            
    	xorDecode(toXorChars("")), // [0]
        xorDecode(toXorChars("")), // [1]
        xorDecode(toXorChars("")), // [2]
        xorDecode(toXorChars("")), // [3]
        xorDecode(toXorChars("")), // [4]
        xorDecode(toXorChars("")), // [5]
        xorDecode(toXorChars("")), // [6]
        xorDecode(toXorChars("")), // [7]
        xorDecode(toXorChars("")), // [8]
        xorDecode(toXorChars("")), // [9]
        xorDecode(toXorChars("")), // [10]
        xorDecode(toXorChars("")), // [11]
        xorDecode(toXorChars("")), // [12]
     };
    
    

	public PluginManager2() {
		
	}
	
	
	public void setPluginDirectory( File pluginDirectory ) {
		this.pluginDirectory = pluginDirectory;
	}
	
	
	public void setGroovyEnabled( boolean enabled ) {
		this.groovyEnabled = enabled;
	}
	
	
	
	/**
	 * Returns the live, raw-typed list that initialize fills.
	 */
	public Collection getPlugins() {
	    return this.plugins;	
	}
	
	
	public void initialize() throws Exception {
		Digester digester = createDigester();
		
		// pluginDirectory must be set before this runs, because a null directory throws
		// NullPointerException here.
		logger.log( Level.INFO, strings[11] + this.pluginDirectory.getCanonicalPath() );
		
		File[] pluginPaths = pluginDirectory.listFiles( new PluginFileFilter(this) );
		// listFiles returns null when the path is not a readable directory, and then no plugins
		// are registered.
		if (pluginPaths == null) {
			return;
		}
		
		for (int i = 0; i < pluginPaths.length; i++) {
			// create a new realm
			 ClassRealm thisRealm = this.classWorld.newRealm( pluginPaths[i].getName(), Thread.currentThread().getContextClassLoader() );			
			 thisRealm.addConstituent( pluginPaths[i].toURL() );

			// parse the plugin descriptor and create an entry.
			URL fileURL = thisRealm.getResource( strings[12] );

			// An entry without the descriptor resource still gets a realm but is not registered as
			// a plugin.
			if (fileURL != null) {						
				PluginDescriptor descriptor = (PluginDescriptor) digester.parse(fileURL.openStream());
				logger.log( Level.INFO, strings[10] +  descriptor );

				// The descriptor receives the final loader, which is Groovy-wrapped when enabled,
				// so extension classes on the plugin path load through it.
				ClassLoader cl = thisRealm.getClassLoader();
				if (this.groovyEnabled) {
					GroovyClassLoader gcl = new GroovyClassLoader(cl);
					gcl.addClasspath( pluginPaths[i].getCanonicalPath() );
					cl = gcl;					
				}
				
				descriptor.setLoader(cl);							
				this.plugins.add(descriptor);
				
			}
		}
	}
	
	
	/**
	 * Protected so subclasses can change the parsing rules. The rules create a PluginDescriptor at
	 * the root pattern, copy its XML attributes to matching setters, call two methods with element
	 * text, and call one method whose two arguments come from two child patterns.
	 */
	protected Digester createDigester() {
		Digester digester = new Digester();
		digester.setValidating(false);
		digester.addObjectCreate( strings[9], PluginDescriptor.class );
		digester.addSetProperties( strings[9] );
		// With a parameter count of 0, Digester passes the matched element's body text as the
		// single argument.
		digester.addCallMethod( strings[2], strings[8], 0);                 
		digester.addCallMethod( strings[3], strings[1], 0);
		digester.addCallMethod( strings[7],strings[5], 2);
		// Indexes 0 and 1 fill the two argument slots of the method registered just above, and the
		// call fires when its element ends.
		digester.addCallParam( strings[4], 0);
		digester.addCallParam( strings[6], 1);
		return digester;
	}
	
	
	
	
	public List<Object> loadPlugins(String extensionPointName){
		List<Object> extensions;
		
	
		// Lookup and build both run under this lock, so concurrent callers asking for the same
		// name build its list only once.
		synchronized(this) {
			extensions = this.extensionCache.get( extensionPointName );
			if ( extensions == null ) {
				extensions = new ArrayList<Object>();
				
				// The list is cached before it is filled, so an extension that fails here is
				// skipped and never retried, because later calls find the cached list.
				this.extensionCache.put(extensionPointName, extensions);
				
				
				for (PluginDescriptor descriptor : this.plugins ) {
					for (ExtensionPoint extensionPoint : descriptor.getExtensionPoints()) {
						// Every plugin is scanned, so a name declared by several plugins yields
						// one proxy per declaration.
						if ( extensionPointName.equals( extensionPoint.getName() ) ) {
							try {
									Object extension = createExtensionProxy(extensionPoint);
									extensions.add(extension);										
							} catch (Exception e) {
								e.printStackTrace();
								this.logger.log( Level.WARN, strings[0] + descriptor.getName() + "" + extensionPoint.getName(), e);
							}
						}
					}
				}
			}
		}
		
		// The cached list itself is returned, so all callers for a name share one instance.
		return extensions;
	}

	private Object createExtensionProxy(ExtensionPoint extensionPoint) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		// newInstance needs an accessible no-argument constructor; any failure propagates to
		// loadPlugins, which logs it and skips that extension.
		Object target = extensionPoint.getClassLoader().loadClass(extensionPoint.getImplementationClassName()).newInstance();
		ProxyFactory factory = new ProxyFactory();
		factory.setTargetSource(new SingletonTargetSource(target));		
		// The proxy implements only the target's interfaces, so callers must cast to an interface
		// type, not to the implementation class.
		factory.setInterfaces( ClassUtils.getAllInterfacesForClass( target.getClass() ) );
		// The extension's own loader becomes the context loader for every proxied call.
		factory.addAdvice(new ContextClassLoaderInterceptor( extensionPoint.getClassLoader()) );
		return factory.getProxy();		
	}

	
    // The following methods decode the encoded string constants.
    private static char[] toXorChars(String s) {
        char chars[] = s.toCharArray(); 
        // A one-character input is XORed with 15 here and then again with 25 at index 0.
        if (chars.length == 1)
            chars[0] ^= 15;         
        return chars;
    }
    
    private static String xorDecode(char chars[]) {
        for (int i = 0, j = chars.length; i < j; i++) {
            char c = chars[i];
            // The key cycles by index modulo 5, so index 4 and index 9 both use 15.
            switch (i % 5) {
                case 0 :
                c ^= 25;
                break;
                 
                case 1 :
                c ^= 'Q';
                break;
                 
                case 2 :
                c ^= '`';
                break;
                 
                case 3 :
                c ^= ';';
                break;
                 
                case 4 :
                default:
                    c ^= 15;
                    break;
                    
             }
             chars[i] = c;   
        }
        return (new String(chars)).intern();
    } // xorDecode
    
    
    
    
    
    

}
