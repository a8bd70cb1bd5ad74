/*
 * Holds one server entry: fifteen required string attributes covering address, port, path, url,
 * secrets, stamps, status and flags. Values are stored and returned unchanged, except getEnable,
 * which lower-cases on read. ReplicaServerList holds these in order; they are not a root element
 * themselves.
 */
package com.rsa.authmgr.internal.radius.jaxb.server;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serverType")
public class ReplicaServer {

    /**
     * Every attribute is marked required, yet each field is a plain string that stays null until
     * set, so callers should still expect null.
     */
    @XmlAttribute(required = true)
    protected String address;
    /**
     * cleartextSecret and encryptedSecret are independent fields; setting one leaves the other as
     * it was.
     */
    @XmlAttribute(required = true)
    protected String cleartextSecret;
    /**
     * currentStamp, publicationStamp and modified are strings; ordering or comparing them needs
     * parsing by the caller.
     */
    @XmlAttribute(required = true)
    protected String currentStamp;
    @XmlAttribute(required = true)
    protected String enable;
    @XmlAttribute(required = true)
    protected String encryptedSecret;
    @XmlAttribute(required = true)
    protected String id;
    @XmlAttribute(required = true)
    protected String modified;
    @XmlAttribute(required = true)
    protected String path;
    /**
     * port is text, so code that opens a connection must parse it and handle a null or non-numeric
     * value.
     */
    @XmlAttribute(required = true)
    protected String port;
    /**
     * primary is a string flag, and unlike enable, its getter does not normalise case.
     */
    @XmlAttribute(required = true)
    protected String primary;
    @XmlAttribute(required = true)
    protected String publicationStamp;
    @XmlAttribute(required = true)
    protected String ruleSet;
    @XmlAttribute(required = true)
    protected String status;
    @XmlAttribute(required = true)
    protected String thumbprint;
    @XmlAttribute(required = true)
    protected String url;

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getCleartextSecret() {
        return cleartextSecret;
    }

     public void setCleartextSecret(String value) {
        this.cleartextSecret = value;
    }

    public String getCurrentStamp() {
        return currentStamp;
    }

     public void setCurrentStamp(String value) {
        this.currentStamp = value;
    }

    /**
     * Lower-cases on read so "TRUE" and "true" compare equal, while the stored value and
     * marshalled output keep the original case. Returns null when enable has not been set.
     */
    public String getEnable() {
        return enable == null ? null : enable.toLowerCase();
    }

    /**
     * Stores the value as given; only getEnable lower-cases, so marshalling and direct field reads
     * keep the original case.
     */
    public void setEnable(String value) {
        this.enable = value;
    }

    public String getEncryptedSecret() {
        return encryptedSecret;
    }

    public void setEncryptedSecret(String value) {
        this.encryptedSecret = value;
    }

    public String getId() {
        return id;
    }

   
    public void setId(String value) {
        this.id = value;
    }

     public String getModified() {
        return modified;
    }

     public void setModified(String value) {
        this.modified = value;
    }

    public String getPath() {
        return path;
    }

      public void setPath(String value) {
        this.path = value;
    }

    public String getPort() {
        return port;
    }

     public void setPort(String value) {
        this.port = value;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String value) {
        this.primary = value;
    }

    public String getPublicationStamp() {
        return publicationStamp;
    }

     public void setPublicationStamp(String value) {
        this.publicationStamp = value;
    }

    public String getRuleSet() {
        return ruleSet;
    }

    public void setRuleSet(String value) {
        this.ruleSet = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getThumbprint() {
        return thumbprint;
    }

    public void setThumbprint(String value) {
        this.thumbprint = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

}
