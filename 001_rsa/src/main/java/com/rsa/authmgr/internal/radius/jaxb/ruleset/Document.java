package com.rsa.authmgr.internal.radius.jaxb.ruleset;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A document of a replication branch, named by the code of the component it replicates. Two
 * documents are equal when their codes are.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Document {

    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String code;

    public Document() {
    }

    public Document(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Document && (code == null ? ((Document) obj).code == null : code.equals(((Document) obj).code));
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

}
