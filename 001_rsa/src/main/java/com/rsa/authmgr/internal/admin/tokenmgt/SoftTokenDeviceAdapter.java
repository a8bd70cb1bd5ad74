package com.rsa.authmgr.internal.admin.tokenmgt;

import java.io.OutputStream;

/**
 * @brief Used to wrap OutputStream in device-specific adapter for software tokens
 *
 * Some software tokens have OutputStreams that require a wrapper, while some
 * do not.
 */
public interface SoftTokenDeviceAdapter {
    /**
     * Static device descriptor that informs client code about device properties
     *
     * @return device descriptor
     */
    public SoftTokenDeviceInfo getDeviceInfo();
    
    /**
     * Determine the file name to be used for the output based on the
     * proposed file name.
     *
     * @param proposedName The Constructed Or User Specified file name
     * @return actual file name to be used for output
     */
    public String getOutputFileName(String proposedName);

    /**
     * Wrap a plain output stream with a device specific wraper
     *
     * @param  os OutputStream to be wrapped
     * @param  destinationName Passed to the wrapper
     * @return OutputStream wrapper
     */
    public OutputStream getDeviceOutputStream(OutputStream os, String destinationName);
}
