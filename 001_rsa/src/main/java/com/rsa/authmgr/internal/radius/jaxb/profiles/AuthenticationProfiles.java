package com.rsa.authmgr.internal.radius.jaxb.profiles;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type: the authenticationProfiles root
 * element, holding a sequence of authenticationProfile elements.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "authenticationProfile"
})
@XmlRootElement(name = "authenticationProfiles")
public class AuthenticationProfiles {

    // Holds the authenticationProfile child elements of the authenticationProfiles root element,
    // in document order. It stays null until unmarshalling or the first getter call.
    protected List<AuthenticationProfile> authenticationProfile;

    /**
     * Gets the value of the authenticationProfile property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the authenticationProfile property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAuthenticationProfile().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AuthenticationProfile }
     * 
     * 
     */
    public List<AuthenticationProfile> getAuthenticationProfile() {
        // Created lazily so a root element with no profiles gives an empty list rather than null.
        // The list is live, so changes are marshalled.
        if (authenticationProfile == null) {
            authenticationProfile = new ArrayList<AuthenticationProfile>();
        }
        return this.authenticationProfile;
    }

}
