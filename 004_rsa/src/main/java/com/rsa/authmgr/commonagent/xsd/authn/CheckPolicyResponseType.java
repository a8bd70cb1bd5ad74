package com.rsa.authmgr.commonagent.xsd.authn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The policy response message is communicated when the authentication policy reasoning is needed or requested in response
 * to the CheckPolicyRequest.
 * 
 * <p>Java class for CheckPolicyResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CheckPolicyResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthnMessageType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}RequiredMethods" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CheckPolicyResponseType", propOrder = {
    "requiredMethods"
})
public class CheckPolicyResponseType
    extends AuthnMessageType
{

    // Each RequiredMethods element becomes one MethodIdentifierList, so this is a list of lists,
    // and each inner list groups method identifiers. When there are zero RequiredMethods elements,
    // the field stays null.
    @XmlElement(name = "RequiredMethods")
    protected List<MethodIdentifierList> requiredMethods;

    /**
     * Gets the value of the requiredMethods property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the requiredMethods property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRequiredMethods().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MethodIdentifierList }
     * 
     * 
     */
    public List<MethodIdentifierList> getRequiredMethods() {
        // The list is created on first access, so callers never see null. An empty list marshals
        // to no RequiredMethods elements.
        if (requiredMethods == null) {
            requiredMethods = new ArrayList<MethodIdentifierList>();
        }
        return this.requiredMethods;
    }

}
