package com.rsa.authmgr.internal.radius.jaxb.statistics.system;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.rsa.authmgr.internal.radius.jaxb.statistics.system
 * package.
 * 
 * <p>An ObjectFactory allows you to programatically construct new instances of
 * the Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.rsa.authmgr.internal.radius.jaxb.statistics.system
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Accounting }
	 * 
	 */

	public Accounting createAccounting() {
		return new Accounting();
	}

	/**
	 * Create an instance of {@link System }
	 * 
	 */

	public System createSystem() {
		// Unqualified, System here is this package's class, since java.lang.System cannot be
		// instantiated. Inside this package it hides java.lang.System, so calls meant for that
		// class need its full name.
		return new System();
	}

	/**
	 * Create an instance of {@link Proxy }
	 * 
	 */

	public Proxy createProxy() {
		// Proxy likewise resolves to this package's class, because nothing is imported under that
		// name.
		return new Proxy();
	}

	/**
	 * Create an instance of {@link Authentication }
	 * 
	 */

	public Authentication createAuthentication() {
		return new Authentication();
	}

}
