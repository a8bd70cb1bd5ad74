package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

/**
 * Returns a list of soft token device descriptors supported by the
 * soft token exporter.
 */
public final class GetSoftTokenDeviceInfoCommand extends TargetableCommand {
    static final long serialVersionUID = -6746380865953381997L;

    private SoftTokenDeviceInfoDTO[] deviceDescriptors;

    /**
     * {@inheritDoc}
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * {@inheritDoc}
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * Checks if command is ready for executing.
     *
     * @return <code>true</code> if command is ready
     */
    protected boolean isReadyToCallExecute() {
        // No inputs are needed, so the command is always ready.
        return true;
    }

    /**
     * Copies returned attributes to the result command.
     *
     * @param result Command object.
     */
    protected void copyResult(TargetableCommand result) {
        // The array reference is shared with result, not copied element by element.
        deviceDescriptors = ((GetSoftTokenDeviceInfoCommand) result).deviceDescriptors;
    }

    /**
     * Resets all output attributes of this command so the object
     * can be reused for another command invocation.
     */
    public void reset() {
        deviceDescriptors = null;
    }

    /**
     * Returns an array of soft token device descriptors.
     * @return an array of soft token device descriptors.
     */
    public SoftTokenDeviceInfoDTO[] getDeviceDescriptors() {
        return deviceDescriptors;
    }

    /**
     * Sets the array of soft token device descriptors.
     * @param deviceDescriptors device descriptors
     */
    public void setDeviceDescriptors(SoftTokenDeviceInfoDTO[] deviceDescriptors)
    {
        this.deviceDescriptors = deviceDescriptors;
    }

    /**
     * Private static class that implements the get soft token device info command.
     */
    private static final class Executive {
        /**
         * Executes the business logic associated with this command.
         *
         * @param command command to execute
         * @throws CommandException if a client-side exception occurs
         * @throws SystemException if a server-side exception occurs
         */
        public static void execute(GetSoftTokenDeviceInfoCommand command)
            throws CommandException, SystemException {
            SoftTokenExporter softTokenExporter = (SoftTokenExporter) ComponentUtils
                .getBean("SoftTokenExporter");

            // This is a raw List; each element must be a SoftTokenDeviceInfo, or the cast in the
            // loop throws ClassCastException.
            List devices = softTokenExporter.getSupportedDevices();
            // The array is sized to the list, so an empty device list yields a zero-length array
            // rather than null.
            command.deviceDescriptors = new SoftTokenDeviceInfoDTO[devices.size()];

            // Descriptors keep the order returned by getSupportedDevices.
            for (int i = 0; i < command.deviceDescriptors.length; i++) {
                SoftTokenDeviceInfo deviceDescriptor = (SoftTokenDeviceInfo) devices.get(i);

                // Fields are copied one at a time. An attribute added to SoftTokenDeviceInfo
                // reaches the DTO only if it is also copied here.
                command.deviceDescriptors[i] = new SoftTokenDeviceInfoDTO();
                command.deviceDescriptors[i].setName(deviceDescriptor.getName());
                command.deviceDescriptors[i].setBindToDeviceSupported(deviceDescriptor.isBindToDeviceSupported());
                command.deviceDescriptors[i].setNicknameSupported(deviceDescriptor.isNicknameSupported());
                command.deviceDescriptors[i].setFileFormat(deviceDescriptor.getFileFormat());
                command.deviceDescriptors[i].setAlgorithm(deviceDescriptor.getAlgorithm());
                command.deviceDescriptors[i].setMaxTokensPerFile(deviceDescriptor.getMaxTokensPerFile());
            }
        }
    }
}
