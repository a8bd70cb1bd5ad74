package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;

import java.io.OutputStream;

/**
 * Default adapter for a SoftToken device.
 * 
 */
public class DefaultSoftTokenDeviceAdapter implements SoftTokenDeviceAdapter {
    static final String DEVICE_TYPE = "PC Software Token V3.0 or later"; //$NON-NLS-1$

    private SoftTokenDeviceInfo info =            new SoftTokenDeviceInfo();

    // Constructors
    public DefaultSoftTokenDeviceAdapter() {
        super();
        initializeDeviceInfo(info);
    }

    /**
     * Initializes the DeviceInfo for the current device type.
     * 
     * @param info
     *            device information
     */
    protected void initializeDeviceInfo(SoftTokenDeviceInfo info) {
        info.setName(DEVICE_TYPE);
        info.setMaxTokensPerFile(0);
        info.setNicknameSupported(true);
        info.setBindToDeviceSupported(true);
        info.setFileFormat(2);
        info.setAlgorithm(1);
    }

    // Interface Methods

    /**
     * Gets information about the current SoftToken device.
     * 
     * @return SoftTokenDeviceInfo
     */
    public SoftTokenDeviceInfo getDeviceInfo() {
        return info;
    }

    /**
     * Gets the output file name associated with this device.
     * 
     * @param deviceAddress
     *            the output file name
     * @return String
     */
    public String getOutputFileName(String deviceAddress) {
        return deviceAddress;
    }

    /*
     * Gets an OutputStream associated with this device.
     */
    public OutputStream getDeviceOutputStream(OutputStream outputStream, 
            String outputFileName) {        
        return outputStream;
    }

    /**
     * See <code>{@link Object#equals(Object)}</code>
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if ((o == null) || (getClass() != o.getClass()))
            return false;

        DefaultSoftTokenDeviceAdapter that = (DefaultSoftTokenDeviceAdapter) o;

        if (info != null ? !info.equals(that.info) : that.info != null)
            return false;

        return true;
    }

    /**
     * See <code>{@link Object#hashCode()}</code>
     */
    @Override
    public int hashCode() {
        return ((info != null) ? info.hashCode() : 0);
    }

    /**
     * See <code>{@link Object#toString()}</code>
     */
    @Override
    public String toString() {
        return "DefaultSoftTokenDeviceAdapter{" +
                "info=" + info +
                '}';
    }
}
