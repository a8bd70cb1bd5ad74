/*
 * Root element branch with two required attributes, enable and templates, and a list of document
 * children. Both attributes go through CollapsedStringAdapter, so whitespace in the XML is
 * normalised on unmarshal. A RuleSet holds at most one Branch.
 */
package com.rsa.authmgr.internal.radius.jaxb.ruleset;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"document"})
@XmlRootElement(name = "branch")
public class Branch {

    protected List<Document> document;
    // CollapsedStringAdapter trims leading and trailing whitespace and folds inner runs into a
    // single space when reading; for example, " a   b " becomes "a b". On marshal the value passes
    // through as it is.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String enable;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String templates;

    // Created on first call and returned live, so document children are added through this list.
    public List<Document> getDocument() {
        if (document == null) {
            document = new ArrayList<Document>();
        }
        return this.document;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String value) {
        this.enable = value;
    }

    public String getTemplates() {
        return templates;
    }

    public void setTemplates(String value) {
        this.templates = value;
    }

}
