/*
 * Maps one radiusClient XML element onto plain string fields, each bound as an XML attribute. With
 * FIELD access, JAXB reads and writes the fields directly, so the getters and setters play no part
 * in marshalling. No value is parsed, validated or converted: addresses, ranges and timeouts stay
 * text, and a field stays null until something sets it. Instances live in the list held by
 * RadiusClients or come from this package's ObjectFactory.
 */
package com.rsa.authmgr.internal.radius.jaxb.radiusclient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "radiusClient")
public class RadiusClient
{
    /**
     * The secrets come in two pairs, cleartext and encrypted, one pair for accounting and one for
     * authentication; nothing here keeps the two forms of a pair in step, so each field marshals
     * exactly as set.
     */
    @XmlAttribute
    protected String cleartextAccountingSharedSecret;
    @XmlAttribute
    protected String cleartextAuthenticationSharedSecret;
    @XmlAttribute
    protected String description;
    @XmlAttribute
    protected String deviceModel;
    @XmlAttribute
    protected String eaLocationGroup;
    @XmlAttribute
    protected String encryptedAccountingSharedSecret;
    @XmlAttribute
    protected String encryptedAuthenticationSharedSecret;
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String ipAddress;
    @XmlAttribute
    protected String ipAddressPool;
    @XmlAttribute
    protected String ipV6Address;
    /**
     * range and secondsForKeepalive are strings, so callers must parse them and handle null or
     * non-numeric text themselves.
     */
    @XmlAttribute
    protected String range;
    @XmlAttribute
    protected String secondsForKeepalive;

    public String getCleartextAccountingSharedSecret() {
        return cleartextAccountingSharedSecret;
    }

    public void setCleartextAccountingSharedSecret(String value) {
        this.cleartextAccountingSharedSecret = value;
    }

    public String getCleartextAuthenticationSharedSecret() {
        return cleartextAuthenticationSharedSecret;
    }

    public void setCleartextAuthenticationSharedSecret(String value) {
        this.cleartextAuthenticationSharedSecret = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String value) {
        this.deviceModel = value;
    }

    public String getEaLocationGroup() {
        return eaLocationGroup;
    }

    public void setEaLocationGroup(String value) {
        this.eaLocationGroup = value;
    }

    public String getEncryptedAccountingSharedSecret() {
        return encryptedAccountingSharedSecret;
    }

    public void setEncryptedAccountingSharedSecret(String value) {
        this.encryptedAccountingSharedSecret = value;
    }

    public String getEncryptedAuthenticationSharedSecret() {
        return encryptedAuthenticationSharedSecret;
    }

    public void setEncryptedAuthenticationSharedSecret(String value) {
        this.encryptedAuthenticationSharedSecret = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public String getIpAddressPool() {
        return ipAddressPool;
    }

    public void setIpAddressPool(String value) {
        this.ipAddressPool = value;
    }

    public String getIpV6Address() {
        return ipV6Address;
    }

    public void setIpV6Address(String value) {
        this.ipV6Address = value;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String value) {
        this.range = value;
    }

    public String getSecondsForKeepalive() {
        return secondsForKeepalive;
    }

    public void setSecondsForKeepalive(String value) {
        this.secondsForKeepalive = value;
    }

}
