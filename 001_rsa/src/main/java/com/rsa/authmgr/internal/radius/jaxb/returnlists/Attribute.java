/*
 * Binds an attribute element: five string attributes plus repeated namedAttributeE child elements
 * held in a list. Flags such as multivalued and orderable are text, not booleans, and nothing here
 * checks their values.
 */
package com.rsa.authmgr.internal.radius.jaxb.returnlists;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attribute", propOrder = {"namedAttributeE"})
public class Attribute {

    // Has no annotation, so under FIELD access each item becomes a namedAttributeE child element,
    // written in the order propOrder gives.
    protected List<NamedAttributeE> namedAttributeE;

    @XmlAttribute
    protected String id;
    // Kept as a string, so a check must compare text such as "true"; a field that was never set
    // reads as null.
    @XmlAttribute
    protected String multivalued;
    @XmlAttribute
    protected String namedAttribute;
    @XmlAttribute
    protected String orderable;
    @XmlAttribute
    protected String type;

    // Created on first call and returned live with no setter, so callers fill it by adding to the
    // returned list.
    public List<NamedAttributeE> getNamedAttributeE() {
        if (namedAttributeE == null) {
            namedAttributeE = new ArrayList<NamedAttributeE>();
        }
        return this.namedAttributeE;
    }

   
    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getMultivalued() {
        return multivalued;
    }

   
    public void setMultivalued(String value) {
        this.multivalued = value;
    }

    public String getNamedAttribute() {
        return namedAttribute;
    }

    
    public void setNamedAttribute(String value) {
        this.namedAttribute = value;
    }

      public String getOrderable() {
        return orderable;
    }

   
    public void setOrderable(String value) {
        this.orderable = value;
    }

    public String getType() {
        return type;
    }

    
    public void setType(String value) {
        this.type = value;
    }

}
