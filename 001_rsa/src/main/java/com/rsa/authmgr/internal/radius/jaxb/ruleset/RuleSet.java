/*
 * Root element ruleSet with required bases, enable and id attributes and a single branch child.
 * enable and id are whitespace-collapsed on unmarshal, while bases is kept exactly as read.
 */
package com.rsa.authmgr.internal.radius.jaxb.ruleset;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"branch"})
@XmlRootElement(name = "ruleSet")
public class RuleSet {

    // A single child element, not a list: it stays null until set or unmarshalled, unlike the list
    // getters in the other classes.
    protected Branch branch;
    // bases has no CollapsedStringAdapter, so surrounding or repeated spaces survive into the
    // value, unlike enable and id.
    @XmlAttribute(required = true)
    protected String bases;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String enable;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String id;

    public Branch getBranch() {
        return branch;
    }

    public void setBranch(Branch value) {
        this.branch = value;
    }

    public String getBases() {
        return bases;
    }

    public void setBases(String value) {
        this.bases = value;
    }

    public String getEnable() {
        return enable;
    }

     public void setEnable(String value) {
        this.enable = value;
    }

    public String getId() {
        return id;
    }

     public void setId(String value) {
        this.id = value;
    }


}
