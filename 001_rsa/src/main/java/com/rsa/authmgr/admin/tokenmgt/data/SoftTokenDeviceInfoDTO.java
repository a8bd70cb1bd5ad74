/*
 * Describes one device type's capabilities as plain fields. The numeric codes and limits are
 * stored as given with no range checks, and every field is 0, false or null until set.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * What a software token device type supports: file format, algorithm, tokens per file.
 */
public class SoftTokenDeviceInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A numeric code that this class keeps without giving it a meaning; the same holds for
     * fileFormat.
     */
    private int algorithm;
    /**
     * Both capability flags start false, so an unset device reads as supporting neither binding
     * nor nicknames.
     */
    private boolean bindToDeviceSupported;
    private int fileFormat;
    /**
     * Zero on a new instance; a zero or negative limit is stored as given.
     */
    private int maxTokensPerFile;
    private String name;
    private boolean nicknameSupported;

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public boolean isBindToDeviceSupported() {
        return bindToDeviceSupported;
    }

    public void setBindToDeviceSupported(boolean bindToDeviceSupported) {
        this.bindToDeviceSupported = bindToDeviceSupported;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public int getMaxTokensPerFile() {
        return maxTokensPerFile;
    }

    public void setMaxTokensPerFile(int maxTokensPerFile) {
        this.maxTokensPerFile = maxTokensPerFile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNicknameSupported() {
        return nicknameSupported;
    }

    public void setNicknameSupported(boolean nicknameSupported) {
        this.nicknameSupported = nicknameSupported;
    }
}
