package com.rsa.authmgr.internal.radius.jaxb.statistics.radiusclients;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class anonymous complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "radiusClient" })
@XmlRootElement(name = "radiusClients")
public class RadiusClients {

	// Under FIELD access this unannotated list maps to repeated radiusClient child elements, in
	// list order. propOrder must keep naming it, or building the JAXB context fails.
	protected List<RadiusClient> radiusClient;

	/**
	 * Gets the value of the radiusClient property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the radiusClient property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getRadiusClient().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link RadiusClient }
	 * 
	 * 
	 */
	public List<RadiusClient> getRadiusClient() {
		// The list is created on first access, so this getter never returns null. When the XML has
		// no radiusClient elements, callers get an empty list.
		if (radiusClient == null) {
			radiusClient = new ArrayList<RadiusClient>();
		}
		return this.radiusClient;
	}
}
