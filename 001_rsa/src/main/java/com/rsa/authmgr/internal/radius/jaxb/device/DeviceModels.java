package com.rsa.authmgr.internal.radius.jaxb.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type: the deviceModels root element,
 * holding a sequence of deviceModel elements.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deviceModel"
})
@XmlRootElement(name = "deviceModels")
public class DeviceModels {

    // Holds the deviceModel child elements of the deviceModels root element, in document order. It
    // stays null until unmarshalling or the first getter call.
    protected List<DeviceModel> deviceModel;

    /**
     * Gets the value of the deviceModel property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the deviceModel property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDeviceModel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DeviceModel }
     * 
     * 
     */
    public List<DeviceModel> getDeviceModel() {
        // Created lazily so an empty root element gives an empty list, not null. The list is live,
        // and additions are marshalled.
        if (deviceModel == null) {
            deviceModel = new ArrayList<DeviceModel>();
        }
        return this.deviceModel;
    }

}
