package com.rsa.authmgr.internal.radius.jaxb.statistics.radiusclients;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.rsa.authmgr.internal.radius.jaxb.statistics.radiusclients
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
	 * com.rsa.authmgr.internal.radius.jaxb.statistics.radiusclients
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link RadiusClients }
	 * 
	 */
	public RadiusClients createRadiusClients() {
		// Each call builds a new RadiusClients whose client list is created only on first access.
		// The factory has no fields, so one instance can be shared freely.
		return new RadiusClients();
	}

	/**
	 * Create an instance of {@link RadiusClient }
	 * 
	 */

	public RadiusClient createRadiusClient() {
		// Every counter and the id start as null, so a new client marshals with none of its
		// attributes until the setters fill them.
		return new RadiusClient();
	}

}
